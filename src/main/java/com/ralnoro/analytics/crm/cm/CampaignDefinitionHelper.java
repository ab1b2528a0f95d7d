/*
 * Campaign definitions are checked against the users of a business context and migrated to the
 * current definition format. getBCUsers builds the list of user ids that filterAccessControlsByBC,
 * approversAreUsersInBC and validateApprovers compare against; when that lookup fails or gets a
 * null id the list is empty, so filtering then removes every entry. The migrateCampDef overloads
 * route a definition either to migratePre61CampDef, which rebuilds code type, definition type,
 * checklist steps, custom detail pages and page configurations, or to migrateNewDefaultPages,
 * which only adds pages introduced later. The overload that takes a campaign then rebinds export
 * line items of old-format selection campaigns to the migrated fields, and runs the inbound flow
 * migration for every non-selection campaign.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.CampaignBriefDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CheckListInfo;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemTypeEnum;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagDO;
import com.ralnoro.analytics.crm.cm.client.PageConfigDO;
import com.ralnoro.analytics.crm.cm.client.PageDO;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.MAExportBaseNode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.permissions.BaseAccessControlSubjectVO;
import com.ralnoro.ci.services.common.permissions.PermissionsBean;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupGridLayout;
import com.ralnoro.prompts.groups.PromptGroupGridLayoutInfo;
import com.ralnoro.prompts.groups.TransparentGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds no state of its own: every method is static and the only field is the logger, read through
 * getLog().
 */
public class CampaignDefinitionHelper {
private static final Logger _log = Logger.getLogger(
		CampaignDefinitionHelper.class);

	/**
	 * Edits the definition's own access-control and approver lists in place, keeping only entries
	 * whose id is a user of the definition's business context; both lists must be non-null and
	 * support removal. With an empty user list, for example after a failed lookup, both lists end
	 * up empty.
	 */
	public static void filterAccessControlsByBC(CampaignDefinitionDO campDef, SID sid) {
		List<String> bcUsers = getBCUsers(sid, campDef.getBusinessContextId());
	             
   
		List<UserAndGroupDO> acl = campDef.getAccessControls();
	    List<UserAndGroupDO> approvers = campDef.getApprovers();
	    
	    
	    // Removal goes through the iterator so the list can shrink during the walk without a
	    // ConcurrentModificationException.
	    Iterator <UserAndGroupDO> iter = acl.iterator();
	    while(iter.hasNext()){
	    	if(!bcUsers.contains(iter.next().getId()))
	    		iter.remove();
	    }
	    
	    iter = approvers.iterator();
	    while(iter.hasNext()){
	    	if(!bcUsers.contains(iter.next().getId()))
	    		iter.remove();
	    }	    	    
	}
	
	/**
	 * Returns true at the first approver that is both in the business context and has edit access,
	 * otherwise false; for example an in-context approver with view access only does not count.
	 */
	public static boolean approversAreUsersInBC(CampaignDefinitionDO campDef, String bcID, SID sid){
		
		//True if at least one approver with edit access is a user in the business context
		
		List<String> bcUsers = getBCUsers(sid, bcID);
		boolean found = false;
	    List<UserAndGroupDO> approvers = campDef.getApprovers();
	  
		for(Iterator <UserAndGroupDO> iter = approvers.iterator();iter.hasNext();){
	    	UserAndGroupDO approver = iter.next();
	    	if(bcUsers.contains(approver.getId())){
	    		if(approver.getEdit())
	    			return true;
	    	}  		
	    	
	    }
		return found;
		
	}
	
	
	/**
	 * Returns false at once for a null list, without adding any warning. Approvers without edit
	 * access are skipped. Each editing approver outside the business context gets an
	 * INVALID_APPROVER_IN_BC warning carrying its id, and the result is true when at least one
	 * editing approver is inside it.
	 */
	public static boolean validateApprovers(List<UserAndGroupDO> approvers, String bcID, SID sid, ProblemReport pr){
		
		
		List<String> bcUsers = getBCUsers(sid, bcID);
		boolean found = false;
	    if(approvers ==  null) return false;
	    for(Iterator <UserAndGroupDO> iter = approvers.iterator();iter.hasNext();){
	    	UserAndGroupDO approver = iter.next(); 
	    	if(approver.getEdit()){
	    	if(!bcUsers.contains(approver.getId())){
	    		
	    		pr = ProblemReport
				.addProblem(
						new MAProblem("validationWarning", ErrorCode.INVALID_APPROVER_IN_BC,null,null, new Serializable[] { approver.getId() }), pr);	    			    		
	    		} else {
	    			found = true;
	    		}
	    	}
	    	
	    }
		return found;
		
	}
	
