package com.ralnoro.analytics.forecasting.client.impl.models.repository;

import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.models.repository.ModelIsReadOnlyException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelLiteInfo;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Manages HPF model specifications and model selection lists.
 * Adds, retrieves, deletes and renames both individual model specifications
 * and lists in the model repository. 
 * 
 * Model selection lists are named groups of model specifications.
 */
public class ModelsRepositoryImpl implements ModelsRepository, Serializable {
   private static final long serialVersionUID = 1L;

   /**
    * Factory that builds a repository over a new HpfModelRepository with the given name and then
    * gives it the session; the constructor alone leaves the session unset.
    */
   public static ModelsRepository getModelRepository
      (ForecastingSessionImpl session, String name) {
        ModelsRepository repo = new ModelsRepositoryImpl(new HpfModelRepository(name));
        ((ModelsRepositoryImpl)repo).setForecastingSession(session);
        return repo;
    }
    
    /**
     * Creates a repository backed by the given HPF model repository.
     */
    public ModelsRepositoryImpl(HpfModelRepository hpfModelRepositoryRmi) {
        super();
        // The backing repository is the only state this class holds; every operation below goes
        // through it.
        hpfModelRepository = hpfModelRepositoryRmi;
    }
    
    /**
     * The session is handed to the backing repository; this class keeps no reference to it.
     */
    public void setForecastingSession(ForecastingSessionImpl session) {
        this.hpfModelRepository.setForecastingSession(session);
    }
    
    /**
     * Adds a modelSelectionList under that list's name and then adds any
     * dirty model specs of the list to this repository. For each dirty model
     * that is not an HPF default model, the entry is first removed from
     * secondaryRepo. The dirty list is cleared afterwards.
     *
     * @param modelSelectionList the ModelSelectionList to add.
     * @param overwrite flag to allow overwriting of existing entries
     *        in repository.
     * @param secondaryRepo repository from which dirty models are removed
     *        before they are added again.
     * @throws ModelsRepositoryException if the list is empty or the addition fails.
     */
    public void addModelSelectionList
	    (ModelSelectionList modelSelectionList, boolean overwrite, 
		 ModelsRepository secondaryRepo)
		    throws ModelsRepositoryException {
		
	    /*
	     * (1) Do not add an empty selection list
	     */
	    String[] names = modelSelectionList.getModelNames();
	    // An empty list is rejected before anything is written, so the repository is left
	    // unchanged. A null names array fails here with a NullPointerException.
	    if (0 == names.length) {
		    throw new ModelsRepositoryException();
	    }
        
        /*
         * (2) Add the modelSelectionList.
         */
        
        try {
           // The list entry is saved before its member models. If this save fails, no dirty model
           // is written and the dirty set is left as it was.
           ForecastModel m = modelSelectionList.getHpfModelSelectionList();
           hpfModelRepository.save(m,overwrite);
        }
        catch (Exception e) {
            throw new ModelsRepositoryException
                ("Can not add model selection list: ", 77, null, e);
        }

        /* (3) Add any dirty model specs */
        try {
            // Any exception here, including one from the secondary repository, is wrapped with
            // code 77, the same code as a failed list save; only the message text tells them
            // apart.
            for( Iterator dirtyModels = modelSelectionList.getDirtyModels();
                 dirtyModels.hasNext();) {
               ModelSpecification dirtySpec = 
                  (ModelSpecification) dirtyModels.next();
               // A non-default dirty model is removed from secondaryRepo without read-only or
               // reference checks, so a model that a list names can still be replaced.
               if (!dirtySpec.isHpfDfltModel()){
                  secondaryRepo.removeOnlyModelSpecification(dirtySpec);
               }
               // If a save fails partway, the models already written stay written and clearDirty
               // is not reached, so a retry writes every dirty model again.
               addModelSpecification(dirtySpec, overwrite);
            }
             /* clear dirty list after successful writes to repository */     
            modelSelectionList.clearDirty(); 
        }
        catch (Exception e) {
           throw new ModelsRepositoryException
               ("Trouble adding dirty model: ", 77, null, e);
        }        
    }


