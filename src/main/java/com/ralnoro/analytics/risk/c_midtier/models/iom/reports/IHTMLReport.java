/*
 * Models an HTML report that carries only a name and its object type.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.reports;

import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.HTMLReport;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public class IHTMLReport extends IReport implements HTMLReport
{
	/**
	 * Sets only the name; nothing is read from the index table.
	 */
	public static IReport newInstance(ISession session, String name) throws RiskException
	{
		IHTMLReport report = new IHTMLReport(session);
		report.setName(name);
		return report;
	}

	protected IHTMLReport(ISession session)
	{
		super(session);
	}

    public String getObjectType()
    {
        return HTMLReport.OBJECT_TYPE;
    }
}
