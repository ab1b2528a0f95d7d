/*
 * Builds a multi-result whose queries run remotely: it finds the HTTP session and Spring web
 * application context, builds a service query and client data from the report's data definition,
 * and executes it through the service proxy bean. Failures along the way are added to the error
 * handler rather than thrown, and execution continues as far as its prerequisites allow. The
 * returned wrapper DTO is kept in a field. Its data definitions are matched by position to the sub
 * data definitions of the report. Each pair becomes a PluggableResult added to this multi-result
 * before the superclass initialization runs.
 */
package com.ralnoro.bidata.result.pluggable;

import com.ralnoro.bicommon.shared.client.pqi.IServiceProxy;
import com.ralnoro.bicommon.shared.client.pqi.ServiceProxy;
import com.ralnoro.bicommon.shared.client.pqi.ServiceQuery;
import com.ralnoro.bicommon.shared.client.pqi.ServiceResponse;
import com.ralnoro.bicommon.shared.client.pqi.dto.ClientDataDto;
import com.ralnoro.bicommon.shared.client.pqi.dto.DataDefinitionDto;
import com.ralnoro.bicommon.shared.client.pqi.dto.IServiceWrapperDto;
import com.ralnoro.bicommon.shared.client.pqi.dto.ServiceWrapperErrorType;
import com.ralnoro.bidata.dataprovider.DataProviderManager;
import com.ralnoro.bidata.dataprovider.DataProviderManagerInterface;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.reportModel.ReportModelManagerInterface;
import com.ralnoro.bidata.result.message.ResultMessage;
import com.ralnoro.bidata.result.multiResult.InternalMultiResult;
import com.ralnoro.bidata.servercontext.ServerContextInterface;
import com.ralnoro.bidata.util.Rom.RomUtilDataDefinition;
import com.ralnoro.bidata.util.RomUtil;
import com.ralnoro.bidata.util.StringUtil;
import com.ralnoro.bireport.models.rom.data.live.RomDataDefinition;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * This builds a MultiResult object which asks PQI to actually run the queries.
 */
public class PluggableQueryRunner extends InternalMultiResult {
    /**
     * Source of the data definition, server context, report model manager, report identifier and
     * debug logging used throughout initialize.
     */
    private QueryProperties _queryProperties=null;
    /**
     * Set from the service response in initialize and read afterwards when pairing returned data
     * definitions with sub data definitions; stays null if the remote call was skipped or returned
     * nothing.
     */
    private IServiceWrapperDto _serviceWrapperDto=null;
    /**
     * Resolved from the session's servlet context, or from the data provider manager as a
     * fallback; the remote call runs only when this is non-null.
     */
    private WebApplicationContext _appContext;
    public static final String SBIP = "sbip";
    public static final String DEPRECATED_API_MARKER = "-deprecated";

    /**
     * The query properties' error handler is passed to the superclass, which exposes it as
     * _dataErrorHandler for the errors recorded in initialize.
     */
    public PluggableQueryRunner(QueryProperties queryProperties){
        super(queryProperties.getDataErrorHandler());
        _queryProperties=queryProperties;
    }

