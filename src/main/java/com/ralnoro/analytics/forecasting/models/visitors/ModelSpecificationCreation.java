/*
 * Converts a model into its model specification by visiting it. Each visit method builds the
 * specification class for the visited model type from that model and stores it.
 * getModelSpecification returns the stored specification, and only the last visit's result is
 * kept. This visitor overrides the extended model types and SubsetArima itself, so they get their
 * own specification classes instead of falling back to Arima or Idm handling.
 */
package com.ralnoro.analytics.forecasting.models.visitors;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;
import com.ralnoro.analytics.forecasting.models.Arima;
import com.ralnoro.analytics.forecasting.models.Croston;
import com.ralnoro.analytics.forecasting.models.CurveFit;
import com.ralnoro.analytics.forecasting.models.Esm;
import com.ralnoro.analytics.forecasting.models.ExternalModel;
import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.models.Idm;
import com.ralnoro.analytics.forecasting.models.MovingAverage;
import com.ralnoro.analytics.forecasting.models.MultipleRegression;
import com.ralnoro.analytics.forecasting.models.RandomWalk;
import com.ralnoro.analytics.forecasting.models.SubsetArima;
import com.ralnoro.analytics.forecasting.models.Ucm;
import com.ralnoro.analytics.forecasting.models.ZeroModel;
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
import com.ralnoro.analytics.forecasting.modelspecs.ZeroModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.selectionlist.ModelSelectionList;

import java.io.Serializable;

/**
 * Given an existing model (not a model specification), create a corresponding 
 * model specification.
 */
public class ModelSpecificationCreation extends ModelVisitor implements Serializable
{
    /**
     * Null until a visit happens; each visit replaces it.
     */
    private ModelSpecification _modelspec;

    public void visit(Arima arima)
    {
        // Reached for plain Arima models; the Arima subtypes overridden below get their own
        // specifications when visited through those overloads.
        _modelspec = new ARIMAXModelSpecification(arima);
    }

    /**
     * Without this override, ModelVisitor would route SubsetArima to visit(Arima) and produce an
     * ARIMAX specification.
     */
    public void visit(SubsetArima arima)
    {
        _modelspec = new SubsetArimaModelSpecification(arima);
    }

    public void visit(Esm esm)
    {
        _modelspec = new ESMModelSpecification(esm);
    }

    public void visit(Idm idm)
    {
        _modelspec = new IDMModelSpecification(idm);
    }

    public void visit(Ucm ucm)
    {
        _modelspec = new UCMModelSpecification(ucm);
    }

    public void visit(ZeroModel zeroModel)
    {
        _modelspec = new ZeroModelSpecification(zeroModel);
    }

    public void visit(ExternalModel externalModel)
    {
        _modelspec = new ExternalModelSpecification(externalModel);
    }

    public void visit(MovingAverage ma)
    {
        _modelspec = new MovingAverageSpecification(ma);
    }

    public void visit(RandomWalk rw)
    {
        _modelspec = new RandomWalkSpecification(rw);
    }

    public void visit(Croston croston)
    {
        // Replaces ModelVisitor's delegation to visit(Idm), so a Croston model does not become an
        // IDM specification.
        _modelspec = new CrostonSpecification(croston);
    }
    
    public void visit(CurveFit curveFit)
    {
        _modelspec = new CurveFitSpecification(curveFit);
    }
    
    public void visit(MultipleRegression mr)
    {
        _modelspec = new MultipleRegressionSpecification(mr);
    }
    
    public void visit(HpfModelSelectionList selectionList)
    {
        _modelspec = new ModelSelectionList(selectionList);
    }

    /**
     * Asks ObjectFactory for an instance of clazz, built with the given constructor parameter
     * types and values. It casts the instance to ModelSpecification and turns a
     * ForecastingException into an unchecked ModelCreationError naming the class.
     */
    private Object createThis(Class clazz, Class[] parmclasses, Object[] values)
    {
        try
        {
            ModelSpecification ms =
                (ModelSpecification)ObjectFactory.getImplInstance(clazz, parmclasses, values);
            return ms;
        }
        catch (ForecastingException fe)
        {
            throw new ModelCreationError(clazz, fe);
        }
    }

    public ModelSpecification getModelSpecification()
    {
        // The assert only fires when assertions are enabled; otherwise a call before any visit
        // returns null.
        assert null != _modelspec;
        return _modelspec;
    }
}
