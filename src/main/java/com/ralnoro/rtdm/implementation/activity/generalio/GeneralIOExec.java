package com.ralnoro.rtdm.implementation.activity.generalio;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.ConstVariableInterface;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.Utilities;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityResourceRequirementToSystemResourceMapType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityResourceRequirementType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.rtdm.implementation.TableAccessManager;
import com.ralnoro.rtdm.implementation.activity.ActivityExecutionContext;
import com.ralnoro.rtdm.implementation.activity.ExecutableActivity;

import java.util.HashSet;
import java.util.List;

/**
 * The Executable class for the GeneralIO activity
 *
 */
public class GeneralIOExec extends ExecutableActivity {
	/** Version id */
	private static final long serialVersionUID = 1L;

	/**
	 * Each count must match exactly. Read and delete take only the library and table names (2);
	 * update adds the update values (3); increment update adds the increment values (4); insert
	 * update adds the insert values (5).
	 */
	public static final int METHOD_READ_INPUTS = 2;
	public static final int METHOD_READ_OUTPUTS = 1;

	public static final int METHOD_UPDATE_INPUTS = 3;
	public static final int METHOD_UPDATE_OUTPUTS = 1;

	public static final int METHOD_INSERT_INPUTS = 3;
	/**
	 * Insert has no output parameter, so it reports no row count.
	 */
	public static final int METHOD_INSERT_OUTPUTS = 0;

	public static final int METHOD_DELETE_INPUTS = 2;
	public static final int METHOD_DELETE_OUTPUTS = 1;

	public static final int METHOD_INCREMENT_UPDATE_INPUTS = 4;
	public static final int METHOD_INCREMENT_UPDATE_OUTPUTS = 1;

	public static final int METHOD_INSERT_UPDATE_INPUTS = 5;
	public static final int METHOD_INSERT_UPDATE_OUTPUTS = 1;

	public static final String METHOD_READ = "SCReadTable";
	public static final String METHOD_UPDATE = "SCUpdateTable";
	public static final String METHOD_INSERT = "SCInsertIntoTable";
	public static final String METHOD_DELETE = "DeleteFromTable";
	public static final String METHOD_INCREMENT_UPDATE = "IncrementUpdateTable";
	public static final String METHOD_INSERT_UPDATE = "InsertUpdateTable";

	public static final String PARAM_LIB_NAME = "G_IO_libraryName";
	public static final String PARAM_TABLE_NAME = "G_IO_tableName";

	public static final String PARAM_UPDATE_VALUES = "G_IO_Update_Values";
	public static final String PARAM_INSERT_VALUES = "G_IO_Insert_Values";

	public static final String PARAM_ROWS_UPDATED = "G_IO_Rows_Updated";
	public static final String PARAM_ROWS_DELETED = "G_IO_Rows_Deleted";

	public static final String PARAM_INCREMENT_VALUES = "G_IO_Increment_Values";
	public static final String PARAM_RESULT_TABLE = "G_IO_Result_Table";

	public static final String PROPERTY_WHERE_CLAUSE = "G_IO_Where_Clause";

	/**
	 * Constructor
	 *
	 * @param activityDefinition metadata describing the activity
	 */
	public GeneralIOExec(final ActivityDefinition activityDefinition) {
		super(activityDefinition);
	}

	/**  @return true */
	@Override
	public boolean usesProperties() {
		// Needed because getWhereClause reads the where clause from properties.
		return true;
	}

