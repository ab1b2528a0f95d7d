/*
 * Copies, deletes and patches a campaign for the REST layer, each through a static entry point
 * that creates an instance and calls its Imp method. Each Imp logs on with the credentials and
 * switches to the requested business context. When asked, it turns a campaign name into an id by
 * scanning the concise campaign list of the given folder, then loads the campaign through the
 * campaign manager and acts on it. In finally it closes the campaign and logs off. The local
 * HttpStatus is advanced stage by stage, so a normal return shows how far the work got, while
 * checked application and remote failures are rethrown as MARestException with NOT_FOUND.
 */
package com.ralnoro.analytics.crm.webservices.integration.adapters;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.webservices.integration.models.CampaignModel;
import com.ralnoro.analytics.crm.webservices.integration.models.Patch;
import com.ralnoro.analytics.crm.webservices.integration.models.PatchArray;
import com.ralnoro.analytics.crm.webservices.integration.rest.reps.CredentialsRep;
import com.ralnoro.analytics.crm.webservices.integration.utils.ErrorFactory;
import com.ralnoro.analytics.webservices.integration.client.error.MARestException;

import java.util.Iterator;
import java.util.List;

import org.springframework.http.HttpStatus;

public class CampaignCoreAdapter extends CoreAdapter
{ 
   
   // Such a method is used to copy a campaign within the environment
   public static AdapterResponse copyCampaign(CredentialsRep cred, String campaign, boolean campaignIdentifiedByName, String businessContext, boolean bcIdentifiedByName, String folder, String targetFolder, String targetName, boolean retainCodes) throws MARestException
   {
      CampaignCoreAdapter ca = new CampaignCoreAdapter();
      
      return ca.copyCampaignImp(cred, campaign, campaignIdentifiedByName, businessContext, bcIdentifiedByName, folder, targetFolder, targetName, retainCodes);
   }

   // Such a method is used to delete a campaign from the environment
   public static AdapterResponse deleteCampaign(CredentialsRep cred, String campaign, boolean campaignIdentifiedByName, String businessContext, boolean bcIdentifiedByName, String folder, boolean notFoundOk) throws MARestException
   {
      CampaignCoreAdapter ca = new CampaignCoreAdapter();
      // deleteCampaignImp yields only a status, so this response carries a null value.
      HttpStatus httpStatus = ca.deleteCampaignImp(cred, campaign, campaignIdentifiedByName, businessContext, bcIdentifiedByName, folder, notFoundOk);
            
      AdapterResponse adapterResponse = new AdapterResponse(httpStatus);
      
      return adapterResponse;
   }

   // Such a method is used to patch a campaign with new information
   public static AdapterResponse patchCampaign(CredentialsRep cred, String campaign, boolean campaignIdentifiedByName, String businessContext, boolean bcIdentifiedByName, String folder, PatchArray patches) throws MARestException
   {
      CampaignCoreAdapter ca = new CampaignCoreAdapter();
      
      return ca.patchCampaignImp(cred, campaign, campaignIdentifiedByName, businessContext, bcIdentifiedByName, folder, patches);
   }

