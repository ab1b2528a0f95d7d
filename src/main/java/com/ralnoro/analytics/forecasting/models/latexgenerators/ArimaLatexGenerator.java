/*
 * Returns the inherited buffer's current text as the LaTeX for an Arima model, without reading the
 * model.
 */
package com.ralnoro.analytics.forecasting.models.latexgenerators;

import com.ralnoro.analytics.forecasting.models.Arima;

public class ArimaLatexGenerator extends LatexGenerator
{
    public String generate(Arima m)
    {
        return (getBuffer().toString());
    }
}
