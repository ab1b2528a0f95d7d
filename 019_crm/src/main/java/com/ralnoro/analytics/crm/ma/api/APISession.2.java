package com.ralnoro.analytics.crm.ma.api;

import com.ralnoro.analytics.crm.auxdataio.AuxdataioResources;
import com.ralnoro.analytics.crm.auxdataio.util.ClassTester;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.SearchOrLoadDefinition;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Session-level holder for the SID and the service interfaces. It resolves a data object to the
 * service that owns it, and loads a full copy of a container, or a node inside a flow, by id or
 * name.
 */
public class APISession extends Loggable
{
   private SID _sid = null;
   private CampaignGroupServiceInterface _campaignGroupService = null;
   private MAConfigInterface _config = null;
   private ResponseInterface _responseInterface = null;
   private FieldInfoGroupInterface _fieldInfoGroupInterface = null;
   private FieldInfoTagInterface _fieldInfoTagInterface = null;
   private TreatmentInterface _treatmentInterface = null;
   private TreatmentCampaignSet _treatmentCampaignSetInterface = null;
   private ExportManagerInterface _exportManagerInterface = null;
   private InboundAssetsInterface _inboundAssets = null;

   /**
    * Only CampaignInterface and FlowInterface entries are ever matched; other entries are skipped.
    * Every entry is cast to Serializable when read, so each entry must implement it.
    */
   private List _interfaces = null;// cached campaign and flow interfaces,
                                   // searched by the name or id of their
                                   // data object

