/*
 * Declares the operations of a store of model specifications and model selection lists, addressed
 * by name. Implementations must add, look up, rename, copy and remove entries. They must report
 * which selection lists refer to given models or events, produce SAS code for a list, and give
 * name-based text and summary views. Most operations report failure through
 * ModelsRepositoryException.
 */
package com.ralnoro.analytics.forecasting.modelspecs;

import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.rmi.modelspec.ModelIsReadOnlyException;

import java.util.Locale;
import java.util.Map;

public interface ModelsRepository {

    /**
     * The single-argument add methods take no overwrite flag; the overloads below take one
     * explicitly.
     */
    public void addModelSelectionList(ModelSelectionList selectionList) throws ModelsRepositoryException;

    public void addModelSpecification(ModelSpecification msl) throws ModelsRepositoryException;

    public void addModelSpecification(ModelSpecification modelSpecification, boolean doOverwrite)
            throws ModelsRepositoryException;

    public void addModelSelectionList(ModelSelectionList selectionList, boolean doOverwrite) throws ModelsRepositoryException;

    /**
     * This overload also receives a second repository alongside the list being added.
     */
    public void addModelSelectionList(ModelSelectionList modelSelectionList, boolean doOverwrite, ModelsRepository mrmRepo)
            throws ModelsRepositoryException;

    /**
     * Neither exists variant declares a checked exception, so implementations must signal failure
     * some other way.
     */
    public boolean exists(ModelSpecification modelSpecification);

    public boolean exists(String name);

    public ModelSelectionList getModelSelectionList(String modelSelectionListName) throws ModelsRepositoryException;

    public String[] getModelSelectionListNames();

    public ModelSpecification getModelSpecification(String modelName) throws ModelsRepositoryException;

    public String[] getModelSpecificationNames();

    public void removeModelSelectionList(String selectionListName) throws ModelsRepositoryException;

    public void removeModelSpecification(String specName) throws ModelsRepositoryException;

    /**
     * This is the only removal that declares ModelIsReadOnlyException, in addition to the
     * repository exception.
     */
    public void removeModelSpecification(String delName, boolean forceOverwrite) throws ModelIsReadOnlyException,
            ModelsRepositoryException;

    public void rename(ModelSpecification modelSpec, String newName) throws ModelsRepositoryException;

    public void rename(ModelSpecification modelSpec, String newModelName, boolean doOverwrite, boolean doUserName)
            throws ModelsRepositoryException;

    /**
     * Declares no checked exception, unlike the other removal methods.
     */
    public void removeOnlyModelSpecification(ModelSpecification modelSpecification);

    public String getFullSasCode(ModelSelectionList msl);

    public String[] getSelectionListNamesThatUseEventNamed(String name);

    public String[] getSelectionListNamesThatUseModelNamed(String name);

    /**
     * Array form of the single-name query above, returning selection-list names.
     */
    public String[] getSelectionListNamesThatUseModelsNamed(String[] modelNames);

    public ModelSpecification copy(ModelSpecification currentSpec, String newitemname) throws ModelsRepositoryException;

    /**
     * Returns a name derived from the given string; assignNextUniqueName applies a name directly
     * to a specification instead.
     */
    public String getUniqueName(String s) throws ModelsRepositoryException;

    public void assignNextUniqueName(ModelSpecification spec) throws ModelsRepositoryException;

    /**
     * The overload without a Locale leaves the choice of locale to the implementation.
     */
    public String renderModelAsText(String modelName, Locale locale) throws ModelsRepositoryException;

    public String renderModelAsText(String modelName) throws ModelsRepositoryException;

    /**
     * Get info for the model by the given name
     * 
     * @param modelName
     *            The name of the model to get information about.
     * @return A ModelLiteInfo object
     * @throws ModelsRepositoryException
     *             If something goes wrong
     */
    public ModelLiteInfo getLiteModelInfoForModelNamed(String modelName) throws ModelsRepositoryException;

    /**
     * Get info for the models that are in the msl by the given name.
     * 
     * @return A map with information about the models in the msl
     * @throws ModelsRepositoryException
     *             If something goes wrong
     */
    public Map getAbreviatedInformationForModelsInMslNamed(String mslName) throws ModelsRepositoryException;

}
