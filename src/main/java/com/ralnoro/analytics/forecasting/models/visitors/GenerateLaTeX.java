/*
 * Turns a visited model into a LaTeX string. Arima models get LaTeX, and so do the model types
 * that ModelVisitor routes to visit(Arima) by default. Every other model type handled here throws
 * NotYetImplemented, naming the model and this class.
 */
package com.ralnoro.analytics.forecasting.models.visitors;

import com.ralnoro.analytics.forecasting.models.Arima;
import com.ralnoro.analytics.forecasting.models.Esm;
import com.ralnoro.analytics.forecasting.models.ExternalModel;
import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.models.Idm;
import com.ralnoro.analytics.forecasting.models.Ucm;
import com.ralnoro.analytics.forecasting.models.ZeroModel;
import com.ralnoro.analytics.forecasting.models.codegenerator.NotYetImplemented;
import com.ralnoro.analytics.forecasting.models.latexgenerators.ArimaLatexGenerator;

public class GenerateLaTeX extends ModelVisitor
{
    /**
     * Null until an Arima visit succeeds, so getLatexString returns null if no such visit has
     * happened.
     */
    private String _latexString;

    public void visit(Arima arima)
    {
        ArimaLatexGenerator gen = new ArimaLatexGenerator();
        // Overwrites any earlier result rather than appending, so after several visits only the
        // last Arima's LaTeX remains.
        _latexString = gen.generate(arima);
    }

    public void visit(Esm esm)
    {
        throw new NotYetImplemented("LaTeX generation for " + esm, getClass());
    }

    public void visit(Idm idm)
    {
        throw new NotYetImplemented("LaTeX generation for " + idm, getClass());
    }

    public void visit(Ucm ucm)
    {
        throw new NotYetImplemented("LaTeX generation for " + ucm, getClass());
    }

    public void visit(ZeroModel zeroModel)
    {
        throw new NotYetImplemented("LaTeX generation for " + zeroModel, getClass());
    }

    public void visit(ExternalModel externalModel)
    {
        throw new NotYetImplemented("LaTeX generation for " + externalModel, getClass());
    }

    public void visit(HpfModelSelectionList selectionList)
    {
        throw new NotYetImplemented("LaTeX generation for " + selectionList, getClass());
    }

    public String getLatexString()
    {
        return _latexString;
    }
}
