/*
 * Runs one method of a DS2 activity as a JDBC stored-procedure call. The constructor builds a call
 * string for each method, with the input placeholders first and the output placeholders after
 * them. execute looks up that string and binds inputs by position from 1. It registers outputs
 * from the input count plus one, runs the call and copies the results into the context's output
 * variables, with arrays and tables carried as encoded strings. Picking a connection and
 * recovering from failures is left to DS2JDBCConnectionResourceContext, and execute loops on it
 * until a call succeeds or an exception escapes.
 */
package com.ralnoro.rtdm.implementation.activity.sasactivity;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.analytics.ph.common.Utilities;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.analytics.ph.common.util.SASDateTime;
import com.ralnoro.rtdm.implementation.RTDMObjectFactory;
import com.ralnoro.rtdm.implementation.RTDMToSQLTypeMappings;
import com.ralnoro.rtdm.implementation.activity.ActivityExecutionContext;
import com.ralnoro.rtdm.implementation.activity.ExecutableActivity;
import com.ralnoro.rtdm.implementation.resource.JDBCConnectionHandle;
import com.ralnoro.rtdm.implementation.resource.JDBCConnectionPool;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.OBJECT_NOT_EXIST;

/**
 * 
 * Implementation for DS2 activities.
 * 
 */
public class DS2Activity extends ExecutableActivity
{ 
	private static final long serialVersionUID = 8957237024168352704L;

	private static final Logger _logger = Logger.getLogger(DS2Activity.class);

	public static String RESOURCE_REQUIREMENT_NAME= "connectionResource";

	public static final String DS2_NATIVE_PACKAGE_NAME = "NativeDS2PackageName";

	public static final String DS2_DATA_TYPE_NAME = "DS2DataType";
	/**
	 * Static so the static binding helpers below can share it.
	 */
	private static final RTDMToSQLTypeMappings mappings = new RTDMToSQLTypeMappings();

	/**
	 * Maps each method name to its call string; filled once by the constructor.
	 */
	protected final Map<String, String> _sql = new HashMap<>();
	private Map<String, ActivityMethodDefinitionType> _methods = new HashMap<>();

	public DS2Activity(ActivityDefinition metadata)
	{
		super(metadata);

		String ds2Code = metadata.getCode();
	
		if (null != ds2Code) {
			// When the definition carries DS2 code, it is regenerated from that code and replaces
			// the one given to super, so both maps below are built from the generated definition.
			metadata = SASActivityGenerator.generateActivity(metadata.getName(), ds2Code);
			setMetadata(metadata);
		}

		// Both maps are keyed by method name, so a repeated name keeps its last definition.
		init_methods(metadata);
		init_sql(metadata);
	}
	
	
	
	/**
	 * Returns the live map, so changes made through it change what execute runs.
	 */
	public Map<String, String> getSQLMap() {
		return _sql;
	}

	protected void init_methods(ActivityDefinition metadata) {
		for (ActivityMethodDefinitionType method : metadata.getMethods()) {
			_methods.put(method.getName(), method);
		}
	}

	protected void init_sql(ActivityDefinition metadata) {
		String activityName = metadata.getName();
		for (ActivityMethodDefinitionType method : metadata.getMethods() ) {
			String methodName = method.getName();
			// Example: activity Score, method run, an INT input and a FLOAT output whose
			// DS2DataType is DOUBLE give {call Score.run(CAST(? AS BIGINT), CAST(? AS DOUBLE))}.
			_sql.put(methodName, "{call " + activityName + "." + methodName
					+ getHooks(method.getInputParameters(),method.getOutputParameters()) + "}");
		}
	}

