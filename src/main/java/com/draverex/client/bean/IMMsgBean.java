/*
 * Declares an empty type that holds no data and defines no behavior.
 */
package com.draverex.client.bean;

public class IMMsgBean {
}
