/*
 * Serves as one picker row: getPickerViewText shows label, while id, the options list and
 * check_value carry the item's data. Every option list in PatientOptionResult is made of these
 * rows.
 */
package com.draverex.client.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class JobBean implements IPickerViewData {


    /**
     * id : 1
     * label : 教师
     */

    public String id;
    public String label;

    public List<Options> options;
    public String check_value;

    public JobBean(String id, String label) {
        this.id = id;
        this.label = label;
    }

    public static class Options {
        public String label;
        public String value;
    }

    @Override
    public String getPickerViewText() {
        return this.label;
    }
}
