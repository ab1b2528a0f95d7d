/*
 * Loads every row of the project's fit-statistics table into per-model lists, then works out which
 * fit criteria each model wins. runCommand checks the project id, runs RetrieveStatValues to fill
 * projectStatValues, and then runs assignBestFitValues. assignBestFitValues runs one
 * RetrieveBestFitValues query per criterion that the fit-criteria DAO returns. The inner executors
 * write straight into the outer maps, so results build up across queries. A model's winning
 * criterion codes are joined with commas in the order the DAO lists the criteria.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringFitCriteria;
import com.ralnoro.analytics.mfg.pam.model.dto.StatisticalValuesDTO;

import java.math.RoundingMode;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the fit statistics from the &lt;projectId>_fit_stat table, grouped by model, and determines for each model
 * the fit criteria for which it has the best value.
 */
public class FetchFitStatisticsCommand extends CommandBase {
	private String projectId;
	/**
	 * Keyed by model id; each list holds that model's statistics in table-row order. It is never
	 * cleared, so running the command twice appends duplicate entries.
	 */
	private Map<Integer, List<StatisticalValuesDTO>> projectStatValues = new HashMap<Integer, List<StatisticalValuesDTO>>();
	/**
	 * Maps a model id to the comma-joined criterion codes for which that model has the best value;
	 * a model that wins no criterion has no entry.
	 */
	private Map<Integer, String> bestFitStatNames = new HashMap<Integer, String>();

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	@Override
    protected void runCommand() throws PAMException {
		// The project id is pasted into table names in the SQL, so only letters, digits and
		// underscores pass; null or a value such as "p-1" fails before any query runs.
		if (projectId == null || !projectId.matches("[A-Za-z0-9_]+")) {
			throw new PAMException("Invalid project id", new IllegalArgumentException("projectId"));
		}
		RetrieveStatValues retrieveStatValues = (RetrieveStatValues) createResultSetExecutor(this,
				RetrieveStatValues.class);
		retrieveStatValues.execute();

		// This runs after the id check because every best-fit query also builds its table name
		// from projectId.
		assignBestFitValues();

    }

	public Map<Integer, List<StatisticalValuesDTO>> getProjectStatValues() {
		return projectStatValues;
	}

	public void setProjectStatValues(Map<Integer, List<StatisticalValuesDTO>> projectStatValues) {
		this.projectStatValues = projectStatValues;
	}

	public class RetrieveStatValues extends ResultSetExecutor {

		@Override
		protected String getSql() throws PAMException {
			StringBuffer sb = new StringBuffer();
			// Builds the table name from the library name for PAMSM_LIBREF plus projectId plus
			// "_fit_stat"; for project "p1" this reads <library>.p1_fit_stat.
			sb.append("select * from ").append(getLibraryName("PAMSM_LIBREF")).append(".").append(projectId)
					.append("_fit_stat ");
			return sb.toString();
		}

		/**
		 *
		 * {@inheritDoc}
		 */
		@Override
		protected void processResults(ResultSet rs) throws PAMException {

			try {
				while (rs.next()) {
					Integer modelId = rs.getInt("model_id");

					// The first row seen for a model creates and registers its list; later rows
					// for that model append to the same list.
					List<StatisticalValuesDTO> statisticalValues = projectStatValues.get(modelId);
					if (statisticalValues == null) {
						statisticalValues = new ArrayList<StatisticalValuesDTO>();
						projectStatValues.put(modelId, statisticalValues);
					}

					StatisticalValuesDTO value = new StatisticalValuesDTO();
					value.setStatName(rs.getString("stat_nm"));
					Double statValue;
					Object statisticalValue = rs.getObject("stat_value");
					if (null != statisticalValue) {
						// Rounds to five decimals, half up, before converting to double; for
						// example 0.123456 becomes 0.12346 and 0.123455 becomes 0.12346.
						statValue = rs.getBigDecimal("stat_value").setScale(5, RoundingMode.HALF_UP).doubleValue();
					}
					else {
						// A null stat_value is stored as NaN, so every DTO carries a numeric
						// value.
						statValue = new Double(Double.NaN);
					}
					value.setStatValue(statValue);
					statisticalValues.add(value);
				}
			}
			catch (Exception e) {
				throw new PAMException("Failed to retrieve the statistical values", e);
			}
		}
	}

	private void assignBestFitValues() throws PAMException {
		List<StabilityMonitoringFitCriteria> smList = PAMSpringBeanLocator.
				getStabilityMonitoringFitCriteriaDAO().findAll();
		for (StabilityMonitoringFitCriteria smDef : smList) {
			RetrieveBestFitValues retrieveBestFitValues = (RetrieveBestFitValues) createResultSetExecutor(this,
					RetrieveBestFitValues.class);
			// If the flag is false, the smallest value wins (min); if it is true, the largest wins
			// (max).
			if (!smDef.getIsHigherValueBestfitFlag()) {
				retrieveBestFitValues.bestCriterion = "min";
			}
			else {
				retrieveBestFitValues.bestCriterion = "max";
			}

			// The criterion code both filters the query and becomes the name recorded for the
			// winning models.
			retrieveBestFitValues.statNameToSearch = smDef.getCriterionCode();

			retrieveBestFitValues.execute();

		}

	}

	public class RetrieveBestFitValues extends ResultSetExecutor {

		private String statNameToSearch;

		private String bestCriterion;

		@Override
		protected String getSql() throws PAMException {
			// The subquery finds the min or max stat_value for one stat_nm, and the join pulls
			// back every row that matches it. Ties therefore credit each tied model.
			StringBuffer sb = new StringBuffer();
			// double quotes inside the quoted literal are doubled so the criterion code cannot end the string
			sb.append("select model_id from ").append(getLibraryName("PAMSM_LIBREF")).append(".").append(projectId)
					.append("_fit_stat a ").append("join (SELECT stat_nm, ").append(bestCriterion).append("(stat_value) as stat_value from ")
					.append(getLibraryName("PAMSM_LIBREF")).append(".").append(projectId)
					.append("_fit_stat where stat_nm = ").append("\"")
					.append(String.valueOf(statNameToSearch).replace("\"", "\"\"")).append("\"").
					append(" group by stat_nm) b on a.stat_value = b.stat_value and a.stat_nm = b.stat_nm");
			return sb.toString();
		}

		/**
		 *
		 * {@inheritDoc}
		 */
		@Override
		protected void processResults(ResultSet rs) throws PAMException {

			try {
				while (rs.next()) {
					Integer modelId = rs.getInt("model_id");

					// Repeated wins are joined with commas; a model that is best for "AIC" and
					// then for "BIC" ends up with "AIC,BIC".
					String statName = bestFitStatNames.get(modelId);
					if (statName == null) {
						statName = statNameToSearch;
					}
					else {
						StringBuilder statNameAppended = new StringBuilder(statName);
						statName = statNameAppended.append(",").append(statNameToSearch).toString();
					}

					bestFitStatNames.put(modelId, statName);
				}
			}
			catch (Exception e) {
				throw new PAMException("Failed to retrieve the best fit criteria info", e);
			}
		}
	}

	public Map<Integer, String> getBestFitStatNames() {
		return bestFitStatNames;
	}

}
