/*
 * Checks a model's invariants by visiting it. Each visit method runs the validator for that model
 * type and records its boolean result, which isValid then reports. The result is overwritten on
 * every visit, so one instance reflects only the last model visited.
 */
package com.ralnoro.analytics.forecasting.models.visitors;

import com.ralnoro.analytics.forecasting.models.Arima;
import com.ralnoro.analytics.forecasting.models.Esm;
import com.ralnoro.analytics.forecasting.models.ExternalModel;
import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.models.Idm;
import com.ralnoro.analytics.forecasting.models.Ucm;
import com.ralnoro.analytics.forecasting.models.ZeroModel;
import com.ralnoro.analytics.forecasting.models.validators.ArimaValidator;
import com.ralnoro.analytics.forecasting.models.validators.EsmValidator;
import com.ralnoro.analytics.forecasting.models.validators.ExternalModelValidator;
import com.ralnoro.analytics.forecasting.models.validators.IdmValidator;
import com.ralnoro.analytics.forecasting.models.validators.SelectionListValidator;
import com.ralnoro.analytics.forecasting.models.validators.UcmValidator;
import com.ralnoro.analytics.forecasting.models.validators.ZeroModelValidator;

/**
 * A visitor to discover if a model's invariants hold.  An invariant is
 * anything that must be true for a model regardless of the phase of 
 * its existence.  For example, a model's parameter must take on particular
 * values, regardless of whether the model has been fitted or not.
 */
public class IsValidVisitor extends ModelVisitor
{

    /**
     * Boxed so that null can mean no model has been visited yet; isValid relies on that.
     */
    private Boolean _isValid;

    public IsValidVisitor()
    {
        _isValid = null;
    }

    public void visit(Arima arima)
    {
        // RandomWalk, MovingAverage, CurveFit, MultipleRegression and SubsetArima also reach this
        // Arima validator through ModelVisitor's default delegation.
        ArimaValidator validator = new ArimaValidator();
        setIsValid( validator.isValid(arima) );
    }

    public void visit(Esm esm)
    {
        EsmValidator validator = new EsmValidator();
        setIsValid( validator.isValid(esm) );
    }

    public void visit(ExternalModel externalModel)
    {
        ExternalModelValidator validator = new ExternalModelValidator();
        setIsValid( validator.isValid(externalModel) );
    }

    public void visit(Idm idm)
    {
        // Croston models are validated here too, through ModelVisitor's delegation to visit(Idm).
        IdmValidator validator = new IdmValidator();
        setIsValid( validator.isValid(idm) );
    }

    public void visit(HpfModelSelectionList selectionList)
    {
        SelectionListValidator validator = new SelectionListValidator();
        setIsValid( validator.isValid(selectionList) );
    }

    public void visit(Ucm esm)
    {
        UcmValidator validator = new UcmValidator();
        setIsValid( validator.isValid(esm) );
    }

    public void visit(ZeroModel zeroModel)
    {
        ZeroModelValidator validator = new ZeroModelValidator();
        setIsValid( validator.isValid(zeroModel) );
    }

    private void setIsValid(boolean b)
    {
        // Maps the primitive to the shared Boolean constants instead of allocating a new object.
        _isValid = b ? Boolean.TRUE : Boolean.FALSE ;
    }

    public boolean isValid() 
    {
        // Calling isValid before any visit throws an Error instead of returning a default.
        if (null == _isValid )
            throw new Error("a problem in IsValidVisitor!");
        return _isValid.booleanValue();
    }
}
