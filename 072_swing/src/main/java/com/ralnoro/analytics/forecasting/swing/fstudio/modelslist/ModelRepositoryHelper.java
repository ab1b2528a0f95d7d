package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelsRepositoryHolder;

import java.util.HashMap;

/**
 * Caches the model specifications of the project's models repository, keyed by name.
 */
public class ModelRepositoryHelper
{
    private HashMap modelSpecMap;

    private String _modelNames[];

    private ForecastingProjectHolder _projectHolder;
    
    private ModelsRepositoryHolder modelsRepositoryHolder;

    
    public ModelRepositoryHelper(ForecastingProjectHolder projectHolder)
    {
        _projectHolder = projectHolder;
        try {
        	// If this throws, the holder stays null and initModelSpecMap reads no names.
        	modelsRepositoryHolder = projectHolder.getModelsRepositoryHolder();
        }
        catch (ForecastingException e)
        {
            e.printStackTrace();
            modelSpecMap = new HashMap();
        }
    }

    /**
     * Builds a new map only when names were read; otherwise the earlier map is kept, which is null
     * before the first load. Specs that fail to load are left out.
     */
    private void populateMap()
    {
        ModelSpecification modelSpec;
        if(_modelNames!=null)
        {
        	modelSpecMap = new HashMap();
            for (int i = 0; i < _modelNames.length; i++)
            {
                modelSpec = getModelSpecificationFromRepo(_modelNames[i]);
                if (modelSpec != null)
                    modelSpecMap.put(_modelNames[i], modelSpec);
            }
        }
    }

    /**
     * Method to initialize the ModelSpecification Map.
     * It gets all the model specifications from the repository
     * and populates the hashmap
     * 
     */
    public void initModelSpecMap()
    {
        if(modelsRepositoryHolder!=null)
        {
            _modelNames = modelsRepositoryHolder.getModelSpecificationNames();
        }
        populateMap();
    }

    /**
     * Null until names have been loaded, or empty when the repository holder cannot be obtained.
     * The live field is returned, so changes made here show
     * through.
     */
    public HashMap getModelSpecMap()
    {
        return modelSpecMap;
    }

    /**
     *  This method populates the HashMap based on the newModelName,delete and add flags
     * @param newModelName
     * @param delete
     * @param add
     */
    
    public void populateMap(String newModelName, boolean delete, boolean add)
    {
        // add wins over delete, and both false does nothing. An added entry is keyed by the spec's
        // SAS name, not by newModelName, and a spec that cannot be read is not added.
        if(add)
            addModelSpecificationToMap(getModelSpecificationFromRepo(newModelName));
        else if(delete)
            removeModelSpecificationFromMap(newModelName);
    }
    
    
    /**
     * This method gets the modelspecification of the model whose
     * name is passed as argument from the model repository
     * 
     * @param modelName Model specification name whose specification is required.
     * @return the model specification, or null if it could not be read
     */
    private ModelSpecification getModelSpecificationFromRepo(String modelName)
    {
        ModelSpecification modelSpec = null;
        try
        {
        	modelSpec = modelsRepositoryHolder.getModelSpecification(modelName);
        }
        catch (ModelsRepositoryException e)
        {
            e.printStackTrace();
        }
        return modelSpec;
    }

    /**
     * 
     * @param modelName Model specification name whose specification is required.
     * @return Model specifiction for given name
     */
    public ModelSpecification getModelSpecificationFromMap(String modelName)
    {
        // Returns null both for unknown names and for names whose specification failed to load.
        ModelSpecification modelSpec = (ModelSpecification) modelSpecMap.get(modelName);
        return modelSpec;

    }

    /**
     * 
     * @param modelSpec ModelSpecification
     */
    public void addModelSpecificationToMap(ModelSpecification modelSpec)
    {
        if (modelSpec != null)
        {
            modelSpecMap.put(modelSpec.getSASName().toString(), modelSpec);
        }
    }

    /**
     * 
     * @param modelName Model specification name whose specification is removed.
     */
    public void removeModelSpecificationFromMap(String modelName)
    {
        modelSpecMap.remove(modelName);
    }

}
