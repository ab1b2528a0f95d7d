/*
 * Collects a new object's properties in a general input form, checks them, then creates the object
 * off the UI thread and inserts it under the node that was selected when the dialog opened.
 * initDialogAction records that node as parent and installs the form. onValidate requires every
 * required property and a non-blank name without special characters. onOK, also reached through
 * onEnterKey after validation, saves pending edits, validates the parent and runs a worker whose
 * construct step calls the subclass's createNewObjectOnThread. The worker's finished step adds a
 * non-null result to the tree, gives projects empty user-defined properties, updates and refreshes
 * the remote folder, and always clears the busy state.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.form.GeneralInputForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.ChangeEvent;

/**
 * Base Import action class. 
 */
public abstract class BaseImportDialogAction extends DialogAction {
    /**
     * Node selected when the dialog opened; every object created by onOK is added beneath it.
     */
    NodeInterface parent;
    /**
     * Form whose property sheet supplies the values; it stays null until initDialogAction runs.
     */
    GeneralInputForm inputForm;

    /**
     * Returns the value of the named property
     */
    protected abstract Object getProp(String propName);

    /**
     * Create the new object on a background thread
     */
    protected abstract Object createNewObjectOnThread();

    
    public void initDialogAction() {
        // The selected object must implement NodeInterface, or this cast throws
        // ClassCastException.
        parent = (NodeInterface)MDSApp.getSelectedObject();        
        inputForm = new GeneralInputForm();
        dialog.setContents(inputForm);
    }
    
    /**
     * Gain focus
     */
    protected void gainedFocus() {
        // Does nothing if the form has not been created yet.
        if (inputForm != null) 
            inputForm.getPropSheet().startEditing();
    }

    /**
     * Validate input
     */
    @Override
    protected boolean onValidate() {
        PropertySheet propSheet = inputForm.getPropSheet();
        // Commits the cell being edited, so the checks below see its value.
        propSheet.stopAndSaveEdit();
        // Any required property reported here blocks the dialog with a message.
        if (propSheet.getRequiredProperties(true).size() > 0) {
            DialogHelper.showUserMessage(dialog.getJDialog(), RB.getString("dialog_missing_required.txt"));
            return false;
        }
        
        String propertyName = (String)propSheet.getPropertyValue("name");
        AppDialog adlg = new AppInfoDialog();      
        if (propertyName == null || propertyName.trim().equals("")) {
            String msg = TXT.WARNING_NAME_NOT_FOUND;
            adlg.setMessage(msg);
    		adlg.setVisible(true);
    		adlg.setSize(new Dimension(450,225));
            return false;
        } else {
        	// Trimmed before the character check, so " sales " is checked as "sales".
        	propertyName = propertyName.trim();
        	if(Util.checkSpecialCharacter(propertyName)) {
        		adlg.setMessage(RB.getString("invalidText.txt"));
        		adlg.setSize(new Dimension(450,225));
        		adlg.setVisible(true);
        		// Only this failure marks the action canceled; a blank name does not.
        		this.setActionCanceled(true);
    		    return false;
        	} else {
        		return true;
        	}
        }
        	
    }
    
    /**
     * Uses the same validation as the OK path; if it fails, the dialog stays open.
     */
    protected void onEnterKey() {
        if (onValidate()) {
            dialog.setVisible(false);
            onOK();
            dialog.getJDialog().dispose();
            dialog = null;
        }
    }
    
    /**
     * Create the object on a background thread
     */
    @Override
    protected void onOK() {
        // Saves the last edit so the values read during creation include it.
        if (inputForm != null) 
            inputForm.getPropSheet().stopAndSaveEdit();

        //Validate the parent node before adding to it
        ProjectsTreeView.validateNode(parent);
        
        //Create the object on a background thread
        AppWorker worker = new AppWorker(){
            // Carries the created object from construct on the background thread to finished.
            Object rv;
            public Object construct() {
                rv = createNewObjectOnThread();
                return rv;
            }
            
            public void finished() {
                // A null result means nothing was created, so the tree is left unchanged.
                if (rv != null) {
                    try {
                        MMNode newNode = addNewObjectToTree(rv);

                        // The new node's user object must be a ServerObj whose remote object is an
                        // MMFolderInterface; otherwise the casts throw and the catch reports the
                        // error.
                        ServerObj sObj = (ServerObj)newNode.getUserObject();
                        MMFolderInterface mmfi = (MMFolderInterface)sObj.getRemoteObject();
                        
                        // Only projects get these six user-defined properties, each with an empty
                        // value.
                        if ("Project".equals(sObj.getType())) {
                           Map attribs = new HashMap();
                            attribs.put("DbmsTable", "");
                            attribs.put("ScoringInputTable", "");
                           attribs.put("TableKey", "");
                            attribs.put("KeyType", "");
                           attribs.put("PreCode", "");
                            attribs.put("BusinessContext", "");
                  
                            sObj.setUserDefinedProperties(attribs);
                         }
                        // The remote folder is updated and refreshed before the tree node is
                        // refreshed.
                        mmfi.update();
                        mmfi.refresh();
                    
                        //Refresh to show the new object.
                        ProjectsTreeView.refreshNode(newNode);
                    } catch (Throwable e) {
                        new ExceptionListener().exceptionThrown( e);
                    }
                }
                // Runs after success, failure or a null result, so the busy state never stays set.
                App.setWorking(false);
            }
            
        };
        // Set before the worker starts; finished clears it.
        App.setWorking(true);
        worker.start();
    }

    /**
     * Change listener
     */
    protected void onEditingStopped(ChangeEvent e) {
    }

    /**
     * Add a new created object to the tree
     */
    protected MMNode addNewObjectToTree(Object userObject) {
        // Wraps the created object in a tree node and attaches it under parent; the returned node
        // is used for the ServerObj lookup and the refresh.
        MMNode node = new MMNode(userObject);
        ProjectsTreeView.addNode(node, parent);
        return node;
    }
}
