// Stand-in for the platform's HTML report engine (com.ralnoro.report.render.models.ReportModel): the model of
// a report over its query connector. Only the members that 111's report renderers call; a plain stand-in: it
// holds what it is given, and its report has no pages to navigate (the engine that lays them out is the platform's).
package com.ralnoro.report.render.models;

import com.ralnoro.iquery.dataretrieval.QueryConnectorInterface;
import com.ralnoro.report.models.SASReport;
import com.ralnoro.report.render.models.navigation.PageLocatorInterface;
import com.ralnoro.report.render.models.navigation.PageNavigationInterface;

public class ReportModel implements ReportModelInterface
{
    private final SASReport report;
    private final QueryConnectorInterface queryConnector;
    private DefaultByGroupResolver byGroupResolver;
    private PageLocatorInterface pageLocator;

    /** The report, a second argument that the callers leave null, and the connector that its data comes through. */
    public ReportModel(SASReport report, Object unused, QueryConnectorInterface queryConnector)
    {
        this.report = report;
        this.queryConnector = queryConnector;
    }

    public void setByGroupResolver(DefaultByGroupResolver resolver)
    {
        byGroupResolver = resolver;
    }

    public void initialize()
    {
    }

    public PageNavigationInterface getPageNavigationInterface(int index)
    {
        return new PageNavigationInterface()
        {
            public void retrieveData()
            {
            }

            public int getPageCount()
            {
                return 0;
            }

            public PageLocatorInterface getPageLocatorInterface(int page) throws com.ralnoro.report.render.models.navigation.NavigationException
            {
                throw new com.ralnoro.report.render.models.navigation.NavigationException("No page " + page);
            }
        };
    }

    public void setPageLocator(PageLocatorInterface locator)
    {
        pageLocator = locator;
    }

    public Object getReportDataModel()
    {
        return null;
    }
}
