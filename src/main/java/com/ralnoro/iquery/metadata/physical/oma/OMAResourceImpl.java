package com.ralnoro.iquery.metadata.physical.oma;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.impl.AbstractModelRepositoryResource;
import com.ralnoro.iquery.metadata.business.impl.ResourceRelationshipInterface;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.OMAResource;
import com.ralnoro.iquery.metadata.physical.OMAWrapper;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.session.SessionContextInterface;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

/**
 * Base of the physical resources read from the metadata server: the server's object that the
 * resource wraps, the session that read it, and the wrappers of the objects it leads to. A
 * resource whose object is not at hand (read from a saved model without a server) is unresolved:
 * its label and description are those that were saved.
 */
public abstract class OMAResourceImpl extends AbstractModelRepositoryResource implements OMAResource, OMAWrapper
{
    private static final long serialVersionUID = 1L;

    protected static final Logger _logger = Logger.getLogger(OMAResourceImpl.class);

    /**
     * The wrapper class of each kind of metadata object, by the metadata object's type; each has a
     * constructor that takes the object, the session and the metadata server.
     */
    private static final Map<String, String> WRAPPER_CLASSES = new LinkedHashMap<String, String>();
    static
    {
        String pkg = OMAResourceImpl.class.getPackage().getName() + '.';
        WRAPPER_CLASSES.put("com.ralnoro.metadata.remote.Column", pkg + "OMAColumn");
        WRAPPER_CLASSES.put("com.ralnoro.metadata.remote.PhysicalTable", pkg + "OMATable");
        WRAPPER_CLASSES.put("com.ralnoro.metadata.remote.SASLibrary", pkg + "OMASASLibrary");
        WRAPPER_CLASSES.put("com.ralnoro.metadata.remote.Cube", pkg + "OMACube");
        WRAPPER_CLASSES.put("com.ralnoro.metadata.remote.Dimension", pkg + "OMADimension");
        WRAPPER_CLASSES.put("com.ralnoro.metadata.remote.Hierarchy", pkg + "OMAHierarchy");
        WRAPPER_CLASSES.put("com.ralnoro.metadata.remote.Level", pkg + "OMALevel");
        WRAPPER_CLASSES.put("com.ralnoro.metadata.remote.Measure", pkg + "OMAMeasure");
    }

    /** The wrappers made so far, by their metadata objects, so that one object has one wrapper. */
    private static final Map<CMetadata, WeakReference<OMAResourceImpl>> WRAPPERS =
        Collections.synchronizedMap(new WeakHashMap<CMetadata, WeakReference<OMAResourceImpl>>());

    private transient CMetadata _omaObject;

    /** The session that read the resource. */
    protected transient SessionContextInterface session;

    private transient MetadataServerInterface _metadataServer;

    public OMAResourceImpl()
    {
        super();
    }

    public OMAResourceImpl(CMetadata omaObject, SessionContextInterface session, MetadataServerInterface metadataServer)
        throws MetadataException
    {
        super();
        _omaObject = omaObject;
        this.session = session;
        _metadataServer = metadataServer;
        if (omaObject != null)
            WRAPPERS.put(omaObject, new WeakReference<OMAResourceImpl>(this));
    }

    public CMetadata getOMAObject()
    {
        return _omaObject;
    }

    public SessionContextInterface getSession()
    {
        return session;
    }

    public MetadataServerInterface getMetadataServer()
    {
        return _metadataServer;
    }

    /** Whether the resource wraps an object of the metadata server. */
    public boolean isLive()
    {
        return !isUnresolved() && _omaObject != null;
    }

    /** The metadata object's name; the saved label where the resource is unresolved. */
    @Override
    public String getLabel()
    {
        String label = super.getLabel();
        if (isLive())
        {
            try
            {
                Object name = _omaObject.getName();
                if (name != null)
                    label = name.toString();
            }
            catch (RemoteException e)
            {
                _logger.debug(e.getMessage());
            }
        }
        return label;
    }

    /**
     * The wrapper of a metadata object that this resource leads to (null for none), made with this
     * resource's session where the object has none yet.
     */
    protected OMAResourceImpl getReposObject(CMetadata omaObject) throws MetadataException
    {
        if (omaObject == null)
            return null;
        WeakReference<OMAResourceImpl> ref = WRAPPERS.get(omaObject);
        OMAResourceImpl out = ref == null ? null : ref.get();
        if (out == null)
            out = newReposObject(omaObject);
        return out;
    }

    /** The wrappers of the metadata objects of the list that are of the type (an empty list for no list). */
    protected <T> List<T> getReposObjects(List<?> omaObjects, Class<T> type) throws MetadataException
    {
        List<T> out = new ArrayList<T>();
        if (omaObjects != null)
        {
            for (Object obj : omaObjects.toArray())
            {
                Object wrapper = obj instanceof CMetadata ? getReposObject((CMetadata) obj) : obj;
                if (type.isInstance(wrapper))
                    out.add(type.cast(wrapper));
            }
        }
        return out;
    }

