/*
 * Serializable holder pairing a label with an AnalysisResult, with a setter and getter for each
 * and a clone method.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

public class NewModelResults extends BaseDTO
{
    private static final long serialVersionUID = 16512L;

    private String _label;

    private AnalysisResult _results;

    public NewModelResults(String label, AnalysisResult results)
    {
        _label = label;
        _results = results;
    }

    /**
     * The copy comes from the superclass clone, and no field is copied separately here, so this
     * method does not duplicate the AnalysisResult itself. A CloneNotSupportedException becomes an
     * Error.
     */
    public Object clone()
    {
        try
        {
            NewModelResults clone = (NewModelResults) super.clone();
            return clone;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error("Assertion failure");
        }
    }

    public void setLabel(String label)
    {
        _label = label;
    }

    public String getLabel()
    {
        return _label;
    }

    public void setResults(AnalysisResult results)
    {
        _results = results;
    }

    public AnalysisResult getResults()
    {
        return _results;
    }
}
