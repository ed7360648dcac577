/*
 * Immutable pair of a source URL string and the target file for DownloadManager.
 */
package com.solvivik.union.sdk.project_util.download.common;

import java.io.File;

public class DownloadBean {
    public final String url;
    public final File file;

    public DownloadBean(String url, File file) {
        this.url = url;
        this.file = file;
    }
}