   /**
    * Sets the flow's cellsDynamicWhenRefdByLink flag from the first patch and saves the campaign,
    * which is loaded writable. Returns OK with a model carrying the new flag, NOT_FOUND when the
    * campaign can't be resolved or loaded, and FORBIDDEN when the save went through but the
    * campaign can't be found again by name in its folder.
    */
   private AdapterResponse patchCampaignImp(CredentialsRep cred, String campaign, boolean campaignIdentifiedByName, String businessContext, boolean bcIdentifiedByName, String folder, PatchArray patches) throws MARestException
   {
      CampaignModel campaignModel = null;
      // BAD_REQUEST is held only until logon and the context switch finish; a checked failure
      // there leaves through the catch blocks instead of being returned.
      HttpStatus status = HttpStatus.BAD_REQUEST;

      MAUser u = null;
      CampaignInterface ci = null;
      
      try
      {
         u = logon(cred);
         u = changeBusinessContext(u, businessContext, bcIdentifiedByName);

         // From here, a normal return before the campaign is loaded reports NOT_FOUND.
         status = HttpStatus.NOT_FOUND;
         if (campaignIdentifiedByName)
         {
            // If no campaign in the folder has this exact name, campaign becomes null,
            // getCampaignInterface returns null, and the result is NOT_FOUND.
            campaign = getCampaignId(u, campaign, folder); 
         }
         
         // Loaded with readOnly false because it is saved below; load errors are rethrown rather
         // than swallowed.
         ci = getCampaignInterface(u, campaign, false, true);
         if (ci != null)
         {
            // Stays the result if the save succeeds but the lookup of the saved campaign below
            // finds nothing.
            status = HttpStatus.FORBIDDEN;
            
            FlowInterface flow = ci.getFlow();            
            FlowDO flowDO = flow.getFlowDO();
            
            // The thing that is being patched contains that actual attributes that are being set
            // at the top of it's attributes, so we grab that now...
            Patch patch = patches.getPatches()[0];  
            
            // Only the exact strings "true" and "false" map to a Boolean; any other value,
            // including a non-String one, leaves the flag null, and that null is still written to
            // the flow.
            Object patchValue = patch.getValue();
            Boolean cellsDynamicWhenRefdByLink = null;
            if ("false".equals(patchValue))
            {
               cellsDynamicWhenRefdByLink = false;   
            }
            else if ("true".equals(patchValue))
            {
               cellsDynamicWhenRefdByLink = true;   
            }

            // Set the field in the DO and save the container
            flowDO.setCellsDynamicWhenRefdByLink(cellsDynamicWhenRefdByLink);
            // The changed DO is put back on the flow before saveCampaign runs, so the save comes
            // after the change.
            flow.setFlowDO(flowDO);

            // Read before the save and used afterwards only for its name and folder, to find the
            // campaign again.
            CampaignDO campaignDO = ci.getCampRefData();
            
            ci.saveCampaign();
            
            // Now create a model to send back
            String campaignFolder = campaignDO.getFolder().getFullPathName();   
            
            String chopPrefix = null;
            FolderDO bcRootDataFolderDO = u.getBusinessContext().getRootDataFolder();
            if (null != bcRootDataFolderDO)
            {
               chopPrefix = bcRootDataFolderDO.getFullPathName();   
            }

            // The folder path goes through FolderDO.chopPrefix with the context's root data folder
            // path, or null when the context has none, before getCampaignModel resolves it with
            // createFolderDO.
            campaignFolder = FolderDO.chopPrefix(chopPrefix, campaignFolder);
            campaignModel = getCampaignModel(u, campaignDO.getName(), campaignFolder);
            
            if (campaignModel != null)
            {
               // The lookup builds the model from concise info only, so the patched flag is copied
               // onto it here.
               campaignModel.setCellsDynamicWhenRefdByLink(cellsDynamicWhenRefdByLink);
               status = HttpStatus.OK;   
            }
            
         }
         else 
         {
            campaignModel = null;
            status = HttpStatus.NOT_FOUND;
         }
      }
      catch (com.ralnoro.analytics.crm.error.client.ApplicationException e)
      {
         com.ralnoro.commons.rest.util.Error err = ErrorFactory.newError(e);
         MARestException re = new MARestException(err, HttpStatus.NOT_FOUND);
         
         throw re;
      }
      catch (java.rmi.RemoteException e)
      {
         com.ralnoro.commons.rest.util.Error err = ErrorFactory.newError(e);
         MARestException re = new MARestException(err, HttpStatus.NOT_FOUND);
         
         throw re;
      }
      finally
      {
         // Errors from closeCampaign are ignored so that logoff still runs and an exception
         // already in flight is not replaced.
         if (ci != null)
         {
            try
            {
               ci.closeCampaign();
            }
            catch (Exception e)
            {
            }
         }
         
         // u stays null when logon throws, and then there is no session to end.
         if (u != null)
         {
            logoff(u);
         }
      }
      
      AdapterResponse response = new AdapterResponse(status, campaignModel);
      
      return response;
   }

