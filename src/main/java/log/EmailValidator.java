/*
 * Checks account input strings against fixed regular expressions; each check treats null as
 * invalid, and all but the password check trim surrounding whitespace first. Several public
 * aliases share one pattern each.
 */
package log;

import java.util.regex.Pattern;

/** Checks the account inputs: e-mail, phone number, account id (ally) and password. */
public class EmailValidator {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{5,20}$");
    private static final Pattern ALLY = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{3,31}$");
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])\\S{8,32}$");

    private static boolean ok(Pattern p, CharSequence s) { return s != null && p.matcher(s.toString().trim()).matches(); }

    public static boolean isValid(CharSequence s) { return ok(EMAIL, s); }
    public static boolean isValidEmail(CharSequence s) { return ok(EMAIL, s); }
    public static boolean isEmail(CharSequence s) { return ok(EMAIL, s); }
    public static boolean isPhone(CharSequence s) { return ok(PHONE, s); }
    public static boolean isPhoneNumber(CharSequence s) { return ok(PHONE, s); }
    /**
     * Rejects anything the e-mail pattern accepts, then requires a letter followed by 3 to 31
     * letters, digits or underscores, so 4 to 32 characters in all.
     */
    public static boolean isAlly(CharSequence s) { return !isEmail(s) && ok(ALLY, s); }
    /**
     * Unlike the other checks, the password is not trimmed, and \S{8,32} rejects any whitespace,
     * so "abc12345 " fails; at least one letter and one digit are required.
     */
    public static boolean isValidPassword(CharSequence s) { return s != null && PASSWORD.matcher(s).matches(); }
}
