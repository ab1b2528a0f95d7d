package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * A cell's optimization settings as the client edits them: the cell, what it is optimized by,
 * whether it is mandatory, its priority and contact limit, and its treatments.
 */
public class CellOptimizationSettingsVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String code;
    public String description;
    public String optimizeBy;
    public int mandatoryForOptimization;
    public int optimizationPriority;
    public int maxNumContacts;
    public List<TreatmentOptimizationSettingsVO> treatments;
}
