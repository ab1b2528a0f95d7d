// Stand-in for the platform's dual selector side (com.ralnoro.swing.visuals.dualselector.DualSelectorInterface): one
// list of a dual selector, seen by the selector through its items and selection.
package com.ralnoro.swing.visuals.dualselector;

import java.util.List;

import javax.swing.JComponent;

public interface DualSelectorInterface {
    void clearSelections();

    int getCount();

    int getSelectedCount();

    int getLastSelectedIndex();

    void setSelectedIndex(int index);

    /** The list component. */
    JComponent getComponent();

    /** The component that holds it (a scroll pane). */
    JComponent getContainerComponent();

    List getSelectedItems();

    List getAllItems();

    List getAllMoveableItems();

    void addItems(List items);

    void removeItems(List items);

    boolean isInAdapter(Object item);
}
