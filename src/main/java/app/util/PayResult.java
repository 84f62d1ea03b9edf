/*
 * Reads three keys once in the constructor into final fields; a null map or a missing key leaves
 * that field null.
 */
package app.util;

import java.util.Map;

/** The payment SDK's result map: resultStatus ("9000" = paid), result and memo. */
public class PayResult {
    private final String resultStatus;
    private final String result;
    /**
     * memo has no getter and is visible only through toString.
     */
    private final String memo;

    public PayResult(Map<String, String> raw) {
        resultStatus = raw == null ? null : raw.get("resultStatus");
        result = raw == null ? null : raw.get("result");
        memo = raw == null ? null : raw.get("memo");
    }

    public String getResultStatus() { return resultStatus; }
    public String getResult() { return result; }

    @Override
    public String toString() {
        // A null field prints as the text null inside its braces, for example resultStatus={null}.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
