package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.datamining.provider.representations.AnalyticsTableCollection;
import com.ralnoro.analytics.datamining.provider.representations.ModelImportRequest;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

/**
 * Model import API service.
 */
public interface ModelImportService {

    /**
     * The dashes are part of the value, so any code that looks up the imported model log by this
     * key must match it exactly.
     */
    String IMPORTED_MODEL_LOG_NAME_KEY = "-----ImportedModelLog-----";

    /**
     * Imports a model into the system.
     *
     * @param location           location.
     * @param modelImportRequest model import request object.
     * @return AnalyticsTableCollection AnalyticsTableCollection
     */
    AnalyticsTableCollection importModel(
            String location,
            ModelImportRequest modelImportRequest) throws BadRequestException, NotFoundException, ServerErrorException;
}
