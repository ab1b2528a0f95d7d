package com.ralnoro.iquery.metadata.business.impl.security;

import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.metadata.remote.Event;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.OMIServerRepository;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Event Broker data security plugin for the HCM Solution Event Broker.
 * This version does not support it; construction always fails with
 * a "not supported" error.
 */
public final class HCMSolutionEventBroker extends AbstractEventBrokerImpl
{

	/**
	 * Singleton instance of Logger for this class.
	 */
	private static final Logger _logger = Logger.getLogger(HCMSolutionEventBroker.class);

	/**
	 * Always throws, since this version does not support the HCM Solution Event Broker.
	 * The message names the Remote Services repository if one is given.
	 *
	 * @param session The SessionContextInterface containing metadata repositories
	 * @param sesServicesRepositoryName - The Remote Services repository name, or null.
	 * @throws MetadataException always.
	 */
	HCMSolutionEventBroker(SessionContextInterface session, String sesServicesRepositoryName) throws MetadataException
	{
		// The superclass constructor runs before the throw, so whatever it does still happens,
		// though no instance is ever returned. A non-null repository name only changes which
		// message is thrown.
		super(session);
		if (sesServicesRepositoryName != null)
		{
			throw new MetadataException(getErrorMessageNotSupportedWithRepositoryName(sesServicesRepositoryName));
			}
		throw new MetadataException(getErrorMessageNotSupported());
				}
	/**
	 * Must we use an EntityKey to invoke the HCM Solution Event Broker ?
	 * @return <code>true</code> to indicate that the HCM Solution Event Broker uses EntityKey for its events.
	 */
	@Override
	protected boolean useEntityKeyForEvent() throws MetadataException
			{
		return true;
			}
	/**
	 * Not supported; always throws.
	 * @param eventBrokerCredentials 		the credentials used to call the HCM Solution Event Broker.
	 * @param tableInfoRequest 				the table info request
	 * @param discoveryService 				the discovery service
	 * @param dataSourceTable 				the data source table
	 * @return never returns normally.
	 * @throws MetadataException always.
	 */
	@Override
	protected TableInfoServiceResponse getTableInfo(EventBrokerCredentials eventBrokerCredentials,
			TableInfoServiceRequest tableInfoRequest, DiscoveryServiceInterface discoveryService,
			DataSourceTable dataSourceTable)
					throws MetadataException
		{
		throw new MetadataException(getErrorMessageNotSupported());
	}
	/**
	 * Return the repository name for the old Solution service/event.
	 * @param session The SessionContextInterface containing security credentials
	 * @return repository name associated with the old Solution service/event or 
	 * null if cannot find it.
	 * @throws MetadataException if the repository name associated with the old Solution service/event has been found.
	 */
	public static String getSolutionsRepositoryName(SessionContextInterface session)
			throws MetadataException
		{
		// A normal return is always null, because finding a repository ends in the not-supported
		// exception. Lookup errors of the kinds caught below are logged and also lead to null.
		String sesRepositoryName = null;
		try
						{
			UserContextInterface userContext = session.getUserContext();
			List<Object> userRepositories = userContext.getRepositories();
			Iterator<Object> iterReps = userRepositories.iterator();
			while (iterReps.hasNext())
					{
				Object item = iterReps.next();
							if (_logger.isDebugEnabled())
								{
					_logger.debug("user context Repository: " + item.toString());
								}
								// Only OMIRepositoryInterface entries are inspected, and destroyed
								// ones are passed over.
								if (item instanceof OMIRepositoryInterface)
								{
									RepositoryInterface repository = (RepositoryInterface) item;
						if (repository.isDestroyed())
						{
										continue;
									}
					// skip offline repositories.
					if (repository instanceof OMIServerRepository)
					{
						OMIServerRepository omiRepository = (OMIServerRepository) repository;
						String repositoryAccess = omiRepository.getRepositoryAccess();
						// A repository counts as offline when its access text contains OFFLINE in
						// any letter case; a null access value counts as online.
						if ((repositoryAccess != null) && (repositoryAccess.trim().toUpperCase().contains("OFFLINE")))
										{
							// skip this one and continue if we suspect it is an offline repository
							continue;
										}
									}
					// Repositories are searched in the order the user context lists them, and the
					// first one with a matching event wins.
					sesRepositoryName = getSolutionsRepository(session, repository);
					if (sesRepositoryName != null)
					{
						// we've found a possible Solution repository
							break;
						}
					}
						}
			}
		catch (RemoteException e)
		{
			// A RemoteException, ServiceException or MdException stops the scan of the remaining
			// repositories. A MetadataException from the search is not caught and reaches the
			// caller.
			if (_logger.isEnabledFor(Level.ERROR))
			{
				_logger.error(IQMetadataResourceBundle.getStringResource("SecurityBrokerFactory.WarnCouldDetermineSecurityBrokerType.txt"), e);
					}
				}
		catch (ServiceException e)
			{
			if (_logger.isEnabledFor(Level.ERROR))
				{
				_logger.error(IQMetadataResourceBundle.getStringResource("SecurityBrokerFactory.WarnCouldDetermineSecurityBrokerType.txt"), e);
					}
					}
		catch (MdException e)
		{
			if (_logger.isEnabledFor(Level.ERROR))
			{
				_logger.error(IQMetadataResourceBundle.getStringResource("SecurityBrokerFactory.WarnCouldDetermineSecurityBrokerType.txt"), e);
				}
			}
		if (sesRepositoryName != null)
		{
			throw new MetadataException(getErrorMessageNotSupportedWithRepositoryName(sesRepositoryName));
		}
		return sesRepositoryName;
	}
	private static String SES_SERVICE_REQUESTED_EVENT_NAME = "SAS.Solutions.Service.Requested";
	/**
	 * The search already selects Events by this name under the Event Broker Service with the
	 * Remote Services component; the name is checked again below, ignoring case.
	 */
	private static String SES_SERVICE_REQUESTED_EVENT_TEMPLATE =
			"<XMLSelect search=\"" +
					"Event[@Name='" +
					SES_SERVICE_REQUESTED_EVENT_NAME +
					"']" +
					"[EventBrokers/ServiceComponent[@Name='Event Broker Service']" +
					"/Trees/Tree[@Name='Event']" +
					"/SoftwareComponents/SoftwareComponent[@Name='Remote Services']" +
					"]" +
					"\" />";
	/**
	 * Retrieve the Solution Repository by looking for the indicated object
	 * @param session The SessionContextInterface containing security credentials
	 * @return repository name associated with the defined service (object) or 
	 * null if not found
	 * @throws RemoteException if any unexpected error detected.
	 * @throws MetadataException if any unexpected error detected.
	 */
	public static String getSolutionsRepository(SessionContextInterface session, RepositoryInterface repository)
			throws RemoteException, MetadataException, MdException, ServiceException
	{
		// metadata read option flags for the search
		int omrFlags = 8476;
		if (_logger.isDebugEnabled())
		{
			_logger.debug("Looking for Solutions Repository" + " with session=" + session + ", start repository=" + repository);
		}
		List<Object> smartObjects = IQModelImplUtilities
				.searchRepositoryForObjectsOfTypeWithTemplate(repository, "Event", SES_SERVICE_REQUESTED_EVENT_TEMPLATE, omrFlags);
		if (_logger.isDebugEnabled())
		{
			if (smartObjects != null)
			{
				_logger.debug("Found " + smartObjects.size() + " objects to inspect");
			}
		}
		// We have objects.  Now check each one.
		String repositoryName = null;
		// A null or empty search result leaves repositoryName null.
		if ((smartObjects != null) && (smartObjects.size() > 0))
		{
			Iterator<Object> it = smartObjects.iterator();
			// Stops at the first matching Event. Entries that are not MetadataInterface, or whose
			// entity is not an Event, are passed over.
			while (it.hasNext() && (repositoryName == null))
			{
				Object object = it.next();
				if (_logger.isDebugEnabled())
				{
					_logger.debug(" object=" + object + ((object != null) ? ", class=" + object.getClass().getName() : ""));
				}
				if (object instanceof MetadataInterface)
				{
					MetadataInterface smartObject = (MetadataInterface) object;
					Object repositoryEntity = smartObject.getRepositoryEntity();
					if (_logger.isDebugEnabled())
					{
						_logger.debug(" repositoryEntity=" + repositoryEntity + ((repositoryEntity != null) ? ", class=" +
								repositoryEntity.getClass().getName() : ""));
					}
					if (repositoryEntity instanceof Event)
					{
						_logger.debug(" Event object found");
						Event eventObject = (Event) repositoryEntity;
						String name = eventObject.getName();
						String id = eventObject.getId();
						if (_logger.isDebugEnabled())
						{
							_logger.debug(" Event object name=" + name + ", id=" + id);
						}
						if (name.compareToIgnoreCase(SES_SERVICE_REQUESTED_EVENT_NAME) == 0)
						{
							// A match never yields null: when the object gives no repository name,
							// "Foundation" is used.
							repositoryName = getRepositoryName(smartObject);
							if (repositoryName == null)
							{
								repositoryName = "Foundation";
								if (_logger.isDebugEnabled())
								{
									_logger.debug(" Using default Event repository name=" + repositoryName);
								}
							}
						}
					}
				}
			}
		}
		if (_logger.isDebugEnabled())
		{
			if (repositoryName == null)
			{
				_logger.debug("Returning null because we canot find a event broker's repository");
			}
		}
		return repositoryName;
	}
	/**
	 * @return the string corresponding to the error message for when Solution Platform security is not supported.
	 */
	private static String getErrorMessageNotSupported()
	{
		return IQMetadataResourceBundle.getStringResource("HCMSolutionEventBroker.ErrorMessageNotSupported.txt");
	}
	/**
	 * @return the error message formatter for when the constructor is passed in a specific repository name
	 */
	private static MessageFormatter getErrorMessageNotSupportedWithRepositoryName(String repositoryName)
	{
		return IQMetadataResourceBundle.getMessageFormatter("HCMSolutionEventBroker.ErrorMessageNotSupportedWithRepositoryName.fmt.txt", repositoryName);
	}
}