	/**
	 * Adds specified model selection list to the model selection 
     * list part of the repository.
	 * 
	 * @param modelSelectionList the ModelSelectionList to add.
	 * @param overwrite flag to allow overwriting of existing entry in repository.
	 * @throws ModelsRepositoryException if the addition fails.
	 */
	public void addModelSelectionList(ModelSelectionList modelSelectionList,
	    boolean overwrite) throws ModelsRepositoryException {
		// Passing this as the secondary repository means each non-default dirty model is removed
		// from this repository and then saved again.
		addModelSelectionList(modelSelectionList, overwrite, this);
	}

	/**
	 * Adds specified model selection list to the model selection list part
	 * of the repository, overwriting an existing entry with the same name.
	 * 
	 * @param modelSelectionList the ModelSelectionList to add.
	 * @see #addModelSelectionList(ModelSelectionList, boolean)
	 * @throws ModelsRepositoryException if the addition fails.
	 */
	public void addModelSelectionList(ModelSelectionList modelSelectionList)
	    throws ModelsRepositoryException {
		// Existing entries with the same names are overwritten.
		addModelSelectionList(modelSelectionList, true);
	}

	/**
	 * Adds/updates the modelSpecification part of the repository.
	 * 
	 * @param modelSpecification the ModelSpecification to add.
	 * @param overwrite flag to allow overwriting of existing entry in repository.
	 * @throws ModelsRepositoryException if the addition fails.
	 */
	public void addModelSpecification(ModelSpecification modelSpecification,
	    boolean overwrite) throws ModelsRepositoryException {
        try {
            // Only the ForecastModel is saved. Any exception, including a runtime one, is wrapped
            // with code 78.
            ForecastModel m = modelSpecification.getForecastModel();
            hpfModelRepository.save(m,overwrite);
        }
        catch (Exception e) {
            throw new ModelsRepositoryException
                ("Can not add model specification.", 78, null,e);
        }
        
	}

	/**
	 * Adds/updates the modelSpecification part of the repository.
	 * Adds the modelSpecification to the repository; 
     *        updates it if already there.
	 * 
	 * @param modelSpecification the ModelSpecification to add.
	 * @see #addModelSpecification(ModelSpecification, boolean)
	 * @throws ModelsRepositoryException if the addition fails.
	 */
	public void addModelSpecification(ModelSpecification modelSpecification)
	    throws ModelsRepositoryException {
		addModelSpecification(modelSpecification, true);
	}


	/**
	 * Checks for the existence of a model specification with the same name in
	 * the repository.
	 * 
	 * @param modelSpec the ModelSpecification to look for.
	 * @return true if a Model Specification with that name exists.
	 */
	public boolean exists(ModelSpecification modelSpec) {
		// The lookup goes by the spec's ForecastModel.
		return hpfModelRepository.exists(modelSpec.getForecastModel());
	}

	/**
	 * Checks for the existence of an entry (whether it is a model selection list
     * or a model specification)
	 * with the same name as the specified string in the repository.
	 * 
	 * @param entryName the name of the entry to look for.
	 * @return true if any entry with that name exists.
	 */
	public boolean exists(String entryName) {
		// A match can be either a selection list or a model specification, since both share one
		// namespace here.
		return hpfModelRepository.exists(entryName);
	}

	/**
	 * Retrieves the model selection list object with the specified name 
     * from the repository.
         * 
         * @param modelSelectionListName the name of the desired model selection list.
         * @return the desired model selection list.
         * @throws ModelsRepositoryException if no such model selection list exists 
         *                                   in the repository.
         */
      
        public ModelSelectionList getModelSelectionList(String modelSelectionListName)
                throws ModelsRepositoryException {
          ModelSelectionList modelSelectionList = null;
          try {
        	  // The not-found exception below is thrown inside this try, so callers receive it as
        	  // the cause of the code 79 exception, not directly.
        	  HpfModelSelectionList hpfSelectionList = hpfModelRepository.getSelectionListNamed(modelSelectionListName);
              if (null == hpfSelectionList) {
                  throw new ModelsRepositoryException("ModelSelectionList named " 
                          + modelSelectionListName + " does not exist in repository: "
                          + this.hpfModelRepository.getSasName(),0,null);
              }
              else {
            	  modelSelectionList = new ModelSelectionList(hpfSelectionList);
              }
          }
            catch (Exception e) {
              throw new ModelsRepositoryException
                  ("Can not open model selection list.",79,null,e);  
            }
            return modelSelectionList;
        }


