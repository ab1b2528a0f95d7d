/*
 * Runs a whole flow as one stored procedure call over JDBC instead of walking nodes. The
 * constructor fixes the call text from the event's request and reply variable counts. execute gets
 * connection pools from the named resource and binds the request variables, the encoded DS2
 * settings and an extra output slot. It then runs the call and copies the reply values into the
 * event response. Pools are tried starting at a random one; an SQL or CORBA communication failure,
 * or a closed pool, moves on to the next pool, and an error is thrown once every pool has been
 * tried.
 */
package com.ralnoro.rtdm.implementation.engine;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.rtdm.implementation.RTDMToSQLTypeMapping;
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
 * A FlowExecutionInterface that runs DS2 code via JDBC using the $SAS_Activity_Resource resource.
 */
public class DS2Flow implements FlowExecutionInterface, Serializable
{
  /**
   * Used to support persistence
   */
  private static final long serialVersionUID = 8409004322350698993L;
  
  /**
   * Hard coded flow resource name
   */
  public static final String DS2FLOWRESOURCENAME = "$SAS_Activity_Resource";
  
  private final FlowDefinition _flowMetadata;
  private final EventDefinition _eventMetadata;
  private final String _name;
  /**
   * Built once per flow; for example, an event named E with 2 request and 3 reply variables gives
   * "{call E.onMidtierEvent(?,?,?,?,?,?,?)}", the two extra hooks being the settings input and the
   * trailing output.
   */
  private final String _sql;
  
  public DS2Flow(FlowInitializationContext ic, FlowDefinition flowMetadata, EventDefinition eventMetadata)
  {
    _flowMetadata = flowMetadata;
    _eventMetadata = eventMetadata;
    _name = flowMetadata.getName();
    
    // Format the input and output variables
    _sql = "{call " + _eventMetadata.getName() + "." + "onMidtierEvent" +
            hooks(eventMetadata.getRequestMessage().getVariables().size() + 
                  eventMetadata.getReplyMessage().getVariables().size() + 2)
            + "}";
  }
  
  /**
   * Creates the bind hooks as paramaters to a procedure (nParms ? characters separated by commas)
   */
  private String hooks(int nParms)
  {
    // Zero or negative counts give "()"; the constructor always passes at least 2, so it never
    // reaches this branch.
    if (nParms <= 0)
    {
      return ("()");
    }
    
    // Starts with one hook and appends ",?" for each further one, so 3 gives "(?,?,?)".
    String result = new String("(?");
    for (int i=1; i<nParms; i++)
    {
      result = result.concat(",?");
    }
    return result.concat(")");
  }
  
  @Override
  final public String getName() { return _name; }
  
  @Override
  public FlowDefinition getFlowMetadata()
  {
    return _flowMetadata;
  }
  
  @Override
  public EventDefinition getEventMetadata()
  {
    return _eventMetadata;
  }
  
  @Override
  public String getEventName()
  {
    return _flowMetadata.getEventName();
  }
  
  @Override
  public String toString()
  {
    return "Flow: " + getName();
  }
  
