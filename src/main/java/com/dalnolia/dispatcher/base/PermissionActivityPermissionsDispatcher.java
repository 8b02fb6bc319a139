/*
 * Gates four actions of PermissionActivity behind Android runtime permissions: location, media
 * selection (camera plus storage write), phone state and storage write. Each WithPermissionCheck
 * method runs its action at once when every permission is already held. Otherwise it hands the
 * activity a request object for its rationale UI, or asks the system directly under a fixed
 * request code. The activity must forward its permission result callback to
 * onRequestPermissionsResult, which maps the code back to the action or to a denied or never-ask
 * handler. Only the media path keeps static state, holding its arguments between the request and
 * the result.
 */
package com.dalnolia.dispatcher.base;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Static helpers only; the private constructor blocks instances.
 */
final class PermissionActivityPermissionsDispatcher {
    /**
     * Request codes 0 to 3 must stay distinct, because onRequestPermissionsResult routes on them
     * alone; a code outside these four matches no case and is ignored.
     */
    private static final int REQUEST_REQUESTLOCATION = 0;

    private static final String[] PERMISSION_REQUESTLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private static final int REQUEST_SHOWMEDIASELECT = 1;

    /**
     * Holds the media arguments while the system dialog is up, since the result callback carries
     * only the request code and grant results. It is static, so a second call before the result
     * overwrites the first and only the latest bundle and code are delivered.
     */
    private static GrantableRequest PENDING_SHOWMEDIASELECT;

    private static final String[] PERMISSION_SHOWMEDIASELECT = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_SHOWREADPHONE = 2;

    private static final String[] PERMISSION_SHOWREADPHONE = new String[]{"android.permission.READ_PHONE_STATE"};

    private static final int REQUEST_SHOWWRITESTORAGE = 3;

    private static final String[] PERMISSION_SHOWWRITESTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private PermissionActivityPermissionsDispatcher() {
    }

