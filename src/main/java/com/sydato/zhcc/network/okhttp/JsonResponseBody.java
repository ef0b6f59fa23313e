/*
 * Keeps the text together with the parsed envelope and result, so callers get parsed objects while
 * the raw text stays readable.
 */
package com.sydato.zhcc.network.okhttp;

import com.sydato.zhcc.model.ResponseBase;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * A response body already read and parsed by JsonInterceptor: the envelope and the result.
 */
public class JsonResponseBody extends ResponseBody {

    private final MediaType contentType;
    private final String text;
    private final ResponseBase responseBase;
    private final Object result;

    JsonResponseBody(MediaType contentType, String text, ResponseBase responseBase, Object result) {
        this.contentType = contentType;
        this.text = text;
        this.responseBase = responseBase;
        this.result = result;
    }

    public ResponseBase getResponseBase() {
        return responseBase;
    }

    /**
     * Null when the envelope reports a failure.
     */
    public Object getResult() {
        return result;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        // -1 declares the length unknown; the byte count of the text is not computed.
        return -1;
    }

    @Override
    public BufferedSource source() {
        // Each call wraps a fresh buffer over the text encoded as UTF-8, so the body can be read
        // more than once, whatever charset contentType names.
        return new Buffer().writeUtf8(text);
    }
}
