// Stand-in for EasyNavigationBar (com.next.easynavigation): a page area over a bottom row of tabs
// (title, normal / selected icon and text colour). It shows one fragment of the list at a time in
// the given FragmentManager, switches on a tab tap, and has a hint dot per tab (setHintPoint).
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ld.easynavigationbar.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {
    /** Fixed, so fragments restored after a re-creation find their container again. */
    private static final int PAGER_ID = 0x0EA5E001;
    private final CustomViewPager pager;
    private final LinearLayout tabRow;
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> texts = new ArrayList<>();
    private final List<View> hintDots = new ArrayList<>();
    private String[] titles = {};
    private int[] normalIcons = {};
    private int[] selectIcons = {};
    private int normalTextColor = Color.GRAY;
    private int selectTextColor = Color.BLACK;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private boolean canScroll;

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pager = new CustomViewPager(context);
        pager.setId(PAGER_ID);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        tabRow = new LinearLayout(context);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(54)));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        titles = titleItems;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        selectTextColor = color;
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        normalTextColor = color;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] iconItems) {
        normalIcons = iconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] iconItems) {
        selectIcons = iconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        fragments = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager manager) {
        fragmentManager = manager;
        return this;
    }

    /** Whether a swipe also turns the page. */
    public EasyNavigationBar canScroll(boolean scroll) {
        canScroll = scroll;
        return this;
    }

    /** Only the normal mode (0), a row of equal tabs, is drawn. */
    public EasyNavigationBar mode(int mode) {
        // The mode passed in is not stored, so every call draws the plain row of equal tabs.
        // EasyNavigationBar can also draw a mode with a raised centre button, which this stub
        // never builds.
        return this;
    }

    public EasyNavigationBar build() {
        tabRow.removeAllViews();
        icons.clear();
        texts.clear();
        hintDots.clear();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            item.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView text = new TextView(getContext());
            text.setText(titles[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            item.addView(text);
            tab.addView(item, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            View dot = new View(getContext());
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(Color.RED);
            dot.setBackground(red);
            dot.setVisibility(GONE);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(8), dp(8),
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            dotParams.setMargins(dp(24), dp(6), 0, 0);
            tab.addView(dot, dotParams);
            tab.setOnClickListener(v -> pager.setCurrentItem(index, false));
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            icons.add(icon);
            texts.add(text);
            hintDots.add(dot);
        }
        pager.setCanScroll(canScroll);
        if (fragmentManager != null) {
            pager.setAdapter(new FragmentPagerAdapter(fragmentManager,
                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            });
        }
        select(pager.getCurrentItem());
        return this;
    }

    private void select(int position) {
        for (int i = 0; i < icons.size(); i++) {
            boolean selected = i == position;
            int[] set = selected ? selectIcons : normalIcons;
            if (i < set.length) icons.get(i).setImageResource(set[i]);
            texts.get(i).setTextColor(selected ? selectTextColor : normalTextColor);
        }
    }

    /** Shows or hides the dot on the tab at position. */
    public void setHintPoint(int position, boolean isShow) {
        if (position >= 0 && position < hintDots.size()) {
            hintDots.get(position).setVisibility(isShow ? VISIBLE : GONE);
        }
    }
}
