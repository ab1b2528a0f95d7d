// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.factory.AdapterFactoryMapperInterface):
// gives the adapter that renders an element of a report's view. Only the member that 111's report renderers override.
package com.ralnoro.report.render.factory;

import com.ralnoro.report.models.ViewElement;

public interface AdapterFactoryMapperInterface
{
    Object createAdapter(ViewElement viewElement);
}
