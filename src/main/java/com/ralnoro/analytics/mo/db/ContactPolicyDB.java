package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriod;
import com.ralnoro.analytics.mo.model.inputdata.TimePeriodsModel;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterType;
import com.ralnoro.analytics.mo.model.scenario.ConstraintLimitOperator;
import com.ralnoro.analytics.mo.model.scenario.ContactPoliciesModel;
import com.ralnoro.analytics.mo.model.scenario.ContactPolicy;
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

/**
 * Loads contact policies from the mometa tables, either the prepopulated ones for an input data
 * instance or those stored for a scenario, and only rows with contact_policy_type 0.
 */
public class ContactPolicyDB implements IContactPolicyDB
{

	// SQL to get the prepopulated contact policies 
	private static final String SELECT_PREPOPULATED_CONTACT_POLICIES_SQL_STRING =
			"select prepopulated_contact_policy_id, contact_policy_name, active, operator, rhs, target_level, " + 
			"\t\t\t\ttime_based, start_time_period_id, end_time_period_id, rolling_period_cnt, customer_filter_txt, " +
			"\t\t\tcommunication_filter_txt\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" +							
			"from\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" +
			"mometa.prepopulated_contact_policies\t\t\t\t\t\t\t\t\t\t\t\t" +									
			"where input_data_id = ? and contact_policy_type = 0\t\t\t\t\t\t\t\t\t\t\t\t\t";
	// SQL to get the scenario's contact policies 
	private static final String SELECT_SCENARIO_CONTACT_POLICIES_SQL_STRING =
			"select contact_policy_id, contact_policy_name, active, operator, rhs, target_level, time_based," +
			"\t\t\t\tstart_time_period_id, end_time_period_id, rolling_period_cnt, customer_filter_txt, " +
			"\t\t\t\t\t\tcommunication_filter_txt, active_offer_filter, active_customer_filter, prepopulated" +
			"\t\t\t\tfrom \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" +
			"mometa.contact_policies\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" +
			"where scenario_id = ? and contact_policy_type = 0\t\t\t\t\t\t\t\t\t\t\t\t\t\t";		
	// SQL to get whether or not the scenario's min max contact policies have been checked 
	private static final String SELECT_SCENARIO_CONTACT_POLICIES_ACTIVE_STATUS_SQL_STRING =
			"select active_max_min_contact_policies\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" +
			"from \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" +
			"mometa.scenarios\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t" +
			"where scenario_id = ? \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
	
	// measure filter database access object
	private IMeasureFilterDB measureFilterDB;

	public IMeasureFilterDB getMeasureFilterDB()
	{
		return measureFilterDB;
	}
	public void setMeasureFilterDB(IMeasureFilterDB measureFilterDB)
	{
		this.measureFilterDB = measureFilterDB;
	}
	
