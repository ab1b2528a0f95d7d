/*
 * Stores a campaign or a marketing flow as a TransformationActivity entry in the metadata
 * repository (OMR) and reads it back. The bundle constructor creates the entry in init and then
 * hands the bundle to saveObject in the superclass. updateOmrContent rebuilds node entries,
 * permissions, referenced-object associations and concise metadata. updateDavContent writes the
 * campaign, flow and node DOs as one PersistenceDO list, which loadObject takes apart again by
 * position. Most query methods call loadObject afresh and walk the bundle's node list, and the
 * public type set in init (CICampaign or CIDiagram) decides which concise text store is read or
 * written.
 */
package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.cm.client.ApprovalEntryDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeInfoBundleDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.persistence.objects.PersistenceDO;
import com.ralnoro.analytics.crm.persistence.permissions.MetadataPermissions;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.UnexpectedSubstitutionException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The MAFlowIO class represents a flow which is persisted in Sas Metadata.
 * 
 */
public class MAFlowIO extends MASmartObjectIO implements MAFlowIOInterface
{

  private static final long    serialVersionUID  = 1L;
  /**
   * Created on first use by getIODavUtil with a false argument and reused by this instance after
   * that.
   */
  private IODavUtil            _ioDavUtil        = null;

  /**
   * Text store names and the role and type values used for concise metadata. A MACampaignMetadata
   * note is attached in init only to campaigns. MAFlowMetadata is the concise store for flows, and
   * campaigns also get their flow data written under that name in updateOmrContent.
   */
  public static final String   MATYPE            = "MAType";
  public static final String   MAMETADATA        = "MAMetadata";

  public static final String   MACAMPAIGNMETADATA = "MACampaignMetadata";
  public static final String   MAFLOWMETADATA    = "MAFlowMetadata";

  /**
   * Every entry is created with this repository type. Diagrams get one of the two transform roles
   * below, while campaigns use "CICampaign" for both public type and role.
   */
  public static final String   METADATA_TYPE     = "TransformationActivity";
  public static final String   CIOUTBOUNDDIAGRAM = "CIOutBoundDiagram";
  public static final String   CIINBOUNDDIAGRAM  = "CIInboundDiagram";

  /**
   * In seconds. updateDavContent multiplies it by 1000 and sets both information-service options
   * to 300000 for the length of a save.
   */
  private static int           TUNING_FILES_REFRESH_SEC = 5 * 60;

  /**
   * Names the associations fetched with an entry: the activity's notes, trees, steps and
   * referenced objects, the owning object of custom associations, the trees and extensions of
   * groups, and a tree's parent tree.
   */
  public static final String   FLOW_OMR_TEMPLATE = "<Templates><TransformationActivity><Notes/><Trees/><Steps/>"
                                                  + "<ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/>"
                                                  + "</CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>";

  public MAFlowIO() throws RemoteException
  {
  }

  /**
   * Wraps an existing repository object, which the superclass stores. The public type and
   * transform role are then read from that object rather than set here.
   */
  public MAFlowIO(Object repositoryObject) throws RemoteException
  {
    super(repositoryObject);
  }

  /**
   * Creates a new repository entry for the bundle. The campaign's id, name and description are
   * used when a campaign is present; otherwise the flow's are used, so a flow-only bundle must
   * carry a FlowDO.
   */
  public MAFlowIO(CampaignBundle bundle, FolderInterface folderInterface) throws ApplicationException, RemoteException
  {
    // Use the campaign's id, name and description if there is a campaign, else the flow's
    CampaignDO campDO = bundle.getCampRefDataDO();
    String id, name, description;

    if (campDO != null)
    {
      id = campDO.getId();
      name = campDO.getName();
      description = campDO.getDescription();
    }
    else
    {
      FlowDO flowDO = bundle.getFlowDO();
      id = flowDO.getId();
      name = flowDO.getName();
      description = flowDO.getDescription();
    }

    // _id is set before init and the save, so getId returns it directly and does not parse the
    // campaign text store.
    _id = id;
    init(bundle, id, name, folderInterface.getRepository());
    saveObject(bundle, id, name, description, folderInterface);
  }

  /**
   * Creates the TransformationActivity, sets its public type and transform role, binds it to this
   * object through the superclass, and gives campaigns an empty campaign metadata note before the
   * entry is added. MdException, ServiceException and RemoteException are each wrapped in
   * ApplicationException.
   */
  protected void init(CampaignBundle bundle, String guid, String name, RepositoryInterface repository)
      throws ApplicationException, RemoteException
  {
    try
    {
      OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repository;
      FlowDO flowDO = bundle.getFlowDO();
      CampaignDO campDO = bundle.getCampRefDataDO();

      TransformationActivity ta = (TransformationActivity) omirepository.createMetadata(name,
          METADATA_TYPE);

      if (campDO != null)
      {
        ta.setPublicType("CICampaign");
        ta.setTransformRole("CICampaign");
      }
      else
      {
        // the diagram type of role
        ta.setPublicType("CIDiagram");

        // Any flow type other than "ibFlow" is stored with the outbound role. In this branch the
        // flow type is compared directly, so the FlowDO and its type must not be null.
        if (flowDO.getFlowType().equals("ibFlow"))
          ta.setTransformRole(CIINBOUNDDIAGRAM);
        else
          ta.setTransformRole(CIOUTBOUNDDIAGRAM);
      }

      super.init( ta, guid, omirepository );

      // The note gets a role and type but no stored text here. getId, getConcise and
      // getCampaignOrFlowAttribute later read its stored text.
      if (bundle.getCampRefDataDO() != null)
      {
        java.util.List<TextStore> notes = ta.getNotes();

        TextStore textStore = (TextStore) omirepository.createMetadata(
            MACAMPAIGNMETADATA, "TextStore");
        textStore.setTextRole(MAMETADATA);
        textStore.setTextType(MAMETADATA);
        notes.add(textStore);
      }

      // Runs only after the optional note has been attached to the activity's notes list.
      add();
    }
    catch (MdException e)
    {
      throw new ApplicationException(e);

    }
    catch (ServiceException e)
    {
      throw new ApplicationException(e);
    }
    catch (RemoteException e)
    {
      throw new ApplicationException(e);
    }
  }

