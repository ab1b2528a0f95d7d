package com.ralnoro.analytics.forecasting.rmi.modelspec;

import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.modelspecs.ModelLiteInfo;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.rmi.models.ModelFactory;
import com.ralnoro.analytics.forecasting.rmi.models.repository.EntryWasNotDeleted;
import com.ralnoro.analytics.forecasting.rmi.models.repository.HpfModelRepositoryRmi;
import com.ralnoro.analytics.forecasting.rmi.models.repository.ModelNotFound;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class ModelsRepositoryRmi implements ModelsRepository, Serializable
{
    //
    // Private instance variables
    //
	private HpfModelRepositoryRmi hpfModelRepositoryRmi;

    //
    // Business Methods
    //
	/**
	 * Construct a new models repository from an HpfModelRepositoryRmi.
	 * 
	 * @param hpfModelRepositoryRmi the collection to use.
	 */
	public ModelsRepositoryRmi(final HpfModelRepositoryRmi hpfModelRepositoryRmi)
	{
		this.hpfModelRepositoryRmi = hpfModelRepositoryRmi;
	}

    /**
     * Add a new model selection list and optionally overwite an existing list with the same name.
     *
     * @param modelSelectionList the model selection list to add.
     * @param overwrite indicates whether to overwrite the existing ModelSelectionList with the same name.
     * @param secondaryRepo the repository from which changed non-default models are removed first.
     */
	public void addModelSelectionList(ModelSelectionList modelSelectionList, boolean overwrite, ModelsRepository secondaryRepo ) throws ModelsRepositoryException {
        //a model selection list cant be empty!
		String[] names = modelSelectionList.getModelNames();
		// A null names array throws NullPointerException here, outside the try blocks, so it is
		// not wrapped.
		if( names.length==0) throw new ModelSelectionListCannotBeEmpty();

		ForecastModel m;
		// The list itself is saved before any dirty model. If a dirty model later fails, the list
		// stays saved.
		try
		{
			m = modelSelectionList.getHpfModelSelectionList();
			hpfModelRepositoryRmi.save(m,overwrite);
		}
		catch (Exception e)
		{
			throw new ModelsRepositoryException("Can not add model selection list: ",77,null,e);
		}
		
		try {
			//add any dirty models to ModelsRepository
			Iterator dirtyModels = modelSelectionList.getDirtyModels();
			// Each dirty non-default model is first removed from the secondary repository, as an
			// entry only, and then saved here with the same overwrite flag. Default models are
			// only saved.
			while( dirtyModels.hasNext() ) {
				ModelSpecification dirtySpec = (ModelSpecification)dirtyModels.next();
				try {
					//remove non-default models from the secondary repository
					if( !dirtySpec.isHpfDfltModel() ) {
						secondaryRepo.removeOnlyModelSpecification( dirtySpec );
					}
				} catch( EntryWasNotDeleted e ) {
					//ignore this exception. we tried to remove a model that wasnt there. (like new models)
				}
				addModelSpecification(dirtySpec,overwrite);
			}
			// Dirty state is cleared only after every dirty model is saved. A failure part way
			// leaves the list marked dirty.
			modelSelectionList.clearDirty();
		}
		catch (Exception e)
		{
			throw new ModelsRepositoryException("Trouble adding dirty model: ",77,null,e);
		}
	}

	public void addModelSelectionList(ModelSelectionList modelSelectionList, boolean overwrite) throws ModelsRepositoryException {
		// This repository acts as its own secondary repository, so each dirty non-default model's
		// entry is removed and then saved again.
		addModelSelectionList( modelSelectionList, overwrite, this );
	}

    /**
     * Add a new model selection list and overwite an existing list with the same name.
     *
     * @param modelSelectionList the model selection list to add.
     */
	public void addModelSelectionList(ModelSelectionList modelSelectionList)
			throws ModelsRepositoryException {
		addModelSelectionList(modelSelectionList, true);
	}

    /**
     * Add a model specification and optionally allow an existing model spec with the
     * same name to be overwritten.
     *
     * @param model the model specification to be added.
     * @param overwrite indicates whether the existing entry is to be overwritten with the passed in entry.
     */
	public void addModelSpecification( ModelSpecification model, boolean overwrite ) throws ModelsRepositoryException
    {
		try
		{
			ForecastModel m = model.getForecastModel();
			hpfModelRepositoryRmi.save(m,overwrite);
		}
		catch (Exception e) {
			// Any failure, including one from getForecastModel, is reported with code 78 and the
			// original exception as cause.
			throw new ModelsRepositoryException("Can not add model specification.",78,null,e);
		}
    }

    /**
     * Add a model specification and allow an existing model spec with the
     * same name to be overwritten.
     *
     * @param model the model specification to be added.
     */
	public void addModelSpecification( final ModelSpecification model ) throws ModelsRepositoryException {
		addModelSpecification(model, true);
	}

    /**
     * Test for existence of a given ModelSpecification
     *
     * @param modelSpec the ModelSpecification to search for.
     *
     * @return true if it exists in this repository; false otherwise
     */
	public boolean exists( final ModelSpecification modelSpec )
    {
		return hpfModelRepositoryRmi.exists(modelSpec.getForecastModel());
    }

    /**
     * Test for existence of a ModelSpecification with the given name
     *
     * @param entryName the name of a ModelSpecification to search for.
     *
     * @return true if there is a model with the given name in this
     * repository; false otherwise
     */
	public boolean exists( final String entryName )
    {
		return hpfModelRepositoryRmi.exists(entryName);
    }

	/**
	 * Get the underlying HpfRepository
	 * 
	 * @return the HpfRepository
	 */
	public HpfModelRepositoryRmi getHpfModelRepositoryRmi()
	{
		return hpfModelRepositoryRmi;
	}

    /**
     * Get the ModelSelectionList with the given name.
     *
     * @param modelSelectionListName the name of the model selection list to return.
     */
	public ModelSelectionList getModelSelectionList( final String modelSelectionListName )
			throws ModelsRepositoryException {
		ModelSelectionList modelSelectionList = null;
		try
		{
			// ModelSelectionListDoesNotExist is thrown inside the try, so callers receive it as
			// the cause of a ModelsRepositoryException with code 79.
			HpfModelSelectionList hpfSelectionList = hpfModelRepositoryRmi
					.getSelectionListNamed(modelSelectionListName);
			if (null == hpfSelectionList)
				throw new ModelSelectionListDoesNotExist(hpfModelRepositoryRmi,modelSelectionListName);
			else
				modelSelectionList = new ModelSelectionList(hpfSelectionList);
		}
		catch (Exception e)
		{
			throw new ModelsRepositoryException("Can not open model selection list.",79,null,e);
		}
		return modelSelectionList;
	}

    /**
     * Return the names of the model selection lists.
     *
     * @return an array of model selection list names
     */
	public String[] getModelSelectionListNames()
    {
		return hpfModelRepositoryRmi.getSelectionListNames();
    }

	/**
	 * Get the model with the given name.
	 * 
	 * @param modelName the SAS name of the model to return.
	 */
	public ModelSpecification getModelSpecification(final String modelName) throws ModelsRepositoryException
	{
		ModelSpecification modelSpecification = null;
		try
		{
			ForecastModel model = hpfModelRepositoryRmi.getModelNamed(modelName);
			// An unknown name returns null rather than throwing. Only failures during lookup or
			// conversion raise code 79.
			if(null != model)
			{
				new ModelFactory();
				modelSpecification = ModelFactory.createModelSpecification(model);
			}
		}
		catch (Exception e)
		{
			throw new ModelsRepositoryException("Can not retrieve model specification.",79,null,e);
		}
		return modelSpecification;
	}

    /**
     * Return the names of the model specifications.
     *
     * @return an array of model specification names
     */
	public String[] getModelSpecificationNames()
    {
		return hpfModelRepositoryRmi.getModelNames();
    }

    /**
     * Remove the model selection list with the given name.
     *
     * @param modelSelectionListName the name of the model selection list to remove.
     */
	public void removeModelSelectionList(final String modelSelectionListName) throws ModelsRepositoryException {
		hpfModelRepositoryRmi.removeEntryNamed(modelSelectionListName);
	}

    /**
     * Remove the model specification with the given name only if it is not
     * referenced by a model selection list.
     *
     * @param modelName the name of the model specification to remove.
     */
	public void removeModelSpecification(final String modelName) throws ModelsRepositoryException
    {
    	removeModelSpecification(modelName, false);
    }

    /**
     * Remove the ModelSpecification with the SASName <code>modelName</code> from the set of
     * managed models AND from the ModelSelectionLists.
     *
     * @param modelName the descriptive name of the ModelSpecification
     * @param forceRemoveModelSelListRef true skips the check for references from ModelSelectionLists
     */
	public void removeModelSpecification(final String modelName, boolean forceRemoveModelSelListRef ) throws ModelsRepositoryException {
		removeModelSpecification( modelName, forceRemoveModelSelListRef, this );
	}

	public void removeModelSpecification(final String modelName, boolean forceRemoveModelSelListRef, ModelsRepositoryRmi secondaryRepo ) throws ModelsRepositoryException {
		// The read-only check runs first and always applies, even when the reference check is
		// skipped by forceRemoveModelSelListRef.
		checkReadOnly(modelName);
		if(!forceRemoveModelSelListRef)
			checkModelReferences( modelName );
		hpfModelRepositoryRmi.removeEntryNamed(modelName,secondaryRepo.getHpfModelRepositoryRmi());
	}

    /**
     * Remove the ModelSpecification with the SASName <code>modelSpec.getSASNameString()</code> from the set of
     * managed models AND from the ModelSelectionLists.
     *
     * @param modelSpec the ModelSpecification
     * @param forceRemoveModelSelListRef true skips the check for references from ModelSelectionLists
     */
	public void removeModelSpecification(final ModelSpecification modelSpec, boolean forceRemoveModelSelListRef) throws ModelsRepositoryException {
		removeModelSpecification(modelSpec.getSasNameString(), forceRemoveModelSelListRef);
	}

    /**
     * Remove the ModelSpecification with the SASname <code>modelSpec.getSASNameString()</code> from the
     * set of managed models ONLY.  This method will not cause an exception when removing a model that
     * is used by ModelSelectionLists.
     *
     * @param modelSpec the ModelSpecification
     */
	public void removeOnlyModelSpecification(final ModelSpecification modelSpec) {
		// This performs no read-only check and no selection-list reference check.
		hpfModelRepositoryRmi.removeOnlyTheEntryNamed(modelSpec.getSasNameString());
	}

    /**
     * Check model references against a model selection list.
     *
     * @param modelName the name of the ModelSpecification
     */
	private void checkModelReferences(final String modelName) throws ModelsRepositoryException {
			hpfModelRepositoryRmi.checkModelReferences( modelName );
	}

	public void rename(final ModelSpecification modelSpec, final String newName) throws ModelsRepositoryException
    {
        rename(modelSpec, newName, false, false);
    }

	public void rename(final ModelSpecification modelSpec, final String newName, boolean forceRename, 
			boolean forceSelectionListUpdate ) throws ModelsRepositoryException
    {
		// The checks run in order: read-only, then selection-list references unless
		// forceSelectionListUpdate is set, then a name clash unless forceRename is set.
		String oldName = modelSpec.getSASName().toString();

		checkReadOnly(oldName);
		if(!forceSelectionListUpdate)
			checkModelReferences( oldName );
    	if(!forceRename && exists(newName))
    		throw new RenameFailedEntryAlreadyExists(newName);

		renameAtAllCost(modelSpec, newName);
    }

	private void renameAtAllCost(final ModelSpecification modelSpec, final String newName) throws ModelsRepositoryException
    {
		hpfModelRepositoryRmi.renameModel( modelSpec, newName );
    }

    /**
     * Get the full SAS code (models and selection list) to represent the given ModelSelectionList
     *
     * @param msl the ModelSelectionList whose SAS code is to be returned
     *
     * @return a String containing the SAS code to represent the given ModelSelectionList
     */
    public String getFullSasCode( ModelSelectionList msl )
    {
        StringBuffer ans = new StringBuffer();
        // Model code comes first, each part followed by a newline, and the list code comes last.
        // Null specs are skipped, and a null list gives an empty string.
        if( null != msl ) {
            Iterator modelSpecs = msl.getModelSpecs().iterator();
            while( modelSpecs.hasNext() ) {
                ModelSpecification spec = (ModelSpecification) modelSpecs.next();
                if( null != spec ) {
                    ans.append(spec.toSas());
                    ans.append("\n");
                }
            }
            ans.append(msl.toSas());
        }
        return ans.toString();
    }
    
	public String[] getSelectionListNamesThatUseEventNamed(String eventName) {
		return hpfModelRepositoryRmi.getSelectionListNamesThatUseEventNamed( eventName );
	}

	public void checkReadOnly(final String modelName) throws ModelIsReadOnlyException {
		hpfModelRepositoryRmi.checkReadOnly( modelName );
	}

	public boolean isReadOnly( final String modelName) {
		boolean ans = false;
		// Only ModelIsReadOnlyException means read-only; any other exception from checkReadOnly
		// propagates.
		try {
			hpfModelRepositoryRmi.checkReadOnly( modelName );
		} catch( ModelIsReadOnlyException e ) {
			ans = true;
		}
		return ans;
	}

	public ModelSpecification copy(ModelSpecification fromModel, String newModelName) throws ModelsRepositoryException {
		String oldName = fromModel.getSasNameString();
		// The save uses the specification's own SAS name, so the name is swapped for the save and
		// restored afterwards. The save overwrites any existing entry named newModelName.
		fromModel.setSASName( newModelName );
		try {
			addModelSpecification( fromModel );
		} finally {
			fromModel.setSASName( oldName );
		}
		// The returned object is read back from the repository, not the passed-in fromModel.
		return getModelSpecification( newModelName );
	}

	public String getUniqueName(String baseName)
			throws ModelsRepositoryException {
		try {
			return hpfModelRepositoryRmi.getUniqueName(baseName);
		} catch( Exception e ) {
			throw new ModelsRepositoryException( e );
		}
	}

	public void assignNextUniqueName( ModelSpecification m ) throws ModelsRepositoryException {

		// The model type serves as the base name, so unique names are drawn per model type.
		String basename = m.getForecastModel().getModelType();
		String uName = getUniqueName(basename);
		m.setSASName(uName);
	}

	public String[] getSelectionListNamesThatUseModelNamed(
			String modelName) {
		Collection mslNames = hpfModelRepositoryRmi.getSelectionListNamesForModelNamed( modelName );
		return (String[])mslNames.toArray(new String[mslNames.size()]);
	}

	public String[] getSelectionListNamesThatUseModelsNamed(
			String[] modelNames) {
		int size = modelNames.length;
		// The map is used as a set so that a list referenced by several of the models appears
		// once. The order of the result is unspecified, and an empty input gives an empty array.
		Map uniqueMslNames = new HashMap();
		for( int i=0; i<size; i++ ) {
			Iterator mslNames = hpfModelRepositoryRmi.getSelectionListNamesForModelNamed(modelNames[i]).iterator();
			while( mslNames.hasNext() ) {
				String name = (String)mslNames.next();
				uniqueMslNames.put( name, "" );
			}
		}
		Collection mslNamesToAnswer = uniqueMslNames.keySet();
		return (String[])mslNamesToAnswer.toArray(new String[mslNamesToAnswer.size()]);
	}
	public String renderModelAsText( String modelname, Locale locale ) throws ModelsRepositoryException {
		return hpfModelRepositoryRmi.renderModelAsText( modelname, locale );
	}
	public String renderModelAsText( String modelname ) throws ModelsRepositoryException {
		// Text is rendered in Locale.US unless a locale is given.
		return renderModelAsText( modelname, Locale.US);
	}
	public Map getAbreviatedInformationForModelsInMslNamed(String mslName) throws ModelsRepositoryException {
		Map ans = new HashMap();
		// An unknown list name fails here with code 79 before any model is read.
		ModelSelectionList msl = getModelSelectionList( mslName );

		String[] mNames = msl.getModelNames();
		for( int i=0; i<mNames.length; i++ ) {
			String modelName = mNames[i];
			ModelSpecification m = getModelSpecification(modelName);
			ModelLiteInfo mli = new ModelLiteInfo(m);
			ans.put( modelName, mli );
		}
		return ans;
	}
	public ModelLiteInfo getLiteModelInfoForModelNamed( String modelName ) throws ModelsRepositoryException {
		ModelSpecification modelSpec = getModelSpecification( modelName );
		// This turns the null returned for an unknown name into ModelNotFound, which names the
		// repository by its display string.
		if( null == modelSpec ) {
			String repoName = this.getHpfModelRepositoryRmi().getDisplayString();
			throw new ModelNotFound( modelName, repoName );
		}
		ModelLiteInfo ans = new ModelLiteInfo( modelSpec );
		return ans;
	}
}