	/**
	 * 
	 * @param connection - connection to the server
	 * @param inputDataId - id of the scenario's input data
	 * @param timePeriodsModel - the scenario's time periods
	 * @return an array list of contact policies that are to be prepopulated for the given input data instance. return is never null
	 * @throws MOException
	 */
	public ArrayList getPrepopulatedContactPolicies( Connection connection, int inputDataId, TimePeriodsModel timePeriodsModel) throws MOException 
	{
		// Starts empty so a query with no matching rows returns an empty list, never null.
		ArrayList contactPolicies = new ArrayList();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			// query the prepopulated contact policies
			ps = connection.prepareStatement( SELECT_PREPOPULATED_CONTACT_POLICIES_SQL_STRING );
			ps.setInt( 1, inputDataId );
			rs = ps.executeQuery();
			// for each row: instantiate a contact policy
			while ( rs.next() )
			{
				int columnIndex = 1;
				int id = rs.getInt( columnIndex++ );
				// Columns are read by position, so this sequence must match the select list
				// exactly; adding or reordering a column means changing both.
				String name = rs.getString( columnIndex++ ).trim(); // trim to remove trailing spaces
				int active = rs.getInt( columnIndex++ );
				int operator = rs.getInt( columnIndex++ );
				int limit = rs.getInt( columnIndex++ );
				int targetLevel = rs.getInt( columnIndex++ );
				int timeBasedPolicy = rs.getInt( columnIndex++ );
				// Read through getObject rather than getInt so a SQL NULL stays null and means
				// "not set", while getInt would turn it into 0, which here marks the earliest or
				// last period.
				Number startPeriodId = (Number)rs.getObject( columnIndex++ );
				Number endPeriodId = (Number)rs.getObject( columnIndex++ );
				Number rollingLength = (Number)rs.getObject( columnIndex++ );				
				String customerFilter = rs.getString( columnIndex++ );				
				String communicationFilter = rs.getString( columnIndex++ );				
				
				ContactPolicy contactPolicy = new ContactPolicy();
				contactPolicy.setId( id );
				contactPolicy.setPrepopulated( true );
				contactPolicy.setName( name );
				// Only the value 1 counts as selected; any other stored value reads as false.
				contactPolicy.setSelected( active == 1 );
				contactPolicy.setOperator( ConstraintLimitOperator.getOperator( operator ) );
				contactPolicy.setLimit(new Integer( limit ) );
				contactPolicy.setTargetType( ContactPolicyTargetType.getType( targetLevel ) );
				contactPolicy.setTimeBasedPolicy( timeBasedPolicy == 1 );
				if( startPeriodId != null )
				{
					int periodId = startPeriodId.intValue();
					// A stored id of 0 refers to the earliest period rather than a real row, so a
					// stand-alone period is built with order 1 instead of looking one up in the
					// model.
					if( periodId == 0 )
					{
						TimePeriod timePeriod = new TimePeriod();
						timePeriod.setId( periodId );
						timePeriod.setInputDataId( inputDataId );
						timePeriod.setEarliestTimePeriod( true );
						timePeriod.setOrder( 1 );
						contactPolicy.setStartPeriod( timePeriod );
					}
					else {
						// Any non-zero id is resolved against the given model; whatever the model
						// returns for an id it does not hold becomes the start period.
						contactPolicy.setStartPeriod( timePeriodsModel.getTimePeriodWithId( periodId ) );
					}
				}
				if( endPeriodId != null )
				{
					int periodId = endPeriodId.intValue();
					// An id of 0 refers to the last period; its order is the period count, so with
					// 12 periods the built period gets order 12.
					if( periodId == 0 )
					{
						TimePeriod timePeriod = new TimePeriod();
						timePeriod.setId( periodId );
						timePeriod.setInputDataId( inputDataId );
						timePeriod.setLastTimePeriod( true );
						timePeriod.setOrder( timePeriodsModel.getTimePeriods().size() );
						contactPolicy.setEndPeriod( timePeriod );
					}
					else {
						contactPolicy.setEndPeriod( timePeriodsModel.getTimePeriodWithId( periodId ) );
					}
				}
				if( rollingLength != null )
				{
					int length = rollingLength.intValue();
					contactPolicy.setNumberRollingPeriods( String.valueOf( length ) );
				}
				// Null or empty filter text leaves the policy's filter string unset; non-empty
				// text is stored trimmed.
				if ( ! StringUtil.isEmpty( customerFilter ) )
				{					
					contactPolicy.setCustomerFilterString( customerFilter.trim() );
				}
				if ( ! StringUtil.isEmpty( communicationFilter ) )
				{					
					contactPolicy.setCommunicationFilterString( communicationFilter.trim() );
				}
				contactPolicies.add( contactPolicy );
			}
		}
		catch ( SQLException e )
		{
			// SQL failures are passed on wrapped in MOException, the only checked exception
			// callers see.
			throw new MOException( e );
		}
		finally
		{
			// The result set is closed before the statement that produced it; this runs on success
			// and on failure.
			WorkspaceConnection.close( rs );
			WorkspaceConnection.close( ps );
		}		
		return contactPolicies;
	}
	/**
	 * Reads in and returns the contact policies model for the given scenario
	 * @param connection connection to the server
	 * @param scenario the scenario that the contact policies are to be initially loaded from
	 * @return the scenario's contact policies model
	 * @throws MOException
	 */
	public ContactPoliciesModel getContactPoliciesModel( Connection connection, Scenario scenario ) throws MOException
	{
		// load the scenario's measure filters
		HashMap customerMeasureFiltersMap = measureFilterDB.getScenarioTypeMeasureFiltersMap(
					connection, 
					scenario,
					ScenarioItemType.CONTACT_POLICY,
					MeasureFilterType.CUSTOMER );
		// Both filter maps are loaded before the policies because loadContactPolicies attaches
		// their rules while reading each row; measureFilterDB must be set before this call.
		HashMap communicationMeasureFiltersMap = measureFilterDB.getScenarioTypeMeasureFiltersMap( 
					connection, 
					scenario,
					ScenarioItemType.CONTACT_POLICY,
					MeasureFilterType.COMMUNICATION );
		// load the contact policies
		ArrayList contactPolicies = loadContactPolicies( connection, scenario, customerMeasureFiltersMap, communicationMeasureFiltersMap);		
		// load the isActive property
		boolean active = isContactPoliciesActive( connection, scenario );
		// now assemble the contact policies model
		ContactPoliciesModel model = new ContactPoliciesModel();
		model.setEntries( contactPolicies );
		// The model's selected flag comes from the scenario row, separate from each policy's own
		// selected flag.
		model.setSelected( active );
		return model;
	}
	/**
	 * Loads the given scenario's contact policies, attaching the measure filter rules found in the
	 * given maps. The returned list of contact policies is never null.
	 *  
	 * @param connection - connection to the server
	 * @param scenario -  scenario whose contact policies are to be loaded
	 * @param customerMeasureFiltersMap - customer filter rules keyed by contact policy id
	 * @param communicationMeasureFiltersMap - communication filter rules keyed by contact policy id
	 * @return the list of contact policies for the given scenario
	 * @throws MOException
	 */
	private ArrayList loadContactPolicies( 
			Connection connection, 
			Scenario scenario,
			HashMap customerMeasureFiltersMap,
			HashMap communicationMeasureFiltersMap) throws MOException
	{
		ArrayList contactPolicies = new ArrayList();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			// query the scenario's contact policies
			ps = connection.prepareStatement( SELECT_SCENARIO_CONTACT_POLICIES_SQL_STRING );
			ps.setInt( 1, scenario.getId() );
			rs = ps.executeQuery();
			// for each row: instantiate a contact policy
			while ( rs.next() )
			{
				int columnIndex = 1;
				int id = rs.getInt( columnIndex++ );
				String name = rs.getString( columnIndex++ ).trim(); // trim to remove trailing spaces
				int active = rs.getInt( columnIndex++ );
				int operator = rs.getInt( columnIndex++ );
				int limit = rs.getInt( columnIndex++ );
				int targetLevel = rs.getInt( columnIndex++ );
				int timeBasedPolicy = rs.getInt( columnIndex++ );
				// Same NULL-versus-0 rule as the prepopulated query: null leaves the period unset,
				// 0 is the earliest or last period.
				Number startPeriodId = (Number)rs.getObject( columnIndex++ );
				Number endPeriodId = (Number)rs.getObject( columnIndex++ );
				Number rollingLength = (Number)rs.getObject( columnIndex++ );				
				String customerFilter = rs.getString( columnIndex++ );				
				String communicationFilter = rs.getString( columnIndex++ );
				// The select list holds active_offer_filter before active_customer_filter, and
				// these two reads follow that order.
				int activeCommunicationFilter = rs.getInt( columnIndex++ );
				int activeCustomerFilter = rs.getInt( columnIndex++ );
				Number prepopulatedContactPolicyId = (Number)rs.getObject( columnIndex++ );
				
				ContactPolicy contactPolicy = new ContactPolicy();
				contactPolicy.setId( id );
				contactPolicy.setName( name );
				contactPolicy.setSelected( active == 1 );
				contactPolicy.setOperator( ConstraintLimitOperator.getOperator( operator ) );
				contactPolicy.setLimit(new Integer( limit ) );
				contactPolicy.setTargetType( ContactPolicyTargetType.getType( targetLevel ) );
				contactPolicy.setTimeBasedPolicy( timeBasedPolicy == 1 );
				if( startPeriodId != null )
				{
					int periodId = startPeriodId.intValue();
					if( periodId == 0 )
					{
						TimePeriod timePeriod = new TimePeriod();
						timePeriod.setId( periodId );
						timePeriod.setInputDataId( scenario.getInputDataId() );
						timePeriod.setEarliestTimePeriod( true );
						timePeriod.setOrder( 1 );
						contactPolicy.setStartPeriod( timePeriod );
					}
					else {
						contactPolicy.setStartPeriod( scenario.getTimePeriodsModel().getTimePeriodWithId( periodId ) );
					}
				}
				if( endPeriodId != null )
				{
					int periodId = endPeriodId.intValue();
					if( periodId == 0 )
					{
						TimePeriod timePeriod = new TimePeriod();
						timePeriod.setId( periodId );
						timePeriod.setInputDataId( scenario.getInputDataId() );
						timePeriod.setLastTimePeriod( true );
						timePeriod.setOrder( scenario.getTimePeriodsModel().getTimePeriods().size() );
						contactPolicy.setEndPeriod( timePeriod );
					}
					else {
						contactPolicy.setEndPeriod( scenario.getTimePeriodsModel().getTimePeriodWithId( periodId ) );
					}
				}
				if( rollingLength != null )
				{
					int length = rollingLength.intValue();
					contactPolicy.setNumberRollingPeriods( String.valueOf( length ) );
				}
				if ( ! StringUtil.isEmpty( customerFilter ) )
				{					
					contactPolicy.setCustomerFilterString( customerFilter.trim() );
				}
				if ( ! StringUtil.isEmpty( communicationFilter ) )
				{					
					contactPolicy.setCommunicationFilterString( communicationFilter.trim() );
				}
				contactPolicy.setApplyCustomerFilter( activeCustomerFilter == 1 );
				contactPolicy.setApplyCommunicationFilter( activeCommunicationFilter == 1 );
				// A NULL source id marks a policy created in the scenario; any value links it back
				// to its prepopulated policy.
				if ( prepopulatedContactPolicyId == null )
				{
					contactPolicy.setPrepopulated( false );					
				}
				else {
					contactPolicy.setPrepopulated( true );					
					contactPolicy.setPrepopulatedContactPolicyId( prepopulatedContactPolicyId.intValue() );
				}
				
				// The filter maps are keyed by Integer policy id, so the key must be boxed to
				// match; a policy with no entry gets no rules added.
				Integer key = new Integer( id );
				ArrayList customerFilterRules = (ArrayList)customerMeasureFiltersMap.get( key );
				ArrayList communicationFilterRules = (ArrayList)communicationMeasureFiltersMap.get( key );
				if ( customerFilterRules != null )
				{
					// addAll appends to whatever rules the new policy's filter already holds.
					contactPolicy.getCustomerFilter().getRules().addAll( customerFilterRules );
				}
				if ( communicationFilterRules != null )
				{
					contactPolicy.getCommunicationFilter().getRules().addAll( communicationFilterRules );
				}
				contactPolicies.add( contactPolicy );				
			}
		}
		catch ( SQLException e )
		{
			throw new MOException( e );
		}
		finally
		{
			WorkspaceConnection.close( rs );
			WorkspaceConnection.close( ps );
		}		
		return contactPolicies;		
	}
	/**
	 * 
	 * @param connection - connection to server
	 * @param scenario - scenario instance
	 * @return true if the scenario's contact policies are active
	 * @throws MOException
	 */
	private boolean isContactPoliciesActive( Connection connection, Scenario scenario ) throws MOException
	{
		boolean active = false;
		// load whether the contact policies are active for this scenario
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = connection.prepareStatement( SELECT_SCENARIO_CONTACT_POLICIES_ACTIVE_STATUS_SQL_STRING );
			ps.setInt( 1, scenario.getId() );
			rs = ps.executeQuery();
			// Only the first row is read; when the scenario row is missing the policies are
			// reported as inactive.
			if( rs.next() )
			{
				int columnIndex = 1;
				int isActive = rs.getInt( columnIndex );
				active = isActive == 1;
			}
		}
		catch ( SQLException e )
		{
			throw new MOException( e );
		}
		finally
		{
			WorkspaceConnection.close( rs );
			WorkspaceConnection.close( ps );
		}
		return active;
		
	}

}
