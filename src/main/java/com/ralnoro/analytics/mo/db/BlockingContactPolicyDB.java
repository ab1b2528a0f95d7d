/*
 * Loads blocking contact policies (rows of contact_policy_type 1 in the mometa schema) into
 * BlockingContactPolicy objects, either the prepopulated ones for an input data set or the ones
 * saved for a scenario. For a scenario, getBlockingContactPoliciesModel first fetches three
 * measure-filter maps through the injected IMeasureFilterDB, then reads the policy rows and
 * attaches each policy's rules by its id, and finally reads the scenario's overall active flag
 * into the returned model. A start or end period id of 0 becomes a newly built earliest or last
 * TimePeriod instead of a lookup in the time periods model. Every query closes its own result set
 * and statement but leaves the caller's connection open, and any SQLException is rethrown wrapped
 * in MOException.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriod;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriodsModel;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterType;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPoliciesModel;
import com.ralnoro.analytics.mo.model.scenario.BlockingContactPolicy;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicyTargetType;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.model.scenario.ScenarioItemType;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class BlockingContactPolicyDB implements IBlockingContactPolicyDB {

	//Blocking Contact Policy queries ..........................................................
	private static final String SELECT_PREPOPULATED_BLOCKING_CONTACT_POLICIES_SQL_STRING = 
		"select prepopulated_contact_policy_id, contact_policy_name, active, target_level, time_based,\t\t\t\tstart_time_period_id, end_time_period_id, blocking_period_cnt, customer_filter_txt, \t\t\t\tblocking_comm_filter_a_txt, blocking_comm_filter_b_txt\t\t\t\t\t\t\t\t\t\tfrom\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tmometa.prepopulated_contact_policies\t\t\t\t\t\t\t\t\t\t\twhere input_data_id = ? and contact_policy_type = 1\t\t\t\t\t\t\t\t\t\t\t\t";
	
	/**
	 * Same leading eleven columns as the prepopulated query, plus three that only
	 * loadBlockingContactPolicies reads: active_offer_filter feeds the
	 * apply-blocking-communication-filter flag, active_customer_filter feeds the
	 * apply-customer-filter flag, and prepopulated holds the nullable source policy id.
	 */
	private static final String SELECT_SCENARIO_BLOCKING_CONTACT_POLICIES_SQL_STRING = 
		"select contact_policy_id, contact_policy_name, active, target_level, time_based,\t\t\t\t\t\t\tstart_time_period_id, end_time_period_id, blocking_period_cnt, customer_filter_txt, \t\t\t\tblocking_comm_filter_a_txt, blocking_comm_filter_b_txt, \t\t\t\t\t\t\t\t\t\t\tactive_offer_filter, active_customer_filter, prepopulated\t\t\t\t\t\t\t\t\tfrom \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tmometa.contact_policies\t\t\t\t\t\t\t\t\t\t\t\t\t\t\twhere scenario_id = ? and contact_policy_type = 1\t\t\t\t\t\t\t\t\t\t\t\t\t";
	
	/**
	 * Yields one flag per scenario; isContactPoliciesActive looks only at the first row returned.
	 */
	private static final String SELECT_SCENARIO_BLOCKING_CONTACT_POLICIES_ACTIVE_STATUS_SQL_STRING = 
		"select active_blocking_contact_policies\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tfrom \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tmometa.scenarios\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\twhere scenario_id = ? \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";

	// Blocking Contact Policy Filters
    private IMeasureFilterDB measureFilterDB;

    public IMeasureFilterDB getMeasureFilterDB() {
        return measureFilterDB;
    }

    /**
     * Must be set before getBlockingContactPoliciesModel runs, because that method calls
     * measureFilterDB directly with no null check.
     */
    public void setMeasureFilterDB(final IMeasureFilterDB measureFilterDB) {
        this.measureFilterDB = measureFilterDB;
    }

    //Blocking Contact Policies ------------------------------------------------------------------------------

	public ArrayList getPrepopulatedBlockingContactPolicies(Connection connection, int inputDataId, TimePeriodsModel timePeriodsModel) throws MOException {

		// One policy per result row, in the order the database returns them; no matching rows
		// gives an empty list, not null.
		ArrayList contactPolicies = new ArrayList();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = connection.prepareStatement(SELECT_PREPOPULATED_BLOCKING_CONTACT_POLICIES_SQL_STRING);
			ps.setInt(1, inputDataId);

			rs = ps.executeQuery();
			
			while (rs.next()) {

				int columnIndex = 1;
				
				int id = rs.getInt(columnIndex++);
				// trim is called directly on the name, so this column is expected to be non-null.
				String name = rs.getString(columnIndex++).trim();
				int active = rs.getInt(columnIndex++);
				int targetLevel = rs.getInt(columnIndex++);
				int timeBasedPolicy = rs.getInt(columnIndex++);
				// getObject keeps SQL NULL as null so the period stays unset; getInt would turn
				// NULL into 0, which would be mistaken for the dummy period id below.
				Number startPeriodId = (Number) rs.getObject(columnIndex++);
				Number endPeriodId = (Number) rs.getObject(columnIndex++);
				Number blockingLength = (Number) rs.getObject(columnIndex++);
				String customerFilter = rs.getString(columnIndex++);
				String blockingCommunicationFilterA = rs.getString(columnIndex++);
				String blockingCommunicationFilterB = rs.getString(columnIndex++);

				BlockingContactPolicy contactPolicy = new BlockingContactPolicy();
                contactPolicy.setId(id);
                // Every policy from this query is marked prepopulated, unlike the scenario loader,
                // which decides this from a column.
                contactPolicy.setPrepopulated(true);
                contactPolicy.setName(name);
                // Only the stored value 1 counts as true; 0, 2 or any other integer gives false.
                contactPolicy.setSelected(active == 1);
                contactPolicy.setTargetType(ContactPolicyTargetType.getType(targetLevel));
                contactPolicy.setTimeBasedPolicy(timeBasedPolicy == 1);

                if (startPeriodId != null) {
                	int periodId = startPeriodId.intValue();
                	// Id 0 builds a fresh period with order 1 flagged as earliest, e.g. a start id
                	// of 0 never touches timePeriodsModel; a nonzero id such as 7 is resolved
                	// through getTimePeriodWithId(7).
                	if (periodId == 0){
				//	       		 used by defn a "dummy"  (beginning) period so need to create it here
                	    final TimePeriod timePeriod = new TimePeriod();
                	    timePeriod.setId(periodId);
                	    timePeriod.setInputDataId(inputDataId);
                	    timePeriod.setEarliestTimePeriod(true);
                	    timePeriod.setOrder(1);//earliest period is always 1
                	    contactPolicy.setStartPeriod(timePeriod);
                	}
                	else {
                	    contactPolicy.setStartPeriod(timePeriodsModel.getTimePeriodWithId(periodId));
                		}
                	}

                if (endPeriodId != null) {
                	int periodId = endPeriodId.intValue();
                	if (periodId == 0){
                		//	       		 use by defn a "dummy"  (end) period so need to create it here
                		final TimePeriod timePeriod = new TimePeriod();
                		timePeriod.setId(periodId);
                		timePeriod.setInputDataId(inputDataId);
                		timePeriod.setLastTimePeriod(true);
                		// The dummy end period takes the model's period count as its order, e.g.
                		// with 12 periods it gets order 12, keeping it after the dummy start
                		// period's order 1.
                		timePeriod.setOrder(timePeriodsModel.getTimePeriods().size());//LAST period is always the last!
                		contactPolicy.setEndPeriod(timePeriod);
                		}
                	else {
                	    contactPolicy.setEndPeriod(timePeriodsModel.getTimePeriodWithId(periodId));
                	}
                }
                		           
                if (blockingLength != null) {
                	int length = blockingLength.intValue();
                	// The length is stored as text; intValue truncates a fractional column value,
                	// e.g. 2.9 becomes "2", and a null column leaves the setter uncalled.
                	contactPolicy.setNumberBlockingPeriods(String.valueOf(length));
                }

                // The customer filter text is trimmed, but the two communication filter texts are
                // stored exactly as read; null or empty values leave the policy's setters
                // uncalled.
                if (!StringUtil.isEmpty(customerFilter)) {
                	contactPolicy.setCustomerFilterString(customerFilter.trim());
                }
                
                if (!StringUtil.isEmpty(blockingCommunicationFilterA)) {
                	contactPolicy.setBlockingCommunicationFilterAString(blockingCommunicationFilterA);
                }
                
                if (!StringUtil.isEmpty(blockingCommunicationFilterB)) {
                	contactPolicy.setBlockingCommunicationFilterBString(blockingCommunicationFilterB);
                }

                contactPolicies.add(contactPolicy);
			}		

			} catch (SQLException e) {
				throw new MOException(e);
			} finally {
			// Closing in finally releases the result set and then the statement even when a row
			// throws midway; the connection itself belongs to the caller.
			WorkspaceConnection.close(rs);
			WorkspaceConnection.close(ps);
		}
		
		return contactPolicies;
		}

    /**
     * Assembles the scenario's blocking policies and its overall on/off flag into one model,
     * running four reads on the same connection: three filter-map queries, then the policy rows,
     * then the scenario flag.
     */
    public BlockingContactPoliciesModel getBlockingContactPoliciesModel(Connection connection, Scenario scenario) throws MOException {

        // The three maps are fetched up front so that loadBlockingContactPolicies can attach rules
        // by policy id without a query per row; customer rules come from CONTACT_POLICY items,
        // communication rules from the A and B blocking item types.
        final HashMap customerMeasureFiltersMap = measureFilterDB.getScenarioTypeMeasureFiltersMap(connection,
                scenario, ScenarioItemType.CONTACT_POLICY, MeasureFilterType.CUSTOMER);
        final HashMap blockingCommunicationMeasureFiltersAMap = measureFilterDB.getScenarioTypeMeasureFiltersMap(connection,
                scenario, ScenarioItemType.CONTACT_POLICY_BLOCKING_A, MeasureFilterType.COMMUNICATION);
        final HashMap blockingCcommunicationMeasureFiltersBMap = measureFilterDB.getScenarioTypeMeasureFiltersMap(connection,
                scenario, ScenarioItemType.CONTACT_POLICY_BLOCKING_B, MeasureFilterType.COMMUNICATION);

        
        final ArrayList contactPolicies = loadBlockingContactPolicies(connection, scenario, customerMeasureFiltersMap, blockingCommunicationMeasureFiltersAMap, blockingCcommunicationMeasureFiltersBMap);
        
		// Read separately from the policy rows; it yields false when the scenario has no row in
		// mometa.scenarios.
		final boolean active = isContactPoliciesActive(connection, scenario);
		final BlockingContactPoliciesModel model = new BlockingContactPoliciesModel();
		model.setEntries(contactPolicies);
		model.setSelected(active);
		return model;
        }
    
	/**
	 * Follows the prepopulated loader's column mapping, but resolves periods through the
	 * scenario's own time periods model and input data id, and additionally sets the two
	 * apply-filter flags, the prepopulated origin and the filter rules.
	 */
	private ArrayList loadBlockingContactPolicies(Connection connection, Scenario scenario, HashMap customerMeasureFiltersMap, HashMap blockingCommunicationMeasureFiltersAMap, HashMap blockingCommunicationMeasureFiltersBMap) throws MOException {

		ArrayList contactPolicies = new ArrayList();
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			ps = connection.prepareStatement(SELECT_SCENARIO_BLOCKING_CONTACT_POLICIES_SQL_STRING);
			ps.setInt(1, scenario.getId());

			rs = ps.executeQuery();
			
			while (rs.next()) {

				int columnIndex = 1;
				
				int id = rs.getInt(columnIndex++);
				String name = rs.getString(columnIndex++).trim();
				int active = rs.getInt(columnIndex++);
				int targetLevel = rs.getInt(columnIndex++);
				int timeBasedPolicy = rs.getInt(columnIndex++);
				Number startPeriodId = (Number) rs.getObject(columnIndex++);
				Number endPeriodId = (Number) rs.getObject(columnIndex++);
				Number blockingLength = (Number) rs.getObject(columnIndex++);
				String customerFilter = rs.getString(columnIndex++);
				String blockingCommunicationFilterA = rs.getString(columnIndex++);
				String blockingCommunicationFilterB = rs.getString(columnIndex++);
				// This reads the active_offer_filter column, which later drives
				// setApplyBlockingCommunicationFilter.
				int activeCommunicationFilter = rs.getInt(columnIndex++);
				int activeCustomerFilter = rs.getInt(columnIndex++);
				// Read with getObject so SQL NULL stays distinguishable from an id of 0; null
				// means the policy was not derived from a prepopulated one.
				Number prepopulatedContactPolicyId = (Number) rs.getObject(columnIndex++);

				BlockingContactPolicy contactPolicy = new BlockingContactPolicy();
                contactPolicy.setId(id);
                contactPolicy.setName(name);
                contactPolicy.setSelected(active == 1);
                contactPolicy.setTargetType(ContactPolicyTargetType.getType(targetLevel));
                contactPolicy.setTimeBasedPolicy(timeBasedPolicy == 1);

                if (startPeriodId != null) {
                	int periodId = startPeriodId.intValue();
                	if (periodId == 0){
			       		 //used by defn a dummy(beginning) period so need to create it here
                	    final TimePeriod timePeriod = new TimePeriod();
                	    timePeriod.setId(periodId);
                	    // The dummy start period takes the scenario's input data id, since no
                	    // inputDataId parameter exists in this method.
                	    timePeriod.setInputDataId(scenario.getInputDataId());
                	    timePeriod.setEarliestTimePeriod(true);
                	    timePeriod.setOrder(1);//earliest period is always 1
                	    contactPolicy.setStartPeriod(timePeriod);
                	}
                	else {
                	    contactPolicy.setStartPeriod(scenario.getTimePeriodsModel().getTimePeriodWithId(periodId));
                		}
                	}

                if (endPeriodId != null) {
                	int periodId = endPeriodId.intValue();
                	if (periodId == 0){
                		//	       		 use by defn a "dummy"  (end) period so need to create it here
                		final TimePeriod timePeriod = new TimePeriod();
                		timePeriod.setId(periodId);
                		timePeriod.setInputDataId(scenario.getInputDataId());
                		timePeriod.setLastTimePeriod(true);
                		// As in the prepopulated loader, the order equals the number of periods in
                		// the scenario's model, e.g. 8 periods give order 8.
                		timePeriod.setOrder(scenario.getTimePeriodsModel().getTimePeriods().size());//LAST period is always the last!
                		contactPolicy.setEndPeriod(timePeriod);
                		}
                	else {
                	    contactPolicy.setEndPeriod(scenario.getTimePeriodsModel().getTimePeriodWithId(periodId));
                	}
                }
                		           
                if (blockingLength != null) {
                	int length = blockingLength.intValue();
                	contactPolicy.setNumberBlockingPeriods(String.valueOf(length));
                }

                if (!StringUtil.isEmpty(customerFilter)) {
                	contactPolicy.setCustomerFilterString(customerFilter.trim());
                }
                
                if (!StringUtil.isEmpty(blockingCommunicationFilterA)) {
                	contactPolicy.setBlockingCommunicationFilterAString(blockingCommunicationFilterA);
                }
                
                if (!StringUtil.isEmpty(blockingCommunicationFilterB)) {
                	contactPolicy.setBlockingCommunicationFilterBString(blockingCommunicationFilterB);
                }

                // Only the value 1 turns either filter on; 0 or any other value leaves it off.
                contactPolicy.setApplyCustomerFilter(activeCustomerFilter == 1);
                contactPolicy.setApplyBlockingCommunicationFilter(activeCommunicationFilter == 1);
                
                // A non-null id both marks the policy prepopulated and records the source id, e.g.
                // a value of 42 gives prepopulated true with source id 42.
                if(prepopulatedContactPolicyId == null) {
                    contactPolicy.setPrepopulated(false);
                }
                else {
                    contactPolicy.setPrepopulated(true);
                    contactPolicy.setPrepopulatedContactPolicyId(prepopulatedContactPolicyId.intValue());
                }

                // Populate customer and blocking communication filter rules.
                final Integer key = new Integer(id);
                // The boxed id looks up each map; a map with no entry for this id gives null,
                // which leaves that filter's rules untouched.
                final ArrayList customerFilterRules = (ArrayList) customerMeasureFiltersMap.get(key);
                final ArrayList blockingCommunicationFilterARules = (ArrayList) blockingCommunicationMeasureFiltersAMap.get(key);
                final ArrayList blockingCommunicationFilterBRules = (ArrayList) blockingCommunicationMeasureFiltersBMap.get(key);

                if (customerFilterRules != null) {
                    // Rules are appended to the filter's existing rule list rather than replacing
                    // it, so any rules already present on a new policy's filter are kept.
                    contactPolicy.getCustomerFilter().getRules().addAll(customerFilterRules);
                }
                if (blockingCommunicationFilterARules != null) {
                    contactPolicy.getBlockingCommunicationFilterA().getRules().addAll(blockingCommunicationFilterARules);
                }
                if (blockingCommunicationFilterBRules != null) {
                    contactPolicy.getBlockingCommunicationFilterB().getRules().addAll(blockingCommunicationFilterBRules);
                }

                contactPolicies.add(contactPolicy);
			}		

			} catch (SQLException e) {
				// The SQLException is wrapped so callers deal only with MOException; rows already
				// built are discarded because the list is never returned.
				throw new MOException(e);
			} finally {
			WorkspaceConnection.close(rs);
			WorkspaceConnection.close(ps);
		}
		
		return contactPolicies;
		}

	private boolean isContactPoliciesActive(Connection connection, Scenario scenario) throws MOException {


		boolean active = false;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = connection.prepareStatement(SELECT_SCENARIO_BLOCKING_CONTACT_POLICIES_ACTIVE_STATUS_SQL_STRING);
			ps.setInt(1, scenario.getId());

			rs = ps.executeQuery();

			// Only the first row is read; with no row the method keeps its initial false.
			if (rs.next()) {
				int columnIndex = 1;
				int activeNum = rs.getInt(columnIndex);
				// Only a stored 1 means active, so 0, NULL (read as 0 by getInt) or any other
				// number gives false.
				active = activeNum == 1;
			}
		} catch (SQLException e) {
			throw new MOException(e);
		} finally {
			WorkspaceConnection.close(rs);
			WorkspaceConnection.close(ps);
		}

		return active;
	}


}