	/**
	 * Migrates the specified Campaign Definition Data Object.
	 * @param campaign
	 * @param config
	 * @param def
	 * @param sid
	 * @return the migrated Campaign Definition Data Object or the original data object if no migration is necessary.
	 * @throws ApplicationException
	 */
	public static CampaignDefinitionDO migrateCampDef(CampaignInterface campaign,
			MAConfigInterface config,
			CampaignDefinitionDO def,
			SID sid) throws ApplicationException
	{
	    // Read before migration runs, so the export step depends on the format the definition
	    // arrived in rather than on what migration leaves behind.
	    boolean needMigrateExportLineItems = !def.isNewFormat();
	    
	    // In every path of the overload below the returned object is def itself, which is why def
	    // and defDO are used interchangeably further down.
	    CampaignDefinitionDO defDO = migrateCampDef (config, def, sid);
	    
	    if(defDO.isSelectionCampaign() && needMigrateExportLineItems)
	    {
	    	MAFlow flow = null;
	    	// The flow can only be reached through a Campaign or a FlowLocalDelegate; any other
	    	// type, or null since instanceof is false for null, is only logged, and the flow step
	    	// is then skipped.
	    	if(campaign instanceof Campaign)
	    	{
	    	    Campaign camp = (Campaign) campaign;
	    	    flow = camp.getMAFlow();
	    	}
	    	else if(campaign instanceof FlowLocalDelegate)
	    	{
	    		flow = ((FlowLocalDelegate)campaign).getMAFlow();
	    	}
	    	else
	    	{
	    	   String campClass = "null";
	    	   if (campaign != null)
	    		  campClass = campaign.getClass().getName();

		    	String msg = "Campaign definition migration may not be working. " +
	    			"In CampaignDefinitionHelper.migrateCampDef() (outbound) CampaignInterface parameter unexpected " +
	    			"class " + campClass;
	    	    
	    	    getLog().error (msg);
	    	}
	    	
	    	if (flow != null)
	    		migrateExportLineItems (flow, config, def, sid);
	    }
	    
	    // Unlike the export step, this runs for every non-selection campaign whatever its incoming
	    // format.
	    if (!defDO.isSelectionCampaign())
	    {
	    	IBFlow flow = null;
	    	if(campaign instanceof Campaign)
	    	{
	    	    Campaign camp = (Campaign) campaign;
	    	    flow = camp.getIBFlow();
	    	}
	    	else if(campaign instanceof FlowLocalDelegate)
	    	{
	    		flow = ((FlowLocalDelegate)campaign).getIBFlow();
	    	}
	    	else
	    	{
	    	   String campClass = "null";
	    	   if (campaign != null)
	    		  campClass = campaign.getClass().getName();

		    	String msg = "Campaign definition migration may not be working. " +
	    			"In CampaignDefinitionHelper.migrateCampDef() (inbound) CampaignInterface parameter unexpected " +
	    			"class " + campClass;
	    	    
	    	    getLog().error (msg);
	    	}
	    	
	    	if (flow != null)
	    		flow.migrateCampaignCategoryVarInfoIDReferences();
	    }
	    
	    return defDO;
	}
	
	/**
	 * Migrates the specified Campaign Definition Data Object.
	 * @param config
	 * @param def
	 * @param sid
	 * @return the migrated Campaign Definition Data Object or the original data object if no migration is necessary.
	 * @throws ApplicationException
	 */
	public static CampaignDefinitionDO migrateCampDef(MAConfigInterface config,
			CampaignDefinitionDO def,
			SID sid) throws ApplicationException
	{
		// Already-migrated definitions skip the pre-6.1 conversion and only receive the default
		// pages that have been added since.
		if (def.isNewFormat())
		{
			//Campaign definition is already in the new format, only pages added since then need migrating.
			migrateNewDefaultPages (def);
			
			return def;
		}
		else
			return migratePre61CampDef (config, def, sid);
	}
	
