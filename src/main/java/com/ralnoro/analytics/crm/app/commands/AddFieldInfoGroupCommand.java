package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.udf.FieldInfoTablePanel;
import com.ralnoro.analytics.crm.app.udf.SelectFieldInfoGroupDialog;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;

import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

/** 
 * Lets the user select field info groups and adds their fields to a field info table panel.
 */
public class AddFieldInfoGroupCommand extends ThreadedCommand
{
    /**
     * Filled on the worker thread and read in postExecute on the AWT thread.
     */
    private List _fieldsToBeAdded = new ArrayList();

    /** 
     * Override implementation to perform some command pre-execution which might
     * set the hourglass state.  Executed in AWT Thread.
     * 
     * @param args Command argumnets passed in as Object
     */
    protected void preExecute(Object args) throws Exception
    {
        // args must be the FieldInfoTablePanel in every phase. cleanup turns the waiting state off
        // again.
        setDialogWaitingState((JComponent)args, true);
    }

    /** 
     * Implement execution logic which should run in a independent thread and 
     * therefore should NOT do any UI processing
     * 
     * @param args Command argumnets passed in as Object
     */
    protected void executeThreaded(Object args) throws Exception
    {
        FieldInfoTablePanel panel = (FieldInfoTablePanel)args;
        FieldInfoGroupInterface fig = FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
        List groups = fig.getAllFieldInfoGroupConcise(getSID());
        // The panel filters the group list before the dialog offers it.
        panel.filterFieldInfoGroups(groups);        
        SelectFieldInfoGroupDialog dialog = new SelectFieldInfoGroupDialog((Dialog)panel.getTopLevelAncestor(), groups);
        // Nothing is loaded when the dialog is cancelled.
        if (showDialog(dialog))
        {
            List groupIdList = dialog.getSelectColumnGroupIds();
            _fieldsToBeAdded.clear();
            Iterator iter = groupIdList.iterator();
            while (iter.hasNext())
            {
                String id = (String)iter.next();
                try
                {
                    FieldInfoGroupDO group = fig.loadFieldInfo(getSID(), id, true);
                    _fieldsToBeAdded.addAll(group.getFieldList());                    
                }
                finally
                {
                    // Each id is released even if loading it or reading its fields throws. The
                    // exception then skips the remaining ids.
                    fig.releaseFieldInfoGroup(getSID(), id);
                }
            }
        }
    }

    /** 
     * Implement logic which should run in AWT Thread after command execution is complete.
     * Operations modifying swing components are typically placed here.
     * 
     * @param args Command argumnets passed in as Object 
     */
    protected void postExecute(Object args) throws Exception
    {
        // An empty list, from a cancel or from groups without fields, leaves the panel untouched.
        if (!_fieldsToBeAdded.isEmpty())
        {
            FieldInfoTablePanel panel = (FieldInfoTablePanel)args;
            panel.addFields(_fieldsToBeAdded);
        }
    }

    /** 
     * Override implementation to perform some command post-execution, resource or state 
     * clean up.  Execution should occur in AWT thread as it may involve modifying 
     * swing components.
     * 
     * @param args Command argumnets passed in as Object
     */
    protected void cleanup(Object args)
    {
        setDialogWaitingState((JComponent)args, false);
    }
}
