package com.ralnoro.analytics.crm.cm.client;

/**
 * The concise group VO plus the prompt loader ID, filled by loadGroup when requested.
 */
public class CustomDetailGroupVO extends CustomDetailGroupConciseVO {

    public String promptLoaderId;
}
