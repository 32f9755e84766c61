// Stand-in for youth Banner 1.x OnBannerListener: told which page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void onBannerClick(int position);
}
