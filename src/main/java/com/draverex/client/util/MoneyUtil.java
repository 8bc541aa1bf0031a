/*
 * Returns the balance text unchanged; no formatting is applied, and null stays null.
 */
package com.draverex.client.util;

public class MoneyUtil {

    public static String formatMoney(String balance){
        return balance;
    }
}