    @Override
    public void initialize() {
        // Start of the interval reported by debugLogTime at the end of the block.
        long startTime=System.currentTimeMillis();

        ServiceQuery serviceQuery=new ServiceQuery();
        // Starts empty so results built without a usable response carry no messages; replaced only
        // when a wrapper DTO comes back.
        List<ResultMessage> resultMessageList=new ArrayList<ResultMessage>();

        if (_queryProperties!=null){
            RomDataDefinition romDataDefinition=_queryProperties.getRomDataDefinition();
            ServerContextInterface serverContext=_queryProperties.getServerContext();
            HttpSession session=null;
            DataProviderManagerInterface dataProviderManager=null;
            if (serverContext!=null){
                dataProviderManager=serverContext.getDataProviderManager();
                if (dataProviderManager!=null){
                    session=dataProviderManager.getHttpSessionForPluggableQueries();
                }
            }
            // A missing session is recorded as a severe error but does not stop the method; the
            // remote call is skipped later and results are still built.
            if (session==null){
                DataError dataError = new DataError(ErrorLevel.Severe
                        ,ErrorType.DataSourceNotFound,new Exception("Unable"
                        +" to get HttpSession to request remote queries"));
                _dataErrorHandler.addError(dataError);

            }
            if (session!=null){
                Object result=WebApplicationContextUtils
                        .getWebApplicationContext(session.getServletContext());
                _appContext=(WebApplicationContext)result;
                /*
                 * Falls back to the context held by the data provider manager.
                 */
                if(_appContext==null &&(dataProviderManager instanceof DataProviderManager)){
                    DataProviderManager castDataProviderManager=(DataProviderManager)dataProviderManager;
                    _appContext=castDataProviderManager.getWebApplicationContext();
                }
            }
            // Reached both when the session was missing and when neither lookup produced a
            // context, so a missing session can record two errors.
            if(_appContext==null){
                DataError dataError = new DataError(ErrorLevel.Severe
                        ,ErrorType.DataSourceNotFound,new Exception("Unable"
                        +" to get web application context to request remote queries"));
                _dataErrorHandler.addError(dataError);
            }


            // All three are required for the remote call; if any is missing, _serviceWrapperDto
            // stays as it was and the loop below still builds results, normally with null DTOs.
            if (romDataDefinition!=null && _appContext!=null && session!=null){
                String pluggableDirective=RomUtilDataDefinition.getPluggableDirective(romDataDefinition);
                String pluggableResource=RomUtilDataDefinition.getPluggableResource(romDataDefinition);
                serviceQuery.setDirectiveName(pluggableDirective);
                // Spring looks up the bean by the concrete ServiceProxy type and throws rather
                // than returning null if no such bean exists.
                IServiceProxy serviceProxy=_appContext.getBean(ServiceProxy.class);
                String resource=StringUtil.getQueryStringQuery(pluggableResource);
                ClientDataDto clientDataDto=new ClientDataDto();
                // A non-null session here implies the server context was non-null when the session
                // was fetched, so this branch runs whenever the outer block is entered.
                if (serverContext!=null){
                    clientDataDto.setDatasourceXML(RomUtil.getRomReportElementXML(romDataDefinition.getDataSource()));
                    clientDataDto.setDatadefinition(RomUtil.getRomReportElementXML(romDataDefinition));

                    ReportModelManagerInterface reportModelManager=_queryProperties.getReportModelManager();
                    if (reportModelManager!=null){
                        // The name and identifier are appended with no separator; for a definition
                        // named "Sales" and identifier "R1" the log reads "Looking for PQI
                        // definition:SalesR1".
                        String pluggableSearchMessage="Looking for PQI definition:";
                        if (romDataDefinition.getName()!=null){
                            pluggableSearchMessage+=romDataDefinition.getName();
                        }
                        if (_queryProperties.getReportIdentifier()!=null){
                            pluggableSearchMessage+=_queryProperties.getReportIdentifier();
                        }
                        _queryProperties.debugLog(pluggableSearchMessage);

                        String pluggableDefinition=reportModelManager.
                            getPluggableQueryDefinition(romDataDefinition.getName()
                            ,_queryProperties.getReportIdentifier());
                        // A null or empty definition is logged as a severe error, but the query is
                        // still executed below, without CDATA and without a resource set.
                        if (pluggableDefinition==null || pluggableDefinition.length()==0){
                                DataError dataError = new DataError(ErrorLevel.Severe
                                    ,ErrorType.MissingContextFiles,new Exception("Unable"
                                    +" to find extra report files associated with this query. Query will fail."));
                                    _queryProperties.debugLog("Failed to find PQI definition.");
                                 _dataErrorHandler.addError(dataError);

                        }
                        if (pluggableDefinition!=null && pluggableDefinition.length()>0){
                            _queryProperties.debugLog("Found PQI definition:",pluggableDefinition);
                            clientDataDto.setCdata(pluggableDefinition);
                            // The resource is only attached when a definition was found, so a
                            // failed lookup sends a query with a directive name but no resource.
                            serviceQuery.setResource(resource);
                        }

                    }
                    else{
                        DataError dataError = new DataError(
                                ErrorLevel.Severe
                                ,ErrorType.InvalidInternalState,
                                new Exception("Unable to find report model manager"
                                        +" to get pluggable CDATA information"));
                        _dataErrorHandler.addError(dataError);
                    }
                }
                serviceQuery.setClientDataDto(clientDataDto);
                ServiceResponse serviceResponse=null;
                _queryProperties.debugLog("initiating remote execution for PQI");
                // The remote call runs even if errors were already recorded above; its outcome
                // decides whether a wrapper DTO is available for the results.
                serviceResponse=serviceProxy.execute(serviceQuery);
                if (serviceResponse!=null){
                    _serviceWrapperDto=serviceResponse.getServerWrapperDto();
                }
                _queryProperties.debugLog("completed remote execution for PQI");

                // The server's own error message, when present, replaces the default text so the
                // recorded QueryFailed error carries the remote reason.
                if (_serviceWrapperDto==null){
                    String message="Failed to retrieve query";
                    if (serviceResponse!=null && serviceResponse.getErrorMessage()!=null){
                        message=serviceResponse.getErrorMessage();
                    } 
                    DataError dataError = new DataError(ErrorLevel.Severe
                            ,ErrorType.QueryFailed,new Exception(message));
                    _dataErrorHandler.addError(dataError);
                }
                else{
                    ServiceWrapperErrorType serviceWrapperError=_serviceWrapperDto.getServiceWrapperErrorType();
                    // Any non-null error type except UNDERLYING_FACTORS_USED counts as
                    // catastrophic and is recorded; a null error type means success.
                    if (PluggableUtil.isErrorOrWarningCatastrophic(serviceWrapperError)){
                        _queryProperties.debugLog("PQI riginal error",serviceWrapperError.toString());
                        DataError dataError=PluggableUtil.createErrorFromPluggableError(serviceWrapperError);
                       _queryProperties.debugLog("found error code after coming back from PQI",dataError);
                       _dataErrorHandler.addError(dataError);
                    }
                    else{
                        _queryProperties.debugLog("Successfully obtained PQI data.");
                    }
                    // Computed for both outcomes; the same list instance is handed to every
                    // PluggableResult built below.
                    resultMessageList=PluggableUtil.getMessageList(serviceWrapperError,_serviceWrapperDto);
                }
            }
            // Sub definitions and returned DTOs are paired by index; if the response holds fewer
            // DTOs than there are sub definitions, the extra results get a null DTO.
            List<RomDataDefinition> romDataDefinitionList=RomUtilDataDefinition.findDataDefinitionsDefinedForPluggableResult(romDataDefinition);
            int dataDefinitionIndex=0;
            for (RomDataDefinition subRomDataDefinition:romDataDefinitionList){
                DataDefinitionDto dataDefinitionDto=null;
                if (_serviceWrapperDto!=null){
                    List<DataDefinitionDto> datadefinitionList=_serviceWrapperDto.getDataDefinitions();
                    if (datadefinitionList!=null && datadefinitionList.size()>dataDefinitionIndex){
                        dataDefinitionDto=datadefinitionList.get(dataDefinitionIndex);
                    }
                }

                /*Each result gets its own copy of the error handler when it is one of ours*/
                DataErrorHandlerInterface dataErrorHandler=_dataErrorHandler;
                // Any other handler implementation is shared as is among all results.
                if (_dataErrorHandler instanceof DataErrorHandler){
                    dataErrorHandler=((DataErrorHandler)_dataErrorHandler).getCopy();
                }
                PluggableResult pluggableResult=new PluggableResult(subRomDataDefinition,resultMessageList,dataDefinitionDto,dataErrorHandler);
                // Adds the result to this multi-result; the superclass initialize at the end runs
                // after all results have been added.
                add(_queryProperties,pluggableResult);
                dataDefinitionIndex++;
            }

        long endTime=System.currentTimeMillis();
        // Timing is only logged when query properties were present, because this sits inside the
        // outer null check.
        _queryProperties.debugLogTime(startTime,endTime,this.getClass());
        }
        super.initialize();

    }
}
