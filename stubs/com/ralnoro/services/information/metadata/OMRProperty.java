// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata.OMRProperty, outside
// code that cannot be had here): a property (key and value) of a metadata object, made in a repository.
package com.ralnoro.services.information.metadata;

import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;

import java.rmi.RemoteException;

public class OMRProperty extends PropertyInterface
{
    private final RepositoryInterface repository;
    private String key;
    private String value;
    private final Object type;

    /** A new property of that name and type in the repository. */
    public OMRProperty(RepositoryInterface repository, String name, String value, PropertyType type)
    {
        this(repository, name, name, value, type);
    }

    public OMRProperty(RepositoryInterface repository, String name, String key, String value, Object type)
    {
        this.name = name;
        this.repository = repository;
        this.key = key;
        this.value = value;
        this.type = type;
    }

    // the property's name
    private final String name;
    public String getName() { return name; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public RepositoryInterface getRepository() { return repository; }

    /** The metadata object (a metadata.remote.Property) behind the property: it lives on the metadata server, none here. */
    public Object getRepositoryEntity() throws ServiceException, RemoteException
    {
        throw new ServiceException("No metadata server is available");
    }

    /** Adds the property to its repository: no metadata server is reached here. */
    public void add() throws ServiceException, RemoteException { throw new ServiceException("No metadata server is available"); }

    /** Writes the property's changes to its repository: no metadata server is reached here. */
    public void update() throws ServiceException, RemoteException { throw new ServiceException("No metadata server is available"); }
}
