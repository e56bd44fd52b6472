// Stand-in for the payment service (WeChat Pay / Alipay), not the real thing: that service cannot be
// reached from here, so this stand-in always answers unpaid. The package name is a neutral placeholder.
package com.example.billing;

public class PayService {

    /**
     * Asks the payment service to charge amount for meal through channel ("wechat" or "alipay").
     * Returns whether the payment was completed; this stand-in never completes one.
     */
    public static boolean pay(String channel, String meal, String amount) {
        return false;
    }
}
