/*
 * Declares an empty Serializable type that has no fields and no methods.
 */
package com.draverex.client.bean;

import java.io.Serializable;

public class OfficeBean implements Serializable {
}
