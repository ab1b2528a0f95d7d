/*
 * Holds one StringBuffer per instance, reachable only from subclasses and this package.
 */
package com.ralnoro.analytics.forecasting.models.latexgenerators;

public class LatexGenerator
{
    protected StringBuffer getBuffer()
    {
        return _buffer;
    }

    private StringBuffer _buffer = new StringBuffer();

}
