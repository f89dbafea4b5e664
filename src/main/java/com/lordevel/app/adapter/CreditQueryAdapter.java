/*
 * Binds grouped rows, each showing a group name above a nested vertical list of products. Each
 * bind builds a fresh CreditQueryDetailAdapter over the group's list. Its item clicks are cast to
 * ProductBean and passed on to the listener registered through showVipDialog.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lordevel.app.R;
import com.lordevel.app.model.CreditBasic;
import com.lordevel.app.model.ProductBean;

import java.util.List;

public class CreditQueryAdapter extends BaseAdapter<CreditBasic> {

    private OnProductClickListener itemListener;

    public CreditQueryAdapter(Context context, List<CreditBasic> items, int layoutRes) {
        super(context, items, layoutRes);
    }

    @Override
    public void bindItem(ViewHolder holder, CreditBasic item, int position) {
        holder.setText(R.id.cq_item_name, item.name);
        final RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.cq_item_recycler);
        // A new detail adapter and layout manager are created on every bind, so a recycled row
        // never keeps the previous group's products.
        final CreditQueryDetailAdapter detailAdapter = new CreditQueryDetailAdapter(context, item.list, R.layout.credit_query_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(detailAdapter);
        detailAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // The nested adapter's items are ProductBean, so this cast matches what
                // CreditQueryDetailAdapter binds.
                final ProductBean product = (ProductBean) item;
                // The listener is read at click time; without one, the tap is ignored.
                if (itemListener != null) {
                    itemListener.onProductClick(product);
                }
            }
        });
    }

    public void showVipDialog(OnProductClickListener listener) {
        // Only stores the listener that receives product taps from the nested lists.
        this.itemListener = listener;
    }

    public interface OnProductClickListener {
        /**
         * 产品点击
         */
        void onProductClick(ProductBean product);
    }
}
