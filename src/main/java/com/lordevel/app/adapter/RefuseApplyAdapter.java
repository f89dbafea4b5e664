/*
 * Binds rejected applications with logo, title, date and either an amount or a pay button. A tap
 * on pay either shows a shared ApplyDialog or opens RefusePayAct, depending on the showDialog
 * flag. The caller sets the flag, the dialog listener and both counts through setters; each is
 * read at click time, so values set after binding still apply.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.me.refuse.RefusePayAct;
import com.lordevel.app.dialog.ApplyDialog;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.RefuseApply;
import com.lordevel.app.util.ConcatUtils;

import java.util.List;

public class RefuseApplyAdapter extends BaseAdapter<RefuseApply> {

    /**
     * Built once in the constructor with fixed description and loan texts, and reused for every
     * row.
     */
    private ApplyDialog dialog;

    /**
     * False by default, so pay taps open the pay screen until setShowDialog(true) is called.
     */
    private boolean showDialog;

    private int refuseCount;

    private int doubleCount;

    private Resources resources;

    public RefuseApplyAdapter(Context context, List<RefuseApply> list, int layoutId) {
        super(context, list, layoutId);
        dialog = new ApplyDialog(context);
        dialog.setDescRes(R.string.r_apply_content);
        dialog.setLoanRes(R.string.r_apply);
        resources = context.getResources();
    }

    @Override
    public void bindItem(ViewHolder holder, final RefuseApply data, int position) {
        ImageInfo info = new ImageInfo();
        info.url = data.logo;
        info.context = context;

        // The amount reads prefix, value, currency suffix; the pay listener is rebound on each
        // bind, so it carries this row's data.
        holder.setText(R.id.ra_item_amount, ConcatUtils.concat(resources.getString(R.string.r_apply_get),data.amount,resources.getString(R.string.rbm)))
                .setText(R.id.ra_item_name,data.title)
                .setText(R.id.ra_item_date,data.createdDate)
                .loadImageRound(R.id.ra_item_logo, info)
                .setOnClickListener(R.id.ra_item_pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPayClick(data);
                    }
                });

        // state true shows the amount and hides the pay button, false the reverse; both views are
        // set in each branch so recycled rows stay consistent.
        if(data.state) {
            holder.setVisibility(R.id.ra_item_pay, View.GONE)
                    .setVisibility(R.id.ra_item_amount, View.VISIBLE);
        }else {
            holder.setVisibility(R.id.ra_item_pay, View.VISIBLE)
                    .setVisibility(R.id.ra_item_amount, View.GONE);
        }
    }

    private void onPayClick(RefuseApply data) {

        // The dialog shows the same content for every row; the tapped row is not passed to it.
        if(showDialog) {
            dialog.show();
        }else {
            // The extras carry the row plus both counts, which are 0 if their setters were never
            // called. The receiver must read them under these same keys. playStartSlideAnim casts
            // the context to BaseAct.
            Intent intent = new Intent(context, RefusePayAct.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("refuse",data);
            bundle.putInt("doubleCount",doubleCount);
            bundle.putInt("refuseCount",refuseCount);
            intent.putExtras(bundle);
            context.startActivity(intent);
            ((BaseAct)context).playStartSlideAnim();
        }
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /**
     * Passed straight to the dialog built in the constructor.
     */
    public void setDialogListener(ApplyDialog.OnLoanClickListener listener){
        dialog.setListener(listener);
    }

    public void setRefuseCount(int count){
        this.refuseCount = count;
    }

    public void setDoubleCount(int count){
        this.doubleCount = count;
    }
}
