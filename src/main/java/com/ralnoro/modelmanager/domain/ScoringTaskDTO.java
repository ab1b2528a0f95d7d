/*
 * Carries a scoring task's data as plain public fields. The constructors copy the task's folder
 * data, model and output data set key from the metadata interfaces, and one of them also wraps an
 * input table. The fields for variables, mapping, dates, status, errors and logs are not set here
 * and are left for callers to fill in. The KEY_STATUS constants give the status strings.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.MMPhysicalTableInterface;
import com.ralnoro.analytics.modelmanager.metadata.ScoringTaskInterface;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoDTO;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoringTaskDTO extends MMFolderDTO {

	public ModelDTO model;
	public TableDTO scoringInputTableDTO;
	public Variable[] projScoringOutputVariables;
	public Variable[] projScoringInputVariables;
	public Map<String, String> modelProjMapVariables = new HashMap<String, String>();
	public Boolean maped;
	public Date endDate;
	public String status;
	public Boolean isTest;
	public String errorMessage;
	public List<JobLogInfoDTO> logs;
	public String outPutDsKey;
	public List<String> mapFrom;
	public List<String> mapTo;
	public static final String KEY_STATUS_NOT_RUN = "NOT_RUN";
	public static final String KEY_STATUS_COMPLETE = "Completed";
	public static final String KEY_STATUS_IN_PROGRESS = "IN_PROGRESS";
	public static final String KEY_STATUS_FAILD = "FAILD";
	public static final String KEY_STATUS_WARNING = "WARNING";

	/**
	 * Leaves every field declared here at its default, so the variable map is the only one that
	 * starts non-null.
	 */
	public ScoringTaskDTO() {
	}

	public ScoringTaskDTO(ScoringTaskInterface scoringTask)
			throws ServiceException, RemoteException {
		// The superclass copies the folder-level data first. The model is then wrapped in its own
		// DTO, which can fail with the same service or remote exceptions.
		super(scoringTask);
		model = new ModelDTO(scoringTask.getModel());
		outPutDsKey = scoringTask.getOutputDSKey();
	}

	public ScoringTaskDTO(ScoringTaskInterface scoringTask,
			MMPhysicalTableInterface inputTable) throws ServiceException,
			RemoteException {
		super(scoringTask);
		model = new ModelDTO(scoringTask.getModel());
		// Only this constructor fills scoringInputTableDTO; the one-argument form leaves it null.
		scoringInputTableDTO = new TableDTO(inputTable);
		outPutDsKey = scoringTask.getOutputDSKey();
	}

	private static final long serialVersionUID = 310L;

}