  /**
   * Rewrites the repository side of a save. Old node entries are deleted first, and permissions
   * come from the flow's user roles. Campaigns also get their flow concise data written, and the
   * referenced-object associations are refreshed before the superclass update runs. Node entries
   * are recreated last from the bundle's node list.
   */
  protected void updateOmrContent(BaseDO baseDO, String id, String name, String description) throws ApplicationException
  {
    CampaignBundle bundleDO = (CampaignBundle) baseDO;
    FlowDO flowDO = bundleDO.getFlowDO();
    CampaignDO campDO = bundleDO.getCampRefDataDO();

    try
    {
      // Removes every TransformationStep tied to this activity. Because entries are rebuilt below,
      // nodes that were removed from the flow leave no entry behind.
      deleteAssociatedNodes();

      TransformationActivity ta = (TransformationActivity) getRepositoryEntity();
      ta.setDesc(description);

      // Set campaign or diagram permissions
      MetadataPermissions mmp = new MetadataPermissions(this);
      // The roles here are the list that loadObject builds from the owner and the approvers.
      mmp.save(flowDO.getUserRoles());

      // Update campaign or diagram concise metadata
      if (campDO != null)
      {
        // For a campaign, the flow half of the concise data is stored under MAFlowMetadata next to
        // the campaign store. getFlowConcise reads it from there.
        Map flowConciseMetadataMap = collectFlowConciseData(bundleDO, flowDO.getId(), name, description);
        String metadataString = OMRUtil.getStringFromMetadataWithValuesMap(flowConciseMetadataMap,
            1);
        updateConciseMetadata(metadataString, MAFLOWMETADATA, true);
      }

      // update the Custom associations for referenced objects
      MAOMRQueries.updateReferencedObjectsListInOMR(flowDO.getCalculatedItemsReferenced(), this, CalculatedItemIO.getCustomAssocPrefix());
      MAOMRQueries.updateReferencedObjectsListInOMR(flowDO.getCampaignTreatmentSetsReferenced(), this, TreatmentCampaignSetIO.getCustomAssocPrefixForReferencedBy());

      super.updateOmrContent(bundleDO, id, name, description);

      // Now process all nodes
      List<BaseDO> nodeAndNodeDataDOs = bundleDO.getNodes();

      // The node list holds each NodeDO followed by its NodeDataDO. The two branches below take
      // the data element themselves with a second next(). Data elements of other node types are
      // skipped by the instanceof check on the next pass. For example, [cell N1, D1, N2 of type 5,
      // D2] uses D1 for N1 and then skips D2.
      Iterator<BaseDO> iter = nodeAndNodeDataDOs.iterator();

      while (iter.hasNext())
      {
        BaseDO DO = iter.next();
        if (!(DO instanceof NodeDO))
        {
          continue;
        }
        NodeDO nodeDO = (NodeDO) DO;
        int nodeType = nodeDO.getNodeType();
        // Every marketing cell uses up its data element. A node entry is created only when that
        // data is a MarketingCellNodeDataDO flagged as available for linking.
        if (MarketingCellNodeDataDOHelper.isMarketingCell(nodeType))
        {
          NodeDataDO nodeDataDO = (NodeDataDO) iter.next();
          if ((nodeDataDO instanceof MarketingCellNodeDataDO)
              && (((MarketingCellNodeDataDO) nodeDataDO).isCellAvailableForLinking()))
          {
            // create a MANodeIO for the linkable cell node
            NodeInfoBundleDO cellNodeBundleDO = new NodeInfoBundleDO(nodeDO, nodeDataDO,
                bundleDO.getFlowDO(), campDO);
            // The new MANodeIO is not kept; only what its constructor does with the bundle and
            // repository matters here.
            new MANodeIO(cellNodeBundleDO, getRepository());
          }
        }
        else if (nodeType == 101)
        {
          NodeDataDO commNodeDataDO = (NodeDataDO) iter.next();
          NodeInfoBundleDO commNodeBundleDO = new NodeInfoBundleDO(nodeDO, commNodeDataDO,
              bundleDO.getFlowDO(), campDO);
          new MANodeIO(commNodeBundleDO, getRepository());
        }
      }
    }
    catch (RemoteException re)
    {
      throw new ApplicationException(re);
    }
    catch (ServiceException e)
    {
      throw new ApplicationException(e);
    }
  }

  /**
   * Picks the concise map by whether the bundle has a campaign. Campaigns get the campaign map
   * with parent group, status, approval and subject fields; flows get the flow map with the event
   * name.
   */
  protected Map collectConciseData(BaseDO baseDO, String id, String name, String description) throws ApplicationException, RemoteException
  {
    CampaignBundle bundleDO = (CampaignBundle) baseDO;
    CampaignDO campDO = bundleDO.getCampRefDataDO();
    if (campDO != null)
      return collectCampaignConciseData(baseDO,  id,  name,  description);
    else 
      return collectFlowConciseData(baseDO,  id,  name,  description);
  }

  /**
   * Changes the parent group recorded in the concise metadata without a full save. A null argument
   * removes its key instead of storing null. Nothing happens when no concise string exists yet.
   * The result is written back to the store that getConciseMetadataTextStoreName picks, with false
   * as the last flag.
   */
  public void updateParentGroupInfo(String newParentGroupId, String newParentGroupName,
      FolderDO newParentFolderDO) throws ApplicationException, RemoteException
  {
    String metadataStr = getConciseMetadataString();
    if (metadataStr == null)
      return;

    // get the current metadata map
    Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataStr);

    // add the new parent group data
    if (newParentGroupId != null)
      metadataMap.put("_parentGroupId", newParentGroupId);
    else
      metadataMap.remove("_parentGroupId");

    if (newParentGroupName != null)
      metadataMap.put("_parentGroupName", newParentGroupName);
    else
      metadataMap.remove("_parentGroupName");

    if (newParentFolderDO != null)
      metadataMap.put("_parentGroupFolder", newParentFolderDO);
    else
      metadataMap.remove("_parentGroupFolder");

