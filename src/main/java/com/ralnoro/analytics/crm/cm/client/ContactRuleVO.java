/*
 * Holds a contact rule in public fields; ContactRuleDO.toVO fills them, and updateContactRuleDO
 * reads back all but id, folder, readOnly and saved.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

/**
 * A contact rule as the client reads and saves it.
 */
public class ContactRuleVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;

    public String name;

    public FolderVO folder;

    public String type;

    public String intervalUnits;

    public int intervalPeriods;

    public int frequency;

    public String channelCd;

    public boolean readOnly;

    /**
     * Set from the DO's getPersisting.
     */
    public boolean saved;
}
