/*
 * Chooses the app's display language from a set of supported codes, applies it to Android resource
 * configurations, and keeps the choice in the "APP" preferences. getCurrentLanguage is the central
 * lookup. With LANGUAGE_AUTO on, which is the default, it derives a code from the device's system
 * locale; otherwise it returns the stored LANGUAGE value. buildConfiguration, createConfiguration
 * and every is* check depend on that result. setLanguage and refreshConfiguration push a
 * configuration into the context's resources and into MainApplication.updateLocale; setLanguage
 * also saves the code, posts a LanguageChangeEvent and refills the TimeUtils month and weekday
 * names. applyAutoLanguage reconciles the stored LANGUAGE_SYSTEM and LANGUAGE keys with the
 * context's locale before refreshing.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import event.LanguageChangeEvent;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

/**
 * 多语国际化 帮助类
 */

public class LocaleUtil {
    /**
     * Public, mutable set of the codes this class accepts; membership decides whether
     * saveSystemLanguage, applyAutoLanguage and getCurrentLanguage keep a code or fall back to
     * defaultLanguage. "zh_HK" is this class's own code for Hong Kong Chinese, so a two-letter
     * Locale.getLanguage() value never equals it.
     */
    public static Set<String> supportedLanguages = new HashSet<>();
    
    static {
        // Splitting on commas yields 16 codes, one for each language branch in buildConfiguration.
        supportedLanguages.addAll(Arrays.asList(("en,de,fr,it,ja,es,tr,zh,zh_HK,vi,pt,nl,ru,th,cs,id").split(",")));
    }

    /**
     * Fallback code used when a language is unsupported, when a preference is missing, or when the
     * application instance is not ready yet.
     */
    public static String defaultLanguage = "en";

    /**
     * Overwrites the shared static arrays in TimeUtils with strings from this context's resources,
     * so the names follow whatever locale those resources carry at call time; index 0 of
     * monthNames is January and index 11 is December.
     */
    private static void initDateStrings(Context context) {
        //星期和月份
        TimeUtils.monthNames[0] = context.getResources().getString(R.string.set_jan);
        TimeUtils.monthNames[1] = context.getResources().getString(R.string.set_feb);
        TimeUtils.monthNames[2] = context.getResources().getString(R.string.set_mar);
        TimeUtils.monthNames[3] = context.getResources().getString(R.string.set_apr);
        TimeUtils.monthNames[4] = context.getResources().getString(R.string.set_may);
        TimeUtils.monthNames[5] = context.getResources().getString(R.string.set_jun);
        TimeUtils.monthNames[6] = context.getResources().getString(R.string.set_jul);
        TimeUtils.monthNames[7] = context.getResources().getString(R.string.set_aug);
        TimeUtils.monthNames[8] = context.getResources().getString(R.string.set_sept);
        TimeUtils.monthNames[9] = context.getResources().getString(R.string.set_oct);
        TimeUtils.monthNames[10] = context.getResources().getString(R.string.set_nov);
        TimeUtils.monthNames[11] = context.getResources().getString(R.string.set_dec);

        // firstWeekdayNames run Sunday to Saturday, using the set_*_first string variants.
        TimeUtils.firstWeekdayNames[0] = context.getResources().getString(R.string.set_sunday_first);
        TimeUtils.firstWeekdayNames[1] = context.getResources().getString(R.string.set_monday_first);
        TimeUtils.firstWeekdayNames[2] = context.getResources().getString(R.string.set_tuesday_first);
        TimeUtils.firstWeekdayNames[3] = context.getResources().getString(R.string.set_wednesday_first);
        TimeUtils.firstWeekdayNames[4] = context.getResources().getString(R.string.set_thursday_first);
        TimeUtils.firstWeekdayNames[5] = context.getResources().getString(R.string.set_friday_first);
        TimeUtils.firstWeekdayNames[6] = context.getResources().getString(R.string.set_saturday_first);

        // The Monday-first table puts Sunday last, at index 6.
        TimeUtils.mondayFirstWeekdayNames[0] = context.getResources().getString(R.string.set_monday);
        TimeUtils.mondayFirstWeekdayNames[1] = context.getResources().getString(R.string.set_tuesday);
        TimeUtils.mondayFirstWeekdayNames[2] = context.getResources().getString(R.string.set_wednesday);
        TimeUtils.mondayFirstWeekdayNames[3] = context.getResources().getString(R.string.set_thursday);
        TimeUtils.mondayFirstWeekdayNames[4] = context.getResources().getString(R.string.set_friday);
        TimeUtils.mondayFirstWeekdayNames[5] = context.getResources().getString(R.string.set_saturday);
        TimeUtils.mondayFirstWeekdayNames[6] = context.getResources().getString(R.string.set_sunday);

        // The Sunday-first table has the same order as firstWeekdayNames but uses the plain
        // weekday strings.
        TimeUtils.sundayFirstWeekdayNames[0] = context.getResources().getString(R.string.set_sunday);
        TimeUtils.sundayFirstWeekdayNames[1] = context.getResources().getString(R.string.set_monday);
        TimeUtils.sundayFirstWeekdayNames[2] = context.getResources().getString(R.string.set_tuesday);
        TimeUtils.sundayFirstWeekdayNames[3] = context.getResources().getString(R.string.set_wednesday);
        TimeUtils.sundayFirstWeekdayNames[4] = context.getResources().getString(R.string.set_thursday);
        TimeUtils.sundayFirstWeekdayNames[5] = context.getResources().getString(R.string.set_friday);
        TimeUtils.sundayFirstWeekdayNames[6] = context.getResources().getString(R.string.set_saturday);
    }