	/**
	 * Get the names of the model selection lists available in the repository.
	 * 
	 * @return the model selection list names.
	 * @see #getModelSpecificationNames()
	 * @see #getModelSelectionList(String)
	 */
	public String[] getModelSelectionListNames() {
		return hpfModelRepository.getSelectionListNames();
	}

	/**
	 * Retrieves a model specification from the repository.
	 * 
	 * @param modelName the name of the model specification to retrieve.
	 * @return the desired model specification, or null if not found.
	 * @throws ModelsRepositoryException if the repository read fails.
	 */
	public ModelSpecification getModelSpecification(String modelName)
	    throws ModelsRepositoryException {

      ModelSpecification modelSpecification = null;
      try {
        // A missing model yields null, not an exception. Each call builds a new ModelSpecification
        // through the factory.
        ForecastModel model = hpfModelRepository.getModelNamed(modelName);
        if (null!=model) {
          modelSpecification = ModelSpecificationFactory.createInstance().createModelSpecificationFrom(model);
        }
      }
      catch (Exception e) {
        throw new ModelsRepositoryException
            ("Can not retrieve model specification.", 79, null, e);
      }
      return modelSpecification;
    }


	/**
	 * Retrieves from this repository the names of the available model 
     *        specifications.
	 * 
	 * @return the names of the available model specifications.
	 * @see #getModelSpecification(String)
	 */
	public String[] getModelSpecificationNames() {
		return hpfModelRepository.getModelNames();
	}

	/**
	 * Deletes model selection list with specified name from the repository. 
	 * 
	 * @param modelSelectionListName the name of the model selection list to 
     *                               delete.
	 * @throws ModelsRepositoryException if the delete fails.
	 */
	public void removeModelSelectionList(String modelSelectionListName)
	    throws ModelsRepositoryException {
        // Lists get no read-only or reference check before removal.
        hpfModelRepository.removeEntryNamed(modelSelectionListName);
	}

	/**
	 * Deletes model specification with specified name from the repository. 
	 * Fails if the model is read-only or is referenced by any model
	 * selection list.
	 * 
	 * @param modelName the name of the model specification to delete.
	 * @throws ModelsRepositoryException if the delete fails.
	 */
	  public void removeModelSpecification(String modelName)
	    throws ModelsRepositoryException {
	        removeModelSpecification(modelName, false);
	  }

 	/**
	 * Deletes model specification with specified name from the repository. 
     * 
     * If forceUpdateModelSelectionLists is false, any reference to the
     * model in any selection list will cause the operation to fail.
     * Read-only models are never deleted.
	 * 
	 * @param modelName the name of the model specification to delete.
	 * @param forceUpdateModelSelectionLists true if the operation 
     *        should skip the check for selection lists that name this model.
	 * @throws ModelsRepositoryException if the delete fails.
	 */
	  public void removeModelSpecification(String modelName, boolean forceUpdateModelSelectionLists )
        throws ModelsRepositoryException {
          // Checks run in this order: read-only first, then references unless forced, then
          // removal. Either check throws before anything is removed.
          checkReadOnly(modelName); // Throws exception for a read-only model.
          if(!forceUpdateModelSelectionLists) {
              checkModelReferences
	          (modelName); 
          }
          hpfModelRepository.removeEntryNamed(modelName); 
	  }

  /**
   * Deletes specified model specification from the repository. 
   * 
   * If forceUpdateModelSelectionLists is false, any reference to the
   * model in any selection list will cause the operation to fail.
   * Read-only models are never deleted.
   * 
   * @param modelSpec the modelSpecification to delete.
   * @param forceUpdateModelSelectionLists true if the operation 
   *        should skip the check for selection lists that name this model.
   * @throws ModelsRepositoryException if the delete fails.
   */
    public void removeModelSpecification(ModelSpecification modelSpec, boolean forceUpdateModelSelectionLists)
      throws ModelsRepositoryException {
      // The entry is located by getSasNameString.
      removeModelSpecification(modelSpec.getSasNameString(),forceUpdateModelSelectionLists);
    }