   private Object findInterfaceForDO(BaseDO containingDO, boolean useId)
         throws ApplicationException
   {
      Object theInterface = null;

      // For a FlowDO the interface is either a cached FlowInterface or the
      // flow of a cached campaign interface whose campaign matches; the
      // latter is looked for only when no flow interface matched.

      String containingName = null;
      String containingId = null;

      boolean isACampaign = false;
      boolean doSearch = false;

      // Most types map straight to a fixed service. The order of these instanceof tests decides
      // the result for an object that is an instance of more than one listed class.
      if (containingDO instanceof CampaignDefinitionDO)
      {
         theInterface = _config;
      }
      else if (containingDO instanceof CampaignGroupDefinitionDO)
      {
         theInterface = _campaignGroupService;
      }
      else if (containingDO instanceof CommunicationDefinitionDO)
      {
         theInterface = _config;
      }
      else if (containingDO instanceof ExportDefinitionDO)
      {
         theInterface = _exportManagerInterface;
      }
      else if (containingDO instanceof SeedListDO)
      {
         theInterface = _exportManagerInterface;
      }
      else if (containingDO instanceof ReplyDefinitionDO)
      {
         theInterface = _config;
      }
      else if (containingDO instanceof ResponseListItemDO)
      {
         theInterface = _config;
      }
      else if (containingDO instanceof TreatmentCampaignSetDO)
      {
         theInterface = _treatmentCampaignSetInterface;
      }
      else if (containingDO instanceof CustomNodeDefinitionDO)
      {
         theInterface = _config;
      }
      else if (containingDO instanceof CampaignDO)
      {
         // Only campaigns and flows are searched for in the interface cache; for every other type
         // the service field is returned as it stands.
         containingName = ((CampaignDO) containingDO).getName();
         containingId = ((CampaignDO) containingDO).getId();
         isACampaign = true;
         doSearch = true;
      }
      else if (containingDO instanceof FlowDO)
      {
         containingName = ((FlowDO) containingDO).getName();
         containingId = ((FlowDO) containingDO).getId();
         isACampaign = false;
         doSearch = true;
      }
      else if (containingDO instanceof FieldInfoGroupDO)
      {
         theInterface = _fieldInfoGroupInterface;
      }
      else if (containingDO instanceof FieldInfoTagDO)
      {
         theInterface = _fieldInfoTagInterface;
      }
      else if (containingDO instanceof TreatmentDO)
      {
         theInterface = _treatmentInterface;
      }
      else if (containingDO instanceof EventDataDO) 
      { 
         theInterface = _inboundAssets;
      } 
      else if (containingDO instanceof ProcessDO) 
      { 
         theInterface = _inboundAssets; 
      } 
      else if (containingDO instanceof IdentifierDO) 
      { 
         theInterface = _inboundAssets; 
      } else  {
         // Any other type, including a null data object (which fails every instanceof test), ends
         // here.
         throw new CodingException("Unexpected containing class");
      }

      if (doSearch)
      {
         try
         {
            // search for a campaign or flow interface with that name/id
            for (int i = 0; i < _interfaces.size(); i++)
            {
               Serializable thisInterface = (Serializable) _interfaces.get(i);
               if (isACampaign)
               {
                  if (thisInterface instanceof CampaignInterface)
                  {
                     CampaignDO thisDO = ((CampaignInterface) thisInterface)
                           .getCampRefData();
                     if (useId)
                     {
                        // Matching ignores case, and the first matching entry in list order wins.
                        if (thisDO.getId().equalsIgnoreCase(containingId))
                        {
                           theInterface = (Object) thisInterface;
                           break;
                        }
                     }
                     else
                     {
                        if (thisDO.getName().equalsIgnoreCase(containingName))
                        {
                           theInterface = (Object) thisInterface;
                           break;
                        }
                     }
                  }
               }
               else
               {
                  if (thisInterface instanceof FlowInterface)
                  {

                     FlowDO thisDO = null;
                     try
                     {
	                     // A failure to read the flow is logged and the search carries on with
	                     // this entry.
	                     thisDO = ((FlowInterface)thisInterface).getFlowDO();
                     }
                     catch(Exception e)
                     {
	                     Log.printStackTrace(this, e);	
                     }

                     if (useId)
                     {
                        if (thisDO.getId().equalsIgnoreCase(containingId))
                        {
                           theInterface = (Object) thisInterface;
                           break;
                        }
                     }
                     else
                     {
                        // searching by name
                        if (thisDO.getName().equalsIgnoreCase(containingName))
                        {
                           theInterface = (Object) thisInterface;
                           break;
                        }
                     }
                  }
               }
            }

            // next check the flows of campaign interfaces for matches; a
            // matching flow interface is cached for later lookups
            if (theInterface == null)
            {
               // no flow interface found, search through campaigns for a
               // campaign flow that matches.
               if (!isACampaign)
               {
                  // Reached only for flows with no cached FlowInterface match. Returns null when
                  // no campaign in the cache owns a matching flow.
                  for (int i = 0; i < _interfaces.size(); i++)
                  {
                     Serializable thisInterface = (Serializable) _interfaces
                           .get(i);
                     if (thisInterface instanceof CampaignInterface)
                     {
                        CampaignInterface ci = (CampaignInterface) thisInterface;
                        CampaignDO thisDO = ci.getCampRefData();

                        boolean match = false;
                        if (useId)
                        {
                           match = thisDO.getId()
                                 .equalsIgnoreCase(containingId);
                        }
                        else
                        {
                           match = thisDO.getName().equalsIgnoreCase(
                                 containingName);
                        }
                        if (match)
                        {
                           // ok, campaign found - does it have
                           // a
                           // matching flow to the containing one?
                           FlowInterface fi = ci.getFlow();
                           FlowDO flowDO = fi.getFlowDO();
                           // The campaign was matched above against the flow's own id or name, and
                           // its flow must then also carry the flow's name, whatever useId says.
                           // So with useId true, both the campaign id and the flow name have to
                           // agree with the data object passed in.
                           if (flowDO.getName().equalsIgnoreCase(containingName))
                           {
                              theInterface = fi;
                              // Caching the campaign's flow interface lets the first loop find it
                              // directly on the next lookup for this flow. The list then grows by
                              // one entry for each flow resolved this way.
                              _interfaces.add(fi); // cache the flow interface
                              // Return at once, because a break here would only leave the inner
                              // for loop.
                              return theInterface;
                           }
                        }
                     }
                  }
               }
            }
         }
         catch (RemoteException re)
         {
            // Only the remote exception's class name and message are carried into the
            // ApplicationException.
            throw new ApplicationException(re.getClass().getName() + ":"
                  + re.getMessage());
         }
      }
      return theInterface;
   }

