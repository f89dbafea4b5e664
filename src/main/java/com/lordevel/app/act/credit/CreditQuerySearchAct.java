/*
 * Search screen for credit entries, with a letter index, a pinned section title and a strip of up
 * to three hot products. initData builds the list over creditList and asks the presenter for the
 * credit entries and the hot products; the presenter replies through showCreditBasics and
 * showProductList. Typing in the search box reloads the entries after a pause, the letter bar
 * jumps to the matching entry, and scrolling updates the pinned title. Picking a product opens
 * CreditQueryResultAct with it as the "product" extra and closes this screen.
 */
package com.lordevel.app.act.credit;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.adapter.CreditQueryAdapter;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.CreditBasic;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.presenter.CreditProductPresenter;
import com.lordevel.app.util.DensityUtil;
import com.lordevel.app.util.KeyboardUtil;
import com.lordevel.app.util.Logger;
import com.lordevel.app.util.ViewClickUtils;
import com.lordevel.app.util.XRecyclerUtils;
import com.lordevel.app.view.CreditBasicView;
import com.lordevel.app.widget.LetterView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 信用查询--查询
 */
public class CreditQuerySearchAct extends BaseAct<CreditProductPresenter> implements CreditBasicView {

    @Bind(R.id.credit_query_recycler)
    XRecyclerView mRecycler;
    @Bind(R.id.credit_query_letter)
    LetterView mLetter;
    @Bind(R.id.credit_query_center)
    TextView mCenterMsg;
    @Bind(R.id.credit_query_input)
    EditText mQueryInput;
    @Bind(R.id.credit_query_title)
    TextView mTitle;
    @Bind(R.id.credit_query_empty)
    LinearLayout mEmpty;
    @Bind(R.id.credit_query_hot)
    LinearLayout mHotCon;
    @Bind(R.id.credit_query_more)
    TextView mMoreHot;
    private CreditQueryAdapter adapter;
    private List<CreditBasic> creditList;
    private LinearLayoutManager layoutManager;
    /**
     * Height in pixels, from 25 dp, within which the first visible row starts pushing the pinned
     * title upward.
     */
    private int titleOffset;

    @Override
    protected void initPresenter() {
        presenter = new CreditProductPresenter(this, this);
    }

    // ############################################## >>>> 生命周期 <<<< ##############################################

    @Override
    protected int getLayoutId() {
        return R.layout.credit_query_search;
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.credit_query_title);
        creditList = new ArrayList<>();
        adapter = new CreditQueryAdapter(this, creditList, R.layout.credit_query_item);
        layoutManager = new LinearLayoutManager(this);
        XRecyclerUtils.setupNoRefresh(mRecycler, layoutManager);
        mRecycler.setAdapter(adapter);

        titleOffset = DensityUtil.dp2px(this, 25.0F);

