package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * A treatment and the names of the campaign's nodes that its change affects.
 */
public class TreatmentAffectedNodesVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String treatmentId;

    public String treatmentName;

    public List<String> affectedNodeNames;
}