   /**
    * Obtain the containing object
    * 
    * @param containingDO
    *           -. an instance of a sublcass of BaseDO indicating the apparent
    *           containing DO to load
    * @param useId when true match the containing data object by id, if false
    * match it by name. 
    * @return BaseDO with its data loaded if possible, otherwise null 
    * @exception ApplicationException
    *               if a serious error occurs.
    */
   public BaseDO getContainingDO(BaseDO containingDO, boolean useId)
         throws ApplicationException
   {
      BaseDO containing = null;

      // A null data object returns null without any remote call.
      if (containingDO != null)
      {
         try
         {
            Object doInterface = findInterfaceForDO(containingDO, useId);

            boolean isFlowInterface = false;
            boolean isCampaignInterface = false;

            // A CampaignInterface is accepted only for a campaign or a flow data object; for any
            // other type it is an error.
            if (doInterface instanceof CampaignInterface)
            {
               if (containingDO instanceof CampaignDO)
               {
                  isCampaignInterface = true;
               }
               else if (containingDO instanceof FlowDO)
               {
                  isFlowInterface = true;
               }
               else
               {
                  String msg = AuxdataioResources.getResource(
                        "APISession.campInterfaceBadBaseDO.fmt",
                        new Object[] { containingDO.getClass().getName() },
                        "CampaingInterface found for accessing object of type <"
                              + containingDO.getClass().getName() + ">");
                  throw new ApplicationException(msg);
               }

            }
            if (isCampaignInterface)
            {
               CampaignInterface ci = (CampaignInterface) doInterface;

               containing = ci.getCampRefData();
            }
            else if (isFlowInterface)
            {
               FlowInterface fi = (FlowInterface) doInterface;

               containing = fi.getFlowDO();
            }
            else if (containingDO instanceof CampaignDefinitionDO)
            {
               String testName = ((CampaignDefinitionDO) containingDO)
                     .getName();
               String testId = ((CampaignDefinitionDO) containingDO).getId();

               // The full concise list is fetched on every call. The first entry whose id or name
               // matches, ignoring case, is the one loaded.
               List conciseInfoList = _config.getCampaignDefinitionsConciseInfo(
                     this._sid, null);

               if (conciseInfoList.size() > 0)
               {
                  for (int i = 0; i < conciseInfoList.size(); i++)
                  {
                     CampaignDefinitionConciseInfoDO conciseInfoDO = (CampaignDefinitionConciseInfoDO) conciseInfoList
                           .get(i);

                     boolean match = false;

                     if (useId)
                     {
                        match = testId.equalsIgnoreCase(conciseInfoDO.getId());
                     }
                     else
                     {
                        match = testName.equalsIgnoreCase(conciseInfoDO
                              .getName());
                     }

                     if (match)
                     {
                        String objectID = conciseInfoDO.getId();

                        // The load uses the id from the concise list rather than the caller's id.
                        // For example, a caller id "abc" matches a listed "ABC", and "ABC" is what
                        // gets loaded.
                        containing = (BaseDO) _config
                              .loadCampaignDefinition(this._sid, objectID,
                                    false);
                        break;
                     }
                  }
               }
            }
            else if (containingDO instanceof CommunicationDefinitionDO)
            {
               String testName = ((CommunicationDefinitionDO) containingDO)
                     .getName();
               String testId = ((CommunicationDefinitionDO) containingDO)
                     .getId();
               
               List<CommunicationDefinitionConciseInfoDO> conciseInfoList = ClassTester
                     .cleanList(_config
                           .getAllCommunicationDefinitionsConciseInfo(this._sid),
                           CommunicationDefinitionConciseInfoDO.class, true);

               if (conciseInfoList.size() > 0)
               {
                  for (int i = 0; i < conciseInfoList.size(); i++)
                  {
                     CommunicationDefinitionConciseInfoDO conciseInfoDO = (CommunicationDefinitionConciseInfoDO) conciseInfoList
                           .get(i);

                     boolean match = false;

                     if (useId)
                     {
                        match = testId.equalsIgnoreCase(conciseInfoDO.getId());
                     }
                     else
                     {
                        match = testName.equalsIgnoreCase(conciseInfoDO
                              .getName());
                     }

                     if (match)
                     {
                        String objectID = conciseInfoDO.getId();

                        containing = (BaseDO) _config
                              .loadCommunicationDefinition(this._sid, objectID,
                                    false);
                        break;
                     }
                  }
               }
            }
            else if (containingDO instanceof ExportDefinitionDO)
            {
               String testName = ((ExportDefinitionDO) containingDO).getName();
               String testId = ((ExportDefinitionDO) containingDO).getId();

               List conciseInfoList = _exportManagerInterface
                     .getExportDefinitionConciseInfoList(this._sid, "");

               if (conciseInfoList.size() > 0)
               {
                  for (int i = 0; i < conciseInfoList.size(); i++)
                  {
                     ExportDefinitionConciseInfoDO conciseInfoDO = (ExportDefinitionConciseInfoDO) conciseInfoList
                           .get(i);

                     boolean match = false;

                     if (useId)
                     {
                        match = testId.equalsIgnoreCase(conciseInfoDO.getId());
                     }
                     else
                     {
                        match = testName.equalsIgnoreCase(conciseInfoDO
                              .getName());
                     }

                     if (match)
                     {
                        String objectID = conciseInfoDO.getId();
                        // As with campaign definitions, the first case-insensitive match is loaded
                        // by the listed id.
                        containing = (BaseDO) _exportManagerInterface
                              .getExportDefinition(this._sid, objectID, false);
                        break;
                     }
                  }
               }
            }
            else if (containingDO instanceof SeedListDO)
            {
               String testName = ((SeedListDO) containingDO).getName();
               String testId = ((SeedListDO) containingDO).getId();

               List objectList = _exportManagerInterface.getSeedLists(this._sid);

               for (int i = 0; i < objectList.size(); i++)
               {
                  SeedListConciseInfoDO concise = (SeedListConciseInfoDO) objectList
                        .get(i);

                  boolean match = false;

                  if (useId)
                  {
                     match = testId.equalsIgnoreCase(concise.getId());
                  }
                  else
                  {
                     match = testName.equalsIgnoreCase(concise.getName());
                  }

                  if (match)
                  {
                     // The seed list is loaded by the listed id, so the caller's id casing does
                     // not matter.
                     containing = (BaseDO) _exportManagerInterface
                           .loadSeedList(this._sid, concise.getId(), false);
                     break;
                  }
               }
            }
            else if (containingDO instanceof ResponseListItemDO)
            {
               FolderDO defaultFolder = null;

               // In name mode a response is matched on its folder path plus name. Both sides are
               // built by the same handler call with the same null folder argument, so they
               // compare consistently.
               String testPathAndName = getXmlHandler().getFolderPathAndName(
                     containingDO, defaultFolder);
               String testId = ((ResponseListItemDO) containingDO).getId();

               List<ResponseListItemDO> responses = _responseInterface
                     .getReponseList();

               for (int i = 0; i < responses.size(); i++)
               {
                  ResponseListItemDO responseListItemDO = responses.get(i);

                  boolean match = false;

                  if (useId)
                  {
                     match = testId.equalsIgnoreCase(responseListItemDO .getId());
                  }
                  else
                  {
                     match = testPathAndName.equalsIgnoreCase(getXmlHandler()
                           .getFolderPathAndName(responseListItemDO,
                                 defaultFolder));
                  }

                  if (match)
                  {
                     // The response is loaded by the list item's own id.
                     containing = _responseInterface.loadResponse(
                           responseListItemDO .getId(), false);
                     break;
                  }
               }
            }
            else if (containingDO instanceof CustomNodeDefinitionDO)
            {
               // Custom node definitions are matched on their label, not a name, when useId is
               // false.
               String testName = ((CustomNodeDefinitionDO) containingDO)
                     .getLabel();
               String testId = ((CustomNodeDefinitionDO) containingDO).getId();

               List<NodeDefinitionConciseInfoDO> conciseDOs = _config
                     .getAllNodeDefinitions(this._sid);

               List<CustomNodeDefinitionDO> objectList = new ArrayList<CustomNodeDefinitionDO>();

               // Every custom node definition is fetched in full, one remote call each, before any
               // matching is done. Other node definitions in the list are skipped.
               for (NodeDefinitionConciseInfoDO conciseDO : conciseDOs)
               {
                  if (conciseDO instanceof CustomNodeDefinitionConciseInfoDO)
                  {
                     objectList.add((CustomNodeDefinitionDO) _config
                           .getNodeDefinition(this._sid, conciseDO.getId()));
                  }
               }
               if (objectList != null)
               {
                  for (int i = 0; i < objectList.size(); i++)
                  {
                     CustomNodeDefinitionDO customNodeDefinitionDO = objectList
                           .get(i);

                     boolean match = false;

                     if (useId)
                     {
                        match = testId.equalsIgnoreCase(customNodeDefinitionDO
                              .getId());
                     }
                     else
                     {
                        match = testName.equalsIgnoreCase(customNodeDefinitionDO
                              .getLabel());
                     }

                     if (match)
                     {
                        // The definition was already loaded above, so it is returned without a
                        // second load.
                        containing = customNodeDefinitionDO;
                        break;
                     }
                  }
               }
            }
            else if (containingDO instanceof FieldInfoGroupDO)
            {
               String testName = ((FieldInfoGroupDO) containingDO).getName();
               String testId = ((FieldInfoGroupDO) containingDO).getId();

               List objectList = ClassTester.cleanList(_fieldInfoGroupInterface
                     .getAllFieldInfoGroupConcise(this._sid),
                     FieldInfoGroupConciseInfoDO.class);

               if (objectList != null)
               {
                  for (int i = 0; i < objectList.size(); i++)
                  {
                     boolean match = false;
                     FieldInfoGroupConciseInfoDO concise = (FieldInfoGroupConciseInfoDO) objectList
                           .get(i);
                     if (useId)
                     {
                        // Field info groups are compared case-sensitively, unlike the
                        // case-insensitive matching in the other branches.
                        match = testId.equals(concise.getId());
                     }
                     else
                     {
                        match = testName.equals(concise.getName());
                     }

                     if (match)
                     {
                        containing = (BaseDO) (_fieldInfoGroupInterface
                              .loadFieldInfo(this._sid, concise.getId(), false));
                        break;
                     }
                  }
               }
            }
            else if (containingDO instanceof TreatmentDO)
            {
               // The treatment is looked up first and then reloaded by the id it returns. When no
               // treatment is found, the result stays null.
               TreatmentDO template = (TreatmentDO) getTreatment((TreatmentDO) containingDO);

               if (template != null)
               {
                  containing = (BaseDO) loadTreatment(template.getId(), true);
               }
            }
            else
            {
               // Types with no branch here are rejected.
               throw new CodingException("unexpected class :"
                     + containingDO.getClass().getName());
            }
         }
         catch (RemoteException e)
         {
            throw new ApplicationException(e.getClass().getName() + ":"
                  + e.getMessage());
         }
      }
      return containing;
   }

