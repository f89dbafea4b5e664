/*
 * Shows a paged list of loan products that can be filtered by amount, type and term. On setup the
 * presenter is asked for the filter conditions, and showCondition turns them into three option
 * lists, each starting with a "不限" entry, then starts the first load. Each of the three radio
 * buttons opens a shared LoanSelectPopup. A selection stores a zero-based condition index, or -1
 * for no filter, and reloads page 1. loadProducts builds request parameters from those indexes and
 * the page field, and showProductList either replaces or extends the list and then advances page.
 * The list also reloads when the fragment becomes visible, when any Vessel event arrives on RxBus,
 * and when the personal screen returns result 60.
 */
package com.lordevel.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.LoginAct;
import com.lordevel.app.act.MainAct;
import com.lordevel.app.act.PersonalAct;
import com.lordevel.app.act.SearchAct;
import com.lordevel.app.act.me.auto.AutoMatchAct;
import com.lordevel.app.adapter.LoanAllAdapter;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.CatchingSubscriber;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.holder.Vessel;
import com.lordevel.app.config.Constants;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.MsgCenterDialog;
import com.lordevel.app.model.Condition;
import com.lordevel.app.model.FloatWindow;
import com.lordevel.app.model.LoadParams;
import com.lordevel.app.model.MsgCenter;
import com.lordevel.app.model.ProductBean;
import com.lordevel.app.model.Term;
import com.lordevel.app.model.User;
import com.lordevel.app.presenter.ProductListPresenter;
import com.lordevel.app.util.Logger;
import com.lordevel.app.util.XRecyclerUtils;
import com.lordevel.app.view.ConditionView;
import com.lordevel.app.widget.FloatImageView;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget2.LoanSelectPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SearchFragment extends BaseFragment<ProductListPresenter> implements AdapterView.OnItemClickListener, ConditionView
{
	@Bind(R.id.search_left)
	RadioButton mLeftRb;
	@Bind(R.id.search_right)
	RadioButton mRightRb;
	@Bind(R.id.search_sort)
	RadioButton mSortRb;
	@Bind(R.id.search_container)
	View mSearchCon;
	@Bind(R.id.search_bar)
	LinearLayout mSearchBar;
	@Bind(R.id.search_lv)
	LoadingView mLoadingView;
	@Bind(R.id.search_recycler)
	XRecyclerView mRecyclerView;
	@Bind(R.id.search_rg)
	RadioGroup mRadioGroup;
	@Bind(R.id.search_recommend)
	TextView mRecommend;
	@Bind(R.id.search_del_con)
	FrameLayout mDelCon;
	@Bind(R.id.search_del)
	ImageView mDel;
	@Bind(R.id.search_float)
	FloatImageView mFloat;
	@Bind(R.id.search_status_height)
	View mStatus;

	/**
	 * Id of the radio button whose popup is open, or -1 when none is open; onFilterClick compares
	 * against it so a second tap on the same button closes the popup instead of reopening it.
	 */
	private int checkedId = -1;

	/**
	 * Set in onAttach by a cast, so the hosting activity must be a MainAct.
	 */
	private MainAct mainAct;
	/**
	 * Stays null until showCondition runs; loadProducts skips every filter while it is null.
	 */
	private Condition condition;

	private LoanSelectPopup picker;
	private List<String> pickerItems;
	private int pickerMode = 0;  //0:金额 ; 1:类型 ; 2:期限

	// Picker
	private List<String> amountOptions;
	/**
	 * Each option list holds "不限" at position 0 followed by the condition names, so option
	 * position equals condition index plus one.
	 */
	private List<String> typeOptions;
	private List<String> termOptions;

	/**
	 * -1 means no filter; any other value indexes condition.amountList, tagList or termList
	 * directly, already shifted down by one from the option position.
	 */
	private int amountIndex = -1,
			sortIndex = -1,
			typeIndex = -1;
	/**
	 * One-based number of the next page to request; reset to 1 before a full reload and advanced
	 * by showProductList after each delivery.
	 */
	private int page = 1;

	private List<ProductBean> products;
	private LoanAllAdapter adapter;

	private User user;
	private boolean alreadyWindow, alreadyFloat;
	private MsgCenterDialog progressDialog;
	/**
	 * Built on the first setupFloatWindow call and reused on later calls.
	 */
	private FloatWindow floatWindow;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mainAct = (MainAct) activity;
	}

	public static SearchFragment newInstance()
	{
		return new SearchFragment();
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.search_layout;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initPresenter()
	{
		presenter = new ProductListPresenter(this, this);
	}

	@Override
	protected void initView()
	{
		picker = new LoanSelectPopup(getContext());
		// The option lists are created before loadConditions, because showCondition appends to
		// them and must find them ready.
		amountOptions = new ArrayList<>();
		typeOptions = new ArrayList<>();
		termOptions = new ArrayList<>();
		pickerItems = new ArrayList<>();

		presenter.loadConditions();

		user = UserManager.getInstance().getUser();

		// A non-zero pendingTabPosition from the host preselects the amount filter.
		if (mainAct.pendingTabPosition != 0)
		{
			amountIndex = mainAct.pendingTabPosition;
			mLeftRb.setText(typeOptions.get(mainAct.pendingTabPosition));
		}
		// typeOptions is only filled in showCondition, so when conditions have not arrived yet the
		// label is left for showCondition to set.
		if (mainAct.pendingType != typeIndex)
		{
			typeIndex = mainAct.pendingType;
			if (typeOptions.size() > 0)
				mRightRb.setText(typeOptions.get(mainAct.pendingType));
		}

		products = new ArrayList<>();
		adapter = new LoanAllAdapter(getActivity(), products);
		adapter.setSource(2);
		XRecyclerUtils.setupLoadMoreAndRefresh(mRecyclerView, new LinearLayoutManager(getActivity()));
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setFootViewText(getResources().getString(R.string.ing_loading), getResources().getString(R.string.no_more));

		progressDialog = new MsgCenterDialog(getContext());
		setupFloatWindow();
	}

	/**
	 * Runs from initView and again each time the fragment is shown. It reapplies the white status
	 * bar and the mStatus height, then hands the cached FloatWindow to the host.
	 */
	public void setupFloatWindow()
	{
		mainAct.setStatusBarColor(R.color.white);
		mainAct.setStatusHeight(mStatus);
		if (floatWindow == null)
		{
			floatWindow = new FloatWindow();
			floatWindow.isAlreadyFloat = alreadyFloat;
			floatWindow.isAlreadyWindow = alreadyWindow;
			floatWindow.imageFloat = mFloat;
			floatWindow.proDialog = progressDialog;
			floatWindow.showType = 2;
		}
		mainAct.showFloatWindow(floatWindow);
	}


	/**
	 * Shows the full-screen loading view only for the first request after firstLoad is set. Each
	 * filter is applied only when its index is not -1 and conditions are loaded; for example,
	 * amountIndex 1 copies the min and max of condition.amountList.get(1).
	 */
	private void loadProducts()
	{
		if (firstLoad)
		{
			mLoadingView.setVisibility(View.VISIBLE);
			firstLoad = false;
		}
		LoadParams params = new LoadParams();
		if (typeIndex != -1 && condition != null)
		{
			Condition.Type type = condition.tagList.get(typeIndex);
			params.type = type.id;
		}
		if (sortIndex != -1 && condition != null)
		{
			Term term = condition.termList.get(sortIndex);
			params.minTerm = term.minTerms;
			params.maxTerm = term.maxTerms;
		}
		if (amountIndex != -1 && condition != null)
		{
			Condition.Amount amount = condition.amountList.get(amountIndex);
			params.minAmount = amount.minAmount;
			params.maxAmount = amount.maxAmount;
		}
		// The page sent here was already advanced by the previous showProductList, so a load-more
		// fetches the next page without further counting.
		params.page = page;
		presenter.loadProducts(params);
	}


	/**
	 * Starts true and is set back to true whenever the fragment is shown, so the loading view
	 * covers only the first request of each visit.
	 */
	private boolean firstLoad = true;


	@Override
	protected void initListener()
	{
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
		{
			@Override
			public void onRefresh()
			{
				// Pull-to-refresh restarts from page 1 so showProductList replaces the list
				// instead of appending.
				page = 1;
				loadProducts();
			}

			@Override
			public void onLoadMore()
			{
				loadProducts();
			}
		});

		// Search bar taps are throttled to one per second. Each tap closes any open filter state
		// before opening SearchAct.
		com.jakewharton.rxbinding.view.RxView.clicks(mSearchBar).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new HttpSubscriber()
		{
			@Override
			public void onSuccess(Object event)
			{
				handleClick((Void) event);
			}

			public void handleClick(Void aVoid)
			{
				resetChecked();
				openActivity(SearchAct.class);
				mainAct.playStartSearchAnim();
			}

			@Override
			public void setLoading(boolean success)
			{
			}
		});

		// Taps on the radio group itself or on the container only clear the open filter state.
		com.jakewharton.rxbinding.view.RxView.clicks(mRadioGroup).subscribe(new Action1<Void>()
		{
			@Override
			public void call(Void aVoid)
			{
				resetChecked();
			}
		});

		com.jakewharton.rxbinding.view.RxView.clicks(mSearchCon).subscribe(new Action1<Void>()
		{
			@Override
			public void call(Void aVoid)
			{
				resetChecked();
			}
		});

		// All three filter buttons go through onFilterClick with their own view id.
		mLeftRb.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onFilterClick(v.getId());
			}
		});

		mRightRb.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onFilterClick(v.getId());
			}
		});

		mSortRb.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onFilterClick(v.getId());
			}
		});

		com.jakewharton.rxbinding.view.RxView.clicks(mRecommend).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new HttpSubscriber()
		{
			@Override
			public void onSuccess(Object event)
			{
				handleClick((Void) event);
			}

			public void handleClick(Void aVoid)
			{
				resetChecked();
				// Logged-out users are sent to login instead of the personal screen.
				if (!UserManager.getInstance().isLoggedIn())
				{
					openActivity(LoginAct.class);
					mainAct.playStartSlideAnim();
					return;
				}
				Intent intent = new Intent(getActivity(), PersonalAct.class);
				// Request code 10 must match the check in onActivityResult, which reloads the list
				// on result 60.
				startActivityForResult(intent, 10);
				((BaseAct) getActivity()).playStartSlideAnim();
			}

			@Override
			public void setLoading(boolean success)
			{
			}
		});

		adapter.showVipDialog(new LoanAllAdapter.LoanListener()
		{
			@Override
			public void onFooterClick()
			{
				openActivity(AutoMatchAct.class);
				mainAct.playStartSlideAnim();
			}

			@Override
			public void onProductClick(ProductBean bean)
			{
				if (!mainAct.checkLogin())
					return;
				// A non-VIP user opening a VIP product has it stored on the adapter as pending;
				// any other tap clears the pending product. The detail screen opens in both cases
				// once checkLogin passes.
				if (!user.isVip && bean.isVipPro == Constants.enabled)
				{
					adapter.setPendingProduct(bean);
				}
				else
				{
					adapter.setPendingProduct(null);
				}
				mainAct.openProductDetail(bean, 2);
			}
		});


		// Example: amountOptions ["不限","A","B"]; choosing index 2 labels the button "B" and stores
		// amountIndex 1, which is where B sits in condition.amountList. Every outcome then reloads
		// page 1 and closes the popup state.
		picker.setOnSelectListener(new LoanSelectPopup.OnSelectListener()
		{
			@Override
			public void onSelected(String text, int index)
			{
				// index 0 is the "不限" entry, the rest are shifted by one
				if (pickerMode == 0)
				{
					if (index == 0)
					{
						amountIndex = -1;
						mLeftRb.setText(R.string.search_amount);
					}
					else
					{
						amountIndex = index;
						mLeftRb.setText(amountOptions.get(amountIndex));
						amountIndex -= 1;
					}
				}
				else if (pickerMode == 1)
				{
					// Any type choice clears the host's pending type, so onHiddenChanged will not
					// reapply it on the next show.
					mainAct.pendingType = -1;
					if (index == 0)
					{
						typeIndex = -1;
						mRightRb.setText(R.string.search_type);
					}
					else
					{
						typeIndex = index;
						mRightRb.setText(typeOptions.get(typeIndex));
						typeIndex -= 1;
					}
				}
				else
				{
					if (index == 0)
					{
						sortIndex = -1;
						mSortRb.setText(R.string.search_sort);
					}
					else
					{
						sortIndex = index;
						mSortRb.setText(termOptions.get(sortIndex));
						sortIndex -= 1;
					}
				}

				page = 1;
				loadProducts();
				resetChecked();
			}

			@Override
			public void onCancel()
			{
				resetChecked();
			}
		});

		// Hides the dismissible container. The click stream is tied to the fragment lifecycle.
		com.jakewharton.rxbinding.view.RxView.clicks(mDel).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(new HttpSubscriber()
		{
			@Override
			public void onSuccess(Object event)
			{
				handleClick((Void) event);
			}

			public void handleClick(Void aVoid)
			{
				mDelCon.setVisibility(View.GONE);
			}

			@Override
			public void setLoading(boolean success)
			{
			}
		});

		// Any Vessel posted on the bus reloads page 1 until the fragment is destroyed.
		RxBus.getInstance().toObservable(Vessel.class).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new CatchingSubscriber<Vessel>()
				{
					@Override
					protected void handle(Vessel vessel)
					{
						page = 1;
						loadProducts();
					}
				}
		);

		progressDialog.setListener(new MsgCenterDialog.MsgClickListener()
		{
			@Override
			public void onMsgClick(MsgCenter mc)
			{
				mainAct.handleMsgCenter(mc);
			}
		});
	}

	/**
	 * Clears both the radio selection and checkedId, so the next tap on any filter button opens
	 * its popup again.
	 */
	public void resetChecked()
	{
		checkedId = -1;
		mRadioGroup.clearCheck();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10 && resultCode == 60)
		{
			page = 1;
			loadProducts();
		}
	}

	/**
	 * The first switch drops ids other than the three filter buttons. A repeated id closes the
	 * popup. Otherwise pickerItems is refilled from the matching option list, the stored filter
	 * index is passed as the current selection, and the popup is anchored to the radio group.
	 */
	private void onFilterClick(Integer id)
	{
		switch (id)
		{
			case R.id.search_left:
			case R.id.search_right:
			case R.id.search_sort:
				break;
			default:
				return;
		}
		if (id == checkedId)
		{
			resetChecked();
			return;
		}
		checkedId = id;
		int index = -1;
		switch (id)
		{
			case R.id.search_left:
				pickerMode = 0;
				pickerItems.clear();
				pickerItems.addAll(amountOptions);
				picker.setItems(pickerItems, amountIndex);
				index = amountIndex;
				break;

			case R.id.search_right:
				pickerMode = 1;
				pickerItems.clear();
				pickerItems.addAll(typeOptions);
				index = typeIndex;
				break;

			case R.id.search_sort:
				pickerMode = 2;
				pickerItems.clear();
				pickerItems.addAll(termOptions);
				index = sortIndex;
				break;
		}
		picker.setItems(pickerItems, index);
		picker.show(mRadioGroup);
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		Logger.log("hidden: " + hidden);
		if (!hidden)
		{
			setupFloatWindow();
			firstLoad = true;

			int size = typeOptions.size();
			if (mainAct.pendingType != -1 && size > mainAct.pendingType)
			{
				typeIndex = mainAct.pendingType;
				mRightRb.setText(typeOptions.get(typeIndex + 1));
			}
			else
			{
				amountIndex = -1; typeIndex = -1; sortIndex = -1;
				mLeftRb.setText(R.string.search_amount);
				mRightRb.setText(R.string.search_type);
				mSortRb.setText(R.string.search_sort);
			}
			page = 1;
			loadProducts();
		}
	}

	/**
	 * Returns early when the views are already unbound. Page 1 replaces the list and scrolls to
	 * the top, and later pages are appended. A batch of fewer than 10 ends load-more. Example: 10
	 * items on page 1 set page to 2; a batch of 4 then sets no-more and page becomes 3.
	 */
	@Override
	public void showProductList(List<ProductBean> proList)
	{
		if (mLoadingView != null)
			mLoadingView.setVisibility(View.GONE);
		if (mRecyclerView == null)
			return;
		mRecyclerView.refreshComplete();

		if (page == 1)
		{
			products.clear();
			mRecyclerView.scrollToPosition(0);
		}
		products.addAll(proList);
		adapter.notifyDataSetChanged();

		if (proList.size() < 10)
			mRecyclerView.setNoMore(true);
		page++;
	}

	/**
	 * Only stops the loading indicators; the list and page stay unchanged.
	 */
	@Override
	public void showNextPage()
	{
		if (mLoadingView != null)
			mLoadingView.setVisibility(View.GONE);
		if (mRecyclerView != null)
			mRecyclerView.refreshComplete();
	}

	@Override
	public void showFirstPage()
	{

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	/**
	 * Appends condition names to the option lists without clearing them first.
	 */
	@Override
	public void showCondition(Condition condition)
	{
		this.condition = condition;

		if (condition.amountList != null && condition.amountList.size() > 0)
		{
			for (Condition.Amount amount : condition.amountList)
			{
				amountOptions.add(amount.name);
			}
		}

		if (condition.tagList != null && condition.tagList.size() > 0)
		{
			for (Condition.Type type : condition.tagList)
			{
				typeOptions.add(type.tagName);
			}

			int size = typeOptions.size();
			// At this point "不限" has not yet been inserted, so the pending type's option position
			// equals its tagList index.
			if (mainAct.pendingType != -1 && size > mainAct.pendingType)
			{
				typeIndex = mainAct.pendingType;
				mRightRb.setText(typeOptions.get(mainAct.pendingType));
			}
		}

		if (condition.termList != null && condition.termList.size() > 0)
		{
			for (Term term : condition.termList)
			{
				termOptions.add(term.name);
			}
		}
		// The "不限" entry is added at position 0 even when a condition list was null or empty, so
		// each option list has at least one entry.
		amountOptions.add(0, "不限");
		typeOptions.add(0, "不限");
		termOptions.add(0, "不限");
		loadProducts();
	}

	/**
	 * Clears all three filters and their labels, then reloads from page 1.
	 */
	public void resetFilters()
	{
		amountIndex = -1; typeIndex = -1; sortIndex = -1;
		mLeftRb.setText(R.string.search_amount);
		mRightRb.setText(R.string.search_type);
		mSortRb.setText(R.string.search_sort);
		page = 1;
		loadProducts();
	}
}