	/**
	 * Prepares the statement of the given method on up to numConnections connections
	 * of each connection pool.
	 * @param rtdmObjectFactory - RTDMObjectFactory
	 * @param methodName - method that needs to be prepared
	 * @param numConnections - number of connections.
	 */
	public void primeStatementPool(RTDMObjectFactory rtdmObjectFactory, String methodName, int numConnections) {
		 JDBCConnectionHandle connHandle = getConnectionHandle(rtdmObjectFactory);
		 List<JDBCConnectionPool.PoolData> resourceList = connHandle.getConnectionPools();
		 for (JDBCConnectionPool.PoolData connection_pool : resourceList) {
			 // Cap at the pool's maximum number of active connections.
			 int poolConnections = numConnections;
			 if (poolConnections > connection_pool.getConnectionPool().getMaxActive()) {
				 // The lowered count applies to this pool only.
				 poolConnections = connection_pool.getConnectionPool().getMaxActive();
			 }
			 
			 try {
				 // Each connection stays open until the loop ends, so each pass draws another
				 // connection instead of getting back the one just used.
				 List<Connection> connList = new ArrayList<>(poolConnections);
				 try {
					 for (int i=0; i < poolConnections; i++) {
						 Connection conn = connection_pool.getDataSource().getConnection();
						 try {
							 long startP = System.nanoTime();
							 String sql = _sql.get(methodName);  
							 // For an unknown method nothing is prepared, but the finally block
							 // still collects the connection so that it gets closed.
							 if (sql == null) continue; 
							 CallableStatement cs = conn.prepareCall(sql);
							 long stopP = System.nanoTime();

							 if(_logger.isTraceEnabled()) {
								 _logger.trace("Activity: " + getName() + " Preparing SQL: " + sql + " took " + (stopP-startP) + " nanos");
							 }

							 // The statement is closed at once, because preparing the SQL on this
							 // connection is the only goal.
							 cs.close();
						 } finally {
							 // In a finally block so that a connection whose prepare failed is
							 // still closed below.
							 connList.add(conn);
						 }
					 }
				 } finally {
					 for (Connection conn : connList)
					 {
						 try {
							 conn.close();
						 } catch (SQLException e) {
							 _logger.warn("Error closing connection", e);
						 }
					 }

				 }
			 } catch (SQLException e) {
				 // A failure ends work on this pool only, and the loop goes on to the next pool.
				 // The exception itself is not passed to the log.
				 _logger.warn("Could not prime JDBC Statements for DS2 Activity " + getName() + " method: " + methodName);
			 }	 
		 }
	}
	
	@Override 
	public void execute(ActivityExecutionContext context) throws RTDMException
	{
		long startE = 0;
		long stopE = 0;
		long startP = 0;
		long stopP = 0;

		JDBCConnectionHandle connHandle = getConnectionHandle(context);

		DS2JDBCConnectionResourceContext rContext = new DS2JDBCConnectionResourceContext(connHandle, _logger);

		CallableStatement cs = null;

		// Resolved once per call; a name with no entry yields null here and in the SQL lookup
		// below.
		ActivityMethodDefinitionType methodDef = _methods.get(context.getActivityMethodName());
		// Retries on the next connection pool until the statement runs or the resource context gives up.
		while (true) {
			try {
				// Each pass takes a connection from whichever pool the resource context currently
				// points at, so a retry uses a different pool.
				Connection conn = rContext.getConnection();
				String stmSQL = _sql.get(context.getActivityMethodName());
				if (_logger.isTraceEnabled()) {
					_logger.trace ("DS2Activity.execute() preparing statement using SQL " + stmSQL);
				}


				startP = System.nanoTime();
				cs = conn.prepareCall(stmSQL);
				stopP = System.nanoTime();

				// Inputs must be bound and outputs registered before execute, in the same order as
				// the placeholders in the call string.
				handle_input(cs, context, methodDef);
				startE = System.nanoTime();
				cs.execute();
				stopE = System.nanoTime();

				if (_logger.isTraceEnabled()) {
					_logger.trace ("DS2Activity.execute() times(nanos)[Prepare: " 
							+ (stopP-startP) + " Execute: " + (stopE-startE) + " SQL: " + stmSQL + "]");
				}

				handle_output(cs, context, methodDef);

				// Closes the statement and the connection on success; cs is set to null so the
				// finally block does not close the statement again.
				rContext.close(cs);
				cs = null;
			} catch (SQLException e) {
				// handleException either throws RTDMException, which ends the loop, or moves to
				// the next pool and returns, so continue retries there.
				rContext.handleException(cs, e);
				continue;
			} catch (COMM_FAILURE e) {
				rContext.handleException(cs, e);
				continue;
			} catch (OBJECT_NOT_EXIST e) {
				rContext.handleException(cs, e);
				continue;
			} catch (IllegalStateException e) {
				rContext.handleException(cs, e);
				continue;
			} finally {
				// Runs on every pass, including before each continue, so a failed attempt's
				// connection is released before the next one is taken.
				rContext.close(cs);
			}
			// Reached only when the statement has run without an exception.
			break;
		}
		
	}

