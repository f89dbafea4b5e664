/*
 * Verifies the user's identity in three stages: scanning both sides of an ID card, a liveness face
 * check, and a final certification submit. Each scan returns through onActivityResult and is
 * uploaded by the presenter, and showTip stores the returned URL in imageMap as frontImg or
 * backImg. Confirming the identify dialog asks the presenter for a liveness URL built from the
 * front image, and showUrl runs the SDK pre-detect and detect steps. A successful detect adds
 * token and faceData to imageMap, which loadFaceCertification then submits whole. While a request
 * runs, the loading view blocks every touch until a FaceView callback hides it.
 */
package com.lordevel.app.act.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.megvii.licensemanager.Manager;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.meglive_sdk.manager.MegLiveManager;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.bus.callback.LoggingSubscriber;
import com.lordevel.app.bus.holder.Tray;
import com.lordevel.app.data.UserManager;
import com.lordevel.app.dialog.CertificationDialog;
import com.lordevel.app.dialog.FaceIdentifyDialog;
import com.lordevel.app.model.FaceCertification;
import com.lordevel.app.presenter.FaceCertificationPresenter;
import com.lordevel.app.util.Logger;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.util.ToastUtil;
import com.lordevel.app.view.FaceView;
import com.lordevel.app.widget.LoadingView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

public class FaceIDCardAct extends BaseAct<FaceCertificationPresenter> implements FaceView {
    @Bind(R.id.face_positive)
    ImageView mPositive;
    @Bind(R.id.face_opposite)
    ImageView mOpposite;
    @Bind(R.id.face_identify)
    ImageView mIdentify;
    @Bind(R.id.face_go)
    TextView mGo;
    @Bind(R.id.face_loading)
    LoadingView mLoading;

    private FaceIdentifyDialog confirmDialog; // 确认身份证
    /**
     * Null until the first upload succeeds; after liveness it also holds token and faceData, and
     * the whole map is the certification payload.
     */
    private Map<String, Object> imageMap;
    /**
     * Side last requested by openScanner, 0 for front and anything else for back; showTip reads
     * this field, not the side the scanner returns, to pick the map key.
     */
    private int side;
    private MegLiveManager faceLiveness; // 人脸识别
    private CertificationDialog successDialog; // 人脸成功弹窗

    @Override
    protected void initData() {
        setToolbarTitle(R.string.certification_title);
        faceLiveness = MegLiveManager.getInstance();
        // Runs once per creation; a failed license only shows a toast and does not disable any
        // button.
        checkIdCardQuality();
    }

