package com.youth.banner.listener;

/**
 * Stand-in for the banner library's click listener (com.youth.banner), which no registry here
 * serves. Working replacement: Banner calls it with the index of the tapped image in the list
 * given to setImages.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
