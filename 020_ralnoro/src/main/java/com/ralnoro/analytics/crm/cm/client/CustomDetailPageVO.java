package com.ralnoro.analytics.crm.cm.client;

/**
 * Built by CustomDetailPageDO.toVO, which leaves promptLoaderId null.
 */
public class CustomDetailPageVO extends PageVO {

    public String promptLoaderId;

}
