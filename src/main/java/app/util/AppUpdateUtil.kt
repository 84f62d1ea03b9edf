/*
 * Sends the user to a store page for this app and decides whether an update is offered. Both store
 * jumps branch on the region and brand flags. In the domestic case they look for a site whose
 * urlType equals the lowercased device brand, then try each matching store package that is
 * installed, and otherwise open a web page. Everywhere else they use the Google Play package or
 * its web page. Update checks take the entry whose os is "android" and compare its versionName
 * with the installed one through compareVersionNames, and checkUpgrade turns that result into a
 * level of 0, 4 or 9.
 */
package app.util

import android.content.Context
import util.ToastUtil
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import log.Logger2
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.bean.start.AppVersionBean

object AppUpdateUtil {

    fun jumpToAppStore(context: Context) {
        // The domestic path needs both the region check and one of the three brand flags; every
        // other combination takes the Google Play branch.
        if (ServiceConfig.isChina() && (ServiceConfig.isHomeBrand() || ServiceConfig.isCloudBrand() || ServiceConfig.isIpcVip())) {
            val systemBrand = android.os.Build.BRAND.lowercase()
            // Version data comes from the application object. If it is not loaded yet, version and
            // site are null and the code falls through to the web page below.
            val version = MainApplication.getInstance().appVersion?.apps?.firstOrNull {
                TextUtils.equals("android", it.os)
            }
            version?.appWebSites?.firstOrNull {
                TextUtils.equals(systemBrand, it.urlType)
            }?.let { site ->
                appStorePackages[site.urlType]?.forEach { pkg ->
                    if (isPackageInstalled(context, pkg)) {
                        try {
                            return openInAppStore(context, pkg)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Reached when no site matches the brand, the brand has no entry in appStorePackages,
            // or none of its listed stores is installed.
            openUrl(context, "https://a.app.qq.com/o/simple.jsp?pkgname=net.jalvinex.tscloud")
        } else {
            val pkg = appStorePackages["google"]!!.first()
            if (isPackageInstalled(context, pkg)) {
                return openInAppStore(context, pkg)
            } else {
                openUrl(context, "https://play.google.com/store/apps/details?id=net.jalvinex.tscloud")
            }
        }
    }

    // ── AppStore配置 ──────────────────────────────

    private val appStorePackages = mapOf(
        "google" to listOf("com.android.vending"),
        "huawei" to listOf("com.huawei.appmarket"),
        "xiaomi" to listOf("com.xiaomi.market"),
        "tencent" to listOf("com.tencent.android.qqdownloader"),
        "oppo" to listOf("com.oppo.market", "com.heytap.market"),
        "vivo" to listOf("com.bbk.appstore"),
        "honor" to listOf("com.huawei.appmarket"), // 荣耀也用华为市场
    )

    /**
     * Scans the whole installed-package list on each call. Any exception from the package manager
     * yields false instead of propagating.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getInstalledPackages(0).any {
                TextUtils.equals(it.packageName, packageName)
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The market URI always names this app. Setting the package pins the intent to the chosen
     * store, so no other market can handle it.
     */
    private fun openInAppStore(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("market://details?id=net.jalvinex.tscloud")
            `package` = packageName
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // Fallback to Website
            if (ServiceConfig.isChina() && (ServiceConfig.isHomeBrand() || ServiceConfig.isCloudBrand() || ServiceConfig.isIpcVip())) {
                openUrl(context, "https://a.app.qq.com/o/simple.jsp?pkgname=net.jalvinex.tscloud")
            } else {
                openUrl(context, "https://play.google.com/store/apps/details?id=net.jalvinex.tscloud")
            }
        }
    }

    /**
     * A failure to start the viewer, such as no app handling the URI, is logged and shown as the
     * generic error toast, so callers never see an exception.
     */
    private fun openUrl(context: Context, url: String) {
        try {
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }.also {
                context.startActivity(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show(R.string.common_error)
        }
    }

    /**
     * The mask keeps the low 32 bits of longVersionCode, where versionCode lives; the high bits
     * carry versionCodeMajor. If the package lookup fails, the result is Int.MAX_VALUE.
     */
    fun getVersionCode(context: Context): Int {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                (packageInfo.longVersionCode and 0x00000000ffffffffL).toInt()
            } else {
                packageInfo.versionCode
            }
        } catch (e: Exception) {
            Int.MAX_VALUE
        }
    }

    /**
     * A missing versionName or a failed lookup gives "", which compareVersionNames treats as one
     * empty part.
     */
    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun hasNewVersion(context: Context): Boolean {
        // Returns false when no version data is loaded or when it has no "android" entry.
        val apps = MainApplication.getInstance().appVersion?.apps ?: return false
        val version =
            apps.firstOrNull { TextUtils.equals("android", it.os) } ?: return false
        // Dot-separated parts are compared numerically when both are numbers, else as text.
        return compareVersionNames(version.versionName, getVersionName(context)) > 0
    }

    /**
     * A positive result means a is newer. For "1.10" vs "1.9", 10 and 9 are compared as numbers,
     * so the result is positive. For "1.2.0" vs "1.2", "0" is paired with "" and compared as text;
     * "" sorts first, so "1.2.0" counts as newer.
     */
    private fun compareVersionNames(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val x = pa.getOrElse(i) { "" }
            val y = pb.getOrElse(i) { "" }
            val nx = x.toLongOrNull()
            val ny = y.toLongOrNull()
            val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
            if (c != 0) return c
        }
        return 0
    }

    fun checkUpgrade(
        context: Context,
        info: AppVersionBean?
    ): Pair<Int, AppVersionBean.Version?> {
        // 0 means no update, 4 an optional one and 9 a forced one. item is returned even when no
        // update is needed, so callers can still read its fields.
        var isNeedUpdate = 0
        var item: AppVersionBean.Version? = null
        try {
            val version = info?.apps?.firstOrNull { TextUtils.equals("android", it.os) }
            if (version != null) {
                item = version
                val curVersionName = getVersionName(context)
                Logger2.debug(
                    "VersionLog", ("\n" +
                            "                     cur:$curVersionName\n" +
                            "                     new:${item!!.versionName}\n" +
                            "                     must:${item!!.priority}\n" +
                            "                     ").trimIndent()
                )
                // Priorities other than "9" and "4" give 0 even when the remote name is newer.
                if (compareVersionNames(item!!.versionName, curVersionName) > 0) {
                    isNeedUpdate = when (item!!.priority) {
                        "9" -> 9
                        "4" -> {
                            // Builds a date from the first six characters before the first dot, so
                            // "240315.2" gives "20240315". If that part is shorter than six
                            // characters, this throws; the catch below logs it and the level stays
                            // 0.
                            val curDate = "20" + curVersionName.substringBefore(".").substring(0..5)
                            val releaseDate = item!!.releaseDate
                            val daysGap = TimeUtils.daysBetween(curDate, releaseDate)
                            // The upgrade is optional only while the day gap stays under
                            // mustUpgradeBeforeDays and the current name is not listed in
                            // mustUpgradeVersions; in every other case it is forced.
                            if (daysGap < item!!.mustUpgradeBeforeDays && !item!!.mustUpgradeVersions.contains(
                                    curVersionName
                                )
                            ) {
                                // 普通升级
                                4
                            } else {
                                // 强制升级
                                9
                            }
                        }
                        else -> 0
                    }
                }
            }
        } catch (e: Exception) {
            // isNeedUpdate is assigned only after the when finishes, so any exception returns
            // level 0 together with whatever item was already found.
            e.printStackTrace()
        }
        Logger2.debug("VersionLog", "isNeedUpdate:" + isNeedUpdate)
        return Pair(isNeedUpdate, item)
    }

    /**
     * 跳转到指定版本的应用商店
     */
    fun jumpToAppStoreForVersion(context: Context, versionBean: AppVersionBean.Version) {
        // 国内版走应用商店逻辑
        if (ServiceConfig.isChina() && (ServiceConfig.isHomeBrand() || ServiceConfig.isCloudBrand() || ServiceConfig.isIpcVip())) {
            val systemBrand = android.os.Build.BRAND.lowercase()
            // Unlike jumpToAppStore, the sites come from the given version rather than from the
            // application's cached data.
            val site = versionBean.appWebSites
                .firstOrNull { TextUtils.equals(systemBrand, it.urlType) }
            if (site != null) {
                appStorePackages[site.urlType]?.forEach { pkg ->
                    if (isPackageInstalled(context, pkg)) {
                        try {
                            openInAppStore(context, pkg)
                            // openInAppStore falls back to a web page by itself on failure, so the
                            // first installed store always ends the method.
                            return
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // 品牌商店都未安装，fallback腾讯
                openUrl(context, "https://a.app.qq.com/o/simple.jsp?pkgname=net.jalvinex.tscloud")
                return
            }
            // 未找到品牌匹配，fallback腾讯
            val tencentPkg = appStorePackages["tencent"]!!.first()
            if (isPackageInstalled(context, tencentPkg)) {
                openInAppStore(context, tencentPkg)
            } else {
                openUrl(context, "https://a.app.qq.com/o/simple.jsp?pkgname=net.jalvinex.tscloud")
            }
        } else {
            // 海外版走Google Play
            val pkg = appStorePackages["google"]!!.first()
            if (isPackageInstalled(context, pkg)) {
                openInAppStore(context, pkg)
            } else {
                openUrl(
                    context,
                    "https://play.google.com/store/apps/details?id=net.jalvinex.tscloud"
                )
            }
        }
    }
}
