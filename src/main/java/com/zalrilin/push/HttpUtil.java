/*
 * Performs blocking HTTP GET and POST requests with the Apache client and keeps the body of the
 * latest response in one static field, which getResult returns. Callers read getResult right after
 * a request, because a later request from any thread overwrites it. init must run before any
 * request fails, since error messages are loaded from the resources of s_instance.
 */
package com.zalrilin.push;

import android.app.Activity;

import com.zalrilin.res.ResourceIds;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
    public static Activity s_instance;
    /**
     * Shared by all requests; holds either a response body or a localized error message.
     */
    private static String result;
    
    public static void init(Activity activity) {
        s_instance = activity;
    }
    
    /**
     * Returns the HTTP status, or 0 when the request throws. Only a 200 response or an exception
     * updates result; on any other status getResult still returns what an earlier call stored.
     */
    public static int doGet(String url) {
        int result_code = 0;
        HttpGet get = new HttpGet(url);
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse httpResponse = client.execute(get);
            result_code = httpResponse.getStatusLine().getStatusCode();
            if (result_code == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            }
        } catch (ClientProtocolException e) {
            result = s_instance.getApplicationContext().getString(ResourceIds.StringIds.client_protocol_error);
            e.printStackTrace();
        } catch (IOException e) {
            result = s_instance.getApplicationContext().getString(ResourceIds.StringIds.server_error);
            e.printStackTrace();
        }
        return result_code;
    }
    
    /**
     * Posts the form parameters; the response body or an error message is kept for {@link #getResult()}.
     *
     * @return always 0
     */
    public static int doPost( String url, List<NameValuePair> params) {
        int result_code = 0;
        HttpPost post = new HttpPost(url);
        HttpClient client = new DefaultHttpClient();
        try {
            // The form is URL-encoded as UTF-8 before sending.
            HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
            post.setEntity(entity);
            HttpResponse httpResponse = client.execute(post);
            result_code = httpResponse.getStatusLine().getStatusCode();
            if(result_code==HttpStatus.SC_OK){
                result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            }else{
                // A non-200 response leaves its status line, such as "HTTP/1.1 404 Not Found", as
                // the result.
                result = httpResponse.getStatusLine().toString();
            }
        } catch (UnsupportedEncodingException e) {
            result = s_instance.getApplicationContext().getString(ResourceIds.StringIds.coding_error);
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            result = s_instance.getApplicationContext().getString(ResourceIds.StringIds.client_protocol_error);
            e.printStackTrace();
        } catch (IOException e) {
            result = s_instance.getApplicationContext().getString(ResourceIds.StringIds.server_error);
            e.printStackTrace();
        }
        return 0;
    }

    public static String getResult(){
        return result;
    }
}
