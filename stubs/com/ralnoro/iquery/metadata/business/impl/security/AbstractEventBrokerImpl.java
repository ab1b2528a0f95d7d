/*
 * Stand-in for the platform query engine's event broker data security base
 * (com.ralnoro.iquery.metadata.business.impl.security.AbstractEventBrokerImpl, outside code): a broker of a session
 * that asks its event broker for the information of a table and gives the data filter of the answer.
 */
package com.ralnoro.iquery.metadata.business.impl.security;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.impl.DataSecurityInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;

public abstract class AbstractEventBrokerImpl implements DataSecurityInterface
{
	private final SessionContextInterface _session;

	protected AbstractEventBrokerImpl(SessionContextInterface session) throws MetadataException
	{
		_session = session;
	}

	/** Whether the events of this broker name the table by its entity key. */
	protected abstract boolean useEntityKeyForEvent() throws MetadataException;

	/** The event broker's answer to the request for the table's information. */
	protected abstract TableInfoServiceResponse getTableInfo(EventBrokerCredentials eventBrokerCredentials,
			TableInfoServiceRequest tableInfoRequest, DiscoveryServiceInterface discoveryService,
			DataSourceTable dataSourceTable) throws MetadataException;

	/** The data filter of the table that the event broker gives (null for none). */
	@Override
	public String getDataFilter(DataSourceTable table) throws MetadataException
	{
		TableInfoServiceResponse response = getTableInfo(new EventBrokerCredentials(_session),
				new TableInfoServiceRequest(table, useEntityKeyForEvent()), null, table);
		return response == null ? null : response.getDataFilter();
	}

	/** The name of the repository that holds the object (null where it is not known). */
	protected static String getRepositoryName(MetadataInterface object) throws ServiceException, RemoteException
	{
		return object instanceof Metadata ? ((Metadata) object).getRepositoryName() : null;
	}
}
