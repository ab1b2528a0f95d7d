/*
 * Turns forecasting model objects into SAS code text. Each visit builds the code generator for the
 * model's type, passes it the repository name given at construction, and appends that generator's
 * toSas output to one buffer. Visiting several models in turn joins their code in visit order, and
 * getCodeString or getSasCodeString reads all of the accumulated text. Model types without their
 * own override here, such as SubsetArima or Croston, reach the Arima or Idm visit through
 * ModelVisitor's defaults.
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
import com.ralnoro.analytics.forecasting.client.impl.models.codegenerator.ArimaCodeGenerator;
import com.ralnoro.analytics.forecasting.client.impl.models.codegenerator.CombinedModelCodeGenerator;
import com.ralnoro.analytics.forecasting.client.impl.models.codegenerator.EsmCodeGenerator;
import com.ralnoro.analytics.forecasting.client.impl.models.codegenerator.ExternalModelCodeGenerator;
import com.ralnoro.analytics.forecasting.client.impl.models.codegenerator.IdmCodeGenerator;
import com.ralnoro.analytics.forecasting.client.impl.models.codegenerator.SelectionListCodeGenerator;
import com.ralnoro.analytics.forecasting.client.impl.models.codegenerator.UcmCodeGenerator;
import com.ralnoro.analytics.forecasting.client.impl.models.codegenerator.ZeroModelGenerator;

public class GenerateModelSpecVisitor extends ModelVisitor {

	/**
	 * Collects output across every visit, and nothing here clears it, so reusing one visitor for a
	 * second batch of models keeps the earlier code in front.
	 */
	private StringBuffer _codeBuffer;
	
	private String _repositoryName;
	
	public GenerateModelSpecVisitor (String repositoryName) {
		_repositoryName = repositoryName;
		_codeBuffer = new StringBuffer();
	}
	
	public String getRepositoryName() { 
		return _repositoryName;
	}
	
	/**
	 * Returns the same text as getCodeString. Both read the buffer without consuming it, so
	 * repeated calls return the same string until another visit appends.
	 */
	public String getSasCodeString() {
		return getCodeString();
	}
	
	public String getCodeString() {
		return _codeBuffer.toString();
	}
	protected StringBuffer getCodeBuffer() {
		return _codeBuffer;
	}

	@Override
	public void visit(Arima model) {		
		// Each visit makes a fresh generator and gives it the same repository name. The pieces are
		// appended with nothing between them, so any separator must come from the generator's own
		// output.
		ArimaCodeGenerator gen = new ArimaCodeGenerator(getRepositoryName());
		getCodeBuffer().append(gen.toSas(model));
	}

	@Override
	public void visit(Esm model) {
		EsmCodeGenerator gen = new EsmCodeGenerator(getRepositoryName());
		getCodeBuffer().append(gen.toSas(model));
	}

	@Override
	public void visit(Ucm model) {
		UcmCodeGenerator gen = new UcmCodeGenerator(getRepositoryName());
		getCodeBuffer().append(gen.toSas(model));
	}

	@Override
	public void visit(ZeroModel model) {
		ZeroModelGenerator gen = new ZeroModelGenerator(getRepositoryName());
		getCodeBuffer().append(gen.toSas(model));
	}

	@Override
	public void visit(Idm model) {		
		IdmCodeGenerator gen = new IdmCodeGenerator(getRepositoryName());
		getCodeBuffer().append(gen.toSas(model));
	}
	
	@Override
	public void visit(ExternalModel model) {
		ExternalModelCodeGenerator gen = new ExternalModelCodeGenerator(getRepositoryName());
		getCodeBuffer().append(gen.toSas(model));
	}

	@Override
	public void visit(CombinedModel model) {
		CombinedModelCodeGenerator gen = new CombinedModelCodeGenerator(getRepositoryName());
		getCodeBuffer().append(gen.toSas(model));
	}

	@Override
	public void visit(HpfModelSelectionList model) {
		SelectionListCodeGenerator gen = new SelectionListCodeGenerator(getRepositoryName());
		getCodeBuffer().append(gen.toSas(model));
	}
	
}
