/*
 * Resolves camera codes into playable media URLs through the media API, either live or for a time
 * range. Each query runs off the main thread, delivers on the main thread, and ends at the
 * activity's ON_DESTROY. A successful result goes to showVideoResult; a failed result or an error
 * goes to showError, which also closes the progress dialog.
 */
package com.dalnolia.dispatcher.moduel.video;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.dalnolia.dispatcher.bean.apibean.MediaResult;
import com.dalnolia.dispatcher.network.Api;
import com.dalnolia.dispatcher.network.ApiResult;
import com.dalnolia.dispatcher.network.body.MediaBody;
import com.dalnolia.dispatcher.util.ExceptionUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PreviewPresenter extends PreviewContract.IPreviewPresenter {

    public PreviewPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryRealVideoUrls(PreviewCondition condition) {
        // The live request sends only the camera codes. Any time range in the condition is left
        // out.
        MediaBody body = new MediaBody();
        body.cameraIndexCodes = condition.cameraIndexCodes;
        // Work runs on the io scheduler and results arrive on the main thread, so the view can be
        // updated directly. The buffer keeps items instead of dropping them under backpressure.
        Api.getMediaApi().getRealMediaWithCameraIndex(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<MediaResult>>>() {
                    @Override
                    public void accept(ApiResult<List<MediaResult>> result) throws Exception {
                        // A reply that arrives but reports failure is shown with the server's
                        // message. A transport or parse failure takes the Throwable path below.
                        if (result.isSuccess()) {
                            mView.showVideoResult(result.data);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ExceptionUtil turns the throwable into display text. showError shows a
                        // toast only if that text is non-empty.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryPlayBackUrls(PreviewCondition condition) {
        MediaBody body = new MediaBody();
        // Playback also sends the begin and end times. PreviewActivity sends the same pair again
        // as player headers.
        body.beginTime = condition.beginTime;
        body.endTime = condition.endTime;
        body.cameraIndexCodes = condition.cameraIndexCodes;
        Api.getMediaApi().getPlayBackMediaWithCameraIndex(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<MediaResult>>>() {
                    @Override
                    public void accept(ApiResult<List<MediaResult>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showVideoResult(result.data);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are handled the same way as in the live query, so the progress
                        // dialog always closes.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

}
