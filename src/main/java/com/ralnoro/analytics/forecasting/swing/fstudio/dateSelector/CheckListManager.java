/*
 * Turns a JList into a checkbox-style multi-select list by installing a ToggleSelectionModel, the
 * initial selection, a CheckListCellRenderer, a space-key action and a mouse listener. A press on
 * a row toggles that row's Integer in indicesObj and pushes the whole set back through
 * setSelectedIndices. valueChanged then copies the list's selection into selectedIndices, and
 * rebuilds indicesObj once adjusting ends. getSelectedItem returns that last captured array.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector;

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

    /**
     * Width of a default check box; mouseClicked tests whether a click falls within this distance
     * of the cell's left edge.
     */
    int hotspot = new JCheckBox().getPreferredSize().width;

    String selectedValue;

    List selectedItem = new ArrayList();

    int[] selectedIndices = null;

    ArrayList indicesObj = new ArrayList();

    public CheckListManager( final JList list, final int[] selectedItemIndex) {
        this.list = list;
        list.setSelectionModel( new ToggleSelectionModel());
        list.setSelectedIndices( selectedItemIndex);

        // The cast holds because the ToggleSelectionModel was installed on the list just above.
        selectionModel = (ToggleSelectionModel) list.getSelectionModel();
        selectedIndices = selectedItemIndex;
        list.setCellRenderer( new CheckListCellRenderer());
        list.registerKeyboardAction( this, KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0), JComponent.WHEN_FOCUSED);

        // selectedItemIndex must not be null, since its length is read here.
        for( int i = 0; i < selectedIndices.length; i++ ) {
            final Integer indVal = new Integer( selectedIndices[i]);
            indicesObj.add( indVal);
        }

        // Each press toggles the clicked row in the selection
        list.addMouseListener( new MouseAdapter() {
            public void mousePressed( final MouseEvent e) {
                // locationToIndex returns the nearest row, so a press outside that row's cell,
                // such as below the last row, toggles nothing.
                final int index = list.locationToIndex( e.getPoint());
                if( index < 0 || !list.getCellBounds( index, index).contains( e.getPoint())) {
                    return;
                }
                final Integer indexObject = new Integer( index);
                // remove is given an Integer, so it removes by equal value rather than by
                // position.
                if( indicesObj.contains( indexObject)) {
                    indicesObj.remove( indexObject);
                } else {
                    indicesObj.add( indexObject);
                }
                // For example, with rows 2 and 5 selected, a press on row 5 leaves {2} and this
                // selects only row 2; that change reaches valueChanged, which rebuilds indicesObj.
                final int[] arr = new int[indicesObj.size()];
                for( int i = 0; i < arr.length; i++ ) {
                    final int item = ((Integer) indicesObj.get( i)).intValue();
                    arr[i] = item;
                }
                list.setSelectedIndices( arr);
            }
        });

        // Added after the initial selection is applied, so that first selection does not reach
        // valueChanged; selectedIndices was set from the argument instead.
        selectionModel.addListSelectionListener( this);
    }

    public JList getList() {
        return list;
    }

    public ListSelectionModel getSelectionModel() {
        return selectionModel;
    }

    public void mouseClicked( final MouseEvent me) {
        final int index = list.locationToIndex( me.getPoint());

        if( index < 0 ) {
            return;
        }
        if( me.getX() > list.getCellBounds( index, index).x + hotspot ) {
            return;
        }

    } /* end of mouseClicked() */

    public void valueChanged( final ListSelectionEvent e) {
        // Updated on every event, including ones fired while the selection is still adjusting.
        selectedIndices = list.getSelectedIndices();
        // Keep indicesObj in step with changes made outside a mouse press, such as from the keyboard.
        if( !e.getValueIsAdjusting() ) {
            indicesObj.clear();
            for( int i = 0; i < selectedIndices.length; i++ ) {
                indicesObj.add( new Integer( selectedIndices[i]));
            }
        }
    }

    public void actionPerformed( final ActionEvent e) {
    } /* end of actionPerformed() */

    /**
     * @return the currently selected indices
     */
    public int[] getSelectedItem() {

        // Returns the stored array itself; until the first selection change this is the array
        // passed to the constructor.
        return selectedIndices;
    } /* end of getSelectedItem */

} /* end of CheckListManager class */
