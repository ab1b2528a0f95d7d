/*
 * Wraps a model in the model specification class for its exact type and keeps the result for
 * getModelSpecification. It overrides all six visits that ModelVisitor would otherwise forward to
 * the Arima or Idm case. As a result, a RandomWalk, MovingAverage, CurveFit, MultipleRegression,
 * SubsetArima or Croston gets its own specification class instead of the ARIMAX or IDM one. Each
 * visit replaces the stored specification, so the visitor yields one result, from the last model
 * visited.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.visitors;

import com.ralnoro.analytics.forecasting.client.api.models.Arima;
import com.ralnoro.analytics.forecasting.client.api.models.CombinedModel;
import com.ralnoro.analytics.forecasting.client.api.models.Croston;
import com.ralnoro.analytics.forecasting.client.api.models.CurveFit;
import com.ralnoro.analytics.forecasting.client.api.models.Esm;
import com.ralnoro.analytics.forecasting.client.api.models.ExternalModel;
import com.ralnoro.analytics.forecasting.client.api.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.models.Idm;
import com.ralnoro.analytics.forecasting.client.api.models.MovingAverage;
import com.ralnoro.analytics.forecasting.client.api.models.MultipleRegression;
import com.ralnoro.analytics.forecasting.client.api.models.RandomWalk;
import com.ralnoro.analytics.forecasting.client.api.models.SubsetArima;
import com.ralnoro.analytics.forecasting.client.api.models.Ucm;
import com.ralnoro.analytics.forecasting.client.api.models.ZeroModel;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CombinedModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CrostonSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ExternalModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.impl.modelspecs.ZeroModelSpecification;

public class ModelSpecificationCreation extends ModelVisitor {

	/**
	 * Null until the first visit, then overwritten by each later one.
	 */
	private ModelSpecification _modelspec;
	
	@Override
	public void visit (Arima m) {
		_modelspec = new ARIMAXModelSpecification(m);
	}
	
	/**
	 * Removing an override like this one would still compile. The call would fall back to
	 * ModelVisitor's default and produce an ARIMAXModelSpecification.
	 */
	@Override
	public void visit(SubsetArima m) {
		_modelspec = new SubsetArimaModelSpecification(m);
	}
	
	@Override
	public void visit (Esm m) {
		_modelspec = new ESMModelSpecification(m);
	}
	
	@Override
	public void visit (Idm m) {
		_modelspec = new IDMModelSpecification(m);
	}
	
	@Override
	public void visit (Ucm m) {
		_modelspec = new UCMModelSpecification(m);
	}

	@Override
	public void visit(ZeroModel m) {
		_modelspec = new ZeroModelSpecification(m);
	}

	@Override
	public void visit (ExternalModel m) {
		_modelspec = new ExternalModelSpecification(m);
	}
	
	@Override
	public void visit (CombinedModel m) {
		_modelspec = new CombinedModelSpecification(m);
	}
	
	@Override
	public void visit(MovingAverage m) {
		_modelspec = new MovingAverageSpecification(m);
	}
	
	@Override
	public void visit(RandomWalk m) {
		_modelspec = new RandomWalkSpecification(m);
	}
	
	@Override
	public void visit(Croston m) {
		// Without this override, a Croston would go to visit(Idm) and become an
		// IDMModelSpecification.
		_modelspec = new CrostonSpecification(m);
	}
	
	@Override
	public void visit(CurveFit m) {
		_modelspec = new CurveFitSpecification(m);
	}
	
	@Override
	public void visit (MultipleRegression m) {
		_modelspec = new MultipleRegressionSpecification(m);
	}

	/**
	 * The selection list maps to ModelSelectionList, and ZeroModel maps to a specification class
	 * from the impl package. Both come from outside the api modelspecs package that the other
	 * types use.
	 */
	@Override
	public void visit (HpfModelSelectionList m) {
		_modelspec = new ModelSelectionList(m);
	}
	
	public ModelSpecification getModelSpecification() {
		// The assertion only runs when assertions are enabled with -ea. Otherwise an unvisited
		// instance returns null here.
		assert null != _modelspec;
		return _modelspec;
	}
	
}
