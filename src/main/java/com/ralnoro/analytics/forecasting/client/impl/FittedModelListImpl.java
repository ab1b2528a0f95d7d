/*
 * Holds the fitted models of one forecastable unit and, on first use, merges them with the unit's
 * model selection list; every public query except addFittedModel and the owner accessors first
 * runs combineFMLWithMSL. The merge matches or creates one entry per selection-list name, may
 * rename an unnamed entry, drops leftover non-baseline entries and sends the names of status -1
 * entries to the owner's rejected-models dataset. Lookups match names case-insensitively.
 * getFittedModel(name) may replace a matched entry in place with a fuller copy fetched through the
 * owner. The owner must be set before any query, because the merge and the fetch both call it.
 */
package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.FittedModel;
import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.FittedModelList;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.StatisticsOfFit;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FittedModelListImpl implements FittedModelList, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Entries are cast to FittedModelImpl throughout, so only that type may be added.
	 */
	private ArrayList modelList = new ArrayList();
	private ForecastableUnitImpl owner;
	private boolean isCombinedWithMSL = false;
	

	/**
	 * Runs once per list: the flag is set before any work because getFittedModel calls back into
	 * this method, and the call just below would otherwise recurse.
	 */
	private void combineFMLWithMSL() throws FittedModelException {
		if (isCombinedWithMSL)
			return;
		else
			isCombinedWithMSL = true;
		
		FittedModelImpl failedBaselineModel = null;
		boolean retrieveFromServer = false;
		int failed_baseline_status = -1;
		// An entry with a null SAS name counts as the failed baseline; passing null returns null
		// rather than throwing when no such entry exists.
		failedBaselineModel = (FittedModelImpl) this.getFittedModel(null, retrieveFromServer);
		if (failedBaselineModel != null) 
			failed_baseline_status = failedBaselineModel.getStatus();
		
		ModelSelectionList msl = null;
		String mslName = null;
		String choose_model = null;
		try {
			msl = owner.openModelSelectionList();
			choose_model = msl.getBaseLineModelName();
			if ((failedBaselineModel != null) && 
				(choose_model != null) && (choose_model.length() > 0)) {
					failedBaselineModel.setSASName(choose_model);
					failed_baseline_status = failedBaselineModel.getStatus();
				}
			
			mslName = msl.getSASName().toString();
		} catch (ForecastableUnitException e) {
			// Clearing the flag lets a later call retry the merge after the selection list could
			// not be opened.
			isCombinedWithMSL = false;
			throw new FittedModelException(e);
		}
		String[] mslModelNames = msl.getModelNames();
		
		String mslModelName = null;
		boolean firstLine = true;
		// Each selection-list name either marks an existing entry with source 100, names the
		// failed baseline (only for the first name or "_INACTIVE_", and only when no baseline name
		// was given), or adds a new placeholder with source 100 and the failed baseline's status
		// (-1 when there is none).
		for (int i=0; i< mslModelNames.length; i++) {
			mslModelName = mslModelNames[i];
			FittedModelImpl fmRmi;
			try {
				retrieveFromServer = false;
				fmRmi = (FittedModelImpl) getFittedModel(mslModelName, retrieveFromServer);
			} catch (FittedModelException e) {
				fmRmi = null;
			}
			if (fmRmi != null)
				fmRmi.setSource(100);
			else if ((failedBaselineModel != null) && (firstLine || mslModelName.equals("_INACTIVE_")) && (choose_model == null)) {
				failedBaselineModel.setSASName(mslModelName);
			} else {
				fmRmi = new FittedModelImpl();
				fmRmi.setSource(100);
				fmRmi.setStatus(failed_baseline_status);
				fmRmi.setOwner(this);
				fmRmi.setSASName(mslModelName);
				this.addFittedModel(fmRmi);
			}
			firstLine = false;
		}
		
		// Entries not matched above keep their earlier source; those with a negative source and
		// status 0 are marked 101.
		Iterator iter = modelList.iterator();
		while (iter.hasNext()) {
			FittedModelImpl fmRmi = (FittedModelImpl) iter.next();
			if ((fmRmi.getSource() < 0) && (fmRmi.getStatus() == 0))
				fmRmi.setSource(101);
		}	

		// Removal is collected first and done afterwards, because removing during iteration would
		// break the iterator.
		ArrayList listToRemove = new ArrayList();
		Iterator iter1 = modelList.iterator();
		while (iter1.hasNext()) {
			FittedModelImpl fmRmi = (FittedModelImpl) iter1.next();
			if (!fmRmi.isBaseline() && (fmRmi.getSource() == 101))
				listToRemove.add(fmRmi);
		}
		modelList.removeAll(listToRemove);

        // After removal, every remaining entry with status -1 is reported by name, including
        // placeholders created from a failed baseline's status.
        ArrayList rejectedModelNames = new ArrayList(modelList.size());
        Iterator iter2 = modelList.iterator();
        while (iter2.hasNext()) {
            FittedModelImpl fm = (FittedModelImpl) iter2.next();
            if (fm.getStatus() == -1)
                rejectedModelNames.add(fm.getSASName());
        }
        try {
			owner.updateRejectedModelsDataset(mslName, (String[]) rejectedModelNames.toArray(new String[0]));
		} catch (Exception e) {
			throw new FittedModelException(e);
		}
	}

	public void addFittedModel(FittedModel fittedModel) {
		modelList.add(fittedModel);
		((FittedModelImpl) fittedModel).setOwner(this);
	}

	/**
	 * With retrieveFromServer true, a non-baseline, status-0, not fully populated match is fetched
	 * through the owner and put into the list at the same index, so later calls get the full copy.
	 * A null name returns the last entry whose name is null, or null if none; a non-null name that
	 * matches nothing throws code 104.
	 */
	public FittedModel getFittedModel(String sasFittedModelName, boolean retrieveFromServer) throws FittedModelException {
		combineFMLWithMSL();
		FittedModelImpl selectedModel = null;

		Iterator iter = modelList.iterator();
		int position = 0;
		while (iter.hasNext()) {
			FittedModelImpl fittedModel = (FittedModelImpl) iter.next();

			String sasName = fittedModel.getSASName();
			if ((sasFittedModelName == null) && (sasName == null))
				selectedModel = fittedModel;
			else {
				if ((sasName != null) && sasName.equalsIgnoreCase(sasFittedModelName)) {
					if (!fittedModel.isBaseline()) {
						FittedModelImpl customFittedModel = null;
						boolean fullyPopulated = fittedModel.isFullyPopulated();
						if ((fittedModel.getStatus() == 0) && (retrieveFromServer) && (!fullyPopulated)) {
							try {
								customFittedModel = owner.getNonBaselineFittedModel(sasFittedModelName);
								customFittedModel.setFullyPopulated(true);
								customFittedModel.setOwner(this);
								// During the merge's own lookups the flag is already true, so a
								// fetched copy keeps the merged status and source.
								if (isCombinedWithMSL) {
									customFittedModel.setStatus(fittedModel.getStatus());
									customFittedModel.setSource(fittedModel.getSource());
								}
							} catch (ForecastableUnitException e) {
								throw new FittedModelException(
										"Can not get non baseline fitted model: " + sasFittedModelName,
										88, new String[] { sasFittedModelName }, e);
							}
	
							// The fetched copy is only used if it carries a name; otherwise the
							// original entry is returned.
							if ((customFittedModel != null) && (customFittedModel.getSASName() != null)) {
								fittedModel = customFittedModel;
								modelList.set(position, fittedModel);
							}
						}	
					}
					selectedModel = fittedModel;
					break;
				}
			}
			// position is the index of the current entry, used by set above; the break comes
			// before it is incremented.
			position++;
		}

		if ((selectedModel == null) && (sasFittedModelName != null))
			throw new FittedModelException("Fitted model with name: " + sasFittedModelName + " not found.",
					104, new String[] { sasFittedModelName });
		
		return selectedModel;
	}
	
	/**
	 * Same lookup with server retrieval enabled.
	 */
	public FittedModel getFittedModel(String sasFittedModelName)throws FittedModelException {
		boolean retrieveFromServer = true;
		return getFittedModel(sasFittedModelName, retrieveFromServer);
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.client.api.FittedModelList#getModelNames()
	 */
	public String[] getModelNames() throws FittedModelException {
		// Entries with a null name are left out; order follows the list.
		combineFMLWithMSL();
		List l = new ArrayList();
		Iterator iter = modelList.iterator();
		while (iter.hasNext()) {
			FittedModel fittedModel = (FittedModel) iter.next();
			String systemName = fittedModel.getSASName();
			if (systemName != null)
				l.add(systemName);
		}
		return (String[]) l.toArray(new String[0]);
	}


	/**
	 * Every model other than sasName (case-insensitive) is fetched, with server retrieval, and has
	 * its baseline flag cleared; the named model's own flag is not changed here.
	 */
	public void setBaselineModel(String sasName) throws FittedModelException {
		if (modelList == null)
			throw new FittedModelException("FittedModel list contains no models.", 105, null);

		String[] modelNames = getModelNames();
		for (int i = 0; i < modelNames.length; i++) {
			String modelNameToChange = modelNames[i];
			if (!modelNameToChange.equalsIgnoreCase(sasName)) {
				FittedModelImpl fittedModelrmi = (FittedModelImpl) getFittedModel(modelNameToChange);
				fittedModelrmi.setBaselineFlag(false);
			}
		}

	}

	/**
	 * @return Returns the owner - the forecastable unit to which the fitted model list belongs.
	 */
	public ForecastableUnitImpl getOwner() {
		return owner;
	}

	/**
	 * @param owner the owner to set
	 */
	public void setOwner(ForecastableUnitImpl owner) {
		this.owner = owner;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.client.api.FittedModelList#getBaselineFittedModel()
	 */
	public FittedModel getBaselineFittedModel() throws FittedModelException {
		// Returns the first entry flagged as baseline, or null when none is.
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
	 * @see com.ralnoro.analytics.forecasting.client.api.FittedModelList#getStatisticsOfFit(int, java.lang.String)
	 */
	public StatisticsOfFit getStatisticsOfFit(int typeOfStatisticsOfFit, String fittedModelName) throws FittedModelException {
		StatisticsOfFit sof = null;
		combineFMLWithMSL();
		// Throws code 104 for an unknown name; a model whose status is not 0 gives null rather
		// than statistics.
		FittedModel model = findModelByName(fittedModelName);
		if (model.getStatus() == 0)
			sof = model.getStatisticsOfFit(typeOfStatisticsOfFit);
		return sof;
	}

	/**
	 * Unlike getFittedModel, a null name never matches and nothing is fetched from the server.
	 */
	protected FittedModel findModelByName(String name) throws FittedModelException {
		combineFMLWithMSL();
		FittedModel model = null;
		
		Iterator iter = modelList.iterator();
		while (iter.hasNext()) {
			FittedModel fittedModel = (FittedModel) iter.next();
			String sasName = fittedModel.getSASName();
			if ((sasName != null) && sasName.equalsIgnoreCase(name)) {
				model = fittedModel;
				break;
			}
		}

		if (model == null)
			throw new FittedModelException("Fitted model with name '" + name + "' not found.", 104,
					new String[] { name });
		 
		return model;		
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.client.api.FittedModelList#getBestFittedModel(java.lang.String)
	 */
	public FittedModel getBestFittedModel(String metricName) throws FittedModelException {
		combineFMLWithMSL();
		// Returns null when no entry is both named other than "_INACTIVE_" and in status 0.
		FittedModel best = null;
		
		if (modelList != null && modelList.size() > 0) {
			Iterator iter = modelList.iterator();
			
			/* find first active model with a non-error status */
			while (iter.hasNext()) {
				FittedModel fittedModel = (FittedModel) iter.next();
				if (!("_INACTIVE_".equalsIgnoreCase(fittedModel.getSASName())) && 
					(fittedModel.getStatus() == 0)) {
						best = fittedModel;
						break;
				}
			}
			
			if (best != null) {
				// Statistics of type 102 are compared for the named metric; a candidate replaces
				// best only when compare returns a positive value, so on a tie the earlier model
				// stays.
				for (int i = 1; i < modelList.size(); i++) {
					FittedModel fm = (FittedModel) modelList.get(i);
					
					if (!("_INACTIVE_".equalsIgnoreCase(fm.getSASName())) &&
						(fm.getStatus() == 0)) {
						int n = StatisticsOfFit.compare(metricName,
								best.getStatisticsOfFit(102).getValue(metricName),
								fm.getStatisticsOfFit(102).getValue(metricName));
		    			    	
						if (n > 0) best = fm;
					}
				}
			}
		}
		
		return best;
	}

	/**
	 * @see com.ralnoro.analytics.forecasting.client.api.FittedModelList#getSublistOfFittedModelsSortedBySOF(int, java.lang.String)
	 */
	public FittedModel[] getSublistOfFittedModelsSortedBySOF(int numberOfModels, String metricName) throws FittedModelException {
		// numberOfModels must be between 1 and the list size, or an IllegalArgumentException is
		// wrapped and thrown.
		combineFMLWithMSL();
		ArrayList sortedList = new ArrayList();
		if ((numberOfModels <= 0) || (numberOfModels > modelList.size()))
			throw new FittedModelException(new IllegalArgumentException("" + numberOfModels));
		
		/* Build sorted list */

		/* Deal with each model in the model list ... */
		for (int i = 0; i < modelList.size(); i++) {
			FittedModel fm = (FittedModel) modelList.get(i);
			/* Get Statistic from just status-0 models */
			if (fm.getStatus() == 0) {
				double sof = fm.getStatisticsOfFit(102).getValue(metricName);
				/* If the value is a NaN, it can't be compared, so skip it */
				if (!Double.isNaN(sof)) {
					/* Find where in the sorted list this belongs */
					int position = 0;
					Iterator iterator = sortedList.iterator();
					while (iterator.hasNext()) {
						FittedModel fmCurrent = (FittedModel) iterator.next();
						double sofCurrent = fmCurrent.getStatisticsOfFit(102).getValue(metricName);
						int compareValue = StatisticsOfFit.compare(metricName, sof, sofCurrent);
						if (compareValue < 0)
							break;
						position++;
					}
					sortedList.add(position, fm);
				}
			}
		}
		
		/* Filter number of models to return */
		FittedModel[] fmList = new FittedModel[Math.min(numberOfModels, sortedList.size())];
		for (int i = 0; i < fmList.length; i++)
			fmList[i] = (FittedModel) sortedList.get(i);
		
		return fmList;
	}
}
