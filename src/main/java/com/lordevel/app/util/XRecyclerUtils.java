/*
 * Applies shared progress and arrow styling to an XRecyclerView, then one of three presets:
 * refresh and load-more, refresh only, or neither. Each preset also sets the layout manager.
 */
package com.lordevel.app.util;

import android.support.v7.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;

public class XRecyclerUtils {

    private static void setupCommonStyle(XRecyclerView recyclerView) {
        // The style values 22 and 7 are passed to XRecyclerView as they are and are shared by all
        // three presets.
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        // The pull-down arrow uses the iconfont_downgrey mipmap resource.
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
    }

    public static void setupLoadMoreAndRefresh(XRecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        setupCommonStyle(recyclerView);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    public static void setupRefreshOnly(XRecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        setupCommonStyle(recyclerView);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
    }

    public static void setupNoRefresh(XRecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        setupCommonStyle(recyclerView);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
    }

}
