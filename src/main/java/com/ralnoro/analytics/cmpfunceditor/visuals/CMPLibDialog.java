/*
 * Shows a CMPLibPanel in an OK/Cancel confirmation dialog filled with the data model's current CMP
 * library value and, acting as that dialog's verifier, sends the edited value through
 * DataModelManager.setCMPLib when OK is chosen. The panel is created by whichever of show,
 * populateFromServer or pushToServer runs first and reused afterwards. A failed apply builds an
 * HTML error message from the exception text and the submitted code's log, shows it, and returns
 * false.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.ConfirmMessageVerifier;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * CMPLibDialog shows the CMP library setting to the user and applies the edited value to the server.
 * 
 *
 */

public class CMPLibDialog implements ConfirmMessageVerifier
{
    DataModelManager _dmm;
    CMPLibPanel _panel;
    Component _attachTo;

    /**
     * Creates a new CMPLibDialog object.
     * @param dmm  DataModelManager object
     * @param attachTo Component
     */
    public CMPLibDialog(DataModelManager dmm, Component attachTo)
    {
        _dmm = dmm;
        _attachTo = attachTo;
    }

    public boolean verifyInput(JDialog parentOfMessage, Object message, int selectedOption)
    {

        // Any choice other than OK returns true without contacting the server; for OK the result
        // of pushToServer is returned.
        if (selectedOption == JOptionPane.OK_OPTION)
        {
            return pushToServer();
        }

        return true;
    }

    public void add(ConfirmMessageVerifier verifier)
    {
    }
    
    public boolean pushToServer()
    {
       if (_panel == null)
       {
           _panel = new CMPLibPanel();
       }
       // If pushToServer runs before show, a new empty panel supplies this value.
       String cmplib = _panel.getNewValue();

        Exception failedExcep = null;
        SubmitSasCodeHelper.SubmitSasResults results = null;
        boolean success = true;
        try
        {
            // 0 = append, 1 = insert, 2 = replace
            int method = _panel.isAppend() ? 0 : (_panel.isInsert() ? 1 : 2);
            // isAppend is tested before isInsert, so append wins if both are true; the helper's
            // exception and its success flag are read separately, and either one marks failure
            // below.
            results = _dmm.setCMPLib(cmplib, method);
            if (results.getException() != null)
            {
                failedExcep = results.getException();
            }
            success = results.succeeded();
        }
        catch (Exception e)
        {
            failedExcep = e;
            success = false;
        }
        if (!success || failedExcep != null)
        {
            // The message texts come from the bundle named after this package plus .resources,
            // loaded with ResourceBundle rather than ResourceManager.
            ResourceBundle rb = ResourceBundle.getBundle(this.getClass().getPackage().getName() + ".resources"); //$NON-NLS-1$

            String txt = rb.getString("CMPLibPanel.cmplib.apply.failed.txt"); //$NON-NLS-1$
            String log = ""; //$NON-NLS-1$
            if (results != null)
            {
                log = results.getLogText();
            }

            String text = "<html><body><p><br>" + txt + "<br><br><br></p>"; //$NON-NLS-1$ //$NON-NLS-2$

            if (failedExcep != null)
            {
                text += "<blockquote><p>" + failedExcep.getMessage() + "</p><blockquote><br>"; //$NON-NLS-1$ //$NON-NLS-2$
            }

            if (log != null && log.length() != 0)
            {
                text += rb.getString("CMPLibPanel.cmplib.apply.failed.label.txt"); //$NON-NLS-1$

                text += "<br><br><FONT style=\"line-height:150%\"><blockquote><code>" + log //$NON-NLS-1$
                        + "</code></blockquote></FONT><br>"; //$NON-NLS-1$
            }

            text += "</body></html>"; //$NON-NLS-1$

            // Line breaks in the exception text and log become br tags so they show in the
            // JLabel's HTML; a CR LF pair yields two breaks.
            text = text.replaceAll("[\r\n\f]", "<br>"); //$NON-NLS-1$ //$NON-NLS-2$

            JOptionPane opt = new JOptionPane(new JLabel(text), JOptionPane.ERROR_MESSAGE);

            JDialog dlg = opt.createDialog(
                UserMessage.correctOwnerForBug4255200(_panel), ResourceManager.getString("DialogTitleError.title")); //$NON-NLS-1$

            UserMessage.showAndPackDialog(dlg, true, true, true);

            // Set even when the helper reported success but also carried an exception.
            success = false;
        }
        return success;
    }
    
    /**
     * populateFromServer method retrieves the CMP library value from the model and sets the value into the 
     * text field in the CMPLibPanel.
     */
    public void populateFromServer()
    {
        if (_panel == null)
        {
            _panel = new CMPLibPanel();
        }

        // The value is reread on every show, replacing any edit left in the reused panel from an
        // earlier cancelled dialog.
        String cmplib = _dmm.getCMPLib();
        _panel.setCurrentValue(cmplib);
        
    }
    /**
     * show method instantiates the CMPLibPanel, populates it and shows the contents to the user.
     */
    public void show()
    {
        if (_panel == null)
        {
            _panel = new CMPLibPanel();
        }
        
        populateFromServer();
        
        // Passing this as the verifier routes the button choice to verifyInput.
        UserMessage.showConfirmationDialog(_attachTo, _panel, _panel.getTitleToUse(), JOptionPane.OK_CANCEL_OPTION, -1,
                false, this);
    }
    
}
