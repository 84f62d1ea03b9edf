/*
 * Insertion-ordered header map used for OkGo's common headers and for each request; Request.build
 * copies its entries in this order.
 */
package net.jalvinex.wansviewplus.support.core.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** Ordered request headers. */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        // Null keys or values are dropped; a repeated key keeps its first position but takes the
        // new value.
        if (key != null && value != null) headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) headersMap.putAll(headers.headersMap);
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public Map<String, String> getMap() {
        return headersMap;
    }
}
