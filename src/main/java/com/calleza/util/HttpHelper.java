/*
 * Posts a body to a URL with a new OkHttpClient on each call and 35-second read and write
 * timeouts. It returns the response text, or "" on any exception. execute() blocks, so callers
 * must run it off the main thread.
 */
package com.calleza.util;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.concurrent.TimeUnit;

public class HttpHelper {

    public static String executeRequest(String url, RequestBody body){
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        builder.readTimeout(35000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(35000, TimeUnit.MILLISECONDS);
        OkHttpClient client=builder.build();
        Request.Builder b=new Request.Builder();
        b.url(url);
        b.post(body);
        Request request=b.build();
        try {

            return client.newCall(request).execute().body().string();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

}
