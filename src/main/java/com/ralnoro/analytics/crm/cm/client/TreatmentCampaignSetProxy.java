/*
 * Client-facing operations on treatment campaign sets, exchanging VO objects and plain id strings
 * and reporting failures as CIException. Deployment has a check step and a deploy step, and both
 * return ProblemReportVO results. loadComplete returns the set bundled with its member and
 * referencing campaigns in one call.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetBundleVO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetVO;
import com.ralnoro.ci.services.common.error.CIException;

import java.util.List;

/**
 * Proxy interface for operations on Treatment Campaign Sets
 */
public interface TreatmentCampaignSetProxy {

	/**
	 * The element type of the returned list is left open.
	 */
	List<?> getHierarchy() throws CIException;

	TreatmentCampaignSetVO create() throws CIException;

	TreatmentCampaignSetVO load(String treatmentCampaignSetId, boolean forEdit) throws CIException;

	void close(String treatmentCampaignSetId) throws CIException;

	void deleteTreatmentCampaignSet(String treatmentCampaignSetId) throws CIException;

	TreatmentCampaignSetVO save(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException;

	/**
	 * The copy gets a new name and a target folder given by its id.
	 */
	TreatmentCampaignSetVO saveAs(TreatmentCampaignSetVO treatmentCampaignSet, String treatmentCampaignSetName, String folderId) throws CIException;

    List<CampaignConciseVO> getMemberCampaigns(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException;

    List<CampaignConciseVO> getReferencingCampaigns(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException;

	TreatmentCampaignSetVO refreshParameters(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException;

	/**
	 * Takes only the id, whereas deploy takes the whole set VO.
	 */
	ProblemReportVO checkDeployAvailable(String treatmentCampaignSetId) throws CIException;

	ProblemReportVO deploy(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException;

	/** The set with its member and referencing campaigns. */
	TreatmentCampaignSetBundleVO loadComplete(String treatmentCampaignSetId, boolean forReadOnly) throws CIException;

	boolean publish(TreatmentCampaignSetVO treatmentCampaignSet) throws CIException;

}
