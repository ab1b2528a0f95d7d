package com.ralnoro.analytics.crm.persistence;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.util.Iterator;
import java.util.List;

/**
 * Reads the libraries that optimization works with from the metadata repository and gives their
 * LIBNAME statements.
 */
public class IOOptimizationManager extends MAPersistenceManagerBase {

	public IOOptimizationManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		super(persistenceSessionDO);
	}

	/**
	 * The LIBNAME statement of the library with the given metadata id, or null when the id names
	 * no library.
	 */
	public String generateLibstmt(String libraryMetadataId) throws ApplicationException {
		try {
			Object lib = getPersistenceSessionDO().getServerInterface().fetch(libraryMetadataId, true);
			return (lib instanceof SASLibraryInterface) ? ((SASLibraryInterface) lib).generateLibref() : null;
		} catch (java.rmi.RemoteException e) {
			throw new ApplicationException(libraryMetadataId, e);
		} catch (com.ralnoro.services.ServiceException e) {
			throw new ApplicationException(libraryMetadataId, e);
		}
	}

	/**
	 * The LIBNAME statement of the first library whose libref is the given one, or null when no
	 * library has it.
	 */
	public String generateLibstmtFromLibref(String libref) throws ApplicationException {
		try {
			ServerInterface server = getPersistenceSessionDO().getServerInterface();
			Filter filter = new Filter();
			filter.setType("SASLibrary");
			List libs = server.search(filter);
			if (libs != null) {
				for (Iterator iter = libs.iterator(); iter.hasNext();) {
					SASLibraryInterface lib = (SASLibraryInterface) iter.next();
					if (libref.equalsIgnoreCase(lib.getLibref())) {
						return lib.generateLibref();
					}
				}
			}
			return null;
		} catch (java.rmi.RemoteException e) {
			throw new ApplicationException(libref, e);
		} catch (com.ralnoro.services.ServiceException e) {
			throw new ApplicationException(libref, e);
		}
	}
}