        presenter.loadCreditBasics("");
        presenter.loadProducts();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere on the screen hides the soft keyboard before normal dispatch
        // continues.
        KeyboardUtil.hideKeyboard(this);
        return super.dispatchTouchEvent(ev);
    }

    // ############################################## >>>> 监听器 <<<< ##############################################

    @Override
    protected void bindListeners() {
        mLetter.setOnLetterListener(new LetterView.OnLetterListener() {
            @Override
            public void onLetterChanged(String letter) {
                mCenterMsg.setVisibility(View.VISIBLE);
                mCenterMsg.setText(letter);
                // 滑动到指定位置
                scrollToLetter(letter);
            }

            @Override
            public void onLetterReleased() {
                mCenterMsg.setVisibility(View.GONE);
            }
        });

        // debounce waits until 500 ms pass with no further change, so a burst of typing sends one
        // request with the final trimmed text; textChanges also emits the current text when
        // subscribed.
        RxTextView.textChanges(mQueryInput).debounce(500L, TimeUnit.MILLISECONDS).subscribe(new LoggingSubscriber<CharSequence>() {
            @Override
            public void handle(CharSequence s) {
                String string = s.toString().trim();
                Logger.log(string);
                presenter.loadCreditBasics(string);
            }
        });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first attached child is the top row on screen; its bottom edge sets the
                // pinned title's offset below.
                View view = mRecycler.getChildAt(0);
                if (view == null) return;
                if (creditList == null) return;
                int size = creditList.size();
                int index = layoutManager.findFirstVisibleItemPosition();
                if (index < 0) return;
                // The recycler position runs one ahead of creditList, matching the index + 1 in
                // scrollToLetter, so position index maps to creditList entry index - 1.
                if (index > size) return;
                CreditBasic basic = creditList.get(index - 1);
                mTitle.setText(basic.name);
                // 最上面header距离顶部的距离
                int top = view.getBottom();
                // 最上面header显示的标题
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
                // While the top row's bottom is within titleOffset of the top, the title moves up
                // by the shortfall. For example, with titleOffset 75 px and bottom 40, the margin
                // is -35, so the title slides out as the next row arrives; otherwise the margin is
                // 0.
                if (top < titleOffset) {
                    params.topMargin = top - titleOffset;
                } else {
                    params.topMargin = 0;
                }
                mTitle.setLayoutParams(params);
            }
        });

        // The listener given here receives the product chosen in the list and opens its result
        // screen.
        adapter.showVipDialog(new CreditQueryAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(ProductBean product) {
                // 详情
                openProductDetail(product);
            }
        });

        // 更多热门点击
        ViewClickUtils.throttleClicks(mMoreHot, this).subscribe(new LoggingSubscriber<Void>() {
            @Override
            public void handle(Void aVoid) {
                // Opens the full hot list and finishes this screen, so it is removed from the back
                // stack.
                openActivity(CreditQueryHotAct.class);
                finish();
            }
        });
    }

    /**
     * Passes the product as the serializable "product" extra that CreditQueryResultAct reads in
     * its initData, then finishes this screen.
     */
    private void openProductDetail(ProductBean product) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        openActivity(CreditQueryResultAct.class, bundle);
        finish();
    }

    /**
     * 滚动到字母首字母对应的模块
     */
    private void scrollToLetter(String letter) {
        int size = creditList.size();
        int index = -1;
        // Linear search for the first entry whose name equals the letter exactly; TextUtils.equals
        // also copes with null names. With no match the list does not move.
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(creditList.get(i).name, letter)) {
                index = i;
                break;
            }
        }
        if (index == -1) return;
        // Offset 0 puts the matched row at the very top; the + 1 maps a creditList index to the
        // recycler position, as in onScrolled.
        layoutManager.scrollToPositionWithOffset(index + 1, 0);
    }

    // ############################################## >>>> 实现View层 <<<< ##############################################

    @Override
    public void showLoading() {

    }

    @Override
    public void showCreditBasics(List<CreditBasic> list) {
        // An empty result shows the empty view and hides the pinned title; any non-empty result
        // reverses both.
        if (list.size() == 0) {
            mEmpty.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
        } else {
            mEmpty.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
        }
        // creditList is refilled in place because it is the list object given to the adapter and
        // read by the scroll and letter handlers.
        creditList.clear();
        creditList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProductList(List<ProductBean> products) {
        // 头数据
        int radius = DensityUtil.dp2px(this, 4.0F);
        int index = 0;
        // Each product gets its own inflated row appended to mHotCon, with a 4 dp rounded icon and
        // a click that opens its result screen.
        for (final ProductBean product : products) {
            View view = LayoutInflater.from(this).inflate(R.layout.credit_query_search_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.cq_search_image);
            TextView title = (TextView) view.findViewById(R.id.cq_search_title);
            title.setText(product.title);

            ImageInfo imageInfo = new ImageInfo();
            imageInfo.radius = radius;
            imageInfo.context = this;
            imageInfo.imageView = icon;
            imageInfo.url = product.picPath;
            ImageLoaderFactory.createLoader().loadRoundedUrl(imageInfo);

            mHotCon.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProductDetail(product);
                }
            });
            // The check runs after the row is added, so rows for products 0, 1 and 2 are added and
            // then the loop stops: at most three appear.
            if (index == 2) break;
            index++;
        }
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
