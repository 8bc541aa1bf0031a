/*
 * Serializable option entry with id, label, check_value and check_value_label, all kept as
 * Strings.
 */
package com.draverex.client.bean;

import java.io.Serializable;

public class DiseaseHistoryIds implements Serializable {

    /**
     * check_value : 1
     * check_value_label : 是,否
     * label : 否
     * id : 2
     */


    public String check_value;
    public String check_value_label;
    public String label;
    public String id;
}
