/*
 * Callback for receiving the staged treatments produced for one staging key; each implementer
 * decides how the list is used.
 */
package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.ma.staging.MATreatmentStagingKey;
import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;

import java.util.List;

public interface StagingTreatmentResultsHandler {

   public void handleTreatmentResults(MATreatmentStagingKey stagingKey, List<StagedTreatment> treatmentList);
}
