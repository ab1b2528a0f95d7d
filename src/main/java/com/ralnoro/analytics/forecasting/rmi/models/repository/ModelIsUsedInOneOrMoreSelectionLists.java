package com.ralnoro.analytics.forecasting.rmi.models.repository;

import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;

/**
 * This class deals with the situation in which, a user has deleted a model or
 * renamed it, BUT it is used in a model selection list.
 *
 */
public class ModelIsUsedInOneOrMoreSelectionLists extends ModelsRepositoryException {

	private String _modelName;
	private HpfModelSelectionList[] _modelSelectionLists;

	/**
	 * Uses code 32773 with the model name as the only message argument. The list of selection
	 * lists is stored but has no accessor.
	 */
	public ModelIsUsedInOneOrMoreSelectionLists(String modelName, HpfModelSelectionList[] msls) {
		super("This model is used in one or more selection lists and will not be deleted unless the force option is used: " + modelName, 32773, new String[] { modelName } );
		_modelName = modelName;
		_modelSelectionLists = msls;
	}

}
