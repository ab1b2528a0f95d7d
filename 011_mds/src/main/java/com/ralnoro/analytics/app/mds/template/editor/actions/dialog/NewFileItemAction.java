/*
 * Adds a new file item under the file list selected in the template editor. The title and message
 * go on the inherited dialog. onValidate rejects a name that has special characters or matches a
 * file already in the list. addNewObject then creates the item through the factory and shows it in
 * the current view. Both methods read the selection afresh and cast its first node's value to
 * IFileList.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions.dialog;

import com.ralnoro.analytics.app.mds.template.editor.TemplateApp;
import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.i18n.RB;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.StatModelTemplateFactory;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileItem;
import com.ralnoro.analytics.app.mds.template.editor.models.statModelTemplate.api.IFileList;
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

public class NewFileItemAction extends BaseNewAction 
{
	private static final long serialVersionUID = 310L;

	public NewFileItemAction(String id) 
    {
    	super(id);
    	// IFileList is the single listed type, and it matches the cast that onValidate and
    	// addNewObject apply to the first selected node's value.
    	type = new Class[] {IFileList.class};
    	
        // The action starts disabled.
        setEnabled(false);
    }
	
    public void initDialogAction() 
    {
    	super.initDialogAction();
    	
    	dialog.setTitle(RB.getStringResource("dialog_action_template_new_file_item_title.txt"));
    	dialog.setMessage(RB.getStringResource("dialog_action_template_new_file_item_message.txt"));
    }
    
	protected boolean onValidate()
	{
		boolean rtnVal = true;
		
		// The name checks run only when the base validation passes; otherwise the result is false
		// with no dialog of its own.
		if (super.onValidate())
		{
			String name = (String)getProp("name");
			
			boolean nameHasSpecialCharacter = Util.checkSpecialCharacter(name);
			// A true result from checkSpecialCharacter is treated as an invalid name and goes to
			// the info dialog in the else branch.
			if(!nameHasSpecialCharacter)
			{	
				ISelection selectionEvt = TemplateHub.getSelection();
				NodeInterface selectedNode = (NodeInterface)selectionEvt.getFirstSelected();
				IFileList fileList = (IFileList)selectedNode.getValue();
				
				// Names are compared with equals, so a match must be exact and case-sensitive:
				// beside an existing "data", a new "Data" passes while "data" is rejected.
				Iterator<?> iter = fileList.getFiles().iterator();
				while (iter.hasNext())
				{
					IFileItem fileItem = (IFileItem)iter.next();
					if (fileItem.getName().equals(name))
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
						// Stops at the first match, so at most one error dialog is shown.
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
		
		// True only when the base checks pass, the name has no special character, and no file in
		// the list has the same name.
		return rtnVal;
	}
	
    protected void addNewObject() 
    {
    	String name = (String)getProp("name");
    	String desc = (String)getProp("desc");

    	ISelection selectionEvt = TemplateHub.getSelection();
		NodeInterface selectedNode = (NodeInterface)selectionEvt.getFirstSelected();
		IFileList fileList = (IFileList)selectedNode.getValue();
    	IFileItem fileItem  = StatModelTemplateFactory.createFileItem(fileList, name, desc);
    	
    	View view = TemplateHub.getSelectedView();
    	// In a stat model template view, a node for the new item is created under the selected
    	// node and only that node is refreshed; any other view reloads all of its data through
    	// updateData.
    	if (view instanceof StatModelTemplateView)
    	{
     		selectedNode = ((StatModelTemplateView)view).createFileDescriptionNode(selectedNode, fileItem);
     		((StatModelTemplateView)view).refreshNode(selectedNode);
    	}
    	else
    		view.updateData();
    }
}
