/*
 * Filter criterion that picks one data filter, project or report descriptor by name in the user
 * namespace. It rejects a null name and any other DTO class.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;

public class ByNameInUserNamespaceAttributeFilter 
    extends AttributeFilter
{
    private String _name;

    public ByNameInUserNamespaceAttributeFilter(Class dtoClass, String name)
    {
        super(dtoClass);

        // Only null is rejected; an empty string is kept as the name.
        if (name == null) throw new IllegalArgumentException("null object name");
        // Exact class match: subclasses of the three descriptors throw IllegalArgumentException.
        if (dtoClass.equals(DataFilterDescriptor.class) || dtoClass.equals(ProjectDescriptor.class) || dtoClass.equals(ReportDescriptor.class)) 
        {
            _name = name;
        }
        else
        {
            throw new IllegalArgumentException("unsupported DTO: " + dtoClass);
        }
    }

    public String getName()
    {
        return _name;
    }
  
}
