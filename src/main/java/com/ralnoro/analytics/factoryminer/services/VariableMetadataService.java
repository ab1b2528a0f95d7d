package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.DatasourceVariableMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.VariableMetadata;

import java.util.List;

/**
 * Interface that is used to obtain metadata variables
 * from data source nodes.
 */
public interface VariableMetadataService {

	/**
	 * Finds all the variables for the given project
	 * @param projectId - The project identifier
	 * @param listOptions - The options for listing the variables
	 * @return The list of variables for the project
	 * @throws FactoryMinerException Something broke
	 */
	public List<VariableMetadata> findAll(String projectId, ListOptions listOptions) throws FactoryMinerException;

	/**
	 * Finds a variable
	 * @param projectId - The project identifier
	 * @param name - The variable name
	 * @return The variable
	 * @throws FactoryMinerException Something broke
	 */
	public VariableMetadata find(String projectId, String name) throws FactoryMinerException;

	/**
	 * Creates a variable
	 * @param projectId - The project identifier
	 * @param variable - The variable to create
	 * @return The variable that was created
	 * @throws FactoryMinerException Something broke
	 */
	public VariableMetadata create(String projectId, final VariableMetadata variable) throws FactoryMinerException;

	/**
	 * Updates a variable
	 * @param projectId - The project identifier
	 * @param variable - The variable to update
	 * @return The variable that was updated
	 * @throws FactoryMinerException Something broke
	 */
	public VariableMetadata update(String projectId, final VariableMetadata variable) throws FactoryMinerException;
	
	/**
	 * Deletes a variable
	 * @param projectId - The project identifier
	 * @param name - The variable name
	 * @throws FactoryMinerException Something broke
	 */
	public void delete(String projectId, String name) throws FactoryMinerException;
	
	/**
	 * List all variables that meet the criteria as a target or segment
	 * @param projectId the project identifier
	 * @param variables the datasource variables
	 * @return list of all variables by criteria
	 * @throws FactoryMinerException Something broke
	 */
	public List<VariableMetadata> getPotentialTargetAndSegmentVariables(String projectId,
			List<DatasourceVariableMetadata> variables) throws FactoryMinerException;
}
