/*
 * Connects OkHttp's cookie hooks to a CookieStore: OkHttp hands the cookies from each reply to
 * saveFromResponse and asks loadForRequest for those to send, both keyed by the request URL, and
 * the store decides how they are kept.
 */
package net.jalvinex.wansviewplus.support.core.okgo.cookie;

import java.util.List;

import net.jalvinex.wansviewplus.support.core.okgo.cookie.store.CookieStore;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** OkHttp cookie jar backed by a CookieStore. */
public class CookieJarImpl implements CookieJar {
    private final CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookie(url);
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }
}
