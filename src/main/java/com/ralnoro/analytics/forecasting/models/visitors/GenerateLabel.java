/*
 * Builds a text label for a model by visiting it. Each visit method creates the label generator
 * for that model type and appends its label to one buffer, which getLabel returns as a string. The
 * buffer is never cleared, so visiting several models with one instance joins their labels in
 * visit order. No separator is added here.
 */
package com.ralnoro.analytics.forecasting.models.visitors;

import com.ralnoro.analytics.forecasting.models.Arima;
import com.ralnoro.analytics.forecasting.models.Esm;
import com.ralnoro.analytics.forecasting.models.ExternalModel;
import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.models.Idm;
import com.ralnoro.analytics.forecasting.models.Ucm;
import com.ralnoro.analytics.forecasting.models.ZeroModel;
import com.ralnoro.analytics.forecasting.models.labelgenerator.ArimaLabelGenerator;
import com.ralnoro.analytics.forecasting.models.labelgenerator.EsmLabelGenerator;
import com.ralnoro.analytics.forecasting.models.labelgenerator.ExternalModelLabelGenerator;
import com.ralnoro.analytics.forecasting.models.labelgenerator.IdmLabelGenerator;
import com.ralnoro.analytics.forecasting.models.labelgenerator.SelectionListLabelGenerator;
import com.ralnoro.analytics.forecasting.models.labelgenerator.UcmLabelGenerator;
import com.ralnoro.analytics.forecasting.models.labelgenerator.ZeroModelLabelGenerator;

public class GenerateLabel extends ModelVisitor
{
    /**
     * Shared by all visit methods and exposed through getBuffer, so callers can also read or
     * append to it directly.
     */
    private StringBuffer _buffer;

    public GenerateLabel()
    {
        _buffer = new StringBuffer();
    }

    public void visit(Arima arima)
    {
        ArimaLabelGenerator gen = new ArimaLabelGenerator();
        // RandomWalk, MovingAverage, CurveFit, MultipleRegression and SubsetArima reach this
        // method through ModelVisitor's default delegation, so they get Arima labels.
        getBuffer().append( gen.getLabel(arima) );
    }

    public void visit(Esm esm)
    {
        EsmLabelGenerator gen = new EsmLabelGenerator();
        getBuffer().append( gen.getLabel(esm) );
    }

    public void visit(Ucm ucm)
    {
        UcmLabelGenerator gen = new UcmLabelGenerator();
        getBuffer().append( gen.getLabel(ucm) );
    }

    public void visit(ZeroModel zeroModel)
    {
        ZeroModelLabelGenerator gen = new ZeroModelLabelGenerator();
        getBuffer().append( gen.getLabel(zeroModel) );
    }

    /**
     * Croston models also land here, through ModelVisitor's delegation to visit(Idm).
     */
    public void visit(Idm idm)
    {
        IdmLabelGenerator gen = new IdmLabelGenerator();
        getBuffer().append( gen.getLabel(idm) );
    }

    public void visit(ExternalModel externalModel)
    {
        ExternalModelLabelGenerator gen = new ExternalModelLabelGenerator();
        getBuffer().append( gen.getLabel(externalModel) );
    }
    
    public void visit(HpfModelSelectionList selectionList)
    {
        SelectionListLabelGenerator gen = new SelectionListLabelGenerator();
        getBuffer().append( gen.getLabel(selectionList) );
    }
    
    public StringBuffer getBuffer()
    {
        return _buffer;
    }
    
    /**
     * Returns everything appended so far, or an empty string if nothing has been visited.
     */
    public String getLabel()
    {
        return getBuffer().toString();
    }
}
