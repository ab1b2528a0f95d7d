package com.ralnoro.analytics.forecasting.client.api.modelspec;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.models.Arima;
import com.ralnoro.analytics.forecasting.client.api.models.CombinedModel;
import com.ralnoro.analytics.forecasting.client.api.models.Croston;
import com.ralnoro.analytics.forecasting.client.api.models.CurveFit;
import com.ralnoro.analytics.forecasting.client.api.models.Esm;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.client.api.models.Idm;
import com.ralnoro.analytics.forecasting.client.api.models.MovingAverage;
import com.ralnoro.analytics.forecasting.client.api.models.MultipleRegression;
import com.ralnoro.analytics.forecasting.client.api.models.RandomWalk;
import com.ralnoro.analytics.forecasting.client.api.models.SubsetArima;
import com.ralnoro.analytics.forecasting.client.api.models.Ucm;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CombinedModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CrostonSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.client.impl.models.visitors.ModelSpecificationCreation;

import java.io.Serializable;

/**
 * Creates {@link com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification}s.
 * 
 */
public class ModelSpecificationFactory implements Serializable {

	/**
	 * The serial version UID of this class Needed for serialization.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * The constructor is private, so this is the only way to get a factory. It declares
	 * ForecastingException, which callers must handle.
	 */
	public static ModelSpecificationFactory createInstance() throws ForecastingException {
		return new ModelSpecificationFactory();
	}
	
	/**
	 * ctor.
	 */
	private ModelSpecificationFactory() {
	}

	/**
	 * Creates a new {@link ARIMAXModelSpecification}.
	 * 
	 * @return A new {@link ARIMAXModelSpecification}.
	 */
	@SuppressWarnings("all")
	public ARIMAXModelSpecification createARIMAXModelSpecification() {
		// Each create method wraps a newly built default model, so specifications made by the
		// factory never share model objects.
		return new ARIMAXModelSpecification(new Arima());
	}

	/**
	 * Creates a new {@link ESMModelSpecification}.
	 * 
	 * @return A new {@link ESMModelSpecification}.
	 */
	@SuppressWarnings("all")
	public ESMModelSpecification createESMModelSpecification() {
		return new ESMModelSpecification(new Esm());
	}

	/**
	 * Creates a new {@link IDMModelSpecification}.
	 * 
	 * @return A new IDMModelSpecification.
	 */
	@SuppressWarnings("all")
	public IDMModelSpecification createIDMModelSpecification() {
		return new IDMModelSpecification(new Idm());
	}

	/**
	 * Creates a new {@link CombinedModelSpecification}.
	 * 
	 * @return A new CombinedModelSpecification.
	 */
	@SuppressWarnings("all")
	public CombinedModelSpecification createCombinedModelSpecification() {
		return new CombinedModelSpecification(new CombinedModel());
	}

	/**
	 * Creates a new {@link MovingAverageSpecification}.
	 * 
	 * @return A new MovingAverageSpecification
	 */
	@SuppressWarnings("all")
	public MovingAverageSpecification createMovingAverageSpecification() {
		// A checked ForecastingException from building the moving average specification is
		// rethrown unchecked. This keeps the method's signature like its siblings, with no throws
		// clause.
		try {
			return new MovingAverageSpecification(new MovingAverage());
		} catch (ForecastingException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Creates a new {@link RandomWalkSpecification}.
	 * 
	 * @return A new RandomWalkSpecification.
	 */
	@SuppressWarnings("all")
	public RandomWalkSpecification createRandomWalkSpecification() {
		return new RandomWalkSpecification(new RandomWalk());
	}

	/**
	 * Creates a new {@link MultipleRegressionSpecification}.
	 * 
	 * @return A new MultipleRegressionSpecification
	 */
	@SuppressWarnings("all")
	public MultipleRegressionSpecification createMultipleRegressionSpecification() {
		return new MultipleRegressionSpecification(new MultipleRegression());
	}

	/**
	 * Creates a new {@link CurveFitSpecification}.
	 * 
	 * @return A new CurveFitSpecification
	 */
	@SuppressWarnings("all")
	public CurveFitSpecification createCurveFitSpecification() {
		return new CurveFitSpecification(new CurveFit());
	}

	/**
	 * Creates a new {@link CrostonSpecification}.
	 * 
	 * @return A new CrostonSpecification
	 */
	@SuppressWarnings("all")
	public CrostonSpecification createCrostonSpecification() {
		return new CrostonSpecification(new Croston());
	}

	/**
	 * Creates a new {@link UCMModelSpecification}.
	 * 
	 * @return A new UCMModelSpecification
	 */
	@SuppressWarnings("all")
	public UCMModelSpecification createUCMModelSpecification() {
		return new UCMModelSpecification(new Ucm());
	}

	/**
	 * Creates a new {@link ModelSelectionList}.
	 * 
	 * @return A new ModelSelectionList
	 */
	@SuppressWarnings("all")
	public ModelSelectionList createModelSelectionList() {
		// The selection list wraps a new, empty-by-construction HpfModelSelectionList owned by the
		// returned object.
		return new ModelSelectionList(new HpfModelSelectionList());
	}

	/**
	 * Creates a {@link ModelSpecification} from the given forecasting model.
	 * 
	 * @param model
	 *            A forecasting model. Must not be <code>null</code>.
	 * @return A model specification object.
	 */
	@SuppressWarnings("nls")
	public ModelSpecification createModelSpecificationFrom(ForecastModel model) {
		// A new visitor for each call keeps calls from sharing state. A null model fails at
		// accept.
		ModelSpecificationCreation _creationVisitor = new ModelSpecificationCreation();
		model.accept(_creationVisitor);
		// Returns whatever specification the visitor built while visiting the model.
		return _creationVisitor.getModelSpecification();
	}
	
	public SubsetArimaModelSpecification createSubsetArimaModelSpecification() {
		// Follows the same pattern: a new SubsetArima wrapped in its specification.
		return new SubsetArimaModelSpecification(new SubsetArima());
	}
}