    /**
     * Normalizes a device language and country into one of this class's codes and stores it under
     * LANGUAGE_SYSTEM, which applyAutoLanguage reads back. Examples: ("ko","KR") gives "en",
     * ("zh","TW") gives "zh", and ("zh","HK") gives "zh_HK".
     */
    public static void saveSystemLanguage(String language, String country) {
        String savedLang = language;
        if(!supportedLanguages.contains(language)){
            savedLang = defaultLanguage;
        }

        // Runs after the support check and overrides its result. The country match is
        // case-sensitive, so only an upper-case "HK" selects "zh_HK".
        if (TextUtils.equals(language, "zh") && TextUtils.equals(country, "HK")) {
            savedLang = "zh_HK";
        }

        savedLang = savedLang == null ? "zh-rHK" : savedLang;

        // Written through the same "APP" preference store that getCurrentLanguage and
        // applyAutoLanguage read.
        SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE_SYSTEM", savedLang);
    }

    /**
     * 包装context,internationalization
     */
    public static Context wrapContext(Context context) {
        //android 多语 处理
        return context.createConfigurationContext(createConfiguration(context));
    }

    /**
     * 设置语言
     */
    public static void setLanguage(String language, Context context) {
        // Builds a configuration for the explicit code and applies it to this context's resources
        // right away. LANGUAGE_AUTO is not changed here. While it stays true, getCurrentLanguage
        // keeps returning the system-derived code and ignores the LANGUAGE value saved below.
        Resources resources = context.getResources();
        Configuration configuration = buildConfiguration(context, language);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // Passes the same configuration to the application object so it receives the new locale as
        // well.
        MainApplication.getInstance().updateLocale(configuration);

        //保存部分
        SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", language);

        //语言变了
        EventBus.getDefault().post(new LanguageChangeEvent());
        // Runs after updateConfiguration, so the getString calls return text in the newly applied
        // language.
        initDateStrings(context);
    }

