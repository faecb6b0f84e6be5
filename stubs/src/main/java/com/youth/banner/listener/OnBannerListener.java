// Stand-in for the banner library's tap listener (com.youth.banner, not served here):
// told the position of the page tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
