// Stand-in for the platform's dual selector ordering (com.ralnoro.swing.visuals.dualselector.DualSelectorUpDownInterface):
// a side whose items move up and down.
package com.ralnoro.swing.visuals.dualselector;

public interface DualSelectorUpDownInterface {
    int[] getSelectedIndices();

    /** Moves the items at the indices by the offset (-1 up, 1 down). */
    void moveItems(int[] selectedIndices, int offset);

    boolean isSelectedIndex(int index);

    boolean canMove(int[] indices, int offset);
}
