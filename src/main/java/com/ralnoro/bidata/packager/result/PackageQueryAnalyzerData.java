/*
 * Holds, in plain fields behind getters and setters, the request that a package query's analyzers
 * work from and the facts they record about it. The class is package-private, so only code in the
 * result package can fill or read it. Analyzers run on threads of their own. No field is volatile
 * and no method synchronizes, so a value written on one thread is seen on another only through
 * ordering the callers set up, such as starting and joining the threads.
 */
package com.ralnoro.bidata.packager.result;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.packager.PackageQueryPropertiesInterface;
import com.ralnoro.bidata.servercontext.ServerContextInterface;
import com.ralnoro.bireport.models.SASReport;
import com.ralnoro.bireport.models.data.live.DataDefinition;
import com.ralnoro.bireport.models.data.live.DataItem;

import java.util.List;

/**
 * What the analyzers of a package query share: the request (server context, data definition,
 * report, properties, error handler) and what the analyzers find out.
 */
class PackageQueryAnalyzerData {

    /**
     * These request inputs are stored and returned as given: nothing here checks them for null or
     * derives one from another.
     */
    private ServerContextInterface serverContext;
    private DataDefinition dataDefinition;
    private PackageQueryPropertiesInterface packageQueryProperties;
    private DataErrorHandlerInterface dataErrorHandler;
    private SASReport sasReport;
    /**
     * The value stays 0 until it is set, because that is the default of an int field.
     */
    private int socketTimeout;
    private DataSourceInterface dataSource;
    /**
     * The setter keeps the caller's list by reference without copying it, so a change made through
     * the getter or by the caller is seen by every reader.
     */
    private List<DataItem> dataSourceDataItemList;
    /**
     * Findings about interactions: the potential data item stays null and the three flags stay
     * false until an analyzer sets them.
     */
    private String potentialDataItem;
    private boolean dataDefinitionTargetOfInteraction;
    private boolean filterInteraction;
    private boolean brushInteraction;

    public ServerContextInterface getServerContext() { return serverContext; }
    public void setServerContext(ServerContextInterface serverContext) { this.serverContext = serverContext; }

    public DataDefinition getDataDefinition() { return dataDefinition; }
    public void setDataDefinition(DataDefinition dataDefinition) { this.dataDefinition = dataDefinition; }

    public PackageQueryPropertiesInterface getPackageQueryProperties() { return packageQueryProperties; }
    public void setPackageQueryProperties(PackageQueryPropertiesInterface packageQueryProperties) { this.packageQueryProperties = packageQueryProperties; }

    public DataErrorHandlerInterface getDataErrorHandler() { return dataErrorHandler; }
    public void setDataErrorHandler(DataErrorHandlerInterface dataErrorHandler) { this.dataErrorHandler = dataErrorHandler; }

    public SASReport getSasReport() { return sasReport; }
    public void setSasReport(SASReport sasReport) { this.sasReport = sasReport; }

    public int getSocketTimeout() { return socketTimeout; }
    public void setSocketTimeout(int socketTimeout) { this.socketTimeout = socketTimeout; }

    public DataSourceInterface getDataSource() { return dataSource; }
    public void setDataSource(DataSourceInterface dataSource) { this.dataSource = dataSource; }

    public List<DataItem> getDataSourceDataItemList() { return dataSourceDataItemList; }
    public void setDataSourceDataItemList(List<DataItem> dataSourceDataItemList) { this.dataSourceDataItemList = dataSourceDataItemList; }

    /** The data item an interaction names, which the request may be about. */
    public void setPotentialDataItem(String potentialDataItem) { this.potentialDataItem = potentialDataItem; }

    /**
     * Each flag setter overwrites the earlier value, so a later call with false clears what an
     * earlier analyzer set.
     */
    public void setDataDefinitionTargetOfInteraction(boolean dataDefinitionTargetOfInteraction) { this.dataDefinitionTargetOfInteraction = dataDefinitionTargetOfInteraction; }

    public void setFilterInteraction(boolean filterInteraction) { this.filterInteraction = filterInteraction; }

    public void setBrushInteraction(boolean brushInteraction) { this.brushInteraction = brushInteraction; }
}
