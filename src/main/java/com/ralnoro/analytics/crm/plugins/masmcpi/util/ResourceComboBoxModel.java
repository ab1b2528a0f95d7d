/*
 * Keeps two lists at matching indices: the raw values in _values and, in the superclass, a display
 * label for each value. Each label is looked up in SMCResources by a key built from the value with
 * the _resKey pattern, or from the value's own string when there is no pattern. Adds and removes
 * are overridden so both lists change together, and selection is exposed as raw values by mapping
 * through the shared index.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class ResourceComboBoxModel extends DefaultComboBoxModel {
    private String _resKey;
    /**
     * This is initialized before any constructor body runs, so the constructors can fill it
     * through addList.
     */
    private List _values = new ArrayList();

    public ResourceComboBoxModel(String resKey) {
        super();
        _resKey = resKey;
    }

    public ResourceComboBoxModel(String resKey, List values) {
        this(resKey);
        addList(values);
    }

    public ResourceComboBoxModel(String resKey, String[] values) {
        this(resKey);
        addList(Arrays.asList(values));
    }

    public ResourceComboBoxModel(String[] values) {
        super();
        addList(Arrays.asList(values));
    }

    public ResourceComboBoxModel(List values) {
        super();
        addList(values);
    }

    public void addElement(Object obj) {
        _values.add(obj);
        super.addElement(convertValueToLabel(obj));
    }

    /**
     * Matches on the raw value, not the label, and removes only the first match.
     */
    public void removeElement(Object obj) {
        int index = _values.indexOf(obj);
        if (index >= 0) {
            removeElementAt(index);
        }
    }

    public void removeAllElements() {
        _values.clear();
        super.removeAllElements();
    }

    public void removeElementAt(int index) {
        _values.remove(index);
        super.removeElementAt(index);
    }

    /**
     * Finds the index of the selected label, then returns that raw value's string; it returns ""
     * when nothing is selected or the label is not found.
     */
    public Object getSelectedValue() {
        Object rval = "";
        int index = getIndexOf(getSelectedItem());
        if (index >= 0) {
            rval = _values.get(index).toString();
        }
        return rval;
    }

    /**
     * A value not in the list leaves the selection unchanged.
     */
    public void setSelectedValue(Object value) {
        int index = _values.indexOf(value);
        if (index >= 0 ) {
            setSelectedItem(getElementAt(index));
        }
    }

    private void addList(List values) {
        Iterator iter = values.iterator();
        while (iter.hasNext()) {
            addElement(iter.next());
        }
    }

    private Object convertValueToLabel(Object value) {
        String key ="";
        
        // With the pattern "Status.{0}" and the value "OPEN", the key becomes "Status.OPEN".
        if (_resKey != null){
          key = MessageFormat.format(_resKey, value);
        } else {
           key = value.toString();
        }
        return SMCResources.getString(key);
    }
}  //=============== End of class ResourceComboBoxModel ================
