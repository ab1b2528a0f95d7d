/*
 * Remote EJB view of the campaign manager, obtained from CampaignManagerHome.create(). Each method
 * declared here takes an SID and may throw ApplicationException or RemoteException. Its methods
 * load campaigns whole, fast or as concise info, look up ids and node definitions, and start an
 * extract. The methods inherited from CampaignManagerInterface are also part of this view.
 */
package com.ralnoro.analytics.crm.cm.ejb.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

/**
 * CampaignManager interface
 */
public interface CampaignManager extends EJBObject, CampaignManagerInterface {
   /**
    * Returns CampaignInterface, the same type as loadCampaignForExecution, while fastLoadCampaign
    * returns a CampaignDO.
    */
   CampaignInterface
         loadCampaign(SID sid, String campaignName, FolderDO folder, boolean loadDetails)
               throws ApplicationException, RemoteException;

   String getCampaignIdFromCellId(SID sid, String cellId)
         throws ApplicationException, RemoteException;

   /**
    * Checks whether the campaign is editable.
    */
   boolean isCampaignEditable(SID sid, String campaignName)
         throws ApplicationException, RemoteException;

   CampaignInterface
         loadCampaignForExecution(SID sid, String campaignName, FolderDO folder, boolean loadDetails)
               throws ApplicationException, RemoteException;

   /**
    * Returns a raw List, so callers must cast its elements; the same holds for every List result
    * in this interface.
    */
   List fastLoadCampaignData(SID sid, String campaignName, FolderDO folder)
         throws ApplicationException, RemoteException;

   /**
    * fieldsOfInterest is a raw List, so the signature does not fix its element type.
    */
   List
         fastLoadCampaignAndNodeData(SID sid, String campaignName, FolderDO folder, List fieldsOfInterest)
               throws ApplicationException, RemoteException;

   CampaignDO
         fastLoadCampaign(SID sid, String campaignName, FolderDO folder)
               throws ApplicationException, RemoteException;

   /**
    * A literal null as the second argument would not compile, because both this overload and the
    * List overload accept it; cast the null to pick one.
    */
   List getCampaignsConciseInfo(SID sid, BusinessContextDO value)
         throws ApplicationException, RemoteException;

   /**
    * The String and FolderDO parameters come in the opposite order in the next overload, so a call
    * with two null literals is ambiguous and needs a cast.
    */
   List getCampaignsConciseInfo(SID sid, String folderName, FolderDO folder)
         throws ApplicationException, RemoteException;

   List getCampaignsConciseInfo(SID sid, FolderDO folder, String channelName)
         throws ApplicationException, RemoteException;

   List getCampaignsConciseInfoForMigration(SID sid)
         throws ApplicationException, RemoteException;

   List getCampaignsConciseInfo(SID sid, List campaignName)
         throws ApplicationException, RemoteException;

   CampaignConciseInfoDO
         loadCampaignConciseInfoDO(SID sid, String campaignName, boolean loadDetails)
               throws ApplicationException, RemoteException;

   boolean
         saveCampaignConciseInfoDO(SID sid, CampaignConciseInfoDO pcampaignInfo)
               throws ApplicationException, RemoteException;

   NodeDefinitionDO
         getNodeDefinition(SID sid, String value)
               throws ApplicationException, RemoteException;

   void runCampaignExtract(SID sid, String value)
         throws ApplicationException, RemoteException;
}
