/*
 * Holds one payment method choice: an id, icon, item and display label.
 */
package com.draverex.client.bean;

public class PayType {

    public String id;
    public String icon;
    public String item;
    public String label;

}
