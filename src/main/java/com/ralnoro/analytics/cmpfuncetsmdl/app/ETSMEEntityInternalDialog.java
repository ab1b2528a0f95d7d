/*
 * Extends the internal entity dialog with a help button whose help key comes either from
 * setHelpKey or from the content or element panel, when that panel implements HelpAware. Every
 * constructor forwards its arguments to the matching superclass constructor and then calls
 * checkHelp, so the panels exist before they are asked for a key. help() prefers a key set through
 * setHelpKey, otherwise asks the panels again, and then hands the key to HelpPrompt.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.app;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.app.FCmpInternalEntityDialog;
import com.ralnoro.analytics.cmpfuncetsmdl.utils.HelpPrompt;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;

import javax.swing.JPanel;

/**
 * Internal entity dialog with support for a help button.
 */
public class ETSMEEntityInternalDialog extends FCmpInternalEntityDialog
{

    /**
     * Key set through setHelpKey; while it is null, help() falls back to the panels' keys.
     */
    protected String _helpKey = null;
    
    /**
     * Runs once when the class is initialized, before any constructor, so the ETSAppKeys bundle is
     * loaded before a dialog is built.
     */
    static
    {
        // Attempt immediate loading of properties...
        ResourceManager.loadBundle(ETSAppKeys.class);
    }

    public ETSMEEntityInternalDialog()
    {
        super();
        
        checkHelp();
    }


    public ETSMEEntityInternalDialog(String title)
    {
        super(title);
        
        checkHelp();
    }


    public ETSMEEntityInternalDialog(String title,
                                          boolean resizable)
    {
        super(title, resizable);

        checkHelp();        
    }


    public ETSMEEntityInternalDialog(String title,
                                          boolean resizable,
                                          boolean closable)
    {
        super(title, resizable, closable);
        
        checkHelp();        
    }


    public ETSMEEntityInternalDialog(String title,
                                          boolean resizable,
                                          boolean closable,
                                          boolean maximizable)
    {
        super(title, resizable, closable, maximizable);
        
        checkHelp();        
    }


    public ETSMEEntityInternalDialog(String title,
                                          boolean resizable,
                                          boolean closable,
                                          boolean maximizable,
                                          boolean iconifiable)
    {
        super(title, resizable, closable, maximizable, iconifiable);
        
        checkHelp();        
    }


    public ETSMEEntityInternalDialog(String title,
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
     * A key that is null or only whitespace counts as none: a panel returning "  " trims to length
     * 0, and no button is added.
     */
    protected void checkHelp()
    {
        String helpKey = findHelpKey();
        
        if (helpKey != null && helpKey.trim().length() > 0)
            addHelpButton();
    }
    /**
     * The content panel wins. The element panel is asked only when the content panel is not
     * HelpAware or gives a null or blank key, and null comes back when neither panel is HelpAware.
     */
    private String findHelpKey()
    {
        JPanel p = getFcmpContentPanel();
        JPanel d = getElementPanel();
        
        String helpKey = null;
        
        if (p instanceof HelpAware) {
            helpKey = ((HelpAware)p).getHelpKey();
        }
        
        if ((helpKey == null || helpKey.trim().length() == 0) && (d instanceof HelpAware)) {
            helpKey = ((HelpAware)d).getHelpKey();
        }
        return helpKey;
    }
    

    @Override
    public void help() {
        
        String helpKey = _helpKey;
        
        if (helpKey == null) {
            helpKey = findHelpKey();
        }

        if (helpKey != null) {
            HelpPrompt.displayHelpPage(helpKey, this);
        }
    }

    /**
     * Only a change between null and non-null does anything: going from null to a key adds the
     * button and stores the key, and going from a key to null clears it and removes the button.
     * Replacing one key with another falls into case 4, so after setHelpKey("a") and then
     * setHelpKey("b") the stored key is still "a".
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
