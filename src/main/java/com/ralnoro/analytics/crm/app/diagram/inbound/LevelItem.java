/*
 * Wraps a variable level string for a combo box: the entry shows the label AppHelper gives for
 * that level, while equality and hashing use only the raw level string.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppHelper;

/**
 * Item for raw variable JComboBox.
 */
class LevelItem {

    private String _level;


    public LevelItem(String level) {
        _level = level;
    }


    public String getLevel() {
        return _level;
    }


    public String toString() {
        return AppHelper.getVariableLevelLabel(_level);
    }


    public boolean equals(Object obj) {
        if (obj instanceof LevelItem)
            return _level.equals(((LevelItem) obj).getLevel());
        else
            return false;
    }


    /**
     * Matches equals, so equal items hash alike.
     */
    public int hashCode() {
        return _level.hashCode();
    }


}
