package com.cydero.ads.utils;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtils {
    /**
     * {"key":"value",...}; a null value becomes JSON null.
     */
    public static String toJsonString(Map<String, String> data) {
        return new JSONObject(data).toString();
    }
}
