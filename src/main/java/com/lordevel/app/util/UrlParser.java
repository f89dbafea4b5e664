package com.lordevel.app.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析网页里的 zlqb:// 链接，如 zlqb://productDetail?id=12
 */
public class UrlParser {

    /**
     * The part after "://" up to the path or query, e.g. "productDetail"; null when there is none.
     */
    public static String extractHost(String url) {
        return Uri.parse(url).getHost();
    }

    /**
     * The decoded query parameters; a name given twice keeps its first value.
     */
    public static Map<String, Object> parseQueryParams(String url) {
        Map<String, Object> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

}
