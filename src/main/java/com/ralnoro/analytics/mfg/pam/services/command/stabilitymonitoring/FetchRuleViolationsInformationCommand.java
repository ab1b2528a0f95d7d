/*
 * Builds a per-rule summary of stability monitoring rule violations for one model's score
 * violation table, plus violation points for its most recent observations. runCommand first
 * creates one zero-count aggregate per rule definition. It then runs three inner result-set
 * executors in order: a total row count, a fetch of the last maxViolations rows that records and
 * tallies each row's violated tests, and a per-rule count over the whole table. The inner
 * executors read the outer project, model, output type and aggregate list, and
 * CreateViolationsInfo writes the violation points back to the outer command.
 */
package com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.ResultSetExecutor;
import com.ralnoro.analytics.mfg.pam.model.domain.StabilityMonitoringRules;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringRuleViolationAggregateDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringRuleViolationInfoDTO;
import com.ralnoro.analytics.mfg.pam.model.dto.StabilityMonitoringRuleViolationPoint;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.mutable.MutableInt;

/**
 * This command fetches information about rule violations.
 *
 */
public class FetchRuleViolationsInformationCommand extends CommandBase {

	private String projectId;
	private int modelId;
	private int outputType;
	/**
	 * Read from the configuration when the command object is constructed, so the config provider
	 * must be available at that point; it caps how many trailing observations are fetched as
	 * violation points.
	 */
	private int maxViolations = PAMSpringBeanLocator.getConfigProvider().getMaxViolatedDataPointsForStabilityMonitoringGraph();
	private List<StabilityMonitoringRuleViolationAggregateDTO> ruleViolationsAggregate = new ArrayList<StabilityMonitoringRuleViolationAggregateDTO>();
	/**
	 * Stays null when the table has no observations, because only CreateViolationsInfo assigns it;
	 * that null is then passed on as the violation points.
	 */
	private List<StabilityMonitoringRuleViolationPoint> ruleViolations = null;
	private StabilityMonitoringRuleViolationInfoDTO ruleViolationsInformation = new StabilityMonitoringRuleViolationInfoDTO();


	@Override
	protected void runCommand() throws PAMException {
		// The project id is concatenated into table names in every query below, so it is limited
		// to letters, digits and underscores before any query is built; null or an empty string is
		// rejected.
		checkProjectId(projectId);

		// get all rule definitions
		List<String> list = new ArrayList<String>();
		list.add("name");
		List<StabilityMonitoringRules> rules = PAMSpringBeanLocator.getStabilityMonitoringRulesDAO().findAllInOrder(list);
		// One aggregate per rule, in name order; each rule's test id also names the test_<id>
		// column read by the later queries, so the violation table is expected to carry a column
		// for every rule returned here.
		for(StabilityMonitoringRules rule:rules){
			// initialize violation dto-s
			StabilityMonitoringRuleViolationAggregateDTO ruleViolation = new StabilityMonitoringRuleViolationAggregateDTO();
			ruleViolation.setTestId(rule.getTestId());
			ruleViolation.setName(rule.getName());
			ruleViolation.setDescription(rule.getDescription());
			ruleViolation.setCount(0);
			ruleViolation.setReducedCount(0);
			ruleViolationsAggregate.add(ruleViolation);
		}

		RetrieveTotalObservations rto = (RetrieveTotalObservations) createResultSetExecutor(this, RetrieveTotalObservations.class);
		rto.execute();

		// Zero, or the initial -1 when no row comes back, skips all further queries and leaves
		// every count and reduced count at 0.
		if(rto.totalObservationCount > 0){
			CreateViolationsInfo cvi = (CreateViolationsInfo) createResultSetExecutor(this, CreateViolationsInfo.class);
			cvi.totalObservationCount = rto.totalObservationCount;
			cvi.execute();	

			// A single executor is reused for all rules; its testId is changed before each
			// execute, so the per-rule count queries run one after another.
			RetrieveCountOfViolation rcv = (RetrieveCountOfViolation) createResultSetExecutor(this, RetrieveCountOfViolation.class);

			// fetch the count and reduced count of each violation
			for(StabilityMonitoringRuleViolationAggregateDTO violation : ruleViolationsAggregate){ 
				rcv.testId = violation.getTestId();
				rcv.execute();

				violation.setCount(rcv.count);

				// A test with no violation among the fetched rows has no map entry, hence the 0
				// default.
				MutableInt reducedCount = cvi.reducedViolationCount.get(violation.getTestId());
				violation.setReducedCount((reducedCount==null)? 0 : reducedCount.intValue());
			}
		}

		ruleViolationsInformation.setModelId(modelId);		
		ruleViolationsInformation.setRuleViolationAggregate(ruleViolationsAggregate);
		ruleViolationsInformation.setRuleViolationPoints(ruleViolations);
	}

