/*
 * Abstract base for the plugin's dialogs on top of WAStandardDialog. Its constructors only forward
 * the parent and flag to the superclass. It adds a help class loader lookup for the runtime
 * subclass and a check of whether the inherited Cancel button holds focus.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi;

import com.ralnoro.workspace.HelpClassLoader;
import com.ralnoro.workspace.WAStandardDialog;
import com.ralnoro.workspace.Workspace;

import java.awt.Dialog;
import java.awt.Frame;

public abstract class BaseDialog extends WAStandardDialog {
    
    public BaseDialog(Dialog parent) {
        super(parent);
    }
    
    public BaseDialog(Frame parent ) {
        super(parent);
    }
    
    public BaseDialog(Dialog parent, boolean b) {
        super(parent, b);
    }
    
    public BaseDialog(Workspace parent) {
        super(parent);
    }

    public BaseDialog(Workspace parent, boolean b) {
        super(parent, b);
    }
    	    
    /**
     * Passes getClass(), so the lookup is made for the concrete subclass rather than BaseDialog.
     */
    public ClassLoader getHelpClassLoader() {
    	return HelpClassLoader.getInstance(getClass());
    }
    
    /**
     * Yields false when the inherited cancel button has not been created, instead of dereferencing
     * null.
     */
    public boolean cancelHasFocus(){
    	boolean hasFocus = false;
    	if(m_btnCancel != null){    		
    		hasFocus = m_btnCancel.isFocusOwner();
    	}
    	return hasFocus;
    }
}
