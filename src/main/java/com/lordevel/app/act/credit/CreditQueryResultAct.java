/*
 * Shows one chosen product as a header above a refresh-only product list. initData reads the
 * product from the intent extra "product" and fills the header's image, title, description and
 * apply button. The call to refresh in bindListeners invokes onRefresh, which makes the first
 * presenter.loadProducts request. Results arrive through showProductList, which stops the spinner
 * and refills the adapter's list in place. Item taps pass a login check and the member-only
 * pending rule before the detail screen opens.
 */
package com.lordevel.app.act.credit;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.SearchProductListAdapter;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.CreditBasic;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.CreditProductPresenter;
import com.lordevel.app.util.DensityUtil;
import com.lordevel.app.util.XRecyclerUtils;
import com.lordevel.app.view.CreditBasicView;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用查询--结果
 */
public class CreditQueryResultAct extends BaseAct<CreditProductPresenter> implements CreditBasicView {

    @Bind(R.id.cq_result_recycler)
    XRecyclerView mRecycler;
    private SearchProductListAdapter adapter;
    private List<ProductBean> products;
    private User user;

    @Override
    protected void initPresenter() {
        presenter = new CreditProductPresenter(this, this);
    }

    // ############################################## >>>> 生命周期 <<<< ##############################################

    @Override
    protected int getLayoutId() {
        return R.layout.credit_query_result;
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.cq_result_title);
        user = UserManager.getInstance().getUser();
        products = new ArrayList<>();
        adapter = new SearchProductListAdapter(this, products);
        XRecyclerUtils.setupRefreshOnly(mRecycler, new LinearLayoutManager(this));
        mRecycler.setAdapter(adapter);

        // Inflated with no parent; addHeaderView then places it above the adapter's rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.credit_query_result_header, null);
        mRecycler.addHeaderView(headerView);
        // 头部数据
        ImageView imageView = (ImageView) headerView.findViewById(R.id.cq_result_image);
        TextView title = (TextView) headerView.findViewById(R.id.cq_result_title);
        TextView desc = (TextView) headerView.findViewById(R.id.cq_result_desc);
        TextView apply = (TextView) headerView.findViewById(R.id.cq_result_apply);
        Bundle bundle = getIntent().getExtras();

        // Without a "product" extra the header keeps the layout's default image and texts, and the
        // apply button gets no click handler.
        if (bundle != null && bundle.containsKey("product")) {
            // Declared final so the apply button's click listener can capture it.
            final ProductBean product = (ProductBean) bundle.getSerializable("product");

            ImageInfo imageInfo = new ImageInfo();
            imageInfo.url = product.picPath;
            imageInfo.imageView = imageView;
            imageInfo.context = this;
            // Corner radius of 4 dp converted to pixels for the screen density, e.g. 12 px at a
            // density of 3.
            imageInfo.radius = DensityUtil.dp2px(this, 4.0F);
            ImageLoaderFactory.createLoader().loadRoundedUrl(imageInfo);

            title.setText(product.title);
            // The description is replaced only when isGredit is 1; otherwise the layout's text
            // stays.
            if (product.isGredit == 1) {
                desc.setText(R.string.cq_result_up);
            }
            // Any online value other than 1 hides the apply button; for 1, a tap hands the product
            // to adapter.applyProduct.
            if (product.online != 1) {
                apply.setVisibility(View.GONE);
            } else {
                apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter.applyProduct(product);
                    }
                });
            }
        }
    }

    // ############################################## >>>> 监听器 <<<< ##############################################

    @Override
    protected void bindListeners() {
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadProducts();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Must come after setLoadingListener: refresh invokes onRefresh, which issues the screen's
        // first product request.
        mRecycler.refresh();
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                if (!checkLogin()) return;
                ProductBean productBean = (ProductBean) item;
                // 非会员且是会员产品
                if (!user.isVip && productBean.isVipPro == Constants.enabled) {
                    // A non-member tapping a member-only product leaves it pending on the adapter;
                    // any other tap clears the pending product to null before the detail screen
                    // opens.
                    adapter.setPendingProduct(productBean);
                } else {
                    adapter.setPendingProduct(null);
                }
                openProductDetail(productBean, 0);
            }
        });
    }

    // ############################################## >>>> 实现View层 <<<< ##############################################

    @Override
    public void showLoading() {
        // mRecycler becomes null after the view binder's unbind, so a late callback is ignored.
        if (mRecycler != null) {
            mRecycler.refreshComplete();
        }
    }

    @Override
    public void showCreditBasics(List<CreditBasic> basics) {

    }

    @Override
    public void showProductList(List<ProductBean> list) {
        // Stops the refresh animation, then replaces the contents of the same list object that was
        // given to the adapter, and redraws the rows.
        showLoading();
        products.clear();
        products.addAll(list);
        adapter.notifyDataSetChanged();
    }

    // ############################################## >>>> 生命周期 <<<< ##############################################

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }
}