   /**
    * Returns NOT_FOUND when the campaign can't be resolved by name or loaded,
    * INTERNAL_SERVER_ERROR when no campaign manager is obtained, and OK after a delete that
    * completes. Example: a name absent from the folder turns campaign into null, campaignExists
    * returns false, and the result is NOT_FOUND, or OK when notFoundOk is set.
    */
   public HttpStatus deleteCampaignImp(CredentialsRep cred, String campaign, boolean campaignIdentifiedByName, String businessContext, boolean bcIdentifiedByName, String folder, boolean notFoundOk) throws MARestException
   {
      HttpStatus status = HttpStatus.BAD_REQUEST;

      MAUser u = null;
      try
      {
         u = logon(cred);
         u = changeBusinessContext(u, businessContext, bcIdentifiedByName);

         status = HttpStatus.NOT_FOUND;
         if (campaignIdentifiedByName)
         {
            campaign = getCampaignId(u, campaign, folder); 
         }

         // campaignExists swallows load errors, so a campaign that can't be loaded counts as
         // absent and gives NOT_FOUND rather than an exception.
         boolean exists = campaignExists(u, campaign);
         if (exists)
         {
            status = HttpStatus.INTERNAL_SERVER_ERROR;
            CampaignManagerInterface cmi = getCampaignManagerInterface(u);

            if (cmi != null)
            {
               status = HttpStatus.FORBIDDEN;
               // Any exception from the delete leaves the method, so when this call returns
               // normally the status always ends as OK.
               cmi.deleteCampaign(u.getSessionId(), campaign, null);
               
               status = HttpStatus.OK;  
            }
         }
      }
      catch (com.ralnoro.analytics.crm.error.client.ApplicationException e)
      {
         com.ralnoro.commons.rest.util.Error err = ErrorFactory.newError(e);
         MARestException re = new MARestException(err, HttpStatus.NOT_FOUND);
         
         throw re;
      }
      catch (java.rmi.RemoteException e)
      {
         com.ralnoro.commons.rest.util.Error err = ErrorFactory.newError(e);
         MARestException re = new MARestException(err, HttpStatus.NOT_FOUND);
         
         throw re;
      }
      finally
      {
         if (u != null)
         {
            logoff(u);
         }
      }
      
      // "If bulk delete is called and the item is not found, it will still return a 200"
      if (HttpStatus.NOT_FOUND.equals(status))
      {
         if (notFoundOk)
         {
            status = HttpStatus.OK;
         }
      }
      
      return status;      

   }
   
   /**
    * Saves a read-only loaded campaign under targetName in targetFolder, passing retainCodes to
    * saveCampaignAs. Returns OK with a model of the copy, NOT_FOUND when the source can't be
    * resolved or loaded, and FORBIDDEN when the copy can't be found afterwards by targetName in
    * targetFolder.
    */
   private AdapterResponse copyCampaignImp(CredentialsRep cred, String campaign, boolean isCampaignIdentifiedByName, String businessContext, boolean isBCIdentifiedByName, String folder, String targetFolder, String targetName, boolean retainCodes) throws MARestException
   {
      CampaignModel campaignModel = null;
      HttpStatus status = HttpStatus.BAD_REQUEST;

      MAUser u = null;
      CampaignInterface ci = null;
      
      try
      {
         u = logon(cred);
         u = changeBusinessContext(u, businessContext, isBCIdentifiedByName);

         status = HttpStatus.NOT_FOUND;
         if (isCampaignIdentifiedByName)
         {
            campaign = getCampaignId(u, campaign, folder); 
         }
         
         ci = getCampaignInterface(u, campaign, true, true);
         if (ci != null)
         {
            status = HttpStatus.FORBIDDEN;
            
            // Persist the target folder, which is an attribute on our REST API
            FolderDO targetFolderDO = persistFolder(u, targetFolder);       

            // The target folder is persisted first so that saveCampaignAs gets its FolderDO; the
            // copy is then looked up by exact name in that folder, and the first match wins.
            ci.saveCampaignAs(null, targetName, targetFolderDO, retainCodes);
            campaignModel = getCampaignModel(u, targetName, targetFolder);
            
            if (campaignModel != null)
            {
               status = HttpStatus.OK;   
            }
         }
         else 
         {
            campaignModel = null;
            status = HttpStatus.NOT_FOUND;
         }
      }
      catch (com.ralnoro.analytics.crm.error.client.ApplicationException e)
      {
         com.ralnoro.commons.rest.util.Error err = ErrorFactory.newError(e);
         MARestException re = new MARestException(err, HttpStatus.NOT_FOUND);
         
         throw re;
      }
      catch (java.rmi.RemoteException e)
      {
         com.ralnoro.commons.rest.util.Error err = ErrorFactory.newError(e);
         MARestException re = new MARestException(err, HttpStatus.NOT_FOUND);
         
         throw re;
      }
      finally
      {
         if (ci != null)
         {
            try
            {
               ci.closeCampaign();
            }
            catch (Exception e)
            {
            }
         }
         
         if (u != null)
         {
            logoff(u);
         }
      }
      
      AdapterResponse response = new AdapterResponse(status, campaignModel);
      
      return response;      
   }

