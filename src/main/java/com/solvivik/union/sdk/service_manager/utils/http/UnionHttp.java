/*
 * Runs one server request per instance. startRequest starts a new thread, run posts the form and
 * parses the JSON answer off the main thread, and then hands status, data and msg over on the main
 * thread. An IO or JSON failure becomes status -1 with a fixed message instead of reaching the
 * caller as an exception.
 */
package com.solvivik.union.sdk.service_manager.utils.http;

import com.solvivik.union.sdk.project_util.utils.ChannelConfig;
import com.solvivik.union.sdk.project_util.utils.LogUtils;
import com.solvivik.union.sdk.project_util.utils.thread.ThreadUtil;
import com.solvivik.union.sdk.service_manager.ApplicationCache;
import com.solvivik.union.sdk.service_manager.CallBackManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向联运服务器的单次请求：表单字段在后台POST到Union_URL + apiType，应答{"status","msg","data"}在主线程交给监听，没有监听时以apiType为action交给CallBackManager
 */
public class UnionHttp implements Runnable {

    public interface HttpListener {
        void onResult(int status, JSONObject data, String msg);
    }

    private final int apiType;
    private final HashMap<String, String> params;
    private final Map<String, String> headers;
    private final HttpListener listener;

    public UnionHttp(int apiType, HashMap<String, String> params, Map<String, String> headers, HttpListener listener) {
        this.apiType = apiType;
        // A null map becomes an empty one, so post can copy it without a check.
        this.params = params == null ? new HashMap<String, String>() : params;
        this.headers = headers;
        this.listener = listener;
    }

    public void startRequest() {
        // Each request gets its own thread named after its apiType, for example UnionHttp-1103.
        new Thread(this, "UnionHttp-" + apiType).start();
    }

    @Override
    public void run() {
        int status;
        JSONObject data = null;
        String msg;
        try {
            JSONObject answer = new JSONObject(post());
            // getInt throws when status is missing or not numeric, which sends the answer down the
            // failure path as -1.
            status = answer.getInt("status");
            msg = answer.optString("msg");
            // data stays null when the key is missing or its value is not a JSON object.
            data = answer.optJSONObject("data");
        } catch (IOException | JSONException e) {
            LogUtils.e("UnionHttp", apiType + " failed: " + e);
            status = -1;
            msg = "网络连接失败，请稍后重试";
        }
        // status and msg are assigned in both branches, so they are not effectively final and need
        // these copies for the anonymous Runnable.
        final int fStatus = status;
        final JSONObject fData = data;
        final String fMsg = msg;
        ThreadUtil.executeOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(fStatus, fData, fMsg);
                } else {
                    CallBackManager.getInstance().eventCallBack(apiType, fStatus, fData, fMsg);
                }
            }
        });
    }

    private String post() throws IOException {
        ChannelConfig config = ApplicationCache.getInstance().getmChannelConfig();
        // The params are copied before the common fields are added, so the caller's map is not
        // changed. A caller key named appId, sdkId or sdkVersion is overwritten.
        Map<String, String> form = new HashMap<>(params);
        form.put("appId", config.getString("Union_APPID"));
        form.put("sdkId", config.getString("Union_SDK_ID"));
        form.put("sdkVersion", config.getString("Union_SDK_VERSION"));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are URL-encoded and null values become empty, so {"userName":"a b"}
            // gives userName=a+b. Field order follows HashMap iteration, not insertion order.
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        // The apiType digits are appended directly to Union_URL, so the configured base must end
        // where the number belongs.
        HttpURLConnection connection = (HttpURLConnection) new URL(config.getString("Union_URL") + apiType).openConnection();
        // The limits are 10 s to connect and 15 s to read. A timeout throws IOException and
        // becomes status -1.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // For an HTTP status of 400 or more, getInputStream throws, so those answers also end as
        // -1. The finally block disconnects in either case.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                answer.write(buffer, 0, read);
            }
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
