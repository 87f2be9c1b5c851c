/*
 * Base class for one REST call. Subclasses supply the path, the form parameters or JSON body, and
 * the success and failure handlers. This class turns them into an OkHttp request aimed at
 * Service.WS_API_LIVE and a callback. The callback sorts replies by status code and forwards the
 * body or error to success, to failed or to the timeout listener.
 */
package com.norlezo.updater.rest.core;

import android.util.Log;

import com.norlezo.updater.api.Service;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class SMRequest {
    protected Request mOkHttpRequest;
    protected Callback mOkHttpCallback;
    protected SMTimeoutListener mTimeoutListener;

    public void setTimeoutListener(SMTimeoutListener timeoutListener) {
        this.mTimeoutListener = timeoutListener;
    }

    protected abstract String getPath();

    protected abstract Map<String, String> getParams();
    protected abstract String getJson();


    /**
     * Built on the first call and then cached. getOkHttpJsonRequest fills the same field, so
     * whichever getter runs first decides the body kind, and the other getter then returns that
     * cached request.
     */
    public Request getOkHttpRequest(){
        if(mOkHttpRequest == null){
            Map<String, String> params= getParams();
            mOkHttpRequest = createOkHttpRequest(getPath(), params);
        }
        return mOkHttpRequest;
    }

    public Request getOkHttpJsonRequest(){
        if(mOkHttpRequest == null){
            String json = getJson();
            mOkHttpRequest = createOkHttpJsonRequest(getPath(), json);
        }
        return mOkHttpRequest;
    }

    public Callback getOkHttpCallback(){
        if(mOkHttpCallback == null){
            mOkHttpCallback = new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    // Transport failures carry code -1, which no HTTP status uses.
                    failed(e, -1);
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    // Closing the response releases its connection.
                    try (response) {
                        final int code = response.code();
                        if (code == 200) {
                            // peekBody reads at most 1,000,000 bytes, so a longer body reaches
                            // success cut short.
                            String json = response.peekBody(1000000).string();
                            success(json, code);
                        }else if(code == 600){
                            // status 600 is ignored
                        }else{
                            // A 500 goes to the timeout listener when one is set. Otherwise it
                            // reaches failed with the HTTP reason phrase, like every other code
                            // but 200 and 600.
                            if (mTimeoutListener != null && code == 500){
                                mTimeoutListener.onTimeout(code);
                            }else{
                                failed(new IOException(response.message()), code);
                            }

                        }
                    }
                }
            };
        }
        return mOkHttpCallback;
    }

    protected static Request createOkHttpRequest(String pathname, Map<String, String> params){
        OkHttpRequestBuilder builder = new OkHttpRequestBuilder();
        // Any builder error is logged and null is returned, so a caller can receive a null
        // request.
        Request request = null;
        try {
            request = builder.buildRequest(Service.WS_API_LIVE,pathname, params);
        }catch(Exception e){
            Log.e("ERROR", e.getMessage());
        }
        return request;
    }

    protected static Request createOkHttpJsonRequest(String pathname, String json){
        OkHttpRequestBuilder builder = new OkHttpRequestBuilder();
        Request request = null;
        try {
            request = builder.buildJsonRequest(Service.WS_API_LIVE,pathname, json);
        }catch(Exception e){
            Log.e("ERROR", e.getMessage());
        }
        return request;
    }

    protected abstract void success(String response, int code);

    protected abstract void failed(IOException e, int code);
}
