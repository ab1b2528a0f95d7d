package com.ralnoro.analytics.crm.cm.client;

/**
 * The pages of one role (editor, viewer or approver) of a campaign definition as the client shows
 * them: its design and process pages, whether the role takes the editor's pages, and the
 * pages the role must keep.
 */
public class PageConfigVO extends PagesVO {

    private static final long serialVersionUID = 1L;

    public String roleId;
    public String roleLabel;
    public boolean sameAsEditor;
    public String[] mandatoryPages;
}
