/*
 * Lists remarks for the product in the "product" extra, filtered by a row of tags, with
 * pull-to-refresh and load-more. Both list gestures call presenter.loadRemarks with the product
 * id, the current tagId and the shared Pager. showProRemark, the RemarkView callback for a loaded
 * page, rebuilds the tag row, replaces or appends the remarks and advances the pager. Tapping a
 * tag records it and refreshes the list, and a Crate event on RxBus refreshes it too. Tapping a
 * remark opens ReplyAct with that remark.
 */
package com.lordevel.app.act.remark;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.RemarkAdapter;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.holder.Crate;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.model.Pager;
import com.lordevel.app.model.ProRemark;
import com.lordevel.app.model.Product;
import com.lordevel.app.model.Remark;
import com.lordevel.app.model.TagCount;
import com.lordevel.app.presenter.ProductRemarkPresenter;
import com.lordevel.app.util.XRecyclerUtils;
import com.lordevel.app.view.RemarkView;
import com.lordevel.app.widget.AutoNewLineLayout;

import java.util.ArrayList;
import java.util.List;

public class RemarkAct extends BaseAct<ProductRemarkPresenter> implements RemarkView {

    @Bind(R.id.remark_top)
    AutoNewLineLayout mAutoLine;
    @Bind(R.id.remark_recycler)
    XRecyclerView mRecycler;

    RemarkAdapter adapter;

    /**
     * tagId is the filter sent with each load, and it is 0 for the prepended "all" tag.
     * selectedTagIndex is the row position to highlight, kept so that the highlight survives the
     * row being rebuilt after every result.
     */
    private int tagId;
    private int selectedTagIndex;
    List<Remark> remarks;
    private Product product;
    private Pager pager;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.remark_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.remark_menu) {
            // A logged-out user is sent to LoginAct instead, and the add-remark screen is not
            // opened.
            if (!UserManager.getInstance().isLoggedIn()) {
                openActivity(LoginAct.class);
                playStartBottomAnim();
                return super.onOptionsItemSelected(item);
            }
            // The same extras are forwarded, so AddRemarkAct finds the "product" it reads.
            openActivity(AddRemarkAct.class, getIntent().getExtras());
            playStartSlideAnim();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initPresenter() {
        presenter = new ProductRemarkPresenter(this, this);
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.remark_title);

        // pager.startIndex works as a page counter: refresh resets it to 0, and each arriving page
        // adds one.
        pager = new Pager();
        product = (Product) getIntent().getSerializableExtra("product");

        XRecyclerUtils.setupLoadMoreAndRefresh(mRecycler, new LinearLayoutManager(this));

        remarks = new ArrayList<>();
        adapter = new RemarkAdapter(this, remarks, R.layout.remark_item);
        adapter.setShowReplies(true);
        mRecycler.setAdapter(adapter);
    }

    private View createTagView(final TagCount tagCount, int index) {
        View rv = LayoutInflater.from(this).inflate(R.layout.remark_tag, null);
        final TextView tv = (TextView) rv.findViewById(R.id.remark_tag);

        if (index == selectedTagIndex) {
            tv.setBackgroundResource(R.drawable.shape_raduis_ff8f00_12);
            tv.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.shape_raduis_12);
            tv.setTextColor(getResources().getColor(R.color.text_gray_small));
        }

        tv.setText(tagCount.getResult());
        rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tagId is set before mRecycler.refresh(), so any load that follows reads the new
                // filter.
                highlightTag(v);
                tagId = tagCount.id;
                mRecycler.refresh();
            }
        });

        return rv;
    }

    private void highlightTag(View v) {
        TextView child;
        // Walks every child of the tag row, highlighting the tapped container and resetting the
        // rest. Each child must contain a remark_tag TextView.
        for (int i = 0, s = mAutoLine.getChildCount(); i < s; i++) {
            View container = mAutoLine.getChildAt(i);
            child = (TextView) container.findViewById(R.id.remark_tag);

            if (v == container) {
                selectedTagIndex = i;
                child.setBackgroundResource(R.drawable.shape_raduis_ff8f00_12);
                child.setTextColor(getResources().getColor(R.color.white));
            } else {
                child.setBackgroundResource(R.drawable.shape_raduis_12);
                child.setTextColor(getResources().getColor(R.color.text_gray_small));
            }
        }
    }

    @Override
    protected void bindListeners() {
        // Refresh restarts at index 0, while load-more reuses the index left by the last result;
        // for example, after two pages it asks for index 2.
        mRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                pager.startIndex = 0;
                presenter.loadRemarks(product.productId, tagId, pager);
            }

            @Override
            public void onLoadMore() {
                presenter.loadRemarks(product.productId, tagId, pager);
            }
        });

        // This runs after the listener is set, so the first refresh reaches onRefresh and makes
        // the initial load. The pager and product from initData must already exist.
        mRecycler.refresh();

        // Any Crate on the bus reloads the list from the first page, and the subscription ends at
        // DESTROY.
        RxBus.getInstance().toObservable(Crate.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CatchingSubscriber<Crate>() {
                    @Override
                    protected void handle(Crate crate) {
                        mRecycler.refresh();
                    }
                });

        // The adapter is created in initData, so this relies on initData having run first.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                Remark remark = (Remark) o;

                Bundle params = new Bundle();
                params.putSerializable("remark", remark);
                openActivity(ReplyAct.class, params);
                playStartSlideAnim();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }

    @Override
    public void showProRemark(ProRemark proRemark) {
        // mRecycler is null after unbind, so results that arrive later are dropped.
        if (mRecycler == null) return;
        mRecycler.refreshComplete();

        List<TagCount> tags = proRemark.tags;
        // Prepend the "all" tag in front of the server tags
        TagCount tagCount = new TagCount();
        tagCount.id = 0;
        tagCount.name = getString(R.string.remark_all);
        tagCount.num = -1;

        // The "all" tag is inserted into proRemark.tags itself, so that list changes in place.
        tags.add(0, tagCount);

        mAutoLine.removeAllViews();

        int index = 0;
        for (TagCount tag : tags) {
            View tagView = createTagView(tag, index);
            mAutoLine.addView(tagView);
            index++;
        }

        // An index of 0 means this result answers a refresh, so the old rows are replaced;
        // otherwise the page is appended.
        if (pager.startIndex == 0) {
            remarks.clear();
        }
        remarks.addAll(proRemark.list);
        adapter.notifyDataSetChanged();
        // A short page ends paging; for example, if pageSize were 10, a page of 7 would switch
        // load-more off.
        if (proRemark.list.size() < pager.pageSize) {
            mRecycler.setNoMore(true);
        }
        // The index advances after every result, from refresh or load-more alike, so the next
        // load-more asks for the following page.
        pager.startIndex++;
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        if (mRecycler == null) return;

        // Only true has an effect, ending the refresh indicator; false changes nothing.
        if (enabled) {
            mRecycler.refreshComplete();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.remark;
    }
}
