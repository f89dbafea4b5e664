/*
 * A product search screen. It shows hot tags from the presenter and runs a search from any of
 * three sources: typed text after a pause, the search button, or a tapped tag. The presenter
 * answers through showHotList and showProductList. Those callbacks refill lists shared with the
 * adapters, then switch from the hot-tag area to the results list. bindListeners uses
 * productAdapter, which initData creates, so it relies on initData having run first.
 */
package com.lordevel.app.act;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.HotLoanTagAdapter;
import com.lordevel.app.adapter.SearchProductListAdapter;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.HotBean;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.presenter.HotProductPresenter;
import com.lordevel.app.util.KeyboardUtil;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.util.ViewUtils;
import com.lordevel.app.util.XRecyclerUtils;
import com.lordevel.app.view.HotView;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.AutoNewLineLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.functions.Func1;

public class SearchAct extends BaseAct<HotProductPresenter> implements HotView, HotLoanTagAdapter.OnTagClickListener {

    @Bind(R.id.search_product_back) ImageView mBack;
    @Bind(R.id.search_product_ed) EditText mSearchEd;
    @Bind(R.id.search_product_btn) TextView mSearchBtn;
    @Bind(R.id.search_product_grid_view) AutoNewLineLayout mTagCloudLayout;
    @Bind(R.id.search_product_lv) LoadingView mLoadingView;
    @Bind(R.id.search_product_recycler) XRecyclerView mXRecyclerView;
    @Bind(R.id.search_product_hot_layout) LinearLayout mHotLayout;
    private SearchProductListAdapter productAdapter;
    /**
     * The same list instance is handed to productAdapter. It is refilled in place and never
     * replaced, so click positions index the rows the adapter shows.
     */
    private List<ProductBean> products;
    /**
     * Shared with hotTagAdapter and refilled in place by showHotList. It must exist before
     * loadHotProducts can call back.
     */
    List<HotBean> hotTags;
    HotLoanTagAdapter hotTagAdapter;

    @Override protected void initData() {
        ViewUtils.setEditTextFocus(this, mSearchEd, true);
        hotTags = new ArrayList<>();
        hotTagAdapter = new HotLoanTagAdapter(this, this, hotTags);
        mTagCloudLayout.setAdapter(hotTagAdapter);
        presenter.loadHotProducts();
        products = new ArrayList<>();
        productAdapter = new SearchProductListAdapter(this, products);
        XRecyclerUtils.setupNoRefresh(mXRecyclerView, new LinearLayoutManager(this));
        mXRecyclerView.setAdapter(productAdapter);
    }

    @Override protected void bindListeners() {
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // finishes once.
        RxView.clicks(mBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
            @Override public void onSuccess(Object o) {
                onBackClick((Void) o);
            }

            @Override public void setLoading(boolean loading) {

            }

            public void onBackClick(Void click) {
                SearchAct.this.finish();
            }
        });
        RxView.clicks(mSearchBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new HttpSubscriber() {
            @Override public void onSuccess(Object o) {
                onSearchClick((Void) o);
            }

            @Override public void setLoading(boolean loading) {

            }

            public void onSearchClick(Void click) {
                KeyboardUtil.hideKeyboard(SearchAct.this);
                // This check does not trim, so text made only of spaces still triggers a search.
                // The text-change path trims before checking.
                if (!mSearchEd.getText().toString().isEmpty()) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    presenter.searchProducts(mSearchEd.getText().toString());
                }
            }
        });

        // 监听RecyclerView点击事件
        productAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override public void onItemClick(View view, Object object, int position) {
                Bundle bundle = new Bundle();
                // position indexes products directly, which matches the adapter's rows because
                // both use the same list.
                bundle.putString("pid", products.get(position).id);
                bundle.putString("url", products.get(position).url);
                bundle.putString("applyCount", products.get(position).applyCount);
                openActivity(ProductDetailAct.class, bundle);
                playStartSlideAnim();
            }
        });

        // Searches 500 ms after the last edit with the trimmed text, and drops blank text. For
        // example, typing "car" quickly gives one search for "car". The search runs in doOnNext;
        // the subscriber's onTextChanged does nothing. Unlike the button and tag paths, this path
        // does not show mLoadingView.
        RxTextView.textChanges(mSearchEd).debounce(500, TimeUnit.MILLISECONDS).map(new Func1<CharSequence, String>() {
            @Override public String call(CharSequence charSequence) {
                return charSequence.toString().trim();
            }
        }).filter(new Func1<String, Boolean>() {
            @Override public Boolean call(String s) {
                return !TextUtils.isEmpty(s);
            }
        }).doOnNext(new Action1<String>() {
            @Override public void call(String s) {
                presenter.searchProducts(s);
            }
        }).subscribe(new HttpSubscriber() {
            @Override public void onSuccess(Object o) {
                onTextChanged((String) o);
            }

            @Override public void setLoading(boolean loading) {

            }

            public void onTextChanged(String s) {
            }
        });
    }

    @Override protected void initPresenter() {
        presenter = new HotProductPresenter(this, this);
    }

    @Override protected int getLayoutId() {
        return R.layout.search_product_layout;
    }

    /**
     * Despite the name, this hides mLoadingView. The null check covers a call arriving after the
     * view fields have been cleared.
     */
    @Override public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override public void showHotList(List<HotBean> hotlist) {
        // A null or empty result keeps the tags already shown.
        if (hotlist != null && hotlist.size() > 0) {
        hotTags.clear();
        hotTags.addAll(hotlist);
        hotTagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null list changes nothing. An empty list shows a toast, then still clears the old results
     * and switches to the list view, leaving it empty.
     */
    @Override public void showProductList(List<ProductBean> productlist) {
        if (productlist == null) return;
        if (productlist.size() == 0) {
            ToastUtil.show(SearchAct.this, "查不到相关结果，请换个关键词试试");
        }
        products.clear();
        products.addAll(productlist);
        productAdapter.notifyDataSetChanged();
        mHotLayout.setVisibility(View.GONE);
        mXRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * A tapped tag runs the same search as the button, using the tag's key as the query.
     */
    @Override public void onTagClick(String key) {
        KeyboardUtil.hideKeyboard(this);
        mLoadingView.setVisibility(View.VISIBLE);
        presenter.searchProducts(key);
    }

    /**
     * Plays the exit animation after the activity finishes.
     */
    @Override public void finish() {
        super.finish();
        playFinishSearchAnim();
    }
}
