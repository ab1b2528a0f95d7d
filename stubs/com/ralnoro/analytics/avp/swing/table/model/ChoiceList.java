/*
 * Stand-in for the platform desktop-application framework's cell value chosen from a list
 * (com.ralnoro.analytics.avp.swing.table.model.ChoiceList): a combo box model of the choices, shown as the chosen one's text. Only the
 * members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.table.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

import com.ralnoro.analytics.avp.util.DisplayDataItem;

public class ChoiceList extends DefaultComboBoxModel
{
    public ChoiceList() { }

    public ChoiceList(Object[] values) { super(values); }

    public ChoiceList(List values) { super(values.toArray()); }

    public void add(Object choice) { addElement(choice); }

    public List<Object> getChoices()
    {
        List<Object> choices = new ArrayList<Object>();
        for (int i = 0; i < getSize(); i++) choices.add(getElementAt(i));
        return choices;
    }

    public String toString() { return getSelectedItem() == null ? "" : getSelectedItem().toString(); }

    /** Selects the choice given or, where it is none of the choices, the list item whose id or text it is. */
    public void setSelectedItem(Object item)
    {
        for (int i = 0; i < getSize() && item != null && getIndexOf(item) < 0; i++)
        {
            Object choice = getElementAt(i);
            if (choice instanceof DisplayDataItem && (item.equals(((DisplayDataItem) choice).getId()) || item.equals(choice.toString())))
                item = choice;
        }
        super.setSelectedItem(item);
    }

    // ---- members used by the model-management client
    private String id;

    /** The id that the list is known by (the property it offers choices for). */
    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    /** The selected item as text ("" where none is selected). */
    public String getSelectedItemAsString() { return toString(); }

    // ---- members used by the model-management client's template editor
    /** A list of the same items and selection. */
    public Object clone()
    {
        ChoiceList copy = new ChoiceList();
        for (int i = 0; i < getSize(); i++) copy.addElement(getElementAt(i));
        copy.setSelectedItem(getSelectedItem());
        copy.setId(getId());
        return copy;
    }
}
