/*
 * An HTML report: it differs from its base report only in the object type it reports. It is
 * created through newInstance, which builds it for a session and sets its name.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.HTMLReport;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.ResourceBundle;

public class IHTMLReport extends IReport implements HTMLReport
{
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(IHTMLReport.class);
    private static final String RBKEY = ResourceManager.getResourcePrefix(IHTMLReport.class);

    /**
     * The name is set right after construction, so the returned report is already named.
     */
    protected static IReport newInstance(ISession session, String name) throws RiskException
    {
        IHTMLReport report = new IHTMLReport(session);
        report.setName(name);
        return report;
    }

    protected IHTMLReport(ISession session)
    {
        super(session);
    }

    @Override
    public String getObjectType()
    {
        return HTMLReport.OBJECT_TYPE;
    }
}
