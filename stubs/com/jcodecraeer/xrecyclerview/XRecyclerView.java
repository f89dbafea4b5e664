package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview), which no registry here
 * serves. Working replacement written from the app's callers: a RecyclerView with a pull-to-refresh
 * header row, header views above the adapter's rows (positions offset) and a load-more footer row.
 * <p>
 * refresh() or a pull past the header height calls onRefresh; refreshComplete() ends a refresh and
 * also a load-more in progress (the callers end both with it). Coming to rest with the last row
 * visible calls onLoadMore once, until refreshComplete(); setNoMore(true) stops it until the next
 * refresh.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * 刷新和加载更多的回调
     */
    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = 300000;
    private static final int TYPE_FOOTER = 300001;
    private static final int TYPE_HEADER_BASE = 300002;

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;

    private final List<View> headerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;

    // 下拉刷新头
    private LinearLayout refreshHeader;
    private ImageView arrowView;
    private ProgressBar refreshProgress;
    private TextView refreshText;
    private int refreshHeight;
    private float lastY = -1;

    // 加载更多脚
    private LinearLayout footView;
    private ProgressBar footProgress;
    private TextView footText;
    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);

        refreshHeader = new LinearLayout(context);
        refreshHeader.setOrientation(LinearLayout.HORIZONTAL);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        arrowView = new ImageView(context);
        refreshHeader.addView(arrowView);
        refreshProgress = new ProgressBar(context);
        refreshProgress.setVisibility(View.GONE);
        refreshHeader.addView(refreshProgress, new LinearLayout.LayoutParams(refreshHeight / 2, refreshHeight / 2));
        refreshText = new TextView(context);
        refreshText.setText("下拉刷新");
        refreshHeader.addView(refreshText);

        footView = new LinearLayout(context);
        footView.setOrientation(LinearLayout.HORIZONTAL);
        footView.setGravity(Gravity.CENTER);
        footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footProgress = new ProgressBar(context);
        footView.addView(footProgress, new LinearLayout.LayoutParams(refreshHeight / 2, refreshHeight / 2));
        footText = new TextView(context);
        footView.addView(footText);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
        notifyWrapper();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingData = false;
        }
        notifyWrapper();
    }

    // This stand-in draws one plain spinner for every progress style.
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        arrowView.setImageResource(resId);
    }

    /**
     * 加载中和没有更多时脚部显示的文字
     */
    public void setFootViewText(String loading, String noMore) {
        this.loadingHint = loading;
        this.noMoreHint = noMore;
        updateFoot();
    }

    /**
     * Adds a row above the adapter's rows; the adapter still sees its own positions.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyWrapper();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /**
     * Shows the refreshing header and calls onRefresh; paging starts again (no-more is cleared).
     */
    public void refresh() {
        if (!pullRefreshEnabled || loadingListener == null) return;
        scrollToPosition(0);
        startRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
        refreshProgress.setVisibility(View.GONE);
        arrowView.setVisibility(View.VISIBLE);
        refreshText.setText("下拉刷新");
        loadingData = false;
        updateFoot();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingData = false;
        updateFoot();
    }

    private void startRefresh() {
        refreshing = true;
        noMore = false;
        loadingData = false;
        updateFoot();
        setHeaderHeight(refreshHeight);
        arrowView.setVisibility(View.GONE);
        refreshProgress.setVisibility(View.VISIBLE);
        refreshText.setText("正在刷新...");
        loadingListener.onRefresh();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        params.height = Math.max(0, height);
        refreshHeader.setLayoutParams(params);
    }

    /**
     * The footer row is always there while load-more is on; it is 0 high unless loading or no-more.
     */
    private void updateFoot() {
        footProgress.setVisibility(loadingData ? View.VISIBLE : View.GONE);
        footText.setText(loadingData ? loadingHint : noMore ? noMoreHint : "");
        ViewGroup.LayoutParams params = footView.getLayoutParams();
        params.height = loadingData || noMore ? refreshHeight : 0;
        footView.setLayoutParams(params);
    }

    private void notifyWrapper() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private boolean isOnTop() {
        return refreshHeader.getParent() != null && refreshHeader.getTop() >= 0 && !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!pullRefreshEnabled || loadingListener == null || refreshing) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) lastY = e.getRawY();
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                int current = refreshHeader.getLayoutParams().height;
                if (isOnTop() && (deltaY > 0 || current > 0)) {
                    // 阻尼：手指移动的一半
                    setHeaderHeight(current + (int) (deltaY / 2));
                    refreshText.setText(refreshHeader.getLayoutParams().height > refreshHeight ? "释放立即刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (refreshHeader.getLayoutParams().height > refreshHeight) {
                    startRefresh();
                } else if (refreshHeader.getLayoutParams().height > 0) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingData || noMore || refreshing || wrapAdapter == null) {
            return;
        }
        if (wrapAdapter.inner.getItemCount() == 0) return;
        if (lastVisiblePosition() >= wrapAdapter.getItemCount() - 2) {
            loadingData = true;
            updateFoot();
            loadingListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int last = -1;
            for (int position : positions) {
                last = Math.max(last, position);
            }
            return last;
        }
        return -1;
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Rows: the refresh header (always position 0, as in the library; 0 high unless refreshing), the
     * header views, the adapter's rows, then the footer (when load-more is on).
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition + offset(), toPosition + offset());
                } else {
                    notifyDataSetChanged();
                }
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        int offset() {
            return 1 + headerViews.size();
        }

        @Override
        public int getItemCount() {
            return offset() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            position--;
            if (position < headerViews.size()) return TYPE_HEADER_BASE + position;
            position -= headerViews.size();
            if (position < inner.getItemCount()) return inner.getItemViewType(position);
            return TYPE_FOOTER;
        }

        private boolean isOwnRow(int viewType) {
            return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER
                    || (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return new SimpleHolder(detach(refreshHeader));
            if (viewType == TYPE_FOOTER) return new SimpleHolder(detach(footView));
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                View header = detach(headerViews.get(viewType - TYPE_HEADER_BASE));
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new SimpleHolder(header);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isOwnRow(holder.getItemViewType())) return;
            inner.onBindViewHolder(holder, position - offset(), payloads);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isOwnRow(holder.getItemViewType())) return;
            inner.onBindViewHolder(holder, position - offset());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleHolder)) inner.onViewRecycled(holder);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) layoutManager;
                final GridLayoutManager.SpanSizeLookup own = grid.getSpanSizeLookup();
                // 头部和脚部占满一行
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (isOwnRow(getItemViewType(position))) return grid.getSpanCount();
                        return own.getSpanSize(position - offset());
                    }
                });
            }
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
