/*
 * Loads the scored data points of one model's score fit table for graphing. runCommand counts the
 * table's rows first. When the count exceeds the configured maximum, it runs the
 * pam_filter_summarize_tag_data driver program on that table and reads the same-named table from
 * the temporary library; otherwise it reads the table from its own library. The inner executors
 * share the outer project, model, output type and result DTO, so scoredDataPoints must exist
 * before RetrieveTagData executes.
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

/**
 * This command fetches the scored data values for the selected model.
 *
 */
public class FetchScoredTagDataValuesCommand extends CommandBase {
	
	/**
	 * Parameter names passed to the summarizing driver program for the input dataset, the maximum
	 * observation count and the input dataset type.
	 */
	private static final String STPPARAM_INPUT_DATASET = "p_input_ds";
	private static final String STPPARAM_MAX_OBSERVATIONS = "p_max_observations";
	private static final String STPPARAM_INPUT_DS_TYPE  = "p_input_ds_type";
		
	private String projectId;
	private int modelId;
	private int outputType;
	private FittedDataPointsDTO scoredDataPoints;

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public FittedDataPointsDTO getScoredDataPoints() {
		return scoredDataPoints;
	}

	public void setFittedDataPoints(FittedDataPointsDTO scoredDataPoints) {
		this.scoredDataPoints = scoredDataPoints;
	}

	@Override
	protected void runCommand() throws PAMException {

		// projectId is concatenated into dataset names, so it is restricted to letters, digits and
		// underscores; null or an empty string is rejected.
		checkProjectId(projectId);

		int pointCountMax = PAMSpringBeanLocator.getConfigProvider().getMaxDataPointsForStabilityMonitoringGraph();
		RetrieveTagData rrtd = (RetrieveTagData) createResultSetExecutor( this, RetrieveTagData.class);	
		// Full dataset name, e.g. project p1, model 5, output type 2 gives
		// <library>.p1_score_fit_od_5.
		StringBuilder inputDS = new StringBuilder( getLibraryName("PAMSM_LIBREF"))
									.append(".").append(projectId).append("_score_fit_");

		if(outputType == 2)
			inputDS.append("od_");

		inputDS.append(modelId);
	
		RetrieveTagDataCount rtdc = (RetrieveTagDataCount) createResultSetExecutor(this, RetrieveTagDataCount.class);
		rtdc.inputDataset = inputDS.toString();
		rtdc.execute();
		
		scoredDataPoints = new FittedDataPointsDTO();
		// The total reported is the row count of the full table, even when the points returned
		// come from the summarized data.
		scoredDataPoints.setTotalObservations(rtdc.totalObservationCount);
		
		// too many observations: summarize them into the temporary library first
		if(rtdc.totalObservationCount > pointCountMax){

			JESExecutor jobExe = createJobExecutor();
			PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_filter_summarize_tag_data");
			driverProgramTask.addParameter(new JESParameter(STPPARAM_INPUT_DS_TYPE, "SCORING"));
			driverProgramTask.addParameter(new JESParameter(STPPARAM_INPUT_DATASET, inputDS.toString()));
			driverProgramTask.addParameter(new JESParameter(STPPARAM_MAX_OBSERVATIONS, String.valueOf(pointCountMax)));

			jobExe.addTask(driverProgramTask);
			jobExe.execute();

			// RetrieveTagData builds the same projectId_score_fit_[od_]modelId name under this
			// library, so the rows it reads are those in the temporary library after the job has
			// run.
			rrtd.libref = getLibraryName("PAM_TMPLIBREF");
		}
		else 
			rrtd.libref = getLibraryName( "PAMSM_LIBREF");

		rrtd.execute();
	}
	
	public void setOutputType(int outputType) {
		this.outputType = outputType;
	}

	private static void checkProjectId(String value) throws PAMException {
		if (value == null || !value.matches("[A-Za-z0-9_]+")) {
			throw new PAMException(new IllegalArgumentException("Invalid project id: " + value));
		}
	}

	public class RetrieveTagDataCount extends ResultSetExecutor {

		private long totalObservationCount = -1;
		private String inputDataset;
		
		@Override
		protected String getSql() throws PAMException {
			StringBuffer sb = new StringBuffer();
			sb = sb.append("select count(*) as nobs from ").append(inputDataset);
			return sb.toString();
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {

			try {
				// Any failure reading the single count row is wrapped in a PAMException.
				rs.next();
				totalObservationCount = rs.getLong("nobs");
			}
			catch (Exception e) {
				throw new PAMException("Failed to retrieve the scored tag data count", e);
			}

		}

	}
	
	public class RetrieveTagData extends ResultSetExecutor {

		private String libref;

		@Override
		protected String getSql() throws PAMException {
			StringBuffer sb = new StringBuffer();
			sb = sb.append("select * from ")
				   .append(libref)
				   .append(".")
				   .append(projectId)
				   .append("_score_fit_");

			if(outputType == 2)
				sb.append("od_");

			sb.append(modelId);
			return sb.toString();
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {

			try {
				// Points are appended to the DTO's existing fitted-value list, one per row in read
				// order.
				scoredDataPoints.setModelId(modelId);

				while (rs.next()){
					FittedTagVisPoint vp = new FittedTagVisPoint();
					vp.setDateTime(rs.getLong("time_id"));
					
					// Each of actual, predicted, lcl and ucl becomes NaN when null, so every point
					// carries four numeric values.
					Double val = (Double) rs.getObject("actual");
					if(val != null)
						vp.setMeasureActualValue(val);
					else
						vp.setMeasureActualValue(new Double(Double.NaN));
					
					val = (Double) rs.getObject("predicted");
					if(val != null)
						vp.setMeasurePredictedValue(val);
					else
						vp.setMeasurePredictedValue(new Double(Double.NaN));
					
					val = (Double) rs.getObject("lcl");
					if(val != null)
						vp.setMeasureLowerboundValue(val);
					else
						vp.setMeasureLowerboundValue(new Double(Double.NaN));
					
					val = (Double) rs.getObject("ucl");
					if(val != null)
						vp.setMeasureUpperboundValue(val);
					else
						vp.setMeasureUpperboundValue(new Double(Double.NaN));
					
					scoredDataPoints.getFittedTagValues().add(vp);
				}
			}
			catch (Exception e) {
				throw new PAMException("Failed to retrieve the scored tag data", e);
			}
		}
	}	
}
