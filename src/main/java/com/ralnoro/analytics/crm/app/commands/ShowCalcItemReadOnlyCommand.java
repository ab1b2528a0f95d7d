/*
 * Opens a read-only view of one calculated item, chosen from whichever list panel triggered the
 * command. The panel is passed as args and used three ways: preExecute puts it into the waiting
 * state, executeThreaded reads the selected item from it, and cleanup releases it. Both accepted
 * panel types lead to the same steps: reload the full item by id, load the objects that reference
 * it, and show the dialog together with the session's subjects.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.calcdataitem.CalcItemReadOnlyDialog;
import com.ralnoro.analytics.crm.app.calcdataitem.ListCalcItemsPanel;
import com.ralnoro.analytics.crm.app.calcdataitem.ListReferencingObjectsPanel;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;

import java.util.List;

public class ShowCalcItemReadOnlyCommand extends ThreadedCommand { 
   
   protected void preExecute(Object args) throws Exception {
      setDialogWaitingState(args, true);
   }

   protected void executeThreaded(Object args) throws Exception {
      
      DataPatternManagerInterface dpMgr =
            DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());

      // Subjects are fetched before the argument type is checked, so an unsupported argument still
      // costs this call before the exception is thrown.
      List subjects = dpMgr.getSubjects(getSID());      

      CalculatedItemManagerInterface calcItemMgrInterface =  
            CalculatedItemManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
      
      String calcItemId;
      CalculatedItemDO calcItem;
      CalcItemReadOnlyDialog dialog;
      
      if (args instanceof ListCalcItemsPanel) {
         ListCalcItemsPanel listPanel = (ListCalcItemsPanel)args; 
         calcItemId = listPanel.getSelectedCalculatedItem().getId();
         calcItem = calcItemMgrInterface.getCalculatedItem(getSID(), calcItemId, true);
         List<BaseDO> listReferencingDOs = calcItemMgrInterface.getReferencingObjectsConciseDOs (getSID(), calcItem);
         
         dialog =  new CalcItemReadOnlyDialog (getFrame(),subjects, calcItem, listReferencingDOs) ;
         
      } else if (args instanceof ListReferencingObjectsPanel) {
         ListReferencingObjectsPanel listPanel = (ListReferencingObjectsPanel)args; 
         // The cast through Object lets the selected referencing object be treated as a concise
         // calculated item. If the selection is some other kind of object, this throws
         // ClassCastException.
         calcItemId = ((CalculatedItemConciseInfoDO)(Object)listPanel.getSelectedReferencingObject()).getId();
         calcItem = calcItemMgrInterface.getCalculatedItem(getSID(), calcItemId, true);
         List<BaseDO> listReferencingDOs = calcItemMgrInterface.getReferencingObjectsConciseDOs (getSID(), calcItem);
         
         dialog =  new CalcItemReadOnlyDialog (getFrame(),subjects, calcItem, listReferencingDOs) ;
         
      } else {
         throw new IllegalArgumentException("Unknown execute argument.");         
      }
      showDialog(dialog);
      
   }

   protected void postExecute(Object args) {
   }
   
   protected void cleanup (Object args){
      setDialogWaitingState(args, false);
   }
   
   /**
    * This command returns true here, while the variable picker and usage commands return false.
    */
   protected boolean changeAppWorkingState () {
      return true;
   }   
}