    String metadataString = OMRUtil.getStringFromMetadataWithValuesMap(metadataMap,
        1);
    updateConciseMetadata(metadataString, getConciseMetadataTextStoreName(), false);
  }

  /**
   * Writes the whole bundle as one PersistenceDO through the superclass. A campaign is stored as
   * [CampaignDO, FlowDO, nodes...] and a flow as [FlowDO, nodes...]. loadObject relies on this
   * order when it removes the leading elements.
   */
  protected void updateDavContent(BaseDO baseDO, String id, String description, FolderInterface newOMRfi) throws ApplicationException
  {
    InformationServiceInterface is = null;
    Object refreshRateItems = null;
    Object refreshRateFolders = null;
    // Becomes true only after both options were read and both were set. The finally block restores
    // the saved values only in that case.
    boolean resetISRefresh;
    
    try
    {
      is = getInformationService();
      
      // The current values are kept so the finally block can put them back once the DAV write
      // finishes or fails.
      refreshRateItems = is.getOption(1);
      refreshRateFolders = is.getOption(2);

      // Temporarily use a refresh rate of 5 minutes while saving.
      is.setOption(1, new Integer(
          1000 * TUNING_FILES_REFRESH_SEC));
      is.setOption(2, new Integer(
          1000 * TUNING_FILES_REFRESH_SEC));
      resetISRefresh = true;
    }
    catch (Exception e)
    {
      // Ignore failures; the refresh rates are then not restored afterwards.
      resetISRefresh = false;
    }
    
    try
    {
      CampaignBundle bundleDO = (CampaignBundle) baseDO;
      List<BaseDO> nodeAndNodeDataDOs = bundleDO.getNodes();
      List allDOs = new ArrayList();
      CampaignDO campaignDO;
      FlowDO flowDO;
      String davDescription;

      // Add also the Campaign or FlowDO
      campaignDO = bundleDO.getCampRefDataDO();
      flowDO = bundleDO.getFlowDO();

      // The description passed down is a prefix plus the name. A campaign named Spring gives
      // "MACampaign:Spring", and a flow named Spring gives "MAFlow:Spring".
      if (campaignDO != null)
      {
        davDescription = "MACampaign:" + campaignDO.getName();
        allDOs.add(campaignDO);
      }
      else
        davDescription = "MAFlow:" + flowDO.getName();

      // The FlowDO comes after the CampaignDO, or first when there is no campaign. The node DOs
      // follow it in their bundle order.
      allDOs.add(flowDO);

      allDOs.addAll(nodeAndNodeDataDOs);

      super.updateDavContent(new PersistenceDO(allDOs), id, davDescription, null);
    }
    finally
    {
      // Failures while restoring are swallowed, so they cannot replace the outcome or the
      // exception of the save itself.
      if ( resetISRefresh ) {
        try
        {
          is.setOption(1, refreshRateItems);
          is.setOption(2, refreshRateFolders);
        }
        catch (Exception e)
        {
          // ignore
        }
      }
    }
  }

  /**
   * A null public type falls back to MAFlowMetadata. Any public type other than "CICampaign" does
   * the same.
   */
  protected String getConciseMetadataTextStoreName() throws ApplicationException
  {
    if( getPublicType()==null )
      return MAFLOWMETADATA;
   
    if (getPublicType().equals("CICampaign"))
      return MACAMPAIGNMETADATA;
    else
      return MAFLOWMETADATA;
  }

  /**
   * Returns MAFlowMetadata for campaigns as well as flows, because both kinds write concise data
   * under that name (campaigns in updateOmrContent).
   */
  protected String getConciseMetadataTextStoreWithSanityIdName() throws ApplicationException
  {
    return MAFLOWMETADATA;
  }

  /**
   * Deletes the node entries first, then the permissions, then the repository entry itself. An
   * ApplicationException from any step becomes a ServiceException with a fixed message, and the
   * original cause is not attached.
   */
  public void delete() throws ServiceException, RemoteException
  {
    try
    {
      // Delete all nodes associated with this flow
      deleteAssociatedNodes();
      MetadataPermissions mp = new MetadataPermissions(this);
      mp.remove();
      super.delete(); // removes the OMR entry
    }
    catch (ApplicationException e)
    {
      throw new ServiceException("In MAFlowIO:delete"); 
    }
    
  }

  /**
   * Looks up one attribute in the concise metadata map. For campaigns, the entries of the
   * MACampaignMetadata text are merged over that map first, so on a shared key the campaign value
   * wins. Returns null when either map or the campaign text is missing, or when the key is absent.
   */
  public Object getCampaignOrFlowAttribute(String attributeName) throws ServiceException,
      RemoteException, ApplicationException
  {
    try
    {
      String metadataStr = getConciseMetadataString();
      Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataStr);

      if (metadataMap == null)
      {
        return null;
      }

      if (((TransformationActivity) getRepositoryEntity()).getPublicType().equals(
          "CICampaign"))
      {
        TextStore campaignMetadataTextStore = getTextStore(MACAMPAIGNMETADATA);

        String campMetadataStr = campaignMetadataTextStore.getStoredText();

        if (campMetadataStr == null)
        {
          return null;
        }

        // Build a Map of the metadata params in this textStore
        Map campMetadataMap = OMRUtil.getMetadataWithValuesMapFromString(campMetadataStr);

        if (campMetadataMap == null)
        {
          return null;
        }

        // combine with the flow map
        metadataMap.putAll(campMetadataMap);
      }

      Object ret = metadataMap.get(attributeName);
      return ret;
    }
    catch (ApplicationException e)
    {
      throw (e);
    }
  }

  /**
   * These role checks read the transform role set in init. A role that is null or unknown makes
   * all of them false.
   */
  public boolean isCampaign() throws RemoteException
  {
    return "CICampaign".equals(getTransformRole());
  }

  public boolean isInboundDiagram() throws RemoteException
  {
    return CIINBOUNDDIAGRAM.equals(getTransformRole());
  }

  public boolean isOutboundDiagram() throws RemoteException
  {
    return CIOUTBOUNDDIAGRAM.equals(getTransformRole());
  }

  /**
   * True for both the inbound and the outbound diagram role, and false for campaigns.
   */
  public boolean isDiagram() throws RemoteException
  {
    return CIINBOUNDDIAGRAM.equals(getTransformRole())
        || CIOUTBOUNDDIAGRAM.equals(getTransformRole());
  }

  /**
   * Reads the role from _repositoryObject directly, without going through getRepositoryEntity.
   */
  private String getTransformRole() throws RemoteException
  {
    String transformRole = ((TransformationActivity) _repositoryObject).getTransformRole();
    return transformRole;
  }

  protected IODavUtil getIODavUtil() throws ApplicationException
  {
    if (_ioDavUtil == null)
      _ioDavUtil = new IODavUtil(false);

    return _ioDavUtil;
  }

  /**
   * Returns the cached _id when it is set. Otherwise a campaign's id is the "_id" entry parsed
   * from its MACampaignMetadata text and is cached through setId. A flow's id comes from the
   * superclass, and RemoteException is wrapped.
   */
  public String getId() throws ApplicationException
  {
    try
    {
      if (_id == null)
      {
        TransformationActivity ta = (TransformationActivity) getRepositoryEntity();
        if (ta.getPublicType().equals("CICampaign"))
        {
          TextStore campaignMetadataTextStore = getTextStore(MAFlowIO.MACAMPAIGNMETADATA);

          String campMetadataStr = campaignMetadataTextStore.getStoredText();

          // Build a Map of the metadata params
          Map props = OMRUtil.getMetadataWithValuesMapFromString(campMetadataStr);
          String id = (String) props.get("_id");
          setId(id);
          return id;

        }
        else
          return super.getId();
      }
      else
        return _id;
    }
    catch (RemoteException e)
    {
      throw new ApplicationException(e);
    }
  }

  /**
   * Reads MAFlowMetadata whatever the public type, so for a campaign it returns the flow half
   * written in updateOmrContent. Returns null when the note id check fails or the map cannot be
   * built. Name, modify date and folder are taken from the live entry rather than the stored map.
   */
  public FlowConciseInfoDO getFlowConcise() throws ApplicationException
  {
    try
    {
      if (!isNoteIdSane())
      {
        return null;
      }

      Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(getMetadataString(MAFLOWMETADATA));
      if (metadataMap == null)
      {
        return null;
      }

      Class conciseClass = FlowConciseInfoDO.class;
      FlowConciseInfoDO retDO = (FlowConciseInfoDO) OMRUtil.loadDOFromMap(conciseClass, metadataMap);

      // DateModified is in OMR
      retDO.setName(getName());
      retDO.setDateModified(getModifyDate());
      retDO.setFolderDO(OMRFolderUtil.getParentFolderDO((Root) getRepositoryEntity()));

      // lockedBy is set from the lock string's "userName" entry only when a lock string exists.
      String lockStr = getLockString();
      if (lockStr != null)
      {
        Map metadataWithValuesMap = OMRUtil.getMetadataWithValuesMapFromString(lockStr);
        String lockedBy = (String) metadataWithValuesMap.get("userName");
        retDO.setLockedBy(lockedBy);
      }

      return retDO;
    }
    catch (RemoteException re)
    {
      throw new ApplicationException(re);
    }
    catch (ServiceException se)
    {
      throw new ApplicationException(se);
    }
    catch (MdException se)
    {
      throw new ApplicationException(se);
    }
  }

  /**
   * Builds a CampaignConciseInfoDO or a FlowConciseInfoDO depending on the entity's public type.
   * Returns null when the note id check fails or when the concise map, the campaign text or the
   * campaign map is missing. Folder and lockedBy are filled in for both kinds.
   */
  public BaseDO getConcise() throws ApplicationException
  {
    try
    {
      if (!isNoteIdSane())
      {
        return null;
      }

      // Build a Map of the metadata parameters for the Flow concise
      String metadataStr = getConciseMetadataString();
      Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataStr);
      if (metadataMap == null)
      {
        return null;
      }
      // Construct the user name who locked the campaign
      String lockStr = getLockString();
      // Stays null when there is no lock string, which leaves the concise unlocked.
      String lockedBy = null;
      if (lockStr != null)
      {
        Map metadataWithValuesMap = OMRUtil.getMetadataWithValuesMapFromString(lockStr);
        lockedBy = (String) metadataWithValuesMap.get("userName");
      }

      if (((TransformationActivity) getRepositoryEntity()).getPublicType().equals(
          "CICampaign"))
      {
        TextStore campaignMetadataTextStore = getTextStore(MACAMPAIGNMETADATA);

        String campMetadataStr = campaignMetadataTextStore.getStoredText();
        if (campMetadataStr == null)
        {
          return null;
        }

        // Build a Map of the metadata params in this textStore
        Map campMetadataMap = OMRUtil.getMetadataWithValuesMapFromString(campMetadataStr);
        if (campMetadataMap == null)
        {
          return null;
        }

        // combine with the flow map
        metadataMap.putAll(campMetadataMap);

        // Construct and return a campaign concise
        Class conciseClass = CampaignConciseInfoDO.class;
        CampaignConciseInfoDO conciseDO = (CampaignConciseInfoDO) OMRUtil.loadDOFromMap(conciseClass,
            metadataMap);

        conciseDO.setFolder(OMRFolderUtil.getParentFolderDO((Root) getRepositoryEntity()));

        // These could be stored within the concise and updated only when there is a change to the parent group.  This might be an optimization.
        Group campaignGroup = getParentCampaignGroup();
        if (campaignGroup != null)
        {
          // The parent group id is the guid found in the group's extensions, and its folder is the
          // group's own parent folder.
          String guid = MAOMRQueries.getCIId(campaignGroup.getExtensions());
          conciseDO.setParentGroupId(guid);
          conciseDO.setParentGroupName(campaignGroup.getName());
          conciseDO.setParentGroupFolder(OMRFolderUtil.getParentFolderDO(campaignGroup));
        }
        else if (conciseDO.getParentGroupName() != null || conciseDO.getParentGroupId() != null)
        {
          if (!MAOMRQueries.hasOwningObjectAssociation(getRepository(), "CG_C:",
              "TransformationActivity", getId()))
          {
            // Group concise doesn't exist, so clear any parent data.
            conciseDO.setParentGroupName(null);
            conciseDO.setParentGroupId(null);
            conciseDO.setParentGroupFolder(null);
            conciseDO.setParentGroupSurrogateKeyNbr(null);
          }
        }
        conciseDO.setLockedBy(lockedBy);

        return conciseDO;
      }
      else
      {
        Class conciseClass = FlowConciseInfoDO.class;
        FlowConciseInfoDO conciseDO = (FlowConciseInfoDO) OMRUtil.loadDOFromMap(conciseClass,
            metadataMap);
        // Flow concises get no parent-group handling, only their folder and lock owner.
        conciseDO.setFolderDO(OMRFolderUtil.getParentFolderDO((Root) getRepositoryEntity()));
        conciseDO.setLockedBy(lockedBy);
        return conciseDO;
      }

    }

    catch (RemoteException re)
    {
      throw new ApplicationException(re);
    }
    catch (ServiceException se)
    {
      throw new ApplicationException(se);
    }
    catch (MdException se)
    {
      throw new ApplicationException(se);
    }
  }

  public PersistenceDO getPersistenceDO() throws ApplicationException
  {
    // Returns the raw PersistenceDO, without converting it to a CampaignBundle
    // as this.loadObject() does.
    return (PersistenceDO)super.loadObject();
  }
  
  /**
   * Rebuilds the bundle from the DO list that updateDavContent wrote, taking elements from the
   * front. A leading CampaignDO must be followed by the FlowDO; any other first element is taken
   * as the FlowDO. Whatever remains becomes the node list. Returns null when nothing is stored,
   * and checked failures are wrapped in ApplicationException.
   */
  public CampaignBundle loadObject() throws ApplicationException
  {
    try
    {
      PersistenceDO persistenceDO = (PersistenceDO)super.loadObject();
      
      if( persistenceDO==null )
        return null;
      
      List DOs = persistenceDO.getDoListToPersist();
      // remove(0) shortens the list in place, so after the campaign and flow are taken out, DOs
      // holds only nodes.
      BaseDO firstDO = (BaseDO) DOs.remove(0);
      CampaignDO campaignDO = null;
      CampaignDefinitionDO campaignDefinitionDO = null;
      FlowDO flowDO = null;

      if (firstDO instanceof CampaignDO)
      {
        campaignDO = (CampaignDO) firstDO;
        // A DO is read-only when the current user lacks WriteMetadata on this entry.
        campaignDO.setReadOnly(!isAuthorized("WriteMetadata"));
        campaignDO.setRepositoryID(getReposKey());
        campaignDO.setFolder(OMRFolderUtil.getParentFolderDO((Root) getRepositoryEntity()));
        campaignDefinitionDO = campaignDO.getDefinition();
        flowDO = (FlowDO) DOs.remove(0);
        // The flow is given the campaign's folder rather than a separate lookup.
        flowDO.setFolderDO(campaignDO.getFolder());

        // These could be stored within the concise and updated only when there is a
        // change to the parent group. This might be an optimization.
        Group campaignGroup = getParentCampaignGroup();
        if (campaignGroup != null)
        {
          String guid = MAOMRQueries.getCIId(campaignGroup.getExtensions());
          campaignDO.setParentGroupId(guid);
          campaignDO.setParentGroupName(campaignGroup.getName());
          campaignDO.setParentGroupFolder(OMRFolderUtil.getParentFolderDO(campaignGroup));
        }

        // This check also runs after a live group was found. If no CG_C: owning-object association
        // exists for the campaign's id, all parent fields, the surrogate key included, are
        // cleared.
        if ((campaignDO.getParentGroupName() != null) || (campaignDO.getParentGroupId() != null))
        {
          if (!MAOMRQueries.hasOwningObjectAssociation(getRepository(),
              "CG_C:", "TransformationActivity", campaignDO.getId()))
          {
            campaignDO.setParentGroupName(null);
            campaignDO.setParentGroupId(null);
            campaignDO.setParentGroupFolder(null);
            campaignDO.setParentGroupSurrogateKeyNbr(null);
          }
        }
      }
      else
      {
        flowDO = (FlowDO) firstDO;
        flowDO.setReadOnly(!isAuthorized("WriteMetadata"));
        flowDO.setRepositoryID(getReposKey());
        flowDO.setFolderDO(OMRFolderUtil.getParentFolderDO((Root) getRepositoryEntity()));
      }

      // User roles are built from the flow owner plus, for a campaign with an approval step, that
      // step's approval users. They are stored on the flow, and updateOmrContent later passes them
      // to MetadataPermissions.
      String ownerName = flowDO.getOwner();
      List approvers = new ArrayList();
      if (campaignDO != null)
      {
        ApprovalStepDO approvalStep = campaignDO.getApprovalStep();
        if (approvalStep != null)
          approvers.addAll(approvalStep.getApprovalUsers());
      }
      List userRoles = setupUserRolesList(ownerName, approvers);

      flowDO.setUserRoles(userRoles);

      return new CampaignBundle(campaignDO, flowDO.getId(), campaignDefinitionDO, flowDO, DOs);
    }
    catch (RemoteException e)
    {
      throw new ApplicationException(e);
    }
    catch (MdException e)
    {
      throw new ApplicationException(e);
    }
    catch (ServiceException e)
    {
      throw new ApplicationException(e);
    }
  }

  /**
   * The three public variants differ only in the flags they pass to the shared walk below:
   * campaigns only, diagrams only, or both.
   */
  public List<String> getLinkedCampaignIds() throws ApplicationException
  {
    return getLinkedCampaignAndDiagramIds(true, false);
  }

  public List<String> getLinkedDiagramIds() throws ApplicationException
  {
    return getLinkedCampaignAndDiagramIds(false, true);
  }

  public List<String> getLinkedCampaignAndDiagramIds() throws ApplicationException
  {
    return getLinkedCampaignAndDiagramIds(true, true);
  }

  /**
   * Loads the bundle and maps each link node and subdiagram node to the repository metadata id of
   * the campaign or diagram it targets. The result has no duplicates and keeps first-seen order,
   * and a GUID with no metadata id is dropped.
   */
  private List<String> getLinkedCampaignAndDiagramIds(boolean wantCampaigns, boolean wantDiagrams)
      throws ApplicationException
  {
    try
    {
      List<String> retIds = new ArrayList<String>();
      CampaignBundle cb = loadObject();
      List nodes = cb.getNodes();
      
      for (int i = 0; i < nodes.size(); i++)
      {
        Object o = nodes.get(i);
        if (o instanceof LinkNodeDataDO)
        {
          String targetCampaignOrDiagramId = null;
          LinkNodeDataDO lnddo = (LinkNodeDataDO) o;
          String targetCellId = lnddo.getCellId();
          // A link node stores only a cell id. The concise of that cell's TransformationStep
          // supplies the owning campaign or flow id, and a null concise skips the node.
          MASmartObjectIOInterface mi = MAOMRQueries.getMIFromGUID(
              targetCellId, "TransformationStep",
              "<Templates><TransformationStep><Notes/><Activities/></TransformationStep></Templates>", getRepository());
          NodeConciseInfoDO conciseDO = (NodeConciseInfoDO) mi.getConcise();
          if (conciseDO != null)
          {
            // The test below reduces to the wanted kind. With (true,false) it is isFromCampaign ||
            // isFromCampaign; with (false,true) it is !isFromCampaign twice; with (true,true) it
            // is always true.
            if (lnddo.isFromCampaign())
              targetCampaignOrDiagramId = conciseDO.getCampaignId();
            else
              targetCampaignOrDiagramId = conciseDO.getFlowId();

            // We know if we're looking for campaings or diagramsm and we know whether
            // what we found was a campaign or diagram.
            // If it matches what we're looking for, continue.
            if ((wantCampaigns == lnddo.isFromCampaign())
                || (wantDiagrams == !lnddo.isFromCampaign()))
            {
              // we have something we want, so translate to a metadata id and put it in
              // the return list.
              String metadataId = MAOMRQueries.getMetadataIdFromGUID(targetCampaignOrDiagramId,
                  getRepository());
              if ((null != metadataId) && !retIds.contains(metadataId))
                retIds.add(metadataId);
            }
          }
        }
        else if (o instanceof SubDiagramNodeDataDO)
        {
          SubDiagramNodeDataDO snddo = (SubDiagramNodeDataDO) o;

          // A non-null campaign id means the target is a campaign. Otherwise the subdiagram id is
          // used and the target counts as a diagram.
          String targetCampaignOrDiagramId = snddo.getCampaignId();

          boolean isFromCampaign = true;
          if (targetCampaignOrDiagramId == null)
          {
            targetCampaignOrDiagramId = snddo.getSubdiagramId();
            isFromCampaign = false;
          }

          // We know if we're looking for campaings or diagramsm and we know whether
          // what we found was a campaign or diagram.
          // If it matches what we're looking for, continue.
          if ((wantCampaigns == isFromCampaign) || (wantDiagrams == !isFromCampaign))
          {
            // we have something we want, so translate to a metadata id and put it in
            // the return list.
            String metadataId = MAOMRQueries.getMetadataIdFromGUID(targetCampaignOrDiagramId,
                getRepository());
            if ((null != metadataId) && !retIds.contains(metadataId))
              retIds.add(metadataId);
          }
        }
      }

      return retIds;
    }
    catch (RemoteException e)
    {
      throw new ApplicationException(e);
    }
  }

  /**
   * Collects the metadata ids of treatment campaign sets named by arbitration groups on reply-node
   * audiences. The ids are deduplicated in first-seen order, and null lists, groups, ids and
   * unresolved GUIDs are skipped.
   */
  public List<String> getLinkedTreatmentCampaignSetIds() throws ApplicationException
  {
    try
    {
      List<String> retIds = new ArrayList<String>();
      CampaignBundle cb = loadObject();
      List nodes = cb.getNodes();
      for (int i = 0; i < nodes.size(); i++)
      {
        Object o = nodes.get(i);
        if (o instanceof ReplyNodeDataDO)
        {
          ReplyNodeDataDO rnddo = (ReplyNodeDataDO) o;
          List<AudienceDO> audienceList = rnddo.getAudienceList();
          if (null != audienceList)
          {
            for (AudienceDO audienceDO : audienceList)
            {
              ArbitrationGroupDO arbGroupDO = audienceDO.getArbitrationGroup();
              if (null != arbGroupDO)
              {
                String treatCampSetId = arbGroupDO.getTreatmentCampaignSetID();
                if (null != treatCampSetId)
                {
                  String metadataId = MAOMRQueries.getMetadataIdFromGUID(treatCampSetId,
                      getRepository());
                  if ((null != metadataId) && !retIds.contains(metadataId))
                    retIds.add(metadataId);
                }
              }
            }
          }
        }
      }
      return retIds;
    }
    catch (RemoteException e)
    {
      throw new ApplicationException(e);
    }
  }

  /**
   * Returns the event of every start node's data in node order, skipping null events. The same
   * event may appear more than once, and an ApplicationException is wrapped in a new one.
   */
  public List<EventDataDO> getLinkedEvents() throws ApplicationException, RemoteException
  {
    try
    {
      List<EventDataDO> retDDOs = new ArrayList<EventDataDO>();
      CampaignBundle cb = loadObject();
      List nodes = cb.getNodes();
      if (null != nodes)
      {
        for (int i = 0; i < nodes.size(); i++)
        {
          Object o = nodes.get(i);
          if (o instanceof StartNodeDataDO)
          {
            StartNodeDataDO snddo = (StartNodeDataDO) o;
            EventDataDO eventDDO = snddo.getEvent();
            if (null != eventDDO)
              retDDOs.add(eventDDO);
          }
        }
      }
      return retDDOs;
    }
    catch (ApplicationException e)
    {
      throw new ApplicationException(e);
    }
  }

  /**
   * Collects the process of each process node and the arbitration process of each reply-node
   * audience, skipping nulls. Nothing is deduplicated, so a process used in several places appears
   * several times.
   */
  public List<ProcessDO> getLinkedProcesses() throws ApplicationException, RemoteException
  {
    try
    {
      List<ProcessDO> retDOs = new ArrayList<ProcessDO>();
      CampaignBundle cb = loadObject();
      List nodes = cb.getNodes();
      if (null != nodes)
      {
        for (int i = 0; i < nodes.size(); i++)
        {
          Object o = nodes.get(i);
          if (o instanceof ProcessNodeDataDO)
          {
            ProcessNodeDataDO pnDDO = (ProcessNodeDataDO) o;
            ProcessDO pDO = pnDDO.getProcess();
            if (null != pDO)
              retDOs.add(pDO);
          }
          else
          {
            if (o instanceof ReplyNodeDataDO)
            {
              ReplyNodeDataDO rnddo = (ReplyNodeDataDO) o;
              List<AudienceDO> audienceList = rnddo.getAudienceList();
              if (null != audienceList)
              {
                for (AudienceDO audienceDO : audienceList)
                  if (null != audienceDO)
                  {
                    ProcessDO pDO = audienceDO.getArbitrationProcess();
                    if (null != pDO)
                      retDOs.add(pDO);
                  }
              }
            }
          }
        }
      }
      return retDOs;
    }
    catch (ApplicationException e)
    {
      throw new ApplicationException(e);
    }
  }

  /**
   * Returns the flow's implicit process references as its getter gives them, or a new empty list
   * when the flow or the list is null.
   */
  public List<String> getLinkedImplicitProcesses() throws ApplicationException, RemoteException
  {
    List<String> rv = null;
    CampaignBundle cb = loadObject();
    FlowDO flow = cb.getFlowDO();
    if (null != flow)
      rv = flow.getImplicitProcessReferences();
    return null == rv ? new ArrayList<String>() : rv;
  }

  /**
   * Same pattern for the flow's global variable references.
   */
  public List<String> getLinkedGlobalVariables() throws ApplicationException, RemoteException
  {
    List<String> rv = null;
    CampaignBundle cb = loadObject();
    FlowDO flow = cb.getFlowDO();
    if (null != flow)
      rv = flow.getGlobalVariableReferences();
    return null == rv ? new ArrayList<String>() : rv;
  }

  /**
   * Starts from the flow's identifier references and appends identifier names found on
   * process-node inputs and outputs, reply-node arbitration process inputs and outputs, and
   * start-node inputs. A name is appended only if absent. For example, references [A] plus an
   * input with identifier A and an output with B give [A, B].
   */
  public List<String> getLinkedIdentifiers() throws ApplicationException, RemoteException
  {
    List<String> rv = null;
    CampaignBundle cb = loadObject();
    FlowDO flow = cb.getFlowDO();
    if (null != flow)
      rv = flow.getIdentifierReferences();
    if (null == rv)
      rv = new ArrayList<String>();

    List<IBVariableDO> ibVars = new ArrayList<IBVariableDO>();

    List nodes = cb.getNodes();
    if (null != nodes)
    {
      for (int i = 0; i < nodes.size(); i++)
      {
        Object o = nodes.get(i);
        if (o instanceof ProcessNodeDataDO)
        {
          ProcessNodeDataDO pnDDO = (ProcessNodeDataDO) o;
          ProcessDO pDO = pnDDO.getProcess();
          if (null != pDO)
          {
            List<IBVariableDO> vars = pDO.getInputVariableList();
            if (null != vars)
              ibVars.addAll(vars);
            vars = pDO.getOutputVariableList();
            if (null != vars)
              ibVars.addAll(vars);
          }
        }
        else if (o instanceof ReplyNodeDataDO)
        {
          ReplyNodeDataDO rnddo = (ReplyNodeDataDO) o;
          List<AudienceDO> audienceList = rnddo.getAudienceList();
          if (null != audienceList)
          {
            for (AudienceDO audienceDO : audienceList)
              if (null != audienceDO)
              {
                ProcessDO pDO = audienceDO.getArbitrationProcess();
                if (null != pDO)
                {
                  List<IBVariableDO> vars = pDO.getInputVariableList();
                  if (null != vars)
                    ibVars.addAll(vars);
                  vars = pDO.getOutputVariableList();
                  if (null != vars)
                    ibVars.addAll(vars);
                }
              }
          }
        }
        else if (o instanceof StartNodeDataDO)
        {
          StartNodeDataDO snddo = (StartNodeDataDO) o;
          List<IBVariableDO> vars = snddo.getInputVariables();
          if (null != vars)
            ibVars.addAll(vars);
        }
      }
    }
    // Variables are gathered first and turned into names in a single pass. Null variables,
    // identifiers and names are skipped.
    for (IBVariableDO ibVar : ibVars)
    {
      if (null != ibVar)
      {
        IdentifierDO idDO = ibVar.getIdentifier();
        if (null != idDO)
        {
          String idName = idDO.getName();
          if ((null != idName) && !rv.contains(idName))
            rv.add(idName);
        }
      }
    }
    return rv;
  }

  /**
   * Each node data element adds its member tables to one shared list, and a null bundle gives an
   * empty list. A NullPointerException becomes a RemoteException with a message and a cause, while
   * an ApplicationException becomes one with neither.
   */
  public List<MemberTableDO> getMemberTables() throws RemoteException
  {
    try
    {
      CampaignBundle cdo = (CampaignBundle) loadObject();
      List<MemberTableDO> dos = new ArrayList<MemberTableDO>();
      if (null != cdo)
      {
        List nodes = cdo.getNodes();
        for (BaseDO ndo : (List<BaseDO>) nodes)
          if (ndo instanceof NodeDataDO)
            ((NodeDataDO) ndo).populateListOfMemberTables(dos);
      }
      return dos;
    }
    catch (NullPointerException e)
    {
      throw new RemoteException("Loading member tables failed", e);
    }
    catch (ApplicationException e)
    {
      throw new RemoteException();
    }
  }

  /**
   * Finds the status name only when the campaign has exactly one occurrence. That occurrence's
   * status id is matched against the definition's status list, and the last match wins. With zero
   * or several occurrences, or no match, the result is "". For example, status id S2 against [S1
   * Draft, S2 Active] gives Active.
   */
  private String getCampaignStatus(CampaignDO cdo) throws ApplicationException
  {
    String campaignStatus = new String("");
    List listOccurances = cdo.getOccurences();
    if ((listOccurances != null) && (listOccurances.size() > 0) && (listOccurances.size() == 1))
    {
      OccurenceDO theOneOccurence = (OccurenceDO) listOccurances.get(0);
      String statusId = theOneOccurence.getStatusId();
      CampaignDefinitionDO campaignDefinitionDO = cdo.getDefinition();
      List statusList = campaignDefinitionDO.getStatusList();
      if (statusList != null)
      {
        for (int i = 0; i < statusList.size(); i++)
        {
          StatusDO statusDO = (StatusDO) statusList.get(i);
          if (null != statusDO)
          {
            String statusDOStatusId = statusDO.getId();
            if ((statusDOStatusId != null) && statusDOStatusId.equals(statusId))
              campaignStatus = statusDO.getName();
          }
        }
      }
    }
    return campaignStatus;
  }

  /**
   * Returns the event name of the first StartNodeDataDO found, or "" when there is none or its
   * event is null. The search starts at index 1, so the element at index 0 is never examined.
   */
  private String getEventName(List DOs)
  {
    String eventName = "";

    // typically the event name is on the node with nodeData of type StartNodeDataDO
    // we should be able to find this on the second nodeDO/dataDO pair in the list
    // However, to be safe we will brute force search through all nodes of they exist
    for (int i = 1; i < DOs.size(); i++)
    {
      BaseDO DO = (BaseDO) DOs.get(i);
      if (DO instanceof StartNodeDataDO)
      {
        StartNodeDataDO startNodeDataDO = (StartNodeDataDO) DO;
        EventDataDO eventDataDO = startNodeDataDO.getEvent();
        eventName = (eventDataDO == null ? "" : eventDataDO.getName());
        break;
      }
    }

    return eventName;
  }

  /**
   * For each NodeDO of type 101, the next element is read as a CommunicationDO and its subject id
   * is added, even when that id is null. The index is advanced past that element. For example,
   * [N(101), C1, N(5), D] gives [subject of C1].
   */
  private List getSubjectIdsFromCampaign(List DOs)
  {
    List subjectIds = new ArrayList();
    for (int i = 0; i < DOs.size(); i++)
    {
      BaseDO DO = (BaseDO) DOs.get(i);
      if (DO instanceof NodeDO)
      {
        NodeDO nodeDO = (NodeDO) DO;
        int nodeType = nodeDO.getNodeType();
        if (nodeType == 101)
        {
          i++;
          DO = (BaseDO) DOs.get(i); // get the nodeDataDO associated with this nodeDO
          NodeDataDO nodeDataDO = (NodeDataDO) DO;
          CommunicationDO cdo = (CommunicationDO) nodeDataDO;
          if (null != cdo)
          {
            String subjectId = cdo.getSubjectID();
            subjectIds.add(subjectId);
          }
        }
      }
    }
    return subjectIds;
  }

  /**
   * Only the first referenced-object association is checked. It must be a CustomAssociation whose
   * owning object is a Group with public type CICampaignGroup. An empty or null list, or any other
   * owner, gives null, and checked failures are wrapped.
   */
  private Group getParentCampaignGroup() throws ApplicationException
  {
    try
    {
      TransformationActivity ta = (TransformationActivity) getRepositoryEntity();
      AssociationList assocs = ta.getReferencedObjects();

      if (assocs == null || assocs.size() <= 0)
        return null;

      CustomAssociation ca = (CustomAssociation) assocs.get(0);
      if (!(ca.getOwningObject() instanceof Group))
        return null;

      Group campaignGroup = (Group) ca.getOwningObject();
      if (!campaignGroup.getPublicType().equals("CICampaignGroup"))
        return null;

      return campaignGroup;
    }
    catch (MdException e)
    {
      throw new ApplicationException(e);
    }
    catch (RemoteException e)
    {
      throw new ApplicationException(e);
    }
  }

  /**
   * Searches for TransformationSteps whose Activities include this activity's repository id and
   * deletes each one. The search flag value is passed on unchanged, and a null search result
   * deletes nothing.
   */
  public void deleteAssociatedNodes() throws ServiceException, RemoteException
  {
    FilterInterface filter = new Filter();

    int searchFlags = 67109252;
    filter.setOMRFlags(searchFlags);
    filter.setType("TransformationStep");
    filter.setOMRTemplate("<Templates><TransformationStep><Notes/><Activities/></TransformationStep></Templates>");
    filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[Activities/TransformationActivity[@Id='"
        + getReposId() + "']]\"/>");

    // The repository search returns node IO objects, which are deleted one by one in the order
    // returned.
    List<MANodeIOInterface> nodeMIs = getRepository().search(filter);

    if (nodeMIs != null)
    {
      for (MANodeIOInterface nodeMI : nodeMIs)
      {
        nodeMI.delete();
      }
    }
  }

  /**
   * Gathers substitution properties from every export definition on export nodes and communication
   * nodes. The property info is fetched once, from the class of the first definition found, and
   * reused for all later ones. If that fetch returns null, both loops stop and the empty list
   * built so far is returned. Checked failures become UnexpectedSubstitutionException.
   */
  public PropertyList getSubstitutionProperties()
  {
    List substProps = null;
    PropertyList propList = new PropertyList();
    boolean problemGettingDOProps = false;

    try
    {
      CampaignBundle cb = loadObject();
      List<BaseDO> nodes = cb.getNodes();
      if (null != nodes)
      {
        for (BaseDO nDO : nodes)
        {
          if (problemGettingDOProps)
            break;

          // Export nodes and communication nodes are handled the same way. Each addition is tagged
          // with the node name, the node id and the export's destination name.
          if (nDO instanceof ExportNodeDataDO)
          {
            ExportNodeDataDO enDDO = (ExportNodeDataDO) nDO;
            if (null != enDDO)
            {
              List<ExportDO> expDefs = enDDO.getExportDOList();
              if (null != expDefs)
              {
                for (ExportDO eDO : expDefs)
                {
                  ExportDefinitionDO expDefDO = eDO.getExportDefinitionDO();
                  if (null != expDefDO)
                  {
                    if (null == substProps)
                    {
                      // We only do this once, all Export Def DO's are the same
                      substProps = DOHelper.getPropInfoForSubstitutionProperties(expDefDO.getClass());

                      if (null == substProps)
                      {
                        problemGettingDOProps = true;
                        break;
                      }
                    }

                    addToSubstitutionProperties(propList, substProps, expDefDO, enDDO.getNodeName(),
                        enDDO.getNodeId(), eDO.getDestinationName());
                  }
                }
              }
            }
          }
          else if (nDO instanceof CommunicationDO)
          {
            CommunicationDO commDO = (CommunicationDO) nDO;
            if (null != commDO)
            {
              List<ExportDO> expDefs = commDO.getExportDOList();
              if (null != expDefs)
              {
                for (ExportDO eDO : expDefs)
                {
                  ExportDefinitionDO expDefDO = eDO.getExportDefinitionDO();
                  if (null != expDefDO)
                  {
                    if (null == substProps)
                    {
                      // We only do this once, all Export Def DO's are the same
                      substProps = DOHelper.getPropInfoForSubstitutionProperties(expDefDO.getClass());

                      if (null == substProps)
                      {
                        problemGettingDOProps = true;
                        break;
                      }
                    }

                    addToSubstitutionProperties(propList, substProps, expDefDO, commDO
                        .getNodeName(), commDO.getNodeId(), eDO.getDestinationName());
                  }
                }
              }
            }
          }
        }
        return propList;
      }
      else
        return propList;
    }
    catch (ApplicationException e)
    {
      throw new UnexpectedSubstitutionException(e);
    }
    catch (RemoteException e)
    {
      throw new UnexpectedSubstitutionException(e);
    }
  }
  
  
  /**
   * Writes id, name and description onto the bundle's FlowDO before the superclass builds the map
   * from it, so the stored concise matches the save arguments. Then it adds _eventName, which is
   * "" when no start node carries an event.
   */
  private Map collectFlowConciseData(BaseDO baseDO, String id, String name, String description) throws ApplicationException, RemoteException
  {
    CampaignBundle bundleDO = (CampaignBundle) baseDO;
    FlowDO flowDO = bundleDO.getFlowDO();

    flowDO.setId(id);
    flowDO.setName(name);
    flowDO.setDescription(description);

    Map conciseData = super.collectConciseData(flowDO, id, name, description);
    

    String eventName = getEventName(bundleDO.getNodes());
    conciseData.put("_eventName", eventName);
    
    return conciseData;
    
  }

  /**
   * Builds the campaign concise from the CampaignDO after setting its id, name and description. It
   * also adds the flow id, status, latest approval status, approval flag, approver names, subject
   * ids and event name.
   */
  private Map collectCampaignConciseData(BaseDO baseDO, String id, String name, String description) throws ApplicationException, RemoteException
  {
    CampaignBundle bundleDO = (CampaignBundle) baseDO;
    FlowDO flowDO = bundleDO.getFlowDO();
    CampaignDO campDO = bundleDO.getCampRefDataDO();
    
    campDO.setId(id);
    campDO.setName(name);
    campDO.setDescription(description);
    // Set the date modified if it isn't set correctly yet.
    if (!campDO.isDateModifiedCorrect())
      campDO.setDateModified(new Date());
    
    // Get the old parent group info out of the old metadata
    String oldMetadataStr = getConciseMetadataString();
    String oldParentGroupId = null;
    String oldParentGroupName = null;
    FolderDO oldParentFolder = null;
    if (oldMetadataStr != null)
    {
      // Parent group id, name and folder are carried over from the old concise, all three only
      // when the old id is present and is not the text "null". A save therefore keeps the recorded
      // group, while updateParentGroupInfo is what changes it.
      Map oldMetadataMap = OMRUtil.getMetadataWithValuesMapFromString(oldMetadataStr);
      if(oldMetadataMap!=null) {
        Object entry = oldMetadataMap.get("_parentGroupId");
        if (entry instanceof String && !entry.equals("null"))
          oldParentGroupId = (String) entry;
  
        entry = oldMetadataMap.get("_parentGroupName");
        if (entry instanceof String && !entry.equals("null"))
          oldParentGroupName = (String) entry;
  
        entry = oldMetadataMap.get("_parentGroupFolder");
        if (entry instanceof FolderDO)
          oldParentFolder = (FolderDO) entry;
      }
    }
    
    // Save campaign specific metadata
    Map metadataWithValuesMap = OMRUtil.getMetadataWithValuesMap(campDO);
    // add the parent group id to the attributes hash
    if (oldParentGroupId != null)
      metadataWithValuesMap.put("_parentGroupId",
          oldParentGroupId);
    // add the parent group name to the attributes hash
    if (oldParentGroupId != null)
      metadataWithValuesMap.put("_parentGroupName",
          oldParentGroupName);
    // add the parent group folder to the attributes hash
    if (oldParentGroupId != null)
      metadataWithValuesMap.put("_parentGroupFolder",
          oldParentFolder);
    // add the flow id to the attributes hash
    metadataWithValuesMap.put("_flowId", flowDO.getId());

    // Set the status string
    String status = getCampaignStatus(campDO);
    // _status is "" unless getCampaignStatus resolves exactly one occurrence.
    metadataWithValuesMap.put("_status", status);
    // add the latest approval entry status to the concise
    ApprovalEntryDO aeDO = campDO.getLatestApprovalEntry();
    // _latestApprovalEntryStatus is written only when a latest approval entry exists.
    if (null != aeDO)
      metadataWithValuesMap.put("_latestApprovalEntryStatus",
          aeDO.getStatus());

    // Add any approval user names and group names to the metadata attributes
    ApprovalStepDO approvalStep = campDO.getApprovalStep();
    // _approvalRequired is true exactly when an approval step exists, whoever the approvers are.
    Boolean approvalRequired = (approvalStep == null) ? new Boolean(false) : new Boolean(
        true);
    metadataWithValuesMap.put("_approvalRequired", approvalRequired);

    // Add the names of the approver users and groups with edit rights to the concise.
    CampaignDefinitionDO cddo = campDO.getDefinition();
    // Only approver entries with edit rights are listed, split into users and groups by
    // getIsAGroup. Each list key is added only when that list is non-empty.
    List userEntries = cddo.getApprovers();
    List users = new ArrayList();
    List groups = new ArrayList();
    if (userEntries != null) 
    {
      for(Iterator it=userEntries.iterator(); it.hasNext();)
      {
        UserAndGroupDO user = (UserAndGroupDO)it.next();
        if (null != user && user.getEdit())
        {
          if(user.getIsAGroup())
          {
            groups.add(user.getName());
          }
          else
          {
            users.add(user.getName());
          }
        }
      }
    }
    if (users.size() > 0)
      metadataWithValuesMap.put("_usersWhoCanApprove",
          users);
    if (groups.size() > 0)
      metadataWithValuesMap.put("_groupsWhoCanApprove",
          groups);

    // Add a list of subject id's for all communication nodes on this campaign
    List subjectIds = getSubjectIdsFromCampaign(bundleDO.getNodes());
    // _subjectIds is stored only when at least one subject id was collected.
    if (subjectIds.size() > 0)
      metadataWithValuesMap.put("_subjectIds", subjectIds);

    // Add eventName;
    String eventName = getEventName(bundleDO.getNodes());
    // _eventName is always present and is "" when there is no start event.
    metadataWithValuesMap.put("_eventName", eventName);
   
    return metadataWithValuesMap;
  }
  
  
  /**
   * Rewrites _flowId in the concise metadata and then updates the object, but only when
   * hasNotChanged reports a difference from the stored id. A missing map makes it return without
   * doing anything, and ServiceException is wrapped.
   */
  public void updateFlowId(String newId) throws ApplicationException, RemoteException
  {

    try
    {
      String metadataString = getConciseMetadataString();
      Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataString);
      if (metadataMap == null)
        return;

      String currentId = (String) metadataMap.get("_flowId");
      if(hasNotChanged(newId, currentId)) return;

      metadataMap.put("_flowId", newId);

      metadataString = OMRUtil.getStringFromMetadataWithValuesMap(metadataMap,
          1);

      // Writes to the store picked by public type, with false as the last flag, as
      // updateParentGroupInfo does.
      String conciseMetadataTextStoreName = getConciseMetadataTextStoreName();
      updateConciseMetadata(metadataString, conciseMetadataTextStoreName,false);

      super.update();
    }
    catch (ServiceException e)
    {
      throw new ApplicationException(e);

    }
  }
      
}
