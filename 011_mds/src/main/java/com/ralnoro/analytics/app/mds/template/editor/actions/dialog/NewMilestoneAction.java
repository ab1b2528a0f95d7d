/*
 * Adds a milestone of a chosen type under the lifecycle selected in the template editor.
 * initDialogAction adds a type choice to the inherited form beside the name and description.
 * onValidate rejects a name that has special characters or matches an existing milestone of the
 * lifecycle. addNewObject creates the milestone through the factory, sets its type from the chosen
 * entry, and shows it in the view. Both methods read the selection afresh and cast its first
 * node's value to ILifecycle.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions.dialog;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.i18n.RB;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.LifecycleTemplateFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.ILifecycle;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.api.IMilestone;
import com.ralnoro.analytics.app.mds.template.editor.models.lifecycleTemplate.impl.Milestone;
import com.ralnoro.analytics.app.mds.template.editor.view.lifecycleTemplate.LifecycleTemplateView;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.swing.treetable.PropertyTable;
import com.ralnoro.analytics.avp.util.DisplayDataItem;
import com.ralnoro.analytics.avp.util.ISelection;
import com.ralnoro.analytics.avp.view.View;

import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.Iterator;

public class NewMilestoneAction extends BaseNewAction 
{
	private static final long serialVersionUID = 310L;
	
	public NewMilestoneAction(String id)
    {
        super(id);
        // ILifecycle is the single listed type, matching the cast that onValidate and addNewObject
        // apply to the selected node's value.
        type = new Class[] {ILifecycle.class};
        
        // The action starts disabled.
        setEnabled(false);
    }
    
    public void initDialogAction() 
    {
    	super.initDialogAction();
    	
        dialog.setTitle(RB.getStringResource("lcproperty_dialog_new_milestone.txt"));
        dialog.setMessage(RB.getStringResource("lcproperty_dialog_create_new_milestone.txt"));

        // Create the list of milestone types
        PropertyTable.createProperty("type", RB.getStringResource("lcproperty_dialog_milestone_type.txt"), Milestone.createTypeList(null), inputForm.generalNode, null, true, true);
    	
        // Refreshes the form so the type row just added under generalNode appears.
        inputForm.refresh();
    }

	protected boolean onValidate()
	{
		boolean rtnVal = true;
		
		// The name checks run only after the base validation passes.
		if (super.onValidate())
		{
			String name = (String)getProp("name");
			
			boolean nameHasSpecialCharacter = Util.checkSpecialCharacter(name);
			// A true result from checkSpecialCharacter counts as an invalid name and leads to the
			// info dialog in the else branch.
			if(!nameHasSpecialCharacter)
			{
				ISelection selectionEvt = TemplateHub.getSelection();
				NodeInterface selectedNode = (NodeInterface)selectionEvt.getFirstSelected();
				Object value = selectedNode.getValue();
				ILifecycle parent = (ILifecycle)value;
			
				// Each milestone name is compared with equals, so matching is exact and
				// case-sensitive: "Review" and "review" count as different names.
				Iterator<?> iter = parent.getMilestones().iterator();
				while (iter.hasNext())
				{
					IMilestone mStone = (IMilestone)iter.next();
					if (mStone.getName().equals(name))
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
						// Only the first matching milestone raises a dialog.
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
		else
		{
			// onValidate returned false so return false
			rtnVal = false;
		}
		
		// True only when the base checks pass, the name has no special character, and no milestone
		// of the lifecycle shares it.
		return rtnVal;
	}

    protected void addNewObject() 
    {
    	String name = (String)getProp("name");
    	String desc = (String)getProp("desc");
        ChoiceList typeChoice = (ChoiceList)getProp("type");
        Object obj = typeChoice.getSelectedItem();
    	// The type string is the name of the chosen DisplayDataItem, so the cast relies on the
    	// choice list holding those items.
    	String type = ((DisplayDataItem)obj).getName().toString(); 
		
		ISelection selectionEvt = TemplateHub.getSelection();
		NodeInterface selectedNode = (NodeInterface)selectionEvt.getFirstSelected();
		Object value = selectedNode.getValue();
		ILifecycle parent = (ILifecycle)value;

    	IMilestone milestone  = LifecycleTemplateFactory.createMilestone(parent, name, desc);
    	// When the factory returns null, no type is set and the view is left unchanged.
    	if(milestone != null)
    	{
    		// The same createTypeList that built the form's choices from null is given the chosen
    		// name here, and its result becomes the milestone's type.
    		milestone.setMilestoneType(Milestone.createTypeList(type));
	    	View view = TemplateHub.getSelectedView();
	    	// A lifecycle template view only adds and refreshes one node for the new milestone
	    	// under the selected node; any other view reloads all of its data through updateData.
	    	if (view instanceof LifecycleTemplateView)
	    	{
	     		selectedNode = ((LifecycleTemplateView)view).createMilestoneNode(selectedNode, milestone);
	     		((LifecycleTemplateView)view).refreshNode(selectedNode);
	    	}
	    	else
	    		view.updateData();
    	}
    }
}
