/*
 * Shows a unit's word list as one or two pages in a ViewPager under a TabLayout. The launching
 * intent supplies paytype, words_id, classID, phone and token, which go unchanged to the fragment
 * factories. A paytype of 1 gives only SubFragment with the tab strip hidden; any other value
 * gives NoSubFragment and then SubFragment under tabs titled unlearned and learned words. onCreate
 * builds the fragments before initView, which puts them into the adapter's list.
 */
package com.example.qsd.edictionary.module.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.module.base.BaseActivity;
import com.example.qsd.edictionary.module.fragment.NoSubFragment;
import com.example.qsd.edictionary.module.fragment.SubFragment;
import com.example.qsd.edictionary.utils.APPManager;
import com.example.qsd.edictionary.utils.Anisize;
import com.example.qsd.edictionary.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词详情
 */

public class WordsDetailsActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView textView;
    private TabLayout tab;
    private TabLayout.Tab tabAt, tabAt1;
    /**
     * Defaults to 0 when the extra is missing, which selects the two-page layout.
     */
    private int paytype;
    private String words_id, classID;
    private RelativeLayout relativeLayout;
    private SubFragment subFragment;
    private NoSubFragment noSubFragment;
    private AlertDialog dialog;
    private List<String> tabTitles;

    private List<Fragment> fragments;
    private String phone, token, allsub;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_words_details);
        APPManager.addActivity(this);
        Intent intent = getIntent();
        paytype = intent.getIntExtra("paytype", 0);
        words_id = intent.getStringExtra("words_id");
        classID = intent.getStringExtra("classID");
        phone = intent.getStringExtra("phone");
        token = intent.getStringExtra("token");
        Log.i("qsd", "单元单词" + words_id + classID + "==" + paytype);
        // SubFragment is created on both branches; NoSubFragment only when paytype is not 1.
        if (paytype == 1) {
            subFragment = SubFragment.newInstance(words_id, classID, phone, token, paytype);
        } else {
            subFragment = SubFragment.newInstance(words_id, classID, phone, token, paytype);
            noSubFragment = NoSubFragment.newInstance(words_id, classID, phone, token, paytype);
        }
        // Must follow fragment creation, since initView adds subFragment and noSubFragment to the
        // adapter list.
        initView();
        SetonClick();
    }

    private void SetonClick() {
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {

        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        textView = findViewById(R.id.txt_title);
        viewPager = findViewById(R.id.wordsdetails_pager);
        relativeLayout = findViewById(R.id.left_re);
        // Keeps one page on each side alive, so with at most two pages neither is torn down while
        // swiping.
        viewPager.setOffscreenPageLimit(1);
        tab = findViewById(R.id.tab);
        if (paytype == 1) {
            fragments.add(subFragment);
        } else {
            fragments.add(noSubFragment);
            fragments.add(subFragment);
        }

        // The adapter returns the prebuilt instances from fragments rather than creating new ones,
        // so getItem and getCount both depend on that list.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // Creates one tab per adapter page, which is why titles are assigned afterwards by index.
        tab.setupWithViewPager(viewPager);
        // The first color is for unselected tab text, the second for the selected tab.
        tab.setTabTextColors(0xff999999, 0xfffe514a);
        ViewUtil.setIndicator(tab, 35, 35);
        if (paytype == 1) {
            // With a single page the tab strip is hidden.
            tab.setVisibility(View.GONE);
        } else {
            tabTitles.add("未学习单词");
            tabTitles.add("已学习单词");
        }
        // When paytype is 1, tabTitles stays empty and the loop does not run. Otherwise tabTitles
        // and fragments must have the same size, or getTabAt returns null.
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab1 = tab.getTabAt(i);
            tab1.setText(tabTitles.get(i));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics for page "subUnitWordList": resume and pause are paired, and the page is ended
        // on destroy.
        Anisize.AResume(this, "subUnitWordList");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Anisize.APause(this, "subUnitWordList");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Anisize.APageEnd(this, "subUnitWordList");
    }
}