   // This method will determine if a campaign exists given one.
   private boolean campaignExists(MAUser u, String campaign)
   {
      // True only when u and campaign are both non-null and a read-only load succeeds; any
      // exception during the load yields false.
      boolean exists = false;
      CampaignInterface ci = null;
      
      if (u != null)
      {
         if (campaign != null)
         {
            try
            {
               ci = getCampaignInterface(u, campaign, true, true);
               if (ci != null)
               {
                  exists = true;
               }
            }
            catch  (Exception e)
            {
               // If we can't read it, or alter it, then it may as well not exist
            }
            finally
            {
               if (ci != null)
               {
                  try
                  {
                     // The campaign is opened only to test that it exists, so it is closed at
                     // once, and any error while closing is ignored.
                     ci.closeCampaign();
                  }
                  catch (Exception e)
                  {
                     int debugInt = 0;
                  }
               }
            }
         }
      }
      
      return exists;
   }

   // This method is to get a hold of a campaign
   private CampaignInterface getCampaignInterface(MAUser u, String name, boolean readOnly, boolean throwErrors) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException
   {
      // Null when u or name is null, or when loading fails and throwErrors is false; every caller
      // here passes true, so load failures reach the caller.
      CampaignInterface ci = null;
      
      try
      {
         if (u == null)
         {
            return ci;
         }
         
         if (name == null)
         {
            return ci;
         }
         
         if (name == null)
         {
            return ci;
         }
         
         SID sid = u.getSessionId();
         CampaignManagerInterface cmi = getCampaignManagerInterface(u);
         ci = cmi.loadCampaign(sid, name, null, readOnly);
      }
      catch (com.ralnoro.analytics.crm.error.client.ApplicationException e)
      {
         if (throwErrors)
         {
            throw e;
         }
      }
      catch (java.rmi.RemoteException e)
      {
         if (throwErrors)
         {
            throw e;
         }
      }

      return ci;
   }

   // This method is to get a hold of the area in which campaigns are managed
   private CampaignManagerInterface getCampaignManagerInterface(MAUser u) throws com.ralnoro.analytics.crm.error.client.ApplicationException, java.rmi.RemoteException 
   {
      CampaignManagerInterface cmi = null;
      

      if (u != null)
      {
         // A manager is fetched from the factory on each call; the result is null when u is null.
         cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(u);
      }
      
      return cmi;
   }

   // Get a campaign, and do the best when we have what we have
   private CampaignModel getCampaignModel(MAUser u, String campaignName, String folder) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException 
   {
      // Builds a FolderDO from the path and scans the concise info of the campaigns in it,
      // returning a model for the first entry whose name equals campaignName exactly, case
      // included. Entries of other types are skipped. The result is null when u, campaignName or
      // the list is null, or when nothing matches.
      CampaignModel campaignModel = null;
            
      if (u != null)
      {
         if (campaignName != null)
         {
            FolderDO folderDO = createFolderDO(u, folder);
            
            CampaignManagerInterface cmi = getCampaignManagerInterface(u);
            SID sid = u.getSessionId();
            List conciseObjs = cmi.getCampaignsConciseInfo(sid, folderDO, null);
            if (conciseObjs != null)
            {
               Iterator it = conciseObjs.iterator();
               
               while (it.hasNext())
               {
                  Object next = it.next();
                  if (next instanceof CampaignConciseInfoDO)
                  {
                     CampaignConciseInfoDO concise = (CampaignConciseInfoDO)next;
                     if (campaignName.equals(concise.getName()))
                     {
                        String id = concise.getId();
                        String name = campaignName;
                        String description = concise.getDescription();
                        folder = null;
                        
                        // Only the id, name and description come from the concise entry; callers
                        // that need more, such as the patch path, set it on the model afterwards.
                        campaignModel = new CampaignModel(id, name, description, null);
                        
                        break;
                     }
                  }
               }
            }
         }  
      }
      
      return campaignModel;
   }

   // Get the id of a campaign from its name and folder
   private String getCampaignId(MAUser u, String campaignName, String folder) throws java.rmi.RemoteException, com.ralnoro.analytics.crm.error.client.ApplicationException 
   {
      // Null when no campaign in the folder has this exact name; the callers then end with
      // NOT_FOUND.
      String id = null;
      CampaignModel campaignModel = getCampaignModel(u, campaignName, folder);
      
      if (campaignModel != null)
      {
         id = campaignModel.getId();
      }
      
      return id;   
   }
   
   public static AdapterResponse runCampaign()
   {
      CampaignCoreAdapter ca = new CampaignCoreAdapter();
      
      return ca.runCampaignImp();
      
   }
   
   private AdapterResponse runCampaignImp()
   {
      return null;
   }


  
}
