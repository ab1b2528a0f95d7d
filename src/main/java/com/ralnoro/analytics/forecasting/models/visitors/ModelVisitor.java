package com.ralnoro.analytics.forecasting.models.visitors;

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

public abstract class ModelVisitor implements Visitor 
{
    /**
     * Java picks the overload from the argument's declared type, so a call with a plain Visitable
     * lands here and fails.
     */
    public void visit(Visitable visitable)
    {
        throw new VisitorMustImplement(this, visitable); // an error must be thrown
    }

    /**
     * Every concrete visitor must handle these seven types; the remaining types have defaults
     * below.
     */
    public abstract void visit(Arima model);
    public abstract void visit(Esm model) ;
    public abstract void visit(Idm model) ;
    public abstract void visit(Ucm model) ;
    public abstract void visit(ZeroModel model) ;
    public abstract void visit(ExternalModel model) ;
    public abstract void visit(HpfModelSelectionList model) ;
    
    // the following are implemented by delegation to the visit method of
    // their base model (Arima, or Idm for Croston), giving default behaviour
    
    /**
     * The Arima handling should do it.  If something else is needed,
     * this is the place to alter this behaviour.
     */
    public void visit(RandomWalk m)
    {
        // The cast selects the Arima overload; without it this method would call itself forever.
        visit((Arima)m);
    }

    /**
     * The Arima handling should do it.  If something else is needed,
     * this is the place to alter this behaviour.
     */
    public void visit(MovingAverage m)
    {
        visit((Arima)m);
    }

    public void visit(Croston m)
    {
        // Croston goes to the Idm handler, not the Arima one.
        visit((Idm)m);
    }

    public void visit(CurveFit m)
    {
        visit((Arima)m);
    }

    public void visit(MultipleRegression m)
    {
        visit((Arima)m);
    }

    /**
     * default visitor behaviour is to treat SubsetArima the same as Arima
     */
    public void visit(SubsetArima arima)
    {
        visit((Arima)arima);
    }
}
