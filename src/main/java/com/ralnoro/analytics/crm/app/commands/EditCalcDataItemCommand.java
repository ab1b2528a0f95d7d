package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.calcdataitem.CalcDataItemDialog;
import com.ralnoro.analytics.crm.app.calcdataitem.ListCalcItemsPanel;
import com.ralnoro.analytics.crm.app.calcdataitem.ListReferencingObjectsPanel;
import com.ralnoro.analytics.crm.app.calcdataitem.ManageCalcItemsPanel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;

import java.util.List;

/**
 * Launches a dialog which allows a calculated data item to be edited.
 */
public class EditCalcDataItemCommand extends ThreadedCommand
{    
    /**
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#preExecute(java.lang.Object)
     */
    protected void preExecute(Object args) throws Exception
    {
        // Puts the dialog passed as args into its waiting state; cleanup reverses this.
        setDialogWaitingState(args, true);
    }
    
    /**
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
     */
    protected void executeThreaded(Object args) throws Exception
    {
        // obtain list of data patterns and subjects for dialog.
        DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().
            getBusinessInterfaceImpl(getMAApp().getMAUser());
        // Patterns and subjects are fetched before args is checked, so an unknown argument still
        // costs these calls.
        List dataPatterns = dpMgr.getDataPatterns(getSID());
        List subjects = dpMgr.getSubjects(getSID());
        
        // get the currently selected item.
        CalculatedItemConciseInfoDO ciConcise = null;
        // args must be a ListCalcItemsPanel or a ListReferencingObjectsPanel; anything else throws
        // IllegalArgumentException.
        if(args instanceof ListCalcItemsPanel)
        {
            ListCalcItemsPanel listPanel = (ListCalcItemsPanel)args;        
            ciConcise = listPanel.getSelectedCalculatedItem();
        }
        else if(args instanceof ListReferencingObjectsPanel)
        {
            ListReferencingObjectsPanel listPanel = (ListReferencingObjectsPanel)args;
            // The cast goes through Object, so at runtime the selected object must really be a
            // CalculatedItemConciseInfoDO.
            ciConcise = (CalculatedItemConciseInfoDO)(Object)listPanel.getSelectedReferencingObject();
        }
        else
        {
            throw new IllegalArgumentException("Unknown execute argument.");
        }        
        
        // get the calculated item business interface implementation
        CalculatedItemManagerInterface calcItemMgrInterface = 
            CalculatedItemManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
        // This is true while the item is held and must be released in finally. It is cleared once
        // update returns.
        boolean calcItemLoaded = false;
        CalculatedItemDO calcItem = null;
        
        try
        {            
            // The null check sits inside try; nothing is loaded yet, so finally releases nothing.
            if(ciConcise == null)
            {
                throw new IllegalStateException("No calculated item selected to edit.");
            }
            
            // obtain the details of the user selected calculated item.
            calcItem = calcItemMgrInterface.getCalculatedItem(getSID(), ciConcise.getId(), false);
            calcItemLoaded = true;
               
            // A read-only item only triggers a message; the dialog still opens. A non-empty lock
            // owner gives the lock message, otherwise the permission message.
            if(calcItem.isReadOnly())
            {                
                if (calcItem.getLockedBy() != null && !calcItem.getLockedBy().equals(""))
                {
                    Message.showMessage("CalcDataItemDialog.lockedMsg.fmt", new Object[]{calcItem.getLockedBy()});
                }
                else
                {
                    Message.showMessage("CalcDataItemDialog.noPermModifyDefinition.txt");
                }
            }
            // create the dialog.
            
            // determine if the item type can be changed based on whether is presently used
            boolean itemInUse = (calcItem.getUsageCount() == 0) ? false : true;
            
            CalcDataItemDialog dialog = new CalcDataItemDialog(getFrame(), dataPatterns, subjects, calcItem);
            // The type can only be changed while the usage count is zero; any use disables it.
            dialog.setTypeEnabled(!itemInUse);
            
            // prompt the user for the requested values.
            
            if(showDialog(dialog))
            {                
                // user clicked ok, propagate the changes to the engine.
                CalculatedItemDO updatedCalcItem = dialog.getUpdatedCalcItem();                
                calcItemMgrInterface.update(getSID(), updatedCalcItem);
                // After update returns, the item is no longer released in finally. If update
                // throws, it still is.
                calcItemLoaded = false;
                
                // refresh the calc item list. this will re-query the calc items from the engine
                // so will update usage info and the updated calc item.
                ManageCalcItemsPanel panel = (ManageCalcItemsPanel)WindowManager.getInstance().
                    getWindowContentPanel("calcItemListWindow");
                // Null when the list window is not open; the refresh is then skipped.
                if(panel != null)
                {
                    panel.doRefresh();
                }
            }
        }
        finally
        {
            // release the calculated item. only need to do this if we've already obtained it but failed for some reason.
            if(ciConcise != null && calcItemLoaded)
            {
                // Reached after a load followed by cancel, or after a failure between loading and
                // a completed update.
                calcItemMgrInterface.release(getSID(), ciConcise.getId());
            }
        }
    }
    
    /**
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#postExecute(java.lang.Object)
     */
    protected void postExecute(Object args)
    {
    }
    
    /**
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#cleanup(java.lang.Object)
     */
    protected void cleanup(Object args)
    {
        // remove wait cursor from the dialog.
        setDialogWaitingState(args, false);
    }

}
