/*
 * Shows banks in a four-column grid and credit cards in a list, both filled from one zipped
 * request made on opening. Tapping a bank opens its url in WebViewAct at once; tapping a card
 * first records the application with insertPerson and opens the card's url only when that
 * succeeds. The two lists live in fields shared by the adapters and showCreditInfo, and the
 * loading view is shown directly before each request and hidden by the showLoading method the
 * request callbacks call.
 */
package com.lordevel.app.act.credit;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.act.WebViewAct;
import com.lordevel.app.adapter.BaseAdapter;
import com.lordevel.app.adapter.CardProgressAdapter;
import com.lordevel.app.adapter.CreditAdapter;
import com.lordevel.app.api.CreditCardApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.CreditBank;
import com.lordevel.app.model.CreditCard;
import com.lordevel.app.model.CreditInfo;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.CreditInfoView;
import com.lordevel.app.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

/**
 * 办信用卡：上面是银行（点击查看办卡进度），下面是信用卡（点击申请）
 */
public class CreditCardAct extends BaseAct implements CreditInfoView {

    /**
     * Filled by ButterKnife and set to null again when unbound.
     */
    @Bind(R.id.credit_card_bank_recycler)
    RecyclerView mBankRecycler;
    @Bind(R.id.credit_card_recycler)
    RecyclerView mCardRecycler;
    @Bind(R.id.credit_card_loading)
    LoadingView mLoading;

    /**
     * Both adapters keep these list instances, so showCreditInfo refills them in place.
     */
    private List<CreditBank> banks;
    private CardProgressAdapter bankAdapter;
    private List<CreditCard> cards;
    private CreditAdapter cardAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.credit_card;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.home_credit);
        banks = new ArrayList<>();
        bankAdapter = new CardProgressAdapter(this, banks, R.layout.card_progress_item);
        mBankRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        // Nested scrolling is switched off for this list and for the card list below.
        mBankRecycler.setNestedScrollingEnabled(false);
        mBankRecycler.setAdapter(bankAdapter);

        cards = new ArrayList<>();
        cardAdapter = new CreditAdapter(this, cards, R.layout.credit_item);
        mCardRecycler.setLayoutManager(new LinearLayoutManager(this));
        mCardRecycler.setNestedScrollingEnabled(false);
        mCardRecycler.setAdapter(cardAdapter);

        // Runs after both adapters exist, since its answer is written into their lists.
        loadCreditInfo();
    }

    @Override
    protected void bindListeners() {
        bankAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // A bank opens its page straight away, with no request to the server first.
                CreditBank bank = (CreditBank) item;
                openWebView(bank.url, bank.name);
            }
        });
        cardAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                applyCard((CreditCard) item);
            }
        });
    }

    private void loadCreditInfo() {
        // Set visible directly because showLoading, despite its name, hides the view.
        mLoading.setVisibility(View.VISIBLE);
        CreditCardApi api = ApiServiceFactory.create(CreditCardApi.class);
        // Every bank (no card to put first) and every card (no page asked for); a failed answer
        // of either stands for both.
        Observable.zip(api.selectAllBanks(0), api.selectCardByPage(new HashMap<String, Object>()),
                new Func2<HttpResult<List<CreditBank>>, HttpResult<List<CreditCard>>, HttpResult<CreditInfo>>() {
                    // Called once both requests have answered; if either request errors, the
                    // zipped stream errors instead and this never runs.
                    @Override
                    public HttpResult<CreditInfo> call(HttpResult<List<CreditBank>> banks, HttpResult<List<CreditCard>> cards) {
                        HttpResult<CreditInfo> result = new HttpResult<>();
                        // Example: banks.ret 0 and cards.ret 7 gives ret 7 with the card message;
                        // banks.ret 2 gives ret 2 with the bank message whatever cards.ret is.
                        // Both data lists are kept either way.
                        result.ret = banks.ret != 0 ? banks.ret : cards.ret;
                        result.msg = banks.ret != 0 ? banks.msg : cards.msg;
                        result.data = new CreditInfo();
                        result.data.banks = banks.data;
                        result.data.cards = cards.data;
                        return result;
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult<CreditInfo>>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<CreditInfo>>() {
                    @Override
                    public void onSuccess(HttpResult<CreditInfo> result) {
                        showCreditInfo(result.data);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // Hides the loading view, whatever flag HttpSubscriber passes.
                        showLoading();
                    }
                });
    }

    /**
     * 申请信用卡：记录申请后打开银行的办卡页面
     */
    private void applyCard(final CreditCard card) {
        // Shown before the request; hidden through showLoading when HttpSubscriber calls
        // setLoading.
        mLoading.setVisibility(View.VISIBLE);
        ApiServiceFactory.create(CreditCardApi.class)
                .insertPerson(card.id)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.<HttpResult>schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        // card is final so this callback can read its url and name after
                        // insertPerson succeeds; a failed insertPerson opens nothing.
                        openWebView(card.url, card.name);
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        showLoading();
                    }
                });
    }

    private void openWebView(String url, String name) {
        // WebViewAct receives the page under the keys "url" and "name".
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("name", name);
        openActivity(WebViewAct.class, bundle);
        playStartSlideAnim();
    }

    /**
     * A null list leaves its section empty.
     */
    @Override
    public void showCreditInfo(CreditInfo creditInfo) {
        banks.clear();
        if (creditInfo.banks != null) {
            banks.addAll(creditInfo.banks);
        }
        bankAdapter.notifyDataSetChanged();
        cards.clear();
        if (creditInfo.cards != null) {
            cards.addAll(creditInfo.cards);
        }
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the loading view; it is null once the views are unbound.
     */
    @Override
    public void showLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the closing slide after the normal finish, matching playStartSlideAnim used when
        // opening WebViewAct.
        playFinishSlideAnim();
    }
}
