package com.ralnoro.analytics.cmp.ui.messages;

import javax.swing.JDialog;

/**
 * Interface that must be used by any and all verifiers.
 * 
 */
public interface ConfirmMessageVerifier
{
    /**
     * Verifies the specified input.  The <code>input</code> must
     * be verified to make sure it is valid for the dialog that is being 
     * displayed.  If it is not valid, the verifier must display an information
     * or error dialog and return <code>false</code>, otherwise it must return
     * <code>true</code> indicating that the <code>input</code> is valid.  The
     * implemented method must be re-entrant.  It can be called multiple times
     * in a loop until it returns <code>true</code>.
     * 
     * @param dlg                               The dialog to use when displaying the dialog.
     * @param input                             The input that is to be verified.
     * @param option                            The user selected option.
     * @return Returns <code>true</code> if the user selected to close the dialog
     *         by choosing an option, <code>false</code> if the dialog should be 
     *         shown again for further user input.
     */
    public boolean verifyInput(JDialog dlg, Object input, int option);
    
    /**
     * Add another verifier to the list of verifiers.  As a result of this
     * method, the verifier would be called at the very end after the original
     * verifier.  If the method is not implemented, the suitable action is to
     * throw a <code>java.lang.UnsupportedOperationException</code>.
     * 
     * @param verifier                          The verifier to add.
     */
    public void add(ConfirmMessageVerifier verifier);
}
