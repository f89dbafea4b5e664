/*
 * Screen for writing a remark on the product passed as the serializable "product" extra. initData
 * shows the product's picture, title and score, sets the satisfaction bar to five stars and calls
 * presenter.loadRemarks. showRemarkTag, the RemarkTagView callback, fills the status and time
 * radio groups and preselects the first button of each. Clicks on those buttons keep statusId,
 * timeHidden and checkTimeId current. submit reads these together with the text and the rating
 * into the map it passes to presenter.saveRemark.
 */
package com.lordevel.app.act.remark;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.imageloader.ImageLoaderFactory;
import com.lordevel.app.model.ImageInfo;
import com.lordevel.app.model.Product;
import com.lordevel.app.model.RemarkTag;
import com.lordevel.app.model.Tag;
import com.lordevel.app.presenter.RemarkPresenter;
import com.lordevel.app.util.ConcatUtils;
import com.lordevel.app.util.DensityUtil;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.view.RemarkTagView;
import com.lordevel.app.widget.LoadingView;
import com.lordevel.app.widget.RateBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AddRemarkAct extends BaseAct<RemarkPresenter> implements RemarkTagView {

    @Bind(R.id.add_remark_logo)
    ImageView mLogo;
    @Bind(R.id.add_remark_name)
    TextView mProName;
    @Bind(R.id.add_remark_total)
    RateBarView mTotalRate;
    @Bind(R.id.add_remark_sati)
    RateBarView mSatiRate;
    @Bind(R.id.add_remark_status)
    RadioGroup mStatusRg;
    @Bind(R.id.add_remark_time_container)
    LinearLayout mTimeCon;
    @Bind(R.id.add_remark_time)
    RadioGroup mTimeRg;
    @Bind(R.id.add_remark_input)
    EditText mInput;
    @Bind(R.id.add_remark_submit)
    TextView mSubmit;
    @Bind(R.id.add_remark_limit)
    TextView mLimit;
    @Bind(R.id.add_remark_loading)
    LoadingView mLoading;

    private Product product;
    /**
     * statusId and checkTimeId hold the id of the selected tag in each group, and timeHidden
     * records whether the time section is hidden. All three keep their int and boolean defaults
     * until showRemarkTag sets them.
     */
    private int statusId;
    private boolean timeHidden;
    private int checkTimeId;

    @Override
    protected void initPresenter() {
        presenter = new RemarkPresenter(this, this);
    }

    @Override
    protected void initData() {
        setToolbarTitle(R.string.add_remark_title);

        // Extras must be non-null and hold a Product under "product". RemarkAct forwards its own
        // extras here, and those carry it.
        product = (Product) getIntent().getExtras().getSerializable("product");

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.imageView = mLogo;
        imageInfo.context = this;
        imageInfo.url = product.picPath;

        ImageLoaderFactory.createLoader().loadUrl(imageInfo);
        mProName.setText(product.title);

        // submit sends the satisfaction bar's value as "score". The total bar is set to
        // product.score and is never read by submit.
        mSatiRate.setSelectStar(5.0F);
        mTotalRate.setSelectStar(product.score);

        presenter.loadRemarks();
    }

    @Override
    protected void bindListeners() {
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // double tap sends one request. bindToLifecycle ends the subscription with the activity's
        // lifecycle.
        RxView.clicks(mSubmit).throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        submit();
                    }
                });

        RxTextView.textChanges(mInput).subscribe(new LoggingSubscriber<CharSequence>() {
            @Override
            public void handle(CharSequence charSequence) {
                // Shows the current length against 140; for example, "hello" gives "5/140".
                // Nothing here stops longer input.
                int now = charSequence.toString().length();
                mLimit.setText(ConcatUtils.concat(now, "/140"));
            }
        });
    }

    private void submit() {
        // Input made only of whitespace trims to empty and is rejected with a toast before
        // anything is sent.
        String comment = mInput.getText().toString().trim();

        if (TextUtils.isEmpty(comment)) {
            ToastUtil.show(this, R.string.add_remark_toast);
            return;
        }

        Map<String, Object> params = new HashMap<>();

        params.put("comment", comment);
        params.put("score", mSatiRate.getRates());
        params.put("productId", product.productId);
        params.put("status", statusId);
        // checkTime is added only while the selected status shows the time section. For example, a
        // status tag with isShowTime 0 leaves only comment, score, productId and status in the
        // map.
        if (!timeHidden) params.put("checkTime", checkTimeId);

        mLoading.setText(R.string.ing_submit);
        mLoading.setVisibility(View.VISIBLE);
        presenter.saveRemark(params);
    }

    @Override
    public void finish() {
        super.finish();
        playFinishSlideAnim();
    }

    @Override
    public void showLoading() {
        finish();
    }

    @Override
    public void showRemarkTag(RemarkTag remarkTag) {
        // A null mLoading means the views are already unbound, so a late callback does nothing.
        if (mLoading == null) return;

        mLoading.setVisibility(View.GONE);

        RadioButton rb;
        List<Tag> statusList = remarkTag.statusList;
        for (int i = 0, s = statusList.size(); i < s; i++) {
            final Tag tag = statusList.get(i);

            // Inflating with a null parent drops the root's layout params, so the height and
            // margin are set in code below.
            rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.remark_status, null);
            int dp30 = DensityUtil.dp2px(this, 30);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp30);

            // Each button is 30dp high, and every button but the last gets a 5dp right margin.
            // With three tags, the first two are spaced and the third is not.
            if (i < s - 1) {
                params.rightMargin = DensityUtil.dp2px(this, 5);
            }

            rb.setLayoutParams(params);
            rb.setText(tag.name);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps statusId and the time section's visibility in step, and that
                    // visibility decides whether submit adds checkTime.
                    statusId = tag.id;

                    if (tag.isShowTime == 1) {//1是展开，0是隐藏
                        mTimeCon.setVisibility(View.VISIBLE);
                        timeHidden = false;
                    } else {
                        timeHidden = true;
                        mTimeCon.setVisibility(View.GONE);
                    }
                }
            });
            mStatusRg.addView(rb);

            // The first button becomes the default, so a submit with no click uses the first
            // status. With an empty list, statusId stays 0 and timeHidden stays false.
            if (i == 0) {
                rb.setChecked(true);
                statusId = tag.id;
                timeHidden = tag.isShowTime != 1;
                mTimeCon.setVisibility(timeHidden ? View.GONE : View.VISIBLE);
            }
        }

        List<Tag> timeList = remarkTag.timeList;
        for (int i = 0, s = timeList.size(); i < s; i++) {
            final Tag tag = timeList.get(i);

            rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.remark_status, null);
            int dp30 = DensityUtil.dp2px(this, 30);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp30);

            if (i < s - 1) {
                params.rightMargin = DensityUtil.dp2px(this, 5);
            }

            rb.setLayoutParams(params);
            rb.setText(tag.name);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkTimeId = tag.id;
                }
            });
            mTimeRg.addView(rb);

            // The first time tag is preselected the same way, so checkTimeId is set even if no
            // time button is tapped.
            if (i == 0) {
                rb.setChecked(true);
                checkTimeId = tag.id;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_remark;
    }
}
