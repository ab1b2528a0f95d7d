/*
 * Filter criterion that picks descriptors by a list of IDs in the user namespace. It is limited to
 * data filter, project and report descriptors, and carries a flag that keeps the filter to the
 * workspace only. Invalid arguments fail in the constructor.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.cmd;

import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;

import java.util.List;

public class ByIdListInUserNamespaceAttributeFilter 
    extends AttributeFilter
{
    private List _idList;
    private boolean _onlyFilterWorkspace;

    public ByIdListInUserNamespaceAttributeFilter(Class dtoClass, List idList, boolean onlyFilterWorkspace)
    {
        super(dtoClass);

        // This check runs first, so a null or empty list is rejected even for a supported DTO
        // class. The list is stored as given, not copied.
        if ((idList == null) || idList.isEmpty()) throw new IllegalArgumentException("null or empty ID list: " + idList);
        // The class must match exactly; subclasses of these descriptors fail the equals test.
        if (dtoClass.equals(DataFilterDescriptor.class) || dtoClass.equals(ProjectDescriptor.class) || dtoClass.equals(ReportDescriptor.class)) 
        {
            _idList = idList;
            _onlyFilterWorkspace = onlyFilterWorkspace;
        }
        else
        {
            throw new IllegalArgumentException("unsupported DTO: " + dtoClass);
        }
    }

    public List getIdList()
    {
        return _idList;
    }
    
    public boolean checkFilterWorkspaceOnly()
    {
        return _onlyFilterWorkspace;
    }
  
}
