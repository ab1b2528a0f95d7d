/*
 * Builds the page configuration for the editor role: each constructor sets the role id to "editor"
 * and then fills the design and process page lists from fixed page-id arrays chosen by definition
 * type. A decision or treatment definition type gets its own pair of arrays, and any other type,
 * including null, gets the default campaign arrays. The lists are built with initPages and stored
 * with setDesignPages and setProcessPages, all inherited from PageConfigDO.
 */
package com.ralnoro.analytics.crm.cm.client;

import java.util.List;

/**
 * Holds pages configuration used for campaign Editor. Application does not
 * have access to hidden pages so they won't be shown.
 */
public class EditorPageConfigDO
    extends PageConfigDO
{
    private static String ROLE_ID = "editor";
    private static String ROLE_LABEL = "Editor";
    /**
     * Public page-id sets for callers; campaignExecutionPage appears here and in the default
     * process list, but not in the decision or treatment process lists.
     */
    public static String[] MA_MANDATORY_PAGES = {"propertiesPage", "pfdPage","campaignExecutionPage"};
    public static String[] RDM_MANDATORY_PAGES = {"propertiesPage", "pfdPage","standardReplyPage"};

    /**
     * Design pages for a plain campaign, used when defType is null or not recognised; the decision
     * and treatment lists replace selectionSummaryPage, campaignSchedulePage and
     * controlGroupSettingsPage with pages such as standardReplyPage and resultsSummaryPage.
     */
    private static String[] DEFAULT_DESIGN_PAGE_IDS =
    {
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
    
    private static String[] DEFAULT_DECISION_DESIGN_PAGE_IDS =
    {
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
    
    private static String[] DEFAULT_TREATMENT_DESIGN_PAGE_IDS =
    {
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

    /**
     * Process pages for the default case; the decision and treatment process lists hold the same
     * pages without campaignExecutionPage.
     */
    private static String[] DEFAULT_PROCESS_PAGE_IDS =
    {
        "checklistSummaryPage",
        "notificationsPage",
        "campaignExecutionPage",
        "statusVersionsPage",
        "objectAttachmentsPage",
        "objectCommentsPage"
    };

    private static String[] DEFAULT_DECISION_PROCESS_PAGE_IDS =
    	    {
    	        "checklistSummaryPage",
    	        "notificationsPage",
    	        "statusVersionsPage",
    	        "objectAttachmentsPage",
    	        "objectCommentsPage"
    	    };
    private static String[] DEFAULT_TREATMENT_PROCESS_PAGE_IDS =
	    {
	        "checklistSummaryPage",
	        "notificationsPage",
	        "statusVersionsPage",
	        "objectAttachmentsPage",
	        "objectCommentsPage"
	    };

    /**
     * All six hidden-page arrays are empty, so initPages is never given a page id to hide for any
     * definition type.
     */
    private static String[] INITIAL_HIDDEN_PAGE_IDS_IN_DESIGN = { };
    private static String[] INITIAL_DECISION_HIDDEN_PAGE_IDS_IN_DESIGN = { };
    private static String[] INITIAL_TREATMENT_HIDDEN_PAGE_IDS_IN_DESIGN = { };
    private static String[] INITIAL_HIDDEN_PAGE_IDS_IN_PROCESS = { };
    private static String[] INITIAL_DECISION_HIDDEN_PAGE_IDS_IN_PROCESS = { };
    private static String[] INITIAL_TREATMENT_HIDDEN_PAGE_IDS_IN_PROCESS = { };

    /**
     * Same result as passing a null definition type: the default campaign page lists.
     */
    public EditorPageConfigDO()
    {
    	setRoleId(ROLE_ID);
        initDefaultPages((String)null);
    }
    
    public EditorPageConfigDO(String defType)
    {
        setRoleId(ROLE_ID);
        initDefaultPages(defType);
    }
    
    /**
     * Builds the default lists first and replaces both of them when defType names a decision or
     * treatment definition. Calling equals on the literal keeps a null defType from throwing and
     * sends it to the default lists. Example: "treatmentCampaignDefinition" yields ten design
     * pages and five process pages.
     */
    private void initDefaultPages(String defType)
    {
    	List<PageDO> designPages = initPages(DEFAULT_DESIGN_PAGE_IDS, INITIAL_HIDDEN_PAGE_IDS_IN_DESIGN);
    	List<PageDO> processPages = initPages(DEFAULT_PROCESS_PAGE_IDS, INITIAL_HIDDEN_PAGE_IDS_IN_PROCESS);
    	if ("decisionCampaignDefinition".equals(defType))
    	{
    		designPages = initPages(DEFAULT_DECISION_DESIGN_PAGE_IDS, INITIAL_DECISION_HIDDEN_PAGE_IDS_IN_DESIGN);
    		processPages = initPages(DEFAULT_DECISION_PROCESS_PAGE_IDS, INITIAL_DECISION_HIDDEN_PAGE_IDS_IN_PROCESS);
    	}
    	else if ("treatmentCampaignDefinition".equals(defType))
    	{
    		designPages = initPages(DEFAULT_TREATMENT_DESIGN_PAGE_IDS, INITIAL_TREATMENT_HIDDEN_PAGE_IDS_IN_DESIGN);
    		processPages = initPages(DEFAULT_TREATMENT_PROCESS_PAGE_IDS, INITIAL_TREATMENT_HIDDEN_PAGE_IDS_IN_PROCESS);
    	}
        // Both lists are stored only after the branch, so the design and process pages always come
        // from the same definition type.
        setDesignPages(designPages);
        setProcessPages(processPages);
    }
}