	/**
	 * Direct to the correct method for whatever operation is desired based on methodName and execute
	 *
	 * @param context execution context
	 * @throws RTDMException if the methodName is invalid
	 */
	@Override
	public void execute(final ActivityExecutionContext context) throws RTDMException {
		try {
			// Method names are compared case-sensitively. A null name throws NullPointerException,
			// which the generic catch below wraps.
			if (context.getActivityMethodName().equals(METHOD_READ)) {
				// SELECT
				select(context);
			} else if (context.getActivityMethodName().equals(METHOD_UPDATE)) {
				// UPDATE
				writeUpdate(context);
			} else if (context.getActivityMethodName().equals(METHOD_INSERT)) {
				// INSERT
				writeInsert(context);
			} else if (context.getActivityMethodName().equals(METHOD_DELETE)) {
				// DELETE
				writeDelete(context);
			} else if (context.getActivityMethodName().equals(METHOD_INCREMENT_UPDATE)) {
				// INCREMENT UPDATE
				writeIncrementUpdate(context);
			} else if (context.getActivityMethodName().equals(METHOD_INSERT_UPDATE)) {
				// INSERT UPDATE
				writeInsertUpdate(context);
			} else {
				throw new RTDMException("Invalid method name");
			}

		} catch (RTDMException ae) {
			// An RTDMException is rethrown as is, with the context text added, so its original
			// message is kept.
			ae.addContext(context.toString());
			throw ae;
		} catch (Exception e) {
			// Any other exception is wrapped so that callers only see RTDMException.
			throw new RTDMException(e, context.toString());
		}
	}

	/**
	 * Get the default connection resource name.
	 *
	 * @return the default connection resource name.
	 */
	private String getDefaultConnectionResourceName() {
		List<ActivityResourceRequirementType> resourceRequirements = getMetadata().getActivityResourceRequirements();
		// At most one resource requirement is accepted; its name picks the system resource.
		if (resourceRequirements.size() > 1) {
			throw new RTDMException("Invalid number of resource requirements (" + resourceRequirements.size() + ")");
		}
		if (resourceRequirements.isEmpty()) {
			return null;
		}
		String resourceRequirementName = resourceRequirements.get(0).getName();
		// there's only one resource requirement
		for (ActivityResourceRequirementToSystemResourceMapType curMapping : getMetadata().getActivityResourceRequirementToSystemResourceMappings()) {
			// Matching is by suffix, and the first matching mapping wins. Null is returned if none
			// match, which LibAndResourceNames accepts only when a library name is supplied.
			if (curMapping.getActivityResourceRequirementName().endsWith(resourceRequirementName)) {
				return curMapping.getSystemResourceName();
			}
		}
		return null;
	}

	/**
	 * Test to ensure we have an expected number of inputs supplied
	 *
	 * @param context  execution context
	 * @param exp count/number of expected inputs
	 * @throws RTDMException if the number of inputs is not correct
	 */
	private void verifyNumberOfInputs(final ActivityExecutionContext context, final int exp) {
		final int rcvd = context.getInputParameters().size();
		// Counts must match exactly; extra parameters are rejected just like missing ones.
		if (rcvd != exp) {
			throw new RTDMException("Wrong number of input parameters supplied. Required " + exp + ". Received " + rcvd + ".");
		}
	}

	/**
	 * Test to ensure we have an expected number of outputs supplied
	 *
	 * @param context  execution context
	 * @param exp count/number of expected outputs
	 * @throws RTDMException if the number of outputs is not correct
	 */
	private void verifyNumberOfOutputs(final ActivityExecutionContext context, final int exp) {

		final int rcvd = context.getOutputParameters().size();
		if (rcvd != exp) {
			throw new RTDMException("Wrong number of output parameters supplied. Required " + exp + ". Received " + rcvd + ".");
		}
	}

	/** POJO to hold the lib and resource names together as a unit */
	private class LibAndResourceNames {
		public final String _libName;
		public final String _defaultConnectionResourceName;

		/**
		 * Constructor
		 *
		 * @param context  execution context
		 * @throws RTDMException if both the libName and the default ConnectionResourceName are null
		 */
		public LibAndResourceNames(final ActivityExecutionContext context) {
			_defaultConnectionResourceName = getDefaultConnectionResourceName();
			_libName = getLibName(context);

			// At least one of the library name and the default connection resource must be
			// non-null; both are passed on to the TableAccessManager.
			if ((null == _libName) && (null == _defaultConnectionResourceName)) {
				throw new RTDMException("When parameter "
						+ GeneralIOExec.PARAM_LIB_NAME
						+ " is null, the default Connection Resource name may not also be null.");
			}
		}
	}

