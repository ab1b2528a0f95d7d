package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A treatment's optimization settings in a cell as the client edits them: the treatment (id and
 * copy number), whether it is mandatory, its limits, unit cost and usage.
 */
public class TreatmentOptimizationSettingsVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String treatmentId;
    public int copyNumber;
    public String code;
    public String name;
    public String description;
    public int mandatoryForOptimization;
    public double minBudget;
    public double maxBudget;
    public int minNumOffers;
    public int maxNumOffers;
    public double unitCost;
    public double unitUsage;
}
