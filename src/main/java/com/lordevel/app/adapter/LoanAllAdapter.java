/*
 * Shows the full loan product list with one or two footer rows placed inside it rather than only
 * at the end. footerPositions sets where the footers sit based on the list size, getItemCount adds
 * footerCount extra slots, and toDataPosition shifts later adapter positions back to list indices,
 * so all three must agree. Product taps and footer taps go to one LoanListener set through
 * showVipDialog. The footer callback carries no view, so both footers report the same way.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lordevel.app.R;
import com.lordevel.app.model.ProductBean;

import java.util.List;

public class LoanAllAdapter extends Adapter {
    private LoanListener listener;
    private List<ProductBean> products;

    /**
     * Product slots inflate the product row layout, and footer slots inflate the auto-match
     * layout.
     */
    private final int itemViewType = 1;
    private final int footerViewType = 2;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LoanAllAdapter(Context context, List<ProductBean> products) {
        super(context);
        this.products = products;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == this.itemViewType) {
            holder = ViewHolder.inflate(context, R.layout.search_product_list_item_layout, parent);
        } else {
            holder = ViewHolder.inflate(context, R.layout.list_auto_match_item, parent);
        }
        return holder;
    }

    public void bindHolder(ViewHolder holder, final int position) {
        final View itemView = holder.itemView;
        if (itemView == null) {
            return;
        }
        // Footer slots only get a click handler and return before any list lookup.
        if (isFooterPosition(position)) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFooterClick();
                    }
                }
            });
            return;
        }
        // Skips the footers above this position to reach the list index, while bindItem still
        // receives the adapter position.
        final int dataPosition = toDataPosition(position);
        final ProductBean product = this.products.get(dataPosition);
        bindItem(holder, product, position);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductClick(product);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return this.footerViewType;
        }
        return this.itemViewType;
    }

    @Override
    public int getItemCount() {
        final int size = products.size();
        // For example, 25 products give 25 + 2 = 27 slots, and 15 products give 16.
        final int viewCount = size + footerCount();
        return viewCount;
    }

    private int footerCount() {
        final int size = products.size();
        // Fewer than 20 products get one footer; 20 or more get two.
        if (size < 20) {
            return 1;
        }
        return 2;
    }

    private int[] footerPositions() {
        final int size = this.products.size();
        int[] indices;
        // With under 10 products the footer is the last slot; with 10 to 19 it sits at 10, after
        // the first ten products; with 20 or more a second footer is added at 21, after the next
        // ten. For 15 products: slots 0 to 9 are products, slot 10 is the footer, and slots 11 to
        // 15 are products 10 to 14.
        if (size < 10) {
            indices = new int[]{size};
        } else if (size >= 10 && size < 20) {
            indices = new int[]{10};
        } else {
            indices = new int[]{10, 21};
        }
        return indices;
    }

    private boolean isFooterPosition(int position) {
        final int[] indices = footerPositions();

        for (int index : indices) {
            // A match means a footer slot, so getItemViewType and bindHolder treat this position
            // as a footer.
            if (position == index) {
                return true;
            }
        }
        return false;
    }


    public void showVipDialog(LoanListener listener) {
        // Only stores the listener that receives product and footer taps.
        this.listener = listener;
    }

    private int toDataPosition(int position) {
        int dataPosition;
        // Positions up to 10 map straight through, and position 10 itself is a footer whenever
        // there are 10 or more products. Positions 11 to 21 sit past one footer and positions
        // above 21 past two. With 25 products, slot 22 maps to index 20 and the last slot, 26,
        // maps to index 24.
        if (position <= 10) {
            dataPosition = position;
        } else if (position <= 21 && position > 10) {
            dataPosition = position - 1;
        } else {
            dataPosition = position - 2;
        }
        return dataPosition;
    }

    public interface LoanListener {
        /**
         * 产品列表点击
         *
         * @param product 产品
         */
        void onProductClick(ProductBean product);

        /**
         * footer点击
         */
        void onFooterClick();
    }
}
