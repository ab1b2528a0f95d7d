/*
 * Loads the campaigns that can be added to a treatment campaign set on a worker thread, keeping
 * only inbound decision-treatment campaigns that are not already chosen, sorted by name. The
 * constructor fixes the already-selected ids, and preExecute and cleanup toggle the selection
 * dialog's waiting state. executeThreaded queries with the filter currently selected in the
 * dialog's list panel, and postExecute passes _campaigns to that panel's refreshData.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.lists.FilterPanelInterface;
import com.ralnoro.analytics.crm.app.treatment.SelectTreatmentCampaignSetMembersDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class GetTreatmentSetCampaignsCommand extends ThreadedCommand {
   
   private List<CampaignConciseInfoDO> _campaigns;
   private List<String> _alreadySelectedCampIds;
   
   /**
    * A null argument becomes an empty list, so contains can iterate without a null check. The raw
    * List is treated as holding Strings, and any other element type fails with ClassCastException
    * inside contains.
    */
   public GetTreatmentSetCampaignsCommand(List alreadySelectedCampIds) {
      _alreadySelectedCampIds = alreadySelectedCampIds;
      if(_alreadySelectedCampIds == null){
    	 _alreadySelectedCampIds = new ArrayList<String>();
      }
   }
   
   protected void preExecute(Object args) {
       SelectTreatmentCampaignSetMembersDialog dialog = (SelectTreatmentCampaignSetMembersDialog) args;
       dialog.setWaitingState(true);
   }
    
   protected void executeThreaded(Object args) throws Exception {
      SelectTreatmentCampaignSetMembersDialog dialog = (SelectTreatmentCampaignSetMembersDialog) args;
      FilterPanelInterface listPanel = dialog.getListPanel();
      CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(MAApp.getInstance().getMAUser());
      FolderDO folderDO = new FolderDO("");
      // The selected filter's code goes in the third argument. The result must be non-null,
      // because it is iterated directly below.
      List<CampaignConciseInfoDO> all = campMgr.getCampaignsConciseInfo(getSID(), folderDO,listPanel.getSelectedFilter().getCode());
      _campaigns = new ArrayList<CampaignConciseInfoDO>();
      Iterator<CampaignConciseInfoDO> it = all.iterator();
      while(it.hasNext()){
    	  CampaignConciseInfoDO concise = it.next();
          // Both string tests start from the literal, so null fields just fail the test. For
          // example, with already-selected ids [A] and matching campaigns A and B, only B is kept.
          if ("ibFlow".equals(concise.getFlowType()) && "decisionTreatmentCampaign".equals(concise.getDecisionCampaignType()) && !contains(concise.getId())) {
        	  _campaigns.add(concise); 
          }
    	  
      }
      if (_campaigns != null) {
         // Orders the kept campaigns by name through CampaignComparator before the panel sees
         // them.
         Collections.sort(_campaigns, new CampaignComparator());
      }
   }
   
   /**
    * Linear scan using equals on each stored id, so stored ids must be non-null; a null id
    * argument never matches and returns false.
    */
   private boolean contains(String id) {
	   Iterator<String> it = _alreadySelectedCampIds.iterator();
	   while(it.hasNext()){
		   String alreadySelectedCampId = it.next();
		   if(alreadySelectedCampId.equals(id)){
			   return true;
		   }
	   }
	return false;
}

protected void postExecute(Object args) throws Exception {
	  SelectTreatmentCampaignSetMembersDialog dialog = (SelectTreatmentCampaignSetMembersDialog) args;
	  FilterPanelInterface listPanel = dialog.getListPanel();
	  listPanel.refreshData(_campaigns);
   }
   
   protected void cleanup(Object args) {
	   SelectTreatmentCampaignSetMembersDialog dialog = (SelectTreatmentCampaignSetMembersDialog) args;
       dialog.setWaitingState(false);
   }
    
   /**
    * Raw Comparator that casts both arguments to CampaignConciseInfoDO and compares their names
    * with AppUtil.compareStrings.
    */
   class CampaignComparator implements Comparator {
      
	   public int compare(Object o1, Object o2) {
   			CampaignConciseInfoDO p1 = (CampaignConciseInfoDO) o1;
   			CampaignConciseInfoDO p2 = (CampaignConciseInfoDO) o2;
   			return AppUtil.compareStrings(p1.getName(), p2.getName());
   		}
   }
}
