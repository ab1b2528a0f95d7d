/*
 * Checks a single model by running the validator class that matches its type and storing the
 * boolean it returns, which isValid then reports. The visitor holds one result, so each visit
 * overwrites the previous one and only the last model visited counts. Types routed through
 * ModelVisitor's defaults, such as RandomWalk or Croston, are checked by the Arima or Idm
 * validator.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.visitors;

import com.ralnoro.analytics.forecasting.client.api.models.Arima;
import com.ralnoro.analytics.forecasting.client.api.models.CombinedModel;
import com.ralnoro.analytics.forecasting.client.api.models.Esm;
import com.ralnoro.analytics.forecasting.client.api.models.ExternalModel;
import com.ralnoro.analytics.forecasting.client.api.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.models.Idm;
import com.ralnoro.analytics.forecasting.client.api.models.Ucm;
import com.ralnoro.analytics.forecasting.client.api.models.ZeroModel;
import com.ralnoro.analytics.forecasting.client.impl.models.validators.ArimaValidator;
import com.ralnoro.analytics.forecasting.client.impl.models.validators.CombinedModelValidator;
import com.ralnoro.analytics.forecasting.client.impl.models.validators.EsmValidator;
import com.ralnoro.analytics.forecasting.client.impl.models.validators.ExternalModelValidator;
import com.ralnoro.analytics.forecasting.client.impl.models.validators.IdmValidator;
import com.ralnoro.analytics.forecasting.client.impl.models.validators.SelectionListValidator;
import com.ralnoro.analytics.forecasting.client.impl.models.validators.UcmValidator;
import com.ralnoro.analytics.forecasting.client.impl.models.validators.ZeroModelValidator;

public class IsValidVisitor extends ModelVisitor {

	/**
	 * Boxed so that null can mean no visit has happened yet. isValid relies on this to tell an
	 * unset result from false.
	 */
	private Boolean _isValid = null;

	@Override
	public void visit(Arima model) {
		ArimaValidator validator = new ArimaValidator();
		setIsValid(validator.isValid(model));
	}

	@Override
	public void visit(Esm model) {
		EsmValidator validator = new EsmValidator();
		setIsValid(validator.isValid(model));
	}

	@Override
	public void visit(ExternalModel model) {
		ExternalModelValidator validator = new ExternalModelValidator();
		setIsValid(validator.isValid(model));	
	}

	@Override
	public void visit(CombinedModel model) {
		CombinedModelValidator validator = new CombinedModelValidator();
		setIsValid(validator.isValid(model));	
	}

	@Override
	public void visit(Idm model) {
		IdmValidator validator = new IdmValidator();
		setIsValid(validator.isValid(model));	
	}

	@Override
	public void visit(HpfModelSelectionList model) {
		SelectionListValidator validator = new SelectionListValidator();
		setIsValid(validator.isValid(model));	
	}

	@Override
	public void visit(Ucm model) {
		UcmValidator validator = new UcmValidator();
		setIsValid(validator.isValid(model));	
	}
	
	@Override
	public void visit(ZeroModel model) {
		ZeroModelValidator validator = new ZeroModelValidator();
		setIsValid(validator.isValid(model));			
	}
	
	/**
	 * Takes a primitive, so the validator's result is boxed when stored here and unboxed again in
	 * isValid.
	 */
	private void setIsValid (boolean b) {
		_isValid = b;
	}
	
	/**
	 * Throws Error rather than returning false when called before any visit, so callers must pass
	 * the visitor to a model first.
	 */
	public boolean isValid() {
		if (null == _isValid) {
			throw new Error("a problem in IsValidVisitor!");
		}
		else
			return _isValid;
	}

}
