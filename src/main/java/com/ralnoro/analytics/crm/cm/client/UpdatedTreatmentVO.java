package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A campaign's treatment next to its newer revision in the business context; the revision is
 * null when the treatment was deleted there.
 */
public class UpdatedTreatmentVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public TreatmentVO campaignTreatment;
    public TreatmentVO updatedTreatment;
    public boolean deletedInBC;
    public boolean ignoringChanges;
}
