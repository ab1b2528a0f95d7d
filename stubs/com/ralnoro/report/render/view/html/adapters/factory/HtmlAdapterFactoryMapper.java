// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.view.html.adapters.factory.HtmlAdapterFactoryMapper):
// the HTML adapters of the elements of a view. Only the member that 111's default report renderer overrides; the
// adapters are the platform's, so none is given here.
package com.ralnoro.report.render.view.html.adapters.factory;

import com.ralnoro.report.models.ViewElement;
import com.ralnoro.report.render.factory.AdapterFactoryMapperInterface;

public class HtmlAdapterFactoryMapper implements AdapterFactoryMapperInterface
{
    public Object createAdapter(ViewElement viewElement)
    {
        return null;
    }
}
