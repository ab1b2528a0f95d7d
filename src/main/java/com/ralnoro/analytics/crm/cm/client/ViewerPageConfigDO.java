package com.ralnoro.analytics.crm.cm.client;

import java.util.List;

/**
 * The hard-coded class to hold index page configuration information for the viewer role
 */
public class ViewerPageConfigDO extends PageConfigDO {

	// the default viewer pageConfig ID
	private static String ROLE_ID = "viewer";

	// the default viewer pageConfig label
	private static String ROLE_LABEL = "Viewer";
	
	// the default viewer mandatory page IDs
	public static String[] MA_MANDATORY_PAGES = {"propertiesPage"};

	public static String[] RDM_MANDATORY_PAGES = {"propertiesPage"};

	// the default design page IDs
	private static String[] DEFAULT_DESIGN_PAGE_IDS = { 
		"propertiesPage", 
		"budgetPage", 
		"pfdPage", 
		"selectionSummaryPage", 
		"campaignTreatmentsPage",
		"ciCommonPermissionsPage", 
		"campaignSchedulePage", 
		"controlGroupSettingsPage", 
		"objectAttachmentsPage", 
		"objectCommentsPage" 
	};
	
	/**
	 * Unlike the default design pages, this drops selection summary, schedule and control group
	 * settings, and adds standard reply, batch test and results summary.
	 */
	private static String[] DEFAULT_DECISION_DESIGN_PAGE_IDS = { 
		"propertiesPage", 
		"budgetPage", 
		"pfdPage", 
		"campaignTreatmentsPage",
		"standardReplyPage",
		"batchTestPage", 
		"resultsSummaryPage",
		"ciCommonPermissionsPage",  
		"objectAttachmentsPage", 
		"objectCommentsPage" 
	};

	/**
	 * Matches the decision design pages except that usagePage takes the place of batchTestPage.
	 */
	private static String[] DEFAULT_TREATMENT_DESIGN_PAGE_IDS = { 
		"propertiesPage", 
		"budgetPage", 
		"pfdPage", 
		"campaignTreatmentsPage",
		"standardReplyPage", 
		"resultsSummaryPage", 
		"usagePage",
		"ciCommonPermissionsPage",  
		"objectAttachmentsPage", 
		"objectCommentsPage" 
	};
	
	// the default process page IDs
	private static String[] DEFAULT_PROCESS_PAGE_IDS = { 
		"checklistSummaryPage", 
		"notificationsPage", 
		"campaignExecutionPage", 
		"statusVersionsPage", 
		"objectAttachmentsPage", 
		"objectCommentsPage" 
	};

	/**
	 * Unlike the default process pages, this omits campaignExecutionPage.
	 */
	private static String[] DEFAULT_DECISION_PROCESS_PAGE_IDS = { 
		"checklistSummaryPage", 
		"notificationsPage", 
		"statusVersionsPage", 
		"objectAttachmentsPage", 
		"objectCommentsPage" 
	};	
	
	private static String[] DEFAULT_TREATMENT_PROCESS_PAGE_IDS = { 
		"checklistSummaryPage", 
		"notificationsPage", 
		"statusVersionsPage", 
		"objectAttachmentsPage", 
		"objectCommentsPage" 
	};

	// the default hidden page IDs in design
	private static String[] INITIAL_HIDDEN_PAGE_IDS_IN_DESIGN = { "ciCommonPermissionsPage" };

	// the default hidden page IDs in process
	private static String[] INITIAL_HIDDEN_PAGE_IDS_IN_PROCESS = new String[0];

	/**
	 * The permissions page starts hidden in design for every definition type.
	 */
	private static String[] INITIAL_DECISION_HIDDEN_PAGE_IDS_IN_DESIGN = { "ciCommonPermissionsPage" };

	private static String[] INITIAL_DECISION_HIDDEN_PAGE_IDS_IN_PROCESS = new String[0];

	private static String[] INITIAL_TREATMENT_HIDDEN_PAGE_IDS_IN_DESIGN = { "ciCommonPermissionsPage" };

	private static String[] INITIAL_TREATMENT_HIDDEN_PAGE_IDS_IN_PROCESS = new String[0];


	/**
	 * Constructor
	 */
	public ViewerPageConfigDO() {
		super();
		
		// initialize values
		setRoleId(ROLE_ID);
		// Passing null selects the default campaign page set, the same as an unrecognized type.
		initDefaultPages((String)null);
	}
	
	/**
	 * Constructor with a campaign definition type
	 * 
	 */
	public ViewerPageConfigDO(String defType) {
		super();
		
		// initialize values
		setRoleId(ROLE_ID);
		initDefaultPages(defType);
	}

	/**
	 * Sets the design and process pages for the given campaign definition type.
	 * @param defType
	 */
	private void initDefaultPages(String defType) {
		// The default lists are always built first and are replaced only for the decision and
		// treatment types below.
		List<PageDO> designPages = initPages(DEFAULT_DESIGN_PAGE_IDS, INITIAL_HIDDEN_PAGE_IDS_IN_DESIGN);
		List<PageDO> processPages = initPages(DEFAULT_PROCESS_PAGE_IDS, INITIAL_HIDDEN_PAGE_IDS_IN_PROCESS);
		
		// A null or unrecognized type fails both equals checks, so the default campaign pages set
		// above remain; the literal-first equals call keeps null from throwing.
		if("decisionCampaignDefinition".equals(defType) ) {
			designPages = initPages(DEFAULT_DECISION_DESIGN_PAGE_IDS, INITIAL_DECISION_HIDDEN_PAGE_IDS_IN_DESIGN);
			processPages = initPages(DEFAULT_DECISION_PROCESS_PAGE_IDS, INITIAL_DECISION_HIDDEN_PAGE_IDS_IN_PROCESS);
		} else if ("treatmentCampaignDefinition".equals(defType)){
			designPages = initPages(DEFAULT_TREATMENT_DESIGN_PAGE_IDS, INITIAL_TREATMENT_HIDDEN_PAGE_IDS_IN_DESIGN);
			processPages = initPages(DEFAULT_TREATMENT_PROCESS_PAGE_IDS, INITIAL_TREATMENT_HIDDEN_PAGE_IDS_IN_PROCESS);
		}
		
		setDesignPages(designPages);
		setProcessPages(processPages);
	}

}