    // 识别过程中不可点击
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true swallows every touch while the loading view is shown, so no button fires
        // during an upload or submit; the null check covers calls after unbind has cleared the
        // field.
        if (mLoading != null && mLoading.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    // activity启动后调用
    private void checkIdCardQuality() {
        // Emits exactly one Boolean and completes; bindUntilEvent(DESTROY) drops the result if the
        // activity is destroyed first.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Registers the quality license manager with the license Manager, then requests a
                // license from the network keyed by the device UUID string; the cached-license
                // check below decides the emitted value.
                Manager detector = new Manager(FaceIDCardAct.this);
                com.megvii.idcardquality.IDCardQualityLicenseManager idCardQuality = new com.megvii.idcardquality.IDCardQualityLicenseManager(FaceIDCardAct.this);
                detector.registerLicenseManager(idCardQuality);

                String authCode = com.megvii.idcardlib.util.Util.getUUIDString(FaceIDCardAct.this);
                detector.takeLicenseFromNetwork(authCode);
                // 返回值大于0表示成功
                if (idCardQuality.checkCachedLicense() > 0) {
                    subscriber.onNext(true);
                } else {
                    subscriber.onNext(false);
                }
                subscriber.onCompleted();
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onSuccess(Object response) {
                        onQualityResult((Boolean) response);
                    }

                    public void onQualityResult(Boolean ready) {
                        // Only a false result is reported; success is silent.
                        if (!ready) {
                            ToastUtil.show(FaceIDCardAct.this, R.string.face_auth_failed);
                        }
                    }

                    // Empty because this check drives no loading indicator.
                    @Override
                    public void setLoading(boolean loading) {

                    }
                });
    }

    /**
     * Each button passes only its first click in every one-second window, so a quick double tap on
     * the front card opens one scanner, not two; bindToLifecycle ends the streams with the
     * activity.
     */
    @Override
    protected void bindListeners() {
        // 正面
        com.jakewharton.rxbinding.view.RxView.clicks(mPositive).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        // 0 asks for the front, 1 below for the back; the value is kept in side
                        // and also sent to the scanner as its side extra.
                        openScanner(0);
                    }
                });
        // 反面
        com.jakewharton.rxbinding.view.RxView.clicks(mOpposite).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        openScanner(1);
                    }
                });
        // 身份验证
        com.jakewharton.rxbinding.view.RxView.clicks(mIdentify).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        showSubmitConfirm();
                    }
                });
        // 提交
        com.jakewharton.rxbinding.view.RxView.clicks(mGo).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Void>() {
                    @Override
                    public void handle(Void aVoid) {
                        // Unlike identify, submit goes straight to the certification request, so
                        // it also needs the token that only a finished liveness run stores.
                        submitForIdentify();
                    }
                });
    }

    private void showSubmitConfirm() {
        // Both sides must be uploaded first; otherwise checkImagesReady has already shown a toast.
        if (!checkImagesReady()) return;
        // The dialog and its listener are built once and reused on later taps.
        if (confirmDialog != null) {
            confirmDialog.show();
            return;
        }
        confirmDialog = new FaceIdentifyDialog(this);
        confirmDialog.setListener(new FaceIdentifyDialog.OnKnowListener() {
            @Override
            public void onKnow() {
                // The view is shown before the request so touches stay blocked until showUrl or a
                // failure callback hides it.
                mLoading.setText(R.string.ing_submit);
                mLoading.setVisibility(View.VISIBLE);
                // 获取人脸识别需要的url
                presenter.getFaceCertificationUrl(imageMap.get("frontImg").toString());
            }
        });
        confirmDialog.show();
    }

    private boolean checkImagesReady() {
        // 检查是否拍照
        if (imageMap != null && imageMap.containsKey("frontImg")) {
            // Front present but back missing asks for the back; a null map or missing front asks
            // for the front, so the front is always requested first.
            if (!imageMap.containsKey("backImg")) {
                ToastUtil.show(this, R.string.face_opposite_toast);
                return false;
            }
        } else {
            ToastUtil.show(this, R.string.face_positive_toast);
            return false;
        }
        return true;
    }

    private void submitForIdentify() {
        if (!checkImagesReady()) return;
        // 检查是否验证身份证
        if (!imageMap.containsKey("token")) {
            ToastUtil.show(this, R.string.face_identify_toast);
            return;
        }
        // By now imageMap holds both URLs plus token and faceData, the same payload
        // submitWithFaceData sends.
        mLoading.setText(R.string.ing_submit);
        mLoading.setVisibility(View.VISIBLE);
        presenter.loadFaceCertification(imageMap);
    }

    @Override
    protected void initPresenter() {
        presenter = new FaceCertificationPresenter(this, this);
    }

    private void openScanner(final int side) {
        // Stored before the permission prompt because the upload result arrives later in showTip,
        // which has no other way to know the side.
        this.side = side;
        // Both camera and storage are requested together; denying either yields false and only a
        // toast.
        com.tbruyelle.rxpermissions.RxPermissions.getInstance(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(bindToLifecycle())
                .subscribe(new LoggingSubscriber<Boolean>() {
                    @Override
                    public void handle(Boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(FaceIDCardAct.this, IDCardScanActivity.class);
                            intent.putExtra("side", side);
                            intent.putExtra("isvertical", true);
                            // Request code 0 is the one onActivityResult matches.
                            startActivityForResult(intent, 0);
                        } else {
                            ToastUtil.show(FaceIDCardAct.this, R.string.main_per_camera_storage);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(requestCode + "; " + resultCode);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    // The side reported back by the scanner picks the preview image, defaulting to
                    // front.
                    int side = data.getIntExtra("side", 0);
                    byte[] images = data.getByteArrayExtra("idcardImg");

                    Bitmap bitmap = BitmapFactory.decodeByteArray(images, 0, images.length);
                    mLoading.setText(R.string.ing_upload);
                    mLoading.setVisibility(View.VISIBLE);

                    // The same bytes are decoded for the preview and uploaded; showTip stores the
                    // returned URL, while showLoading reports an upload failure.
                    presenter.uploadFaceImage(images);
                    if (side == 0) {
                        mPositive.setImageBitmap(bitmap);


                    } else {
                        mOpposite.setImageBitmap(bitmap);

                    }
                } else if (resultCode == 2) {
                    // Result code 2 from the scanner is passed on unchanged and the screen closes;
                    // any other non-OK result is ignored.
                    setResult(resultCode);
                    finish();
                }
                break;
        }
    }

    // 图片上传成功，按拍摄的面保存图片地址
    @Override
    public void showTip(String imageUrl) {
        mLoading.setVisibility(View.GONE);
        // Created lazily, which is why checkImagesReady treats a null map as a missing front
        // image.
        if (imageMap == null) {
            imageMap = new HashMap<>();
        }
        // Example: tapping the back card sets side to 1, so the URL is stored as backImg;
        // rescanning a side overwrites its earlier URL.
        if (side == 0) {
            imageMap.put("frontImg", imageUrl);
        } else {
            imageMap.put("backImg", imageUrl);
        }
    }

    /**
     * Shows the upload-failure toast and removes the loading view so the screen takes touches
     * again.
     */
    @Override
    public void showLoading() {
        ToastUtil.show(this, R.string.failure_upload);
        hideLoadingView();
    }

    /**
     * Shows the failure_token message and removes the loading view.
     */
    @Override
    public void hideLoading() {
        ToastUtil.show(this, R.string.failure_token);
        hideLoadingView();
    }

    /**
     * Shows the failure_identify message and removes the loading view.
     */
    @Override
    public void showRetry() {
        ToastUtil.show(this, R.string.failure_identify);
        hideLoadingView();
    }

    /**
     * Null-safe so it can run after unbind.
     */
    public void hideLoadingView() {
        if (mLoading != null)
            mLoading.setVisibility(View.GONE);
    }

    @Override
    public void showFaceResult(FaceCertification faceCertification) {
        hideLoadingView();
        // Code 0 is the only success; any other code shows the server's desc text and leaves the
        // screen open for another try.
        if (faceCertification.code == 0) {
            // 更新用户信息
            UserManager.getInstance().getUser().verified = 1;
            UserManager.getInstance().persist();

            // The user is marked verified and persisted before result 2 is set and Tray is posted;
            // 2 is also the code onActivityResult passes up from the scanner.
            setResult(2);
            // mine更新
            RxBus.getInstance().post(new Tray());

            // The dialog is created once; its confirm closes this screen.
            if (successDialog == null) successDialog = new CertificationDialog(this);
            successDialog.show();
            successDialog.setListener(new CertificationDialog.OnCertificationListener() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        } else {
            ToastUtil.show(this, faceCertification.desc);
        }
    }

    @Override
    public void showUrl(String url) {
        hideLoadingView();
        // Runs the SDK pre-detect against the URL from the presenter; only code 1000 continues
        // into the detect step, and any other code shows the SDK message.
        faceLiveness.preDetect(this, url, new com.megvii.meglive_sdk.listener.PreCallback() {
            @Override
            public void onPreFinish(String response, int code, String message) {
                if (code == 1000) {
                    verifyLiveness();
                } else {
                    ToastUtil.show(FaceIDCardAct.this, message);
                }
            }

            @Override
            public void onPreStart() {

            }
        });
    }

    private void verifyLiveness() {
        faceLiveness.startDetect(new com.megvii.meglive_sdk.listener.DetectCallback() {
            @Override
            public void onDetectFinish(String bestImage, int code, String message, final String faceData) {
                // On code 1000 the best image is stored as token and the face data beside it;
                // imageMap exists here because the identify flow required both uploads.
                if (code == 1000) {
                    imageMap.put("token", bestImage);
                    imageMap.put("faceData", faceData);

                    submitWithFaceData();
                } else {
                    ToastUtil.show(FaceIDCardAct.this, message);
                }
            }
        });
    }

    private void submitWithFaceData() {
        // Posted to the UI thread because it touches views and the presenter from inside an SDK
        // callback whose thread this code does not control.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoading.setText(R.string.ing_submit);
                mLoading.setVisibility(View.VISIBLE);
                presenter.loadFaceCertification(imageMap);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.face_card;
    }

    @Override
    public void finish() {
        // Plays the slide-out animation right after finishing.
        super.finish();
        playFinishSlideAnim();
    }
}
