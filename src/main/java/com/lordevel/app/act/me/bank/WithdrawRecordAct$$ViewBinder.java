/*
 * Assigns WithdrawRecordAct's recycler field the view with id withdraw_record_recycler, failing
 * the bind if that view is absent, and sets the field back to null on unbind.
 */
package com.lordevel.app.act.me.bank;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class WithdrawRecordAct$$ViewBinder<T extends WithdrawRecordAct>
        implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.withdraw_record_recycler, "field 'mRecycler'");
        target.mRecycler = finder.castView(view, R.id.withdraw_record_recycler, "field 'mRecycler'");
    }

    @Override
    public void unbind(T target)
    {
        target.mRecycler = null;
    }
}
