/*
 * The Version arrives as a serializable argument and is read in onCreateView. A click on update
 * disables the button and enqueues an OkHttp download; the callback writes the body on OkHttp's
 * thread and posts the outcome to the main looper. There onDownloaded either hands the file to
 * Actions.installApk or re-enables the button after a failure. The dialog can be closed while the
 * download runs, which is why onDownloaded checks isAdded first.
 */
package com.dalnolia.dispatcher.moduel.update;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.dalnolia.dispatcher.R;
import com.dalnolia.dispatcher.bean.apibean.Version;
import com.dalnolia.dispatcher.network.HttpClient;
import com.dalnolia.dispatcher.util.Actions;
import com.dalnolia.dispatcher.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update dialog: the new version and what it brings. "update" downloads the APK into the
 * download folder and hands it to the installer; "later" closes the dialog, and a forced update
 * has no "later".
 */
public class UpdateFragment extends AppCompatDialogFragment {
    /**
     * Set in onCreateView; download and onDownloaded rely on it having been read before any click.
     */
    private Version mVersion;
    private TextView mUpdateView;

    public static UpdateFragment newInstance(Version version) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        args.putSerializable("version", version);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mVersion = (Version) getArguments().getSerializable("version");
        View view = inflater.inflate(R.layout.module_fragment_update, container, false);
        ((TextView) view.findViewById(R.id.tv_version)).setText("发现新版本 V" + mVersion.versionNew);
        // Each describe entry goes on its own line; a null list leaves the layout's own text.
        if (mVersion.describe != null) {
            ((TextView) view.findViewById(R.id.tv_describe)).setText(TextUtils.join("\n", mVersion.describe));
        }
        View laterView = view.findViewById(R.id.btn_later);
        // Only the button is hidden; the click listener below is still set on it.
        if (mVersion.type == Version.TYPE_FORCE_UPDATE) {
            laterView.setVisibility(View.GONE);
        }
        laterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mUpdateView = view.findViewById(R.id.btn_update);
        mUpdateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        return view;
    }

    private void download() {
        // Disabled until onDownloaded runs, so a second click cannot start a second download into
        // the same file.
        mUpdateView.setEnabled(false);
        mUpdateView.setText("下载中...");
        // The file name is the address's last path segment; see fileNameOf.
        final File file = new File(FileUtils.createDownloadDir(), fileNameOf(mVersion.url));
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(mVersion.url).build();
        HttpClient.getDefaultHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloaded(null);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean saved = false;
                if (response.isSuccessful()) {
                    // Streams 8 KB at a time straight to disk, so the APK is never held in memory
                    // whole; both streams close even when a write fails.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                        saved = true;
                    } catch (IOException e) {
                        // saved stays false: the dialog offers the download again
                    }
                }
                // Also closes a response that was not successful and whose body was never read.
                response.close();
                final File result = saved ? file : null;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloaded(result);
                    }
                });
            }
        });
    }

    private void onDownloaded(File file) {
        // The dialog may have been dismissed or its screen destroyed while downloading; then the
        // result is dropped.
        if (!isAdded()) {
            return;
        }
        if (file == null) {
            mUpdateView.setEnabled(true);
            mUpdateView.setText("立即更新");
            Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Actions.installApk(requireContext(), file.getAbsolutePath());
        // Allows state loss because the result can arrive after the host's state was saved.
        dismissAllowingStateLoss();
    }

    private static String fileNameOf(String url) {
        // Example: an address ending in /app/new.apk gives new.apk; one ending in a slash gives an
        // empty name, so update.apk; one with no slash is used whole, since lastIndexOf returns
        // -1.
        String name = url.substring(url.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? "update.apk" : name;
    }
}
