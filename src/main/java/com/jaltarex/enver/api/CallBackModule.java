package com.jaltarex.enver.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 服务器返回 {"Status":"0","Data":…,"Message":…,"TotalCount":…}
 */
public class CallBackModule {
    private final String response;
    private final String status;
    private final String message;

    public CallBackModule(String response) {
        this.response = response;
        // Throws if the response is not a JSON object.
        JsonObject json = JsonParser.parseString(response).getAsJsonObject();
        status = text(json.get("Status"));
        message = text(json.get("Message"));
    }

    private static String text(JsonElement element) {
        // A missing or JSON-null field gives null. A number is returned as its string, so a
        // numeric 0 also becomes "0".
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    public boolean isSuccess() {
        // Null-safe: a missing Status counts as failure.
        return "0".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getResponse() {
        return response;
    }

    public <T> T toBean(Class<T> clazz) {
        // Parses the whole raw response again on each call.
        return new Gson().fromJson(response, clazz);
    }
}
