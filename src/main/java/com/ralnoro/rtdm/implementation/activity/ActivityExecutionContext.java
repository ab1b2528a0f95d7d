/*
 * Gathers what an activity sees of one call into one object. Most getters delegate to the call
 * context given at construction, each time they are called; only the table access manager and the
 * object factory are held as separate fields.
 */
package com.ralnoro.rtdm.implementation.activity;

import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;
import com.ralnoro.rtdm.implementation.RTDMObjectFactory;
import com.ralnoro.rtdm.implementation.TableAccessManager;
import com.ralnoro.rtdm.implementation.engine.ActivityCallContext;
import com.ralnoro.rtdm.implementation.engine.EventInfo;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * What an activity sees of one call: the call's parameters and properties (from the activity node's
 * call context), the table access manager and the object factory that hands out resources.
 */
public class ActivityExecutionContext
{
    /**
     * All call-specific values (logger, names, parameters, properties, function table, event info)
     * are read through this reference, so they follow the call context rather than a copy.
     */
    private final ActivityCallContext _callContext;
    private final TableAccessManager _tableAccessManager;
    private final RTDMObjectFactory _rtdmObjectFactory;

    /**
     * No argument is checked; a null call context fails only later, with a NullPointerException
     * from a delegating getter or toString.
     */
    public ActivityExecutionContext(ActivityCallContext callContext, TableAccessManager tableAccessManager,
            RTDMObjectFactory rtdmObjectFactory)
    {
        _callContext = callContext;
        _tableAccessManager = tableAccessManager;
        _rtdmObjectFactory = rtdmObjectFactory;
    }

    public Logger getLogger() { return _callContext.getLogger(); }
    /**
     * getParentContext and getActivityCallContext both return the same call context.
     */
    public ActivityCallContext getParentContext() { return _callContext; }
    public ActivityCallContext getActivityCallContext() { return _callContext; }
    public String getActivityNodeName() { return _callContext.getActivityNodeName(); }
    public String getActivityName() { return _callContext.getActivityName(); }
    public String getActivityMethodName() { return _callContext.getActivityMethodName(); }
    public VariableList getInputParameters() { return _callContext.getInputParameters(); }
    public VariableList getOutputParameters() { return _callContext.getOutputParameters(); }
    public List<PropertyType> getProperties() { return _callContext.getProperties(); }
    public FunctionTable getUserDefinedFunctionTable() { return _callContext.getUserDefinedFunctionTable(); }
    public EventInfo getEventInfo() { return _callContext.getEventInfo(); }
    /**
     * Returns the table access manager given to the constructor.
     */
    public TableAccessManager getTableCacheManager() { return _tableAccessManager; }
    public RTDMObjectFactory getRTDMObjectFactory() { return _rtdmObjectFactory; }

    @Override
    public String toString()
    {
        // Delegates to the call context, so contexts over the same call print alike.
        return _callContext.toString();
    }
}
