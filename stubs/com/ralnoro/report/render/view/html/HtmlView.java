// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.view.html.HtmlView): writes a report
// model as HTML. Only the members that 111's report renderers call; the rendering is the platform's and refuses here.
package com.ralnoro.report.render.view.html;

import com.ralnoro.report.render.models.ReportModelInterface;

public class HtmlView
{
    private final ReportModelInterface reportModel;
    private final HtmlViewConfiguration configuration;

    public HtmlView(ReportModelInterface reportModel, HtmlViewConfiguration configuration)
    {
        this.reportModel = reportModel;
        this.configuration = configuration;
    }

    public void initialize()
    {
    }

    /** Writes the output that the context names. */
    public void write(HtmlRenderingContext context)
    {
        throw new UnsupportedOperationException("write: the HTML report rendering is the platform's");
    }

    public void close()
    {
    }
}