	/**
	 * SELECT Table data Implementation
	 *
	 * @param context  execution context
	 */
	private void select(final ActivityExecutionContext context) {
		verifyNumberOfInputs(context, METHOD_READ_INPUTS);
		verifyNumberOfOutputs(context, METHOD_READ_OUTPUTS);

		final LibAndResourceNames libAndResourceNames = new LibAndResourceNames(context);
		final String tableName = getTableName(context);
		final String whereClause = getWhereClause(context);

		// The result table parameter's current value is the definition for the select, and it is
		// then replaced by the returned table.
		Variable resultTableVar = context.getOutputParameters().getReference(PARAM_RESULT_TABLE);
		RTDMTable resultTableDefinition = (RTDMTable)resultTableVar.getValue();

		TableAccessManager tableAccessManager = context.getTableCacheManager();

		RTDMTable replyTable = tableAccessManager.select(context,
				libAndResourceNames._defaultConnectionResourceName,
				libAndResourceNames._libName,
				tableName,
				resultTableDefinition,
				whereClause);

		resultTableVar.setValue(replyTable);
	}

	/**
	 * UPDATE Table (constants only, no mapping of values) Implementation
	 *
	 * @param context  execution context
	 */
	private void writeUpdate(final ActivityExecutionContext context) {
		verifyNumberOfInputs(context, METHOD_UPDATE_INPUTS);
		verifyNumberOfOutputs(context, METHOD_UPDATE_OUTPUTS);

		LibAndResourceNames libAndResourceNames = new LibAndResourceNames(context);
		String tableName = getTableName(context);
		String whereClause = getWhereClause(context);

		ConstVariableInterface curInput = context.getInputParameters().getConstReference(PARAM_UPDATE_VALUES);
		RTDMTable valueTable = (RTDMTable) curInput.getValue();
		// The update values must be exactly one row; each column supplies one value.
		if (valueTable.rowCount() != 1) {
			throw new RTDMException("Input value table must have 1 and only 1 row.");
		}

		Variable varRowsUpdated = context.getOutputParameters().getReference(PARAM_ROWS_UPDATED);

		TableAccessManager tableAccessManager = context.getTableCacheManager();

		int nRowsUpdated = tableAccessManager.update(context,
				libAndResourceNames._defaultConnectionResourceName,
				libAndResourceNames._libName,
				tableName,
				valueTable,
				null, // no increment table
				whereClause);

		// Counts are returned as int and stored as Long in the output parameter.
		varRowsUpdated.setValue(new Long(nRowsUpdated));
	}
	/**
	 * Update Table with insert input Implementation
	 *
	 * @param context  execution context
	 */
	private void writeInsertUpdate(final ActivityExecutionContext context) {
		verifyNumberOfInputs(context, METHOD_INSERT_UPDATE_INPUTS);
		verifyNumberOfOutputs(context, METHOD_INSERT_UPDATE_OUTPUTS);

		LibAndResourceNames libAndResourceNames = new LibAndResourceNames(context);
		String tableName = getTableName(context);
		String whereClause = getWhereClause(context);

		RTDMTable updateTable = null;
		ConstVariableInterface curInput = context.getInputParameters().getConstReference(PARAM_UPDATE_VALUES);
		if (null != curInput) {
			updateTable = (RTDMTable) curInput.getValue();
			// Each of the three value tables is optional, but any that is supplied must have
			// exactly one row.
			if (updateTable.rowCount() != 1) {
				throw new RTDMException("Input value table must have 1 and only 1 row.");
			}
		}

		RTDMTable incrementTable = null;
		curInput = context.getInputParameters().getConstReference(PARAM_INCREMENT_VALUES);
		if (null != curInput) {
			incrementTable = (RTDMTable) curInput.getValue();
			if (incrementTable.rowCount() != 1) {
				throw new RTDMException("Input value table must have 1 and only 1 row.");
			}
		}

		RTDMTable insertTable = null;
		curInput = context.getInputParameters().getConstReference(PARAM_INSERT_VALUES);
		if (null != curInput) {
			insertTable = (RTDMTable) curInput.getValue();
			if (insertTable.rowCount() != 1) {
				throw new RTDMException("Input value table must have 1 and only 1 row.");
			}
		}

		TableAccessManager tableAccessManager = context.getTableCacheManager();

		Variable varRowsUpdated = context.getOutputParameters().getReference(PARAM_ROWS_UPDATED);
		// Preset to 0 so the output holds 0 if both the insert and the fallback update throw.
		varRowsUpdated.setValue(new java.lang.Long(0));
		int nRowsUpdated;

		// Always try insert first
		try {
			// create a list of columns from the updateTable and the Insert Table
			HashSet<String> columnNames = new HashSet<String>();
			// The insert row merges columns in precedence order: insert values, then update
			// values, then increment values, skipping names already present. For example, insert
			// {id,a}, update {a,b} and increment {b,c} give id and a from insert, b from update
			// and c from increment. Increment values are inserted as plain values.
			RTDMTable insert;
			if (null != insertTable) {
				// The insert table should be the first table
				insert = new RTDMTable(insertTable);
				for (RTDMTable.Column col : insertTable.getColumns()) {
					columnNames.add(col.getName());
				}
			} else {
				// if there is no insert table - start from an empty table
				insert = new RTDMTable();
			}

			if (null != updateTable) {
				// add the new columns to the insert table
				for (RTDMTable.Column col : updateTable.getColumns()) {
					String name = col.getName();
					if (!columnNames.contains(name)) {
						columnNames.add(name);
						insert.columnAdd(name, col.getType(), updateTable.columnDataGet(name));
					}
				}
			}

			if (null != incrementTable) {
				//add the new columns to the insert table
				for (RTDMTable.Column col : incrementTable.getColumns()) {
					String name = col.getName();
					if (!columnNames.contains(name)) {
						columnNames.add(name);
						insert.columnAdd(name, col.getType(), incrementTable.columnDataGet(name));
					}
				}
			}
			// try to insert a row
			tableAccessManager.insert(context,
					libAndResourceNames._defaultConnectionResourceName,
					libAndResourceNames._libName,
					tableName,
					insert);
			// if no exception is thrown then report zero rows updated.
			varRowsUpdated.setValue(new java.lang.Long(0));

		} catch (Exception e) {
			// an exception was thrown - assume it is a primary key violation (duplicate insert)
			// try the update now
			// update table + increment table
			nRowsUpdated = tableAccessManager.update(context,
					libAndResourceNames._defaultConnectionResourceName,
					libAndResourceNames._libName,
					tableName,
					updateTable,
					incrementTable,
					whereClause);

			// This is the only place the insert-update path reports a nonzero count.
			varRowsUpdated.setValue(new java.lang.Long(nRowsUpdated));
		}

	}

