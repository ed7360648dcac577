/*
 * Copies the content of one URL into a file, starting a new thread for each start call, then
 * reports the outcome on the main thread. The stream is copied in 8 KB chunks until end of stream.
 * Any exception ends the copy and sends its message to onFailed; otherwise onFinish is called.
 */
package com.solvivik.union.sdk.project_util.download;

import android.content.Context;

import com.solvivik.union.sdk.project_util.download.common.DownloadBean;
import com.solvivik.union.sdk.project_util.utils.thread.ThreadUtil;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 在后台线程下载单个文件，在主线程回调
 */
public class DownloadManager {

    public interface DownloadListener {
        void onFinish();

        void onFailed(String message);
    }

    public DownloadManager(Context context) {
    }

    public void start(final DownloadBean bean, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                // Both streams are closed by try-with-resources, also on failure. FileOutputStream
                // replaces any existing file at bean.file.
                try (InputStream in = new URL(bean.url).openStream();
                     OutputStream out = new FileOutputStream(bean.file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null". A failure
                    // therefore never looks like success, which is signalled only by a null
                    // message.
                    error = String.valueOf(e.getMessage());
                }
                // Copied into a final local so the main-thread runnable can capture it.
                final String message = error;
                ThreadUtil.executeOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            listener.onFinish();
                        } else {
                            listener.onFailed(message);
                        }
                    }
                });
            }
        }).start();
    }
}
