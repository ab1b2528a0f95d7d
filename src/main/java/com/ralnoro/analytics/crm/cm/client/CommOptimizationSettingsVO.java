package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * A communication's optimization settings as the client edits them: the communication, its channel,
 * its limits, unit cost and usage, and its cells.
 */
public class CommOptimizationSettingsVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String code;
    public String description;
    public ChannelDefinitionVO channel;
    public double minBudget;
    public double maxBudget;
    public int minNumOffers;
    public int maxNumOffers;
    public int maxNumContacts;
    public double unitCost;
    public double unitUsage;
    public List<CellOptimizationSettingsVO> cells;
}
