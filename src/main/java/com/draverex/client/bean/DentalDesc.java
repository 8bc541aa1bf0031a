/*
 * Holds an id and name pair, set through its only constructor.
 */
package com.draverex.client.bean;

public class DentalDesc {

    /**
     * id : 1
     * name : 牙齿健康
     */


    public String id;
    public String name;

    public DentalDesc(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
