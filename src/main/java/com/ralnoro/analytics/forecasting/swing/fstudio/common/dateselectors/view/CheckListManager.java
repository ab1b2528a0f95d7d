/*
 * Turns a JList into a check list whose rows toggle on a mouse press instead of replacing the
 * selection. It installs a ToggleSelectionModel and a check-box renderer, and keeps indicesObj, a
 * list of Integer row indices, as its own copy of the selection. A press flips one index in that
 * copy and pushes the whole copy back to the list, and valueChanged rebuilds the copy once the
 * selection stops adjusting. getSelectedItem returns the array cached on the last selection event.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector.CheckListCellRenderer;
import com.ralnoro.analytics.forecasting.swing.common.ToggleSelectionModel;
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

public class CheckListManager extends MouseAdapter implements ListSelectionListener, ActionListener {

    private ListSelectionModel selectionModel = new DefaultListSelectionModel();

    private JList list = new JList();

    // width of check box
    int hotspot =  new JCheckBox().getPreferredSize().width ;

    String selectedValue;

    List selectedItem = new ArrayList();
    int [] selectedIndices = null;
    ArrayList indicesObj = new ArrayList();

    /**
     * selectedItemIndex must be non-null because its length is read; it becomes both the initial
     * selection and the first contents of indicesObj. The toggle model is installed before the
     * initial indices are set so that they land in it.
     */
    public CheckListManager(JList list, int[] selectedItemIndex) {
        this.list = list;
        list.setSelectionModel(new ToggleSelectionModel());
        list.setSelectedIndices(selectedItemIndex);
        selectionModel = (ToggleSelectionModel) list.getSelectionModel();
        selectedIndices = selectedItemIndex;
        list.setCellRenderer(new CheckListCellRenderer());
        list.registerKeyboardAction(this,
                KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
                JComponent.WHEN_FOCUSED);


        for (int i=0; i<selectedIndices.length ; i++) {
            indicesObj.add(new Integer(selectedIndices[i]));
        }

        list.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // locationToIndex returns the nearest row, so a press outside that row's cell,
                // such as below the last row, toggles nothing.
                int index = list.locationToIndex(e.getPoint());
                if (index < 0 || !list.getCellBounds(index, index).contains(e.getPoint())) {
                    return;
                }
                Integer obj = new Integer(index);
                // obj is an Integer, so remove(Object) runs and deletes the matching value rather
                // than the element at that position.
                if (indicesObj.contains(obj)) {
                    indicesObj.remove(obj);
                } else {
                    indicesObj.add(obj);
                }
                int [] arr = new int[indicesObj.size()];
                for (int i=0 ; i<arr.length; i++) {
                    int item = ((Integer)indicesObj.get(i)).intValue();
                    arr[i] = item;
                }
                // The full set is reapplied; for example, a press on row 2 with rows 0 and 2
                // selected leaves only row 0.
                list.setSelectedIndices(arr);
            }
        });
        // Registered last, so the initial selection set above does not reach valueChanged.
        selectionModel.addListSelectionListener(this);

    }

    public JList getList() {
        return list;
    }

    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public void mouseClicked(MouseEvent me) {

        int index = list.locationToIndex(me.getPoint());
        if(index<0) {
            return;
        }
        if(me.getX() > list.getCellBounds(index, index).x + hotspot) {
            return;
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        selectedIndices = list.getSelectedIndices();
        // indicesObj is rebuilt only after a change settles, while selectedIndices is refreshed on
        // every event, including intermediate ones.
        if (!e.getValueIsAdjusting()) {
            indicesObj.clear();
            for (int i=0; i<selectedIndices.length ; i++) {
                indicesObj.add(new Integer(selectedIndices[i]));
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
    }

    public int[] getSelectedItem() {
        return selectedIndices;
    }

}
