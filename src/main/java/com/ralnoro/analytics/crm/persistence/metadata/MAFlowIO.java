/*
 * Stores a marketing campaign or a diagram (flow) in the metadata repository as one
 * TransformationActivity, and reads it back as a CampaignBundle together with its node objects.
 * Saving goes through init, which picks the public type and transform role and attaches the
 * linked-cell custom association and the campaign note, then through overridden hooks:
 * updateOmrContent for associations and node IOs, updateDavContent for the serialized DO list, and
 * collectConciseData for the searchable metadata notes. Loading relies on the persisted DO list
 * being ordered as the optional campaign DO, then the flow DO, then node and node-data DOs.
 * Treatment prompt values and encoded code-node strings are converted on save and converted back
 * on load. The instance shares _id, the wrapped repository object and the updateCampaignDOOnly
 * flag across these calls.
 */
package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.cm.client.ApprovalStepDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDOHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalEntryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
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
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAEncodedString;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.persistence.objects.PersistenceDO;
import com.ralnoro.analytics.crm.persistence.permissions.MetadataPermissions;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.models.EncodedString;
import com.ralnoro.prompts.InvalidPromptValueException;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.datatypes.values.BasePersistedValue;
import com.ralnoro.prompts.datatypes.values.ValueUtil;
import com.ralnoro.prompts.definitions.PromptDefinition;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.UnexpectedSubstitutionException;
import com.ralnoro.util.xmlpersist.PersistenceInterface;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.BackingStoreException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Level;
import org.xml.sax.SAXException;

public class MAFlowIO extends MASmartObjectIO implements MAFlowIOInterface {

	private static final long serialVersionUID = 2L;
	
	/**
	 * Created on first use by getIODavUtil and then reused for the life of this instance.
	 */
	private IODavUtil _ioDavUtil = null;
	
	/**
	 * Prefix of the custom association that lists the marketing cells a campaign or diagram links
	 * to. The full name appends the object's guid, so guid "abc" gives "Camp_Links_abc".
	 */
	public static final String CUSTOM_ASSOCIATION_CAMPAIGN_TO_LINKEDCELLS_PREFIX = "Camp_Links_";

    public static final String MATYPE = "MAType";
    /**
     * Used as both the text role and the text type of the campaign note that init and saveObject
     * attach.
     */
    public static final String MAMETADATA = "MAMetadata";
    /**
     * Name of the note holding a campaign's concise metadata. getConciseMetadataTextStoreName
     * selects it for the four campaign public types.
     */
    public static final String MACAMPAIGNMETADATA = "MACampaignMetadata";
    /**
     * Name of the note holding flow concise metadata. Campaigns carry this note as well, because
     * updateOmrContent writes the flow's data into it keyed by the flow id.
     */
    public static final String MAFLOWMETADATA = "MAFlowMetadata";
    
    /**
     * When true, updateOmrContent returns right after the base-class update and skips re-saving
     * node IOs. Stale nodes have already been deleted by then.
     */
    private boolean updateCampaignDOOnly = false;
    
    
	/**
	 * Association templates for a full read of the entity. The concise variant below leaves out
	 * Steps and the Group section.
	 */
	public static final String FLOW_OMR_TEMPLATE = "<Templates>" +
		"<TransformationActivity>" +
			"<Notes/>" +
			"<Trees/>" +
			"<Steps/>" +
			"<ReferencedObjects/>" +
		"</TransformationActivity>" +
		"<CustomAssociation>" +
			"<OwningObject/>" +
		"</CustomAssociation>" +
		"<Group>" +
			"<Trees/>" +
			"<Extensions/>" +
		"</Group>" +
		"<Tree>" +
			"<ParentTree/>" +
		"</Tree>" +
    	"</Templates>";
	public static final String FLOW_OMR_CONCISE_TEMPLATE = "<Templates>" +
		"<TransformationActivity>" +
			"<Notes/>" +
			"<Trees/>" +
			"<ReferencedObjects/>" +
		"</TransformationActivity>" +
		"<CustomAssociation>" +
			"<OwningObject/>" +
		"</CustomAssociation>" +
		"<Tree>" +
			"<ParentTree/>" +
		"</Tree>" +
    	"</Templates>";
	
	/**
	 * OMR metadata type used to store flows and campaigns
	 */			
	public static final String METADATA_TYPE = "TransformationActivity";
	/**
	 * Transform roles for diagrams. isDiagram, isInboundDiagram and isOutboundDiagram compare
	 * against these exact strings.
	 */
	public static final String CIOUTBOUNDDIAGRAM = "CIOutBoundDiagram";
	public static final String CIINBOUNDDIAGRAM = "CIInboundDiagram";

	/**
	 * In seconds. updateDavContent multiplies it by 1000, so both information-service refresh
	 * options are set to 300000 for the duration of a save.
	 */
	private static int TUNING_FILES_REFRESH_SEC = 300;

    /**
     * This method returns the custom association name based on the specified guid.
     * @param guid is an observed guid.
     * @return the custom association name
     */
    public static String getNameForCampToLinksAssocation(String guid)
    {
        return CUSTOM_ASSOCIATION_CAMPAIGN_TO_LINKEDCELLS_PREFIX + guid;
    }

	/**
	 * the default constructor;
	 */
	public MAFlowIO() throws RemoteException
	{
	    super();
	}

	/**
	 * a basic constructor
	 */
	public MAFlowIO(Object repositoryObject) throws RemoteException
	{
	    super(repositoryObject);
	}

	/**
	 * a convenient constructor
	 */
	public MAFlowIO(CampaignBundle bundle, FolderInterface folderInterface) throws ApplicationException, RemoteException
	{
		// Campaign data takes precedence: when the bundle has a campaign DO, the entity is named
		// and identified after the campaign, not the flow.
		CampaignDO campDO = bundle.getCampRefDataDO();
		String id;
	    String name;
	    String description;
		if( campDO != null )	//campaign object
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
		//set the id before calling init() and saveObjectWithDeleteOnFailure()
		_id = id;
		
		// Creates the repository entity first, because the save that follows writes into the
		// entity that init sets up.
		init(bundle, id, name, folderInterface.getRepository());

		// Writes the bundle into the freshly created entity, placing it in the folder given by
		// folderInterface.
		saveObjectWithDeleteOnFailure(bundle, id, name, description, folderInterface);
	}
	