    /**
     * Checks in three steps: all granted runs the action, rationale needed passes a request object
     * to showRationaleForLocation, and anything else asks the system directly.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void requestLocationWithPermissionCheck(PermissionActivity<V, T> target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATION))
            target.requestLocation();
        else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION))
            target.showRationaleForLocation(new PermissionActivityRequestLocationPermissionRequest<>(target));
        else
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
    }

    /**
     * Unlike the other checks, this one must carry bundle and requestCode through to the grant, so
     * it stores them before asking.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void showMediaSelectWithPermissionCheck(PermissionActivity<V, T> target, Bundle bundle, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWMEDIASELECT))
            target.showMediaSelect(bundle, requestCode);
        else {
            // Stored before either branch, so the same pending object serves both the rationale UI
            // and the later result.
            PENDING_SHOWMEDIASELECT = new PermissionActivityShowMediaSelectPermissionRequest<>(target, bundle, requestCode);
            // The rationale receives the stored pending object itself; its proceed asks the system
            // with REQUEST_SHOWMEDIASELECT, and the result then runs grant on this same object.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT))
                target.showRationaleForMediaSelect(PENDING_SHOWMEDIASELECT);
            else
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
        }
    }

    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void showWriteStorageWithPermissionCheck(PermissionActivity<V, T> target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWWRITESTORAGE))
            target.showWriteStorage();
        else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE))
            target.showRationaleForWriteStorage(new PermissionActivityShowWriteStoragePermissionRequest<>(target));
        else
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
    }

    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void showReadPhoneWithPermissionCheck(PermissionActivity<V, T> target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWREADPHONE))
            target.showReadPhone();
        else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE))
            target.showRationaleForReadPhone(new PermissionActivityShowReadPhonePermissionRequest<>(target));
        else
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
    }

    /**
     * After a denial, shouldShowRequestPermissionRationale being false means the user chose not to
     * be asked again, so the never-ask handler runs; true means a plain denial. For example,
     * denying location once with the rationale still allowed calls showDeniedForLocation.
     */
    static <V extends AppBaseView, T extends AppBaseActivityPresenter<V>> void onRequestPermissionsResult(PermissionActivity<V, T> target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATION:
                // A grant reruns the action directly, because the location action needs no stored
                // arguments.
                if (PermissionUtils.verifyPermissions(grantResults))
                    target.requestLocation();
                else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATION))
                    target.showNeverAskForLocation();
                else
                    target.showDeniedForLocation();
                break;
            case REQUEST_SHOWMEDIASELECT:
                // A grant runs the stored request, which replays showMediaSelect with its saved
                // bundle and requestCode.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The null check covers a result that arrives with nothing pending, such as
                    // after the static field was already cleared.
                    if (PENDING_SHOWMEDIASELECT != null)
                        PENDING_SHOWMEDIASELECT.grant();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWMEDIASELECT))
                    target.showNeverAskForMediaSelect();
                else
                    target.showDeniedForMediaSelect();
                // Cleared on every outcome, so a stale bundle can never be replayed by a later
                // result.
                PENDING_SHOWMEDIASELECT = null;
                break;
            case REQUEST_SHOWREADPHONE:
                if (PermissionUtils.verifyPermissions(grantResults))
                    target.showReadPhone();
                else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWREADPHONE))
                    target.showNeverAskForReadPhone();
                else
                    target.showDeniedForReadPhone();
                break;
            case REQUEST_SHOWWRITESTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults))
                    target.showWriteStorage();
                else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWWRITESTORAGE))
                    target.showNeverAskForWriteStorage();
                else
                    target.showDeniedForWriteStorage();
                break;
        }
    }

    /**
     * Request object for the location rationale UI: proceed asks the system, cancel reports a
     * denial.
     */
    private static final class PermissionActivityRequestLocationPermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>>
            implements PermissionRequest {
        /**
         * The activity is held weakly so a rationale dialog holding this object does not keep it
         * alive; once it is collected, proceed and cancel do nothing.
         */
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        private PermissionActivityRequestLocationPermissionRequest(PermissionActivity<V, T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionActivity<V, T> target = weakTarget.get();
            // Returns silently when the activity has been collected, so nothing is requested for a
            // finished screen.
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION);
        }

        @Override
        public void cancel() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForLocation();
        }
    }

    /**
     * Also a GrantableRequest, so the result handler can finish the original call through grant
     * with the saved arguments.
     */
    private static final class PermissionActivityShowMediaSelectPermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>>
            implements GrantableRequest {
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        /**
         * The bundle and code are kept strongly, unlike the activity, and survive until
         * PENDING_SHOWMEDIASELECT is cleared.
         */
        private final Bundle bundle;

        private final int requestCode;

        private PermissionActivityShowMediaSelectPermissionRequest(PermissionActivity<V, T> target, Bundle bundle, int requestCode) {
            this.weakTarget = new WeakReference<>(target);
            this.bundle = bundle;
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWMEDIASELECT, REQUEST_SHOWMEDIASELECT);
        }

        @Override
        public void cancel() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForMediaSelect();
        }

        /**
         * Invoked from onRequestPermissionsResult after every media permission is granted, not by
         * the rationale UI.
         */
        @Override
        public void grant() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showMediaSelect(bundle, requestCode);
        }
    }

    /**
     * Same pattern as the location request, bound to the phone state permission and its denied
     * handler.
     */
    private static final class PermissionActivityShowReadPhonePermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>>
            implements PermissionRequest {
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        private PermissionActivityShowReadPhonePermissionRequest(PermissionActivity<V, T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWREADPHONE, REQUEST_SHOWREADPHONE);
        }

        @Override
        public void cancel() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForReadPhone();
        }
    }

    /**
     * Same pattern as the location request, bound to the storage write permission and its denied
     * handler.
     */
    private static final class PermissionActivityShowWriteStoragePermissionRequest<V extends AppBaseView, T extends AppBaseActivityPresenter<V>>
            implements PermissionRequest {
        private final WeakReference<PermissionActivity<V, T>> weakTarget;

        private PermissionActivityShowWriteStoragePermissionRequest(PermissionActivity<V, T> target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWWRITESTORAGE, REQUEST_SHOWWRITESTORAGE);
        }

        @Override
        public void cancel() {
            PermissionActivity<V, T> target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForWriteStorage();
        }
    }
}
