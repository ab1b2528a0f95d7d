/*
 * Loads the fitted time series for one model of a project into a FittedDataPointsDTO; each point
 * holds time_id, actual, predicted, lcl and ucl. runCommand first counts the rows in
 * <projectId>_hist_fit_<modelId>. If the count is above the configured maximum, it runs the
 * pam_filter_summarize_tag_data job and reads the same-named table from the PAM_TMPLIBREF library;
 * otherwise it reads the table from PAMSM_LIBREF. The nested executors read the outer projectId
 * and modelId, and RetrieveTagData writes fittedDataPoints.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;
import com.ralnoro.analytics.mfg.pam.model.dto.FittedDataPointsDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.FittedTagVisPoint;

import java.sql.ResultSet;

public class FetchFittedDataValuesCommand extends CommandBase {

	
	/**
	 * These are the parameter names passed to the summarizing job program.
	 */
	private static final String STPPARAM_INPUT_DATASET = "p_input_ds";
	private static final String STPPARAM_MAX_OBSERVATIONS = "p_max_observations";
	private static final String STPPARAM_INPUT_DS_TYPE = "p_input_ds_type";
	
	private String projectId;
	private int modelId;
	/**
	 * Stays null until RetrieveTagData runs; each read replaces it with a new DTO.
	 */
	private FittedDataPointsDTO fittedDataPoints;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public int getModelId() {
		return modelId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public FittedDataPointsDTO getFittedDataPoints() {
		return fittedDataPoints;
	}

	public void setFittedDataPoints(FittedDataPointsDTO fittedDataPoints) {
		this.fittedDataPoints = fittedDataPoints;
	}

	@Override
	protected void runCommand() throws PAMException {

		// First check if the data count exceeds the configured maximum number
		// of graph points. If it does then run the job that filters the data
		// into the temporary library and read it from there
		int pointCountMax =PAMSpringBeanLocator.getConfigProvider().getMaxDataPointsForStabilityMonitoringGraph();
		RetrieveTagData retrieveTagData;
		// The executor is created first, and its libref is chosen only after the row count is
		// known.
		retrieveTagData = (RetrieveTagData) createResultSetExecutor(this,RetrieveTagData.class);
		// The project id becomes part of table names, so only letters, digits and underscores are
		// accepted.
		if (projectId == null || !projectId.matches("[A-Za-z0-9_]+")) {
			throw new PAMException("Invalid project id", new IllegalArgumentException("projectId"));
		}
		// For project "p1" and model 7, this is <PAMSM library>.p1_hist_fit_7.
		String inputDS = getLibraryName("PAMSM_LIBREF")+"."+projectId + "_hist_fit_"+modelId;


		RetrieveTagDataCount retrieveTagDataCount;
		retrieveTagDataCount = (RetrieveTagDataCount) createResultSetExecutor(
				this, RetrieveTagDataCount.class);
		retrieveTagDataCount.inputDataset=inputDS;
		retrieveTagDataCount.execute();

		// The test is strictly greater than, so a count equal to the maximum is read directly
		// without running the job.
		if (retrieveTagDataCount.totalObservationCount > pointCountMax)
		{

			JESExecutor jobExe = createJobExecutor();

			// The job receives the input type ESTIMATION, the full input dataset name, and the
			// maximum point count as a string.
			PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_filter_summarize_tag_data");
			driverProgramTask.addParameter(new JESParameter(STPPARAM_INPUT_DS_TYPE, "ESTIMATION"));
			driverProgramTask.addParameter(new JESParameter(STPPARAM_INPUT_DATASET, inputDS));
			driverProgramTask.addParameter(new JESParameter(STPPARAM_MAX_OBSERVATIONS,String.valueOf(pointCountMax)));
			jobExe.addTask(driverProgramTask);

			jobExe.execute();

			// RetrieveTagData builds the same <projectId>_hist_fit_<modelId> name, so after the
			// job it reads that table from the temporary library instead.
			retrieveTagData.libref=getLibraryName("PAM_TMPLIBREF");
		}
		else
		{
			retrieveTagData.libref=getLibraryName("PAMSM_LIBREF");
		}

		retrieveTagData.execute();

	}
	
	
	 public class RetrieveTagDataCount extends ResultSetExecutor {
		  
			/**
			 * Stays -1 until a count is read; -1 falls below any non-negative maximum, which
			 * selects the direct read.
			 */
			private long totalObservationCount=-1;
			
			private String inputDataset;
			
			
			@Override
			protected String getSql() throws PAMException {
				StringBuffer sb = new StringBuffer();
				sb.append("select count(*) as nobs from ")
				  .append(inputDataset);
				return sb.toString();
	        }

			/**
			 *
			 * {@inheritDoc}
			 */
			@Override
			protected void processResults(ResultSet rs) throws PAMException {
				try {

						// A count(*) query returns exactly one row, so the result of next() is not
						// checked.
						rs.next();				
						totalObservationCount			= rs.getLong("nobs");
					
				} catch (Exception e) { 
					throw new PAMException(
							"Failed to retrieve the estimated tag data count", e);
				}
			}
		}
	
	
	 public class RetrieveTagData extends ResultSetExecutor {

			private String libref;
		  
			@Override
			protected String getSql() throws PAMException {
				StringBuffer sb = new StringBuffer();
				sb.append("select * from ")
				  .append(libref)
					       .append(".")
					      .append(projectId)
					      .append("_hist_fit_")
						  .append(modelId);
				return sb.toString();
	        }

			/**
			 *
			 * {@inheritDoc}
			 */
			@Override
			protected void processResults(ResultSet rs) throws PAMException {
				try {
					// A fresh DTO is built on each run, and points are appended in result-set
					// order.
					fittedDataPoints = new FittedDataPointsDTO();
					fittedDataPoints.setModelId(modelId);
					while (rs.next()) {
						FittedTagVisPoint vp= new FittedTagVisPoint();
						vp.setDateTime(rs.getLong("time_id"));
						Double val;
						// Each column is read as a Double; a null becomes NaN, and the same rule
						// applies to predicted, lcl and ucl below.
						val = (Double)rs.getObject("actual");
						if(null != val) {
							vp.setMeasureActualValue(val);
						} else {
							vp.setMeasureActualValue(new Double(Double.NaN));
						}
						val = (Double)rs.getObject("predicted");
						if(null != val) {
							vp.setMeasurePredictedValue(val);
						} else {
							vp.setMeasurePredictedValue(new Double(Double.NaN));
						}
						val = (Double)rs.getObject("lcl");
						if(null != val) {
							vp.setMeasureLowerboundValue(val);
						} else {
							vp.setMeasureLowerboundValue(new Double(Double.NaN));
						}
						val = (Double)rs.getObject("ucl");
						if(null != val) {
							vp.setMeasureUpperboundValue(val);
						} else {
							vp.setMeasureUpperboundValue(new Double(Double.NaN));
						}
						fittedDataPoints.getFittedTagValues().add(vp);
					}
				} catch (Exception e) {
					throw new PAMException(
							"Failed to retrieve the estimated tag data", e);
				}
			}
		}
	
	
}