   /**
    * Obtain the named contained object (part of a flow in any case) from the
    * containingDO
    * 
    * @param containingDO
    *           , an instance of a subclass of BaseDO representing the container
    *           to check
    * @param loadDef
    *           , and instance of SearchOrloadDefinition giving details of the
    *           contained object
    * @return BaseDO, if found, otherwise null.
    * @exception ApplicationException
    *               if an error occurs
    */
   public BaseDO getContainedDO(BaseDO containingDO,
         SearchOrLoadDefinition loadDef) throws ApplicationException
   {
      BaseDO contained = null;
      // loadDef and its class name must not be null, since both are used without a check.
      String searchClass = loadDef.getClassName();
      String searchName = loadDef.getName();

      try
      {
         FlowInterface fi = null;

         Object doInterface = findInterfaceForDO(containingDO);

         if (doInterface instanceof FlowInterface
               || doInterface instanceof CampaignInterface)
         {
            if (doInterface instanceof FlowInterface)
            {
               fi = (FlowInterface) doInterface;
            }
            else
            {
               // campaign interface
               CampaignInterface ci = (CampaignInterface) doInterface;
               // For a campaign, the search runs over the campaign's own flow.
               fi = ci.getFlow();
            }
            // "FlowDO" is compared ignoring case and returns the whole flow, whatever name was
            // asked for.
            if (searchClass.equalsIgnoreCase("FlowDO"))
            {
               contained = (BaseDO) fi.getFlowDO();
            }
            else
            {
               if (isNodeDataDOName(searchClass))
               {
                  // NodeDataDO
                  contained = (BaseDO) findNodeDataDO(fi, searchName);
               }
               else
               {
                  // Only FlowDO or a node data class name is supported as a search class.
                  throw new CodingException("unexpected searchClass <"
                        + searchClass + ">");
               }
            }
         }
         else
         {
            throw new CodingException("unexpected interface class");
         }
      }
      catch (CodingException e)
      {
         // CodingExceptions raised in this block are rewrapped, so callers see only
         // ApplicationException.
         throw new ApplicationException(e.getClass().getName() + ":"
               + e.getMessage());
      }
      catch (RemoteException e)
      {
         throw new ApplicationException(e.getClass().getName() + ":"
               + e.getMessage());
      }
      return contained;
   }

