/*
 * Uploads one image file as a multipart form POST and reports the server's list of strings back on
 * the main thread. The request is tagged with a JSON parser, queued on the shared OkHttp client,
 * and the returned controller holds the call. Success, API errors, non-JSON bodies, HTTP failures
 * and I/O failures each end in a listener call posted to the main looper.
 */
package com.sydato.zhcc.network.apiv2;

import android.os.Handler;
import android.os.Looper;

import com.sydato.zhcc.network.Controller;
import com.sydato.zhcc.network.Response;
import com.sydato.zhcc.network.exception.ApiException;
import com.sydato.zhcc.network.exception.NetworkRequestError;
import com.sydato.zhcc.network.okhttp.JsonResponseBody;
import com.sydato.zhcc.network.okhttp.JsonResponseParser;
import com.sydato.zhcc.network.okhttp.OkHttp;
import com.sydato.zhcc.network.okhttp.OkHttpController;
import com.sydato.zhcc.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class UploadImageApi {

    private static final String url = "https://file.shop.example/upload/image";

    public static Controller uploadImage(File file, Response.Listener<List<String>> listener,
                                         Response.ErrorListener errorListener) {
        // OkHttp runs enqueue callbacks on its own worker threads; posting through this
        // main-looper handler makes both listeners run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // The media subtype is the text after the last dot, so "photo.jpg" gives "image/jpg"; a
        // name with no dot gives s = -1 and the whole name as subtype.
        int s = file.getName().lastIndexOf(".");
        String ends = file.getName().substring(s + 1);
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/" + ends), file);
        RequestBody body = new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), imageBody)
                .build();
        // The parser rides on the request as its tag; the response is only treated as parsed when
        // its body comes back as a JsonResponseBody.
        JsonResponseParser parser = new JsonResponseParser(true, false, String.class);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("token", "head")
                .post(body)
                .tag(parser)
                .build();
        OkHttpController controller = new OkHttpController();
        Call call = OkHttp.get().newCall(request);
        // The returned controller wraps this call, so the caller holds it as soon as this method
        // returns.
        controller.setCall(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> errorListener.onErrorResponse(NetworkRequestError.create(e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body instanceof JsonResponseBody) {
                        JsonResponseBody jsonResponseBody = (JsonResponseBody) body;
                        // An HTTP success can still carry an API-level failure, whose code and
                        // message are turned into an ApiException.
                        if (jsonResponseBody.getResponseBase().isOk()) {
                            handler.post(() -> listener.onResponse((List<String>) jsonResponseBody.getResult()));
                        } else {
                            handler.post(() -> errorListener.onErrorResponse(new ApiException(jsonResponseBody.getResponseBase().getErrorCode(),
                                    jsonResponseBody.getResponseBase().getErrorMsg())));
                        }
                    } else {
                        handler.post(() -> errorListener.onErrorResponse(
                                new NetworkRequestError("unknown response")));
                    }
                } else {
                    handler.post(() -> errorListener.onErrorResponse(new NetworkRequestError(response)));
                }
                // Logging runs after the listener dispatch and for any JSON body, including
                // unsuccessful responses.
                if (response.body() instanceof JsonResponseBody) {
                    JsonResponseBody jsonResponseBody = (JsonResponseBody) response.body();
                    List<String> strings = (List<String>) jsonResponseBody.getResult();
                    LogUtils.d("uploadImage#" + strings);
                }

            }
        });
        return controller;
    }
}
