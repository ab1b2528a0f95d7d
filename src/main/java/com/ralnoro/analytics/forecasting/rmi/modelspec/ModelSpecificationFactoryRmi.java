package com.ralnoro.analytics.forecasting.rmi.modelspec;

import com.ralnoro.analytics.forecasting.models.Arima;
import com.ralnoro.analytics.forecasting.models.Croston;
import com.ralnoro.analytics.forecasting.models.CurveFit;
import com.ralnoro.analytics.forecasting.models.Esm;
import com.ralnoro.analytics.forecasting.models.ExternalModel;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.models.Idm;
import com.ralnoro.analytics.forecasting.models.MovingAverage;
import com.ralnoro.analytics.forecasting.models.MultipleRegression;
import com.ralnoro.analytics.forecasting.models.RandomWalk;
import com.ralnoro.analytics.forecasting.models.SubsetArima;
import com.ralnoro.analytics.forecasting.models.Ucm;
import com.ralnoro.analytics.forecasting.models.visitors.ModelSpecificationCreation;
import com.ralnoro.analytics.forecasting.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.CrostonSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ExternalModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;

import java.io.Serializable;

/**
 * Each create method builds a fresh model of one kind and lets the shared creation visitor turn it
 * into the matching specification. The cast fails with ClassCastException if the visitor produces
 * a different type.
 */
public class ModelSpecificationFactoryRmi extends ModelSpecificationFactory implements
        Serializable {

    /**
     * The visitor holds the result of the last accept call. Each accept must therefore be followed
     * directly by getModelSpecification, with no other visit through this factory in between.
     */
    private ModelSpecificationCreation _creationVisitor = new ModelSpecificationCreation();
    

    /**
     * Create the appropriate type of model specification
     */
    public ARIMAXModelSpecification createARIMAXModelSpecification() {
        Arima model = new Arima();
        model.accept( _creationVisitor );
        return (ARIMAXModelSpecification)_creationVisitor.getModelSpecification();     
    }

    /**
     * Create the appropriate type of model specification
     */
    public ESMModelSpecification createESMModelSpecification() {
        Esm model = new Esm();
        model.accept( _creationVisitor );
        return (ESMModelSpecification)_creationVisitor.getModelSpecification();     
    }

    /**
     * Create the appropriate type of model specification
     */
    public IDMModelSpecification createIDMModelSpecification() {
        Idm model = new Idm();
        model.accept( _creationVisitor );
        return (IDMModelSpecification)_creationVisitor.getModelSpecification();     
    }

    /**
     * Create the appropriate type of model specification
     */
    public ExternalModelSpecification createExternalModelSpecification() {
        ExternalModel model = new ExternalModel();
        model.accept( _creationVisitor );
        return (ExternalModelSpecification)_creationVisitor.getModelSpecification(); 
    }
    /**
     * Create the appropriate type of model specification
     */
    public MovingAverageSpecification createMovingAverageSpecification() {
        // Any exception from building or visiting the moving-average model, checked or unchecked,
        // surfaces as an Error. This is why the method declares no checked exception.
        try {
            MovingAverage model = new MovingAverage();
            model.accept( _creationVisitor );
            return (MovingAverageSpecification)_creationVisitor.getModelSpecification();
        }
        catch( Exception e ) {
            throw new Error(e);
        }
    }
    
    /**
     * Create the appropriate type of model specification
     */
    public RandomWalkSpecification createRandomWalkSpecification() {
        RandomWalk model = new RandomWalk();
        model.accept( _creationVisitor );
        return (RandomWalkSpecification)_creationVisitor.getModelSpecification(); 
    }
    
    /**
     * Create the appropriate type of model specification
     */
    public MultipleRegressionSpecification createMultipleRegressionSpecification() {
        MultipleRegression model = new MultipleRegression();
        model.accept( _creationVisitor );
        return (MultipleRegressionSpecification)_creationVisitor.getModelSpecification(); 
    }

    /**
     * Create the appropriate type of model specification
     */
    public CurveFitSpecification createCurveFitSpecification() {
        CurveFit model = new CurveFit();
        model.accept( _creationVisitor );
        return (CurveFitSpecification)_creationVisitor.getModelSpecification(); 
    }

    /**
     * Create the appropriate type of model specification
     */
    public CrostonSpecification createCrostonSpecification() {
        Croston model = new Croston();
        model.accept( _creationVisitor );
        return (CrostonSpecification)_creationVisitor.getModelSpecification(); 
    }

    /**
     * Create the appropriate type of model specification
     */
    public UCMModelSpecification createUCMModelSpecification() {
        Ucm model = new Ucm();
        model.accept( _creationVisitor );
        return (UCMModelSpecification)_creationVisitor.getModelSpecification();
    }
    
    /**
     * Create the appropriate type of model selection list
     */
    public ModelSelectionList createModelSelectionList() {
        // The visitor also handles selection lists. Its result is cast to ModelSelectionList
        // rather than a ModelSpecification subtype.
        HpfModelSelectionList msl = new HpfModelSelectionList();
        msl.accept( _creationVisitor );
        return (ModelSelectionList)_creationVisitor.getModelSpecification();
    }

    /**
     * Create the correct type of ModelSpecification for the ForecastModel passed in. The new 
     * ModelSpecification will contain all the model contents of the ForecastModel.
     * @param model the ForecastModel that contains the actual model details.
     * @return the ModelSpecification that corresponds to the passed in Forecast model
     */
    public ModelSpecification createModelSpecificationFrom(ForecastModel model) {
        // There is no cast here: the returned type follows the runtime class of the given model. A
        // null model throws NullPointerException.
        model.accept( _creationVisitor );
        return  _creationVisitor.getModelSpecification();
    }
    /**
     * Create the appropriate type of model specification
     */
	public SubsetArimaModelSpecification createSubsetArimaModelSpecification() {
        SubsetArima model = new SubsetArima();
        model.accept( _creationVisitor );
        return (SubsetArimaModelSpecification)_creationVisitor.getModelSpecification(); 
    }

}
