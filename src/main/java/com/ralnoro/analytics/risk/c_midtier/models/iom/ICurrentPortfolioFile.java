/*
 * Marks a portfolio file as the current one, adding no state or behaviour of its own; the static
 * factory builds it from a session.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.CurrentPortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * The portfolio file that holds the current portfolio.
 */
public class ICurrentPortfolioFile extends IPortfolioFile implements CurrentPortfolioFile
{
	/**
	 * Declared to return the shared PortfolioFile type, so callers see only that interface.
	 */
	protected static PortfolioFile newInstance(ISession session) throws RiskException
	{
		return new ICurrentPortfolioFile(session);
	}

	protected ICurrentPortfolioFile(ISession session)
	{
		super(session);
	}
}
