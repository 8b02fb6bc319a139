/*
 * Gathers the UI actions the app triggers. It shows the update dialog, installs a downloaded APK,
 * and opens the agreement and privacy pages in the in-app browser. The update path always shows
 * the same non-cancelable UpdateFragment, while the install path chooses the URI style by SDK
 * level.
 */
package com.dalnolia.dispatcher.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dalnolia.dispatcher.base.AppBrowseActivity;
import com.dalnolia.dispatcher.bean.apibean.Version;
import com.dalnolia.dispatcher.moduel.update.UpdateFragment;

import java.io.File;

public class Actions {

    /**
     * 系统包名
     */
    private static final String PACKAGE_NAME_DOWNLOAD_MANAGER
            = "com.android.providers.downloads";

    /**
     * 显示版本更新提示
     *
     * @param activity
     * @param v
     */
    public static void updateTip(final AppCompatActivity activity, final Version v) {
        // The default is the non-forced path.
        updateTip(activity, v, false);
    }

    /**
     * 显示版本更新提示
     *
     * @param activity
     * @param v
     * @param isUpdate 是否强制更新
     */
    public static void updateTip(final AppCompatActivity activity, final Version v,
                                 final boolean isUpdate) {
        // Both branches show a non-cancelable UpdateFragment built from v. They differ only in the
        // fragment manager tag, "force" or "update".
        if (isUpdate) {
            showForceUpdate(activity, v, null);
        } else {
            showUpdate(activity, v, null);
        }
    }


    private static void showUpdate(final AppCompatActivity activity, final Version v,
                                   final String url) {
        UpdateFragment fragment = UpdateFragment.newInstance(v);
        fragment.setCancelable(false);
        fragment.show(activity.getSupportFragmentManager(), "update");
    }

    private static void showForceUpdate(final AppCompatActivity activity, final Version v,
                                        final String url) {
        UpdateFragment fragment = UpdateFragment.newInstance(v);
        fragment.setCancelable(false);
        fragment.show(activity.getSupportFragmentManager(), "force");
    }

    /**
     * 安装apk
     *
     * @param context  上下文
     * @param filePath 文件路径
     */
    public static void installApk(Context context, String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.dalnolia.dispatcher.fileProvider", new File(filePath));
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            // The early return on an empty path exists only in this pre-N branch.
            if (TextUtils.isEmpty(filePath)) return;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(
                    Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * Opens a fixed agreement page titled 用户服务协议. The key and value arguments are not read.
     */
    public static void goUserProtocol(Context context, String key, String value) {
        AppBrowseActivity.launch(context, "用户服务协议", "http://portal.example/agreement");
    }

    /**
     * Opens a fixed privacy page titled 隐私政策. The key and value arguments are not read.
     */
    public static void goUserPrivacy(Context context, String key, String value) {
        AppBrowseActivity.launch(context, "隐私政策", "http://portal.example/privacy");
    }
}
