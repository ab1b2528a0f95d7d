package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelsRepositoryHolder;

import java.util.HashMap;

public class ModelRepositoryHelper {

    /**
     * Keyed by model specification name. It stays null until initModelSpecMap runs with a non-null
     * name list, or is left empty when the repository holder cannot be obtained. The add, remove
     * and lookup methods all need it built first.
     */
    private HashMap modelSpecMap;
    private String[] modelNames;
    private ForecastingProjectHolder _projectHolder;
    private ModelsRepositoryHolder modelsRepositoryHolder;

    public ModelRepositoryHelper(ForecastingProjectHolder projectHolder) {
        this._projectHolder = projectHolder;
        try {
            // If this fails, modelsRepositoryHolder stays null and the map is left empty.
            this.modelsRepositoryHolder =
                    projectHolder.getModelsRepositoryHolder();
        } catch (ForecastingException e) {
            e.printStackTrace();
            this.modelSpecMap = new HashMap();
        }
    }

    private void populateMap() {

        // With no names the map keeps its previous value (null on the first call); otherwise it is
        // rebuilt from scratch.
        if (modelNames != null) {
            modelSpecMap = new HashMap();
            for (int i = 0; i < modelNames.length; i++) {
                ModelSpecification modelSpec =
                        getModelSpecificationFromRepo(modelNames[i]);
                // A specification that fails to load is left out of the map.
                if (modelSpec != null)
                    modelSpecMap.put(modelNames[i], modelSpec);
            }
        }
    }

    public void initModelSpecMap() {

        if (modelsRepositoryHolder != null) {
            this.modelNames = modelsRepositoryHolder
                    .getModelSpecificationNames();
        }

        populateMap();
    }

    public HashMap getModelSpecMap() {
        return this.modelSpecMap;
    }

    /*
     * Adds or removes a single model specification in the map.
     */
    public void populateMap(String newModelName, boolean delete, boolean add) {

        // If both flags are set, add wins. Adding an existing name replaces its entry.
        if (add) {
            addModelSpecificationToMap(getModelSpecificationFromRepo(newModelName));
        } else if (delete) {
            removeModelSpecificationFromMap(newModelName);
        }
    }

    /*
     * Get the model specification from the modelsRepositoryHolder
     */
    private ModelSpecification getModelSpecificationFromRepo(String modelName) {

        ModelSpecification modelSpec = null;
        try {
            modelSpec = modelsRepositoryHolder.getModelSpecification(modelName);
        } catch (ModelsRepositoryException e) {
            e.printStackTrace();
        }
        return modelSpec;
    }

    /*
     * Get the model specification from the Map (which is a
     * proxy for the modelsRepositoryHolder)
     */
    public ModelSpecification getModelSpecificationFromMap(String modelName) {

        ModelSpecification modelSpec =
                (ModelSpecification) modelSpecMap.get(modelName);
        return modelSpec;
    }

    /*
     * add a modelspecification that is newly supplied or updated and revised
     * to the modelspecmap
     */
    public void addModelSpecificationToMap(ModelSpecification modelSpec) {

        // Keyed by getSASName().toString(). A null specification is skipped here, as in
        // populateMap().
        if (modelSpec != null)
            modelSpecMap.put(modelSpec.getSASName().toString(), modelSpec);
    }

    /*
     * remove a modelspecification that is removed from the modelspecmap
     */
    public void removeModelSpecificationFromMap(String modelName) {

        modelSpecMap.remove(modelName);
    }
}