	/**
	 * Migrates the specified Campaign Definition Data Object where the data object was pre-v6.1.
	 * @param config
	 * @param def
	 * @param sid
	 * @return the migrated Campaign Definition Data Object or the original data object if no migration is necessary.
	 * @throws ApplicationException
	 */
	public static CampaignDefinitionDO  migratePre61CampDef (MAConfigInterface config,
			CampaignDefinitionDO def,
			SID sid) throws ApplicationException {
		// Also checked here, so calling this method directly on a new-format definition returns it
		// untouched.
		if (def.isNewFormat())
			return def;
		
		if (getLog().isDebugEnabled())
			getLog().debug("Calling campaign definition migration!");

		Locale locale = MAUtil.getLocale(sid);
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
		
		String codeType = "useBCSetting";        
		if (!def.isCodeSettingFromBC())
		{
			CampaignBriefDO briefDO = def.getBriefData();
			if (briefDO != null)
			{
				boolean auto = briefDO.isCodeAutoGenerated();
				boolean editable = briefDO.isEditable();
				if (auto)
				{
					if (editable)
						codeType = "autoEditable";
					else
						codeType = "autoNotEditable";
				}
				else
				{
					if (editable)
						codeType = "manualEditable";
				}
			}
		}
		def.setCodeType(codeType);
            
        def.setApprovalCampaign(def.hasApprovalStep());
        
        //Convert field infos to prompts 
		convertCampDefUDFs(config, def, sid, resource);
		
		// Inbound flows map to treatment or decision definitions depending on the decision
		// campaign type; every other flow type becomes a selection definition.
		if ("ibFlow".equals (def.getFlowType()))
		{
			if("decisionTreatmentCampaign".equals (def.getDecisionCampaignType()))
			{
				def.setDefinitionType("treatmentCampaignDefinition");			
			}
			else
			{
				def.setDefinitionType("decisionCampaignDefinition");
			}
		}
		else
		{
			// Make sure Selection is set as the defaults
			def.setDefinitionType("selectionCampaignDefinition");
		}
		
		if (def.isSelectionCampaign())
			def.setOptimizationGroup (def.isOptimizationCampaign());

		List<CheckListItemDO> checkListItems = def.getCheckListItems();
		if (checkListItems != null && checkListItems.size() > 0) {
			for (CheckListItemDO itemDO : checkListItems) {
				String itemType = itemDO.getItemType();
				// The item type string selects the enum constant that supplies the step's page id
				// and step type.
				CheckListItemTypeEnum checkListItemType = CheckListItemTypeEnum.valueOf(itemType);
				String pageId = checkListItemType.getPageId();
				// A null page id gets a fresh UUID, so every custom item ends up with a distinct
				// page id.
				if (pageId == null)
				{
					//Was a custom checklist item if no page id.
					pageId = new UUID().getUUID();
				}
				itemDO.setPageId (pageId);
				itemDO.setStepType(checkListItemType.getStepType());
				// A user step that has UDFs and a generated page points at that page: it takes the
				// page's id and label, and its step type becomes customDetailPage. A user step
				// without them keeps the enum or UUID page id and its existing label.
				if ("user".equals(itemType)) {
					List udfs = itemDO.getUserDefinedFields();
					if (udfs != null && udfs.size() > 0) {
						//A user step with UDFs points at its generated custom detail page.
						CustomDetailPageDO pageDO = itemDO.getUdfPage();
						if (pageDO != null) {
							itemDO.setPageId(pageDO.getPageId());
							itemDO.setLabel(pageDO.getPageLabel());
							itemDO.setStepType("customDetailPage");
						}
					}
				}
				else
				{
					// The label is looked up from the page id; for example a page id of
					// optimizationPage reads the key
					// CampaignDefinition.pageLabel.optimizationPage.txt.
					itemDO.setLabel(resource.getResource("CampaignDefinition.pageLabel." + pageId + ".txt"));
				}
			}
			// Runs only after every item has been updated; a null or empty checklist instead gets
			// a fresh CheckListInfo.
			def.resetCheckListInfo();
		}
		else
		{
	        def.setCheckListInfo (new CheckListInfo());
		}
		
	        /* Now migrate to pageconfigs */        
	    def.setDefaultPageConfigurations();
	    
	    List<CustomDetailPageDO> customDetailPages = def.getCustomDetailPages();
	    // Custom pages are appended to the editor design pages without addPage's duplicate check;
	    // each carries the fresh UUID id given in convertCampDefUDFs.
	    if(customDetailPages != null && customDetailPages.size() > 0){
	        PageConfigDO editorPageConfigDO = def.getEditorPageConfigDO();
	        if (editorPageConfigDO != null) {
	             List designPages = editorPageConfigDO.getDesignPages();
	             for (CustomDetailPageDO pageDO : customDetailPages) {
	                 designPages.add(pageDO);
	             }
	        }
	    }
		
		if (def.isApprovalCampaign())
		{
			//Add the approval page to the editor and viewer process pages.
			PageConfigDO editorPageConfigDO = def.getEditorPageConfigDO();
			PageConfigDO viewerPageConfigDO = def.getViewerPageConfigDO();

			// The same PageDO instance is added to both the editor and viewer process pages.
			PageDO approvalPage = new PageDO ();
			approvalPage.setPageId ("campaignApprovalsPage");

	        if (editorPageConfigDO != null)
	        {
	        	List<PageDO> processPages = editorPageConfigDO.getProcessPages();
	        	addPage (processPages, approvalPage);
	        }

	        if (viewerPageConfigDO != null)
	        {
	        	List<PageDO> processPages = viewerPageConfigDO.getProcessPages();
	        	addPage (processPages, approvalPage);
	        }
		}

		// Selection campaigns get the status and versions page in the approver's process pages,
		// unless a page with that id is already there.
		if (def.isSelectionCampaign()){
			PageConfigDO approverPageConfigDO = def.getApproverPageConfigDO();

			if (approverPageConfigDO != null)
			{
				List<PageDO> processPages = approverPageConfigDO.getProcessPages();
				PageDO statusPage = new PageDO();
				statusPage.setPageId ("statusVersionsPage");
				addPage(processPages, statusPage);
			}
		}
		
		// The optimization page gets its label from the same resource key pattern as the checklist
		// labels and goes into both the editor and viewer design pages.
		if (def.isOptimizationGroup())
		{
			String pageId = "optimizationPage";
			String pageLabel = resource.getResource("CampaignDefinition.pageLabel." + pageId + ".txt");
			PageDO pageDO = new PageDO (pageId, pageLabel,false);
			
			
			PageConfigDO editorPageConfigDO = def.getEditorPageConfigDO();
			PageConfigDO viewerPageConfigDO = def.getViewerPageConfigDO();
				
			
			if (editorPageConfigDO != null)
			{
				List designPages = editorPageConfigDO.getDesignPages ();
				addPage(designPages, pageDO);
			}
			
			if (viewerPageConfigDO != null){
			   List designPages = viewerPageConfigDO.getDesignPages ();
			   addPage(designPages, pageDO);
			}
		}
		// Migration ends with an empty access-control list, replacing whatever the old definition
		// held.
		def.setAccessControls (new ArrayList<UserAndGroupDO>());
                            
		if (getLog().isDebugEnabled())
			getLog().debug("Exiting campaign definition migration!");
	        
		return def;
	}
	