  /**
   * Removes only the repository entry with the name of the given model
   * specification, without read-only or reference checks.
   * @param modelSpec the modelSpecification to delete.
   */

  public void removeOnlyModelSpecification(ModelSpecification modelSpec)
  {
    // No read-only or reference check is made, and no checked exception is declared;
    // addModelSelectionList relies on this.
    hpfModelRepository.removeOnlyTheEntryNamed(modelSpec.getSasNameString());
  }


	/**
	 * Ensures no entries in the selection list refer to the specified model.
	 * 
	 * @param modelName the name of the model to delete.
	 * @throws ModelsRepositoryException if any model selection lists contain the specified model.
	 */

    private void checkModelReferences(String modelName)
		throws ModelsRepositoryException {
          hpfModelRepository.checkModelReferences(modelName);        
	}


	/**
	 * Renames the model in this repository. Read-only models cannot be renamed.
	 * 
	 * @param modelSpec the modelspec to rename.
	 * @param newName the new name for the model specification.
	 * @param forceRename true to rename even if an entry with the new name exists
	 * @param forceSelectionListUpdate true to skip the check for selection lists that contain the model
	 * @throws ModelsRepositoryException if the rename fails.
	 */
	public void rename(ModelSpecification modelSpec, String newName,
	    boolean forceRename, boolean forceSelectionListUpdate)
	    throws ModelsRepositoryException {

        // Checks run in this order: read-only, then list references unless forced, then the name
        // collision unless forced. exists matches selection list names too.
        String oldName = modelSpec.getSASName().toString();
		checkReadOnly(oldName);// Throws exception for a read-only model.
		if ( !forceSelectionListUpdate ) {
			checkModelReferences(oldName);		
		}
		if ((!forceRename) && exists(newName))
			throw new ModelsRepositoryException(
			    "Cannot rename, an entry with the desired new name already exists: "
			        + newName, 0, null);

		renameAtAllCost(modelSpec, newName);		
	}


	/**
	 * Performs no checks; callers must run them first, as rename does.
	 */
	private void renameAtAllCost(ModelSpecification modelSpec, String newName) throws ModelsRepositoryException {
		hpfModelRepository.renameModel(modelSpec, newName);
	}


	/**
	 * Returns the corresponding HPFENGINE code for all model specifications in a selection list.
	 * 
	 * @param msl the model selection list as obtained with getModelSelectionList().
	 * @return a String containing the section of SAS code for HPFENGINE for this selection list.
	 */
	public String getFullSasCode( ModelSelectionList msl ) {
      // A null list gives an empty string. Null specs are skipped. Each spec's code ends with a
      // newline, and the list's own code comes last with no trailing newline; two specs give
      // "A\nB\n" followed by the list code.
      StringBuffer ans = new StringBuffer();
      if ( null != msl )
      {
      for (Iterator modelSpecs = msl.getModelSpecs().iterator(); modelSpecs.hasNext(); ) {
        ModelSpecification spec = (ModelSpecification) modelSpecs
        .next();
        if (null != spec) {
          ans.append(spec.toSas());
          ans.append("\n");
        }

      }
      ans.append(msl.toSas());
      }
      return ans.toString();
    }









	public String[] getSelectionListNamesThatUseEventNamed(String eventName) {
		return hpfModelRepository.getSelectionListNamesThatUseEventNamed(eventName);
	}

	public void checkReadOnly(String modelName) throws ModelIsReadOnlyException {
		hpfModelRepository.checkReadOnly(modelName);
	}

	/**
	 * Only ModelIsReadOnlyException maps to true; any other exception propagates.
	 */
	public boolean isReadOnly(String modelName) {
	  boolean ans = false;
	  try {
		  hpfModelRepository.checkReadOnly(modelName);
	  }
	  catch (ModelIsReadOnlyException e) {
		  ans = true;
	  }
	  return ans;
	}