	private JDBCConnectionHandle getConnectionHandle(RTDMObjectFactory rtdmObjectFactory) throws RTDMException
	{
		ResourceHandle rh = rtdmObjectFactory.resourceAcquireViaMapping(
				RESOURCE_REQUIREMENT_NAME, getMetadata().getActivityResourceRequirementToSystemResourceMappings());

		// A missing mapping and a mapping to a non-JDBC resource both end with
		// RDMAssertionException.
		if (rh == null) {
			throw new RDMAssertionException(
					"Resource mapped to " + RESOURCE_REQUIREMENT_NAME + " not found in activity " + getName());
		}
		if (! ( rh instanceof JDBCConnectionHandle)) {
			throw new RDMAssertionException(
					"Resource requirement " + RESOURCE_REQUIREMENT_NAME + " is not mapped to JDBCConnectionResource in activity " + getName());
		}
		return (JDBCConnectionHandle)rh;
	}


	protected JDBCConnectionHandle getConnectionHandle(ActivityExecutionContext context) throws RTDMException
	{
		if (context != null) {
			return getConnectionHandle(context.getRTDMObjectFactory());
		} else {
			throw new RDMAssertionException("Null context passed to activity " + getName());
		}

	}

	protected void handle_input(CallableStatement cs, ActivityExecutionContext context, ActivityMethodDefinitionType methodDef)
	{
		setInputVariables(cs, context.getInputParameters(), methodDef.getInputParameters());
		// Outputs start after the inputs: with 2 inputs, the first output is at position 3.
		registerOutputVariables(methodDef.getInputParameters().size(), cs, methodDef.getOutputParameters());
	}

	protected void handle_output(CallableStatement cs, ActivityExecutionContext context, ActivityMethodDefinitionType methodDef) 
	{
		getOutputValues(methodDef.getInputParameters().size(), cs, context.getOutputParameters(), methodDef.getOutputParameters());
	}

	private String getHooks(List<ParameterDefinitionType> inParams, List<ParameterDefinitionType> outParams)
	{
		StringBuilder result = new StringBuilder();

		result.append("(");

		boolean isFirst = true;

		// isFirst is passed through both lists so the comma is right when inputs are empty: no
		// inputs and one INT output give (CAST(? AS BIGINT)).
		isFirst = getHooks(result, inParams, isFirst);
		isFirst = getHooks(result, outParams, isFirst);

		result.append(")");

		return result.toString();
	}

	private boolean getHooks(StringBuilder result, List<ParameterDefinitionType> params, boolean isFirst)
	{
		for (ParameterDefinitionType paramDef : params){
			if (!isFirst) result.append(", ");
			result.append("CAST(? AS " + getDS2Type(paramDef) + ")");
			isFirst = false;
		}
		return isFirst;
	}

	private String getDS2Type(ParameterDefinitionType paramDef)
	{
		// if array, then varchar
		// float: - depends
		// datetime - double
		// boolean/int  -> bigint

		List<PropertyType> properties = paramDef.getProperties();
		// Read for every parameter, although only STRING and FLOAT use it.
		String ds2Type = Utilities.findRequiredPropertyValue(DS2_DATA_TYPE_NAME, properties);

		// Checked before the type, so an array of any element type is sent as VARCHAR encoded
		// text.
		if ( paramDef.isArray() ) {
			return "VARCHAR";
		} else {

			switch ( paramDef.getType()) {
			case TABLE:
				return "VARCHAR";
			case STRING:     
				// Only the exact names nvarchar and nchar, in any case, become VARCHAR; a value
				// such as varchar(20) is used unchanged.
				if (ds2Type.equalsIgnoreCase("nvarchar"))        
					return "VARCHAR";
				else if (ds2Type.equalsIgnoreCase("nchar"))
					return "VARCHAR";
				else
					return ds2Type;
			case DATETIME: 
				// Datetimes travel as DOUBLE; getOutputValues converts the returned Double from
				// SAS time.
				return "DOUBLE";
			case BOOLEAN: 
			case INT:
				return "BIGINT";
			case FLOAT:
				return ds2Type;
			default:
				throw new RDMAssertionException("Unexpected SASDS data type");
			}

		}
	}

