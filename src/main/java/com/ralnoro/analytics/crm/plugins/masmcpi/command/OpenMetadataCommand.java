/*
 * Creates or loads a metadata generation definition and edits it in a MetadataDialog. setNode must
 * be called first, because it stores the node and takes the list data the dialog receives from it
 * as a MetadataNode. preExecute picks the progress text from the id argument, and executeThreaded
 * creates or loads the definition. postExecute shows lock messages, opens the dialog, unlocks the
 * definition through UnlockDefinitionCommand, and refreshes the node when the dialog returns 1.
 * cleanup disposes the dialog.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.metadata.MetadataDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.metadata.MetadataNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SwingUtil;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.util.List;

/**
 * Opens a metadata generation definition
 *
 */
public class OpenMetadataCommand extends  ThreadedCommand
{
    //************************************
    // Member variables.
    //************************************

    private MetadataDialog dlg = null;
    private MetadataGenerateDO definition = null;
    private NodeInterface _node;
    private String _progressMessage;
    /**
     * Definitions from the node, taken in setNode and passed to the dialog.
     */
    private List _defs = null;
    
    //************************************
    // Constructors.
    //************************************
    
	/**
	 * Constructor.
	 */
	public OpenMetadataCommand()
	{
	} 
	
	public void setNode(NodeInterface node)
	{
		_node = node;
		// The cast requires the node to be a MetadataNode; any other NodeInterface raises
		// ClassCastException here.
		_defs = ((MetadataNode)_node).getListData();
	}

    protected boolean showProgressBar()
    {
        return true;
    }
    
    /**
     * Returns the progess bar message
     *
     * @return the progress bar message
     */
    protected String getProgressBarMessage()
    {
        return _progressMessage;
    }

    /**
     * Performs work in the background.
     * 
     * @see ThreadedCommand#executeThreaded(Object)
     */
    protected void executeThreaded(Object args) throws Exception
    {
        String id = (String)args;
        // A null id creates a new definition with clear-cache on and SQL use off; any other id
        // loads that definition.
        if (id == null) 
        {
	        definition = MASession.getMetadataManager().createMetadataGenerateDefinition(MASession.getSID());
	    	definition.setClearCache(true);
	    	definition.setUseSQL(false);
	        
        }
        else
        {
        	//open existing
        	definition = MASession.getMetadataManager().loadMetadataGenerateDefinition(MASession.getSID(),id);
        }        
    }

    /**
     * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ThreadedCommand#preExecute(Object)
     */
    protected void preExecute(Object args) throws Exception
    {
        if (args == null) 
        {
            _progressMessage = SMCResources.getString("Common.creatingNewDefinition.txt");
            
        }
        else
        {
       		_progressMessage = SMCResources.getString("Common.openingDefinition.txt");
        }
            
    }
    
    /**
     * Executes after the threaded work.
     */
    protected void postExecute(Object args) throws Exception
    {
		//if the definition is locked then show who locked it.
		Object lockedValue = definition.getLockedBy();
		String lockedBy = "";
		if (lockedValue != null) 
		{
			lockedBy = lockedValue.toString();
		}			
		// Kept in a local so the same value drives the messages and the dialog's read-only mode.
		boolean isReadOnly = definition.getIsReadOnly();
		if(isReadOnly)
		{
			if(definition.getLockedBy() != null && !definition.getLockedBy().equals(""))
			{			
				MessageUtil.displayMessage(SMCResources.getMessageString("Common.lockedDefintion.fmt", lockedBy));
			}
			else
			{
				MessageUtil.displayMessage(SMCResources.getString("Common.noPermModifyDefinition.txt"));
			}
			
		}        
        
        
        //now invoke the Metadata dialog created for this command
        dlg = new MetadataDialog(Workspace.getWorkspace(),definition, isReadOnly, _defs);
        dlg.setVisible(true);        
        // release the definition
        UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
        // The definition is unlocked after the dialog whatever its return value, for new, existing
        // and read-only definitions alike.
        cmd.execute(definition);
        
        // Only a return value of 1 refreshes the node.
        if (1 == dlg.getReturnValue())
        {
	        // refresh the node
	        _node.refresh();
        }
    }

    protected void cleanup(Object args)
    {
        // dlg is still null if postExecute failed before creating it.
        SwingUtil.disposeWindow(dlg); 
    }
  
}
