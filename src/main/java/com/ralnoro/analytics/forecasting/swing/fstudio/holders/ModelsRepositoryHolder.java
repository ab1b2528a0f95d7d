package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.models.repository.ModelIsReadOnlyException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.FSDomainEventFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.viewmodels.ModelStringGenerator;

import java.util.Locale;

public class ModelsRepositoryHolder extends AbstractDomainHolder {
	
	/**
	 * Null after cleanup(). Only getModelSpecificationNames() and getModelSpecification() check
	 * for that; the other methods throw NullPointerException.
	 */
	private ModelsRepository mr;

	ModelsRepository getModelsRepository() {
		return mr;
	}
	
	/**
	 * Wraps the project's combined repository. The factory keys this case by that repository's
	 * name.
	 */
	public ModelsRepositoryHolder(ForecastingProject project) throws ForecastingProjectException {
		this(project.getProjectModelsCombinedRepository());
	}


	public ModelsRepositoryHolder(ModelsRepository modelsRepository) {
		mr = modelsRepository;
	}


	/**
	 * Gives the same result as getModelSpecificationNames() while mr is set, but without its null
	 * check.
	 */
	public String[] getModelSpecNames() {
		return mr.getModelSpecificationNames();
	}

	public boolean exists(ModelSpecification modelSpec) {
		return mr.exists(modelSpec);
	}

	public void addModelSpecification(ModelSpecification modelSpec, boolean overwrite) throws ModelsRepositoryException {
		mr.addModelSpecification(modelSpec, overwrite);
	}

	/**
	 * Only the reference is dropped; the repository itself is not changed.
	 */
	public void cleanup() {
		mr = null;
	}

	public void rename(ModelSpecification modelSpec, String newModelName, boolean forceRename,
			boolean forceSelectionListUpdate) throws ModelsRepositoryException {
		mr.rename(modelSpec, newModelName, forceRename, forceSelectionListUpdate);
	}

	public void removeModelSpecification( String modelName ) throws ModelsRepositoryException {
		mr.removeModelSpecification(modelName);		
	}
	
	public void removeModelSpecification( String modelName, boolean force) throws ModelIsReadOnlyException, ModelsRepositoryException {
		mr.removeModelSpecification( modelName, force );		
	}	
		
	public ModelSpecification copy( ModelSpecification modelSpec, String newName ) throws ModelsRepositoryException {
		return mr.copy(modelSpec, newName);
	}

	/**
	 * 
	 * @return the list of model specification names. Can be null;
	 */
	public String[] getModelSpecificationNames() {
		// Returns null, not an empty array, once cleanup() has run.
		String[] modelSpecNames = null;
		if( mr != null ){
			modelSpecNames = mr.getModelSpecificationNames();
		}		
		return modelSpecNames;
	}

	/**
	 * Returns the modelSpecification with a given name.
	 * 
	 * @param modelName The specified model name.
	 * @return the modelSpecification, or null if there is no repository.
	 */
	public ModelSpecification getModelSpecification(String modelName) throws ModelsRepositoryException{

		// Returns null instead of throwing once cleanup() has run.
		ModelSpecification modelSpec = null;
		if( mr != null ){
			modelSpec = mr.getModelSpecification(modelName);
		}
		return modelSpec;

	}
	
	/**
	 * Get an event wrapping up the current models repository and list of model specification names that it holds
	 * 
	 * @param names names of models to be contained in the event.
	 * @return the created event.
	 */
	public ModelRepositoryEvent createModelRepositoryEvent( String[] names, int state) {
	    // The event is built from the current mr, which is null after cleanup().
	    return FSDomainEventFactory.createModelRepositoryEvent( mr, names, state );
	}	
	
	/**
	 * Assigns the next unique user name to a given model specification.
	 * @param modelSpec - The model specification to be given a unique user name.
	 */
	public void assignNextUniqueName( ModelSpecification modelSpec ) throws ModelsRepositoryException {
	    mr.assignNextUniqueName( modelSpec );
	}

	/**
	 * Generate a String of the requested model to writing to a text file.
	 * @param name - the name of the model specification to render.
	 * @param locale - the locale to render the model in.
	 * @return The model generated as a string.
	 * @throws ModelsRepositoryException
	 */
	public String renderModelAsText(String name, Locale locale) throws ModelsRepositoryException 
	{
		String modelTxt = ModelStringGenerator.getModelString(mr, name, locale);
		return modelTxt;
	}
}
