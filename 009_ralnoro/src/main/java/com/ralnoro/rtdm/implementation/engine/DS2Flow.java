package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.rtdm.implementation.RTDMToSQLTypeMappings;
import com.ralnoro.rtdm.implementation.activity.sasactivity.DS2Activity;
import com.ralnoro.rtdm.implementation.activity.sasactivity.DS2ObjectEncoding;
import com.ralnoro.rtdm.implementation.resource.JDBCConnectionHandle;
import com.ralnoro.rtdm.implementation.resource.JDBCConnectionPool;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Random;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.OBJECT_NOT_EXIST;

/**
 * A Flow object used for executing a DS2 Event. Do not confuse this with a DS2 Activity, which
 * is meant to be used within a flow, not as a replacement for a flow. Similar to other 
 * implementations of {@link FlowExecutionInterface}, this implementation wraps an SQL Statement in 
 * a prepareCall statement and registers the input and output variables of the request/reply. 
 * This statement is sent to a connection to execute an event on the platform side. 
 * @see FlowExecutionInterface
 */
public class DS2Flow implements FlowExecutionInterface, Serializable
{
    private static final long serialVersionUID = 8409004322350698993L;
    /**
     * The name of the resource acquired on every execute. It must yield a JDBCConnectionHandle.
     */
    public static final String DS2FLOWRESOURCENAME = "$SAS_Activity_Resource";
    /**
     * This is static and shared by all instances, so it is not part of the serialized state.
     */
    private static final RTDMToSQLTypeMappings mappings = new RTDMToSQLTypeMappings();
    private final FlowDefinition _flowMetadata;
    private final EventDefinition _eventMetadata;
    private final String _name;
    private final String _sql;
    
    /**
     * Create a DS2Flow within the initialization context.
     * @param ic - initialization context
     * @param flowMetadata - metadata of the wrapped Flow
     * @param eventMetadata - metadata of the wrapped Event
     */
    public DS2Flow(FlowInitializationContext ic, FlowDefinition flowMetadata, EventDefinition eventMetadata)
    {
        this._flowMetadata = flowMetadata;
        this._eventMetadata = eventMetadata;
        this._name = flowMetadata.getName();
        // The hook count is request variables plus reply variables plus two context hooks. For 3
        // request and 2 reply variables this gives "{call <event>.onMidtierEvent(?,?,?,?,?,?,?)}".
        // Hooks 1-3 are inputs, 4-5 are outputs and 6-7 carry the context. The string is built
        // once, so later changes to the metadata lists do not reach it.
        this._sql = "{call " + _eventMetadata.getName() + "." + "onMidtierEvent" + hooks(
                eventMetadata.getRequestMessage().getVariables().size() + 
                eventMetadata.getReplyMessage().getVariables().size() + 2) + "}";
    }
    
    /**
     * Create a parenthesized, comma separated sequence of {@code nParms} hooks (?) for the
     * SQL prepareCall statement. Input and output hooks are written as a single contiguous list.
     * @param nParms - number of hooks
     * @return list of hooks, or "()" if {@code nParms} is not positive
     */
    private String hooks(int nParms)
    {
        // The constructor always passes at least 2, so it never reaches this branch.
        if (nParms <= 0)
            return "()";
        // For example, nParms 3 gives "(?,?,?)".
        String result = new String("(?");
        for (int i = 1; i < nParms; i++)
            result = result + ",?";
        return result.concat(")");
    }
    
    /**
     * Returns the name of this Flow.
     * @return name - name of flow
     */
    public final String getName() 
    { 
        return _name; 
    }
    
    /**
     * Get the parsed flow metadata.
     * @return _flowMetadata object
     */
    @Override
    public FlowDefinition getFlowMetadata()
    {
        return _flowMetadata;
    }
    
    /**
     * Get the parsed Event metadata.
     * @return _eventMetadata object
     */
    @Override
    public EventDefinition getEventMetadata()
    {
        return _eventMetadata;
    }
    