    private OMAResourceImpl newReposObject(CMetadata omaObject) throws MetadataException
    {
        for (Class<?> type = omaObject.getClass(); type != null; type = type.getSuperclass())
        {
            List<Class<?>> types = new ArrayList<Class<?>>();
            types.add(type);
            Collections.addAll(types, type.getInterfaces());
            for (Class<?> candidate : types)
            {
                String wrapperName = WRAPPER_CLASSES.get(candidate.getName());
                if (wrapperName != null)
                    return newWrapper(wrapperName, candidate, omaObject);
            }
        }
        throw new MetadataException(IQModelImplUtilities.getMessageFormatter(
            "OMAResourceImpl.UnsupportedType.fmt.txt", omaObject.getClass().getName()));
    }

    private OMAResourceImpl newWrapper(String wrapperName, Class<?> omaType, CMetadata omaObject)
        throws MetadataException
    {
        try
        {
            Constructor<?> ctor = Class.forName(wrapperName).getConstructor(omaType, SessionContextInterface.class,
                MetadataServerInterface.class);
            return (OMAResourceImpl) ctor.newInstance(omaObject, session, _metadataServer);
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getCause();
            if (cause instanceof MetadataException)
                throw (MetadataException) cause;
            throw new MetadataException(cause);
        }
        catch (ReflectiveOperationException e)
        {
            throw new MetadataException(e);
        }
    }

    /** The metadata server's services object of the metadata object (found by its id), or null. */
    protected Object newJFSObject(CMetadata omaObject) throws ServiceException, RemoteException
    {
        List found = getMetadataServer().search(new Filter("Id", 0, omaObject.getId()));
        return found == null || found.isEmpty() ? null : found.get(0);
    }

    /** The resource that contains this one (its table, cube, schema ...); none here. */
    public OMAResourceImpl getResourceContainer() throws MetadataException
    {
        return null;
    }

    public PhysicalResource getParentResource() throws MetadataException
    {
        return getResourceContainer();
    }

    /** No children here; subclasses list theirs. */
    public List getChildResources(ExternalResourceType type) throws MetadataException
    {
        return new ArrayList();
    }

    public void addUnresolvedChildResource(PhysicalResource childResource) throws MetadataException
    {
    }

    public void setUnresolvedParentResource(PhysicalResource parentResource) throws MetadataException
    {
    }

    /** Takes the label and description of the resource that this unresolved one stands for. */
    public void setUnresolvedProperties(PhysicalResource sourceResource) throws MetadataException
    {
        if (sourceResource != null)
        {
            trustedSetChangeableAllowed(true);
            setLabel(sourceResource.getLabel());
            setDescription(sourceResource.getDescription());
        }
    }

    /**
     * The search string by which the metadata server finds this resource: its name, within the
     * objects that its container reaches.
     */
    public String getSearchString() throws MetadataException
    {
        StringBuilder search = new StringBuilder("*[@Name='");
        search.append(getLabel()).append("']");
        OMAResourceImpl container = getResourceContainer();
        if (container != null)
            search.append('[').append(container.getUsedBySearchString(getResourceType())).append(']');
        return search.toString();
    }

    /**
     * The path from a resource of the using kind to this resource and on to this resource's
     * parent: the association, this resource's name, then the parent's own path.
     */
    @Override
    public String getUsedBySearchString(ExternalResourceType usingType) throws MetadataException
    {
        StringBuilder search = new StringBuilder(usingType.getAssociationToTypeName(getResourceType()));
        search.append("/*[@Name='").append(getLabel()).append("']");
        PhysicalResource parent = getParentResource();
        if (parent instanceof ResourceRelationshipInterface)
            search.append('/').append(((ResourceRelationshipInterface) parent).getUsedBySearchString(getResourceType()));
        return search.toString();
    }

    /**
     * Notes, for the unresolved resources that subclasses hold, the relationships through which
     * they are held; nothing here.
     */
    protected void addRelationshipsToUnresolvedResources(IdentityHashMap mapping)
    {
    }

    /**
     * Notes for each resource of the list that is unresolved this resource and the relationship
     * (by name) that holds it: the mapping lists, per unresolved resource, the relationship names
     * by the resources that hold it.
     */
    protected final void noteRelationshipsWithOtherUnresolvedResources(IdentityHashMap mapping, String relationshipName,
        List resources)
    {
        if (resources == null)
            return;
        for (Object resource : resources)
        {
            if (resource instanceof OMAResourceImpl && ((OMAResourceImpl) resource).isUnresolved())
            {
                Map<Object, List<String>> holders = (Map<Object, List<String>>) mapping.get(resource);
                if (holders == null)
                {
                    holders = new IdentityHashMap<Object, List<String>>();
                    mapping.put(resource, holders);
                }
                List<String> names = holders.get(this);
                if (names == null)
                {
                    names = new ArrayList<String>();
                    holders.put(this, names);
                }
                if (!names.contains(relationshipName))
                    names.add(relationshipName);
            }
        }
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "[" + getLabel() + "]";
    }
}