	/**
	 * Adds newPage only when no page in the list has the same id, so repeated migration adds no
	 * duplicates; a null list or page is a no-op. For example, adding campaignApprovalsPage to a
	 * list that already contains it leaves the list unchanged.
	 */
	private static void addPage (List<PageDO> pages, PageDO newPage)
	{
		if (pages == null || newPage == null)
			return;
		
		String newPageId = newPage.getPageId();
		for (PageDO pageDO : pages)
		{
			if (newPageId.equals(pageDO.getPageId()))
				return;
		}

		//Did not find page,  so add to page list.
		pages.add (newPage);
	}

	/**
	 * Compares the latest page ids for the definition type with the ids recorded on the definition
	 * and hands only the missing ones to each page configuration that is not the same as the
	 * editor's. With no recorded pages, the list is seeded from the latest pages minus
	 * batchTestPage and resultsSummaryPage, so those two count as new. For example, latest [a,
	 * batchTestPage, resultsSummaryPage] gives newPages [batchTestPage, resultsSummaryPage].
	 */
	private static void migrateNewDefaultPages (CampaignDefinitionDO def)
	{
		List<PageConfigDO> pageConfigDOs = def.getPageConfigurations();

		String defType = def.getDefinitionType();
		String [] latestAllPages = PageConfigDO.getLatestAllPages(defType);
		List<String> latestAllPagesC = Arrays.asList(latestAllPages);

		List<String> allPages = def.getAllPages();
		if (allPages == null || allPages.size() < 1)
		{
			//If no allpages are set,  then create a default list.
			if (allPages == null)
				allPages = new ArrayList<String>();

			allPages.addAll(latestAllPagesC);
			// Batch test page is not added into Editor and Viewer system
			allPages.remove("batchTestPage");
			// Results summary page is not added into Editor and Viewer system
			allPages.remove("resultsSummaryPage");
			// What is stored is the full latest list, which is a fixed-size view from
			// Arrays.asList and cannot grow or shrink.
			def.setAllPages(latestAllPagesC);
		}

		List<String> newPages = new ArrayList<String>(latestAllPagesC);
		newPages.removeAll(allPages);

		if (newPages.size() < 1)
			return;	//There are no new pages.

		// Page configurations must be non-null whenever there are new pages to migrate.
		for (PageConfigDO pageConfigDO : pageConfigDOs)
		{
	        if (!pageConfigDO.isSameAsEditor())
	        	pageConfigDO.migrateNewPages(defType, newPages);
		}

		def.setAllPages(latestAllPagesC);
	}

