package com.ralnoro.rtdm.implementation.activity.sasactivity;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.ResourceHandle;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.util.SASDateTime;
import com.ralnoro.rtdm.implementation.RTDMObjectFactory;
import com.ralnoro.rtdm.implementation.RTDMToSQLTypeMapping;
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
import java.util.Random;

import org.apache.log4j.Logger;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.OBJECT_NOT_EXIST;

public class DS2Activity extends ExecutableActivity {
    private static final long serialVersionUID = 8957237024168352704L;
    
    private static final Logger _logger = Logger.getLogger(DS2Activity.class);

    // the resource requirement name for the JDBC connection - must match requirement names
    // in the resource mapping configuration
    public static String RESOURCE_REQUIREMENT_NAME = "connectionResource"; //$NON-NLS-1$

    public static final String NATIVE_DS2_PACKAGE_NAME="NativeDS2PackageName"; //$NON-NLS-1$

    
    /**
     * A map that provides the SQL statement for each of the DS2 package's methods.
     * The SQL will look something like:
     * {call package.method(?,?)}
     */
    protected final Map<String, String> _sql = new HashMap<>();
    
    // Map of the executable methods indexed by the method name
    private Map<String, ActivityMethodDefinitionType> _methods = new HashMap<>();
    
    public DS2Activity(ActivityDefinition metadata){
        super(metadata);
        // Both maps are filled from the method definitions, keyed by method name; a repeated name
        // keeps the last definition.
        init_methods(metadata);
        init_sql(metadata);
    }
    
    /**
     * Load the executable methods for the object based on the activities method definitions
     * @param metadata
     */
    protected void init_methods(ActivityDefinition metadata){
        for(ActivityMethodDefinitionType method : metadata.getMethods()){
            _methods.put(method.getName(), method);
        }
    }
    
    /**
     * Generate SQL for each of the DS2 package's methods.
     * The SQL will look something like:
     * {call package.method(?,?)}
     * @param metadata  Activity metadata. 
     */
    protected void init_sql(ActivityDefinition metadata){
    	final String actvName = metadata.getName();
    	for(ActivityMethodDefinitionType method : metadata.getMethods()){
    		int ins=0;
    		int outs=0;

    		if(method.isSetInputParameters()) {
    			ins = method.getInputParameters().size();
    		}
    		if(method.isSetOutputParameters()) {
    			outs = method.getOutputParameters().size();
    		}
    		// Inputs take the first placeholders and outputs follow. With 2 inputs and 1 output on
    		// activity A, method m gives "{call A.m(?,?,?)}".
    		_sql.put(method.getName(), "{call " + actvName + "." + method.getName() + hooks(ins+outs) + "}");
    	}
    }

    /**
     * Create PreparedStatements for the input SQL.
     * @param rtdmObjectFactory  The RTDM object factory used to acquire the connection resource.
     * @param methodName  The name of the external DS2 package method.
     * @param numConnections The is the number of database connections to be used.
     */
    public void primeStatementPool(RTDMObjectFactory rtdmObjectFactory, String methodName, int numConnections){
    	JDBCConnectionHandle connHandle = getConnectionHandle(rtdmObjectFactory);
    	List<JDBCConnectionPool.PoolData> resourceList = connHandle.getConnectionPools();
    
    	for (JDBCConnectionPool.PoolData connection_pool : resourceList){
    		// get max number of connections and trim if needed
    		int poolConnections = numConnections;
    		if(poolConnections > connection_pool.getConnectionPool().getMaxActive()){
    			// Trim so the loop never asks for more connections than the pool allows active at
    			// once. The trimmed count applies to this pool only.
    			poolConnections = connection_pool.getConnectionPool().getMaxActive();
    		}
    		try {
    			List<Connection> connList = new ArrayList<Connection>(poolConnections);
        		try {
	    			for ( int i=0; i < poolConnections; i++) {
	    				Connection conn = connection_pool.getDataSource().getConnection();
	    				
	    				try {
	    					long startP = System.nanoTime();
	    					String sql = _sql.get(methodName);
	    					if ( sql == null) {
	    						continue; // skip this one...
	    					}
	    					CallableStatement cs = conn.prepareCall(sql);
	    					long stopP = System.nanoTime();
	    					if (_logger.isTraceEnabled()) {
	    						_logger.trace("Activity: " + this.getName() + " Preparing SQL: " + sql + " took " + (stopP - startP) + " nanos");
	    					}
	    					cs.close();
	    				} finally {
             				// Every connection is held until the loop ends, so the pool has to
             				// hand out poolConnections distinct connections rather than the same
             				// one each time. This runs even when the method has no SQL, so that
             				// connection is still closed.
             				connList.add(conn); // return 'conn'to list of connections. We don't attempt to close it here.
	    				}
	    			}
        		} finally {
        			// here close all connections
        			for (Connection conn : connList) {
        				// A failed close is only logged so the remaining connections still get
        				// closed.
        				try {conn.close();} catch (SQLException e) {_logger.warn("Error closing connection", e);}
        			}
        		}
    		} catch (SQLException e) {
    			_logger.warn("Could not prime JDBC Statements for DS2 Activity " + this.getName() + " method: " + methodName);
    		}
    	}
    }
    
