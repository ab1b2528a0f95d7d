package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * The pages of one role (editor, viewer or approver) of a campaign definition as the client shows
 * them: the design pages, the process pages, whether the role takes the editor's pages, and the
 * pages the role must keep.
 */
public class PageConfigVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String roleId;
    public String roleLabel;
    public boolean sameAsEditor;
    public List<PageVO> designPages;
    public List<PageVO> processPages;
    public String[] mandatoryPages;
}
