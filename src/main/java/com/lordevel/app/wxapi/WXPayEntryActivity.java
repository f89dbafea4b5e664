package com.lordevel.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.holder.AmountHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's SDK starts this screen with the answer to a payment that PayCenterAct sent. The
 * answer's errCode (-2 cancelled, 0 paid, else failed) goes to PayCenterAct as an AmountHolder.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResp runs inside handleIntent when the intent carries WeChat's answer.
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID").handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        AmountHolder amountHolder = new AmountHolder();
        amountHolder.amount = resp.errCode;
        RxBus.getInstance().post(amountHolder);
    }
}
