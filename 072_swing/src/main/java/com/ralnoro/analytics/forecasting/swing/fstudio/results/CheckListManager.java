/*
 * Turns a JList of DateSelectorView.CheckListItem values into a check list. The constructor marks
 * the given indices as checked, then installs a ToggleSelectionModel, the check box renderer, a
 * Space key binding and a mouse-press listener. Both the press listener and Space flip an item's
 * checked flag and repaint only that cell. The checked state lives in the items themselves and is
 * kept apart from list selection. valueChanged copies the list selection into selectedIndices,
 * while getSelectedItem rescans the model for checked items and overwrites that field.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CheckListManager extends MouseAdapter implements ListSelectionListener,
                                                              ActionListener {
    private ListSelectionModel selectionModel = new DefaultListSelectionModel();
    /**
     * Replaced by the caller's list in the constructor.
     */
    private JList list = new JList();
    // width of the check box area at the left of each cell
    int hotspot = new JCheckBox().getPreferredSize().width;

    String selectedValue;
    List selectedItem = new ArrayList();

    int[] selectedIndices = null;
    ArrayList indicesObj = new ArrayList();

    /**
     * Every index in selectedItemIndex must address an element of the list's model; a null array
     * throws NullPointerException in the loop.
     */
    public CheckListManager(final JList list, int[] selectedItemIndex) {
        this.list = list;
        // This must run before the cast below, which relies on the list's model being a
        // ToggleSelectionModel.
        list.setSelectionModel(new ToggleSelectionModel());

        // This only sets the items' checked flags; the list selection is left unchanged.
        for (int x : selectedItemIndex) {
            DateSelectorView.CheckListItem item = (DateSelectorView.CheckListItem)this.list.getModel().getElementAt(x);
            item.setSelected(true);
        }

        selectionModel = (ToggleSelectionModel)list.getSelectionModel();

        // Keeps a reference to the caller's array, not a copy.
        selectedIndices = selectedItemIndex;



        list.setCellRenderer(new CheckListCellRenderer());
        // Space pressed while the list has focus calls actionPerformed on this manager.
        list.registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);

        // A press anywhere inside a cell toggles it, not only a press on the check box area.
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                JList mylist = (JList)e.getSource();
                
                // locationToIndex gives -1 only for an empty list. A press below the last cell
                // maps to the nearest cell, so it is ignored unless it lies within that cell.
                int index = mylist.locationToIndex(e.getPoint());
                if (index < 0 || !mylist.getCellBounds(index, index).contains(e.getPoint())) {
                    return;
                }
                DateSelectorView.CheckListItem item = (DateSelectorView.CheckListItem)mylist.getModel().getElementAt(index);
                item.setSelected(!item.isSelected());

                // Only the changed cell is repainted.
                mylist.repaint(mylist.getCellBounds(index, index));
            }
        });
        // Registered on the model installed above; installing another selection model later would
        // leave this listener on the old one.
        selectionModel.addListSelectionListener(this);
    }



    /**
     * Toggles the clicked index in indicesObj and makes the list selection exactly that set. For
     * example, clicks on rows 2, 5 and 2 leave indicesObj as [5] and the selection as {5}.
     */
    private void setValueSelectedinUI(MouseEvent e) {
        int index = list.locationToIndex(e.getPoint());
        // Boxing makes remove(Object) remove the value; remove(int) would remove by position
        // instead.
        Integer indexObject = new Integer(index);
        if (indicesObj.contains(indexObject))
            indicesObj.remove(indexObject);
        else
            indicesObj.add(indexObject);
        int[] arr = new int[indicesObj.size()];
        for (int i = 0; i < arr.length; i++) {
            int item = ((Integer)indicesObj.get(i)).intValue();
            arr[i] = item;
        }
        list.setSelectedIndices(arr);

    }
    public JList getList() {
        return list;
    }

    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        int index = list.locationToIndex(me.getPoint());

        if (index < 0) {
            return;
        }

        // The check box area is the cell's left edge plus hotspot pixels.
        if (me.getX() > list.getCellBounds(index, index).x + hotspot) {
            return;
        }
    }


    public void valueChanged(ListSelectionEvent e) {
        // This mirrors the list selection, not the checked flags.
        selectedIndices = list.getSelectedIndices();
    }


    public void actionPerformed(ActionEvent e) {      
        JList mylist = (JList)e.getSource();
                
        // getSelectedIndex returns the lowest selected index, or -1 when nothing is selected, so
        // Space toggles the topmost selected item.
        int index = mylist.getSelectedIndex();
        if (index < 0) {
            return;
        }

        DateSelectorView.CheckListItem item = (DateSelectorView.CheckListItem)mylist.getModel().getElementAt(index);
        item.setSelected(!item.isSelected());
        mylist.repaint(mylist.getCellBounds(index, index));     
    }

    /**
     * Returns the indices of the items whose check box is currently checked.
     */
    public int[] getSelectedItem() {
        // Two passes, one to count and one to fill. For example, with items 0 and 3 of 5 checked,
        // count is 2 and the result is [0, 3].
        int count = 0;
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (((DateSelectorView.CheckListItem)list.getModel().getElementAt(i)).isSelected()) {
                count++;
            }
        }
        int[] checked = new int[count];
        int n = 0;
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (((DateSelectorView.CheckListItem)list.getModel().getElementAt(i)).isSelected()) {
                checked[n++] = i;
            }
        }
        // As a side effect, the value left by valueChanged is replaced.
        selectedIndices = checked;
        return selectedIndices;
    }
}
