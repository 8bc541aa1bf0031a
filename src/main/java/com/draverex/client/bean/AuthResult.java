/*
 * Turns the Map from an Alipay authorization call into three strings. resultStatus is copied as
 * is. The "result" string is split on "&" into key=value pairs, and only result_code and auth_code
 * are kept. A field stays null when the map, the result string or its pair is missing.
 */
package com.draverex.client.bean;

import java.util.Map;

/**
 * 支付宝授权结果（AuthTask.authV2 返回的 Map）。result 为 key="value"&key="value" 形式，
 * 从中取出 result_code 和 auth_code；resultStatus 为 "9000" 且 result_code 为 "200" 表示授权成功。
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets 是否去掉值两边的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        // With result_code="200"&auth_code="ab" and removeBrackets true, this gives resultCode 200
        // and authCode ab; with false the quotes stay. A value containing "&" is cut at that
        // point.
        for (String pair : result.split("&")) {
            // Only the first "=" splits, so a value may itself contain "="; a pair without "=" is
            // skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // A lone quote character starts and ends with a quote, so the length check keeps
            // substring(1, 0) from throwing.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // If a key appears twice, the later value wins.
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
