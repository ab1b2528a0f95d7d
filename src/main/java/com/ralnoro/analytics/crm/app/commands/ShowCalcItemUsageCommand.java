/*
 * Opens the usage dialog of a calculated item from within that item's details dialog. args must be
 * that CalcDataItemDialog, and it plays four roles: it is put into the waiting state first, it
 * supplies the item id, it becomes the owner of the usage dialog, and cleanup releases it. The
 * item is reloaded by id rather than taken from the dialog, so the usage view is built from the
 * item the manager returns.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.calcdataitem.CalcDataItemDialog;
import com.ralnoro.analytics.crm.app.calcdataitem.CalcItemUsageDialog;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;

import java.util.List;

/**
 * This commands executes the process of showing the "Calculated Item Usage" dialog.
 * The caller of this command has to be the "calculated item details" dialog.
 */
public class ShowCalcItemUsageCommand extends ThreadedCommand {
   
   
   protected void preExecute(Object args) throws Exception {
      setDialogWaitingState(args, true);
   }

   
   protected void executeThreaded(Object args) throws Exception {
      DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
      dpMgr.getSubjects(getSID());
      CalculatedItemManagerInterface calcItemMgrInterface =  CalculatedItemManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
      
      CalculatedItemDO calcItem;    
      
      if (args instanceof CalcDataItemDialog) {
         CalcDataItemDialog calcItemDialog = (CalcDataItemDialog)args;
         String calcItemId = calcItemDialog.getCalcItem().getId();
         calcItem = calcItemMgrInterface.getCalculatedItem(getSID(), calcItemId, true);
         
         // The referencing objects are looked up for the reloaded item and handed to the dialog as
         // its usage list.
         List<BaseDO> listReferencingDOs = calcItemMgrInterface.getReferencingObjectsConciseDOs(getSID(), calcItem);
         CalcItemUsageDialog dialog = new CalcItemUsageDialog((CalcDataItemDialog)args, calcItem, listReferencingDOs);
         showDialog (dialog);         
      }  else {
         // Any other argument type is rejected before a dialog is built.
         throw new IllegalArgumentException("Unknown execute argument.");
      }
   }

   
   protected void postExecute(Object args) {
   }
   
   
   protected void cleanup (Object args){
      setDialogWaitingState(args, false);   
   }
   
   
   protected boolean changeAppWorkingState () {
      // Unlike the read-only view command, this one reports false here.
      return false;
   }   
}
