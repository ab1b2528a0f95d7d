package com.ralnoro.analytics.forecasting.client.api.modelspecs;

import com.ralnoro.analytics.forecasting.client.api.models.repository.ModelIsReadOnlyException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;

/**
 * ModelsRepository is a interface that declares the methods supplied by the FSP repository.
 * All of these correspond to actions that must directly interact with the repository to obtain or set data.
 */
public interface ModelsRepository {

    /**
     * Saves the passed-in model selection list.
     *
     * @param modelSelectionList
     *            The selectionlist being saved.
     */
    public void addModelSelectionList(ModelSelectionList modelSelectionList) throws ModelsRepositoryException;


    /**
     * Saves the selectionlist to this repository.
     *
     * @param selectionList
     *            The selectionlist being saved.
     * @param overwrite
     *            Overwrites existing selectionlist if true.
     * @param otherRepo
     *            Another repository to take part in the operation. Can be null.
     */
    public void addModelSelectionList(ModelSelectionList selectionList,
            boolean overwrite, ModelsRepository otherRepo)
            throws ModelsRepositoryException;

    /**
     * Saves the selectionlist to this repository.
     *
     * @param selectionList
     *            The selectionlist being saved.
     * @param overwrite
     *            Overwrites existing selectionlist if true.
     */
    public void addModelSelectionList(ModelSelectionList selectionList, boolean overwrite )throws ModelsRepositoryException;

    /**
     * Adds the passed-in model specification to the repository.
     *
     * @param modelSpec
     *            The model specification being saved.
     */
    public void addModelSpecification(ModelSpecification modelSpec) throws ModelsRepositoryException;

    /**
     * Add the ModelSpecification to the repository.
     * @param modelSpec
     *            The model specification being saved.
     * @param overwrite
     *            Overwrites an existing model specification if true.
     * @throws ModelsRepositoryException
     */
    public void addModelSpecification(ModelSpecification modelSpec, boolean overwrite) throws ModelsRepositoryException;

    /**
     * Determine if the model specification already exists in the repository.
     *
     * @param spec
     *            The ModelSpecification of the model we are interested in.
     * @return true if the ModelSpecification exists in the repository, false if not.
     */
    public boolean exists(ModelSpecification spec);
    /**
     * Determine if a model with the passed-in SAS Name already exists in the repository.
     * @param modelName
     * @return true if the ModelSpecification exists, false if not.
     */
     public boolean exists(String modelName);

    /**
     * Get the named selection list from the repository.
     *
     * @param name
     *            The name of the selection list.
     * @return The selection list.
     */
    public ModelSelectionList getModelSelectionList(String name)
            throws ModelsRepositoryException;

    /**
     * Returns the names of the model selectionlists in the repo.
     */
    public String[] getModelSelectionListNames();

    /**
     * Get the ModelSpecification of the model we are interested in.
     *
     * @param pathName
     *            This is a fully qualified "/"-separated model name. Also called SAS Name.
     */
    public ModelSpecification getModelSpecification(String pathName)
            throws ModelsRepositoryException ;


    /**
     * Return the names of all the models in the repository.
     */
    public String[] getModelSpecificationNames();

    /**
     * Remove the model specification from the repository with the provided path name.
     *
     * @param pathName
     *            This is a fully qualified "/"-separated model name. Also called SAS Name.
     */
    public void removeModelSpecification(String pathName)
            throws ModelsRepositoryException;

    /**
     * Remove the model specification from the repository with the provided path name.
     *
     * @param pathName
     *            This is a fully qualified "/"-separated model name. Also called SAS Name.
     * @param forceRemoveFromList
     *            True=unconditionally remove from selectionlists that reference these models.
     * @throws ModelIsReadOnlyException
     *             Signals that the model is read only.
     */
    public void removeModelSpecification(String pathName, boolean forceRemoveFromList)
            throws ModelIsReadOnlyException, ModelsRepositoryException ;

    /**
     * Remove the model selection list with the provided path name.
     *
     * @param pathName
     *            This is a fully qualified "/"-separated model name. Also called SAS Name.
     */
    public void removeModelSelectionList(String pathName)
            throws ModelsRepositoryException;

    /**
     * Rename with conditions.
     *
     * @param modelSpec
     *            The model specification to be renamed.
     * @param distinctPath
     *            The new name.
     * @param mayModifyReadOnly
     *            True=read only models may be renamed.
     * @param mayDestroyExisting
     *            True=an existing model with the new name may be replaced.
     * @throws ModelsRepositoryException
     */
    public void rename(ModelSpecification modelSpec, String distinctPath, boolean mayModifyReadOnly, boolean mayDestroyExisting) throws ModelsRepositoryException;

    /**
     * Delete from Model Repository but not from any collection.
     * @param modelSpec The thing to be tossed.
     */
    public void removeOnlyModelSpecification(ModelSpecification modelSpec);

    /**
     * Return a SAS program for the given selection list.
     * @param selectionList
     * @return The SAS code.
     */
    public String getFullSasCode( ModelSelectionList selectionList );

    /**
     * Find all selectionlist that makes use of a eventNamed event.
     *
     * @param eventName
     *            The event of interest
     * @return A list of the names of the selection lists that use this event.
     */
    public String[] getSelectionListNamesThatUseEventNamed(String eventName);

    /**
     * Find all selectionlist that makes use of the named models.
     *
     * @param modelNames
     *            A list of model names.
     * @return A list of the names of the selection lists that use these models.
     */
    public String[] getSelectionListNamesThatUseModelsNamed(String[] modelNames);

     /**
      * Copy a model specification.
      * @param spec
      *  The object you want to clone
      * @param pathName
      *  The name you want for the new copy.
      * @return The new instance of ModelSpecification that was copied.
      * @throws ModelsRepositoryException
      */
     public ModelSpecification copy( ModelSpecification spec, String pathName ) throws ModelsRepositoryException;

     /**
      * @param userName
      *   A name to serve as a base for the final crafted name.
      * @return
      *   A unique name with respect to the given name.
      * @throws ModelsRepositoryException
      */
     public String getUniqueName( String userName ) throws ModelsRepositoryException;

     /**
      * Assign a unique name to the given model specification.
      */
     public void assignNextUniqueName( ModelSpecification forecastModel ) throws ModelsRepositoryException;
     /**
      *Return an instance for client display.
      *
      * @param pathName This is the full distinct path name of the object.
      *
      * @throws ModelsRepositoryException
      */
     public ModelLiteInfo getLiteModelInfoForModelNamed( String pathName )throws ModelsRepositoryException;
 	/**
 	 * @param modelFullPathName This is the modelFullPathName So this is the
 	 * 				Model SAS Name.
 	 * @return An XML string for the named model.
 	 */
 	public String getXMLForModelNamed( String modelFullPathName )throws ModelsRepositoryException;
     /**
      * @return The display name of the repository.
      */
     public String getDisplayName( );

}
