/*
 * A horizontal bar of equal-width tabs, each an icon above a title. setTabDatas builds the views
 * and keeps the three arrays. refreshTabs then applies the selected or normal icon, the title
 * colour, the icon size and the icon-to-text spacing to every tab from the shared fields. Styling
 * setters may be called before setTabDatas: refreshTabs returns early while titles is null, and
 * the stored values are used once the tabs exist.
 */
package com.taltanor.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部导航栏: one tab (icon over title) per title. A tap highlights the tab and tells the
 * listener; setTabSelected only highlights, so a ViewPager can sync it without a loop.
 */
public class TabBar extends LinearLayout {
    private String[] titles;
    private int[] normalIcons;
    private int[] selectedIcons;
    private ImageView[] iconViews;
    private TextView[] titleViews;
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private int paddingBetween;
    private int iconWidth = LayoutParams.WRAP_CONTENT;
    private int iconHeight = LayoutParams.WRAP_CONTENT;
    /**
     * An index that matches no tab leaves every tab in its normal look.
     */
    private int selectedPosition;
    private OnTabSelectedListener listener;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabNormalColor(int color) {
        normalColor = color;
        refreshTabs();
    }

    public void setTabSelectedColor(int color) {
        selectedColor = color;
        refreshTabs();
    }

    public void setPaddingBetweenTextAndIcon(int px) {
        paddingBetween = px;
        refreshTabs();
    }

    public void setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
        refreshTabs();
    }

    /**
     * The three arrays are matched by index. The first tab starts selected.
     */
    public void setTabDatas(String[] titles, int[] normalIcons, int[] selectedIcons) {
        this.titles = titles;
        this.normalIcons = normalIcons;
        this.selectedIcons = selectedIcons;
        // Old tabs are removed, so a second call replaces the whole bar.
        removeAllViews();
        iconViews = new ImageView[titles.length];
        titleViews = new TextView[titles.length];
        int verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, verticalPadding, 0, verticalPadding);
            iconViews[i] = new ImageView(getContext());
            iconViews[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Built with the current iconWidth and iconHeight. refreshTabs later casts this to
            // LinearLayout.LayoutParams, which works because the tab is a LinearLayout.
            tab.addView(iconViews[i], new LayoutParams(iconWidth, iconHeight));
            titleViews[i] = new TextView(getContext());
            titleViews[i].setText(titles[i]);
            titleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            titleViews[i].setGravity(Gravity.CENTER);
            tab.addView(titleViews[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a tab that is already selected still notifies the listener.
                    setTabSelected(position);
                    if (listener != null) {
                        listener.onTabSelected(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Every rebuild makes the first tab selected again.
        selectedPosition = 0;
        refreshTabs();
    }

    public void setTabSelected(int position) {
        selectedPosition = position;
        refreshTabs();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void refreshTabs() {
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.length; i++) {
            boolean selected = i == selectedPosition;
            // Both icon arrays need at least titles.length entries, since they are indexed by tab
            // position.
            iconViews[i].setImageResource(selected ? selectedIcons[i] : normalIcons[i]);
            LayoutParams iconParams = (LayoutParams) iconViews[i].getLayoutParams();
            iconParams.width = iconWidth;
            iconParams.height = iconHeight;
            // The spacing between icon and title is a bottom margin on the icon.
            iconParams.bottomMargin = paddingBetween;
            iconViews[i].setLayoutParams(iconParams);
            titleViews[i].setTextColor(selected ? selectedColor : normalColor);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
