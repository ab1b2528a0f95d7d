/*
 * Adds a help button to the internal dialog when its content panel implements HelpAware and gives
 * a non-blank help key, or when a key is set through setHelpKey. Unlike the entity dialog, it
 * consults only the content panel. Every constructor forwards to the matching superclass
 * constructor before calling checkHelp, so the panel is in place when it is read.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.app;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.app.FCmpInternalDialog;
import com.ralnoro.analytics.cmpfuncetsmdl.utils.HelpPrompt;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;

import javax.swing.JPanel;

public class ETSMEInternalDialog extends FCmpInternalDialog
{
    /**
     * Key given through setHelpKey; in help() it takes precedence over the content panel's key.
     */
    protected String _helpKey = null;
    
    /**
     * Loads the ETSAppKeys bundle once at class initialization, ahead of the first constructor.
     */
    static
    {
        // Attempt immediate loading of properties...
        ResourceManager.loadBundle(ETSAppKeys.class);
    }

    public ETSMEInternalDialog()
    {
        super();
        
        checkHelp();
    }


    public ETSMEInternalDialog(String title)
    {
        super(title);
        
        checkHelp();
    }


    public ETSMEInternalDialog(String title,
                                          boolean resizable)
    {
        super(title, resizable);

        checkHelp();        
    }


    public ETSMEInternalDialog(String title,
                                          boolean resizable,
                                          boolean closable)
    {
        super(title, resizable, closable);
        
        checkHelp();        
    }


    public ETSMEInternalDialog(String title,
                                          boolean resizable,
                                          boolean closable,
                                          boolean maximizable)
    {
        super(title, resizable, closable, maximizable);
        
        checkHelp();        
    }


    public ETSMEInternalDialog(String title,
                                          boolean resizable,
                                          boolean closable,
                                          boolean maximizable,
                                          boolean iconifiable)
    {
        super(title, resizable, closable, maximizable, iconifiable);
        
        checkHelp();        
    }


    public ETSMEInternalDialog(String title,
                                          boolean resizable,
                                          boolean closable,
                                          boolean maximizable,
                                          boolean iconifiable,
                                          boolean isEditable)
    {
        super(title, resizable, closable, maximizable, iconifiable, isEditable);
        
        checkHelp();
    }

    /**
     * Adds the button only for a HelpAware content panel whose key is non-null and not blank after
     * trimming; any other panel leaves the dialog without one.
     */
    protected void checkHelp()
    { 
        JPanel p = getFcmpContentPanel();
        
        if (p instanceof HelpAware) {
            String helpKey = ((HelpAware)p).getHelpKey();
            
            if (helpKey != null && helpKey.trim().length() > 0)
                addHelpButton();
        }
    }
    
    /**
     * Uses the stored key if set, otherwise reads the content panel's key at call time, so a key
     * that changes on the panel after construction is picked up here. Nothing is shown when both
     * are null.
     */
    @Override
    public void help() {
        String helpKey = _helpKey;
        
        if (helpKey == null) {
            
            JPanel p = getFcmpContentPanel();
            
            if (p instanceof HelpAware) {
                
                helpKey = ((HelpAware)p).getHelpKey();
            }
        }
        if (helpKey != null) {

            HelpPrompt.displayHelpPage(helpKey, this);
        }
    }
    
    /**
     * Acts only on a change between null and non-null: adding a key adds the button, and clearing
     * it removes the button. A second non-null key is ignored, leaving the first one stored.
     */
    public void setHelpKey(String key) {
        // one of 4 cases...

        if (_helpKey == null && key == null) 
            // 1. no help key specified or added
            return;
        else if (_helpKey == null && key != null) {
            // 2. help key was not previously specified but now being added
            addHelpButton();
            _helpKey = key;
        }
        else if (_helpKey != null && key == null) {
            // 3. help key previously specified but now being removed
            _helpKey = key;
            super.removeHelpButton();
        }
        else {
            // 4. help key already specified.
            return;
        }
    }

}
