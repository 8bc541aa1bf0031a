/*
 * Pairs an id with a display name for one list filter option, and gives it value equality over
 * both fields.
 */
package com.draverex.client.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 列表筛选项
 */
public class FilterItem implements Serializable {

    public String id;
    public String name;

    public FilterItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a FilterItem; either
        // field may be null in the comparison.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        FilterItem that = (FilterItem) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }
}
