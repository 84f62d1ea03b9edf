/*
 * Storage contract behind CookieJarImpl: save and load cookies per URL, or drop all of them.
 */
package net.jalvinex.wansviewplus.support.core.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Where cookies are kept between requests. */
public interface CookieStore {
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    List<Cookie> loadCookie(HttpUrl url);

    void removeAllCookie();
}
