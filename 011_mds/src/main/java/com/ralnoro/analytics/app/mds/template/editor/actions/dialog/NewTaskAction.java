/*
 * Adds a task of a chosen type under the milestone selected in the template editor.
 * initDialogAction puts a type choice on the inherited form next to the name and description.
 * onValidate refuses a name that has special characters or duplicates a task of that milestone.
 * addNewObject creates the task through the factory, sets its type, and shows it in the view. Both
 * methods read the selection afresh and cast its first node's value to IMilestone.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions.dialog;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.i18n.RB;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.LifecycleTemplateFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ITask;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Task;
import com.ralnoro.analytics.app.mds.template.editor.view.lifecycleTemplate.LifecycleTemplateView;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.util.ISelection;
import com.ralnoro.analytics.avp.view.View;

import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.Iterator;

public class NewTaskAction extends BaseNewAction 
{
	private static final long serialVersionUID = 310L;

	public NewTaskAction(String id)
    {
        super(id);
        // IMilestone is the single listed type, matching the cast that onValidate and addNewObject
        // apply to the selected node's value.
        type = new Class[] {IMilestone.class};
        
        // The action starts disabled.
        setEnabled(false);
    }
    
    public void initDialogAction() 
    {
    	super.initDialogAction();
    	
        dialog.setTitle(RB.getStringResource("lcproperty_dialog_new_task.txt"));
        dialog.setMessage(RB.getStringResource("lcproperty_dialog_create_new_task.txt"));

        // Create the list of task types
        PropertyTable.createProperty("type", RB.getStringResource("lcproperty_dialog_type.txt"), Task.createTypeList(null), inputForm.generalNode, null, true, true);
    	
        // Refreshes the form so the type row added under generalNode appears.
        inputForm.refresh();
    }

    protected boolean onValidate()
    {
    	boolean rtnVal = true; 
    	
		// A failed base validation returns false straight away, and none of the name checks below
		// run.
		if (!super.onValidate())
		{
			rtnVal = false;
		}
		else
		{
			String name = (String)getProp("name");
			
			boolean nameHasSpecialCharacter = Util.checkSpecialCharacter(name);
			// A true result from checkSpecialCharacter marks the name invalid and leads to the
			// info dialog in the else branch.
			if(!nameHasSpecialCharacter)
			{
				ISelection selectionEvt = TemplateHub.getSelection();
				NodeInterface selectedNode = (NodeInterface)selectionEvt.getFirstSelected();
				Object value = selectedNode.getValue();
				IMilestone parent = (IMilestone)value;
				
				// Each task name is compared exactly and case-sensitively with equals, so "Load"
				// and "load" may both exist under one milestone.
				Iterator<?> iter = parent.getTasks().iterator();
				while (iter.hasNext())
				{
					ITask task = (ITask)iter.next();
					if (task.getName().equals(name))
					{
						// Display an error dialog
						AppDialog errorDlg = new AppErrorDialog(TemplateApp.getInstance().getAppFrame());
						errorDlg.setTitle(com.ralnoro.analytics.app.mds.i18n.RB.getStringResource("AppTemplateEditorTitle.txt"));
						String msg = RB.getStringResource("TemplateEditor.name.fmt.txt");
						// Puts the rejected name into the first argument of the resource pattern.
						msg = MessageFormat.format(msg, name);
						errorDlg.setMessage(msg);
						errorDlg.setSize(new Dimension(600, 200));
						errorDlg.setVisible(true);
						
						rtnVal = false;
						// Only the first matching task raises a dialog.
						break;
					}
				}
			}
			else
			{
				// Display an invalid name dialog
				AppDialog infoDlg = new AppInfoDialog(TemplateApp.getInstance().getAppFrame());
				String msg = TemplateText.TEMPLATEEDITOR_INVALIDNAME_TXT;
				infoDlg.setMessage(msg);
				infoDlg.setVisible(true);
	
			    rtnVal = false;
			}			
		}
		
		// True only when the base checks pass, the name has no special character, and no task of
		// the milestone shares it.
		return rtnVal;
    }

    protected void addNewObject() 
    {
    	String name = (String)getProp("name");
    	String desc = (String)getProp("desc");
        ChoiceList typeChoiceList = (ChoiceList)getProp("type");
    	// The chosen type is read as a string straight from the ChoiceList.
    	String type = typeChoiceList.getSelectedItemAsString();
		
		ISelection selectionEvt = TemplateHub.getSelection();
		NodeInterface selectedNode = (NodeInterface)selectionEvt.getFirstSelected();
		Object value = selectedNode.getValue();
		IMilestone parent = (IMilestone)value;
		
    	ITask task  = LifecycleTemplateFactory.createTask(parent, name, desc);
    	// When the factory returns null, no type is set and the view is left untouched.
    	if (task != null)
    	{
    		// The same createTypeList that built the form's choices from null is given the chosen
    		// string here, and its result becomes the task's type.
    		task.setTaskType(Task.createTypeList(type));
    				
		   	View view = TemplateHub.getSelectedView();
		   	// A lifecycle template view adds and refreshes a single node for the task under the
		   	// selected milestone node; any other view reloads all of its data through updateData.
		   	if (view instanceof LifecycleTemplateView)
		   	{
		     	selectedNode = ((LifecycleTemplateView)view).createActionNode(selectedNode, task);
		     	((LifecycleTemplateView)view).refreshNode(selectedNode);
		   	}
		   	else
		   		view.updateData();
    	}
    }
}
