/*
 * Rewrites storage URLs to a mirror host chosen by brand, and records in a volatile flag that a
 * rewrite was requested.
 */
package app.util

import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import java.io.UnsupportedEncodingException

object UrlDomainReplacer {
    @Volatile @JvmStatic
    var domainReplaced = false

    @JvmStatic fun isDomainReplaced() = domainReplaced

    /**
     * 替换cdn域名
     */
    @JvmStatic fun replaceDomain(url: String): String {
        var newUrl = url
        // The flag turns true on the first call even if the URL contains no matching host.
        if (!domainReplaced) {
            domainReplaced = true
        }
        try {
            // OEM brands are checked before partner brands, and all other brands get the third
            // mirror. Every occurrence is replaced; a URL without the suffix comes back unchanged.
            if (ServiceConfig.isOemBrand()) {
                newUrl = newUrl.replace(".backblazeb2.com", ".mirror-a.example")
            } else {
                if (ServiceConfig.isPartnerBrand()) {
                    newUrl = newUrl.replace(".backblazeb2.com", ".mirror-b.example")
                } else {
                    newUrl = newUrl.replace(".backblazeb2.com", ".mirror-c.example")
                }
            }
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return newUrl
    }
}