    /**
     * Reconciles the stored language with the locale this context currently carries, and
     * re-applies the configuration only when getCurrentLanguage disagrees with that locale.
     */
    public static void applyAutoLanguage(Context context) {
        // Reads the language from the context's own configuration, which can differ from the
        // device setting once the app has overridden it; getCurrentLanguage reads
        // Resources.getSystem() instead.
        String systemLang = LocaleUtil.getLocale(context).getLanguage();
        String appLanguage = MainApplication.getInstance().getLanguage2();

        // With a Hong Kong Chinese device in auto mode, getCurrentLanguage returns "zh_HK" while
        // the locale language is "zh", so the branch is entered on every call. When the two
        // strings match, nothing is saved or refreshed.
        if (!TextUtils.equals(getCurrentLanguage(), systemLang)) {
            if (TextUtils.equals(appLanguage, systemLang)) {
                // LANGUAGE_SYSTEM is rewritten only when MainApplication.getLanguage2() equals the
                // context's language.
                saveSystemLanguage(getLocale(context).getLanguage(), getLocale(context).getCountry());
            }

            // An unset LANGUAGE_AUTO counts as true.
            boolean autoLanguage = (Boolean) SPUtil.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_AUTO", true);
            if (autoLanguage) {
                // The chain below covers all 16 codes in supportedLanguages, so its net effect is
                // LANGUAGE = savedLang while that code is still in the set, and defaultLanguage
                // otherwise. A missing LANGUAGE_SYSTEM reads as "en".
                String savedLang = (String) SPUtil.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_SYSTEM", defaultLanguage);
                if (TextUtils.equals(savedLang, "fr") && supportedLanguages.contains("fr")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "fr");
                } else if (TextUtils.equals(savedLang, "de") && supportedLanguages.contains("de")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "de");
                } else if (TextUtils.equals(savedLang, "it") && supportedLanguages.contains("it")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "it");
                } else if (TextUtils.equals(savedLang, "ja") && supportedLanguages.contains("ja")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "ja");
                } else if (TextUtils.equals(savedLang, "es") && supportedLanguages.contains("es")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "es");
                } else if (TextUtils.equals(savedLang, "en") && supportedLanguages.contains("en")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "en");
                } else if (TextUtils.equals(savedLang, "zh") && supportedLanguages.contains("zh")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "zh");
                } else if (TextUtils.equals(savedLang, "tr") && supportedLanguages.contains("tr")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "tr");
                } else if (TextUtils.equals(savedLang, "zh_HK") && supportedLanguages.contains("zh_HK")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "zh_HK");
                } else if (TextUtils.equals(savedLang, "cs") && supportedLanguages.contains("cs")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "cs");
                } else if (TextUtils.equals(savedLang, "vi") && supportedLanguages.contains("vi")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "vi");
                } else if (TextUtils.equals(savedLang, "pt") && supportedLanguages.contains("pt")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "pt");
                } else if (TextUtils.equals(savedLang, "ru") && supportedLanguages.contains("ru")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "ru");
                } else if (TextUtils.equals(savedLang, "th") && supportedLanguages.contains("th")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "th");
                } else if (TextUtils.equals(savedLang, "nl") && supportedLanguages.contains("nl")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "nl");
                } else if (TextUtils.equals(savedLang, "id") && supportedLanguages.contains("id")) {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", "id");
                } else {
                    SPUtil.getInstance(MainApplication.getInstance(), "APP").put("LANGUAGE", defaultLanguage);
                }
            }
            // Runs whether or not auto mode is on. In manual mode it re-applies the stored
            // LANGUAGE through createConfiguration.
            refreshConfiguration(context);
        }
    }

    /**
     * 按当前语言生成配置
     */
    public static Configuration createConfiguration(Context context) {
        // An empty code tells buildConfiguration to fall back to getCurrentLanguage.
        return buildConfiguration(context, "");
    }

    //按指定语言生成配置,为空时使用当前语言
    public static Configuration buildConfiguration(Context context, String lang) {
        // The locale is set on the Configuration object returned by
        // getResources().getConfiguration(), and that same object is returned for callers to pass
        // to updateConfiguration or createConfigurationContext.
        Configuration configuration = context.getResources().getConfiguration();
        // Both null and "" select the current language.
        String language = TextUtils.isEmpty(lang) ? getCurrentLanguage() : lang;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale l = null;
            // The mapping pins a region for each code: "en" becomes en-US, "zh" becomes simplified
            // Chinese, "zh_HK" becomes zh-HK and "pt" becomes pt-PT.
            if (TextUtils.equals("en", language)) {
                l = new Locale("en", "US");
            } else if (TextUtils.equals("fr", language)) {
                l = Locale.FRANCE;
            } else if (TextUtils.equals("de", language)) {
                l = Locale.GERMANY;
            } else if (TextUtils.equals("it", language)) {
                l = Locale.ITALY;
            } else if (TextUtils.equals("ja", language)) {
                l = Locale.JAPAN;
            } else if (TextUtils.equals("es", language)) {
                l = new Locale("es", "ES");
            } else if (TextUtils.equals("zh", language)) {
                l = Locale.SIMPLIFIED_CHINESE;
            } else if (TextUtils.equals("tr", language)) {
                l = new Locale("tr", "TR");
            } else if (TextUtils.equals("zh_HK", language)) {
                l = new Locale("zh", "HK");
            } else if (TextUtils.equals("cs", language)) {
                l = new Locale("cs", "CZ");
            } else if (TextUtils.equals("vi", language)) {
                l = new Locale("vi", "VN");
            } else if (TextUtils.equals("pt", language)) {
                l = new Locale("pt", "PT");
            } else if (TextUtils.equals("ru", language)) {
                l = new Locale("ru", "RU");
            } else if (TextUtils.equals("th", language)) {
                l = new Locale("th", "TH");
            } else if (TextUtils.equals("nl", language)) {
                l = new Locale("nl", "NL");
            } else if (TextUtils.equals("id", language)) {
                l = new Locale("id", "ID");
            }

            // A one-entry list makes the mapped locale the only preferred locale for resource
            // lookup.
            LocaleList ll2 = new LocaleList(l);
            configuration.setLocales(ll2);
        } else {
            // Before API 24 the single locale field is set. An unrecognized code leaves
            // configuration.locale as it was.
            if (TextUtils.equals("en", language)) {
                configuration.locale = new Locale("en", "US");
            } else if (TextUtils.equals("fr", language)) {
                configuration.locale = Locale.FRANCE;
            } else if (TextUtils.equals("de", language)) {
                configuration.locale = Locale.GERMANY;
            } else if (TextUtils.equals("it", language)) {
                configuration.locale = Locale.ITALY;
            } else if (TextUtils.equals("ja", language)) {
                configuration.locale = Locale.JAPAN;
            } else if (TextUtils.equals("es", language)) {
                configuration.locale = new Locale("es", "ES");
            } else if (TextUtils.equals("zh", language)) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
            } else if (TextUtils.equals("tr", language)) {
                configuration.locale = new Locale("tr", "TR");
            } else if (TextUtils.equals("zh_HK", language)) {
                configuration.locale = new Locale("zh", "HK");
            } else if (TextUtils.equals("cs", language)) {
                configuration.locale = new Locale("cs", "CZ");
            } else if (TextUtils.equals("vi", language)) {
                configuration.locale = new Locale("vi", "VN");
            } else if (TextUtils.equals("pt", language)) {
                configuration.locale = new Locale("pt", "PT");
            } else if (TextUtils.equals("ru", language)) {
                configuration.locale = new Locale("ru", "RU");
            } else if (TextUtils.equals("th", language)) {
                configuration.locale = new Locale("th", "TH");
            } else if (TextUtils.equals("nl", language)) {
                configuration.locale = new Locale("nl", "NL");
            } else if (TextUtils.equals("id", language)) {
                configuration.locale = new Locale("id", "ID");
            }
        }
        return configuration;
    }

    public static String getCountryCode() {
        // Country of the JVM default locale, or an empty string when that locale has no country;
        // formatting with "%s" returns the same text.
        return String.format("%s", Locale.getDefault().getCountry());
    }

    public static Locale getLocale(Context context) {
        // First entry of the context's locale list, which is its primary locale.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                context.getResources().getConfiguration().getLocales().get(0) :
                context.getResources().getConfiguration().locale;
    }

    public static Locale getSystemLocale() {
        // System resources carry the device's own settings, not the per-app overrides applied
        // through updateConfiguration in this class.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Resources.getSystem().getConfiguration().getLocales().get(0) : Resources.getSystem().getConfiguration().locale;
    }

    public static String getLanguage() {
        // Same result as getCurrentLanguage.
        return getCurrentLanguage();
    }

    /**
     * 获取语言种类 zh,en等
     */
    public static String getCurrentLanguage() {
        // Without an application instance and context the preferences cannot be read, so "en" is
        // returned.
        if (MainApplication.getInstance() == null || MainApplication.getInstance().context == null) {
            return defaultLanguage;
        }

        boolean autoLanguage = (Boolean) SPUtil.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE_AUTO", true);
        if (autoLanguage) {
            // In auto mode the code is derived fresh from the device locale on every call.
            String systemLanguage = getSystemLocale().getLanguage();
            String country = getSystemLocale().getCountry();

            // Only the language part is checked here, so a device set to fr-CA gives "fr" and a
            // device set to Korean gives "en".
            if (supportedLanguages.contains(systemLanguage)) {
                // Chinese is split by country, ignoring case: HK gives "zh_HK", CN gives "zh", and
                // any other country, such as TW, or no country, gives defaultLanguage.
                if (TextUtils.equals(systemLanguage.toLowerCase(), "zh")) {
                    if (TextUtils.equals(country.toLowerCase(), "hk")) {
                        systemLanguage = "zh_HK";
                    } else if (TextUtils.equals(country.toLowerCase(), "cn")) {
                        systemLanguage = "zh";
                    } else {
                        systemLanguage = defaultLanguage;
                    }
                }
                return systemLanguage;
            } else {
                return defaultLanguage;
            }
        }

        // Manual mode returns the saved LANGUAGE, or "en" if nothing has been saved.
        return (String) SPUtil.getInstance(MainApplication.getInstance(), "APP").get("LANGUAGE", defaultLanguage);
    }

    /**
     * Maps the app's country from getCountry2 to a region code checked against the languags
     * string: empty input gives "US", a country found in languags gives that country in upper
     * case, and anything else gives "O1".
     */
    public static String getRegionCode(String languags) {
        if (TextUtils.isEmpty(languags)) return "US";
        String country = MainApplication.getInstance().getCountry2();

        // HK, TW and MO are folded into "CN" before the lookup. Example: country "HK" with
        // languags "CN,US" returns "CN".
        if (country.toUpperCase().equals("CN") || country.toUpperCase().equals("HK") || country.toUpperCase().equals("TW") || country.toUpperCase().equals("MO")) {
            country = "CN";
        }

        // This is a case-sensitive substring test made before upper-casing. With country "us" and
        // languags "US,DE" it finds no match, so "O1" is returned.
        if (languags.contains(country)) {
            return country.toUpperCase();
        }
        return "O1";
    }

    /**
     * Re-applies the current language to the context's resources and to the application without
     * saving it, posting an event or refreshing the TimeUtils names.
     */
    public static void refreshConfiguration(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = createConfiguration(context);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        MainApplication.getInstance().updateLocale(configuration);
    }

    /**
     * 是否中文简体
     */
    public static boolean isChinese() {
        // True only for "zh". Hong Kong Chinese ("zh_HK") is reported by isTraditionalChinese
        // instead. Each is* call re-reads the preferences through getCurrentLanguage.
        return "zh".equals(getCurrentLanguage());
    }

    /**
     * 是否中文繁体
     */
    public static boolean isTraditionalChinese() {
        // Matches only the "zh_HK" code that getCurrentLanguage produces for a Chinese system
        // locale with country HK, or that was stored in manual mode.
        return "zh_HK".equals(getCurrentLanguage());
    }

    /**
     * 是否捷克语
     */
    public static boolean isCzech() {
        return "cs".equals(getCurrentLanguage());
    }

    /**
     * 是否荷兰语
     */
    public static boolean isDutch() {
        return "nl".equals(getCurrentLanguage());
    }

    /**
     * 是否英文
     */
    public static boolean isEnglish() {
        return "en".equals(getCurrentLanguage());
    }

    /**
     * 是否法语
     */
    public static boolean isFrench() {
        return "fr".equals(getCurrentLanguage());
    }

    /**
     * 是否德语
     */
    public static boolean isGerman() {
        return "de".equals(getCurrentLanguage());
    }

    /**
     * 是否印尼语
     */
    public static boolean isIndonesian() {
        return "id".equals(getCurrentLanguage());
    }

    /**
     * 是否意大利语
     */
    public static boolean isItalian() {
        return "it".equals(getCurrentLanguage());
    }

    /**
     * 是否日语
     */
    public static boolean isJapanese() {
        return "ja".equals(getCurrentLanguage());
    }

    /**
     * 是否葡萄牙语
     */
    public static boolean isPortuguese() {
        return "pt".equals(getCurrentLanguage());
    }

    /**
     * 是否俄语
     */
    public static boolean isRussian() {
        return "ru".equals(getCurrentLanguage());
    }

    /**
     * 是否西班牙语
     */
    public static boolean isSpanish() {
        return "es".equals(getCurrentLanguage());
    }

    /**
     * 是否泰语
     */
    public static boolean isThai() {
        return "th".equals(getCurrentLanguage());
    }

    /**
     * 是否土耳其语
     */
    public static boolean isTurkish() {
        return "tr".equals(getCurrentLanguage());
    }

    /**
     * 是否越南语
     */
    public static boolean isVietnamese() {
        return "vi".equals(getCurrentLanguage());
    }

}
