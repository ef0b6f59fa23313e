/*
 * Encodes JSON text to UTF-8 bytes once, so the declared length and the bytes written always
 * agree.
 */
package com.sydato.zhcc.network.okhttp;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;
import okio.BufferedSink;

/**
 * A JSON request body; null sends an empty body.
 */
public class JsonRequestBody extends RequestBody {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Length is counted in bytes, not characters: one Chinese character counts as 3.
     */
    private final byte[] content;

    private JsonRequestBody(String json) {
        // A null json gives the zero-length array, so contentLength returns 0 and nothing is
        // written.
        this.content = json == null ? Util.EMPTY_BYTE_ARRAY : json.getBytes(UTF_8);
    }

    public static JsonRequestBody create(@Nullable String json) {
        return new JsonRequestBody(json);
    }

    @Override
    public MediaType contentType() {
        return JSON;
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The stored bytes are written whole on each call, so the same body can be written again.
        sink.write(content);
    }
}