    @Override
    public void execute(ActivityExecutionContext context) throws RTDMException {
    	JDBCConnectionHandle connHandle = getConnectionHandle(context);
    	CallableStatement cs = null;
    	
    	// Indexed by method name; the same name selects the SQL string in _sql.
    	ActivityMethodDefinitionType methodDef = _methods.get(context.getActivityMethodName());

    	// Get connection from the pool.
        boolean retry = true;
        List<JDBCConnectionPool.PoolData> resourceList = connHandle.getConnectionPools();
        int resource_index = 0;
        if (resourceList.size() > 0){
			// Start at a random pool so concurrent calls spread across the servers instead of
			// always hitting the first one; later attempts walk the list round-robin from here.
			resource_index = new Random().nextInt(resourceList.size()); // change start point for each new connection
        }
        int start_resource_index = resource_index;
        
        JDBCConnectionPool.PoolData connection_pool = null;
        Exception ex = null;
        while (retry) {
        	// pick the pool for this attempt
       		connection_pool = resourceList.get(resource_index);
       		
        	try {
        		Connection conn = null; 
        		try {
        			conn = connection_pool.getDataSource().getConnection();
		
        			long startP = System.nanoTime();
        			cs = conn.prepareCall(_sql.get(context.getActivityMethodName()));
        			long stopP = System.nanoTime();
        		
        			handle_input(cs, context, methodDef);
					  
					long startE = System.nanoTime();
					cs.execute();
					long stopE = System.nanoTime();

        			if (_logger.isTraceEnabled()) {
        				_logger.trace("Times(nanos)[Prepare: " + (stopP - startP) + " Execute: " + (stopE - startE) + " SQL: " + _sql.get(context.getActivityMethodName()) + "]");
        			}
        			// Cleared once the call has executed but before outputs are read, so a failure
        			// while decoding outputs propagates instead of rerunning the call on another
        			// pool.
        			retry = false;
        			handle_output(cs, context, methodDef);
        		} finally {
        			// Close failures are swallowed here; otherwise they would reach the
        			// SQLException handler below and could rerun a call that already succeeded.
        			if (cs != null) { try {cs.close();} catch (SQLException e) {}}
        			if (conn != null) { try {conn.close();} catch (SQLException e) {}}
        		}
		    } catch (SQLException e) {
		    	ex = e;
			} catch (COMM_FAILURE e) {
		    	ex = e;
		    } catch (OBJECT_NOT_EXIST e) {
		    	ex = e;
		    } catch (IllegalStateException e){
		    	// an IllegalStateException with "Pool not open" means the pool is not opened
		    	if (!e.getMessage().contains("Pool not open")) { //$NON-NLS-1$
		    		throw e;
		    	}
		    	// Pool is not open so get a new list.
		    	List<JDBCConnectionPool.PoolData> latestList = connHandle.getConnectionPools();
		    	if (latestList.equals(resourceList)) {
		    		// An unchanged list counts this as a failed attempt, and the round ends as below.
		    		resource_index = (resource_index + 1) % resourceList.size();
		    		if (resource_index == start_resource_index) {
		    			throw new RTDMException(e);
		    		}
		    	} else {
		    		resourceList = latestList;
		    		// A closed pool does not set ex; the refreshed list gets a new random start,
		    		// and the rotation limit restarts from it.
		    		resource_index = new Random().nextInt(resourceList.size()); // change start point for each new connection
		    		start_resource_index = resource_index;
		    	}
		    }
		    if (ex != null) {
		    	// Reset the connection pool if it was not a syntax error
		    	if (ex instanceof SQLException) {
		    		SQLException e = (SQLException)ex; 
		    		// SQLState 42000 is the standard syntax-error class; the statement is at fault
		    		// rather than the server, so the pool is left as is. Any other SQL failure
		    		// resets it.
		    		if ( ! "42000".equals(e.getSQLState())) { //$NON-NLS-1$
		    			connHandle.resetConnectionPool(connection_pool) ;
		    		}
		    	} else {
		    		connHandle.resetConnectionPool(connection_pool) ;
		    	}
		    	// set up to retry
		    	resource_index = (resource_index + 1) % resourceList.size();
		    	if (resource_index != start_resource_index) {
		    		if (context.getLogger().isDebugEnabled()){
		        		// log the message
		        		context.getLogger().warn("Warning executing Activity " + getName() + " using JDBC Connection resource " + connHandle.getResourceName() + " using Server URL " + connection_pool.getServerURL() + " trying " + resourceList.get(resource_index).getServerURL(), ex);
		        	} else {
		        		// log the message
		        		context.getLogger().warn("Warning executing Activity " + getName() + " using JDBC Connection resource " + connHandle.getResourceName() + " using Server URL " + connection_pool.getServerURL() + " trying " + resourceList.get(resource_index).getServerURL());
		        	}
		        	// ex lives outside the loop, so it must be cleared here; a stale value would
		        	// reset a pool and rotate again even after a later attempt succeeds.
		        	ex = null; // clear the exception and loop
		    	} else {
		    		// end of the resource loop and none of the resources worked, so give up.
		    		throw new RTDMException(ex);
		    	}
		    }
		}
    }

	
	private JDBCConnectionHandle getConnectionHandle(RTDMObjectFactory rtdmObjectFactory) throws RTDMException {
		  // Resolves the "connectionResource" requirement through this activity's resource
		  // mappings.
		  ResourceHandle rh = rtdmObjectFactory.resourceAcquireViaMapping(
		          RESOURCE_REQUIREMENT_NAME, getMetadata().getActivityResourceRequirementToSystemResourceMappings());
		      if (null == rh) {
		          throw new RDMAssertionException("Resource mapped to " + RESOURCE_REQUIREMENT_NAME + " not found in activity " + this.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		      }
		      // Only a JDBC connection handle can supply the pools used here; any other resource
		      // type is rejected.
		      if ( ! (rh instanceof JDBCConnectionHandle)) {
		          throw new RDMAssertionException("Resource requirement " + RESOURCE_REQUIREMENT_NAME + " is not mapped to JDBCConnectionResource in activity "  + this.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		      }

		      JDBCConnectionHandle connHandle = (JDBCConnectionHandle)rh;
		      return connHandle;
	}
	
	  /**
	   * Get the connection handle from the context or throw an RDMAssertionException
	   * 
	   * @param context
	   * @return
	   */
	  protected JDBCConnectionHandle getConnectionHandle(ActivityExecutionContext context) throws RTDMException {

	    // Fails early on a null context rather than when the factory is looked up.
	    if (null == context) { throw new RDMAssertionException("Null context passed to activity " + getName()); }
	    return getConnectionHandle(context.getRTDMObjectFactory());
	  }
	
	  protected void handle_input(CallableStatement cs, ActivityExecutionContext context, ActivityMethodDefinitionType methodDef) {
		  setInputVariables(cs, context.getInputParameters(), methodDef.getInputParameters());
		  // Outputs are registered right after inputs are bound and before execute; their indexes
		  // start after the last input.
		  registerOutputVariables(methodDef.getInputParameters().size(), cs, methodDef.getOutputParameters());
	  }

	  protected void handle_output(CallableStatement cs, ActivityExecutionContext context, ActivityMethodDefinitionType methodDef) {
		  getOutputValues(methodDef.getInputParameters().size(), cs, context.getOutputParameters(), methodDef.getOutputParameters());
	  }
	
	  /**
	   * Builds the placeholder list for nParms parameters: hooks(3) is "(?,?,?)"; zero or a
	   * negative count gives "()".
	   */
	  protected String hooks(int nParms) {
		  if ( nParms <= 0 ) {
			  return "()"; //$NON-NLS-1$
		  }
		  String result = new String("(?"); //$NON-NLS-1$
		  for (int i=1; i<nParms; i++)
			  result += ",?"; //$NON-NLS-1$
		  return result.concat(")"); //$NON-NLS-1$
	  }

	/**
	 * This function will take the parameters that were passed to an external
	 * call and return the output values into the output variables.
	 * 
	 * @param cs
	 *            The Callable Statement used to execute the call.
	 * @param list
	 *            The output variable list to be populated.
	 * @param output_order The order in the statement of the defined output parameters 
	 * 
	 * @throws RTDMException
	 */
	public static void getOutputValues(int nInputs, CallableStatement cs, VariableList list, List <ParameterDefinitionType> output_order) throws RTDMException {
		// Outputs follow the inputs in the call, so with 2 inputs the first output is index 3.
		int parmIndex = nInputs + 1;
		
		// get the parameters in the order they were defined
		for (ParameterDefinitionType param_def : output_order) {
			// get parameter from context
			Variable param = list.findReference(param_def.getName());
			
		    try {
	    		if (param == null) { // no matching parameter in the context for this callable statement parm name.
	    			// Advance anyway so the following outputs stay aligned with their
	    			// placeholders.
	    			parmIndex++;
	    			continue;
	    		}
	    		DataTypes dataType = param.getType();
	    		Object result = cs.getObject(parmIndex++);
	    		// A null result skips all type conversion below.
	    		if ( result == null)  // For DS2 null object it is fine to just set the value to null as there is nothing to translate. 
	    		{
	    			param.setValueFromTypedObject(null);
	    			continue;
	    		}

	    		// Arrays and tables come back as encoded strings and are decoded into values.
	    		if (param.isArray()) {
		    		param.setValueFromTypedObject(DS2ObjectEncoding.decodeArrayStr((String)result));
	    		} else if (dataType == DataTypes.TABLE) {
		    		param.setValueFromTypedObject(DS2ObjectEncoding.decodeTableStr((String)result));
	    		} else if (dataType == DataTypes.BOOLEAN) {
	    			// a boolean comes back either as a Long or as an Integer
	    			if (result instanceof Long) {
	    				// Zero maps to FALSE; any other value maps to TRUE.
	    				if ( ((Long)result).longValue() == 0) {
	    	    			param.setValueFromTypedObject(Boolean.FALSE);
	    				} else {
	    	    			param.setValueFromTypedObject(Boolean.TRUE);
	    				}
	    			} else if ( ((Integer)result).intValue() == 0) {
						param.setValueFromTypedObject(Boolean.FALSE);
					} else {
						param.setValueFromTypedObject(Boolean.TRUE);
					}
	    		} else if ( dataType == DataTypes.DATETIME) {
	    			// DATETIME comes back as a SAS time in a Double and is converted to a calendar
	    			// time.
	    			param.setValueFromTypedObject(SASDateTime.convertSASTimeToCalendarTime((Double)result));
	    		} else {
    				param.setValueFromTypedObject(result);
	    		}
			} catch (SQLException e) {
				throw new RTDMException(e.getMessage());
			}
		}
	}

	/**
	 * This function will take a parameter list and set it as the input
	 * parameters of the callable statement, in the order given by the input definitions.
	 * 
	 * @param cs
	 *            The callable statement that the parameters are being set for.
	 * @param list
	 *            The VariableList that contains the parameter lists provided.
	 * @param input_order The order in the statement of the defined input parameters 
	 *  
	 * @throws RTDMException
	 */
	public static void setInputVariables(CallableStatement cs, VariableList list, List <ParameterDefinitionType> input_order) throws RTDMException {
		// Input placeholders start at 1 and follow the definition order, not the order of the
		// variable list.
		int parmIndex = 1;
		
		// get the parameters in the order they were defined
		for (ParameterDefinitionType param_def : input_order) {
			// get parameter from context
			Variable param = list.findReference(param_def.getName());
			
			try {
	    		// Every defined input must still bind its placeholder, or the parameter positions
	    		// would shift.
	    		if (param == null) { // need to populate input with null for any empty mapped parameters
	    			// Arrays and tables are sent as an encoded empty value rather than SQL null.
	    			if (param_def.isArray()) {
	    				// create an empty array value so the call still gets this parameter
	    				param = new Variable(param_def.getName(), param_def.getType(), true, null);
	    				RTDMToSQLTypeMapping.setData(cs, DataTypes.STRING, DS2ObjectEncoding.encodeArrayStr(param), parmIndex++ , false);
	    			} else if (param_def.getType() == DataTypes.TABLE) {
	    				param = new Variable(param_def.getName(), DataTypes.TABLE, false, null);
	    				RTDMToSQLTypeMapping.setData(cs, DataTypes.STRING, DS2ObjectEncoding.encodeTableStr(param), parmIndex++ , false);
	    			} else {
		    			// Scalars bind a null typed by the parameter definition.
		    			RTDMToSQLTypeMapping.setData(cs, param_def.getType(), null, parmIndex++ , false);
	    			}
	    			continue;
	    		}	    		
	    		DataTypes dataType = param.getType();

	    		if (param.isArray()) {
	        		RTDMToSQLTypeMapping.setData(cs, DataTypes.STRING, DS2ObjectEncoding.encodeArrayStr(param), parmIndex++ , false);
	    		} else if (dataType == DataTypes.TABLE) {
	        		RTDMToSQLTypeMapping.setData(cs, DataTypes.STRING, DS2ObjectEncoding.encodeTableStr(param), parmIndex++ , false);
	    		} else {
	    			RTDMToSQLTypeMapping.setData(cs, dataType, param.getValue(), parmIndex++ , false);
	    		}
			} catch (SQLException e) {
				throw new RTDMException(e.getMessage());
			}
		}
	}

	/**
	 * This function will allow for the output variables to be registered on the callableStatement
	 * when created. For the given cs create the output variables registered by the descriptor
	 * 
	 * @param nInputs
	 *            The number of input parameters that precede the output parameters.
	 * @param cs
	 *            The callable statement that the parameters are being set for.
	 * @param output_order The order in the statement of the defined output parameters 
	 * 
	 * 
	 * @throws RTDMException
	 *	
	 */
	public static void registerOutputVariables(int nInputs, CallableStatement cs, List<ParameterDefinitionType> output_order) throws RTDMException {
		// Same numbering as getOutputValues; the two must agree, or outputs are read from the
		// wrong placeholders.
		int parmIndex = nInputs + 1;
		for (ParameterDefinitionType param_def : output_order) {
			try {
				// Arrays and tables are registered as STRING because they travel as encoded
				// strings.
				if (param_def.isArray() || param_def.getType() == DataTypes.TABLE) {
					RTDMToSQLTypeMapping.setData(cs, DataTypes.STRING, null, parmIndex++ , true);
				} else {
					RTDMToSQLTypeMapping.setData(cs, param_def.getType(), null, parmIndex++ , true);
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