	/**
	 * Builds a new TransformationActivity for the bundle, tags it as a campaign or a diagram,
	 * gives it an empty linked-cell association and, for campaigns only, the MACampaignMetadata
	 * note. All repository exceptions are rethrown as ApplicationException.
	 */
	protected void init(CampaignBundle bundle, String guid, String name, RepositoryInterface repository) throws ApplicationException, RemoteException
	{
		try
		{
			OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repository;
			FlowDO flowDO = bundle.getFlowDO();
			CampaignDO campDO = bundle.getCampRefDataDO();
			
			// The entity is named after the campaign or flow name passed in by the constructor.
			TransformationActivity ta = (TransformationActivity) omirepository.createMetadata(name, METADATA_TYPE);
			if(campDO != null)
			{
    			// Maps the campaign type to a public type. Any type other than selection, decision
    			// and decisionTreatment falls back to plain "CICampaign".
    			String campType = CampaignDOHelper.getCampaignType(campDO);
				if("selectionCampaign".equals(campType)) {
					ta.setPublicType("CICampaign_Selection");
				}
				else if ("decisionCampaign".equals(campType)) {
					ta.setPublicType("CICampaign_Decision");
				}
				else if ("decisionTreatmentCampaign".equals(campType)) {
					ta.setPublicType("CICampaign_DecisionTreatment");
				}
				else {
					ta.setPublicType("CICampaign");
				}
				// Every campaign subtype shares the "CICampaign" transform role, so isCampaign is
				// true for all of them while getPublicType still tells them apart.
				ta.setTransformRole("CICampaign");				
			}
			else
			{
				ta.setPublicType("CIDiagram");
				// Only a flow type of exactly "ibFlow" gives an inbound diagram; every other flow
				// type is treated as outbound.
				if(flowDO.getFlowType().equals("ibFlow"))
				{
					ta.setTransformRole(CIINBOUNDDIAGRAM);
				}
				else
				{
					ta.setTransformRole(CIOUTBOUNDDIAGRAM);
				}
			}

			super.init(ta, guid, omirepository);

			List<CustomAssociation> customAssociations = ta.getCustomAssociations();

			// Link the CI flow to its linked marketing cells using a custom association
			String caName = MAFlowIO.getNameForCampToLinksAssocation(guid);
			// Created empty here. updateLinkedCellAssociations finds it by the same guid-based
			// name and fills it with cell entities.
			CustomAssociation ca = (CustomAssociation) omirepository.createMetadata(caName, "CustomAssociation");
			customAssociations.add(ca);
			
			// Diagrams get no campaign note. saveObject adds one later if a diagram is saved with
			// campaign data.
			if(bundle.getCampRefDataDO() != null)
			{
				List<TextStore> notes = ta.getNotes();
				TextStore textStore = (TextStore) omirepository.createMetadata(MACAMPAIGNMETADATA, "TextStore");
				textStore.setTextRole(MAMETADATA);
				textStore.setTextType(MAMETADATA);
				notes.add(textStore);
			}
			add();
			return;
		}
		catch(MdException e)
		{
			throw new ApplicationException(e);
		}
		catch(ServiceException e)
		{
			throw new ApplicationException(e);
		}
		catch(RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}

	@Override
	protected void updatePermissions(BaseDO baseDO) throws ApplicationException
	{
		// update permissions from the user roles of the flow
		CampaignBundle bundleDO = (CampaignBundle) baseDO;
		FlowDO flowDO = bundleDO.getFlowDO();
		try
		{
			new MetadataPermissions(this).save(flowDO.getUserRoles());
		}
		catch(RemoteException re)
		{
			throw new ApplicationException(re);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void updateOmrContent(BaseDO baseDO, String id, String name, String description) throws ApplicationException
	{
		CampaignBundle bundleDO = (CampaignBundle) baseDO;
		FlowDO flowDO = bundleDO.getFlowDO();
		CampaignDO campDO = bundleDO.getCampRefDataDO();
		ArrayList<LinkNodeDataDO> listOfLinkNodeDataDOs = new ArrayList<LinkNodeDataDO>();

	    try 
	    {
	        // get node info for all nodes in this flow (from the DOs)
	    	List<BaseDO> allDOs = bundleDO.getNodes();
			// Only NodeDO entries count as node ids; node-data DOs in the same list are ignored
			// here.
			Set<String> existingDOs = new HashSet<String>();
			for( BaseDO myDO : allDOs )
			{
				if( myDO instanceof NodeDO )
				{
					existingDOs.add(((NodeDO)myDO).getId());
				}
			}

	    	// may delete some MANodeIO's below, but save them for later
	        Map<String, MANodeIOInterface> existingNodesInPersistence = deleteAssociatedNodes(existingDOs);
	        Set<String> existingNodeIdsInPersistence = existingNodesInPersistence.keySet();

	    	// update the description and concise information
	    	TransformationActivity ta = (TransformationActivity) getRepositoryEntity();
	    	ta.setDesc(description);

          	// For a campaign, the flow's concise data goes into MAFlowMetadata under the flow id.
          	// This keeps getFlowConcise working on campaign entities.
          	if( campDO != null )
          	{
				// Also update the metadata in the note.
				Map flowConciseMetadataMap = collectFlowConciseData(bundleDO, flowDO.getId(), name, description);	//using flow id, not campaign id
				String metadataString = OMRUtil.getStringFromMetadataWithValuesMap(flowConciseMetadataMap, 1);
				updateConciseMetadata(metadataString, MAFLOWMETADATA, true);		 	
          	}
          	
	    	// Update custom associations that record the CI Ids referenced by this diagram/campaign.

	    	HashSet<String> seedListsReferencedAsSet = new HashSet<String>();

	    	// get a list of nodes bundled with their nodeDatas 
	        List<NodeInfoBundleDO> nodeBundles = new ArrayList<NodeInfoBundleDO>();
	        
	        // Collect LinkNodeDataDOs
	        List<BaseDO> nodeAndNodeDataDOs = bundleDO.getNodes();
    		// Depends on list order: for marketing-cell and communication nodes, the entry right
    		// after the NodeDO is its node data, and iter.next() consumes it so it is not visited
    		// as a separate item.
    		for (Iterator<BaseDO> iter = nodeAndNodeDataDOs.iterator(); iter.hasNext(); ) 
            {
    			BaseDO DO = iter.next();
    			if( ! (DO instanceof NodeDO) )
    			{
    				continue;
    			}
    			
    			NodeDO nodeDO = (NodeDO) DO;
    			int nodeType = nodeDO.getNodeType();
    			// A marketing cell is bundled for persistence only if its data is a
    			// MarketingCellNodeDataDO that allows linking. Other cells are still scanned for
    			// link-node data.
    			if (MarketingCellNodeDataDOHelper.isMarketingCell(nodeType))
    			{
    				NodeDataDO nodeDataDO = (NodeDataDO) iter.next();
    				if(nodeDataDO instanceof MarketingCellNodeDataDO 
    						&& ((MarketingCellNodeDataDO) nodeDataDO).isCellAvailableForLinking()
    				)
    				{
    					nodeBundles.add(new NodeInfoBundleDO(nodeDO, nodeDataDO, bundleDO.getFlowDO(), campDO));
    				}
                    
                    // Collect data for LinkNodeDataDOs.
    				if ((Object) nodeDataDO instanceof LinkNodeDataDO)
    				{
    					listOfLinkNodeDataDOs.add((LinkNodeDataDO) (Object) nodeDataDO);
    				}
    				continue;
    			}

    			// communication node
    			if(nodeType == 101)
    			{
    				CommunicationDO commNodeDataDO = (CommunicationDO) iter.next();
    				seedListsReferencedAsSet.addAll(commNodeDataDO.getSeedListIds());
    				nodeBundles.add(new NodeInfoBundleDO(nodeDO, commNodeDataDO, bundleDO.getFlowDO(), campDO));
    			}	    			         
            }
    		
			// update the calc items referenced by this campaign
			MAOMRQueries.updateReferencedObjectsListInOMR(
					flowDO.getCalculatedItemsReferenced(), 
					this, 
					CalculatedItemIO.getCustomAssocPrefix());
			
			MAOMRQueries.updateReferencedObjectsListInOMR(
					flowDO.getCampaignTreatmentSetsReferenced(), 
					this, 
					TreatmentCampaignSetIO.getCustomAssocPrefixForReferencedBy());
			
			MAOMRQueries.updateReferencedObjectsListInOMR(
					new ArrayList<String>(seedListsReferencedAsSet), 
					this, 
					SeedListDO.getCustomAssocPrefix());
			    	   
	    	// Update the link node associations.
			updateLinkedCellAssociations( id, listOfLinkNodeDataDOs );
	    	
	    	// Runs after the associations above are updated and before the node IOs are saved.
	    	super.updateOmrContent(bundleDO, id, name, description);

	    	// Nodes deleted by deleteAssociatedNodes stay deleted even on this early return; only
	    	// the re-save and the second delete pass are skipped.
	    	if( isUpdateCampaignDOOnly() )	// save campaignDO only (not treatments, flows, nodes etc)
	    	{
				return;
	    	}

			Set<String> newNodeIdsInPersistence = new HashSet<String>();

	    	// save the nodes
	    	// notice: deleteAssociatedNodes() might have deleted someMANodeIO's by now.
	    	for (NodeInfoBundleDO nodeInfoBundleDO : nodeBundles)
	    	{
   		    	// update the existing node in persistence, if we can find it
		    	String nodeId = nodeInfoBundleDO.getNodeDO().getId();
		    	MANodeIOInterface mi;
		    	if (existingNodeIdsInPersistence.contains(nodeId))
		    	{
		    	    mi = existingNodesInPersistence.get(nodeId);
					mi.saveObject(nodeInfoBundleDO, nodeId, nodeId, nodeInfoBundleDO.getNodeDataDO().getNodeDescription(), null);
		    	}
		    	else
		    	{
					new MANodeIO(nodeInfoBundleDO, getRepository());
		    	}
		    	newNodeIdsInPersistence.add(nodeId);
	    	}

	    	// Delete any MA node IO's that weren't re-saved above.
	    	for (String existingNodeId : existingNodeIdsInPersistence)
	    	{
    	    	if(!newNodeIdsInPersistence.contains(existingNodeId))
    	    	{
    	    	    // remove the node in persistence
    	        	MANodeIOInterface nodeMI = existingNodesInPersistence.get(existingNodeId);
    	        	if( nodeMI != null )
    	        	{
    					nodeMI.delete();
    	        	}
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
	    catch (MdException e)
	    {
	    	throw new ApplicationException(e);
	    }
	}
	
    /**
     * This method updates the custom association linking this flow to the marketing cells referenced by its link nodes.
     * @param baseId is the flow Id
     * @param listOfLinkNodeDataDOs is the list of link nodes of the flow.
     * @throws ApplicationException
     * @throws RemoteException
     */
    protected void updateLinkedCellAssociations(String baseId, List<LinkNodeDataDO> listOfLinkNodeDataDOs) throws ApplicationException, RemoteException
    {
    	try
    	{
	    	//save links in the diagram to the cells
	    	
	    	// find the custom association, or make it if we have to
	    	String caName = MAFlowIO.getNameForCampToLinksAssocation(baseId);
	    	CustomAssociation campAssoc = findCustomAssociationWithName(caName);
	    	
			if (campAssoc == null)
	    	{
				// need to create the custom association for the first time
	    		TransformationActivity ta = (TransformationActivity) getRepositoryEntity();
				List<CustomAssociation> customAssociations = ta.getCustomAssociations();
				campAssoc = (CustomAssociation) ((OMIRepositoryInterface)getRepository()).createMetadata(caName, "CustomAssociation");
				customAssociations.add(campAssoc);
	    	}
	    	
	    	// just clear and re-add
	    	if(listOfLinkNodeDataDOs != null)
	    	{
		    	AssociationList al = campAssoc.getAssociatedObjects();
		    	// Clear-then-add means the association always mirrors the current link nodes; a
		    	// cell whose link was removed drops out.
		    	al.clear();
			    for ( LinkNodeDataDO linkNode : listOfLinkNodeDataDOs )
				{
					String cellId = linkNode.getCellId();
		            if(cellId != null)
		            {
		        		// get the metadata id of the cell
		    			MetadataInterface mi = MAOMRQueries.getMIFromGUID(cellId, "TransformationStep", "<TEMPLATES><TransformationStep><Notes/><Extensions/></TransformationStep></TEMPLATES>", getRepository());
		    			if (mi == null)
		    			{
		    				// A link pointing at a cell that no longer exists is logged at INFO
		    				// and skipped instead of failing the save.
		    				logMessage(Level.INFO, "No marketing cell found with reference " + cellId);
		    				continue;
		    			}
		        		
		    			campAssoc.getAssociatedObjects().add(mi.getRepositoryEntity());
		            }
				}
	    	}
	    	return;
    	}
    	catch(ServiceException e)
    	{
    		throw new ApplicationException(e);
    	}
		catch(MdException e)
		{
			throw new ApplicationException(e);
		}
    }
    
	@Override
	protected Map collectConciseData(BaseDO baseDO, String id, String name, String description) throws ApplicationException, RemoteException 
	{
		CampaignBundle bundleDO = (CampaignBundle) baseDO;
		CampaignDO campDO = bundleDO.getCampRefDataDO();
		if(campDO != null)
		{
			return collectCampaignConciseData(baseDO, id, name, description);
		}
		else
		{
			return collectFlowConciseData(baseDO, id, name, description);
		}
	}
	
    @Override
    public void updateParentGroupInfo(String newParentGroupId, String newParentGroupName, FolderDO newParentFolderDO) throws ApplicationException, RemoteException
 	{
		String metadataStr = getConciseMetadataString();
		if (metadataStr == null)
		{
			return;
		}
		Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataStr);
		if (newParentGroupId != null)
		{
			metadataMap.put("_parentGroupId", newParentGroupId);
		}
		else
		{
			metadataMap.remove("_parentGroupId");
		}
		
		if (newParentGroupName != null)
		{
			metadataMap.put("_parentGroupName", newParentGroupName);
		}
		else
		{
			metadataMap.remove("_parentGroupName");
		}
		
		if (newParentFolderDO != null)
		{
			metadataMap.put("_parentGroupFolder", newParentFolderDO);
		}
		else
		{
			metadataMap.remove("_parentGroupFolder");
		}
		String metadataString = OMRUtil.getStringFromMetadataWithValuesMap(metadataMap, 1);
		// Writes back to the note chosen by public type, so campaign and diagram metadata stay in
		// their own text stores.
		updateConciseMetadata(metadataString, getConciseMetadataTextStoreName(), false);
	}
  
	@Override
	protected void updateDavContent(BaseDO baseDO, String id, String description, FolderInterface newOMRfi) throws ApplicationException
	{
		boolean resetISRefresh;
		InformationServiceInterface is = null;
		Object refreshRateItems = null;
		Object refreshRateFolders = null;
		try
		{
			// options 1 and 2 are the item and folder refresh rates
			is = getInformationService();
			refreshRateItems = is.getOption(1);
			refreshRateFolders = is.getOption(2);
			is.setOption(1, new Integer(1000 * TUNING_FILES_REFRESH_SEC));
			is.setOption(2, new Integer(1000 * TUNING_FILES_REFRESH_SEC));
			resetISRefresh = true;
		}
		catch (Exception e)
		{
			// Any failure while adjusting the refresh options only disables the restore step; the
			// save itself still proceeds.
			resetISRefresh = false;
		}
		
		try
		{
			// To work with the superclass, create a new PersistenceDO that includes all the (Campaign)Flow and node objects.
			CampaignBundle bundleDO = (CampaignBundle) baseDO;
			List<BaseDO> nodeAndNodeDataDOs = bundleDO.getNodes();
			List allDOs = new ArrayList();
			CampaignDO campaignDO = bundleDO.getCampRefDataDO();
			FlowDO flowDO = bundleDO.getFlowDO();
			String davDescription;
			if( campaignDO != null )
			{
				// Replaces the description argument with a typed label, for example
				// "MACampaign:Spring Promo" or "MAFlow:Welcome Series".
				davDescription = "MACampaign"+":"+campaignDO.getName();
				allDOs.add(campaignDO);
			}
			else
			{
				davDescription = "MAFlow"+":"+flowDO.getName();
			}
			allDOs.add(flowDO);
			allDOs.addAll(nodeAndNodeDataDOs);
			super.updateDavContent(new PersistenceDO(allDOs), id, davDescription, null);
		}
		finally
		{
			if (resetISRefresh)
			{
				try
				{
					is.setOption(1, refreshRateItems);
					is.setOption(2, refreshRateFolders);
				}
				catch(Exception e)
				{
					/** ignore error resetting refresh */
				}
			}
		}
	}
	
	@Override
	protected String getConciseMetadataTextStoreName() throws ApplicationException
	{
		if (getPublicType() == null)
		{
			return MAFLOWMETADATA;
		}
		if (getPublicType().equals("CICampaign") 
				|| getPublicType().equals("CICampaign_Selection")
				|| getPublicType().equals("CICampaign_Decision")
				|| getPublicType().equals("CICampaign_DecisionTreatment"))

		{
			return MACAMPAIGNMETADATA;
		}
		else
		{
			return MAFLOWMETADATA;
		}
	}
	
	@Override
	protected String getConciseMetadataTextStoreWithSanityIdName() throws ApplicationException {
		return MAFLOWMETADATA;
	}
	
	@Override
	public void delete() throws ServiceException, RemoteException
	{
		try
		{
			deleteAssociatedNodes( new HashSet<String>() );
			new MetadataPermissions(this).remove();
	    	super.delete();
		}
		catch(ApplicationException e)
		{
			throw new ServiceException("In MAFlowIO:delete");
		}
	}

    @Override
    public Object getCampaignOrFlowAttribute(String attributeName) throws ServiceException, RemoteException, ApplicationException
    {
		try
		{
			String metadataStr = getConciseMetadataString();
			Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataStr);
			if (metadataMap == null)
			{
				return null;
			}
			
			String publicType = ((TransformationActivity) getRepositoryEntity()).getPublicType();
			if ("CICampaign".equals(publicType))
			{
				TextStore campaignMetadataTextStore = getTextStore(MAFlowIO.MACAMPAIGNMETADATA);
				String campMetadataStr = campaignMetadataTextStore.getStoredText();
				if (campMetadataStr == null)
				{
					return null;
				}
				Map campMetadataMap = OMRUtil.getMetadataWithValuesMapFromString(campMetadataStr);
				if (campMetadataMap == null)
				{
					return null;
				}
				metadataMap.putAll(campMetadataMap);
			
			}
			else if("CICampaign_Selection".equals(publicType))
			{
				TextStore campaignMetadataTextStore = getTextStore(MAFlowIO.MACAMPAIGNMETADATA);
				String campMetadataStr = campaignMetadataTextStore.getStoredText();
				if (campMetadataStr == null)
				{
					return null;
				}
				Map campMetadataMap = OMRUtil.getMetadataWithValuesMapFromString(campMetadataStr);
				if (campMetadataMap == null)
				{
					return null;
				}
				metadataMap.putAll(campMetadataMap);
			
			}
			else if("CICampaign_Decision".equals(publicType))
			{
				TextStore campaignMetadataTextStore = getTextStore(MAFlowIO.MACAMPAIGNMETADATA);
				String campMetadataStr = campaignMetadataTextStore.getStoredText();
				if (campMetadataStr == null)
				{
					return null;
				}
				Map campMetadataMap = OMRUtil.getMetadataWithValuesMapFromString(campMetadataStr);
				if (campMetadataMap == null)
				{
					return null;
				}
				metadataMap.putAll(campMetadataMap);
			
			}
			else if("CICampaign_DecisionTreatment".equals(publicType))
			{
				TextStore campaignMetadataTextStore = getTextStore(MAFlowIO.MACAMPAIGNMETADATA);
				String campMetadataStr = campaignMetadataTextStore.getStoredText();
				if (campMetadataStr == null)
				{
					return null;
				}
				Map campMetadataMap = OMRUtil.getMetadataWithValuesMapFromString(campMetadataStr);
				if (campMetadataMap == null)
				{
					return null;
				}
				metadataMap.putAll(campMetadataMap);
			
			}
			// Returns null both for an absent key and for a key stored with a null value.
			Object ret = metadataMap.get(attributeName);
			return ret;
		}
		catch(ApplicationException e)
		{
			throw e;
		}
    }

    @Override
    public boolean isCampaign() throws RemoteException
    {
		String transformRole = getTransformRole();
	    // True for every campaign subtype, since init and saveObject give all of them the same
	    // transform role.
	    return "CICampaign".equals(transformRole);
    }
    
    @Override
    public boolean isInboundDiagram() throws RemoteException
    {
		String transformRole = getTransformRole();
	    return CIINBOUNDDIAGRAM.equals(transformRole);
    }
    
    @Override
    public boolean isOutboundDiagram() throws RemoteException
    {
		String transformRole = getTransformRole();
	    return CIOUTBOUNDDIAGRAM.equals(transformRole);
    }
    
    @Override
    public boolean isDiagram() throws RemoteException
    {
		String transformRole = getTransformRole();
	    return CIINBOUNDDIAGRAM.equals(transformRole) || CIOUTBOUNDDIAGRAM.equals(transformRole);
    }
	
	private String getTransformRole() throws RemoteException
	{
		Object repositoryObject = _repositoryObject;
		//assume campaign or diagram
		try
		{
			return ((TransformationActivity)repositoryObject).getTransformRole();
		}
		catch(MdException e)
		{
			throw new RemoteException(e.getMessage(), e);
		}
	}

	@Override
	protected IODavUtil getIODavUtil() throws ApplicationException
	{
		if( _ioDavUtil == null )
		{
			_ioDavUtil = new IODavUtil();
		}
		return _ioDavUtil;
	}

	@Override
	public String getId() throws ApplicationException {
		try {
			if (_id == null) {
				TransformationActivity ta = (TransformationActivity)getRepositoryEntity();
				if ("CICampaign".equals(ta.getPublicType()) 
							|| "CICampaign_Selection".equals(ta.getPublicType())
							|| "CICampaign_Decision".equals(ta.getPublicType())
							|| "CICampaign_DecisionTreatment".equals(ta.getPublicType()))
				{
					TextStore campaignMetadataTextStore = getTextStore(MAFlowIO.MACAMPAIGNMETADATA);
					String campMetadataStr = campaignMetadataTextStore.getStoredText();
					Map props = OMRUtil.getMetadataWithValuesMapFromString(campMetadataStr);
					String id = (String) props.get("_id");
					setId(id);
					return id;
				}
				else {
					return super.getId();
				}
			}
			else {
				return _id;
			}
		}
		catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	
	/**
	 * this method works for both campaigns and inbound/outbound flows
	 * (same logic handled all three cases)
	 */
	@Override
	public FlowConciseInfoDO getFlowConcise() throws ApplicationException
	{
		try
		{
			// Before trying to cast to the Root interface, check that the Note has a valid ID
			if (!isNoteIdSane())
			{
				return null;
			}
			
			Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString( getMetadataString(MAFLOWMETADATA) );
			if (metadataMap == null)
			{
				// Probably a text store without metadata.
				return null;
			}
			
			Class conciseClass = FlowConciseInfoDO.class;

			FlowConciseInfoDO retDO = (FlowConciseInfoDO) OMRUtil.loadDOFromMap(conciseClass, metadataMap);

			// Add Name and DateModified (not part of Note)
			retDO.setName(getName());
			retDO.setDateModified(getModifyDate());
			
			// Add FolderDO
			retDO.setFolderDO( OMRFolderUtil.getParentFolderDO((Root) getRepositoryEntity()) );
			
			// Add lockedBy string, if present
			String lockStr = getLockString();
			// The lock string is itself a metadata map; only its "userName" entry is used, as the
			// locking user.
			if (lockStr != null)
			{
				Map metadataWithValuesMap = OMRUtil.getMetadataWithValuesMapFromString(lockStr);
				String lockedBy = (String) metadataWithValuesMap.get("userName");
				retDO.setLockedBy(lockedBy);
			}
			
			return retDO;
		}
		catch(RemoteException re)
		{
			throw new ApplicationException(re);
		}
		catch(ServiceException se)
		{
			throw new ApplicationException(se);
		}
		catch(MdException se)
		{
			throw new ApplicationException(se);
		}
	}

	
	@Override
	public BaseDO getConcise() throws ApplicationException
	{
		// Full, non-lightweight concise data with no known-group list, so stale group info is
		// checked against the repository.
		return getConcise(false, null);
	}

	/**
	 * Returns CampaignConciseInfoDO for campaign public types and FlowConciseInfoDO otherwise. In
	 * lightweight mode the campaign note is not merged, several heavy keys are dropped, and only
	 * folder and parent-group fields are added. campaignGroupIds, when given, is used instead of a
	 * repository query to validate a stored group id.
	 */
	public BaseDO getConcise(boolean lightweight, List<String> campaignGroupIds) throws ApplicationException
	{
		try
		{
			// Before trying to cast to the Root interface, check that the Note has a valid ID
			if (!isNoteIdSane())
			{
				return null;
			}

			String metadataStr = getConciseMetadataString();
			Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataStr);
			if (metadataMap == null)
			{
				// Probably a text store without metadata.
				return null;
			}

			// Add lockedBy string if present
			String lockStr = getLockString();
			String lockedBy = null;
			if (lockStr != null)
			{
				Map metadataWithValuesMap = OMRUtil.getMetadataWithValuesMapFromString(lockStr);
				lockedBy = (String) metadataWithValuesMap.get("userName");
			}			

			String publicType = ((TransformationActivity) getRepositoryEntity()).getPublicType();
			BaseDO conciseDO;
			if ("CICampaign".equals(publicType) 
				|| "CICampaign_Selection".equals(publicType)
				|| "CICampaign_Decision".equals(publicType)
				|| "CICampaign_DecisionTreatment".equals(publicType))
			{
				// Update the metadata with campaign attributes
				if(!lightweight) {
					TextStore campaignMetadataTextStore = getTextStore(MAFlowIO.MACAMPAIGNMETADATA);
					String campMetadataStr = campaignMetadataTextStore.getStoredText();
					Map campMetadataMap = OMRUtil.getMetadataWithValuesMapFromString(campMetadataStr);
					if (campMetadataMap == null)
					{
						// Probably a text store without metadata.
						return null;
					}
					metadataMap.putAll(campMetadataMap);
				}
				
				if(lightweight) {
					// remove the following attributes as we don't need them in the lightweight mode
					
					metadataMap.remove("_attachments");
					metadataMap.remove("_currentReportingVersion");
					metadataMap.remove("_folderDO");
					metadataMap.remove("_image");
					metadataMap.remove("_importDetails");
					metadataMap.remove("_markedForDeploymentVersion");
					metadataMap.remove("_maxBudget");
					metadataMap.remove("_maxNumOffers");
					metadataMap.remove("_minBudget");
					metadataMap.remove("_minNumOffers");
					metadataMap.remove("_restrictedCampaign");
					metadataMap.remove("_surrogateKeyNbr");
					metadataMap.remove("_thisVersionPublished");
					metadataMap.remove("_totalCount");
					
				}

				Class conciseClass = CampaignConciseInfoDO.class;
				CampaignConciseInfoDO conciseDO0 = (CampaignConciseInfoDO) OMRUtil.loadDOFromMap(conciseClass, metadataMap);
				
				// In lightweight mode, only the folder and the parent group information are populated.
				
				if(lightweight) {
					// Add FolderDO
					conciseDO0.setFolder(getParentFolderDO((Root) getRepositoryEntity()));
	
					Group campaignGroup = getParentCampaignGroup();
					if (campaignGroup != null)
					{
						// parent group guid is alive and well
						String guid = MAOMRQueries.getCIId( campaignGroup.getExtensions() );
						conciseDO0.setParentGroupId(guid);
						conciseDO0.setParentGroupName(campaignGroup.getName());
						conciseDO0.setParentGroupFolder(getParentFolderDO(campaignGroup));
					}else if (conciseDO0.getParentGroupName() != null || conciseDO0.getParentGroupId() != null)
					{
						boolean nullCampaignGroupData = false;
						if (campaignGroupIds != null){
							String groupId=conciseDO0.getParentGroupId();
							// if campaignGroupIds do not contain p.groupId then this campaign
							// has invalid information about group 
							nullCampaignGroupData = !campaignGroupIds.contains(groupId);
						} else{
							nullCampaignGroupData = !MAOMRQueries.hasOwningObjectAssociation(this.getRepository(), "CG_C:", "TransformationActivity", this.getId());
						}
						if (nullCampaignGroupData){
							conciseDO0.setParentGroupName(null);
							conciseDO0.setParentGroupId(null);
							conciseDO0.setParentGroupFolder(null);
							conciseDO0.setParentGroupSurrogateKeyNbr(null);
						}
					}
					
					// The lightweight result carries no lockedBy value.
					return conciseDO0;
				}

				// Add FolderDO
				conciseDO0.setFolder(OMRFolderUtil.getParentFolderDO((Root) getRepositoryEntity()));

				Group campaignGroup = getParentCampaignGroup();
				if (campaignGroup != null)
				{
					// parent group guid is alive and well
					String guid = MAOMRQueries.getCIId( campaignGroup.getExtensions() );
					conciseDO0.setParentGroupId(guid);
					conciseDO0.setParentGroupName(campaignGroup.getName());
					conciseDO0.setParentGroupFolder(OMRFolderUtil.getParentFolderDO(campaignGroup));
				}
				else if (conciseDO0.getParentGroupName() != null || conciseDO0.getParentGroupId() != null)
				{
					// Full mode always asks the repository; if no "CG_C:" owning association is
					// found, all four parent-group fields are cleared.
					if (!MAOMRQueries.hasOwningObjectAssociation(this.getRepository(), "CG_C:", "TransformationActivity", this.getId())){
						conciseDO0.setParentGroupName(null);
						conciseDO0.setParentGroupId(null);
						conciseDO0.setParentGroupFolder(null);
						conciseDO0.setParentGroupSurrogateKeyNbr(null);
					}
				}
				
				// Add lockedBy string.
				conciseDO0.setLockedBy(lockedBy);
				conciseDO = conciseDO0;
			}
			else
			{
				// Diagrams get only the folder and lock owner on top of their note metadata; group
				// fields do not apply.
				Class conciseClass = FlowConciseInfoDO.class;
				FlowConciseInfoDO conciseDO1 = (FlowConciseInfoDO) OMRUtil.loadDOFromMap(conciseClass, metadataMap);
				
				// Add FolderDO
				conciseDO1.setFolderDO(OMRFolderUtil.getParentFolderDO((Root) getRepositoryEntity()));
				
				// Add lockedBy string.
				conciseDO1.setLockedBy(lockedBy);
				conciseDO = conciseDO1;
			}
			return conciseDO;
		}
		catch(RemoteException re)
		{
			throw new ApplicationException(re);
		}
		catch(ServiceException se)
		{
			throw new ApplicationException(se);
		}
		catch(MdException se)
		{
			throw new ApplicationException(se);
		}
	}

	
	@Override
	public PersistenceDO getPersistenceDO() throws ApplicationException
	{
		return (PersistenceDO) super.loadObject();
	}

	
	@Override
	public CampaignBundle loadObject() throws ApplicationException
	{
		try
		{
			PersistenceDO persistenceDO = (PersistenceDO) super.loadObject();
			if (persistenceDO == null)
			{
				return null;
			}

			List DOs = persistenceDO.getDoListToPersist();

			BaseDO firstDO = (BaseDO) DOs.remove(0);
			CampaignDO campaignDO = null;
			CampaignDefinitionDO campaignDefinitionDO = null;
			FlowDO flowDO = null;
			if (firstDO instanceof CampaignDO)
			{
				campaignDO = (CampaignDO) firstDO;
				boolean readOnly = !isAuthorized("WriteMetadata");
				campaignDO.setReadOnly(readOnly);
				campaignDO.setNoWritePermission(readOnly);
				//set campaignDO's user UI role to make it the same as Campaign Node DO's user UI role
				if (readOnly) {
					campaignDO.setUserUIRole("viewer");
				}
				else {
					campaignDO.setUserUIRole("editor");
				}
				//set campaignDO's REPOSITORY ID
				campaignDO.setRepositoryID(this.getReposKey());				
				campaignDO.setFolder( (OMRFolderUtil.getParentFolderDO((Root)this.getRepositoryEntity())) );
				campaignDefinitionDO = campaignDO.getDefinition();
				// For a campaign, the second persisted entry must be the flow DO. The flow is
				// given the campaign's folder instead of looking it up again.
				flowDO = (FlowDO) DOs.remove(0);
				flowDO.setFolderDO(campaignDO.getFolder());

				// get the group info from the referenced objects of this object
				// NOTE: FYI: there may be no parent group or persisted metadata will be NULL
				Group campaignGroup = getParentCampaignGroup();
				if (campaignGroup != null)
				{
					// parent group guid is alive and well
					String guid = MAOMRQueries.getCIId( campaignGroup.getExtensions() );
					campaignDO.setParentGroupId(guid);
					campaignDO.setParentGroupName(campaignGroup.getName());
					campaignDO.setParentGroupFolder(OMRFolderUtil.getParentFolderDO(campaignGroup));
				}
				// Clears group fields with no backing "CG_C:" owning association. The check runs
				// even when a live group was found just above.
				if ((campaignDO.getParentGroupName() != null || campaignDO.getParentGroupId() != null)
						&& !MAOMRQueries.hasOwningObjectAssociation(this.getRepository(), "CG_C:", "TransformationActivity", campaignDO.getId())){
					// campaignDO has invalid information about group 
					campaignDO.setParentGroupName(null);
					campaignDO.setParentGroupId(null);
					campaignDO.setParentGroupFolder(null);
					campaignDO.setParentGroupSurrogateKeyNbr(null);
				}
				
			}
			else
			{
				flowDO = (FlowDO) firstDO;
				flowDO.setReadOnly(!isAuthorized("WriteMetadata"));
				//set flowDO's REPOSITORY ID
				flowDO.setRepositoryID(this.getReposKey());				
				flowDO.setFolderDO( (OMRFolderUtil.getParentFolderDO((Root)this.getRepositoryEntity())) );
			}
			
			//set list of user roles for the campaign, including any approval users
			String ownerName = flowDO.getOwner();
			// Approvers are added only for campaigns that have an approval step with a user list;
			// diagrams get roles for the owner alone.
			List approvers = new ArrayList();
			if(campaignDO!=null)
			{
				ApprovalStepDO approvalStep = campaignDO.getApprovalStep();
				if(approvalStep!=null && approvalStep.getApprovalUsers()!=null)
				{
					approvers.addAll(approvalStep.getApprovalUsers());
				}
			}
			flowDO.setUserRoles( setupUserRolesList(ownerName, approvers) );
			
			// Restores live prompt values from the XML maps written by saveObject, and turns
			// MAEncodedString values in code nodes back into EncodedString. For diagrams,
			// campaignDO is null here.
			for( Object node : DOs )
			{				
				// Convert treatments.
				if( node instanceof ReplyNodeDataDO )
				{
					convertAudienceTreatmentPromptsFromXML(((ReplyNodeDataDO)node).getAudienceList(), campaignDO);
				}
				else if( node instanceof CommunicationDO )
				{
					convertAudienceTreatmentPromptsFromXML(((CommunicationDO)node).getAudienceList(), campaignDO);
				}
				else if( node instanceof AddStagedTreatmentsNodeDataDO )
				{
					convertAudienceTreatmentPromptsFromXML(((AddStagedTreatmentsNodeDataDO) node).getStagingAudienceList(),
							campaignDO);
				}
				else if( node instanceof StandardReplyDO )
				{
					convertTreatmentPromptsFromXML(((StandardReplyDO) node).getTreatmentList(), campaignDO);
				}
				else if( node instanceof CodeNodeDataDO )
				{
					convertMAEncodedToEncoded((CodeNodeDataDO) node);
				}
			}
			
			return new CampaignBundle(campaignDO, flowDO.getId(), campaignDefinitionDO, flowDO, DOs);
		}
		catch(RemoteException e)
		{
			throw new ApplicationException(e);
		}
		catch(MdException e)
		{
			throw new ApplicationException(e);
		}
		catch(ServiceException e)
		{
			throw new ApplicationException(e);
		}
	}

	
	@Override
	public List<String> getLinkedCampaignIds() throws ApplicationException
	{
		return getLinkedCampaignAndDiagramIds( true, false );
	}
	
	@Override
	public List<String> getLinkedDiagramIds() throws ApplicationException
	{
		return getLinkedCampaignAndDiagramIds(false, true);
	}
	
	@Override
	public List<String> getLinkedCampaignAndDiagramIds() throws ApplicationException
	{
		return getLinkedCampaignAndDiagramIds(true, true);
	}
	
	/**
	 * Collects repository metadata ids of the campaigns and/or diagrams this object links to,
	 * without duplicates and in first-seen order. Link nodes are resolved through the target
	 * cell's concise info; sub-diagram nodes use their campaign id, or their subdiagram id when
	 * the campaign id is null. Targets whose id cannot be resolved are skipped.
	 */
	private List<String> getLinkedCampaignAndDiagramIds(boolean wantCampaigns, boolean wantDiagrams) throws ApplicationException
	{
		try
		{
			List<String> retIds = new ArrayList<String>();
			CampaignBundle cb = loadObject();
			List nodes = cb.getNodes();
			for( int i=0; i<nodes.size(); i++ )
			{
				Object o = nodes.get(i);
				if( o instanceof LinkNodeDataDO )
				{
					String targetCampaignOrDiagramId = null; 
	    				    			
					LinkNodeDataDO lnddo = (LinkNodeDataDO) o;
					String targetCellId = lnddo.getCellId();
					
					 // get the guid of the cell & get the metadata id of the cell
					 MASmartObjectIOInterface mi = MAOMRQueries.getMIFromGUID(targetCellId, "TransformationStep", "<Templates><TransformationStep><Notes/><Activities/></TransformationStep></Templates>", getRepository());
					 
					 if (null != mi)
					 {
						NodeConciseInfoDO conciseDO = (NodeConciseInfoDO)mi.getConcise();
						if (conciseDO != null)
						{
							if (lnddo.isFromCampaign())
							{
								targetCampaignOrDiagramId = conciseDO.getCampaignId();
							}
							else //is from flow
							{
								targetCampaignOrDiagramId = conciseDO.getFlowId();
							}
							
							// does it match the search criteria?
							if (wantCampaigns == lnddo.isFromCampaign() || wantDiagrams == !lnddo.isFromCampaign())
							{
								String metadataId = MAOMRQueries.getMetadataIdFromGUID(targetCampaignOrDiagramId, getRepository());
								if(null != metadataId && !retIds.contains(metadataId))
								{
									retIds.add(metadataId);
								}
							}
						}
					 }
				}
				else if( o instanceof SubDiagramNodeDataDO )
				{
					SubDiagramNodeDataDO snddo = (SubDiagramNodeDataDO) o;
					String targetCampaignOrDiagramId = snddo.getCampaignId();
					boolean isFromCampaign = true;
					
					if( targetCampaignOrDiagramId == null )
					{
						targetCampaignOrDiagramId = snddo.getSubdiagramId();
						isFromCampaign = false;
					}

					// does it match the search criteria?
					if( wantCampaigns == isFromCampaign || wantDiagrams == !isFromCampaign )
					{
						String metadataId = MAOMRQueries.getMetadataIdFromGUID(targetCampaignOrDiagramId, getRepository());
						if(null != metadataId && !retIds.contains(metadataId))
						{
							retIds.add(metadataId);
						}
					}
				}
			}
			return retIds;
		}
		catch(RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}


	@Override
	public List<String> getLinkedTreatmentCampaignSetIds() throws ApplicationException
	{
			List<String> retIds = new ArrayList<String>();
			CampaignBundle cb = loadObject();
			List nodes = cb.getNodes();
			for( int i=0; i<nodes.size(); i++ )
			{
				Object o = nodes.get(i);
				if( o instanceof ReplyNodeDataDO ||
					o instanceof AddStagedTreatmentsNodeDataDO)
				{
					List<AudienceDO> audienceList = null;
					if(o instanceof ReplyNodeDataDO)
					{
						ReplyNodeDataDO rnddo = (ReplyNodeDataDO) o;
						audienceList = rnddo.getAudienceList();
					}
					else
					{
						AddStagedTreatmentsNodeDataDO astdo = (AddStagedTreatmentsNodeDataDO) o; 
						audienceList = astdo.getStagingAudienceList();
					}
					if(null != audienceList) 
					{
						for(AudienceDO audienceDO:audienceList)
						{
							ArbitrationGroupDO arbGroupDO = audienceDO.getArbitrationGroup();
							if( null != arbGroupDO ) 
							{
					    		String treatCampSetId = arbGroupDO.getTreatmentCampaignSetID();
					    		if(null != treatCampSetId) 
					    		{
									String metadataId = MAOMRQueries.getMetadataIdFromGUID(treatCampSetId, getRepository());
									if(null != metadataId && !retIds.contains(metadataId))
									{
										retIds.add(metadataId);
									}
					    		}
					    	}
					    }
				    }
                }
			}
			return retIds;
	}
	
	
	@Override
	public List<String> getLinkedSeedListIds() throws ApplicationException
	{
		List<String> uuids = new ArrayList<String>();
		List<String> metadataIds = new ArrayList<String>();

			CampaignBundle cb = loadObject();

			List<BaseDO> nodeAndNodeDataDOs = cb.getNodes();

			// find all communication node and get Ids of seed lists
			if (nodeAndNodeDataDOs != null) {
				for (BaseDO baseDO : nodeAndNodeDataDOs) {
					if (baseDO instanceof CommunicationDO) {
						CommunicationDO commDO = (CommunicationDO) baseDO;
						uuids.addAll(commDO.getSeedListIds());
					}
				}
			}

			for (String uuid : uuids) {
				String metadataId = MAOMRQueries.getMetadataIdFromGUID(uuid,
						getRepository());
				metadataIds.add(metadataId);
			}
			return metadataIds;
	}
	
	
	@Override
	public List<EventDataDO> getLinkedEvents() throws ApplicationException, RemoteException
	{
		try
		{
			List<EventDataDO> retDDOs = new ArrayList<EventDataDO>();
			CampaignBundle cb = loadObject();
			List nodes = cb.getNodes();
			if( null != nodes )
			{
				for( int i=0; i<nodes.size(); i++ )
				{
					Object o = nodes.get(i);
					if( o instanceof StartNodeDataDO )
					{
						StartNodeDataDO snddo = (StartNodeDataDO) o;
						EventDataDO eventDDO = snddo.getEvent();
						if( null != eventDDO)
						{
							retDDOs.add(eventDDO);
						}
					}
				}
			}
			return retDDOs;
		}
		catch(ApplicationException e)
		{
			throw new ApplicationException(e);
		}
	}


	@Override
	public List<ProcessDO> getLinkedProcesses() throws ApplicationException, RemoteException
	{
		try
		{
			List<ProcessDO> retDOs = new ArrayList<ProcessDO>();
			CampaignBundle cb = loadObject();
			List nodes = cb.getNodes();
			if( null != nodes )
			{
				for( int i=0; i<nodes.size(); i++ )
				{
					Object o = nodes.get(i);
					if( o instanceof ProcessNodeDataDO )
					{
						ProcessNodeDataDO pnDDO = (ProcessNodeDataDO) o;
						ProcessDO pDO = pnDDO.getProcess();
						if( null != pDO)
						{
							retDOs.add(pDO);
						}
					}
					else if( o instanceof ReplyNodeDataDO )
					{
						ReplyNodeDataDO rnddo = (ReplyNodeDataDO) o;
						List<AudienceDO> audienceList = rnddo.getAudienceList();
						if(null != audienceList) 
						{
							for(AudienceDO audienceDO:audienceList)
							{
								if( null != audienceDO ) 
								{
									ProcessDO pDO = audienceDO.getArbitrationProcess();
									if( null != pDO)
									{
										retDOs.add(pDO);
									}
									
									pDO = audienceDO.getSelfLearnerProcess();
									if( null != pDO)
									{
										retDOs.add(pDO);
									}
								}
							}
						}
                    }
					else if( o instanceof AddStagedTreatmentsNodeDataDO )
					{
						AddStagedTreatmentsNodeDataDO astdo = (AddStagedTreatmentsNodeDataDO) o; 
						List<AudienceDO> audienceList = astdo.getStagingAudienceList();
						if(null != audienceList) 
						{
							for(AudienceDO audienceDO:audienceList)
							{
								if( null != audienceDO ) 
								{
									ProcessDO pDO = audienceDO.getArbitrationProcess();
									if( null != pDO)
									{
										retDOs.add(pDO);
									}
								}
							}
						}
                    }
				}
			}
			return retDOs;
		}
		catch(ApplicationException e)
		{
			throw new ApplicationException(e);
		}
	}


	@Override
	public List<String> getLinkedImplicitProcesses() throws ApplicationException, RemoteException
	{
		List<String> rv = null;
		CampaignBundle cb = loadObject();
		FlowDO flow = cb.getFlowDO();
		if( null != flow )
		{
			rv = flow.getImplicitProcessReferences();
		}
		return ( null == rv ) ? new ArrayList<String>() : rv;
	}
	
	
	@Override
	public List<String> getLinkedGlobalVariables() throws ApplicationException, RemoteException
	{
		List<String> rv = null;
		CampaignBundle cb = loadObject();
		FlowDO flow = cb.getFlowDO();
		if( null != flow )
		{
			rv = flow.getGlobalVariableReferences();
		}
		return ( null == rv ) ? new ArrayList<String>() : rv;
	}
	

	@Override
	public List<String> getLinkedIdentifiers() throws ApplicationException, RemoteException
	{
		List<String> rv = null;
		CampaignBundle cb = loadObject();
		FlowDO flow = cb.getFlowDO();
		if( null != flow )
		{
			rv = flow.getIdentifierReferences();
		}
		
		if( null == rv )
		{
			rv = new ArrayList<String>();
		}

		List<IBVariableDO> ibVars = new ArrayList<IBVariableDO>();
		List nodes = cb.getNodes();
		if( null != nodes )
		{
			for( int i=0; i<nodes.size(); i++ )
			{
				Object o = nodes.get(i);
				if( o instanceof ProcessNodeDataDO )
				{
					ProcessNodeDataDO pnDDO = (ProcessNodeDataDO) o;
					ProcessDO pDO = pnDDO.getProcess();
					if( null != pDO)
					{
						List<IBVariableDO> vars = pDO.getInputVariableList();
						if( null != vars)
						{
							ibVars.addAll(vars);
						}
						
						vars = pDO.getOutputVariableList();
						if( null != vars)
						{
							ibVars.addAll(vars);
						}
					}
				}
				else if( o instanceof ReplyNodeDataDO )
				{
					ReplyNodeDataDO rnddo = (ReplyNodeDataDO) o;
					List<AudienceDO> audienceList = rnddo.getAudienceList();
					if(null != audienceList) 
					{
						for(AudienceDO audienceDO:audienceList)
						{
							if( null != audienceDO ) 
							{
								ProcessDO pDO = audienceDO.getArbitrationProcess();
								if( null != pDO)
								{
									List<IBVariableDO> vars = pDO.getInputVariableList();
									if( null != vars)
									{
										ibVars.addAll(vars);
									}
									
									vars = pDO.getOutputVariableList();
									if( null != vars)
									{
										ibVars.addAll(vars);
									}
								}
								
								pDO = audienceDO.getSelfLearnerProcess();
								if( null != pDO)
								{
									List<IBVariableDO> vars = pDO.getInputVariableList();
									if( null != vars)
									{
										ibVars.addAll(vars);
									}
									
									vars = pDO.getOutputVariableList();
									if( null != vars)
									{
										ibVars.addAll(vars);
									}
								}
							}
						}
					}
                }
				else if( o instanceof StartNodeDataDO )
				{
					StartNodeDataDO snddo = (StartNodeDataDO) o;
					List<IBVariableDO> vars = snddo.getInputVariables();
					if( null != vars)
					{
						ibVars.addAll(vars);
					}
				}
			}
		}

		for( IBVariableDO ibVar : ibVars )
		{
			if( null != ibVar )
			{
				IdentifierDO idDO = ibVar.getIdentifier();
				if( null != idDO )
				{
					String idName = idDO.getName();
					if( null != idName && ! rv.contains(idName) )
					{
						rv.add(idName);
					}
				}
			}
		}
		return rv;
	}

	/**
	 * @return the member tables of all node data objects
	 * @throws RemoteException 
	 */
	@Override
	public List<MemberTableDO> getMemberTables() throws RemoteException {
		try {
			CampaignBundle cdo = loadObject();
			List<MemberTableDO> dos = new ArrayList<MemberTableDO>();
			if( null != cdo )
			{
				List nodes = cdo.getNodes();
				for (BaseDO ndo : (List<BaseDO>)nodes) {
					if( ndo instanceof NodeDataDO )
					{
						NodeDataDO nodeDDO = (NodeDataDO)ndo;
						nodeDDO.populateListOfMemberTables( dos );
					}
				}
			}
			return dos;
		} catch (NullPointerException e) {
			throw new RemoteException("Loading member tables failed", e);
		} catch (ApplicationException e) {
			throw new RemoteException();
		}
	}

	/**
	 * Returns the event name of the first start node, scanning from the second entry on. It
	 * returns "" if there is no such node or the node has no event.
	 */
	private String getEventName( List DOs )
	{
		String eventName = "";		
		for (int i = 1; i < DOs.size(); i++)
		{
			BaseDO DO = (BaseDO) DOs.get(i);
			if ((Object) DO instanceof StartNodeDataDO)
			{
				StartNodeDataDO startNodeDataDO = (StartNodeDataDO) (Object) DO;
				EventDataDO eventDataDO = startNodeDataDO.getEvent();
				eventName = (eventDataDO == null) ? "" : eventDataDO.getName();
				break;
			}
		}
		return eventName;
	}

	/**
	 * A communication node's data is the entry right after its NodeDO. The loop advances i to read
	 * that entry, so it is not visited again as a node.
	 */
	private List getSubjectIdsFromCampaign(List DOs)
	{
		List subjectIds=new ArrayList();
		for (int i = 0; i < DOs.size(); i++)
		{
			BaseDO DO = (BaseDO) DOs.get(i);
			if (DO instanceof NodeDO)
			{
				NodeDO nodeDO = (NodeDO) DO;
				int nodeType = nodeDO.getNodeType();
				// communication node: the next entry is its node data
				if (nodeType == 101)
				{
					i++;
					DO = (BaseDO) DOs.get(i);
					NodeDataDO nodeDataDO = (NodeDataDO) DO;
					CommunicationDO cdo=(CommunicationDO)nodeDataDO;
					if (null != cdo){
						String subjectId=cdo.getSubjectID();
						subjectIds.add(subjectId);
					}
				}
			}
		}
		return subjectIds;
	}

	/**
	 * Returns the campaign group owning the first referenced custom association of this object,
	 * or null if there is none.
	 */
	private Group getParentCampaignGroup() throws ApplicationException
	{
		try {
			TransformationActivity ta = (TransformationActivity) getRepositoryEntity();
			AssociationList assocs = ta.getReferencedObjects();
			if (assocs == null || assocs.size() <= 0) {
				return null;
			}
			CustomAssociation ca = (CustomAssociation)assocs.get(0);
			if (!(ca.getOwningObject() instanceof Group)) {
				return null;
			}
			Group campaignGroup = (Group)ca.getOwningObject();
			if (!campaignGroup.getPublicType().equals("CICampaignGroup"))
			{
				return null;
			}
			return campaignGroup;
		}
		catch(MdException e)
		{
			throw new ApplicationException(e);
		}
		catch(RemoteException e)
		{
			throw new ApplicationException(e);
		}
	}

	/**
	 * Delete all nodes associated with this flow,
	 * except those whose ids are in nodesToKeep
	 * @return the nodes that were kept, by id
	 */
	public Map<String, MANodeIOInterface> deleteAssociatedNodes(Set<String> nodesToKeep) 
			throws ServiceException, RemoteException, ApplicationException
	{
    	Map<String, MANodeIOInterface> nodesKept = new HashMap<String, MANodeIOInterface>();

    	// find MANodeIO's associated with the flow
    	FilterInterface filter = new Filter();
    	filter.setOMRFlags( 67109252 );
    	filter.setType("TransformationStep");
        filter.setOMRTemplate("<Templates><TransformationStep><Notes/><Activities/></TransformationStep></Templates>");
        // verify the MANodeIO belongs to this flow
       	filter.setExplicitSearchString("omi", "<XMLSelect search=\"*[Activities/TransformationActivity[@Id='"+this.getReposId()+"']]\"/>");
    	List<MANodeIOInterface> nodeMIs = getRepository().search(filter);
    	if( nodeMIs != null )
    	{
	    	for (MANodeIOInterface nodeMI : nodeMIs)
	    	{
		    	if(nodesToKeep.contains(nodeMI.getId()))
		    	{
		    		// caller wants to keep the node persisted
		    		nodesKept.put(nodeMI.getId(), nodeMI);
		    	}
		    	else
		    	{
		    		nodeMI.delete();
		    	}
	    	}
    	}
    	return nodesKept;
	}

	@Override
	public PropertyList getSubstitutionProperties()
	{
		List substProps = null;
		PropertyList propList = new PropertyList();
		boolean problemGettingDOProps = false;
		
		try {
			CampaignBundle cb = loadObject();
			List<BaseDO> nodes = cb.getNodes();
			if( null != nodes )
			{
				for ( BaseDO nDO : nodes )
				{
					if( problemGettingDOProps )
					{
						//caused intentionally since we can't get PropInfo for a referenced DO
						//and having a partial list is somewhat worse than no list
						return propList;
					}

					if( (Object) nDO instanceof ExportNodeDataDO )
					{
						ExportNodeDataDO enDDO = (ExportNodeDataDO) (Object) nDO;
						if( null != enDDO )
						{
							List<ExportDO> expDefs = enDDO.getExportDOList();
							if( null != expDefs )
							{
								for( ExportDO eDO : expDefs )
								{
									ExportDefinitionDO expDefDO = eDO.getExportDefinitionDO();
									if( null != expDefDO )
									{
										if( null == substProps )
										{
											substProps = DOHelper.getPropInfoForSubstitutionProperties(expDefDO.getClass());
											if( null == substProps )
											{
												problemGettingDOProps = true;
												break;
											}
										}
										addToSubstitutionProperties(propList, substProps, expDefDO, enDDO.getNodeName(), enDDO.getNodeId(), eDO.getDestinationName());
									}
								}
							}
						}
					}
					else if( nDO instanceof CommunicationDO )
					{
						CommunicationDO commDO = (CommunicationDO) nDO;
						if( null != commDO )
						{
							List<ExportDO> expDefs = commDO.getExportDOList();
							if( null != expDefs )
							{
								for( ExportDO eDO : expDefs )
								{
									ExportDefinitionDO expDefDO = eDO.getExportDefinitionDO();
									if( null != expDefDO )
									{
										if( null == substProps )
										{
											substProps = DOHelper.getPropInfoForSubstitutionProperties(expDefDO.getClass());
											if( null == substProps )
											{
												problemGettingDOProps = true;
												break;
											}
										}
										addToSubstitutionProperties(propList, substProps, expDefDO, commDO.getNodeName(), commDO.getNodeId(), eDO.getDestinationName());
									}
								}
							}
						}
					}
				}
			}
			return propList;
		}
		catch( ApplicationException e )
		{
			//this will stop all substitution of properties arising from this diagram
			throw new UnexpectedSubstitutionException(e);
		}
		catch( RemoteException e )
		{
			//this will stop all substitution of properties arising from this diagram
			throw new UnexpectedSubstitutionException(e);
		}
	}

	/**
	 * Stamps the flow DO with the given id, name and description before the base class derives its
	 * concise map, then adds "_eventName" from the first start node.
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
	 * Builds the campaign's concise map from the campaign DO, keeps the parent-group info already
	 * stored, and adds flow, status, approval, subject, event, version and deployment keys. It
	 * sets the campaign's modified date to now if the existing one is flagged as incorrect.
	 */
	private Map collectCampaignConciseData(BaseDO baseDO, String id, String name, String description) throws ApplicationException, RemoteException
	{
		CampaignBundle bundleDO = (CampaignBundle) baseDO;
		FlowDO flowDO = bundleDO.getFlowDO();
		CampaignDO campDO = bundleDO.getCampRefDataDO();
		campDO.setId(id);
		campDO.setName(name);
		campDO.setDescription(description);
		
		if(!campDO.isDateModifiedCorrect())
		{
			campDO.setDateModified(new Date());
		}
		
		String oldMetadataStr = getConciseMetadataString();
		String oldParentGroupId = null;
		String oldParentGroupName = null;
		FolderDO oldParentFolder = null;
		
		if (oldMetadataStr != null)
		{
			Map oldMetadataMap = OMRUtil.getMetadataWithValuesMapFromString(oldMetadataStr);
			if(oldMetadataMap != null)
			{
				Object entry = oldMetadataMap.get("_parentGroupId");
				// A stored literal "null" string counts as no group, just like a missing or
				// non-string value.
				if (entry instanceof String && !entry.equals("null"))
				{
					oldParentGroupId = (String) entry;
				}
				entry = oldMetadataMap.get("_parentGroupName");
				if (entry instanceof String && !entry.equals("null"))
				{
					oldParentGroupName = (String) entry;
				}
				entry = oldMetadataMap.get("_parentGroupFolder");
				if (entry instanceof FolderDO)
				{
					oldParentFolder = (FolderDO) entry;
				}
			}
		}

		Map metadataWithValuesMap = OMRUtil.getMetadataWithValuesMap(campDO);
		// All three group keys depend only on the old group id being present, so a stored id with
		// no name or folder writes null for those two keys.
		if (oldParentGroupId != null)
		{
			metadataWithValuesMap.put("_parentGroupId", oldParentGroupId);
		}
		if (oldParentGroupId != null)
		{
			metadataWithValuesMap.put("_parentGroupName", oldParentGroupName);
		}
		if (oldParentGroupId != null)
		{
			metadataWithValuesMap.put("_parentGroupFolder", oldParentFolder);
		}
		metadataWithValuesMap.put("_flowId", flowDO.getId());
		String status=campDO.getCampaignStatusName();
		metadataWithValuesMap.put("_status", status);
		String statusId=campDO.getCampaignStatus();
		metadataWithValuesMap.put("_statusId", statusId);
		ApprovalEntryDO aeDO=campDO.getLatestApprovalEntry();
		if (null != aeDO)
		{
			metadataWithValuesMap.put("_latestApprovalEntryStatus", aeDO.getStatus());
		}
		
		ApprovalStepDO approvalStep=campDO.getApprovalStep();
		// Approval counts as required exactly when the campaign has an approval step, whether or
		// not it lists any approvers.
		Boolean approvalRequired = (approvalStep==null) ? new Boolean(false) : new Boolean(true);
		metadataWithValuesMap.put("_approvalRequired", approvalRequired);
		if (approvalRequired.booleanValue()){
			List userEntries=approvalStep.getApprovalUsers();
			List users = new ArrayList();
			List groups = new ArrayList();
			if (null != userEntries)
			{
				for (Iterator it=userEntries.iterator(); it.hasNext(); )
				{
						UserAndGroupDO user=(UserAndGroupDO) it.next();
						if (null != user)
						{
							// Only entries with the edit flag count as approvers; they are split
							// into user and group name lists, and an empty list is not stored.
							if (user.getEdit())
							{
								if (user.getIsAGroup())
								{
									groups.add(user.getName());
								} else
								{
									users.add(user.getName());
								}
							}
						}
				}
			}
			if (users.size() > 0)
			{
				metadataWithValuesMap.put("_usersWhoCanApprove", users);
			}
			if (groups.size() > 0){
				metadataWithValuesMap.put("_groupsWhoCanApprove", groups);
			}
			
		}
			
		List subjectIds = getSubjectIdsFromCampaign(bundleDO.getNodes());
		if (subjectIds.size() > 0)
			metadataWithValuesMap.put("_subjectIds", subjectIds);

		String eventName = getEventName(bundleDO.getNodes());
		metadataWithValuesMap.put("_eventName", eventName);

		// Version numbers are stored as strings, so version 3 becomes "3".
		String currentReportingVersion = Integer.toString(campDO.getCurrentReportingVersionNumber());
		metadataWithValuesMap.put("_currentReportingVersion", currentReportingVersion);
		
		String deploymentStatus = flowDO.getDeploymentStatus();
		metadataWithValuesMap.put("_deploymentStatus", deploymentStatus);

		String markedForDeploymentVersion = Integer.toString(flowDO.getMarkedForDeploymentVersion());
		metadataWithValuesMap.put("_markedForDeploymentVersion", markedForDeploymentVersion);
		//set the input variable metadata for treatment campaign
		if(campDO.getCampaignType().equals("treatmentCampaign"))
		{
	    	List nodes = bundleDO.getNodes();
	    	// get the set of input variables from start node data and store in metadata
	    	for( Object o : nodes ) {
				if( o instanceof StartNodeDataDO )
				{
					StartNodeDataDO sndDO = (StartNodeDataDO)o;
					if(sndDO.getInputVariables()!=null)
					{
						metadataWithValuesMap.put("_inputVariables", ((StartNodeDataDO)o).getInputVariables());
					}
					else
					{
						metadataWithValuesMap.put("_inputVariables", new ArrayList());						
					}
					break;
				}
	    	}	    	
		}
		//set the event for decision campaign
		else if(campDO.getCampaignType().equals("decisionCampaign"))
		{
			List nodes = bundleDO.getNodes();
	    	// get the event physical name from start node data and store in metadata
	    	for( Object o : nodes ) {
				if( o instanceof StartNodeDataDO )
				{
					StartNodeDataDO sndDO = (StartNodeDataDO)o;
					if(sndDO.getEventPhysicalName()!=null)
					{
						// For decision campaigns, a non-null physical event name from the first
						// start node replaces the "_eventName" written above.
						metadataWithValuesMap.put("_eventName", ((StartNodeDataDO)o).getEventPhysicalName());
					}
					break;
				}
	    	}	    	
		}
		
		return metadataWithValuesMap;
	}

	/**
	 * Update the flow id for all flows and campaigns.
	 * 
	 * @param newId
	 *            The new flow id.
	 * @throws ApplicationException
	 */
	@Override
	public void updateFlowId(String newId) throws ApplicationException, RemoteException
	{
		try
		{
			String metadataString = getConciseMetadataString();
			Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString(metadataString);
			if (metadataMap == null)
				return;
			
			String currentId = (String) metadataMap.get("_flowId");
			if(hasNotChanged(newId, currentId))
			{
				return;
			}
			
			metadataMap.put("_flowId", newId);
			metadataString = OMRUtil.getStringFromMetadataWithValuesMap(metadataMap, 1);
			String conciseMetadataTextStoreName = getConciseMetadataTextStoreName();
			updateConciseMetadata(metadataString, conciseMetadataTextStoreName, false);
			super.update();
			return;
		}
		catch(ServiceException e)
		{
			throw new ApplicationException(e);
		}
	}
	

	@Override
	public void saveObject(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException
	{
		CampaignBundle bundle = (CampaignBundle) baseDO;
		if("CIDiagram".equals(getPublicType()))
		{
			// a diagram saved with campaign data is turned into a campaign
			CampaignDO campDO = bundle.getCampRefDataDO();
			if(campDO!=null)
			{	
					try
					{
						TransformationActivity ta = (TransformationActivity) _repositoryObject;
	        			String campType = CampaignDOHelper.getCampaignType(campDO);
						if("selectionCampaign".equals(campType)) {
							ta.setPublicType("CICampaign_Selection");
						}
						else if ("decisionCampaign".equals(campType)) {
							ta.setPublicType("CICampaign_Decision");
						}
						else{
							// Unlike init, every type other than selection and decision maps to
							// the DecisionTreatment subtype here, not to plain "CICampaign".
							ta.setPublicType("CICampaign_DecisionTreatment");
						}
						ta.setTransformRole("CICampaign");
						
						List<TextStore> notes = ta.getNotes();
						OMIRepositoryInterface repository = (OMIRepositoryInterface) getRepository();
						TextStore textStore = (TextStore) repository.createMetadata(MAFlowIO.MACAMPAIGNMETADATA, "TextStore");
						textStore.setTextRole(MAFlowIO.MAMETADATA);
						textStore.setTextType(MAFlowIO.MAMETADATA);
						notes.add(textStore);
					}
					 catch (Exception e)    
					{
					    throw new ApplicationException("Error in MAFlowIO.saveObject() while transforming a diagram into a campaign:", e);    
					} 
			}
		}
		
		else if("CICampaign".equals(getPublicType()))
		{
			CampaignDO campDO = bundle.getCampRefDataDO();
			if(campDO != null)
			{
				// updating the public type of the campaign if it has been changed.
				try
				{
					TransformationActivity ta = (TransformationActivity) _repositoryObject;
        			String campType = CampaignDOHelper.getCampaignType(campDO);
					if("selectionCampaign".equals(campType)) {
						ta.setPublicType("CICampaign_Selection");
					}
					else if ("decisionCampaign".equals(campType)) {
						ta.setPublicType("CICampaign_Decision");
					}
					else{
						ta.setPublicType("CICampaign_DecisionTreatment");
					}
				}
				 catch (Exception e)    
				{
				    throw new ApplicationException("Error in MAFlowIO.saveObject() while changing campaign public type:", e);    
				}
			}			
		}

		CampaignDO campDO = bundle.getCampRefDataDO();
		List nodes = bundle.getNodes();
		for( Object node : nodes )
		{
			// Convert treatments.
			if( node instanceof ReplyNodeDataDO )
			{
				convertAudienceTreatmentPromptsToXML(((ReplyNodeDataDO)node).getAudienceList(), campDO);
			}
			else if( node instanceof CommunicationDO )
			{
				convertAudienceTreatmentPromptsToXML(((CommunicationDO)node).getAudienceList(), campDO);
			}
			else if(node instanceof AddStagedTreatmentsNodeDataDO)
			{
				convertAudienceTreatmentPromptsToXML(((AddStagedTreatmentsNodeDataDO) node).getStagingAudienceList(), campDO);
			}
			else if(node instanceof StandardReplyDO)
			{
				convertTreatmentPromptsToXML(((StandardReplyDO) node).getTreatmentList(), campDO);
			}
			else if( node instanceof CodeNodeDataDO )
			{
				convertEncodedToMAEncoded((CodeNodeDataDO) node);
			}
		}

		super.saveObject(baseDO, id, name, description, newOMRfi);
	}


	public boolean isUpdateCampaignDOOnly() {
		return updateCampaignDOOnly;
	}


	public void setUpdateCampaignDOOnly(boolean updateCampaignDOOnly) {
		this.updateCampaignDOOnly = updateCampaignDOOnly;
	}


	/**
	 * @param audiences
	 * @param campaignDO
	 */
	private void convertAudienceTreatmentPromptsToXML(List<AudienceDO> audiences, CampaignDO campaignDO)
	{
		if( audiences == null ) return;
		
		for( AudienceDO audience : audiences )
		{
			convertTreatmentPromptsToXML(audience.getTreatmentList(), campaignDO);
		}
	}
	
	
	/**
	 * @param treatments
	 * @param campaignDO
	 */
	private void convertTreatmentPromptsToXML(List<TreatmentDO> treatments, CampaignDO campaignDO)
	{
		if( treatments == null ) return;
		if( campaignDO == null ) return;

		for( TreatmentDO treatment : treatments )
		{
			TreatmentDO campaignTreatment = campaignDO.getTreatmentDOFromUniverse(treatment.getId());
			if( campaignTreatment == null )
			{
				continue;
			}
			Map<String, String> output = new HashMap<String, String>();
			PromptValuesInterface pvi = treatment.getPromptValues();
			PromptValuesInterface campaignPvi = campaignTreatment.getPromptValues();

			if( pvi != null && campaignPvi != null ) {
    			List<PromptDefinitionInterface> definitions = PromptUtil.getVisualOrderOfDefinitions(pvi, false);
    			List<PromptDefinitionInterface> campaignDefinitions = PromptUtil.getVisualOrderOfDefinitions(campaignPvi, false);
    			if( null != definitions && !definitions.isEmpty() && null != campaignDefinitions && !campaignDefinitions.isEmpty() )
    			{
    			    for( PromptDefinitionInterface pdi : definitions )
    				{
    				    if (PromptHelper.isDescriptiveText(pdi))
    				    {
    				        continue;
    				    }
    				    
    				    // we only care about the prompts that we can edit i.e. are dynamic
    				    boolean dynamic = true;
    				    if(pdi.getUserInfo() != null)
    					{
    						String dynamicField = pdi.getUserInfo().get("dynamicField");
    						if(dynamicField != null)
    						{
    							if(dynamicField.equals("true"))
    							{
    								dynamic = true;
    							}
    						}
    					}
    					
    				    if(!dynamic) {
    						continue; 
    					}
    				    
        				// Get the prompt ID from the campaign.
    					String promptID = null;
    					// Prompts are matched by name, so a treatment prompt "discount" takes the
    					// id of the campaign prompt named "discount"; if no name matches, the
    					// treatment's own prompt id is used.
    					for( PromptDefinitionInterface campaignPdi : campaignDefinitions )
    					{
    						// Assuming that the treatment definitions map to campaign definitions with same names.
    						if(pdi.getPromptName().equals(campaignPdi.getPromptName()))
    						{
    							promptID = campaignPdi.getPromptID();
    							break;
    						}
    					}
    	    			
    					// Maybe we just didn't find the prompt?
    					if(promptID == null)
    					{
    						promptID = pdi.getPromptID();
    					}
    					
    					if(promptID != null)
    					{
    				    	try
    				    	{
    							Object value = pvi.getPossiblyAnnotatedPromptValue(pdi);
    							if(value != null)
    							{
    		        				// A value with no persistable form gets no entry at all, which
    		        				// is different from a stored null.
    		        				PersistenceInterface persistableValue = ValueUtil.getPersistableValue(value);
    		        				if (persistableValue != null)
    		        				{
    			        			    try
    			        				{
    			        					String xml = PromptHelper.getXMLForObject(persistableValue);
    			        					output.put(promptID, xml);
    			        				}
    			        				catch(BackingStoreException e)
    			        				{
    			        					logThrowable(Level.WARN, "Error creating XML from prompt values.", null, e);
    			        				}
    			        				catch(ParserConfigurationException e)
    			        				{
    			        					logThrowable(Level.WARN, "Error creating XML from prompt values.", null, e);
    			        				}
    		       
    		        				}
    		        			
    							}
    							else
    							{                        				
    		        			    output.put(promptID, null);
    							}
    				    	}
    						catch(PromptValueNotFoundException e)
    						{
    						    // no value, store it as empty
    						    output.put(promptID, null);
    						}
    					}
    				}
    			    // Set once per treatment after all its prompts are processed, replacing any
    			    // earlier map.
    			    treatment.setPromptValuesXMLMap(output);
    			}
			}
		}
	}

	
	/**
	 * @param audiences
	 * @param campaignDO
	 * @throws RemoteException 
	 */
	private void convertAudienceTreatmentPromptsFromXML(List<AudienceDO> audiences, CampaignDO campaignDO) throws RemoteException
	{
		// A null audience list is skipped; each audience's treatments are restored against the
		// same campaign.
		if( audiences == null ) return;
		
		for( AudienceDO audience : audiences )
		{
			convertTreatmentPromptsFromXML(audience.getTreatmentList(), campaignDO);
		}
	}
	

	/**
	 * @param treatments
	 * @param campaignDO
	 * @throws RemoteException 
	 */
	private void convertTreatmentPromptsFromXML(List<TreatmentDO> treatments, CampaignDO campaignDO) throws RemoteException
	{
		// Restores only treatments that have an XML map but no live prompt values. It starts from
		// a clone of the matching campaign treatment's prompt values and overwrites the non-fixed
		// prompts from the map. Prompt ids with no matching definition are dropped, and parse
		// errors are logged per prompt.
		if( treatments == null ) return;
		
		for( TreatmentDO treatment : treatments )
		{
			Map<String, String> m = treatment.getPromptValuesXMLMap();
			if( treatment.getPromptValues() == null &&
			    m != null )
			{
			    TreatmentDO campaignTreatment = campaignDO.getTreatmentDOFromUniverse(treatment.getId());
			    if( campaignTreatment == null )
			    {
			        continue;
			    }
			    PromptValuesInterface pvi = PromptHelper.clonePromptValues(campaignTreatment.getPromptValues());
				treatment.setPromptValues(pvi);
				
				// An empty definition list skips this treatment; later treatments in the list are
				// still converted.
				List<PromptDefinitionInterface> definitions = PromptUtil.getVisualOrderOfDefinitions(pvi, false);
				if( null != definitions && !definitions.isEmpty() )
				{
					for( String promptID : m.keySet() )
					{
					    // look up prompt definition via the ID.
					    PromptDefinitionInterface pdi = PromptUtil.findPromptDefinitionByID(pvi, promptID);
					    if (pdi == null)
					    {
					        // this indicates the definition has been updated in such a way that this prompt
					        // is no longer part of this treatment
					        continue;
					    }
					   
								
						try
						{
							boolean doUpdate = !pdi.isFixed();
						    if( doUpdate )
						    {
						        String value = m.get(promptID);
						        // A null XML entry clears the prompt, mirroring the null stored by
						        // convertTreatmentPromptsToXML for a prompt with no value.
						        if (value==null)
						        {
						            pvi.clearPromptValue(pdi);
						        } else
						        {
						            Object restoredPersistableValue = PromptHelper.getObjectForXML(value);
						            Object restoredValue = null;
						            // Only a BasePersistedValue gives a value; any other restored
						            // object leads to setting the prompt to null.
						            if(restoredPersistableValue instanceof BasePersistedValue)
						        	{
						            	restoredValue = ((BasePersistedValue)restoredPersistableValue).getValue();
						        	}
						            
							        pvi.setPromptValue( pdi, restoredValue );
						        }
						    }
						}
	       			    catch (ParserConfigurationException e)
	       			    {
	       			        logThrowable(Level.WARN, "Error creating prompt values from XML.", null, e);
	       			    }
	       			    catch (IOException e)
	       			    {
	       			        logThrowable(Level.WARN, "Error creating prompt values from XML.", null, e);
	       			    }
	       			    catch (InvalidPromptValueException e)
	       			    {
	       			        logThrowable(Level.WARN, "Error creating prompt values from XML.", null, e);
	       			    }
	       			    catch (SAXException e)
	       			    {
	       			        logThrowable(Level.WARN, "Error creating prompt values from XML.", null, e);
	       			    }
					}
 				}
				else
				{
					// no prompts on this treatment, skip it
					continue;
				}
			}
		}
	}
	

	/**
	 * Applies only when the stored-procedure detail has prompt values and its
	 * do-not-use-prompt-values flag is set. Each EncodedString is replaced in place by an
	 * MAEncodedString with the same encoding and value; descriptive-text prompts are skipped.
	 */
	private void convertEncodedToMAEncoded(CodeNodeDataDO cnddo)
	{
		if( cnddo != null && 
			cnddo.getStoredProcDetail() != null &&
			cnddo.getStoredProcDetail().getPromptValues() != null &&
			cnddo.getStoredProcDetail().isDoNotUsePromptValues() ) {
			PromptValuesInterface promptValues = cnddo.getStoredProcDetail().getPromptValues();
			Map<PromptDefinition, Object> promptValuesMap = promptValues.getPromptValues();
			if( promptValuesMap == null ) return;
			List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, true);
			if( null != promptDefinitions && !promptDefinitions.isEmpty() )
			{
				for( PromptDefinition promptDef : promptDefinitions )
				{
				    if (PromptHelper.isDescriptiveText(promptDef))
				    {
				        continue;
				    }
				    Object promptValue = promptValuesMap.get(promptDef);
				    if( promptValue instanceof EncodedString )
				    {
				    	EncodedString es = (EncodedString)promptValue;
				    	MAEncodedString maes = new MAEncodedString(es.getEncoding(), es.getValue());
				    	promptValuesMap.put(promptDef, maes);
				    }
				}
			}
    	}
	}
	
	
	/**
	 * Reverses convertEncodedToMAEncoded under the same conditions, replacing each MAEncodedString
	 * in place with an EncodedString carrying the same encoding and value.
	 */
	private void convertMAEncodedToEncoded(CodeNodeDataDO cnddo)
	{
		if( cnddo != null && 
			cnddo.getStoredProcDetail() != null &&
			cnddo.getStoredProcDetail().getPromptValues() != null &&
			cnddo.getStoredProcDetail().isDoNotUsePromptValues() ) {
			PromptValuesInterface promptValues = cnddo.getStoredProcDetail().getPromptValues();
			Map<PromptDefinition, Object> promptValuesMap = promptValues.getPromptValues();
			if( promptValuesMap == null ) return;
			List<PromptDefinition> promptDefinitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, true);
			if( null != promptDefinitions && !promptDefinitions.isEmpty() )
			{
				for( PromptDefinition promptDef : promptDefinitions )
				{
				    if (PromptHelper.isDescriptiveText(promptDef))
				    {
				        continue;
				    }
					Object promptValue = promptValuesMap.get(promptDef);
				    if( promptValue instanceof MAEncodedString )
				    {
				    	MAEncodedString maes = (MAEncodedString)promptValue;
				    	String encoding = maes.getEncoding();
				    	if (encoding != null)
				    	{
				    		if (encoding.equals("sas001"))
					    	{
				    			encoding = "sas001";
					    	}
				    		else if (encoding.equals("base64"))
					    	{
				    			encoding = "base64";
					    	}
				    		else if (encoding.equals("sas002"))
					    	{
				    			encoding = "sas002";
					    	}
				    	}
				    	EncodedString es = new EncodedString(encoding, maes.getValue());
				    	promptValuesMap.put(promptDef, es);
				    }
				}
			}
    	}
	}
	
	/**
	 * Builds a slash path from the root tree down to this tree. A tree "Reports" under root
	 * "Shared" gives "/Shared/Reports", and a null tree gives null.
	 */
	private String getParentPath(Tree tree) throws MdException, RemoteException 
	{
		if (tree == null) 
		{
		    return null;
		}
		
		Tree parent = tree.getParentTree();
		if(parent == null) 
		{
			return "/" + tree.getName();
		}
		
		return getParentPath(parent) + "/" + tree.getName();
	}
	

	/**
	 * Uses the first tree of the object as its folder and that tree's parent chain as the path. An
	 * object in "Camp" under root "Shared" gives FolderDO("Camp", "/Shared"). A null root or an
	 * object with no trees gives null.
	 */
	private FolderDO getParentFolderDO(Root root) throws MdException, RemoteException 
	{
		if (root != null) 
		{
			AssociationList trees = root.getTrees();
			if (trees != null && trees.size() > 0) 
			{
				Tree tree = (Tree) trees.get(0);
				return new FolderDO(tree.getName(), getParentPath(tree.getParentTree()));
			}
		}
		
		return null;
	}
}
