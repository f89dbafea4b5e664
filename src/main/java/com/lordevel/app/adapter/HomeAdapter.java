/*
 * Shows the home product list followed by a single footer row. Positions below products.size() are
 * product rows, and the position equal to products.size() is the footer, which holds four shortcut
 * buttons and a "more" text view. getItemViewType, createHolder and bindHolder all rely on that
 * same test, so they must stay in step. Product taps and footer taps both go to one HomeListener
 * set through showVipDialog, and footer taps pass along the tapped view so the buttons can be told
 * apart.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.model.ProductBean;

import java.util.List;

public class HomeAdapter extends Adapter {
    private HomeListener listener;

    private List<ProductBean> products;

    /**
     * There are two view types: 1 inflates the product row layout and 2 the footer layout.
     */
    private final int itemViewType = 1;
    private final int footerViewType = 2;
    /**
     * Set when the footer row is bound and null until then.
     */
    private TextView moreView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public HomeAdapter(Context context, List<ProductBean> products) {
        super(context);
        this.products = products;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Any view type other than itemViewType gets the footer layout.
        if (viewType == this.itemViewType) {
            holder = ViewHolder.inflate(context,
                    R.layout.search_product_list_item_layout, parent);
        } else {
            holder = ViewHolder.inflate(context, R.layout.home_layout_footer, parent);
        }
        return holder;
    }

    public void bindHolder(ViewHolder holder, final int position) {
        // For the footer, all four buttons are wired to the same notifier and the more view is
        // kept. The method returns before products.get, which would throw at this index.
        if (this.products.size() == position) {
            holder.setOnClickListener(R.id.home_footer_blackList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyFooterClick(v);
                }
            });
            holder.setOnClickListener(R.id.home_footer_contact, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyFooterClick(v);
                }
            });
            holder.setOnClickListener(R.id.home_footer_operator, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyFooterClick(v);
                }
            });
            holder.setOnClickListener(R.id.home_footer_vip, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyFooterClick(v);
                }
            });
            this.moreView = (TextView) holder.findView(R.id.home_more);
            return;
        }
        // Below the footer, the position equals the list index: with 5 products, positions 0 to 4
        // are rows and 5 is the footer.
        final ProductBean product = this.products.get(position);
        bindItem(holder, product, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set later still receives taps.
                if (listener != null) {
                    listener.onProductClick(product);
                }
            }
        });
    }

    private void notifyFooterClick(View v) {
        // With no listener, the footer tap is dropped.
        if (this.listener == null) {
            return;
        }
        this.listener.onFooterClick(v);
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (position == this.products.size()) {
            viewType = this.footerViewType;
        } else {
            viewType = this.itemViewType;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer, so an empty list still shows it as its only row.
        return this.products.size() + 1;
    }

    public void showVipDialog(HomeListener listener) {
        this.listener = listener;
    }

    public TextView getMoreView() {
        // Returns null until the footer has been bound at least once.
        return moreView;
    }

    public interface HomeListener {
        /**
         * 产品列表点击
         *
         * @param product 产品
         */
        void onProductClick(ProductBean product);

        /**
         * footer点击
         */
        void onFooterClick(View view);
    }
}
