/*
 * Builds and reads the repository record for one flow or campaign node, stored as a
 * TransformationStep. The bundle constructor runs init to create the step, link it to the owning
 * TransformationActivity, tag it by node type and add it, then calls saveObject.
 * collectConciseData flattens the node, its data, its flow and any campaign into a key/value map.
 * getConcise later parses the stored concise metadata back into a communication or plain node
 * summary, based on the public type that init set. This object has no DAV content, so both DAV
 * hooks do nothing.
 */
package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeInfoBundleDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.metadata.remote.impl.TransformationStepImpl;
import com.ralnoro.metadata.remote.impl.TransformationStepImpl_Stub;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * This class is used as a node interface between the domain objects and metadata.
 * 
 */
public class MANodeIO extends MASmartObjectIO implements MANodeIOInterface {

   private static final long serialVersionUID = 1L;

   public static final String NODE_OMR_TEMPLATE = //
       "<Templates><TransformationStep><Notes/><Activities/></TransformationStep></Templates>";

   public MANodeIO() throws RemoteException {
      super();
   }

   public MANodeIO(Object repositoryObject) throws RemoteException {
      super(repositoryObject);
   }

   public MANodeIO(TransformationStep o) throws RemoteException {
      super(o);
   }

   public MANodeIO(TransformationStepImpl o) throws RemoteException {
      super(o);
   }

   public MANodeIO(TransformationStepImpl_Stub o) throws RemoteException {
      super(o);
   }

   /**
    * The node id is passed as both the id and the name argument to saveObject, and the description
    * comes from the node data. A RemoteException is wrapped in an ApplicationException. An
    * ApplicationException thrown by init propagates unchanged.
    */
   public MANodeIO(NodeInfoBundleDO bundleDO, RepositoryInterface repository) throws ApplicationException, RemoteException {
      try {
         init(bundleDO, repository);
         saveObject(bundleDO, bundleDO.getNodeDO().getId(), bundleDO.getNodeDO().getId(), bundleDO.getNodeDataDO().getNodeDescription(), null);
      } catch(RemoteException e) {
         throw new ApplicationException(e);
      }
   }

   /**
    * The repository must be an OMIRepositoryInterface, or the cast throws ClassCastException. The
    * node id is used when creating the step and is also passed to super.init as its id.
    * MdException, ServiceException and RemoteException are each wrapped in an
    * ApplicationException.
    */
   protected void init(NodeInfoBundleDO bundleDO, RepositoryInterface repository) throws ApplicationException, RemoteException {
      try {
         NodeDO nodeDO = bundleDO.getNodeDO();
         String guid = nodeDO.getId();
         OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repository;

         TransformationStep ts = (TransformationStep) omirepository.createMetadata(guid, "TransformationStep");
         super.init(ts, guid, omirepository);

         // Associate the step with its containing flow or campaign
         String flowId = (bundleDO.getCampaignDO() != null) ? bundleDO.getCampaignDO().getId()
                                                           : bundleDO.getFlowDO().getId();
         // The owning activity is looked up by the id chosen above, using the template that lists
         // which of its associations are fetched. Its entity is then added to the step's
         // activities, before add().
         MASmartObjectIOInterface flowMI = MAOMRQueries.getMIFromGUID(flowId, "TransformationActivity",
               "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>",
               repository);
         ts.getActivities().add(flowMI.getRepositoryEntity());
         // Set public type
         int nodeType = nodeDO.getNodeType();
         // Type 101 becomes a communication node, and types 10, 11 and 18 become cell nodes. Any
         // other type gets no public type. getConcise depends on the exact "CICommunicationNode"
         // string.
         if (nodeType == 101) {
            ts.setPublicType("CICommunicationNode");
         } else if (nodeType == 10 || nodeType == 11 || nodeType == 18) {
            ts.setPublicType("CICellNode");
         }
         // Every node type is also recorded as a decimal string, so type 18 is stored as "18".
         ts.setTransformRole(Integer.toString(nodeType));
         add();
      } catch (MdException md) {
         throw new ApplicationException(md);
      } catch (ServiceException se) {
         throw new ApplicationException(se);
      } catch (RemoteException e) {
         throw new ApplicationException(e);
      }
   }