  @Override
  public void execute(FlowExecutionContext context)
  {
    JDBCConnectionHandle connHandle;
    connHandle = (JDBCConnectionHandle) context.getRTDMObjectFactory().resourceAcquire(DS2FLOWRESOURCENAME);
    // A null handle means the resource is not available, and the flow cannot run without it.
    if (connHandle == null) {
      throw new RTDMException("Missing required resource \"" + DS2FLOWRESOURCENAME + "\" used for executing DS@ Flows");
    }

    CallableStatement cs = null;
    boolean retry = true;
    List<JDBCConnectionPool.PoolData> resourceList = connHandle.getConnectionPools();
    int resource_index = 0;
    // The loop walks forward from this random start, modulo the list size, and gives up when it
    // comes back round; with 3 pools starting at 1 it tries 1, 2, 0.
    if (resourceList.size() > 0)
    {
        resource_index = new Random().nextInt(resourceList.size());
    }
    int start_resource_index = resource_index;
    JDBCConnectionPool.PoolData connection_pool = null;
    Exception ex = null;

    while (retry)
    {
      connection_pool = resourceList.get(resource_index);
      try
      {
        Connection conn = null;
        try
        {
          conn = connection_pool.getDataSource().getConnection();
          cs = conn.prepareCall(_sql);
          // Request variables take the first parameters and reply variables follow them, so output
          // registration is offset by the request count.
          DS2Activity.setInputVariables(cs, context.getEventVariableList(), _eventMetadata.getRequestMessage().getVariables());
          DS2Activity.registerOutputVariables(_eventMetadata.getRequestMessage().getVariables().size(), cs, 
                  _eventMetadata.getReplyMessage().getVariables());
          // With 2 request and 3 reply variables, the encoded settings go to parameter 6 and the
          // returned string to 7, matching the two extra hooks.
          int contextIndex = _eventMetadata.getRequestMessage().getVariables().size() +
                  _eventMetadata.getReplyMessage().getVariables().size() + 1;
          RTDMToSQLTypeMapping.setData(cs, DataTypes.STRING, 
                  DS2ObjectEncoding.encodeContext(context.getDS2Settings()), contextIndex++, false);
          RTDMToSQLTypeMapping.setData(cs, DataTypes.STRING, null, contextIndex, true);
          cs.execute();
          // From this point, an error in reading the results ends the loop rather than moving to
          // another pool.
          retry = false;              // Make a one-time pass!
          VariableList reply = VariableListLoader.createVariableList(_eventMetadata.getReplyMessage().getVariables());
          DS2Activity.getOutputValues(_eventMetadata.getRequestMessage().getVariables().size(), cs, 
                  reply, _eventMetadata.getReplyMessage().getVariables());
          // Statistics are decoded from the extra output parameter only when hit counting is on;
          // otherwise that value is left unread.
          if (context.getStatisticsHandler().hitCounterOn())
          {
            // Decode the DS2Outputs in the output variable, past the output parameters, which is: contextIndex
            FlowExecutionContext.DS2Outputs ds2Outputs = DS2ObjectEncoding.decodeContext(cs.getString(contextIndex));
            DS2ObjectEncoding.decodeContext(ds2Outputs, context);
          }
          context.setEventResponseValuesFromVariableList(reply);
        } finally {
          // Statement and connection are closed before any caught exception is handled, and close
          // errors are dropped so they never replace the original failure.
          if (cs != null) {
              try { cs.close(); } catch (SQLException ignored) { }
          }
          if (conn != null) {
              try { conn.close(); } catch (SQLException ignored) { }
          }
        }
      } catch (SQLException e) {
          // These three failure kinds are only recorded here; the pool reset, the move to the next
          // pool or the final throw happens after the try.
          ex = e;
      } catch (COMM_FAILURE e) {
          ex = e;
      } catch (OBJECT_NOT_EXIST e) {
          ex = e;
      } catch (IllegalStateException e) {
          // Only a "Pool not open" error is handled, and any other IllegalStateException
          // propagates. A changed pool list is taken with a new random start; an unchanged one
          // counts this as a failed pool.
          if (!e.getMessage().contains("Pool not open")) {
              throw e;
          }
          // time to refresh the List of active connections
          List<JDBCConnectionPool.PoolData> latestList = connHandle.getConnectionPools();
          if (latestList.equals(resourceList)) {
              resource_index = (resource_index + 1) % resourceList.size();
              // Full circle over an unchanged list means every pool reported itself closed.
              if (resource_index == start_resource_index) {
                  throw new RTDMException(e);
              }
          } else {
              resourceList = latestList;
              // Restarts the round on the new list, so each pool in it gets a try.
              resource_index = new Random().nextInt(resourceList.size());
              start_resource_index = resource_index;
          }
      }

      if (ex != null)
      {
          // move to next resource - wrap around to zero if at end of list
          connHandle.resetConnectionPool(connection_pool);
          if (!retry)
          {
              // the call already ran, so the error is reported rather than retried
              throw new RTDMException(ex);
          }
          resource_index = (resource_index + 1) % resourceList.size();
          if (resource_index == start_resource_index)
          {
              // all resources have been tried!
              throw new RTDMException(ex);
          }
          // The stack trace is logged only when debug logging is enabled; both branches log at
          // warn level.
          if(context.getLogger().isDebugEnabled())
          {
            context.getLogger().warn("Warning executing Activity " + getName() 
                  + " using JDBC Connection resource " + connHandle.getResourceName() 
                  + " using Server URL " + connection_pool.getServerURL()
                  + " trying " + resourceList.get(resource_index).getServerURL(), ex);
          }
          else
          {
            context.getLogger().warn("Warning executing Activity " + getName() 
                  + " using JDBC Connection resource " + connHandle.getResourceName() 
                  + " using Server URL " + connection_pool.getServerURL()
                  + " trying " + resourceList.get(resource_index).getServerURL());
          }
          // Cleared so the next pass starts with no recorded failure.
          ex = null;
      }
     }   //while (retry)
  }   //void execute()
  
  @Override
  public boolean isDS2Flow() { return true; }
}
