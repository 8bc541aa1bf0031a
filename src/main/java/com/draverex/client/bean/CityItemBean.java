/*
 * Defines a city entry with id, name, first_word and coordinates, all as Strings.
 */
package com.draverex.client.bean;

public class CityItemBean {
    /**
     * id : 1
     * name : 陕西省
     * first_word :
     * lon : 121.4737000000
     * lats : 31.23040000
     */

    public String id;
    public String name;
    public String first_word;
    public String lon;
    public String lats;

    /**
     * Leaves lats, lon and first_word null.
     */
    public CityItemBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Takes latitude before longitude; first_word stays null.
     */
    public CityItemBean(String name, String id, String lats, String lon) {
        this.name = name;
        this.id = id;
        this.lats=lats;
        this.lon=lon;
    }


}
