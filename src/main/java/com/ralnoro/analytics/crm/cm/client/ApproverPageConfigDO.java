package com.ralnoro.analytics.crm.cm.client;

/**
 * Holds the pages of the approver of a campaign. By default the approver takes the editor's pages
 * (same as editor), and its own lists start as the editor's defaults.
 */
public class ApproverPageConfigDO extends PageConfigDO {

    private static final long serialVersionUID = 1L;

    private static String ROLE_ID = "approver";
    public static String[] MA_MANDATORY_PAGES = {"propertiesPage", "campaignApprovalsPage"};
    public static String[] RDM_MANDATORY_PAGES = {"propertiesPage", "campaignApprovalsPage"};

    public ApproverPageConfigDO() {
        this((String) null);
    }

    public ApproverPageConfigDO(String defType) {
        setRoleId(ROLE_ID);
        setSameAsEditor(true);
        EditorPageConfigDO editor = new EditorPageConfigDO(defType);
        setDesignPages(editor.getDesignPages());
        setProcessPages(editor.getProcessPages());
    }
}
