/*
 * Shows an article list under two tab buttons. Each tab puts an ArticleListFragment into the
 * fl_articleList container and passes its own "id" argument, 54 for the course tab and 60 for the
 * strategy tab. isStrategySelected records the active tab, so tapping the tab that is already
 * active does nothing. The active tab gets the highlight background and the other turns white. A
 * spacer at the top is sized to the status bar height. VideoFragment_ViewBinding fills the view
 * fields and sends both tab clicks to onViewClick.
 */
package com.ld.ldyuncommunity.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseFragment;
import com.ruffian.library.widget.RTextView;

import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;

public class VideoFragment extends BaseFragment<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView {

    @BindView(R.id.status_bar_height)
    public View statusBarHeight;
    @BindView(R.id.tv_course)
    public RTextView mTvCourse;
    @BindView(R.id.tv_strategy)
    public RTextView mTvStrategy;

    /**
     * False means the course tab is active, which matches the list that showCourseList adds at
     * start.
     */
    private boolean isStrategySelected = false;


    @Override
    public void initView() {
        //调整状态栏高度
        adjustStatusBarHeight();
        // The first list is added, and later tab switches use replace, so the container keeps a
        // single list after the first switch.
        showCourseList();
    }

    private void showCourseList() {
        Fragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(54));
        fragment.setArguments(bundle);
        // Uses the activity's fragment manager, not a child manager, so the activity owns the list
        // even though it sits in this fragment's container.
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();

        fragmentTransaction.add(R.id.fl_articleList, fragment);

        fragmentTransaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @OnClick({R.id.tv_course, R.id.tv_strategy})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_course) {
            // Returns early when the course tab is already active, so no duplicate list is
            // created.
            if (!isStrategySelected) {
                return;
            }
            isStrategySelected = false;
            mTvCourse.getHelper().setBackgroundColorNormal(requireContext().getResources().getColor(R.color.color_FEE35D));
            mTvStrategy.getHelper().setBackgroundColorNormal(requireContext().getResources().getColor(R.color.white));

            Fragment fragment = new ArticleListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(54));
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();

            fragmentTransaction.replace(R.id.fl_articleList, fragment);

            fragmentTransaction.commit();
        } else if (id == R.id.tv_strategy) {
            // Same guard for the strategy tab.
            if (isStrategySelected) {
                return;
            }
            isStrategySelected = true;
            mTvStrategy.getHelper().setBackgroundColorNormal(requireContext().getResources().getColor(R.color.color_FEE35D));
            mTvCourse.getHelper().setBackgroundColorNormal(requireContext().getResources().getColor(R.color.white));

            Fragment fragment = new ArticleListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(60));
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();

            fragmentTransaction.replace(R.id.fl_articleList, fragment);

            fragmentTransaction.commit();
        }


    }

    /**
     * 调整状态栏高度
     */
    private void adjustStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. If the lookup fails, the
        // height stays -1.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = -1;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The spacer is assumed to sit inside a RelativeLayout, since it receives RelativeLayout
        // params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        this.statusBarHeight.setLayoutParams(params);
    }
}
