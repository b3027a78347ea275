/*
 * Takes the result and resultStatus entries from the map once, at construction; a missing key
 * leaves its getter returning null.
 */
package com.talvonex.hry.utils;

import java.util.Map;

/** The Alipay payV2 result map. */
public class PayResult {
    private final String result;
    private final String resultStatus;

    public PayResult(Map<String, String> raw) {
        result = raw.get("result");
        resultStatus = raw.get("resultStatus");
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
