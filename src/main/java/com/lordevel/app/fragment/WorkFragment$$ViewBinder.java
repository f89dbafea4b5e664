/*
 * Binds the ten form views of WorkFragment from an inflated layout and releases them. bind
 * resolves each id with findRequiredView and then casts it to the field's declared type. It passes
 * the field name, so a missing or wrongly typed view fails with a message that names the field.
 * The row containers mNameCon, mAddressCon and mIncomeCon are bound apart from the EditTexts:
 * WorkFragment hides whole rows through the containers and reads text from the inputs. unbind
 * nulls every field, so fragment code that runs later cannot rely on the views still being set.
 */
package com.lordevel.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordevel.app.R;
import com.lordevel.app.widget.ImageTextLRView;

public class WorkFragment$$ViewBinder<T extends WorkFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.work_company_name_con, "field 'mNameCon'");
        target.mNameCon = (LinearLayout) finder.castView(view, R.id.work_company_name_con, "field 'mNameCon'");
        view = finder.findRequiredView(source, R.id.work_company_name, "field 'mName'");
        target.mName = (EditText) finder.castView(view, R.id.work_company_name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.work_company_industry, "field 'mIndustry'");
        target.mIndustry = (ImageTextLRView) finder.castView(view, R.id.work_company_industry, "field 'mIndustry'");
        view = finder.findRequiredView(source, R.id.work_city, "field 'mCity'");
        target.mCity = (ImageTextLRView) finder.castView(view, R.id.work_city, "field 'mCity'");
        view = finder.findRequiredView(source, R.id.work_address_con, "field 'mAddressCon'");
        target.mAddressCon = (LinearLayout) finder.castView(view, R.id.work_address_con, "field 'mAddressCon'");
        view = finder.findRequiredView(source, R.id.work_address, "field 'mAddress'");
        target.mAddress = (EditText) finder.castView(view, R.id.work_address, "field 'mAddress'");
        view = finder.findRequiredView(source, R.id.work_year, "field 'mYear'");
        target.mYear = (ImageTextLRView) finder.castView(view, R.id.work_year, "field 'mYear'");
        view = finder.findRequiredView(source, R.id.work_income_con, "field 'mIncomeCon'");
        target.mIncomeCon = (LinearLayout) finder.castView(view, R.id.work_income_con, "field 'mIncomeCon'");
        // The field WorkFragment uses as monthly income is bound from the id work_month.
        view = finder.findRequiredView(source, R.id.work_month, "field 'mIncome'");
        target.mIncome = (EditText) finder.castView(view, R.id.work_month, "field 'mIncome'");
        view = finder.findRequiredView(source, R.id.work_submit, "field 'mSubmit'");
        target.mSubmit = (TextView) finder.castView(view, R.id.work_submit, "field 'mSubmit'");
    }

    /**
     * Clears all ten fields, the containers as well as the inputs and the submit button.
     */
    @Override
    public void unbind(T target) {
        target.mNameCon = null;
        target.mName = null;
        target.mIndustry = null;
        target.mCity = null;
        target.mAddressCon = null;
        target.mAddress = null;
        target.mYear = null;
        target.mIncomeCon = null;
        target.mIncome = null;
        target.mSubmit = null;
    }
}
