/*
 * Unpacks a downloaded zip into the target directory once the download finishes. Only after every
 * entry is written does it save the init model's last version under Client_VERSION. Any
 * IOException stops the unpacking, skips the version save and goes to onFailed, which only logs.
 */
package com.solvivik.union.sdk.channelManager;

import com.solvivik.union.sdk.project_util.download.DownloadManager;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.SharePreferenceUtils;
import com.solvivik.union.sdk.service_manager.module_init.model.InitModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压下载的代码更新包并记录版本
 */
class DexDownloadListener implements DownloadManager.DownloadListener {

    private final ChannelManager channelManager;
    private final File file;
    private final File dir;
    private final InitModel initModel;

    DexDownloadListener(ChannelManager channelManager, File file, File dir, InitModel initModel) {
        this.channelManager = channelManager;
        this.file = file;
        this.dir = dir;
        this.initModel = initModel;
    }

    @Override
    public void onFinish() {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            ZipEntry entry;
            // Entries are copied 8192 bytes at a time. zip.read returns -1 at the end of the
            // current entry, not of the whole archive.
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // Directory entries are skipped, not created, so an entry inside a subfolder can
                // be written only if that folder already exists; otherwise FileOutputStream
                // throws.
                if (entry.isDirectory()) {
                    continue;
                }
                // An existing file with the same name is overwritten.
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            // Saved last, so an unpack that fails partway leaves the previous version recorded.
            SharePreferenceUtils.save(channelManager.activity, "Client_VERSION", initModel.getLastVer());
        } catch (IOException e) {
            onFailed(e.getMessage());
        }
    }

    @Override
    public void onFailed(String message) {
        LogUtils.e("ChannelManager", "update download failed: " + message);
    }
}
