// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.view.html.adapters.band.SASProcessContainerAdapter):
// renders a stored process container of a view. Only the members that 111's default report renderer calls.
package com.ralnoro.report.render.view.html.adapters.band;

import com.ralnoro.report.models.ViewElement;

public class SASProcessContainerAdapter
{
    private ViewElement viewElement;
    private Object reportDataModel;

    public void setViewElement(ViewElement element)
    {
        viewElement = element;
    }

    public void setReportDataModel(Object model)
    {
        reportDataModel = model;
    }
}
