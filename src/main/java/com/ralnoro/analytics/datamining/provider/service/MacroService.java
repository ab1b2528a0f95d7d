package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.representations.MacroVariableList;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

/**
 * Provides a service to support creating the lists of macros and macro variables.
 */
public interface MacroService {

    /**
     * Creates the list of macros and macro variables. The lists are defined in
     * /macros.properties and /macrovars.properties.
     *
     * @return {@link MacroVariableList}
     * @throws ServerErrorException if a properties file cannot be loaded into memory.
     */
    MacroVariableList buildMacroVariableList() throws ServerErrorException;
}
