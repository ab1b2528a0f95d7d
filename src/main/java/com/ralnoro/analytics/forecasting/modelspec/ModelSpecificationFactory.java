/*
 * Abstract factory for model specifications. The concrete subclass is chosen at run time by
 * ObjectFactory, and it supplies the abstract create methods for each kind of specification, the
 * selection list and the conversion from a ForecastModel. Two methods are concrete. The static
 * readModelNamedFrom loads a named model from an RMI-backed repository and converts it through
 * ModelFactory. createZeroModelSpecification wraps a fresh ZeroModel.
 */
package com.ralnoro.analytics.forecasting.modelspec;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.ZeroModel;
import com.ralnoro.analytics.forecasting.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.CrostonSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ExternalModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ZeroModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;
import com.ralnoro.analytics.forecasting.rmi.models.ModelFactory;
import com.ralnoro.analytics.forecasting.rmi.models.repository.HpfModelRepositoryRmi;
import com.ralnoro.analytics.forecasting.rmi.modelspec.ModelsRepositoryRmi;

public abstract class ModelSpecificationFactory {
	
    
    
    /**
     * Casts whatever ObjectFactory returns for this abstract class; a ForecastingException from
     * the lookup reaches the caller.
     */
    public static ModelSpecificationFactory createInstance() throws ForecastingException {
        return (ModelSpecificationFactory) ObjectFactory.getImplInstance(ModelSpecificationFactory.class);
    }
    
    public abstract ARIMAXModelSpecification createARIMAXModelSpecification();
    public abstract SubsetArimaModelSpecification createSubsetArimaModelSpecification();  
    public abstract ESMModelSpecification createESMModelSpecification();
    public abstract IDMModelSpecification createIDMModelSpecification();
    public abstract ExternalModelSpecification createExternalModelSpecification();
    public abstract UCMModelSpecification createUCMModelSpecification();
    public abstract MovingAverageSpecification createMovingAverageSpecification();
    public abstract RandomWalkSpecification createRandomWalkSpecification();   
    public abstract MultipleRegressionSpecification createMultipleRegressionSpecification();
    public abstract CurveFitSpecification createCurveFitSpecification();
    public abstract CrostonSpecification createCrostonSpecification();
    
    /**
     * The repository must be a ModelsRepositoryRmi. The cast and getHpfModelRepositoryRmi run
     * before the try, so a wrong type raises ClassCastException and a null repository raises
     * NullPointerException, neither of them wrapped.
     */
    public static ModelSpecification readModelNamedFrom( String modelName, ModelsRepository modelsRepository ) {
        ForecastModel model;
        HpfModelRepositoryRmi repo = ((ModelsRepositoryRmi)modelsRepository).getHpfModelRepositoryRmi();
        // These asserts run only when assertions are enabled; otherwise a null or empty name goes
        // straight to getModelNamed.
        assert null != modelName;
        assert !"".equals( modelName );
        assert null != repo;            
        try {
            model = repo.getModelNamed( modelName );            
            return ModelFactory.createModelSpecification(model);
        } catch (Throwable t) {
            // Any Throwable from the lookup or the conversion, including Errors, is rethrown as an
            // unchecked Error. The Error keeps the original as its cause and puts its message in
            // the text.
            throw new Error( "Could not create model spec: " + t.getMessage(), t );
        }
    }
      
    public abstract ModelSelectionList createModelSelectionList();

    public abstract ModelSpecification createModelSpecificationFrom(ForecastModel forecastModel);

    /**
     * Needs no subclass support, since it just wraps a new ZeroModel in a ZeroModelSpecification.
     */
    public ZeroModelSpecification createZeroModelSpecification() {
        ZeroModel zm = new ZeroModel();
        return new ZeroModelSpecification(zm);
    }

}
