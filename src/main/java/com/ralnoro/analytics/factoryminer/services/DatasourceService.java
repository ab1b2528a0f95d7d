package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.Datasource;
import com.ralnoro.analytics.factoryminer.services.domain.DatasourceLibraryImportOptions;
import com.ralnoro.analytics.factoryminer.services.domain.DatasourceVariableMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;

import java.util.List;

/**
 * A data service interface for Datasources.
 *
 */
public interface DatasourceService extends ServicesInterface<Datasource> {

    /**
     * Creates a datasource entity.
     *
     * @param libraryImport
     * @return
     * @throws FactoryMinerException
     */
    Datasource create(DatasourceLibraryImportOptions libraryImport) throws FactoryMinerException;

    /**
     * Returns a collection of variables for the specified datasource.
     *
     * @param id
     * @param options
     * @return
     * @throws FactoryMinerException
     */
    List<DatasourceVariableMetadata> getVariables(String id, ListOptions options) throws FactoryMinerException;

    /**
     * Returns the variable with the specified name from the specified datasource.
     *
     * @param id
     * @param name
     * @return
     * @throws FactoryMinerException
     */
    DatasourceVariableMetadata getVariable(String id, String name) throws FactoryMinerException;

}
