/*
 * Opens, lists, creates and deletes decision repositories. Each repository is a directory under a
 * version-specific base path in the metadata repository, and a directory only counts as one when
 * its repository type is set. Every public entry point first turns the caller's session or server
 * interface into an OMRRepository and then resolves the directory as base path plus name.
 * Connecting on the current version without migration yields an RDMRepository. The current version
 * with migration yields a writable RDMMigrateRepository, and any other version yields a read-only
 * one. Remote and service failures surface as ObjectStoreException.
 */
package com.ralnoro.analytics.ph.common.objectstore.impl;

import com.ralnoro.analytics.ph.ResourceKey;
import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreException;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryInterface;
import com.ralnoro.rtdm.smartobj.impl.OMRRepository;
import com.ralnoro.rtdm.smartobj.impl.OMRServices;
import com.ralnoro.rtdm.smartobj.impl.RDMDirectory;
import com.ralnoro.rtdm.smartobj.impl.RDMRepositoryType;
import com.ralnoro.rtdm.smartobj.impl.SessionContextServices;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RDMRepositoryFactory {
	/**
	 * Chooses whether connect or createRepository hands back a writable migration wrapper instead
	 * of the plain repository; connect only honours it for the current version.
	 */
	public enum MIGRATE {NO, YES};
	
	private static final Logger m_logger = Logger.getLogger(RDMRepositoryFactory.class);
	
	/**
	 * Shortcut for the current version without migration, so a valid directory always comes back
	 * as a plain RDMRepository.
	 */
	public static RDMRepositoryInterface connect(String repositoryName, SessionContextInterface sci){
		return connect(repositoryName, RDMDirectory.VERSION.CURRENT, MIGRATE.NO, sci);
	}

	public static RDMRepositoryInterface connect(String repositoryName,
			RDMDirectory.VERSION version, MIGRATE isMigrate, SessionContextInterface sci) {
		// The name is checked before any session work, so a null fails fast here rather than
		// building a path that ends in "/null".
		if (repositoryName == null) {
			throw new NullPointerException("SAS Decision Services Repository name");
		}
	    
		SessionContextServices scServices = getSessionContextServices(sci);
		// Lookups in this overload go through the repository that the session services expose for
		// the session's authenticated user.
		OMRRepository omrRepository = scServices.getAuthOMRRepository();
		
		String userName = scServices.getUserName();

		m_logger.debug("Logged in as '" + userName);
		m_logger.debug("OMR Repository name=" + omrRepository.getName() +
			" Repository name=" + repositoryName);

		return connect(omrRepository, repositoryName, version, isMigrate);
	}

	private static RDMRepositoryInterface connect(
			OMRRepository omrRepository, String rdmRepositoryName, RDMDirectory.VERSION version, MIGRATE isMigrate) {
		// The path is the version's base path, a slash and the name; for example, base "/B" and
		// name "Sales" give "/B/Sales".
		RDMDirectory rdmRepositoryDir =
			omrRepository.getDirectory(version.getBasePath() + "/" + rdmRepositoryName);

		// A directory with no repository type is not a repository, so it falls through to
		// ObjectStoreInvalidRepository; getRepositoryNames applies the same test.
		if (null != rdmRepositoryDir.getRDMRepositoryType()) {
			if (m_logger.isTraceEnabled()) {
				m_logger.trace("Connecting to SAS Decision Services Repository directory '" +
					rdmRepositoryDir.getName() + "'");
			}

			// Create connection object.
		    RDMRepositoryConnection connection =
				new RDMRepositoryConnection(omrRepository, rdmRepositoryDir);
			// Current and NO gives RDMRepository, current and YES gives a writable
			// RDMMigrateRepository, and anything else reaches the else branch.
			if (version == RDMDirectory.VERSION.CURRENT ){
				if(isMigrate == MIGRATE.NO)
				    return new RDMRepository(connection);
				else
					return new RDMMigrateRepository(connection, RDMMigrateRepository.ReadOnly.NO);
			}
			else
			{
			    // Any non-current version is opened read-only, whatever isMigrate says.
			    return new RDMMigrateRepository(connection, RDMMigrateRepository.ReadOnly.YES);
			}
		}

		throw new ObjectStoreException(ResourceKey.ObjectStoreInvalidRepository,
			new Object[] { rdmRepositoryName });
	}

	public static RDMRepositoryInterface connect(String rdmRepositoryName, ServerInterface serverInterface) {
		return connect(rdmRepositoryName, serverInterface, RDMDirectory.VERSION.CURRENT, MIGRATE.NO);
	}
			
	/**
	 * Builds the OMRRepository from the server's foundation repository and its user's session,
	 * instead of taking the session's own authenticated repository, and then shares the private
	 * connect.
	 */
	public static RDMRepositoryInterface connect(String rdmRepositoryName, ServerInterface serverInterface, 
			RDMDirectory.VERSION version, MIGRATE isMigrate) {
		if (rdmRepositoryName == null) {
			throw new NullPointerException("SAS Decision Services Repository name");
		}

		try {
			UserContextInterface userContext = serverInterface.getUserContext();
			SessionContextInterface sessionContext = userContext.getSessionContext();
			OMIRepositoryInterface omiRepository =
				(OMIRepositoryInterface) serverInterface.getFoundationRepository();
			final SessionContextServices scServices = getSessionContextServices(sessionContext);
			final OMRServices omrServices = new OMRServices(omiRepository,scServices);
			final OMRRepository omrRepository = new OMRRepository(omrServices);
	

			m_logger.debug("Logged in as '" + scServices.getUserName());
			m_logger.debug("OMR Repository name=" + omrRepository.getName() +	" Repository name=" + rdmRepositoryName);

			return connect(omrRepository, rdmRepositoryName, version, isMigrate);
		} catch (ServiceException e) {
				throw new ObjectStoreException(
					ResourceKey.ObjectStoreConnectionViaSCIError, e);
		} catch (RemoteException e) {
			throw new ObjectStoreException(
				ResourceKey.ObjectStoreConnectionViaSCIError, e);
		}
	}

	
	public static void close(RDMRepositoryConnection connection){
	}

	public static List<String> getRepositoryNames(SessionContextInterface sci) {
		return getRepositoryNames(sci, RDMDirectory.VERSION.CURRENT);
	}

	/**
	 * Returns only the child directories of the version root that carry a repository type and
	 * skips plain folders; an empty root gives an empty list, not null.
	 */
	public static List<String> getRepositoryNames(SessionContextInterface sci, RDMDirectory.VERSION version) {
		SessionContextServices scServices = getSessionContextServices(sci);
		OMRRepository omrRepository = scServices.getAuthOMRRepository();
		RDMDirectory rootDir = getRootDirectory(omrRepository, version);
		List<RDMDirectory> dirList = rootDir.listDirectories();
		List<String> retVal = new ArrayList<String>();
		for (RDMDirectory curDir : dirList) {
			if (null != curDir.getRDMRepositoryType()) {
				retVal.add(curDir.getName());
			}
		}
		return retVal;
	}

	public static RDMRepositoryInterface createRepository(String rdmRepositoryName,
			RDMRepositoryType type, SessionContextInterface sci) {
		return createRepository(rdmRepositoryName, type, sci, MIGRATE.NO);
	}

			
	public static RDMRepositoryInterface createRepository(String rdmRepositoryName,
			RDMRepositoryType type, SessionContextInterface sci, MIGRATE isMigrate) {
		SessionContextServices scServices = getSessionContextServices(sci);
		OMRRepository omrRepository = scServices.getAuthOMRRepository();
		// New repositories are always created under the current version's root, whatever isMigrate
		// is.
		RDMDirectory rootDir = getRootDirectory(omrRepository, RDMDirectory.VERSION.CURRENT);


		// See if it already exists.
		RDMDirectory rdmRepositoryDir = rootDir.getDirectory(rdmRepositoryName, true);
		// A second create with the same name fails here, so an existing directory is never reused
		// or overwritten.
		if (null != rdmRepositoryDir) {
			throw new ObjectStoreException(ResourceKey.ObjectStoreRepositoryExists,
				new Object[] { rdmRepositoryName });
		}

		rdmRepositoryDir = rootDir.createDirectory(rdmRepositoryName);
		// Setting the type is what makes the new directory count as a repository for connect and
		// getRepositoryNames.
		rdmRepositoryDir.setRDMRepositoryType(type);
		// Create connection object.
		RDMRepositoryConnection connection = new RDMRepositoryConnection(omrRepository,
			rdmRepositoryDir);

		// Unlike connect, only YES gives the migration wrapper here, and it is always writable.
		if(isMigrate == MIGRATE.YES){
			return new RDMMigrateRepository(connection, RDMMigrateRepository.ReadOnly.NO);
		} else {
			return new RDMRepository(connection);			
		}
	}

	public static void deleteRepository(String rdmRepositoryName, SessionContextInterface sci){
		deleteRepository(rdmRepositoryName, sci, RDMDirectory.VERSION.CURRENT);
	}
	
	/**
	 * Deletes the named directory under the given version's root, and throws
	 * ObjectStoreRepositoryNotFound when the lookup returns null.
	 */
	public static void deleteRepository(String rdmRepositoryName,
			SessionContextInterface sci, RDMDirectory.VERSION version) {
		SessionContextServices scServices = getSessionContextServices(sci);
		OMRRepository omrRepository = scServices.getAuthOMRRepository();
		RDMDirectory rootDir = getRootDirectory(omrRepository, version);


		// See if it exists.
		RDMDirectory rdmRepositoryDir = rootDir.getDirectory(rdmRepositoryName, true);
		if (null == rdmRepositoryDir) {
			throw new ObjectStoreException(ResourceKey.ObjectStoreRepositoryNotFound,
				new Object[] { rdmRepositoryName });
		}
		
		// The repository type is not checked here, so a directory of that name is removed whether
		// or not it is typed.
		rdmRepositoryDir.deleteSelf();
	}
	
	/**
	 * The root for a version is simply the directory at its base path; all repository names are
	 * resolved relative to it.
	 */
	private static RDMDirectory getRootDirectory(OMRRepository omrRepository, RDMDirectory.VERSION version) {
		RDMDirectory retVal = omrRepository.getDirectory(version.getBasePath());

		return retVal;
	}

	/**
	 * Turns the RemoteException (or the metadata service's ServiceException) into the unchecked
	 * ObjectStoreException, so none of the public methods need to declare it.
	 */
	private static SessionContextServices getSessionContextServices(SessionContextInterface sci) {
		try {
			SessionContextServices scServices = new SessionContextServices(sci);
			return scServices;
		} catch (RemoteException | ServiceException e) {
			throw new ObjectStoreException(
				ResourceKey.ObjectStoreConnectionViaSCIError, e);
		}
	}
}
