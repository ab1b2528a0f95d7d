package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.Api;

public interface ApiHelper {

    /**
     * Get the API document provided by the specified service.
     * @param codeName The name of the service to get the API from.
     * @return Api APIs from the specified configuration resource.
     * @throws ServerErrorException Thrown if unable to retrieve the resource file from the
     * Configuration Service or if we are unable to parse the resource files data to JSON.
     */
    Api getAPI(String codeName) throws ServerErrorException;
}
