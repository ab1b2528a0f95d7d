// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.view.html.HtmlViewConfiguration): the
// settings of an HTML view of a report. Only the members that 111's report renderers call or override.
package com.ralnoro.report.render.view.html;

import com.ralnoro.actionprovider.HttpActionProvider;
import com.ralnoro.report.render.ImageHandler;
import com.ralnoro.report.render.factory.AdapterFactoryMapperInterface;
import com.ralnoro.report.render.view.html.adapters.factory.HtmlAdapterFactoryMapper;

public class HtmlViewConfiguration
{
    private boolean batchReport;
    private HttpActionProvider actionProvider;
    private ImageHandler imageHandler;

    /** Whether the report is rendered whole, with no interaction. */
    public void setBatchReport(boolean batch)
    {
        batchReport = batch;
    }

    public void setActionProvider(HttpActionProvider provider)
    {
        actionProvider = provider;
    }

    /** The view's image handler (one for the configuration). */
    public synchronized ImageHandler getImageHandlerInstance()
    {
        if (imageHandler == null)
        {
            imageHandler = new ImageHandler();
        }
        return imageHandler;
    }

    /** Gives the adapters that render the elements of the view. */
    public AdapterFactoryMapperInterface getAdapterFactoryMapper()
    {
        return new HtmlAdapterFactoryMapper();
    }
}
