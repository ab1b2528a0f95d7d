package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.FittedModel;
import com.ralnoro.analytics.forecasting.FittedModelException;
import com.ralnoro.analytics.forecasting.FittedModelList;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * This class represents the fitted model list. It is an Rmi version of the 
 * {@link FittedModelList} class.
 */
public class FittedModelListRmi implements FittedModelList, Serializable{
	
	/**
	 * Holds FittedModelRmi entries. The model with a null name is the failed baseline.
	 */
	private java.util.ArrayList modelList = new java.util.ArrayList();
	private ForecastableUnitRmi owner;
	private boolean isCombinedWithMSL = false;  //Postcondition true, this object
										// is combined with correct MSL 

	private void combineFMLWithMSL() throws FittedModelException{
		if(!isCombinedWithMSL){  //flag == false
			// Set before any lookup, because getFittedModel calls back into this method. Setting
			// it first stops that call from recursing.
			isCombinedWithMSL = true;
			FittedModelRmi fmRmi;
			// Get failed baseline model (the model without a name).
			FittedModelRmi failedBaselineModel = null;
			boolean retrieveFromServer = false;  // statistics are not needed here
			int failed_baseline_status = -1;
			// A null name returns the null-named model, or null if there is none, rather than
			// throwing.
			failedBaselineModel = (FittedModelRmi)getFittedModel(null, retrieveFromServer);
			if(failedBaselineModel != null){
				failed_baseline_status = failedBaselineModel.getStatus();
			}
			
			// We need to combine the transposed MSL list with this list.
			// For those that aren't inactive or default, but whom are not in the list
			// we need to set the status to inactive.
			String[] mslModelNames;
			ModelSelectionList msl = null;
			String mslModelName = null;
			String mslName = null;
			String choose_model = null;
			try {
				msl = owner.openModelSelectionList();
				choose_model = msl.getBaseLineModelName();
				if(failedBaselineModel != null && choose_model != null && choose_model.length() > 0){
					failedBaselineModel.setSASName(choose_model);//if fail, set to choose then reset stat
					failed_baseline_status = failedBaselineModel.getStatus();
				}
				mslName = msl.getSASName().toString();  // Start combining this FML with MSL
				
			} catch (ForecastableUnitException e) {
				// Reset so the next call retries the merge. A failure in the later dataset update
				// leaves the flag set.
				isCombinedWithMSL = false;
				throw new FittedModelException(e);
			}
			// modify source flags and create new models based on MSL.
			mslModelNames = msl.getModelNames();
			//combine transposed MSL list with this list
			boolean firstLine = true; // cleared after the first MSL name, so the failed baseline is reused at most once
			for(int i=0; i<mslModelNames.length; i++){
				mslModelName = mslModelNames[i]; // get a target name
				try {
					retrieveFromServer = false;  // statistics are retrieved when the models are used
					// A missing name throws, and is treated here as "not in this list".
					fmRmi = (FittedModelRmi)getFittedModel(mslModelName, retrieveFromServer);
				} catch (FittedModelException e1) {
					fmRmi = null;
				}
				if( fmRmi != null){// target name exists in FML(vertical)
					// Model is currently in the FittedModelList.
					fmRmi.setSource(100);				
				} else if(failedBaselineModel != null && firstLine 
						   && choose_model == null){
					//target name doesn't exist in FML(vertical), but we can reuse failedBaseline
					failedBaselineModel.setSASName(mslModelName);
				} else{										// target name doesn't exist in FML(vertical), but need to create a new one
					fmRmi = new FittedModelRmi();
					fmRmi.setSource(100);
					// New entries copy the failed baseline's status, or -1 (failed) when there is
					// no failed baseline.
					fmRmi.setStatus(failed_baseline_status);
					fmRmi.setOwner(this);
					fmRmi.setSASName(mslModelName);   //needs to fit into the current dataset
					addFittedModel(fmRmi);
				}
				firstLine = false;
			}
					
			// Successful models without a source that are not in the MSL
			// are marked with a change of status.
			Iterator iter = modelList.iterator();
			FittedModelRmi fmRmi2;
			while(iter.hasNext()) {
				fmRmi2 = (FittedModelRmi)iter.next();
				// Source below 0 means the model was never matched to the list. Status 0 means it
				// succeeded.
				if(fmRmi2.getSource()<0) {
					if(fmRmi2.getStatus()==0){
						fmRmi2.setSource(101);
					}
				}
			}
			
			// For those that aren't baseline,
			// but whose status has changed,
			// delete them from the list.
			ArrayList listToRemove = new ArrayList();
			Iterator iter1 = modelList.iterator();
			while(iter1.hasNext()) {
				fmRmi2 = (FittedModelRmi)iter1.next();
				// Baseline models are kept even when they are not in the selection list.
				if((!fmRmi2.isBaseline()) && fmRmi2.getSource()==101){
					listToRemove.add(fmRmi2);
				}
			}
			modelList.removeAll(listToRemove);
			
			// Loop on current FMs, and their status.
			// Collect names of any rejected models.
			// Update the rejected models dataset.
			java.util.ArrayList rejectedModelNames = new java.util.ArrayList(modelList.size());
			iter = modelList.iterator();
			while (iter.hasNext()) {
				FittedModelRmi fm = (FittedModelRmi)iter.next();
				// Status -1 is the failed marker. These names are sent to the rejected models
				// dataset.
				if (fm.getStatus() == -1) {
					rejectedModelNames.add(fm.getSASName());
				}
			}
			try {
				owner.updateRejectedModelsDataset(mslName, (String[])rejectedModelNames.toArray(new String[] {}));
			} catch (Exception e) {
				throw new FittedModelException(e);
			}
		}
	}
	