	/**
	 * Rebinds the field key of every export line item that refers to a brief or checklist-step UDF
	 * to the prompt-based FieldInfoDO of the same name, then resets its page name and unique name.
	 * Flows without export nodes, and keys that find no match, are left unchanged.
	 */
	@SuppressWarnings("unchecked")
	public static void migrateExportLineItems(MAFlow maFlow,
			MAConfigInterface config,
			CampaignDefinitionDO def,
			SID sid) throws ApplicationException{

		if (maFlow == null)
			return;
		
		List<CINode> allNodes = maFlow.getNodeReferenceList();
		if (allNodes == null || allNodes.size() == 0)
			return;
		
		List<MAExportBaseNode> nodes = new ArrayList<MAExportBaseNode>();
		for(CINode node : allNodes){
			if(node instanceof MAExportBaseNode){
				nodes.add((MAExportBaseNode)node);
			}
		}
		
		//If there are no export nodes, then there is no work to be done
		if (nodes.size() < 1)
			return;
		
		Locale locale = MAUtil.getLocale(sid);
		ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
		
		//Build a name to label mapping of the pages
		String defName = def.getName();
		String briefPageLabel = resource.getResource ("campaign.brief.custom.details.txt");
		Map<String, String> stepPageLabelMap = new HashMap<String, String> (); 
		
		//Create a map of all the fields on brief, so we can lookup to see if field added UUID indexes from brief
		CampaignBriefDO briefDO = def.getBriefData();
		Map<String, FieldInfoDO> briefUdfs = new HashMap<String, FieldInfoDO>();
		if(briefDO != null){
			// Brief fields are keyed by field name alone; this map stays empty when the definition
			// has no brief.
			List<FieldInfoDO> fidos = def.getPromptBasedUserDefinedFields (briefPageLabel, null);
			if (fidos != null){
				for(FieldInfoDO fido : fidos)
					briefUdfs.put(fido.getName(), fido);
			}
		}

		//Create a map of all fields on all steps so we can lookup fields if indexed with Step Id
		List checkListSteps = def.getCheckListItems();
		Map<String, FieldInfoDO> checklistUdfs = new HashMap<String, FieldInfoDO>();
		
		if(checkListSteps != null && checkListSteps.size() > 0){
			for (Iterator checkListIterator = checkListSteps.iterator(); checkListIterator.hasNext();) {
				CheckListItemDO checkListItemDO = (CheckListItemDO) checkListIterator.next();
				String itemType = checkListItemDO.getItemType();
				String label = checkListItemDO.getLabel();
				String stepPageLabel = null;
				// Each branch rebuilds a step id from the old-style label of that step type, so
				// the ids match the ones stored in existing export keys. Properties steps are
				// recorded under item type brief, and a user step uses its own label as the page
				// label.
				if ("properties".equals(itemType)){
					stepPageLabel = resource.getResource ("campaign.briefStep.custom.details.txt");
					label = resource.getResource ("CampaignDefinition.pageLabel.campaignBriefPageOldName.txt");
					itemType = "brief";
				}
				else if ("optimize".equals(itemType))
				{
					label = resource.getResource ("CampaignDefinition.pageLabel.optimizationPageOldName.txt");
					stepPageLabel = resource.getResource ("campaign.checklist.custom.details.fmt.txt", new Object [] {label});
				}
				else if ("user".equals(itemType))
				{
					stepPageLabel = label;
					label = resource.getResource ("CampaignDefinition.pageLabel.genericUDFChecklistOldName.txt");
				}
				else
				{
					stepPageLabel = resource.getResource ("campaign.checklist.custom.details.fmt.txt", new Object [] {label});
				}
				
				// The step id has the form itemType + " : " + label, for example "brief : "
				// followed by the old brief page name.
				String stepId = itemType + " : " + label;
				stepPageLabelMap.put(stepId, stepPageLabel);
				
				//Generate Map for UDFs regardless of type, so we can lookup by name later.
				List<FieldInfoDO> fidos = def.getPromptBasedUserDefinedFields (stepPageLabel, null);
				if (fidos != null){
					for(FieldInfoDO fido : fidos)
						checklistUdfs.put(stepId+fido.getName(), fido);
				}
			}
		}
		
		//For each export DO, lookup the UUID on the Field Info DO to make the update
		for (MAExportBaseNode export : nodes)
		{
			List<ExportDO> exportDOList = export.getExportDOList();
			if (exportDOList == null) continue;
			
			for (ExportDO exportDO : exportDOList){
				List<ExportDefinitionLineItemDO> lineItems = exportDO.getLineItems(); 
				if(lineItems != null){
					for (ExportDefinitionLineItemDO lineItem : lineItems){
						ExportFieldKeyDO key = lineItem.getExportFieldKey();
						if (key == null)
							continue;
						
						FieldInfoDO fieldInfoDO = key.getFieldInfoDO();
						if(fieldInfoDO != null) {
							String fieldName = fieldInfoDO.getName();
					    	
					    	Map<String, FieldInfoDO> map = null;
					    	String pageName = briefPageLabel;
					    	String keyStr = fieldName;
							// Brief UDF keys look up by field name on the brief page; step UDF
							// keys look up by step id plus name, with the page taken from the step
							// map. A step id not present in that map leaves pageName null, and the
							// key is skipped.
							if(key.isFieldCampaignBriefUDF()){
								map = briefUdfs;
					    	} else if(key.isFieldCampaignStepUDF()){
					    		map = checklistUdfs;
					    		pageName = stepPageLabelMap.get(key.getStepId());
					    		keyStr = key.getStepId() + fieldName;
					    	}
					    	
					    	if (map != null && pageName != null){
					    		FieldInfoDO newFieldInfoDO = map.get (keyStr);
					    		if (newFieldInfoDO != null)
					    		{
					    			key.setFieldInfoDO (newFieldInfoDO);
						    		key.setPageName (pageName);
						    		
						    		//The unique name also includes the campaign definition name and page name
									StringBuffer stb = new StringBuffer();
									// For example field Budget, definition Spring and page Details
									// give CampBudgetSpringDetails. The link type is appended only
									// when the old field info's data type is 6 and a link type is
									// set.
									stb.append("Camp");
									stb.append(fieldName);
									stb.append(defName);
									stb.append(pageName);
									if (fieldInfoDO.getDataType() == 6 && key.getLinkType() != null)
										stb.append(key.getLinkType());
									key.setUniqueName(stb.toString());
					    		}
					    	}					    	
						}
					}
				}
			}
		}
		return;
	}

	
	/**
	 * Turns the brief's UDFs and each checklist step's UDFs into custom detail pages, each with a
	 * fresh UUID id, and stores them as the definition's custom detail pages. The brief is
	 * processed first, so its column names and tags take priority over those of the steps, and
	 * earlier steps take priority over later ones. The stored list may be empty.
	 */
	private static void convertCampDefUDFs (MAConfigInterface config, CampaignDefinitionDO def,
							SID sid, ResourceHelper resource) {

		Locale locale = MAUtil.getLocale(sid);
		
		//Column names already used, so duplicates across the brief and the checklist steps can be dropped.
		Map<String, String> columnNameToFieldlabelMap = new HashMap<String, String>();
		
		//Tag names already used, for the same duplicate check on tags.
		Map<String, String> tagNameToFieldlabelMap = new HashMap<String, String>();
		
		List<CustomDetailPageDO> customDetailPageDOs = new ArrayList<CustomDetailPageDO>();
		
		CampaignBriefDO briefDO = def.getBriefData();
		
		if (briefDO != null) {
			List udfs = briefDO.getUserDefinedFields();
			if (udfs != null && udfs.size() > 0) {
				CustomDetailPageDO udfPage = new CustomDetailPageDO();
				udfPage.setPageId(getUUID());
				udfPage.setPageLabel(resource.getResource ("campaign.brief.custom.details.txt"));
				PromptValues values = PromptHelper.toPromptValues(config, sid, udfs, false, locale);
				udfPage.setValues(values);
				customDetailPageDOs.add(udfPage);
				
					//Build up a unique list of columns and tags from the brief prompts.
				columnNameToFieldlabelMap = PromptLoaderHelper.getColumnNameMap(values, locale);
				tagNameToFieldlabelMap = PromptLoaderHelper.getTagMap(values, locale); 
			}
		}
		
		List checkListSteps = def.getCheckListItems();
		if(checkListSteps != null && checkListSteps.size() > 0){
			for (Iterator checkListIterator = checkListSteps.iterator(); checkListIterator.hasNext();) {
				CheckListItemDO checkListItemDO = (CheckListItemDO) checkListIterator.next();
				String itemType = checkListItemDO.getItemType();
				List udfs = checkListItemDO.getUserDefinedFields();
				if (udfs !=null && udfs.size()>0) {
					String label = checkListItemDO.getLabel();
					if (getLog().isDebugEnabled()){
						getLog().debug("Migrating UDF for checklist step - " + label);
					}

					// Duplicates are cleared before the prompts are generated, so the generated
					// prompts do not contain them, and the names that remain are recorded for the
					// steps that follow.
					removeDuplicateColumnNames (label, udfs, columnNameToFieldlabelMap);
					removeDuplicateTags (label, udfs, tagNameToFieldlabelMap);					

					String description = checkListItemDO.getDescription();
					CustomDetailPageDO udfPage = new CustomDetailPageDO();
					udfPage.setPageId(getUUID());
					String stepPageLabel = null;
					if ("properties".equals(itemType)){
						stepPageLabel = resource.getResource ("campaign.briefStep.custom.details.txt");
					}
					else
					{	
						stepPageLabel = resource.getResource ("campaign.checklist.custom.details.fmt.txt", new Object [] {label});
					}
					udfPage.setPageLabel(stepPageLabel);
					
				    // Each step's fields sit in a transparent subgroup under a transparent root,
				    // placed by a grid layout holding one entry with a width of 100%.
				    PromptValues pvi = new PromptValues();
			        PromptGroup rootGroup = pvi.getPromptGroup();
			        rootGroup.setTransparent(true);

			        PromptGroup promptGroup = new TransparentGroup();
			        promptGroup.setPromptGroupDescription(description, locale);
			        promptGroup.setPromptGroupLabel(checkListItemDO.getLabel(), locale);

			        PromptGroupGridLayout pggl = new PromptGroupGridLayout();
		            List<PromptGroupGridLayoutInfo> layoutInfos = new ArrayList<PromptGroupGridLayoutInfo>();
		            PromptGroupGridLayoutInfo layoutInfo = new PromptGroupGridLayoutInfo();
		            layoutInfo.setObject(promptGroup);
		            layoutInfo.setWidth("100%");
		            layoutInfos.add(layoutInfo);

		            rootGroup.setPromptGroupLayout(pggl);
					rootGroup.addPromptSubgroup(promptGroup);

					// This overload fills promptGroup inside pvi rather than building new prompt
					// values.
					PromptHelper.toPromptValues (pvi, promptGroup, config, sid, udfs, false, locale);
					
					udfPage.setValues(pvi);
					customDetailPageDOs.add(udfPage);
					
					pggl.setLayoutInfo(layoutInfos);
					// Attaching the page here is what lets migratePre61CampDef point user steps at
					// this page's id and label.
					checkListItemDO.setUdfPage(udfPage);
				}
			}
		}
		
		def.setCustomDetailPages(customDetailPageDOs);
	}
	
