package com.ralnoro.ci.services.common.persistence.repository;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * An XML select ({@code <xmlselect search="..."/>}) sent as it stands to the metadata server of the
 * current service context; none are found without a metadata server.
 */
public class OmrQuery<T> {

	private final String xmlSelect;

	public OmrQuery(String xmlSelect) {
		this.xmlSelect = xmlSelect;
	}

	/** The objects that the select finds. */
	@SuppressWarnings("unchecked")
	public List<T> findAll() throws ServiceException, RemoteException {
		List<T> found = new ArrayList<T>();
		MetadataServerInterface server = ServiceContext.get().getMetadataServer();
		if (server == null) {
			return found;
		}
		Filter filter = new Filter();
		filter.setExplicitSearchString("omi", xmlSelect);
		List<?> all = server.search(filter);
		if (all != null) {
			for (Object o : all) {
				found.add((T) o);
			}
		}
		return found;
	}

	/** The first object that the select finds, or null. */
	public T findOne() throws ServiceException, RemoteException {
		List<T> all = findAll();
		return all.isEmpty() ? null : all.get(0);
	}
}