    /**
     * getEventName returns the event name associated with the flow.
     * @return _flowMetadata.getEventName()
     */
    @Override
    public String getEventName()
    {
        return _flowMetadata.getEventName();
    }
    
    /**
     * For printing the Flow. 
     * @return "Flow: " followed by the flow name
     */
    public String toString()
    { 
        return "Flow: " + getName(); 
    }
    
    /**
     * For a given {@code FlowExecutionContext}, execute the DS2 event registered to this DS2 flow.
     * The connection handle is acquired from the context and a connection of one of its pools is
     * used with the SQL string stored by this object to prepare the callable statement.
     * Pools are tried in turn, starting at a random one. When a pool fails with an SQL or
     * CORBA error, it is reset and the next pool is tried; an {@code RTDMException} is thrown
     * once every pool has failed.
     * 
     * @param context - context
     */
    @Override
    public void execute(FlowExecutionContext context) 
    {
        JDBCConnectionHandle connHandle = (JDBCConnectionHandle) context.getRTDMObjectFactory( ).resourceAcquire( DS2FLOWRESOURCENAME );
        // Without a handle no pool can be tried, so this fails before the retry loop.
        if (connHandle == null)
        {
            throw new RTDMException("Missing required resource \"" +
                          DS2FLOWRESOURCENAME + "\" used for executing DS@ Flows"); 
        }
        CallableStatement cs = null;
        boolean retry = true;
        
        List<JDBCConnectionPool.PoolData> resourceList = connHandle.getConnectionPools();
        // start at a random pool
        int resource_index = 0;
        if( resourceList.size() > 0 )
            resource_index = (new Random()).nextInt(resourceList.size());
        // This marks where the round began. The loop throws once the index wraps back to it, so
        // each pool is tried at most once per round.
        int start_resource_index = resource_index;
        
        JDBCConnectionPool.PoolData connection_pool = null;
        Exception ex = null;
        while( retry )
        {
            // get current pool, DB URL
            connection_pool = resourceList.get(resource_index);
            try
            {
                Connection conn = null;
                try
                {
                    // A fresh connection is taken for every attempt and closed in the finally
                    // block, whatever the outcome.
                    conn = connection_pool.getDataSource().getConnection();
                    cs = conn.prepareCall(_sql);
                    //  Set the input variable values (specific readers and writers).
                    // Input parms are specific to the event. Values come from the context.
                    DS2Activity.setInputVariables(cs, context.getEventVariableList(), _eventMetadata.getRequestMessage().getVariables());
                    //  Register the output variables (specific readers and writers).
                    DS2Activity.registerOutputVariables(_eventMetadata.getRequestMessage().getVariables().size(), cs, _eventMetadata.getReplyMessage().getVariables());

                    // last hook is for context; it is an in/out as it passes data in and back
                    int contextIndex = _eventMetadata.getRequestMessage().getVariables().size()
                        + _eventMetadata.getReplyMessage().getVariables().size() + 1;
                    

                    // contextIndex starts at request + reply + 1 (6 in the 3/2 example) and takes
                    // the encoded settings. After the post-increment it names the last hook (7),
                    // which is registered as output and read back below.
                    mappings.setData(cs, DataTypes.STRING, 
                                     DS2ObjectEncoding.encodeContext(context.getDS2Settings()),
                                     contextIndex++, false);
                    // Once cs.execute() returns, retry is cleared before any output is read. A
                    // failure while reading outputs therefore never runs the event again on
                    // another pool.
                    mappings.setData(cs, DataTypes.STRING, null, contextIndex, true);
                    // Execute the call.
                    cs.execute();
                    // Exit retry loop
                    retry = false;
                    
                    // No exceptions on connections, so, success.  Now process outputs..
                    //Grid results are transformed into a Variable List using the RTDM datatypes.
                    VariableList reply = VariableListLoader.createVariableList(_eventMetadata.getReplyMessage().getVariables());
                    //Read the output values and register them into the VariableList object
                    DS2Activity.getOutputValues(_eventMetadata.getRequestMessage().getVariables().size(), cs, reply, _eventMetadata.getReplyMessage().getVariables());
                    // Deserialize DS2 outputs only when data collection is enabled
                    if (context.isDataCollectionEnabled())
                    {
                        // The context is read from the last hook and decoded only when data
                        // collection is enabled; otherwise the returned value is ignored.
                        FlowExecutionContext.DS2Outputs ds2Outputs = DS2ObjectEncoding.decodeContext(cs.getString(contextIndex));
                        DS2ObjectEncoding.decodeContext(ds2Outputs, context);
                    }
                    //The response values are recorded into the RTDM Context using the Context's structure for reply variables.
                    context.setEventResponseValuesFromVariableList(reply);
                }
                finally
                {
                    // The statement is closed before its connection. Close errors are swallowed so
                    // they cannot replace the outcome of the call.
                    if (cs != null)
                        try {cs.close();} catch (SQLException e) { }
                    if (conn != null)
                        try {conn.close();} catch (SQLException e) { }
                }                
            }
            catch (SQLException e)
            {
                // SQL and CORBA communication errors are recorded for the failover step below. Any
                // other exception leaves the loop without resetting a pool.
                ex = e;
            }
            catch (COMM_FAILURE e)
            {
                ex = e;
            }
            catch (OBJECT_NOT_EXIST e)
            {
                ex = e;
            }
            catch (IllegalStateException e)
            {
                // Only a closed pool is handled here, and other IllegalStateExceptions propagate.
                // ex stays null, so the closed pool is not reset; it counts as a failed attempt
                // only when the pool list has not changed.
                if( !e.getMessage().contains("Pool not open") )
                    throw e;
                
                // may have added new pools while we were trying
                List<JDBCConnectionPool.PoolData> latestList = connHandle.getConnectionPools();
                if( latestList.equals(resourceList) )
                {
                    resource_index = (resource_index + 1) % resourceList.size();
                    if( resource_index == start_resource_index )
                        throw new RTDMException(e);
                }
                else
                {
                    resourceList = latestList;
                    resource_index = (new Random()).nextInt(resourceList.size());
                    // The round restarts from a random pool of the refreshed list, so pools already
                    // tried may be tried again.
                    start_resource_index = resource_index;
                }
            }
            
            // Failover resets the failed pool and steps to the next one, wrapping at the end. With
            // 3 pools and a start of 1 the order is 1, 2, 0, and the step back to 1 ends the
            // round.
            if( ex != null )
            {
                // the call already ran, so the error is reported rather than retried
                if( !retry )
                    throw new RTDMException(ex);
                // connection failed; reset
                connHandle.resetConnectionPool(connection_pool);
                // attempt next pool
                resource_index = (resource_index + 1) % resourceList.size(); 
                // throw if exceed attempts
                if( resource_index == start_resource_index ) 
                {
                    // Only the last error is wrapped. Errors from earlier pools appear only in the
                    // warnings.
                    throw new RTDMException(ex);
                }
                else
                {
                    // keep retrying
                    if( context.getLogger().isDebugEnabled() )
                        context.getLogger().warn("Warning executing Activity " + getName() + " using JDBC Connection resource " + 
                                connHandle.getResourceName() + " using Server URL " + connection_pool.getServerURL() + " trying "
                                + resourceList.get(resource_index).getServerURL(), ex);
                    else
                        context.getLogger().warn("Warning executing Activity " + getName() + " using JDBC Connection resource " + 
                                connHandle.getResourceName() + " using Server URL " + connection_pool.getServerURL() + " trying "
                                + resourceList.get(resource_index).getServerURL());
                    // This is cleared so the next attempt starts with no pending error.
                    ex = null;
                }
            }
        }
    }
    
    /**
     * Marks this flow as a DS2 Flow.
     * @return true - the DS2 flow is a DS2 Flow.
     */
    @Override
    public boolean isDS2Flow() 
    {
        return true;
    }
}