	/**
	 * Creates a copy of the specified <code>modelSpecification</code> 
     * with name <code>newModelName</code> 
     * in this repository.
	 * The name of <code>fromModel</code> is restored afterwards.
	 * 
	 * @param fromModel ModelSpecification to copy
	 * @param newModelName new ModelSpecification name
	 * @return the copied ModelSpecification as read back from the repository.
	 * @throws ModelsRepositoryException thrown if the model cannot be added to the repository
	 */
	public ModelSpecification copy(ModelSpecification fromModel,
			String newModelName) throws ModelsRepositoryException {
		// The save uses overwrite=true, so an existing entry named newModelName is replaced.
		String oldName = fromModel.getSasNameString();
		fromModel.setSASName(newModelName);
		try {
			addModelSpecification(fromModel);
		}
		finally {
			fromModel.setSASName(oldName);
		}
		// The result is read back from the repository, so it is a separate object from fromModel,
		// or null if the read finds nothing.
		return getModelSpecification(newModelName);
	}



  /**
   * Any failure is wrapped in a ModelsRepositoryException.
   */
  public String getUniqueName(String baseName) throws ModelsRepositoryException {
    try {
      return hpfModelRepository.getUniqueName(baseName);
    }
    catch (Exception e) {
      throw new ModelsRepositoryException(e);
    }
  } 
  
  /** Assigns the next unique name to this model spec
   * based on its forecast model type.
   * @param m
   * @throws ModelsRepositoryException
   */
  public void assignNextUniqueName(ModelSpecification m) throws ModelsRepositoryException
  {
    // The model type is the base name; the backing repository decides the unique variant.
    String basename = m.getForecastModel().getModelType();
    String uName = getUniqueName(basename);
    m.setSASName(uName);
  }
  
  
	 
  /**
   * Map keys remove duplicates: if models A and B both appear in list L, L is returned once. The
   * order follows the HashMap. An empty input gives an empty array.
   */
  public String[] getSelectionListNamesThatUseModelsNamed(String[] modelNames) {
    int size = modelNames.length;
    Map uniqueMslNames = new HashMap();
    for (int i=0;i<size; i++)
    {
     for (Iterator mslNames = hpfModelRepository.getSelectionListNamesForModelNamed(modelNames[i]).iterator(); mslNames.hasNext();)
     {
      String name = (String) mslNames.next();
       uniqueMslNames.put(name,"");
     }
    }
    Collection mslNamesToAnswer = uniqueMslNames.keySet();
    return (String[]) mslNamesToAnswer.toArray(new String [mslNamesToAnswer.size()]);    
  }    
  
  
  /**
   * A missing model throws code 32774 with the model name and the repository display name as
   * arguments.
   */
  public ModelLiteInfo getLiteModelInfoForModelNamed(String modelName) throws ModelsRepositoryException
  {
    ModelLiteInfo ans = null;
    ModelSpecification modelSpec = getModelSpecification(modelName);
    if (null == modelSpec) {
   	   String repoName = getDisplayName();
   	   throw new ModelsRepositoryException(modelName + " was not found in repository: " + repoName, 
   	   		32774, 
   	   		new String[] {modelName,repoName});
    }
    else {
      ans = new ModelLiteInfo(modelSpec);
    }
    return ans;
  }
  
  /**
   * Any failure is reported as not found with code 32774; the original exception is not attached.
   */
  public String getXMLForModelNamed(String modelName) throws ModelsRepositoryException
  {
    String ans = "";
    try {
      ans = hpfModelRepository.getXmlStringForModelNamed(modelName);
    }
    catch (Exception ex) {
       String repoName = getDisplayName();
       throw new ModelsRepositoryException(modelName + " was not found in repository: " + repoName, 
   	   		32774, 
   	   		new String[] {modelName,repoName});
    }
    return ans;
  }
  
  public String getDisplayName()
  {
	return hpfModelRepository.getDisplayString();  
  }
  


    private HpfModelRepository hpfModelRepository;

}