	/**
	 * Update Table with Increments Implementation
	 *
	 * @param context  execution context
	 */
	private void writeIncrementUpdate(final ActivityExecutionContext context) {
		verifyNumberOfInputs(context, METHOD_INCREMENT_UPDATE_INPUTS);
		verifyNumberOfOutputs(context, METHOD_INCREMENT_UPDATE_OUTPUTS);

		LibAndResourceNames libAndResourceNames = new LibAndResourceNames(context);
		String tableName = getTableName(context);
		String whereClause = getWhereClause(context);

		RTDMTable updateTable = null;
		ConstVariableInterface curInput = context.getInputParameters().getConstReference(PARAM_UPDATE_VALUES);
		if (null != curInput) {
			updateTable = (RTDMTable) curInput.getValue();
			if (updateTable.rowCount() != 1) {
				throw new RTDMException("Input value table must have 1 and only 1 row.");
			}
		}

		RTDMTable incrementTable = null;
		curInput = context.getInputParameters().getConstReference(PARAM_INCREMENT_VALUES);
		if (null != curInput) {
			incrementTable = (RTDMTable) curInput.getValue();
			if (incrementTable.rowCount() != 1) {
				throw new RTDMException("Input value table must have 1 and only 1 row.");
			}
		}

		Variable varRowsUpdated = context.getOutputParameters().getReference(PARAM_ROWS_UPDATED);

		TableAccessManager tableAccessManager = context.getTableCacheManager();

		// Either table may be null. A supplied increment table is passed separately from the plain
		// update values.
		int nRowsUpdated = tableAccessManager.update(context,
				libAndResourceNames._defaultConnectionResourceName,
				libAndResourceNames._libName,
				tableName,
				updateTable,
				incrementTable,
				whereClause);

		varRowsUpdated.setValue(new java.lang.Long(nRowsUpdated));
	}

