/*
 * Reaches into the TabLayout's first child, expected to be the LinearLayout holding the tab views.
 * It gives each tab zero padding, an equal share of the width, and the requested side margins
 * converted from dp to pixels. If that child is not a LinearLayout, nothing changes.
 */
package com.example.qsd.edictionary.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 设置TabLayout每个标签左右的间距（dp），使下划线指示器变短。
 */
public class ViewUtil {

    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        View strip = tabs.getChildAt(0);
        if (!(strip instanceof LinearLayout)) {
            return;
        }
        LinearLayout tabStrip = (LinearLayout) strip;
        int left = DisplayUtils.dip2px(tabs.getContext(), leftDip);
        int right = DisplayUtils.dip2px(tabs.getContext(), rightDip);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip evenly among the tabs; the margins are then
            // taken from each tab's share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
