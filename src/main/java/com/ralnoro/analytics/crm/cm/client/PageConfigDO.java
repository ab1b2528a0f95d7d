package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pages one role (editor, viewer or approver) sees in a campaign of a definition: its design
 * pages and its process pages. A role may take the editor's pages instead of its own (same as
 * editor). The default pages of each role and definition type are set by the role's subclass.
 */
public class PageConfigDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    public static final String ROLE_EDITOR = "editor";
    public static final String ROLE_VIEWER = "viewer";
    public static final String ROLE_APPROVER = "approver";

    /** The check list summary page, which has nothing to show while the check list is empty. */
    public static final String CHECKLIST_SUMMARY_PAGE = "checklistSummaryPage";

    private static final String BUNDLE = "com.ralnoro.analytics.crm.cm.client.CmResources";

    private String _roleId;
    private boolean _sameAsEditor;
    private List<PageDO> _designPages = new ArrayList<PageDO>();
    private List<PageDO> _processPages = new ArrayList<PageDO>();

    public PageConfigDO() {
    }

    public String getRoleId() {
        return _roleId;
    }

    public void setRoleId(String roleId) {
        _roleId = roleId;
    }

    public boolean isSameAsEditor() {
        return _sameAsEditor;
    }

    public void setSameAsEditor(boolean sameAsEditor) {
        _sameAsEditor = sameAsEditor;
    }

    public List<PageDO> getDesignPages() {
        return _designPages;
    }

    public void setDesignPages(List<PageDO> designPages) {
        _designPages = designPages;
    }

    public List<PageDO> getProcessPages() {
        return _processPages;
    }

    public void setProcessPages(List<PageDO> processPages) {
        _processPages = processPages;
    }

    private static ResourceHelper getResource() {
        return new ResourceHelper(BUNDLE, LocaleHolder.getLocale());
    }

    /**
     * The pages with the given ids, in that order, labelled from the bundle; those named in
     * hiddenIds start hidden.
     */
    protected List<PageDO> initPages(String[] ids, String[] hiddenIds) {
        ResourceHelper resource = getResource();
        List<String> hidden = Arrays.asList(hiddenIds == null ? new String[0] : hiddenIds);
        List<PageDO> pages = new ArrayList<PageDO>(ids.length);
        for (String id : ids) {
            String label = PageDO.getStandardPageLabel(resource, id);
            pages.add(new PageDO(id, label != null ? label : id, hidden.contains(id)));
        }
        return pages;
    }

    /** A new configuration of the role with its default pages for the definition type. */
    private static PageConfigDO newDefault(String roleId, String defType) {
        if (ROLE_VIEWER.equals(roleId)) {
            return new ViewerPageConfigDO(defType);
        }
        if (ROLE_APPROVER.equals(roleId)) {
            return new ApproverPageConfigDO(defType);
        }
        return new EditorPageConfigDO(defType);
    }

    private static void addIds(List<String> ids, List<PageDO> pages) {
        for (PageDO page : pages) {
            if (!ids.contains(page.getPageId())) {
                ids.add(page.getPageId());
            }
        }
    }

    /** The ids of every page a definition of the type offers: the default pages of all roles. */
    public static String[] getLatestAllPages(String defType) {
        List<String> ids = new ArrayList<String>();
        for (String role : new String[] {ROLE_EDITOR, ROLE_VIEWER, ROLE_APPROVER}) {
            PageConfigDO config = newDefault(role, defType);
            addIds(ids, config.getDesignPages());
            addIds(ids, config.getProcessPages());
        }
        return ids.toArray(new String[ids.size()]);
    }

    /** The ids of the pages a definition of the type offers, for the client. */
    public static List<String> getAvailablePages(String defType) {
        return new ArrayList<String>(Arrays.asList(getLatestAllPages(defType)));
    }

    private static List<PageVO> getEditorDefaultPages(String defType) {
        ResourceHelper resource = getResource();
        PageConfigDO editor = newDefault(ROLE_EDITOR, defType);
        List<PageVO> pages = new ArrayList<PageVO>();
        for (PageDO page : editor.getDesignPages()) {
            pages.add(page.toVO(resource));
        }
        for (PageDO page : editor.getProcessPages()) {
            pages.add(page.toVO(resource));
        }
        return pages;
    }

    /** The editor's default pages of a selection campaign definition. */
    public static List<PageVO> getCampaignDefinitionDefaultPages() {
        return getEditorDefaultPages("selectionCampaignDefinition");
    }

    /** The editor's default pages of a decision campaign definition. */
    public static List<PageVO> getDecisionCampaignDefinitionDefaultPages() {
        return getEditorDefaultPages("decisionCampaignDefinition");
    }

    /** The editor's default pages of a treatment campaign definition. */
    public static List<PageVO> getDecisionTreatmentCampaignDefinitionDefaultPages() {
        return getEditorDefaultPages("treatmentCampaignDefinition");
    }

    public PageConfigVO toVO() {
        return toVO(false);
    }

    /**
     * The configuration for the client. Without a check list the check list summary page is left
     * out of the process pages.
     */
    public PageConfigVO toVO(boolean isEmptyChecklist) {
        ResourceHelper resource = getResource();
        PageConfigVO vo = new PageConfigVO();
        vo.roleId = _roleId;
        vo.sameAsEditor = _sameAsEditor;
        vo.designPages = new ArrayList<PageVO>();
        vo.processPages = new ArrayList<PageVO>();
        if (_designPages != null) {
            for (PageDO page : _designPages) {
                vo.designPages.add(page.toVO(resource));
            }
        }
        if (_processPages != null) {
            for (PageDO page : _processPages) {
                if (isEmptyChecklist && CHECKLIST_SUMMARY_PAGE.equals(page.getPageId())) {
                    continue;
                }
                vo.processPages.add(page.toVO(resource));
            }
        }
        return vo;
    }

    private static List<PageDO> toPages(List<PageVO> vos) {
        List<PageDO> pages = new ArrayList<PageDO>();
        if (vos != null) {
            for (PageVO vo : vos) {
                PageDO page = new PageDO();
                page.updateFromVO(vo);
                pages.add(page);
            }
        }
        return pages;
    }

    /** Takes the role, the same-as-editor choice and the pages from the VO. */
    public void updateFromVO(PageConfigVO vo) {
        _roleId = vo.roleId;
        _sameAsEditor = vo.sameAsEditor;
        _designPages = toPages(vo.designPages);
        _processPages = toPages(vo.processPages);
    }

    /**
     * Sets in the VO the pages the role must keep: those of a selection campaign (marketing) or
     * of a decision campaign.
     */
    public void setMandatoryPages(PageConfigVO vo, boolean isSelectionCampaign) {
        if (ROLE_EDITOR.equals(_roleId)) {
            vo.mandatoryPages = isSelectionCampaign ? EditorPageConfigDO.MA_MANDATORY_PAGES : EditorPageConfigDO.RDM_MANDATORY_PAGES;
        } else if (ROLE_VIEWER.equals(_roleId)) {
            vo.mandatoryPages = isSelectionCampaign ? ViewerPageConfigDO.MA_MANDATORY_PAGES : ViewerPageConfigDO.RDM_MANDATORY_PAGES;
        } else {
            vo.mandatoryPages = isSelectionCampaign ? ApproverPageConfigDO.MA_MANDATORY_PAGES : ApproverPageConfigDO.RDM_MANDATORY_PAGES;
        }
    }

    private static boolean contains(List<PageDO> pages, String pageId) {
        if (pages != null) {
            for (PageDO page : pages) {
                if (pageId.equals(page.getPageId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds the pages that are new in this release to the role's pages: each new page that the
     * role's defaults for the definition type hold goes into the same list (design or process),
     * unless the role has it already.
     */
    public void migrateNewPages(String defType, List<String> newPages) {
        if (newPages == null || newPages.isEmpty()) {
            return;
        }
        PageConfigDO defaults = newDefault(_roleId, defType);
        if (_designPages == null) {
            _designPages = new ArrayList<PageDO>();
        }
        if (_processPages == null) {
            _processPages = new ArrayList<PageDO>();
        }
        for (PageDO page : defaults.getDesignPages()) {
            if (newPages.contains(page.getPageId()) && !contains(_designPages, page.getPageId())) {
                _designPages.add(page);
            }
        }
        for (PageDO page : defaults.getProcessPages()) {
            if (newPages.contains(page.getPageId()) && !contains(_processPages, page.getPageId())) {
                _processPages.add(page);
            }
        }
    }
}