	/**
	 * Column names are compared after trimming and lowercasing, so " Region " matches an earlier
	 * "region" and is set to null. A blank name is recorded under the empty key but never cleared,
	 * and a null column name is skipped. Only the map's keys are checked; the stored display label
	 * is used for nothing else here.
	 */
	private static void removeDuplicateColumnNames (String stepName, List<FieldInfoDO> udfs, Map columnNameMap) {
		if (udfs == null || udfs.size() < 1)
			return;
		
		for (FieldInfoDO fieldInfoDO : udfs) {
			String columnName = fieldInfoDO.getColumnName();
			if (columnName != null) {
				//Lowercase the column so names differing only in case, such as "name" and "Name", count as duplicates.
				columnName = columnName.trim().toLowerCase();
				String udfName = fieldInfoDO.getDisplayLabel();
				
				//If a column with the same name has already been seen, then set the column name to 
				//null so the generated prompts will not have the duplicate.
				if (columnName.length() > 0 && columnNameMap.containsKey(columnName)) {
					if (getLog().isDebugEnabled())
						getLog().debug("The migration code removing the duplicate columnName " + columnName + " from UDF " + udfName + " in Checklist Step " + stepName);
					
					fieldInfoDO.setColumnName(null);
				}
				else {
					columnNameMap.put(columnName, udfName);
				}					
			}						
		}
		return;
	}

