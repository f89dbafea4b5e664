/*
 * Handles face certification for a FaceView in three separate calls: compress and upload a
 * captured image, fetch a face token for an image URL, and submit parameters for real-name
 * verification. Each request is built through ApiServiceFactory and passes through the shared
 * scheduler transformer. Each success is sent as result.data to a different view method. The
 * upload chain is bound with bindToLifecycle, while the other two end on DESTROY. No method in
 * this class passes a result on to the next step, so the order of the steps is left to the caller.
 */
package com.lordevel.app.presenter;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.lordevel.app.api.FaceAuthApi;
import com.lordevel.app.api.MiscApi;
import com.lordevel.app.bus.callback.HttpSubscriber;
import com.lordevel.app.model.FaceCertification;
import com.lordevel.app.model.HttpResult;
import com.lordevel.app.util.ApiServiceFactory;
import com.lordevel.app.util.ImageCompressor;
import com.lordevel.app.util.SchedulersUtils;
import com.lordevel.app.view.FaceView;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observable;
import rx.functions.Func1;

public class FaceCertificationPresenter extends BasePresenter<FaceView, RxAppCompatActivity> {

    public FaceCertificationPresenter(FaceView view, RxAppCompatActivity activity) {
        super(view, activity);
    }

    /**
     * Observable.just wraps the raw bytes, so compression and upload start only when subscribe is
     * reached. Unlike the other methods, this chain uses bindToLifecycle, so RxLifecycle ends it
     * at the event opposite to the one current at subscription; for example, subscribing after
     * onResume ends it at onPause.
     */
    public void uploadFaceImage(byte[] image) {
        Observable.just(image)
                .map(new Func1<byte[], File>() {
                    @Override
                    public File call(byte[] data) {
                        return ImageCompressor.compressImage(data);
                    }
                })
                .flatMap(new Func1<File, Observable<HttpResult<String>>>() {
                    @Override
                    public Observable<HttpResult<String>> call(File imageFile) {
                        if (imageFile == null)
                            return null;

                        // create RequestBody instance from file
                        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);

                        // MultipartBody.Part is used to send also the actual file name
                        MultipartBody.Part body = MultipartBody.Part.createFormData("imageFile", imageFile.getName(), requestFile);

                        // Only the compressed file is uploaded; the original byte array is never
                        // sent. The part uses the form field name imageFile.
                        return ApiServiceFactory.create(MiscApi.class).uploadFile(body);
                    }
                })
                .compose(activity.bindToLifecycle())
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<String>>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        // A null result is ignored, so showTip only receives data from a non-null
                        // HttpResult.
                        if (result == null)
                            return;

                        view.showTip(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {
                        if (show)
                            view.showLoading();
                    }
                });

    }

    /**
     * imageUrl goes to getFaceToken unchanged, and the returned string is passed to showUrl.
     */
    public void getFaceCertificationUrl(String imageUrl) {
        ApiServiceFactory.create(FaceAuthApi.class)
                .getFaceToken(imageUrl)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<String>>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        view.showUrl(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {
                        if (show)
                            view.hideLoading();
                    }
                });
    }

    /**
     * params goes to realNameVerify as given, and the FaceCertification in result.data goes to
     * showFaceResult.
     */
    public void loadFaceCertification(Map<String, Object> params) {
        ApiServiceFactory.create(FaceAuthApi.class)
                .realNameVerify(params)
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(SchedulersUtils.schedulersTransformer())
                .subscribe(new HttpSubscriber<HttpResult<FaceCertification>>() {
                    @Override
                    public void onSuccess(HttpResult<FaceCertification> result) {
                        view.showFaceResult(result.data);
                    }

                    @Override
                    public void setLoading(boolean show) {
                        if (show)
                            view.showRetry();
                    }
                });
    }
}
