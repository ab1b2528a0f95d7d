package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A score (a numeric interval variable of a data pattern) that optimization can use.
 */
public class ScoreVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    // the score's variable (see VarInfoDO.toScoreVO)
    public String id;
    public String name;
    public String description;
}
