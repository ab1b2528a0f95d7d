package com.ralnoro.analytics.crm.persistence.permissions;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * The identities (users, groups and roles) that the filters of a subclass find on a metadata
 * server, as last loaded by refresh().
 */
abstract class Identities {

    private List _values = new ArrayList();
    private boolean _populated;

    /** The filters whose results make up the identities. */
    protected abstract List<Filter> filters();

    /** Loads the identities again from the metadata server. */
    public synchronized void refresh(ServerInterface server) throws ApplicationException, RemoteException {
        List values = new ArrayList();
        try {
            for (Filter filter : filters()) {
                List found = server.search(filter);
                if (found != null) values.addAll(found);
            }
        } catch (ServiceException e) {
            throw new ApplicationException(e);
        }
        _values = values;
        _populated = true;
    }

    /** Whether the identities have been loaded. */
    public synchronized boolean populated() {
        return _populated;
    }

    public synchronized List values() {
        return new ArrayList(_values);
    }

    /** The loaded identity of the name, or null. */
    public synchronized IdentityInterface userOrGroupByName(String name) throws RemoteException {
        for (Object value : _values) {
            IdentityInterface identity = (IdentityInterface) value;
            if (name.equals(identity.getName())) return identity;
        }
        return null;
    }
}