	protected void addFittedModel(FittedModel fittedModel) {
		modelList.add(fittedModel);
		((FittedModelRmi)fittedModel).setOwner(this);
	}
	
	/**
	 * Finds a model by name, ignoring case, and may swap in a fully populated copy from the owner.
	 * Throws code 104 for an unknown non-null name.
	 */
	public FittedModel getFittedModel(String sasFittedModelName, boolean retrieveFromServer) throws FittedModelException {
		combineFMLWithMSL();
		
		FittedModel selectedModel = null;
		int position = 0;
		Iterator iter = modelList.iterator();
		while(iter.hasNext()) {
			FittedModelRmi fittedModel = (FittedModelRmi) iter.next();
			String sasName = fittedModel.getSASName();
			
			// No break here, so when several models have null names the last one wins.
			if(sasFittedModelName == null && sasName == null) {
				selectedModel =  fittedModel;
			} else if (sasName != null && sasName.equalsIgnoreCase(sasFittedModelName)) {
				if((!fittedModel.isBaseline()) ) {		
					//only get succeeded non-baseline models from the server
					FittedModelRmi customFittedModel = null;
					boolean fullyPopulated = fittedModel.isFullyPopulated();
					// Only successful models (status 0) that are not yet fully populated go to the
					// server, and only when asked.
					if( fittedModel.getStatus()==0
						&& retrieveFromServer && !fullyPopulated ) {  
						try {
							customFittedModel = owner.getNonBaselineFittedModel(sasFittedModelName);
							customFittedModel.setFullyPopulated(true);
							if(isCombinedWithMSL){
								// The server copy lacks the status and source set during the
								// merge, so they are copied over.
								customFittedModel.setStatus(fittedModel.getStatus());  // need to put back previous
								customFittedModel.setSource(fittedModel.getSource());
							}
						} catch (ForecastableUnitException e) {
							throw new FittedModelException("Can not get non baseline fitted model: "+sasFittedModelName,88,new String[]{sasFittedModelName},e);
						}
						if(customFittedModel != null && customFittedModel.getSASName() != null) 
							{
							fittedModel = customFittedModel;
							// position is the index of the matched entry, so the server copy
							// replaces it in place.
							modelList.set(position, fittedModel);
						}
					}					
				}
				selectedModel = fittedModel;
				break;
			}
			position++;
		}
		
		if(selectedModel == null && sasFittedModelName != null) {
			throw new FittedModelException("Fitted model with name: "+sasFittedModelName+" not found.", 104,new String[]{sasFittedModelName});
		}
		
		return selectedModel;
	}

	/**
	 * Defaults to fetching the full model from the server.
	 */
	public FittedModel getFittedModel(String sasFittedModelName) throws FittedModelException {
		boolean retrieveFromServer = true;  
		return getFittedModel(sasFittedModelName, retrieveFromServer);
	}
	
	public String[] getModelNames() throws FittedModelException {
		combineFMLWithMSL();
		List l = new ArrayList();
		java.util.Iterator iter = modelList.iterator();
		while(iter.hasNext()) {
			FittedModel fittedModel = (FittedModel) iter.next();
			String systemName = fittedModel.getSASName();
			// The null-named failed baseline is left out of the names.
			if(systemName != null) {
				l.add(systemName);
			}
		}
		return (String[]) l.toArray(new String[]{});
	}
	
	/**
	 * Clears the baseline flag on every model except sasName. It does not set the flag on sasName
	 * itself.
	 */
	protected void setBaselineModel(String sasName) throws FittedModelException{
		// For the given baselineModelName, 
		// don't test that the model isn't failed.
		if (modelList == null) {
			throw new FittedModelException("FittedModel list contains no models.", 105, null);
		}
		String[] modelNames = getModelNames();
		for (int i = 0; i < modelNames.length; i++) {
			String modelNameToChange = modelNames[i];
			if (!modelNameToChange.equalsIgnoreCase(sasName)) {
				// This lookup may fetch the model from the server.
				FittedModelRmi fittedModelrmi = (FittedModelRmi)getFittedModel(modelNameToChange);
				fittedModelrmi.setBaselineFlag(false);
			}
		}
	}
	
