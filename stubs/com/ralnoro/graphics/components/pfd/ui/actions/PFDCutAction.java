/* Stand-in for the platform graphics library's process-flow diagram (com.ralnoro.graphics.components.pfd.ui.actions.PFDCutAction, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components.pfd.ui.actions;

/** The view's Cut action. */
public class PFDCutAction extends javax.swing.AbstractAction {
    public void actionPerformed(java.awt.event.ActionEvent e) { }
}
