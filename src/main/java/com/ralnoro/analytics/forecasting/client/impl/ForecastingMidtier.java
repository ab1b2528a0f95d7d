/*
 * Builds a ready-to-use handle on a forecasting midtier: the constructor asks the supplied service
 * loader for each remote service interface, collects them in a RemoteServiceArray, then makes two
 * rounds of remote calls to cache the midtier description and the two autoexec flags in final
 * fields. The services must be loaded before those calls, because the calls go through the
 * discovery and information services just loaded. Any CheckedExceptionWrapper raised while loading
 * or querying is rethrown as an IllegalStateException, so a caller either gets a complete instance
 * or none. The midtier type is stored exactly as given.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.MidtierDescription;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteArchiveServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteChangeServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteCodeServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteDataSpecificationServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteDiscoveryServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteEnvironmentServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteEventServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteFileServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteFilterProcessorServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteHierarchyServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteInformationServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteModelServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteNoteServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteODSServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteOverrideProcessorServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteProjectServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteProjectSettingsServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteQueryServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteReportServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteScenarioAnalysisServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteServiceArray;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteSessionServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteTimeServiceInterface;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;

/**
 * Provides information and services on an SAS Forecasting Client interface.
 */
public class ForecastingMidtier {

    
/**
 * The remote service array from which the Forecasting Midtier API services are obtained and initialized.
 */    
    public final RemoteServiceArray services;
    /**
     * Read once from the discovery service during construction and never refreshed by this class,
     * so later changes on the midtier are not reflected here.
     */
    public final MidtierDescription description;        // cached
    
    /**
     * Flag indicating whether Project AUTOEXECs execution is enabled on the Midtier.
     */
    public final boolean projectAutoexecAllowed;
    /**
     * Flag indicating whether Environment AUTOEXECs execution is enabled on the Midtier.
     */
    public final boolean environmentAutoexecAllowed;

    /**
     * Indicator of type of midtier
     */
    public final MidtierType  type;
    
                                                                                        
    /**
     * All five final fields are assigned inside the try block; if any step throws, construction
     * aborts with IllegalStateException and no partial instance is returned.
     */
    public ForecastingMidtier(ServiceLoaderInterface serviceLoader, MidtierType  type) {
        try {
            this.type = type;
            // Must run before the next three lines, since each of them dereferences a member of
            // this array.
            this.services = createRemoteServiceArray(serviceLoader);
            // First remote call against the newly loaded services; a failure here surfaces as the
            // wrapped exception caught below.
            this.description = services.discovery.getMidtierDescription();
            // Each flag is fetched by its own call on the information service, so reading both
            // costs two round trips at construction time.
            projectAutoexecAllowed = services.information.isProjectAutoexecEnabled();
            environmentAutoexecAllowed = services.information.isEnvironmentAutoexecEnabled();
        } catch (CheckedExceptionWrapper ex) {
            // Rethrow as an unchecked exception.
            throw new java.lang.IllegalStateException(ex);
        }
    }
    
    /**
     * Fills every service slot of a fresh array with one loadService call per interface type, in a
     * fixed sequence; the array is returned unchecked, so whatever the loader returns for a type
     * is what callers see.
     */
    private RemoteServiceArray createRemoteServiceArray(ServiceLoaderInterface serviceLoader)  {
        // This local shadows the field of the same name; the field is only set when the
        // constructor assigns the returned value.
        RemoteServiceArray services = new RemoteServiceArray();
        services.archive  = serviceLoader.loadService(RemoteArchiveServiceInterface.class);
        services.change   = serviceLoader.loadService(RemoteChangeServiceInterface.class);
        services.code   = serviceLoader.loadService(RemoteCodeServiceInterface.class);
        services.dataSpecification = serviceLoader.loadService(RemoteDataSpecificationServiceInterface.class);
        services.environment = serviceLoader.loadService(RemoteEnvironmentServiceInterface.class);
        services.event    = serviceLoader.loadService(RemoteEventServiceInterface.class);
        services.file     = serviceLoader.loadService(RemoteFileServiceInterface.class);
        services.filterProcessor = serviceLoader.loadService(RemoteFilterProcessorServiceInterface.class);
        services.hierarchy = serviceLoader.loadService(RemoteHierarchyServiceInterface.class);
        services.information   = serviceLoader.loadService(RemoteInformationServiceInterface.class);
        // Discovery and information are the only services the constructor itself uses; the other
        // loaded services are simply exposed through the public field for callers.
        services.discovery = serviceLoader.loadService(RemoteDiscoveryServiceInterface.class);
        services.model    = serviceLoader.loadService(RemoteModelServiceInterface.class);
        services.note     = serviceLoader.loadService(RemoteNoteServiceInterface.class);
        services.ods      = serviceLoader.loadService(RemoteODSServiceInterface.class);
        services.overrideProcessor = serviceLoader.loadService(RemoteOverrideProcessorServiceInterface.class);
        services.project      = serviceLoader.loadService(RemoteProjectServiceInterface.class);
        services.projectSettings = serviceLoader.loadService(RemoteProjectSettingsServiceInterface.class);
        services.query    = serviceLoader.loadService(RemoteQueryServiceInterface.class);
        services.report   = serviceLoader.loadService(RemoteReportServiceInterface.class);
        services.scenarioAnalysis  = serviceLoader.loadService(RemoteScenarioAnalysisServiceInterface.class);
        services.session       = serviceLoader.loadService(RemoteSessionServiceInterface.class);
        services.time      = serviceLoader.loadService(RemoteTimeServiceInterface.class);
        return services;
    }
    
    /**
    * Enum indicating the type of a midtier.
    */
    public static enum MidtierType {
       /**
        * The class stores this value without branching on it; any behavior tied to REMOTE versus
        * EMBEDDED lives in code that reads the type field.
        */
       REMOTE, EMBEDDED;
    }
    
}
