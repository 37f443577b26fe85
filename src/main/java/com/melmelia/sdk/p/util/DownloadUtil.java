package com.melmelia.sdk.p.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class DownloadUtil {
    /**
     * The file name of an .apk link, which a view intent can't open; "" for any other link.
     */
    public static String getApkName(String link) {
        String path = Uri.parse(link).getLastPathSegment();
        return path != null && path.endsWith(".apk") ? path : "";
    }

    /**
     * Downloads the .apk link into the public download folder.
     */
    public static void download(String link, Activity activity) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getApkName(link));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
