package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * The pages of a campaign as the client shows them: its design pages and its process pages
 * (standard pages or custom detail pages).
 */
public class PagesVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public List<PageVO> designPages;
    public List<PageVO> processPages;
}