	public static void getOutputValues(int nInputs, CallableStatement cs, VariableList list, List<ParameterDefinitionType> output_order) throws RTDMException
	{
		// Output positions follow the inputs, matching registerOutputVariables.
		int parmIndex = nInputs + 1;

		for (ParameterDefinitionType param_def : output_order) {
			Variable param = list.findReference(param_def.getName());

			try {
				// Is the parameter specified in the outputs? 
				if (param != null) {
					DataTypes dataType = param.getType(); 

					// The index advances only when a value is read; the else branch below advances
					// it for skipped outputs.
					Object result = cs.getObject(parmIndex++);

					if (result == null) {
						param.setValueFromTypedObject(null);
					} else if (param.isArray()) {
						param.setValueFromTypedObject(DS2ObjectEncoding.decodeArrayStr((String)result));
					} else if (dataType == DataTypes.TABLE) {
						param.setValueFromTypedObject(DS2ObjectEncoding.decodeTableStr((String)result));
					} else if (dataType == DataTypes.BOOLEAN) {
						// A BIGINT result may come back as Long or Integer; zero maps to FALSE and
						// any other value maps to TRUE.
						if (result instanceof Long) {
							if (((Long)result).longValue() == 0) {
								param.setValueFromTypedObject(Boolean.FALSE);
							} else {
								param.setValueFromTypedObject(Boolean.TRUE);
							}
						} else {
							if (((Integer)result).intValue() == 0) {

								param.setValueFromTypedObject(Boolean.FALSE);
							} else {
								param.setValueFromTypedObject(Boolean.TRUE);
							}
						}
					} else if (dataType == DataTypes.DATETIME) {
						param.setValueFromTypedObject(SASDateTime.convertSASTimeToCalendarTime((Double) result));
					} else {
						param.setValueFromTypedObject(result);
					}

				} else {
					// Skipping an output that is not in the list still uses up its position, so
					// later outputs stay aligned.
					parmIndex ++;
				}
			} catch (SQLException e) {
				// Only the message is kept; the SQLException is not chained as the cause.
				throw new RTDMException( e.getMessage());
			}
		}
	}


	/**
	 * Set the input values
	 * If a value doesn't exist for a parameter, set it to null
	 * (or an empty array or table).
	 * 
	 * @param cs
	 * @param list
	 * @param input_order
	 * @throws RTDMException
	 */
	public static void setInputVariables(CallableStatement cs, VariableList list, List<ParameterDefinitionType> input_order) throws RTDMException
	{
		int parmIndex = 1;
		for (ParameterDefinitionType param_def : input_order) {
			Variable param = list.findReference(param_def.getName());
			try {
				// A missing input is still bound, so every placeholder gets a value: empty arrays
				// and tables are encoded, and scalars are bound as typed null.
				if (param == null) {
					if (param_def.isArray()) {
						// default for array = empty
						param = new Variable(param_def.getName(), param_def.getType(), true, null);
						mappings.setData(cs, DataTypes.STRING, DS2ObjectEncoding.encodeArrayStr(param), parmIndex++ , false);
					} else if (param_def.getType() == DataTypes.TABLE) {
						// default for table = empty
						param = new Variable(param_def.getName(), DataTypes.TABLE, false, null);
						mappings.setData(cs, DataTypes.STRING, DS2ObjectEncoding.encodeTableStr( param), parmIndex++ , false);
					} else {
						mappings.setData(cs, param_def.getType(), null , parmIndex++ , false);
					}
				} else {
					// A variable that is present is bound with its own type, not the type in the
					// definition.
					DataTypes dataType = param.getType();
					if (param.isArray()) {
						mappings.setData(cs, DataTypes.STRING, DS2ObjectEncoding.encodeArrayStr(param), parmIndex++ , false);
					} else if (dataType == DataTypes.TABLE) {
						mappings.setData(cs, DataTypes.STRING, DS2ObjectEncoding.encodeTableStr(param), parmIndex++ , false);
					} else {
						mappings.setData(cs, dataType, param.getValue(), parmIndex++ , false);
					}
				}
			} catch (SQLException e) {
				throw new RTDMException(e.getMessage());
			}
		}
	}

	// Registers every output parameter of the method as an OUT parameter.
	public static void registerOutputVariables(int nInputs, CallableStatement cs, List<ParameterDefinitionType> output_order) throws RTDMException
	{
		int parmIndex = nInputs + 1;
		for (ParameterDefinitionType param_def : output_order) {
			try {
				// Arrays and tables come back as encoded strings, so they are registered as STRING
				// whatever their element type.
				if (param_def.isArray() || (param_def.getType() == DataTypes.TABLE) ) {
					mappings.setData(cs, DataTypes.STRING, null , parmIndex++ , true);
				} else {
					mappings.setData(cs, param_def.getType(), null , parmIndex++ , true);
				}
			} catch (SQLException e) {
				throw new RTDMException(e.getMessage());
			}
		}
	}
	
	public Map<String, ActivityMethodDefinitionType> getMethods() {
		return _methods;
	}

}
