/*
 * Splits a raw payment result string into its resultStatus and result fields. A null string, or a
 * field that isn't found, leaves that field null.
 */
package com.brividor.utils.alipay;

/**
 * 解析支付宝返回的原始结果：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        resultStatus = getValue(raw, "resultStatus");
        result = getValue(raw, "result");
    }

    /**
     * The text between "key={" and the "}" that ends the field (followed by ";" or the end).
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start;
        if (raw.startsWith(prefix)) {
            start = prefix.length();
        } else {
            // The key matches only at the start or right after a ";", so the same text inside
            // another field's value is not taken.
            int i = raw.indexOf(";" + prefix);
            if (i < 0) {
                return null;
            }
            start = i + 1 + prefix.length();
        }
        // For "resultStatus={9000};result={}", the status starts at 14 and ends at the "};" at 18,
        // giving "9000". The last field has no "};", so the final "}" ends it.
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
