// Stand-in for the platform's list side of a dual selector (com.ralnoro.swing.visuals.dualselector.JListDualSelectorAdapter):
// a JList in a scroll pane over a DefaultListModel (or the model set on it).
package com.ralnoro.swing.visuals.dualselector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class JListDualSelectorAdapter implements DualSelectorInterface, DualSelectorUpDownInterface {
    protected JList component = new JList(new DefaultListModel());
    protected JScrollPane containerComponent = new JScrollPane(component);
    protected JComponent parentSelector;

    public JListDualSelectorAdapter(JComponent parent) {
        parentSelector = parent;
    }

    public void setModel(ListModel model) {
        component.setModel(model);
    }

    public ListModel getModel() {
        return component.getModel();
    }

    /** Selects the items of the list that are in the list given. */
    public void setSelectedValues(List values) {
        component.clearSelection();
        ListModel model = component.getModel();
        for (int i = 0; i < model.getSize(); i++)
            if (values != null && values.contains(model.getElementAt(i)))
                component.addSelectionInterval(i, i);
    }

    public void clearSelections() {
        component.clearSelection();
    }

    public int getCount() {
        return component.getModel().getSize();
    }

    public int getSelectedCount() {
        return component.getSelectedIndices().length;
    }

    public int getLastSelectedIndex() {
        return component.getMaxSelectionIndex();
    }

    public void setSelectedIndex(int index) {
        component.setSelectedIndex(index);
    }

    public JComponent getComponent() {
        return component;
    }

    public JComponent getContainerComponent() {
        return containerComponent;
    }

    public List getSelectedItems() {
        return new ArrayList(Arrays.asList(component.getSelectedValues()));
    }

    public List getAllItems() {
        List items = new ArrayList();
        ListModel model = component.getModel();
        for (int i = 0; i < model.getSize(); i++)
            items.add(model.getElementAt(i));
        return items;
    }

    public List getAllMoveableItems() {
        return getAllItems();
    }

    private DefaultListModel mutableModel() {
        if (!(component.getModel() instanceof DefaultListModel)) {
            DefaultListModel copy = new DefaultListModel();
            for (int i = 0; i < component.getModel().getSize(); i++)
                copy.addElement(component.getModel().getElementAt(i));
            component.setModel(copy);
        }
        return (DefaultListModel) component.getModel();
    }

    public void addItems(List items) {
        DefaultListModel model = mutableModel();
        for (int i = 0; i < items.size(); i++)
            model.addElement(items.get(i));
    }

    public void removeItems(List items) {
        DefaultListModel model = mutableModel();
        for (int i = 0; i < items.size(); i++)
            model.removeElement(items.get(i));
    }

    public boolean isInAdapter(Object item) {
        return getAllItems().contains(item);
    }

    public int[] getSelectedIndices() {
        return component.getSelectedIndices();
    }

    public void moveItems(int[] indices, int offset) {
        DefaultListModel model = mutableModel();
        int[] sorted = indices.clone();
        Arrays.sort(sorted);
        int[] moved = new int[sorted.length];
        for (int k = 0; k < sorted.length; k++) {
            int i = offset < 0 ? sorted[k] : sorted[sorted.length - 1 - k];
            Object item = model.remove(i);
            model.add(i + offset, item);
            moved[k] = i + offset;
        }
        component.setSelectedIndices(moved);
    }

    public boolean isSelectedIndex(int index) {
        return component.isSelectedIndex(index);
    }

    public boolean canMove(int[] indices, int offset) {
        if (indices == null || indices.length == 0)
            return false;
        for (int k = 0; k < indices.length; k++)
            if (indices[k] + offset < 0 || indices[k] + offset >= getCount())
                return false;
        return true;
    }
}
