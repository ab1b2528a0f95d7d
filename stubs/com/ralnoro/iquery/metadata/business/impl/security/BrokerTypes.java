/*
 * Stand-in for the platform query engine's kinds of data security broker
 * (com.ralnoro.iquery.metadata.business.impl.security.BrokerTypes, outside code): each kind makes its broker for a
 * session, or null where the session has none of that kind. Only the solution event broker is known here; the table
 * extension broker and the broker of a failed load of broker information are not configured in this stand-in.
 */
package com.ralnoro.iquery.metadata.business.impl.security;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.impl.DataSecurityInterface;
import com.ralnoro.services.session.SessionContextInterface;

public enum BrokerTypes
{
	HCM_SOLUTION_EVENT_BROKER
	{
		@Override
		public DataSecurityInterface newDataSecurityBroker(SessionContextInterface session) throws MetadataException
		{
			String repositoryName = HCMSolutionEventBroker.getSolutionsRepositoryName(session);
			return repositoryName == null ? null : new HCMSolutionEventBroker(session, repositoryName);
		}
	},
	OMA_TABLE_EXTENSION_BROKER,
	ERROR_LOADING_BROKER_INFO;

	/** The broker of this kind for the session, or null. */
	public DataSecurityInterface newDataSecurityBroker(SessionContextInterface session) throws MetadataException
	{
		return null;
	}
}
