/*
 * Generates procedure code for model specifications by visiting models. Each visit method builds
 * the code generator for that model type, bound to the repository name given at construction. It
 * then appends that generator's toSas output to the inherited code buffer. Visiting several models
 * with one instance joins their code in visit order, and getCodeString returns the combined text.
 */
package com.ralnoro.analytics.forecasting.models.visitors;

import com.ralnoro.analytics.forecasting.models.Arima;
import com.ralnoro.analytics.forecasting.models.Esm;
import com.ralnoro.analytics.forecasting.models.ExternalModel;
import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.models.Idm;
import com.ralnoro.analytics.forecasting.models.Ucm;
import com.ralnoro.analytics.forecasting.models.ZeroModel;
import com.ralnoro.analytics.forecasting.models.codegenerator.ArimaCodeGenerator;
import com.ralnoro.analytics.forecasting.models.codegenerator.EsmCodeGenerator;
import com.ralnoro.analytics.forecasting.models.codegenerator.ExternalModelCodeGenerator;
import com.ralnoro.analytics.forecasting.models.codegenerator.IdmCodeGenerator;
import com.ralnoro.analytics.forecasting.models.codegenerator.SelectionListCodeGenerator;
import com.ralnoro.analytics.forecasting.models.codegenerator.UcmCodeGenerator;
import com.ralnoro.analytics.forecasting.models.codegenerator.ZeroModelGenerator;

/**
 * Generate the proc code to print model specs for a list of models.
 */
public class GenerateModelSpecVisitor extends GenerateCodeVisitor
{
    /**
     * Passed unchanged to every generator this visitor creates; it is not checked for null or
     * empty here.
     */
    private String _repositoryName;
    
    public GenerateModelSpecVisitor(String repositoryName)
    {
        _repositoryName = repositoryName;
    }

    public String getRepositoryName()
    {
        return _repositoryName;
    }

    public void visit(Arima arima)
    {
        // RandomWalk, MovingAverage, CurveFit, MultipleRegression and SubsetArima also reach this
        // method through ModelVisitor's default delegation, so they get Arima code.
        ArimaCodeGenerator gen = new ArimaCodeGenerator(getRepositoryName());
        getCodeBuffer().append( gen.toSas(arima) );
    }

    public void visit(Esm esm)
    {
        EsmCodeGenerator gen = new EsmCodeGenerator(getRepositoryName());
        getCodeBuffer().append( gen.toSas(esm) );
    }

    public void visit(Ucm ucm)
    {
        UcmCodeGenerator gen = new UcmCodeGenerator(getRepositoryName());
        getCodeBuffer().append(gen.toSas(ucm));
    }

    public void visit(ZeroModel zeroModel)
    {
        ZeroModelGenerator gen = new ZeroModelGenerator(getRepositoryName());
        getCodeBuffer().append( gen.toSas(zeroModel) );
    }

    public void visit(Idm idm)
    {
        // Croston models land here too, because ModelVisitor delegates them to visit(Idm).
        IdmCodeGenerator gen = new IdmCodeGenerator(getRepositoryName());
        getCodeBuffer().append( gen.toSas(idm) );   
    }

    public void visit(ExternalModel externalModel)
    {
        ExternalModelCodeGenerator gen = new ExternalModelCodeGenerator(getRepositoryName());
        getCodeBuffer().append( gen.toSas(externalModel) );   
    }

    public void visit(HpfModelSelectionList selectionList)
    {
        // The selection list is rendered as a single unit by its own generator.
        SelectionListCodeGenerator gen = new SelectionListCodeGenerator(getRepositoryName());
        getCodeBuffer().append( gen.toSas(selectionList) );
    }
}
