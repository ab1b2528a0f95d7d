/*
 * Renames a method program after two checks. isValidSASName rejects names that SASName does not
 * accept and shows an error that includes the rejected name. doOK asks for confirmation, naming
 * the original name captured from the item at construction, and only a Yes answer reaches the
 * parent's OK. Both messages use fixed MethodProgramRenamePrompt keys, while getRBKEY supplies
 * RenamePrompt's prefix for the other keys.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.SASName;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class MethodProgramRenamePrompt extends RenamePrompt
{
    private String       _originalName;

    //--------------------------------------------------------------------------------//
    //-- Constructors                                                               --//
    //--------------------------------------------------------------------------------//
   /** <p>Create a new MethodProgramRenamePrompt.</p>
     */
    public MethodProgramRenamePrompt(View view,
                                     RiskItem item,
                                     List forbiddenNames,
                                     int actionType)
    {
        super(view, item, forbiddenNames, actionType);
        _originalName = item.getName();
        setCheckCaseOnRename(true);
    }

    //--------------------------------------------------------------------------------//
    //-- Lifecycle functions --//
    //--------------------------------------------------------------------------------//
    protected boolean isValidSASName(String name)
    {
        // Returns SASName's result unchanged; the dialog is shown only on rejection.
        boolean isValid = SASName.isValidSASName(name);
        if ( !isValid )
        {
          ResourceBundle   rb = getRB();
          String rbkey= getRBKEY();
          MessageFormat    fmt = ResourceManager.getMessageFormat(rb.getString("MethodProgramRenamePrompt.errmsg.badSASName.fmt.txt"));
          String msg = fmt.format(new Object[] {name});
          UIUtilities.showMessageDialog(getWindow(),
                                                  msg,
                                            rb.getString(rbkey+"errmsg.invalidOK"),
                                                  JOptionPane.ERROR_MESSAGE);
        }

        return isValid;
    }

    protected String getRBKEY()
    {
        // Uses RenamePrompt's prefix, so keys such as errmsg.invalidOK are looked up under
        // RenamePrompt's resources, not under this class's.
        return ResourceManager.getResourcePrefix(RenamePrompt.class);
    }

    public void doOK()
    {
        ResourceBundle   rb = getRB();
        MessageFormat    fmt = ResourceManager.getMessageFormat(rb.getString("MethodProgramRenamePrompt.confirmmsg.fmt.txt"));
        int              response;
        String           msg = fmt.format(new Object[] {_originalName});

            response = UIUtilities.showConfirmDialog(getWindow(),
                    msg,
                    rb.getString("MethodProgramRenamePrompt.confirmmsg.title.txt"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);

        // Any answer other than Yes, including closing the dialog, skips the parent's OK, so
        // nothing is renamed.
        if (JOptionPane.YES_OPTION == response)
            super.doOK();
    }
}
