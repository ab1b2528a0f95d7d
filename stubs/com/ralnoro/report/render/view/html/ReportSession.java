// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.view.html.ReportSession): the styles,
// adapters and limits of the renderings of a view configuration. Only the members that 111's default report renderer calls.
package com.ralnoro.report.render.view.html;

import com.ralnoro.report.render.models.tuning.TuningParameters;
import com.ralnoro.report.render.view.html.adapters.AdapterManager;
import com.ralnoro.report.render.view.html.style.StyleManager;

public class ReportSession
{
    private final HtmlViewConfiguration configuration;
    private StyleManager styleManager;
    private AdapterManager adapterManager;
    private TuningParameters tuningParameters;

    public ReportSession(HtmlViewConfiguration configuration)
    {
        this.configuration = configuration;
    }

    public void setStyleManager(StyleManager manager)
    {
        styleManager = manager;
    }

    public void setAdapterManager(AdapterManager manager)
    {
        adapterManager = manager;
    }

    public void setTuningParameters(TuningParameters parameters)
    {
        tuningParameters = parameters;
    }
}
