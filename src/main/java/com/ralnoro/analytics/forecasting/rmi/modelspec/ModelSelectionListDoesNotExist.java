/*
 * Reports a missing model selection list. The message names both the list and the repository that
 * was searched, and the repository name comes from its getSasName.
 */
package com.ralnoro.analytics.forecasting.rmi.modelspec;

import com.ralnoro.analytics.forecasting.models.repository.HpfModelRepository;
import com.ralnoro.analytics.forecasting.modelspec.ModelsRepositoryException;

public class ModelSelectionListDoesNotExist extends
		ModelsRepositoryException {
	public ModelSelectionListDoesNotExist(HpfModelRepository hpfModelRepository, String modelSelectionListName) {
		super("ModelSelectionList named " + modelSelectionListName +
			   " does not exist in repository: " + hpfModelRepository.getSasName(), 0, null);
	}
}
