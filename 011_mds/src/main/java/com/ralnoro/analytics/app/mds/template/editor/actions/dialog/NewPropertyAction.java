/*
 * Adds a property under the property category selected in the template editor. The title and
 * message go on the inherited dialog. onValidate rejects a name that has special characters or
 * matches a property already in the category. addNewObject creates the property through the
 * factory and shows it in the current view. Both methods read the selection afresh and cast its
 * first node's value to IPropertyCategory.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions.dialog;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.i18n.RB;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.StatModelTemplateFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IProperty;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IPropertyCategory;
import com.ralnoro.analytics.app.mds.template.editor.view.statModelTemplate.StatModelTemplateView;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ISelection;
import com.ralnoro.analytics.avp.view.View;

import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.Iterator;

public class NewPropertyAction extends BaseNewAction 
{
	private static final long serialVersionUID = 310L;

	public NewPropertyAction(String id)
    {
        super(id);
        // IPropertyCategory is the single listed type, matching the cast in onValidate and
        // addNewObject.
        type = new Class[] {IPropertyCategory.class};
        
        // The action starts disabled.
        setEnabled(false);
    }
	
    public void initDialogAction() 
    {
    	super.initDialogAction();
    	
    	dialog.setTitle(RB.getStringResource("modelproperty_new_property.txt"));
    	dialog.setMessage(RB.getStringResource("modelproperty_create_new_property.txt"));
    }
    
	protected boolean onValidate()
	{
		boolean rtnVal = true;
		
		// The name checks run only when the base validation passes.
		if (super.onValidate())
		{
			String name = (String)getProp("name");
			
			boolean nameHasSpecialCharacter = Util.checkSpecialCharacter(name);
			// A true result from checkSpecialCharacter is treated as an invalid name and handled
			// by the info dialog in the else branch.
			if(!nameHasSpecialCharacter)
			{
				ISelection selectionEvt = TemplateHub.getSelection();
				NodeInterface selectedNode = (NodeInterface)selectionEvt.getFirstSelected();
				IPropertyCategory fileList = (IPropertyCategory)selectedNode.getValue();
				
				// Despite its name, fileList holds the category here; each property name is
				// compared exactly and case-sensitively with equals.
				Iterator<?> iter = fileList.getProperties().iterator();
				while (iter.hasNext())
				{
					IProperty property = (IProperty)iter.next();
					if (property.getName().equals(name))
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
						// Leaving at the first match keeps it to a single error dialog.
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
		
		// True only when the base checks pass, the name has no special character, and no property
		// in the category has the same name.
		return rtnVal;
	}

    protected void addNewObject() 
    {
    	String name = (String)getProp("name");
    	String desc = (String)getProp("desc");

    	ISelection selectionEvt = TemplateHub.getSelection();
		NodeInterface selectedNode = (NodeInterface)selectionEvt.getFirstSelected();
		IPropertyCategory parent = (IPropertyCategory)selectedNode.getValue();
		
    	IProperty property = StatModelTemplateFactory.createProperty(parent, name, desc);
    	View view = TemplateHub.getSelectedView();
    	// A stat model template view gets one new property node under the selected node, and only
    	// that node is refreshed; any other view reloads all of its data through updateData.
    	if (view instanceof StatModelTemplateView)
    	{
     		selectedNode = ((StatModelTemplateView)view).createPropertyNode(selectedNode, property);
     		((StatModelTemplateView)view).refreshNode(selectedNode);
    	}
    	else
    		view.updateData();
    }
}
