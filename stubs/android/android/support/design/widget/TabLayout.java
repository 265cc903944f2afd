/*
 * Builds a fixed, equal-width tab strip from a ViewPager's adapter and keeps the selected tab and
 * the current page in step; its Tab offers only setText, unlike the design library's Tab.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the design library's TabLayout (not served): a working tab strip bound to a
 * ViewPager. setupWithViewPager makes one tab per page (titled by the adapter's page titles);
 * tapping a tab shows its page and turning a page selects its tab. The tab views sit in
 * mTabStrip, the only child, and the selected tab is underlined across its own bounds, so margins
 * set on a tab view narrow the indicator.
 */
public class TabLayout extends HorizontalScrollView {

    private final LinearLayout mTabStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private ViewPager mViewPager;
    private ColorStateList mTabTextColors;
    private int mSelected = -1;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        // Only the scroll view base sees attrs, so XML tab attributes such as tabMode or
        // tabIndicatorColor are not applied, unlike the design library's TabLayout.
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabStrip = new LinearLayout(context) {
            private final Paint mPaint = new Paint();

            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                if (mSelected < 0 || mSelected >= getChildCount()) return;
                View tab = getChildAt(mSelected);
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                        getResources().getDisplayMetrics());
                // The indicator uses the selected text color (black before setTabTextColors),
                // whereas the design library colors it separately through tabIndicatorColor.
                mPaint.setColor(mTabTextColors != null
                        ? mTabTextColors.getColorForState(SELECTED_STATE_SET, 0xff000000) : 0xff000000);
                canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mPaint);
            }
        };
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        mTabStrip.setWillNotDraw(false);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Rebuilds the tabs from the pager's adapter and keeps tabs and pages in step. */
    public void setupWithViewPager(final ViewPager viewPager) {
        mViewPager = viewPager;
        mTabStrip.removeAllViews();
        mTabs.clear();
        mSelected = -1;
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i);
            tab.setText(adapter.getPageTitle(i));
            mTabs.add(tab);
            mTabStrip.addView(tab.mView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        if (count > 0) selectTab(viewPager.getCurrentItem());
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        mTabTextColors = new ColorStateList(new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET},
                new int[]{selectedColor, normalColor});
        for (Tab tab : mTabs) tab.mView.setTextColor(mTabTextColors);
        mTabStrip.invalidate();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    private void selectTab(int position) {
        if (position < 0 || position >= mTabs.size()) return;
        mSelected = position;
        for (int i = 0; i < mTabs.size(); i++) mTabs.get(i).mView.setSelected(i == position);
        mTabStrip.invalidate();
    }

    public class Tab {
        private final int mPosition;
        private final TextView mView;

        Tab(int position) {
            mPosition = position;
            mView = new TextView(getContext());
            mView.setGravity(Gravity.CENTER);
            if (mTabTextColors != null) mView.setTextColor(mTabTextColors);
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(mPosition);
                    if (mViewPager != null) mViewPager.setCurrentItem(mPosition);
                }
            });
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }
    }
}
