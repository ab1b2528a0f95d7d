/*
 * Hides or shows refresh message rows in a JFace viewer according to the current filter type,
 * which starts as the all-messages type and is replaced through setFilterType. The viewer calls
 * select once per element, so after changing the type the owner must refresh the viewer before the
 * new rule shows.
 */
package com.ralnoro.analytics.mo.project.views;

import com.ralnoro.analytics.mo.model.scenario.ScenarioRefreshMessage;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This class represents the refresh message viewer filter.
 * 
 */
public class ScenarioMessagesFilter extends ViewerFilter
{
    private ScenarioMessagesFilterType filterType = ScenarioMessagesFilterType.ALL_FILTER;

    /**
     * Sets the filter type.
     * 
     * @param filterType the filter type.
     */
    public void setFilterType( ScenarioMessagesFilterType filterType )
    {
        this.filterType = filterType;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    public boolean select( Viewer viewer, Object parentElement, Object element )
    {
        boolean passesFilter = true;

        // Under the all filter no element is cast and every element passes. Under the import or
        // refresh filter each element must be a ScenarioRefreshMessage, and it passes only if its
        // kind matches the chosen filter.
        if ( filterType.isAllFilter() == false )
        {
            ScenarioRefreshMessage message = (ScenarioRefreshMessage) element;

            passesFilter = ( message.isImportMessageType() && filterType.isImportFilter() ) || ( message.isRefreshMessageType() && filterType.isRefreshFilter() );
        }

        return passesFilter;
    }
}
