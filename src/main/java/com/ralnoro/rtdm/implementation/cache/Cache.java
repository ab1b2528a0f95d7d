/*
 * Keeps the engine's runtime objects in a BackingCache split into named regions, one per Region
 * constant, with string keys inside each region. The put methods turn metadata into live objects
 * (flows, global variables, resources, activities) through the factories or constructors and store
 * them under the metadata's name; the get and remove methods address the same region and key.
 * Single values such as the function table, license status, on/off flags and configuration use
 * their region's name as their key. Flows read the function table while being built, so a table
 * put before putFlow is the one they see. The two command regions build each new command from the
 * one already stored under the same key.
 */
package com.ralnoro.rtdm.implementation.cache;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.DataCacheCmd;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.JDBCConnectionTarget;
import com.ralnoro.analytics.ph.common.jaxb.RefreshJDBCConnections;
import com.ralnoro.analytics.ph.common.jaxb.SyncDataCache;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.rtdm.implementation.TableCache;
import com.ralnoro.rtdm.implementation.activity.ActivityFactory;
import com.ralnoro.rtdm.implementation.activity.DesigntimeActivity;
import com.ralnoro.rtdm.implementation.activity.ExecutableActivity;
import com.ralnoro.rtdm.implementation.cache.provider.BackingCache;
import com.ralnoro.rtdm.implementation.engine.DS2Flow;
import com.ralnoro.rtdm.implementation.engine.Flow;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.engine.FlowInitializationContext;
import com.ralnoro.rtdm.implementation.engine.GlobalVariable;
import com.ralnoro.rtdm.implementation.license.LicenseStatus;
import com.ralnoro.rtdm.implementation.resource.JDBCConnectionPool;
import com.ralnoro.rtdm.implementation.resource.Resource;
import com.ralnoro.rtdm.implementation.resource.ResourceFactory;
import com.ralnoro.rtdm.implementation.statistics.StatisticsManager;
import com.ralnoro.tap.configuration.EngineConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class Cache
{
    /**
     * Passed into every flow's FlowInitializationContext, so flows log through this class's
     * logger.
     */
    private static final Logger _logger = Logger.getLogger(Cache.class);

    /**
     * Every cached object lives here; apart from the factories, the only state this class keeps
     * itself is the statistics manager.
     */
    private final BackingCache _backingCache;
    private final ResourceFactory _resourceFactory;
    private final ActivityFactory _activityFactory;
    private final StatisticsManager _statisticsManager;

    /**
     * Each constant's name() is the region string passed to the backing cache, so renaming a
     * constant changes where entries are stored and looked up.
     */
    private enum Region
    {
        SASDS_FLOW_ENGINE,
        SASDS_VARIABLE,
        SASDS_ACTIVITY,
        SASDS_RESOURCE,
        SASDS_ADMIN_ITEM,
        SASDS_LICENSE,
        SASDS_FUNCTION_TABLE,
        SASDS_SYNC_CACHED_DATA,
        SASDS_USER_LOG,
        SASDS_REFRESH_JDBC_CONNECTIONS,
        SASDS_STATISTICS_COLLECTION,
        SASDS_ENGINE_CONFIGURATION
    }

    public Cache(
        BackingCache backingCache,
        ResourceFactory resourceFactory,
        ActivityFactory activityFactory,
        StatisticsManager statisticsManager)
    {
        _backingCache = backingCache;
        _resourceFactory = resourceFactory;
        _activityFactory = activityFactory;
        _statisticsManager = statisticsManager;
    }

    public void putFlow(FlowDefinition flowMetadata, EventDefinition eventMetadata) throws RTDMException
    {
        // The flow is built with the function table as it is at this moment and is keyed by the
        // event's name, not the flow's, which is the key getFlowByEventName uses.
        FlowExecutionInterface flow = new Flow(
            new FlowInitializationContext(_logger, getFunctionTable(), flowMetadata),
            flowMetadata,
            eventMetadata);
        _backingCache.put(
            Region.SASDS_FLOW_ENGINE.name(),
            eventMetadata.getName(),
            flow);
    }

    /**
     * Same as putFlow but builds a DS2Flow; both kinds share the flow region and its event-name
     * keys.
     */
    public void putDS2Flow(FlowDefinition flowMetadata, EventDefinition eventMetadata) throws RTDMException
    {
        FlowExecutionInterface flow = new DS2Flow(
            new FlowInitializationContext(_logger, getFunctionTable(), flowMetadata),
            flowMetadata,
            eventMetadata);
        _backingCache.put(
            Region.SASDS_FLOW_ENGINE.name(),
            eventMetadata.getName(),
            flow);
    }

    public FlowExecutionInterface getFlowByEventName(String eventName)
    {
        // Returns whatever flow kind was stored for the event, typed only as
        // FlowExecutionInterface.
        return _backingCache.get(FlowExecutionInterface.class, Region.SASDS_FLOW_ENGINE.name(), eventName);
    }

    public void removeFlow(String eventName)
    {
        _backingCache.remove(Region.SASDS_FLOW_ENGINE.name(), eventName);
    }

    /**
     * Private overload that stores an already built variable under its own name; the public put
     * and both value-changing methods go through it.
     */
    private void putGlobalVariable(GlobalVariable globalVariable) throws RTDMException
    {
        _backingCache.put(
            Region.SASDS_VARIABLE.name(),
            globalVariable.getName(),
            globalVariable);
    }

    public GlobalVariable getGlobalVariable(String name) throws RTDMException
    {
        return _backingCache.get(GlobalVariable.class, Region.SASDS_VARIABLE.name(), name);
    }

    public void putGlobalVariable(GlobalVariableDefinition variableMetadata) throws RTDMException
    {
        GlobalVariable globalVariable = new GlobalVariable(variableMetadata);
        putGlobalVariable(globalVariable);
    }

    public void removeGlobalVariable(String name)
    {
        _backingCache.remove(Region.SASDS_VARIABLE.name(), name);
    }

    /**
     * Values are never changed in place: the variable is rebuilt from its stored metadata plus the
     * new values and put back under the same name.
     */
    public void setGlobalVariableValue(String name, List<String> values) throws RTDMException
    {
        GlobalVariable globalVariable = getGlobalVariable(name);
        // An unknown name is an error here rather than a silent insert, so only variables already
        // defined can receive values.
        if (globalVariable == null)
        {
            throw new RDMAssertionException("Global Variable not found: " + name);
        }
        GlobalVariable newGlobalVariable = new GlobalVariable(globalVariable.getMetadata(), values);
        putGlobalVariable(newGlobalVariable);
    }

    public void resetGlobalVariableValues() throws RTDMException
    {
        // The region's values are copied into a list first because the loop writes back into that
        // same region while it runs.
        List<GlobalVariable> list = new ArrayList<GlobalVariable>();
        list.addAll(_backingCache.get(GlobalVariable.class, Region.SASDS_VARIABLE.name()).values());
        for (GlobalVariable globalVariable : list)
        {
            // Uses the metadata-only constructor that putGlobalVariable(GlobalVariableDefinition)
            // uses, so each variable returns to the state it had when first defined.
            GlobalVariable newGlobalVariable = new GlobalVariable(globalVariable.getMetadata());
            putGlobalVariable(newGlobalVariable);
        }
    }

    public void putResource(SystemResourceDefinitionType resourceMetadata) throws RTDMException
    {
        // The factory decides the concrete Resource type from the metadata; the entry is keyed by
        // the metadata's name.
        Resource resource = _resourceFactory.createResource(resourceMetadata);
        _backingCache.put(
            Region.SASDS_RESOURCE.name(),
            resourceMetadata.getName(),
            resource);
    }

    public Resource getResource(String name) throws RTDMException
    {
        return _backingCache.get(Resource.class, Region.SASDS_RESOURCE.name(), name);
    }

    public void removeResource(String name)
    {
        _backingCache.remove(Region.SASDS_RESOURCE.name(), name);
    }

    public void putActivity(ActivityDefinition activityMetadata) throws RTDMException
    {
        // Builds the activity from metadata, while putExecutableActivity stores one that is
        // already built, keyed by the activity's own name.
        ExecutableActivity activity = _activityFactory.createExecutableActivity(activityMetadata);
        _backingCache.put(
            Region.SASDS_ACTIVITY.name(),
            activityMetadata.getName(),
            activity);
    }

    public void putExecutableActivity(ExecutableActivity activity) throws RTDMException
    {
        _backingCache.put(
            Region.SASDS_ACTIVITY.name(),
            activity.getName(),
            activity);
    }

    public ExecutableActivity getExecutableActivity(String name) throws RTDMException
    {
        return _backingCache.get(ExecutableActivity.class, Region.SASDS_ACTIVITY.name(), name);
    }

    /**
     * Design-time activities are never cached; each call builds a fresh one from the stored
     * executable activity's metadata.
     */
    public DesigntimeActivity getDesigntimeActivity(String name) throws RTDMException
    {
        ExecutableActivity activity = getExecutableActivity(name);

        // No executable activity under this name yields null instead of asking the factory.
        if (activity == null)
        {
            return null;
        }
        else
        {
            return _activityFactory.createDesigntimeActivity(activity.getMetadata());
        }
    }

    public void removeActivity(String name)
    {
        _backingCache.remove(Region.SASDS_ACTIVITY.name(), name);
    }

    public void putFunctionTable(FunctionTable fnTable) throws RTDMException
    {
        // The table is a single entry whose key is the region's own name, the same key
        // getFunctionTable reads.
        _backingCache.put(
            Region.SASDS_FUNCTION_TABLE.name(),
            Region.SASDS_FUNCTION_TABLE.name(),
            fnTable);
    }

    public FunctionTable getFunctionTable() throws RTDMException
    {
        FunctionTable retVal = _backingCache.get(
            FunctionTable.class,
            Region.SASDS_FUNCTION_TABLE.name(),
            Region.SASDS_FUNCTION_TABLE.name());
        // Never returns null: with nothing stored, a new FunctionTable is returned but not put
        // into the cache, so a later read builds another one.
        return retVal != null ? retVal : new FunctionTable();
    }

    public void putSyncCachedDataCommands(SyncDataCache syncData)
    {
        // The region's current commands are read once before the loop and used to find each key's
        // earlier command.
        Map<String, TableCache.DistributedCacheCmd> curCommands =
            _backingCache.get(TableCache.DistributedCacheCmd.class, Region.SASDS_SYNC_CACHED_DATA.name());
        for (DataCacheCmd newCmd : syncData.getCommands())
        {
            // Commands are keyed by library and table, e.g. library "A" and table "T" give "A::T",
            // so each table has one stored command.
            String key = newCmd.getLibName() + "::" + newCmd.getTableName();
            TableCache.DistributedCacheCmd oldCmd = curCommands.get(key);
            // The new command is built from the previous one for the same key, which is null when
            // that table had none.
            _backingCache.put(
                Region.SASDS_SYNC_CACHED_DATA.name(),
                key,
                new TableCache.DistributedCacheCmd(
                    oldCmd,
                    newCmd.getLibName(),
                    newCmd.getTableName()));
        }
    }

    public Collection<TableCache.DistributedCacheCmd> getSyncCachedDataCommands() throws RTDMException
    {
        return _backingCache.get(TableCache.DistributedCacheCmd.class, Region.SASDS_SYNC_CACHED_DATA.name()).values();
    }

    public void putRefreshJDBCConnectionsCommand(RefreshJDBCConnections inputData) throws RTDMException
    {
        JDBCConnectionTarget type = inputData.getType();
        // The key is the target enum's constant name, so one refresh command is kept per target
        // type.
        String key = type.name();
        Map<String, JDBCConnectionPool.RefreshJDBCConnectionsCmd> curCommands = _backingCache.get(
            JDBCConnectionPool.RefreshJDBCConnectionsCmd.class, Region.SASDS_REFRESH_JDBC_CONNECTIONS.name());
        JDBCConnectionPool.RefreshJDBCConnectionsCmd oldCmd = curCommands.get(key);
        // As with data-cache commands, the stored command is built from the previous one for this
        // target and the new input.
        _backingCache.put(
            Region.SASDS_REFRESH_JDBC_CONNECTIONS.name(),
            key,
            new JDBCConnectionPool.RefreshJDBCConnectionsCmd(oldCmd, inputData));
    }

    public Collection<JDBCConnectionPool.RefreshJDBCConnectionsCmd> getRefreshJDBCConnectionsCommands() throws RTDMException
    {
        return
            _backingCache.get(
                JDBCConnectionPool.RefreshJDBCConnectionsCmd.class,
                Region.SASDS_REFRESH_JDBC_CONNECTIONS.name()).values();
    }

    public Collection<ExecutableActivity> getActivities() throws RTDMException
    {
        return _backingCache.get(ExecutableActivity.class, Region.SASDS_ACTIVITY.name()).values();
    }

    public Collection<Resource> getResources() throws RTDMException
    {
        return _backingCache.get(Resource.class, Region.SASDS_RESOURCE.name()).values();
    }

    /**
     * Gives the resource region as a map keyed by resource name, unlike getResources, which gives
     * only the values.
     */
    public Map<String, Resource> getResourcesMap() throws RTDMException
    {
        return _backingCache.get(Resource.class, Region.SASDS_RESOURCE.name());
    }

    public Collection<FlowExecutionInterface> getFlows() throws RTDMException
    {
        return _backingCache.get(FlowExecutionInterface.class, Region.SASDS_FLOW_ENGINE.name()).values();
    }

    public Collection<GlobalVariable> getGlobalVariables() throws RTDMException
    {
        return _backingCache.get(GlobalVariable.class, Region.SASDS_VARIABLE.name()).values();
    }

    public void putLicenseStatus(LicenseStatus licenseStatus) throws RTDMException
    {
        // License status is a single entry keyed by its region's name.
        _backingCache.put(
            Region.SASDS_LICENSE.name(),
            Region.SASDS_LICENSE.name(),
            licenseStatus);
    }

    public LicenseStatus getLicenseStatus() throws RTDMException
    {
        return _backingCache.get(
            LicenseStatus.class,
            Region.SASDS_LICENSE.name(),
            Region.SASDS_LICENSE.name());
    }

    public Boolean isUserLogOn()
    {
        // Returns Boolean rather than boolean, so with no flag stored the result can be null
        // instead of false.
        return _backingCache.get(
            Boolean.class,
            Region.SASDS_USER_LOG.name(),
            Region.SASDS_USER_LOG.name());
    }

    public void setUserLogOn(boolean isUserLogOn)
    {
        // The primitive is boxed on the way in; the flag is a single entry keyed by its region's
        // name.
        _backingCache.put(
            Region.SASDS_USER_LOG.name(),
            Region.SASDS_USER_LOG.name(),
            isUserLogOn);
    }

    public Boolean isStatisticsCollectionOn()
    {
        // Like isUserLogOn, this can return null when the flag has never been set.
        return _backingCache.get(
            Boolean.class,
            Region.SASDS_STATISTICS_COLLECTION.name(),
            Region.SASDS_STATISTICS_COLLECTION.name());
    }

    public void setStatisticsCollectionOn(boolean isStatisticsCollectionOn)
    {
        _backingCache.put(
            Region.SASDS_STATISTICS_COLLECTION.name(),
            Region.SASDS_STATISTICS_COLLECTION.name(),
            isStatisticsCollectionOn);
    }

    public StatisticsManager getstatisticsManager()
    {
        // Held in a field rather than in the backing cache, so it is the instance given to the
        // constructor.
        return _statisticsManager;
    }

    public Properties getConfiguration()
    {
        // Reads the Properties entry keyed by the region's name, separate from the
        // EngineConfiguration entry in the same region.
        return _backingCache.get(
            Properties.class,
            Region.SASDS_ENGINE_CONFIGURATION.name(),
            Region.SASDS_ENGINE_CONFIGURATION.name());
    }

    public void putConfiguration(Properties properties)
    {
        // Keyed by the region's name, which differs from the class-name key getEngineConfiguration
        // reads, so both entries can coexist in one region.
        _backingCache.put(
            Region.SASDS_ENGINE_CONFIGURATION.name(),
            Region.SASDS_ENGINE_CONFIGURATION.name(),
            properties);
    }

    /**
     * The engine configuration kept in the configuration region (under the class's name), or null
     * when none is kept there.
     */
    public EngineConfiguration getEngineConfiguration()
    {
        return _backingCache.get(
            EngineConfiguration.class,
            Region.SASDS_ENGINE_CONFIGURATION.name(),
            EngineConfiguration.class.getName());
    }
}
