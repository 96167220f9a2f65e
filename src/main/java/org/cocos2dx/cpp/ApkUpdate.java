/*
 * Downloads an apk on a background thread into the external storage root. Only after the whole
 * copy succeeds does it post the install step back to the main thread. Both public download
 * methods share download and installIntent. They differ in the file name, which is either the
 * URL's last path segment or the given name plus .apk. They also differ in how the installer
 * starts: as a new-task activity, or as a result request under key, which needs context to be an
 * Activity.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

// Downloads an apk to the external storage folder and hands it to the package installer.
public class ApkUpdate {
    public void ToDownLoadApk(final Context context, String apkUrl) {
        final File apk = new File(Environment.getExternalStorageDirectory(), Uri.parse(apkUrl).getLastPathSegment());
        download(apkUrl, apk, new Runnable() {
            public void run() {
                InstallApk(context, apk.getPath());
            }
        });
    }

    public void InstallApk(Context context, String fullApk) {
        Intent intent = installIntent(fullApk);
        // context need not be an Activity, and starting an activity from a non-activity context
        // needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // The installer's result comes back to the activity's onActivityResult under key.
    public void DownLoadApkWithName(final Context context, String apkname, final int key, String apkUrl) {
        final File apk = new File(Environment.getExternalStorageDirectory(), apkname + ".apk");
        download(apkUrl, apk, new Runnable() {
            public void run() {
                ((Activity) context).startActivityForResult(installIntent(apk.getPath()), key);
            }
        });
    }

    private static Intent installIntent(String fullApk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(fullApk)), "application/vnd.android.package-archive");
        return intent;
    }

    // Saves apkUrl to apk off the main thread, then runs install on the main thread.
    private static void download(final String apkUrl, final File apk, final Runnable install) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try {
                    InputStream in = new URL(apkUrl).openStream();
                    FileOutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks; read blocks until it has at least one byte or returns
                    // -1 at end of stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                    // The install is posted only when every read and write succeeded; any
                    // IOException, such as a 404 on the URL, skips it and only prints the stack
                    // trace.
                    main.post(install);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
