package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * The user's preferences for a new campaign: the direction its diagram is laid out in.
 */
public class CampPrefsVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String diagramLayoutDirection;
}
