package com.zalrilin.lib;

import android.support.v4.content.FileProvider;

/**
 * The app's own FileProvider (authority "<package>.myprovider"), so installApk can hand the
 * installer a content:// uri.
 */
public class MyProvider extends FileProvider {
}
