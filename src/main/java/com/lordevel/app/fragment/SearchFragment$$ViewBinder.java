/*
 * Wires SearchFragment's annotated view fields to the views in its inflated layout, following the
 * ButterKnife ViewBinder contract. bind looks each view up by resource id in the source and
 * assigns it to the fragment field, and unbind clears the same fields. Each lookup uses
 * findRequiredView, so a layout that lacks any of these ids fails during bind, and the quoted
 * field name goes into the error message.
 */
package com.lordevel.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lordevel.app.R;

public class SearchFragment$$ViewBinder<T extends SearchFragment> implements ButterKnife.ViewBinder<T>
{
	/**
	 * Assigns all thirteen fields in one pass. Except for the two plain View fields, each found
	 * view goes through castView so it matches the field's declared widget type.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		target.mRadioGroup = finder.castView((View) finder.findRequiredView(source, R.id.search_rg, "field 'mRadioGroup'"), R.id.search_rg, "field 'mRadioGroup'");
		target.mLeftRb = finder.castView((View) finder.findRequiredView(source, R.id.search_left, "field 'mLeftRb'"), R.id.search_left, "field 'mLeftRb'");
		target.mRightRb = finder.castView((View) finder.findRequiredView(source, R.id.search_right, "field 'mRightRb'"), R.id.search_right, "field 'mRightRb'");
		target.mSortRb = finder.castView((View) finder.findRequiredView(source, R.id.search_sort, "field 'mSortRb'"), R.id.search_sort, "field 'mSortRb'");
		// mSearchCon is declared as a plain View, so the found view is assigned without castView;
		// mStatus below is handled the same way.
		target.mSearchCon = (View) finder.findRequiredView(source, R.id.search_container, "field 'mSearchCon'");
		target.mSearchBar = finder.castView((View) finder.findRequiredView(source, R.id.search_bar, "field 'mSearchBar'"), R.id.search_bar, "field 'mSearchBar'");
		target.mLoadingView = finder.castView((View) finder.findRequiredView(source, R.id.search_lv, "field 'mLoadingView'"), R.id.search_lv, "field 'mLoadingView'");
		target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.search_recycler, "field 'mRecyclerView'"), R.id.search_recycler, "field 'mRecyclerView'");
		target.mRecommend = finder.castView((View) finder.findRequiredView(source, R.id.search_recommend, "field 'mRecommend'"), R.id.search_recommend, "field 'mRecommend'");
		target.mDelCon = finder.castView((View) finder.findRequiredView(source, R.id.search_del_con, "field 'mDelCon'"), R.id.search_del_con, "field 'mDelCon'");
		target.mDel = finder.castView((View) finder.findRequiredView(source, R.id.search_del, "field 'mDel'"), R.id.search_del, "field 'mDel'");
		target.mFloat = finder.castView((View) finder.findRequiredView(source, R.id.search_float, "field 'mFloat'"), R.id.search_float, "field 'mFloat'");
		target.mStatus = (View) finder.findRequiredView(source, R.id.search_status_height, "field 'mStatus'");
	}

	/**
	 * Nulls every field that bind set, so the fragment keeps no view references after its view is
	 * torn down.
	 */
	@Override
	public void unbind(T target)
	{
		target.mRadioGroup = null;
		target.mLeftRb = null;
		target.mRightRb = null;
		target.mSortRb = null;
		target.mSearchCon = null;
		target.mSearchBar = null;
		target.mLoadingView = null;
		target.mRecyclerView = null;
		target.mRecommend = null;
		target.mDelCon = null;
		target.mDel = null;
		target.mFloat = null;
		target.mStatus = null;
	}
}
