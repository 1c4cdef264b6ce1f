/*
 * Draws a tab row for a ViewPager inside a horizontal scroll view: the tabs are TextViews in one
 * LinearLayout child, while onDraw paints the indicator, underline and dividers over them.
 * setViewPager must be called after the pager has its adapter, because it builds the tabs from it
 * and subscribes to page changes. Those callbacks update mCurrentPosition and
 * mCurrentPositionOffset, which onDraw reads to slide the indicator between tabs and which layout
 * and selection use to scroll the chosen tab to the middle. The colour setters repaint, the text
 * setters restyle the tabs already present.
 */
package de.sydatia.schwangerschaft.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

/**
 * A horizontal strip with one tab per pager page, titled by the adapter's page titles. A tap on a
 * tab shows its page; a page change moves the indicator and scrolls the tab into view. The tab of
 * the current pregnancy week gets a darker background.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Black with alpha 0x40, about a quarter opaque, laid over what lies behind the tab.
     */
    private static final int CURRENT_WEEK_BACKGROUND = 0x40000000;

    private final LinearLayout mTabsContainer;
    private final Paint mRectPaint = new Paint();
    private final Paint mDividerPaint = new Paint();

    private ViewPager mPager;
    /**
     * Index of the page the indicator starts from; mCurrentPositionOffset is how far, from 0 up to
     * below 1, the pager has moved toward the next page.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;
    /**
     * -1 matches no tab index, so no tab is darkened until setCurrentWeek is called.
     */
    private int mCurrentWeek = -1;

    private int mIndicatorColor = 0xFF666666;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    private int mTextColor = 0xFF666666;
    private int mTextSize;
    private int mIndicatorHeight;
    private int mUnderlineHeight;
    private int mDividerPadding;
    private int mTabPadding;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With fill viewport, a tab row narrower than the strip is stretched to its width, so the
        // underline drawn to the container's width spans the whole strip.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Sizes are given in dp and turned into pixels once; at density 2 the indicator is 6 px,
        // the underline 2 px, the divider inset 24 px and the tab padding 40 px.
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (3 * density);
        mUnderlineHeight = (int) (1 * density);
        mDividerPadding = (int) (12 * density);
        mTabPadding = (int) (20 * density);
        // scaledDensity makes the text follow the user's font scale as well as the screen density.
        mTextSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
        mRectPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setStrokeWidth(density);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Call once per pager: the listener is added to the pager's list on every call.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called many times during a swipe; storing position and offset and repainting
                // lets the indicator follow the finger.
                mCurrentPosition = position;
                mCurrentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // The offset is reset so the indicator sits fully on the selected tab.
                mCurrentPositionOffset = 0;
                scrollToTab(position);
                invalidate();
            }
        });
        // The adapter is read only here; it must already be set, and later changes to its count or
        // titles do not reach the tabs.
        PagerAdapter adapter = pager.getAdapter();
        // Old tabs are removed first so a repeated call does not duplicate them.
        mTabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Taken from the pager so the indicator starts on the page already shown rather than on
        // tab 0.
        mCurrentPosition = pager.getCurrentItem();
        // Runs after all tabs exist, since updateTabStyles styles only the tabs present.
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab index equals the page index because tabs are added in adapter order.
                mPager.setCurrentItem(position);
            }
        });
        // Each tab is as wide as its title plus padding and as tall as the strip.
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(mTextColor);
            // Only the tab whose index equals mCurrentWeek is marked, so setCurrentWeek takes a
            // pager position.
            tab.setBackgroundColor(i == mCurrentWeek ? CURRENT_WEEK_BACKGROUND : Color.TRANSPARENT);
        }
    }

    /**
     * Scrolls so that the tab at the position stands in the middle of the strip.
     */
    private void scrollToTab(final int position) {
        // Posted so the tab's left edge and width are read after layout; before it they can still
        // be zero.
        post(new Runnable() {
            @Override
            public void run() {
                View tab = mTabsContainer.getChildAt(position);
                if (tab != null) {
                    // Subtracts half the free space from the tab's left edge: with a 400 px strip
                    // and a tab at 700 that is 100 px wide, the scroll goes to 700 - 150 = 550 and
                    // the tab shows at 150 to 250. The scroll view keeps the result within its
                    // scroll range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Positions and widths are known only after layout, so each changed layout centres the
        // current tab again.
        if (changed) {
            scrollToTab(mCurrentPosition);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = mTabsContainer.getChildCount();
        // With no tabs, getChildAt(mCurrentPosition) would give null, so nothing is drawn.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();

        View currentTab = mTabsContainer.getChildAt(mCurrentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Blends current and next tab by the offset: with offset 0.25, a current tab from 0 to 100
        // and a next one from 100 to 260, left is 25 and right 0.25 * 260 + 0.75 * 100 = 140. The
        // last tab has no next one, so the indicator stays on it.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < tabCount - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = mCurrentPositionOffset * nextTab.getLeft() + (1f - mCurrentPositionOffset) * left;
            right = mCurrentPositionOffset * nextTab.getRight() + (1f - mCurrentPositionOffset) * right;
        }
        mRectPaint.setColor(mIndicatorColor);
        // Drawn before the underline, so the underline covers the lowest pixels of the indicator
        // where they overlap.
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mRectPaint);

        mRectPaint.setColor(mUnderlineColor);
        // Spans the whole tab container, including the part scrolled out of view.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mRectPaint);

        mDividerPaint.setColor(mDividerColor);
        // One divider at the right edge of each tab except the last, inset by mDividerPadding at
        // top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), mDividerPadding, tab.getRight(), height - mDividerPadding, mDividerPaint);
        }
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        mUnderlineColor = color;
        invalidate();
    }

    public void setDividerPadding(int padding) {
        mDividerPadding = padding;
        invalidate();
    }

    /**
     * The size in pixels.
     */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        // Restyles the tabs already present; tabs built later by setViewPager get the value there.
        updateTabStyles();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabStyles();
    }

    /**
     * Marks the tab at this pager position as the current pregnancy week.
     */
    public void setCurrentWeek(int position) {
        mCurrentWeek = position;
        updateTabStyles();
    }
}
