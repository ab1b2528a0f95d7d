package com.ralnoro.analytics.mo.inputdata.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.ColumnDO;
import com.ralnoro.analytics.mo.model.inputdata.InputData;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.ServicesManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Splits the customer table columns into the attributes offered to the user and the subset that
 * the constraint or contact policy filters need.
 */
public class RetrieveCustomerAttributesRunnable implements IRunnableWithProgress {
	
	public final static String RETRIEVING_REQUIRED_CUSTOMER_ATTRIBUTES_GIVEN_CONSTRAINT_FILTERS = Messages.RetrieveCustomerAttributesRunnable_RETRIEVING_CUSTOMER_ATTRS_WITH_CONSTRAINT_FILTERS_MESSAGE_txt;
	public final static String RETRIEVING_CUSTOMER_ATTRIBUTES = Messages.RetrieveCustomerAttributesRunnable_RETRIEVING_CUSTOMER_ATTRS_MESSAGE_txt;

	private InputData inputData;
	private String[] controlTableColumnNameValues;
	private ArrayList customerAttributesColumnsDO;
	private ArrayList requiredCustomerAttributesColumnsDO;

	private Exception exception;
	
	/**
	 * Constructor
	 * @param inputData the input data
	 * @param controlTableColumnNameValues the values to NOT include
	 */
	public RetrieveCustomerAttributesRunnable(InputData inputData, String[] controlTableColumnNameValues) {
		this.inputData = inputData;
		this.controlTableColumnNameValues = controlTableColumnNameValues;
	}

	/**
	 * Do the runnable
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException,	InterruptedException {
		monitor.beginTask(RETRIEVING_CUSTOMER_ATTRIBUTES, IProgressMonitor.UNKNOWN);
		
		//  retrieve matching attributes
		customerAttributesColumnsDO = retrieveCustomerAttributesColumnsDO();
		
		// if no filters set
		if (inputData.getConstraintTableDO() == null && inputData.getContactPolicyTableDO() == null) {
			// no customer columns are required to run the filters
			requiredCustomerAttributesColumnsDO = new ArrayList();
		}
		else {
			// get any filtered attributes
			monitor.setTaskName(RETRIEVING_REQUIRED_CUSTOMER_ATTRIBUTES_GIVEN_CONSTRAINT_FILTERS);
			// Any MOException here is recorded for isSuccess. Failures in the attribute step above
			// are not caught and leave run.
			requiredCustomerAttributesColumnsDO = retrieveRequiredCustomerColumnsDO();
		}
		
		monitor.done();
	}

	/**
	 * Retrieve matching attributes
	 */
	private ArrayList retrieveCustomerAttributesColumnsDO() {
		
		// all customer columns
		ArrayList customerColumnsDO = inputData.getCustomerTableDO().getColumns();
		
		// get column used for customer id, household id & agent id
		ColumnDO customerIdColumnDO = inputData.getCustomerIdColumnDO();
		ColumnDO householdIdColumnDO = inputData.getHouseholdIdColumnDO();
		ColumnDO agentIdColumnDO = inputData.getAgentIdColumnDO();

		ArrayList entries = new ArrayList();
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and add would
		// throw. The array must not be null, but an empty array is fine.
		List notCustomerAttributeNames = new ArrayList(Arrays.asList(controlTableColumnNameValues));

		// A multipart key excludes each key column plus the single-key column name below.
		// Otherwise only the customer id column is excluded, and only when it is present.
		if (inputData.containsMultipartCustomerIdKey()) {
			String[] customerIdColumnNames = inputData.getCustomerIdColumnNames();
			
			for (int i = 0; i < customerIdColumnNames.length; i++) {
				notCustomerAttributeNames.add(customerIdColumnNames[i]);
			}
			notCustomerAttributeNames.add("mo_single_key_cust_id");
		}
		else {
			if (customerIdColumnDO != null) {
				notCustomerAttributeNames.add(customerIdColumnDO.getName());
			}
		}
		
		if (householdIdColumnDO != null) {
			notCustomerAttributeNames.add(householdIdColumnDO.getName());
		}
		if (agentIdColumnDO != null) {
			notCustomerAttributeNames.add(agentIdColumnDO.getName());
		}

		// Matching uses getName and ignores case, so "Cust_ID" is excluded by "CUST_ID". Columns
		// keep the customer table order.
		for (int i = 0; i < customerColumnsDO.size(); i++) {
			
			// get column
			ColumnDO customerColumnDO = (ColumnDO)customerColumnsDO.get(i);
			
			// check it doesn't exist in a list of values to not include
			if (!isValueInListIgnoreCase(customerColumnDO.getName(), notCustomerAttributeNames)) {
				entries.add(customerColumnDO);
			}
			
		}

		return entries;
	}
	
	/**
	 * Determines if the value supplied is in the list of values supplied
	 * @param value the value
	 * @param values the list of values
	 * @return true if the value is found in the list otherwise false 
	 */
	private boolean isValueInListIgnoreCase(String value, List values) {
		boolean found = false;
		for (int i = 0; i < values.size(); i++) {
			String nextValue = (String)values.get(i);
			// value must not be null. A null entry in values simply fails to match.
			if (value.equalsIgnoreCase(nextValue)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Retrieve filtered attributes
	 * @return the customer columns required by the filters
	 */
	private ArrayList retrieveRequiredCustomerColumnsDO() {
		
		ArrayList entries = new ArrayList();
		
		try {
			
			// get input data service
			IInputDataService inputDataService = ServicesManager.getInstance().getInputDataService();
			
			// get filtered customer columns (getResultObject() contains column names)
			StoredProcessReturnValueDO returnValueDO = inputDataService.getRequiredCustomerAttributeColumnNames(inputData);
			ArrayList requiredCustomerColumnNames = (ArrayList)returnValueDO.getResultObject();
						
			// the list of available customer columns
			ArrayList customerColumnsDO = inputData.getCustomerTableDO().getColumns();
			
			// for each customer column
			for (int i = 0; i < customerColumnsDO.size(); i++) {
				ColumnDO customerColumnDO = (ColumnDO)customerColumnsDO.get(i);
				
				// for each customer column name that is required
				for (int j = 0; j < requiredCustomerColumnNames.size(); j++) {
					String requiredCustomerColumnName = (String)requiredCustomerColumnNames.get(j);
						
					// if the column is in the list then it is a required customer column
					if (customerColumnDO.getPhysicalName().equalsIgnoreCase(requiredCustomerColumnName)) {
						entries.add(customerColumnDO);
						break;
					}
				}	
			}			
		} catch (MOException e) {
			exception = e;
			e.printStackTrace();
		}
		
		return entries;
	}

	public ArrayList getCustomerAttributesColumnsDO() {
		return customerAttributesColumnsDO;
	}
	
	public ArrayList getRequiredCustomerAttributesColumnsDO() {
		return requiredCustomerAttributesColumnsDO;
	}

	public boolean isSuccess() {
		return (exception == null);
	}

}
