// Stand-in for the banner library's OnBannerListener (1.4 API): told the position of the clicked
// page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
