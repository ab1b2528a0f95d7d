// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.models.navigation.PageNavigationInterface):
// the pages of a report. Only the members that 111's report renderers call.
package com.ralnoro.report.render.models.navigation;

import com.ralnoro.report.render.models.DataConnectionException;

public interface PageNavigationInterface
{
    /** Reads the data that the pages are laid out from. */
    void retrieveData() throws DataConnectionException, NavigationException;

    int getPageCount() throws NavigationException;

    PageLocatorInterface getPageLocatorInterface(int page) throws NavigationException;
}
