/*
 * Converts remote service error codes into this module's DataError objects and result messages.
 * PluggableQueryRunner first asks isErrorOrWarningCatastrophic whether a returned code should be
 * recorded, calls createErrorFromPluggableError only when it should, and always builds the message
 * list with getMessageList. UNDERLYING_FACTORS_USED is the only code treated as non-catastrophic,
 * and it is also the only code that can produce a message.
 */
package com.ralnoro.bidata.result.pluggable;

import com.ralnoro.bicommon.shared.client.pqi.dto.IServiceWrapperDto;
import com.ralnoro.bicommon.shared.client.pqi.dto.ServiceWrapperDto;
import com.ralnoro.bicommon.shared.client.pqi.dto.ServiceWrapperErrorType;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.error.MessageException;
import com.ralnoro.bidata.result.message.ResultMessage;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class has a bunch of functions used to convert pqi strings and error messages
 * to our own representations.
 */
public class PluggableUtil {
    /**
     * Only called because we believe it was an error. (or a warning that we want to convert
     * to an error)
     */
    public static DataError createErrorFromPluggableError(ServiceWrapperErrorType serviceWrapperError){
        // A null error type yields a null DataError.
        DataError dataError=null;
        if (serviceWrapperError!=null){
            ErrorType errorType;
            // Each listed code maps to a matching error type; the five forecast failure codes and
            // any unlisted code all map to QueryFailed.
            switch (serviceWrapperError) {
            case UNSUPPORTED:{
                errorType=ErrorType.UnsupportedOperation;
                break;
            }
            case FORECAST_GENERAL_FAILURE:
            case FORECAST_REQUEST_INTERRUPTED:
            case FORECAST_RESOURCES_UNAVAILABLE:
            case FORECAST_SERVICE_UNAVAILABLE:
            case FORECAST_INVALID_REQUEST:
            {
                errorType=ErrorType.QueryFailed;
                break;
            }
            case FORECAST_DETECT_TIME_INTERVAL_FAILED:{
                errorType=ErrorType.TimeIntervalChangedForecaseNoLongerUsable;
                break;
            }
            case DATASOURCE_NOT_FOUND:{
                errorType=ErrorType.DataSourceNotFound;
                break;
            }
            case SERVER_NOT_FOUND:{
                errorType=ErrorType.ServerNotFound;
                break;
            }
            case AUTHENTICATION_FAILURE:{
                errorType=ErrorType.AuthenticationFailure;
                break;
            }
            case AUTHORIZATION_FAILURE:{
                errorType=ErrorType.AuthorizationFailure;
                break;
            }
            case TOO_MANY_POINTS:{
                errorType=ErrorType.TooManyPoints;
                break;
            }
            case BOX_PLOT_OUTLIERS_NOT_SHOWN:{
            	errorType=ErrorType.BoxPlotOutliersNotShown;
            	break;
            }
            case GEO_MAP_DATASETS_NOT_FOUND:{
            	errorType=ErrorType.GeoMapDatasetsNotFound;
            	break;
            }
            default:{
                /*This is a generic error.*/
                errorType=ErrorType.QueryFailed;
            	
                break;

            }
            }
            // Severity defaults to Severe and is lowered to Warn when the error type itself
            // reports a warning.
            ErrorLevel errorLevel=ErrorLevel.Severe;
            if (serviceWrapperError.isWarn(serviceWrapperError)){
                errorLevel=ErrorLevel.Warn;
            }
            if (EqualsUtil.areEquals(errorType,ErrorType.DataTruncated)){
            	//special exception - mapping dataTruncated to a warning.
            	errorLevel=ErrorLevel.Warn;            	
            }
            // The generic text is used only when the error type supplies no text of its own;
            // otherwise that text is wrapped in a MessageException.
            String textMessage="Problem from remote call to retrieve data";
            Exception exception = new Exception(textMessage);
            if (serviceWrapperError.getText(serviceWrapperError)!=null){
                exception = new MessageException(serviceWrapperError
                .getText(serviceWrapperError));
            }
            dataError = new DataError(errorLevel, errorType,exception);
        }
        return dataError;
    }
    public static boolean isErrorOrWarningCatastrophic(ServiceWrapperErrorType serviceWrapperError){
        // Null means no error, so only a non-null code can be catastrophic, and every non-null
        // code except UNDERLYING_FACTORS_USED is.
        boolean result=false;
        if (serviceWrapperError!=null){
            result=true;
            switch (serviceWrapperError) {
            case UNDERLYING_FACTORS_USED:{
                result=false;
                break;
            }
            default:{
                /*This is a generic error.*/
                result=true;
                break;
            }
            }
        }
        return result;
    }

    public static List<ResultMessage> getMessageList(ServiceWrapperErrorType serviceWrapperError,IServiceWrapperDto serviceWrapperDtoInterface){
        // Returned empty for a null code, any other code, a wrapper that is not a
        // ServiceWrapperDto, or null params.
        List<ResultMessage> resultMessageList=new ArrayList<ResultMessage>();
        boolean underlyingFactorMessage=false;
        if (serviceWrapperError!=null){
            switch (serviceWrapperError) {
            case UNDERLYING_FACTORS_USED:{
                underlyingFactorMessage=true;
                break;
            }
            default:{
                //no messages
                break;
            }
            }
        }
        if (underlyingFactorMessage){
            if (serviceWrapperDtoInterface instanceof ServiceWrapperDto){                
                     ServiceWrapperDto serviceWrapperDto=(ServiceWrapperDto)serviceWrapperDtoInterface;
                     List<String> paramList=serviceWrapperDto.getParams();
                     if (paramList!=null){
                               String underlyingFactorsString="underlyingFactors";
                               // One info message keyed "underlyingFactors", carrying the
                               // wrapper's parameter strings.
                               ResultMessage resultMessage=new ResultMessage(underlyingFactorsString,paramList,"info");
                               resultMessageList.add(resultMessage);
                     }                
            }
        }
        return resultMessageList;
    }
}