   /**
    * Looks for a node by name among the nodes of one type only.
    */
   private NodeDataDO findNodeDataDO(FlowInterface flowInterface,
         String nodeName, int nodeType) throws ApplicationException
   {
      NodeDataDO nodeDataDO = null;
      // A null interface or a null name returns null without a remote call.
      if (flowInterface != null && nodeName != null)
      {
         try
         {
            List nodeList = flowInterface.getNodeList(nodeType);
            // The loop stops on the first match, so a later node with the same name is never
            // returned.
            for (Iterator nodeIterator = nodeList.iterator(); nodeIterator
                  .hasNext()
                  && (nodeDataDO == null);)
            {
               Object next = (Object) nodeIterator.next();
               if (next instanceof NodeDataDO)
               {
                  NodeDataDO thisNodeDataDO = (NodeDataDO) next;
                  String thisNodeName = thisNodeDataDO.getNodeName();
                  // Node names match exactly and case-sensitively, unlike the case-insensitive
                  // matching used for the containers.
                  if (nodeName.equals(thisNodeName))
                  {
                     nodeDataDO = thisNodeDataDO;
                     break;
                  } // else continue looking
               }
            }
         }
         catch (RemoteException re)
         {
            throw new ApplicationException(re.getClass().getName() + ":"
                  + re.getMessage());
         }
      }
      return nodeDataDO;
   }

