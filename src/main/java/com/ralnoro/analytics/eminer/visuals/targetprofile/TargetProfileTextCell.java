/*
 * A white table-cell text field that selects all its text on focus and fires an action when focus
 * leaves, so leaving the cell submits the typed value.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.visuals.CellTextField;

public class TargetProfileTextCell extends CellTextField  {
	private static final long serialVersionUID = 3832899949108148277L;

	public TargetProfileTextCell() {
        super();
        setBackground(java.awt.Color.white);
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent fe) {
                selectAll();
            }
            public void focusLost(java.awt.event.FocusEvent fe) {
                fireActionPerformed();
            }
        });
    }
}
