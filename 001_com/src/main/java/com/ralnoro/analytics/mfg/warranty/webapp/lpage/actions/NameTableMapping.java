/*
 * Holds a table model together with a name and an optional title used to label it.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.actions;

import javax.swing.table.TableModel;

class NameTableMapping {
    String name;
    String title;
    TableModel tableModel;
    
    NameTableMapping(String name, String title, TableModel tableModel) {
        this.name = name;
        this.title = title;
        this.tableModel= tableModel;
    }
    
    /**
     * The title wins whenever it is non-null, even if empty; the name is used only when the title
     * is null.
     */
    String getLabel() {
        String label = null;
        if (title != null) {
            label = title;
        } else {
            label = name;
        }   
        return label;
    }
    
    TableModel getTable() {
        return tableModel;
    }
}
