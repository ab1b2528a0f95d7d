/*
 * Abstract panel base that requires a close method and supplies SelectionData, which pairs a tree
 * label with a row index.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import javax.swing.JPanel;

public abstract class BaseModelSpecPanel extends JPanel {
    public abstract void close();

    /**
     * An inner, non-static class, so each instance needs an enclosing panel, as in
     * getSelectableTreeRow.
     */
    class SelectionData {
        private String selectionStr;
        private int selectionRow;

        public SelectionData(String selectionStr, int selectionRow) {
            this.selectionStr = selectionStr;
            this.selectionRow = selectionRow;
        }

        public int getSelectionRow() {
            return selectionRow;
        }

        public String getSelectionStr() {
            return selectionStr;
        }
    }
}
