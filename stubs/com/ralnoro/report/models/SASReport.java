// Stand-in for the platform's HTML report engine (com.ralnoro.report.models.SASReport): a report, its data,
// its view and the session it runs in. Only the members that 111's report renderers call; it holds what it is given.
package com.ralnoro.report.models;

import com.ralnoro.report.models.data.Data;
import com.ralnoro.services.session.SessionContextInterface;

public class SASReport extends ReportElement
{
    private String applicationName;
    private String applicationVersion;
    private String name;
    private Data data;
    private View view;
    private SessionContextInterface session;

    /** The application that made the report, and its version. */
    public void registerApplication(String name, String version)
    {
        applicationName = name;
        applicationVersion = version;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setData(Data data)
    {
        this.data = data;
    }

    public View getView()
    {
        return view;
    }

    public void setView(View view)
    {
        this.view = view;
    }

    public void setSession(SessionContextInterface session)
    {
        this.session = session;
    }
}