	protected ForecastableUnitRmi getOwner() {
		return owner;
	}
	
	public void setOwner(ForecastableUnitRmi owner) {
		this.owner = owner;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModelList#getBaselineFittedModel()
	 */
	public FittedModel getBaselineFittedModel() throws FittedModelException {
		combineFMLWithMSL();
		FittedModel baselineFittedModel = null;
		Iterator iter = modelList.iterator();
		while (iter.hasNext()) {
			FittedModel fittedModel = (FittedModel) iter.next();
			if (fittedModel.isBaseline()) {
				baselineFittedModel = fittedModel;
				break;
			}
		}
		return baselineFittedModel;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModelList#getStatisticsOfFit(int, java.lang.String)
	 */
	public StatisticsOfFit getStatisticsOfFit(int typeOfStatisticsOfFit, String fittedModelName) throws FittedModelException {
		StatisticsOfFit sof = null;
		combineFMLWithMSL();
		FittedModel model = findModelByName(fittedModelName);
		// Returns null for any model whose status is not 0.
		if(model.getStatus()==0){
			sof = model.getStatisticsOfFit(typeOfStatisticsOfFit);
		}
		return sof;
	}

	/**
	 * Find a model with the name given.
	 * @param name of model to find.
	 * @return the first FittedModel with the given name.
	 * @throws FittedModelException if the model cannot be found.
	 */
	protected FittedModel findModelByName(String name) throws FittedModelException {
		combineFMLWithMSL();
		FittedModel model = null;
		Iterator iter = modelList.iterator();
		while (iter.hasNext()) {
			FittedModel fittedModel = (FittedModel) iter.next();
			String sasName = fittedModel.getSASName();
			if (sasName!=null && sasName.equalsIgnoreCase(name)) {
				model = fittedModel;
				break;
			}
		}
		if (model == null) {
			throw new FittedModelException("Fitted model with name '" + name + "' not found.", 104, new String[]{name});
		}
		return model;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModelList#getBestFittedModel(java.lang.String)
	 */
	public FittedModel getBestFittedModel(String metricName) throws FittedModelException {
		combineFMLWithMSL();
		FittedModel best = null;
		if(modelList != null && modelList.size()>0){
			Iterator iter = modelList.iterator();
			while (iter.hasNext()) {
				FittedModel fittedModel = (FittedModel) iter.next();
				if ( !"_INACTIVE_".equalsIgnoreCase(fittedModel.getSASName())
					&& fittedModel.getStatus() == 0 ) {  //skip _INACTIVE_ and eliminate biased SOF
					best = fittedModel;
					break;
				}
			}			
			if(best!=null){				
				for(int i = 1; i<modelList.size(); i++){
					FittedModel fm = (FittedModel)modelList.get(i);
					if( !"_INACTIVE_".equalsIgnoreCase(fm.getSASName())
						&& fm.getStatus()==0 ){ //skip _INACTIVE_
						int n = StatisticsOfFit.compare(metricName,
							best.getStatisticsOfFit(102).getValue(metricName),
							fm.getStatisticsOfFit(102).getValue(metricName));
						// Only a positive compare result replaces the current best, so on a tie
						// the earlier model stays.
						if( n > 0 ){	
							best = fm;
						}
					}
				}
			}
			return best;
		}
		return best;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.FittedModelList#getSublistOfFittedModelsSortedBySOF(int, java.lang.String)
	 */
	public FittedModel[] getSublistOfFittedModelsSortedBySOF(int numberOfModels, String metricName) throws FittedModelException {
		FittedModel[] limitedArrayOfFM;
		combineFMLWithMSL();
		// Keyed by metric value in ascending order. Models with equal values share one key, and
		// the later one put replaces the earlier.
		TreeMap sortedMap = new TreeMap();
		// numberOfModels must be between 1 and the list size. Otherwise an
		// IllegalArgumentException is thrown, wrapped.
		if((numberOfModels>0) &&(numberOfModels<=modelList.size()) ){
			for(int i=0; i<modelList.size(); i++){
				FittedModel fm = (FittedModel)modelList.get(i);
				if(fm.getStatus()==0 ){
					double sof = fm.getStatisticsOfFit(102).getValue(metricName);
					sortedMap.put(new Double(sof), fm);
				}
			}
			Collection sortedFM = sortedMap.values();
			FittedModel[] arrayOfFM = (FittedModel[]) sortedFM.toArray(new FittedModel[] {});
			limitedArrayOfFM = new FittedModel[Math.min(numberOfModels, arrayOfFM.length)];
			for(int i = 0; i<limitedArrayOfFM.length; i++){
				limitedArrayOfFM[i] = arrayOfFM[i];
			}
			return limitedArrayOfFM;
		}
		throw new FittedModelException(new IllegalArgumentException(""+numberOfModels));
	}

}