	private static void checkProjectId(String value) throws PAMException {
		if (value == null || !value.matches("[A-Za-z0-9_]+")) {
			throw new PAMException(new IllegalArgumentException("Invalid project id: " + value));
		}
	}
	

	public class RetrieveTotalObservations extends ResultSetExecutor  {

		private int totalObservationCount = -1;

		@Override
		protected String getSql() throws PAMException {
			StringBuffer sb = new StringBuffer();
			// Table name example: project p1, model 5, output type 2 gives
			// <library>.p1_score_violate_od_5; any other output type omits od_.
			sb.append("select count(time_id) as nobs from ");
			sb.append( getLibraryName("PAMSM_LIBREF"));
			sb.append(".").append(projectId).append("_score_violate_");

			if(outputType == 2)
				sb.append("od_");

			sb.append(modelId);

			return sb.toString();
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {

			try {
				if (rs.next()){
					totalObservationCount = rs.getInt("nobs");
				}
			}
			catch (Exception e) {
				throw new PAMException("Failed to retrieve the scored tag data", e);
			}
		}
	}


	public class CreateViolationsInfo extends ResultSetExecutor {

		private int totalObservationCount = -1;
		private Map<Integer,MutableInt> reducedViolationCount = new HashMap<Integer,MutableInt>();

		@Override
		protected String getSql() throws PAMException {
			StringBuffer sb = new StringBuffer();

			sb.append("select time_id, ");
			// One test_<id> column per aggregate, then actual; for tests 3 and 7 this gives select
			// time_id, test_3,test_7, actual, where the comma after the last test column is
			// followed by actual.
			for(StabilityMonitoringRuleViolationAggregateDTO violation : ruleViolationsAggregate) 
				sb.append("test_" + violation.getTestId()).append(",");
			sb.append(" actual");

			sb.append(" from ");
			sb.append( getLibraryName("PAMSM_LIBREF"));
			sb.append(".").append(projectId).append("_score_violate_"); 

			if(outputType == 2)
				sb.append("od_");

			sb.append(modelId);

			// limit the result to the last maxViolations observations
			if (totalObservationCount >= maxViolations) {
				sb.append(" where ")
				.append(String.valueOf(totalObservationCount))
				.append("-monotonic() < ")
				.append(String.valueOf(maxViolations));
			}

			return sb.toString();
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {

			try {
				// Replaces the outer command's violation points with a fresh list; every fetched
				// row becomes a point, whether or not it violates any test.
				ruleViolations = new ArrayList<StabilityMonitoringRuleViolationPoint>();

				while (rs.next()){
					long time = rs.getLong("time_id");
					// A null actual value becomes NaN; a value of another type would fail the cast
					// and surface as the PAMException below.
					Double val = (Double) rs.getObject("actual");
					if(val == null)
						val = Double.NaN;

					// get the list of violated tests
					List<Integer> violatedTests = new ArrayList<Integer>();
					for(StabilityMonitoringRuleViolationAggregateDTO violation:ruleViolationsAggregate) {
						int violated = rs.getInt("test_" + violation.getTestId());
						if(violated==1){
							// if the observation violates a test, add it to the list
							violatedTests.add(violation.getTestId());

							// increment the reduced count of this violation, i.e. its count
							// within the fetched observations
							MutableInt count = reducedViolationCount.get(violation.getTestId());
							if(count!=null){
								count.increment();
							}
							else
								reducedViolationCount.put(violation.getTestId(), new MutableInt(1));
						}
					}

					// add the current observation as a violation point to the ruleViolations list
					ruleViolations.add(new StabilityMonitoringRuleViolationPoint(time, val.doubleValue(), violatedTests));
				}
			}
			catch (Exception e) {
				throw new PAMException("Failed to retrieve the rule violations data", e);
			}
		}
	}


	public class RetrieveCountOfViolation extends ResultSetExecutor {

		private int testId;
		/**
		 * Counts over the whole table, unlike the reduced count, which covers only the fetched
		 * trailing rows.
		 */
		private int count;

		@Override
		protected String getSql() throws PAMException {
			StringBuffer sb = new StringBuffer();
			sb.append("select count(time_id) as nobs from ");
			sb.append( getLibraryName("PAMSM_LIBREF"));
			sb.append(".").append(projectId).append("_score_violate_");

			if(outputType == 2)
				sb.append("od_");

			sb.append(modelId);
			sb.append(" where test_").append(testId).append("=1");
			return sb.toString();
		}

		@Override
		protected void processResults(ResultSet rs) throws PAMException {

			try {
				if (rs.next()){
					count = rs.getInt("nobs");
				}
			}
			catch (Exception e) {
				throw new PAMException("Failed to retrieve the violation count", e);
			}
		}
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setModelId(int modelId) {
		this.modelId = modelId;
	}

	public void setOutputType(int outputType) {
		this.outputType = outputType;
	}

	public StabilityMonitoringRuleViolationInfoDTO getRuleViolationsInformation() {
		return ruleViolationsInformation;
	}
}