	/**
	 * Works like removeDuplicateColumnNames but for tags: a field with no tag, or with an empty
	 * tag name, is skipped. A later tag that matches an earlier one, ignoring case and surrounding
	 * spaces, is removed from its field.
	 */
	private static void removeDuplicateTags (String stepName, List<FieldInfoDO> udfs, Map tagMap) {
		if (udfs == null || udfs.size() < 1)
			return;
		
		for (FieldInfoDO fieldInfoDO : udfs) {
			FieldInfoTagDO tagDO = fieldInfoDO.getTag();
			if (tagDO == null)
				continue;

			String tagName = tagDO.getName();
			if (tagName != null && tagName.length() > 0) {// don't check blank tag names
				String tagNameNoCase = tagName.trim().toLowerCase();
				String udfName = fieldInfoDO.getDisplayLabel();
				if (tagNameNoCase.length() > 0 && tagMap.containsKey(tagNameNoCase)) {
					if (getLog().isDebugEnabled())
						getLog().debug("The migration code removing the duplicate tag " + tagName + " from UDF " + udfName + " in Checklist Step " + stepName);
					fieldInfoDO.setTag (null);
				}
				else {
					tagMap.put(tagNameNoCase, udfName);
				}					
			}						
		}
		return;
	}
	
	/**
	 * Returns a new id on each call, so no two generated pages share one.
	 */
	private static String getUUID() {
		String uuid = new UUID().getUUID();
		return uuid;
	}

	private static Logger getLog() {
		return _log;
	}
	
	
	
	/**
	 * User ids come from the memberOfCurrentBC flag on each subject returned by a new
	 * PermissionsBean; bcId only decides whether the lookup runs, so a null id returns an empty
	 * list. An exception is logged and the list is returned with whatever was added before the
	 * failure.
	 */
	public static List<String> getBCUsers(SID sid, String bcId){
        
		List<String> bcUsers = new ArrayList<String>(); 
           
    		try {
				if (bcId != null) {
					PermissionsBean pBean = new PermissionsBean();
					 	                       			
				    List<BaseAccessControlSubjectVO> acls = pBean.getAccessControlSubjects();
				    if (acls != null) {
				    	for(BaseAccessControlSubjectVO vo:acls){
				    		if (vo.memberOfCurrentBC)
				    			bcUsers.add(vo.id);  
				    	}
				    }					   
				}
			} catch (Exception e) {
				// Failures leave the list of users empty
				getLog().error("Unable to retrieve the business context users for business context " + bcId, e);
			}		
            return bcUsers;
	}
}
