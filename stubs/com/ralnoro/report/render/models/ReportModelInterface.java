// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.models.ReportModelInterface): the
// model of a report that a view renders. Only the members that 111's report renderers call.
package com.ralnoro.report.render.models;

import com.ralnoro.report.render.models.navigation.PageLocatorInterface;
import com.ralnoro.report.render.models.navigation.PageNavigationInterface;

public interface ReportModelInterface
{
    void setByGroupResolver(DefaultByGroupResolver resolver);

    void initialize() throws ReportModelException;

    /** The navigator over the pages of the report's section of that index. */
    PageNavigationInterface getPageNavigationInterface(int index) throws ReportModelException;

    /** The page that is rendered (null: none). */
    void setPageLocator(PageLocatorInterface locator) throws ReportModelException;

    /** The data of the page that is rendered. */
    Object getReportDataModel() throws ReportModelException;
}
