/*
 * Holds four mutable, nullable strings, one per ad kind.
 */
package net.jalvinex.wansviewplus.support.core.bean

data class AdsShowBans( var startup: String?, var banner: String?, var nativeFeed: String?, var interstitial: String? )