   /**
    * The concise metadata string is parsed into a map, and the DO class is chosen from the public
    * type. Only "CICommunicationNode" yields a CommunicationConciseInfoDO, and every other value,
    * including none, yields a NodeConciseInfoDO. The description and modified date come from this
    * object rather than from the map. A null result from loadDOFromMap is returned as null.
    */
   public BaseDO getConcise() throws ApplicationException {
      try {
         String metadataString = getConciseMetadataString();
         Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataString);
         if ("CICommunicationNode".equals(getPublicType()) ) {
            CommunicationConciseInfoDO concise = (CommunicationConciseInfoDO) OMRUtil.loadDOFromMap(CommunicationConciseInfoDO.class, metadataMap);
            if (concise != null) {
               concise.setDescription(getDescription());
               concise.setDateModified(getDateModified());
            }
            return concise;
         } else {
            NodeConciseInfoDO concise = (NodeConciseInfoDO) OMRUtil.loadDOFromMap(NodeConciseInfoDO.class, metadataMap);
            if (concise != null) {
               concise.setDescription(getDescription());
               concise.setDateModified(getDateModified());
            }
            return concise;
         }
      } catch (RemoteException re) {
         throw new ApplicationException("RemoteException in MANodeIO:getConcise", re);
      }
   }

   /**
    * The map is built in layers: node fields first, then node data fields, which overwrite equal
    * keys, then the underscore keys below, which overwrite both. The node data is changed as a
    * side effect. The bundle must carry a flow, because its id and name are always read.
    */
   protected Map collectConciseData(BaseDO baseDO, String id, String name, String description) throws ApplicationException, RemoteException {
      NodeInfoBundleDO bundleDO = (NodeInfoBundleDO) baseDO;
      NodeDO nodeDO = bundleDO.getNodeDO();
      Map metadataMap = OMRUtil.getMetadataWithValuesMap(nodeDO);
      int nodeType = nodeDO.getNodeType();

      NodeDataDO nodeDataDO = bundleDO.getNodeDataDO();
      // These are set before the node data is turned into a map, so the map holds the new id and
      // description, and "_id" reads the id back.
      nodeDataDO.setNodeId(id);
      nodeDataDO.setNodeDescription(description);

      CampaignDO campDO = bundleDO.getCampaignDO();
      FlowDO flowDO = bundleDO.getFlowDO();

      metadataMap.putAll(OMRUtil.getMetadataWithValuesMap(nodeDataDO));

      if (campDO != null) {
         metadataMap.put("_campaignId", campDO.getId());
         metadataMap.put("_campCode", campDO.getCode());
      }

      metadataMap.put("_id", nodeDataDO.getNodeId());
      metadataMap.put("_name", nodeDataDO.getNodeName());
      metadataMap.put("_nodeType", new Integer(nodeType));
      metadataMap.put("_flowId", flowDO.getId());
      metadataMap.put("_flowName", flowDO.getName());

      // Marketing cells take their folder from the campaign when one is present, otherwise from
      // the flow.
      if (MarketingCellNodeDataDOHelper.isMarketingCell(nodeType)) {
         if (campDO != null) {
            metadataMap.put("_folderDO", campDO.getFolder());
         } else {
            metadataMap.put("_folderDO", flowDO.getFolderDO());
         }
      } else if (nodeType == 101) {
         // Campaign name is read without a null check, so a type 101 bundle must carry a campaign.
         metadataMap.put("_campaignName", campDO.getName());

         // The cast through Object compiles regardless of type, so at run time the node data must
         // really be a CommunicationDO, or a ClassCastException is thrown.
         CommunicationDO cdo = (CommunicationDO) (Object) nodeDataDO;
         CommunicationDefinitionDO cddo = cdo.getCommunicationDefinition();
         
         // A missing definition stores null under these three keys rather than leaving them out.
         String definitionName = (cddo == null)?null:cddo.getName();
         metadataMap.put("_definitionName", definitionName);
         
         // The channel name is used to categorize nodes.
         String channelName = (cddo == null)?null:cddo.getChannelName();
         metadataMap.put("_channelName", channelName);

         String definitionId = (cddo == null)?null:cddo.getId();
         metadataMap.put("_definitionId", definitionId);

         ScheduleDO sdo = cdo.getSchedule();
         // Start and end dates are stored only when the communication has a schedule.
         if (null != sdo) {
            metadataMap.put("_startDate", sdo.getStartDate());
            metadataMap.put("_endDate", sdo.getEndDate());
         }

         OptimizeDO optimizeDO = cdo.getOptimizeData();
         List scores = null;
         List scoreVarInfoIds = new ArrayList();

         if (null != optimizeDO) {
            scores = optimizeDO.getScores();
         }

         // "_scoreVarInfoIds" is stored only when optimize data exists and has a scores list. Null
         // entries are skipped, so scores [a, null, b] give two ids. An empty list stores an empty
         // list.
         if (null != scores) {
            for (int j = 0; j < scores.size(); j++) {
               VarRefDO varRefDO = (VarRefDO) scores.get(j);
               if (varRefDO != null) {
                  scoreVarInfoIds.add(varRefDO.getVarInfoId());
               }
            }
            metadataMap.put("_scoreVarInfoIds", scoreVarInfoIds);
         }
      }

      // TableSearch Util uses this metadata value to filter tables that need to be excluded.
      if (!nodeDO.getDirty()) {
         MemberTableDO memberTableDO = nodeDataDO.getMemberTableDO();
         String memberTable = (memberTableDO == null)?null:memberTableDO.getTableName();
         metadataMap.put("_memberTable", memberTable);
      }

      return metadataMap;
   }

   /**
    * Left empty because nodes store nothing in DAV.
    */
   protected void deleteDavContent() throws ApplicationException {
      // No dav content associated with this object...
   }

   protected void updateDavContent(BaseDO baseDO, String id, String description, FolderInterface newOMRfi) throws ApplicationException {
      // No dav content associated with this object...
   }

   protected boolean useNoteSanityId() {
      return false;
   }

   /**
    * Nothing is saved when the name is unchanged. Otherwise the stored object is reloaded and
    * saved again, with the id passed as both id and name, as the constructor does.
    */
   public void rename(String newName) throws ApplicationException, RemoteException {
      if(hasNotChanged(newName, getName())) return; // If name has not changed then just get out.
      BaseDO baseDO = loadObject();
      saveObject(baseDO, getId(), getId(), getDescription(), null);
   }

}