	/**
	 * INSERT INTO Table Implementation
	 *
	 * @param context  execution context
	 */
	private void writeInsert(final ActivityExecutionContext context) {
		verifyNumberOfInputs(context, METHOD_INSERT_INPUTS);
		verifyNumberOfOutputs(context, METHOD_INSERT_OUTPUTS);

		LibAndResourceNames libAndResourceNames = new LibAndResourceNames(context);
		String tableName = getTableName(context);

		ConstVariableInterface curInput = context.getInputParameters().getConstReference(PARAM_INSERT_VALUES);

		// Unlike the other methods, the row count of the insert values is not checked here.
		RTDMTable valueTable = (RTDMTable)curInput.getValue();

		TableAccessManager tableAccessManager = context.getTableCacheManager();
		tableAccessManager.insert(context,
				libAndResourceNames._defaultConnectionResourceName,
				libAndResourceNames._libName,
				tableName,
				valueTable);
	}

	/**
	 * DELETE Table Implementation
	 *
	 * @param context  execution context
	 */
	private void writeDelete(final ActivityExecutionContext context) {
		verifyNumberOfInputs(context, METHOD_DELETE_INPUTS);
		verifyNumberOfOutputs(context, METHOD_DELETE_OUTPUTS);

		LibAndResourceNames libAndResourceNames = new LibAndResourceNames(context);
		String tableName = getTableName(context);
		String whereClause = getWhereClause(context);

		Variable varRowsDeleted = context.getOutputParameters().getReference(PARAM_ROWS_DELETED);

		TableAccessManager tableAccessManager = context.getTableCacheManager();

		// The full input parameter set is passed along with the where clause.
		int nRowsDeleted = tableAccessManager.delete(context,
				libAndResourceNames._defaultConnectionResourceName,
				libAndResourceNames._libName,
				tableName,
				whereClause,
				context.getInputParameters());

		varRowsDeleted.setValue(new java.lang.Long(nRowsDeleted));
	}

	/**
	 * Get the whereClause for the query method.
	 *
	 * @param context  execution context
	 * @return the whereClause value
	 */
	private String getWhereClause(final ActivityExecutionContext context) {
		// The where clause comes from the parent context's properties, not from the input
		// parameters, which is why usesProperties returns true.
		List<PropertyType> properties = context.getParentContext().getProperties();
		String whereClause = Utilities.findOptionalPropertyValue(PROPERTY_WHERE_CLAUSE, properties);
		// A blank or all-whitespace where clause is treated the same as an unset property.
		if ((null != whereClause) && (0 == whereClause.trim().length())) {
			whereClause = null;
		}
		return whereClause;
	}

	/**
	 * Get the library name.
	 *
	 * @param context  execution context
	 * @return the library name
	 */
	private String getLibName(final ActivityExecutionContext context) {
		ConstVariableInterface curInput = context.getInputParameters().getConstReference(PARAM_LIB_NAME);
		// The value may be null; LibAndResourceNames then requires a default connection resource.
		return (String)curInput.getValue();
	}

	/**
	 * Get the table name
	 *
	 * @param context  execution context
	 * @return the table name
	 */
	private String getTableName(final ActivityExecutionContext context) {
		 ConstVariableInterface curInput = context.getInputParameters().getConstReference(PARAM_TABLE_NAME);
		return (String) curInput.getValue();
	}
}
