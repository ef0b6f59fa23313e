/*
 * Wraps either a JSON reply with isSucc, errCode, message, errMsg and data keys, or an outcome
 * built directly from a flag, a code and a message. The JSON constructor parses once, copies the
 * status fields into members and keeps the raw text so the parsed object can be rebuilt after
 * deserialization.
 */
package com.sydato.zhcc.model;

import android.text.TextUtils;

import com.sydato.zhcc.util.JsonUtils;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBase implements Serializable {
    /**
     * Transient, so serialization does not write it; readObject restores it from srcJson.
     */
    private transient JSONObject src;
    private String srcJson;
    private int errorCode;
    private String errorMsg;
    private boolean isOk;

    public ResponseBase(boolean isOk, int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.isOk = isOk;
    }

    /**
     * src must be assigned before getErrorDescription runs, because that method reads it.
     * Malformed text throws JSONException, a missing or non-numeric errCode gives -1, and a
     * missing isSucc gives false.
     */
    public ResponseBase(String json) throws JSONException {
        this.src = new JSONObject(json);
        this.srcJson = json;
        errorCode = src.optInt("errCode", -1);
        errorMsg = getErrorDescription();
        isOk = src.optBoolean("isSucc");
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Instances from the three-argument constructor have a null srcJson, so src stays null
        // after deserialization as well.
        if (srcJson != null) {
            try {
                src = new JSONObject(srcJson);
            } catch (JSONException e) {
                throw new InvalidObjectException(e.getMessage());
            }
        }
    }
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isOk() {
        return isOk;
    }

    /**
     * Returns "" when data is absent. On an instance whose src is null this throws
     * NullPointerException, which toString avoids by checking src first.
     */
    public String getData() {
        return src.optString("data");
    }

    public String getErrorDescription() {
        // Joins message and errMsg with a newline when both are non-empty, so "A" and "B" give
        // "A\nB". Either one alone gives just that text, and neither gives "".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(JsonUtils.optString(src, "message"))) {
            sb.append(JsonUtils.optString(src, "message"));
        }
        if (!TextUtils.isEmpty(JsonUtils.optString(src, "errMsg"))) {
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(JsonUtils.optString(src, "errMsg"));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "ResponseBase{" +
                "data=" + (src == null ? null : getData()) +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", isOk=" + isOk +
                '}';
    }
}
