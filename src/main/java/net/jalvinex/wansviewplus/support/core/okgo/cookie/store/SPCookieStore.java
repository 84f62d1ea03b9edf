/*
 * Keeps one string set per host in a private preferences file and merges new cookies into the
 * stored ones; every method locks the store, and saveCookie reenters loadCookie under the same
 * lock.
 */
package net.jalvinex.wansviewplus.support.core.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** Cookies per host, kept in SharedPreferences as Set-Cookie lines; expired ones are dropped. */
public class SPCookieStore implements CookieStore {
    private final SharedPreferences sp;

    public SPCookieStore(Context context) {
        sp = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> all = loadCookie(url);
        for (Cookie c : cookies) {
            // Replacement is by name only, so a new cookie drops any stored one of that name for
            // the host whatever its path; within one list the last same-named cookie wins.
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).name().equals(c.name())) all.remove(i);
            }
            all.add(c);
        }
        Set<String> lines = new HashSet<>();
        // A cookie sent with a past expiry is left out, which removes it; OkHttp gives cookies
        // without an expiry a far-future expiresAt, so they stay.
        for (Cookie c : all) if (c.expiresAt() > System.currentTimeMillis()) lines.add(c.toString());
        sp.edit().putStringSet(url.host(), lines).apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (String line : sp.getStringSet(url.host(), new HashSet<>())) {
            Cookie c = Cookie.parse(url, line);
            if (c != null && c.expiresAt() > System.currentTimeMillis()) list.add(c);
        }
        return list;
    }

    @Override
    public synchronized void removeAllCookie() {
        sp.edit().clear().apply();
    }
}
