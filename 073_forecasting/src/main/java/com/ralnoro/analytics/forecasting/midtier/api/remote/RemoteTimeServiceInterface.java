package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

/**
 * Service that is used to invoke some date and time functions on remote SAS server.
 **/
public interface RemoteTimeServiceInterface {

    /**
     * Runs the SAS INTNX function on the remote server. The start date is passed as text.
     */
    Double intnx(String interval, String startDate, double increment, int index, String alignment) throws CheckedExceptionWrapper;

    /**
     * Runs SAS INTCK remotely. startDate is a String, but endDate is a double.
     */
    Double intck(String interval, String startDate, double endDate, double index) throws CheckedExceptionWrapper;

}
