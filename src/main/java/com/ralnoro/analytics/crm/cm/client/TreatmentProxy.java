/*
 * Client-facing operations on treatments, passing TreatmentVO objects and reporting failures as
 * CIException. The staged-treatment operations take a StagedTreatmentCriteriaVO that selects which
 * staged treatments are counted or deleted.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.ci.services.common.error.CIException;

import java.util.List;

/**
 * Proxy interface for operations on Treatments
 */
public interface TreatmentProxy {

	List getTreatmentHierarchy(boolean includeSubFolders, boolean includePrompts) throws CIException;

	TreatmentVO createTreatment() throws CIException;

	TreatmentVO loadTreatment(String treatmentId, boolean forEdit) throws CIException;

	/**
	 * Takes a treatment code, while load and delete take a treatment id.
	 */
	void releaseTreatment(String treatmentCode) throws CIException;

	void deleteTreatment(String treatmentId) throws CIException;

	TreatmentVO saveTreatment(TreatmentVO treatment) throws CIException;

	/**
	 * saveDeployment is a boxed Boolean, so it may be null.
	 */
	TreatmentVO saveTreatmentAs(TreatmentVO treatment, String name, String code, Boolean saveDeployment) throws CIException;

	void renameTreatment(String code, String name, String description) throws CIException;

	long getStagedTreatmentCount(StagedTreatmentCriteriaVO criteria) throws CIException;

    void deleteStagedTreatments(StagedTreatmentCriteriaVO criteria) throws CIException;

}
