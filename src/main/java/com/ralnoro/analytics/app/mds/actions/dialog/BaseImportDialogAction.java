/*
 * Base class for dialogs that create one object from a property sheet and attach it under the tree
 * node that was selected when the dialog opened. initDialogAction must run first, because it
 * records that parent and builds the input form that the other methods use. onValidate requires
 * every required property and a non-blank "name" without special characters, and keeps the trimmed
 * name in propertyName. onOK then calls the subclass's createNewObjectOnThread on an AppWorker.
 * When the worker finishes, a non-null result is wrapped in an MMNode, added under the parent, and
 * refreshed.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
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

import java.awt.Dimension;

import javax.swing.event.ChangeEvent;

public abstract class BaseImportDialogAction extends DialogAction
{

	private static final long serialVersionUID = 310L;
	NodeInterface parent;
	GeneralInputForm inputForm;
	/**
	 * Written by the worker's construct and read in finished; stays null until creation completes,
	 * and also when the subclass returns null.
	 */
	Object newObject;
	protected String propertyName;
	/**
	 * Called inside AppWorker.construct; a null result means no node is added to the tree.
	 */
	protected abstract Object createNewObjectOnThread();
	
	public void initDialogAction() 
	{
		parent = (NodeInterface)MDSApp.getSelectedObject();
		inputForm = new GeneralInputForm(	
		RB.getString("propertysheet_property_header.txt"),
		RB.getString("propertysheet_value_header.txt"));
		dialog.setContents(inputForm);
	}
	
	protected abstract Object getProp(String prop);

	protected void gainedFocus()
	{
		// Does nothing until initDialogAction has built the form.
		if(inputForm != null)
			inputForm.getPropSheet().startEditing();
	}

	
	@Override
	protected boolean onValidate()
	{
		PropertySheet propSheet = inputForm.getPropSheet();
		// Commits any value still in an open cell editor so the checks below see it.
		propSheet.stopAndSaveEdit();
		
		if (propSheet.getRequiredProperties(true).size() > 0)
		{
			DialogHelper.showUserMessage(dialog.getJDialog(),
				getShortDescription(),
				RB.getString("dialog_missing_required.txt"));
			return false;
		}
		
		propertyName = (String)propSheet.getPropertyValue("name");
		AppDialog infoDialog = new AppInfoDialog();
        if ((propertyName == null) || (propertyName.trim().equals("")))
        {
    		String msg = TXT.WARNING_NAME_NOT_FOUND ;
			
			infoDialog.setMessage(msg);
			infoDialog.setVisible(true);
			infoDialog.setSize(new Dimension(450, 225));
			return false;
        }
        else
        {
        	
        	// For example, " Sales " is stored as "Sales" before the special-character check.
        	propertyName = propertyName.trim();
        	if(Util.checkSpecialCharacter(propertyName)){
    			infoDialog.setMessage(RB.getString("invalidText.txt"));
    			infoDialog.setSize(new Dimension(450, 225));
				infoDialog.setVisible(true);
    		    setActionCanceled(true);
    		    return false;
    		}
            
            return true;
        }
		

	}	
	
	protected void onEnterKey(){
		// The dialog is hidden before onOK starts the worker and is disposed only after onOK has
		// read the form.
		if(onValidate()){
			dialog.setVisible(false);
			onOK();
            dialog.getJDialog().dispose();
            dialog = null;	        
		}
	}
	
	@Override
	protected void onOK()
	{
		if(inputForm != null)
			inputForm.getPropSheet().stopAndSaveEdit();
		
		ProjectsTreeView.validateNode(parent);
		AppWorker worker = new AppWorker()
		{
			public Object construct()
			{
				newObject = createNewObjectOnThread();
				return newObject;
			}

			public void finished()
			{
				if (newObject != null)
				{
					// Failures while attaching or refreshing the node are reported here, so
					// setWorking(false) below is still reached.
					try
					{
						MMNode newNode = addNewObjectToTree(newObject);
	
						ProjectsTreeView.refreshNode(newNode);
					}
					catch (Throwable t)
					{
						ExceptionListener progressListener =
							new ExceptionListener();
						progressListener.exceptionThrown(t);
					}
			
			}
				App.setWorking(false);
			}
		};
		// Set before the worker starts so that finished can clear it.
		App.setWorking(true);
		worker.start();
	}
	
	protected MMNode addNewObjectToTree(Object userObject)
	{
		// Overridable; the default wraps the object and attaches it under the parent recorded in
		// initDialogAction.
		MMNode node = new MMNode(userObject);
		ProjectsTreeView.addNode(node, parent);

		return node;
	}
	
	protected void onEditingStopped(ChangeEvent evt)
	{
	}
	
	public Object getNewObject()
	{
		return newObject;
	}

}