   /**
    * Get all nodeInfo in a flowinterface, and run findNodeDataDO for those of
    * the corresponding INodeType
    * 
    * @param flowInterface
    * @param nodeName
    * @return NodeDataDO
    * @exception ApplicationException
    */
   private NodeDataDO findNodeDataDO(FlowInterface flowInterface, String nodeName)
         throws ApplicationException
   {
      NodeDataDO nodeDataDO = null;

      // Node types are searched in the order of this list, and the first type holding a node with
      // that name wins. Each entry costs one remote getNodeList call, so a type listed twice is
      // queried twice.
      List<NodeDefinitionConciseInfoDO> nodeInfoList = getNodeInfoList(flowInterface);
      for (Iterator<NodeDefinitionConciseInfoDO> nodeInfoIterator = nodeInfoList
            .iterator(); nodeInfoIterator.hasNext() && nodeDataDO == null;)
      {
         NodeDefinitionConciseInfoDO thisNodeInfo = (NodeDefinitionConciseInfoDO) nodeInfoIterator
               .next();
         int thisNodeType = ((NodeDefinitionConciseInfoDO) thisNodeInfo)
               .getNodeType();
         nodeDataDO = findNodeDataDO(flowInterface, nodeName, thisNodeType);
         if (nodeDataDO != null)
         {
            break;
         }
      }
      return nodeDataDO;
   }

   /**
    * Resolves the containing object to its flow and asks that flow for the node with the given id.
    */
   public NodeDataDO findNodeDataDOFromId(BaseDO containingDO, String id)
         throws ApplicationException
   {
      NodeDataDO nodeDataDO = null;

      Object doInterface = findInterfaceForDO(containingDO);

      FlowInterface fi = null;

      try
      {
         if (doInterface instanceof CampaignInterface)
         {
            fi = ((CampaignInterface) doInterface).getFlow();
         }
         else if (doInterface instanceof FlowInterface)
         {
            fi = (FlowInterface) doInterface;
         }
         // Any interface other than a campaign or flow, or no interface at all, gives null.
         if (fi != null)
         {
            nodeDataDO = fi.getNodeData(id);
         }
      }
      catch (RemoteException re)
      {
         throw new ApplicationException(re.getClass().getName() + ":"
               + re.getMessage());
      }
      return nodeDataDO;
   }

   /**
    * findNodeDataDO
    * 
    * @param containingDO
    *           , a Subclass of BaseDO
    * @param nodeName
    *           , nodename to find
    * @return a NodeDataDO if found, else null
    * @exception ApplicationException
    */
   public NodeDataDO findNodeDataDO(BaseDO containingDO, String nodeName)
         throws ApplicationException
   {
      // Resolves the containing object to its flow, then searches every node type of that flow for
      // the name.
      NodeDataDO nodeDataDO = null;

      Object doInterface = findInterfaceForDO(containingDO);

      FlowInterface fi = null;

      try
      {
         if (doInterface instanceof CampaignInterface)
         {
            fi = ((CampaignInterface) doInterface).getFlow();
         }
         else if (doInterface instanceof FlowInterface)
         {
            fi = (FlowInterface) doInterface;
         }
      }
      catch (RemoteException re)
      {
         throw new ApplicationException(re.getClass().getName() + ":"
               + re.getMessage());
      }
      // When no flow could be resolved, null is returned rather than an error.
      if (fi != null)
      {
         nodeDataDO = findNodeDataDO(fi, nodeName);
      }
      return nodeDataDO;
   }

}
