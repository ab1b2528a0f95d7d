/*
 * Declares one visit overload per model type for concrete visitors to implement. Every subclass
 * must write the eight abstract ones. The six concrete ones forward five types to the Arima case
 * and Croston to the Idm case, unless a subclass overrides them. Overloads are picked by the
 * argument's compile-time type.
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

public abstract class ModelVisitor {

	public abstract void visit (Arima model);
	public abstract void visit (Esm model);
	public abstract void visit (Idm model);
	public abstract void visit (Ucm model);
	public abstract void visit (ZeroModel model);
	public abstract void visit (ExternalModel model);
	public abstract void visit (CombinedModel model);
	public abstract void visit (HpfModelSelectionList model);
	
	public void visit (RandomWalk m) {
		// The cast is what selects visit(Arima); without it, the call would resolve to this same
		// method and recurse forever. A model that is not an Arima at run time makes the cast
		// throw ClassCastException.
		visit ((Arima)m);
	}
	
	public void visit (MovingAverage m) {
		visit ((Arima)m);
	}
	
	public void visit (Croston m) {
		visit ((Idm)m);
	}
	
	public void visit (CurveFit m) {
		visit ((Arima)m);
	}
	
	public void visit (MultipleRegression m) {
		visit ((Arima)m);
	}
	
	public void visit (SubsetArima m) {
		visit ((Arima)m);
	}
	
}
