/*
 * Serializable holder with no logic of its own. It groups four public lists: campaign treatments,
 * updated treatments, treatment packages and staged treatment packages to remove.
 */
package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackagesVO;
import com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentPackagesVO;

import java.io.Serializable;
import java.util.List;

public class TreatmentsDataVO implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<CampaignTreatmentVO> campaignTreatments;
	public List<UpdatedTreatmentVO> updatedTreatments;
	public List<TreatmentPackagesVO> treatmentPackages;
	public List<RemoveStagedTreatmentPackagesVO> removeStageTreatments;
	
}
