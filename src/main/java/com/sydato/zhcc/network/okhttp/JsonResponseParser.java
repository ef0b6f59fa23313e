package com.sydato.zhcc.network.okhttp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydato.zhcc.model.ResponseBase;

import org.json.JSONException;

import java.util.List;

/**
 * How a response body becomes a result; it rides on the request as its tag. The shop API wraps
 * the result in the envelope {isSucc, errCode, message/errMsg, data}; a third-party API answers the
 * bare result.
 */
public class JsonResponseParser {

    private static final Gson GSON = new Gson();

    private final boolean isList;
    private final boolean isThirdParty;
    private final Class<?> dataClass;

    public JsonResponseParser(boolean isList, boolean isThirdParty, Class<?> dataClass) {
        this.isList = isList;
        this.isThirdParty = isThirdParty;
        this.dataClass = dataClass;
    }

    ResponseBase parseBase(String body) throws JSONException {
        return isThirdParty ? new ResponseBase(true, 0, null) : new ResponseBase(body);
    }

    /**
     * A String result is the data's text as is; others are read by Gson.
     */
    Object parseResult(String data) {
        if (isList) {
            return GSON.fromJson(data, TypeToken.getParameterized(List.class, dataClass).getType());
        }
        if (dataClass == String.class) {
            return data;
        }
        return GSON.fromJson(data, dataClass);
    }

    String data(String body, ResponseBase base) {
        return isThirdParty ? body : base.getData();
    }
}
