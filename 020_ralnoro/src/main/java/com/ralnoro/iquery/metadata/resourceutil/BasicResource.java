/*
 * Wraps a PhysicalResource as a flat attribute map plus named relationship lists. The constructor
 * fills in the label (the SAS name for a Column), the type via ExternalResourceType, and the id:
 * it comes from the repository object when a JFSResourceImpl or OMAWrapper supplies one, and from
 * the resource's identity string otherwise. Label, id and type are held both in fields and in the
 * attribute map, and every setter and attribute method updates both. Equality and hashing use
 * type, id and the underlying resource. Ordering compares labels with a locale collator, created
 * once per locale in a static cache shared by all instances.
 */
package com.ralnoro.iquery.metadata.resourceutil;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.JFSResource;
import com.ralnoro.iquery.metadata.physical.OMAResource;
import com.ralnoro.iquery.metadata.physical.OMAWrapper;
import com.ralnoro.iquery.metadata.physical.PhysicalResource;
import com.ralnoro.iquery.metadata.physical.jfs.JFSResourceImpl;
import com.ralnoro.iquery.metadata.resourceutil.physical.ExternalResourceType;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class contains information about a particular physical resource.
 */
public class BasicResource implements Comparable
{
    /**
     * Keys under which label, type and id are mirrored into the attribute map; values under these
     * three must be Strings because the setters cast them.
     */
    private static final String ATTRIBUTE_TYPE = "Type";
    private static final String ATTRIBUTE_LABEL = "Label";
    private static final String ATTRIBUTE_ID = "Id";
    /**
     * Unlike the others, this key holds the ExternalResourceType object itself, not a string.
     */
    private static final String ATTRIBUTE_PHYSICALRESOURCETYPE = "PhysicalResourceType";
    private String _label = null;
    private String _id = null;
    private String _type = null;
    private Map _attributes = new HashMap();
    /**
     * Each relationship key maps to an ArrayList of distinct values, built by addRelationship.
     */
    private Map _relationships = new HashMap();
    private PhysicalResource _underlyingResource = null;
    /**
     * Keyed by Locale and shared across instances and threads; getSASComparator also locks on it
     * so lookup and insert happen together.
     */
    private static final Map _nlsComparatorCache = java.util.Collections
            .synchronizedMap(new HashMap());

    /**
     * Creates a new BasicResource object.
     */
    public BasicResource(PhysicalResource resourceObject)
            throws MetadataException {
        // A null resource leaves id, label, type and the underlying resource null and both maps
        // empty.
        if (resourceObject != null) {
            _underlyingResource = resourceObject;
            if (_underlyingResource instanceof Column) {
                setLabel(((Column)_underlyingResource).getSasName());
            } else {
                setLabel(_underlyingResource.getLabel());
            }
            ExternalResourceType type = ExternalResourceType
                    .getType(_underlyingResource);
            setType(type.getMetadataType(_underlyingResource));
            // Stored before the repository attributes are merged below, so a repository attribute
            // with the same key would replace it.
            _attributes.put(ATTRIBUTE_PHYSICALRESOURCETYPE, type);
            try {
                CMetadata rmtjOMAObj = getRepositoryObject(_underlyingResource);
                if (rmtjOMAObj != null) {
                    setId(rmtjOMAObj.getId());
                    // Runs after setLabel and setType, so repository values under "Label", "Type"
                    // or "Id" override what was derived above, including a column's SAS name.
                    addAttributes(rmtjOMAObj.getAttrs());
                } else {
                    // No repository object; fall back to the identity string
                    setId(_underlyingResource.getIdentityString());
                }
            } catch (RemoteException e) {
                // The remote failure is rethrown wrapped, so no half-built instance reaches the
                // caller.
                throw new MetadataException(e);
            }
        }
    }

    public Map getAttributes() {
        return java.util.Collections.unmodifiableMap(_attributes);
    }

    public Object getAttribute(String key) {
        return _attributes.get(key);
    }

    public void setAttribute(String key, Object value) {
        _attributes.put(key, value);
        // Keeps the mirrored fields in step with the map when one of the three reserved keys is
        // written generically.
        if (key.equals(ATTRIBUTE_ID)) {
            _id = (String)value;
        }
        if (key.equals(ATTRIBUTE_LABEL)) {
            _label = (String)value;
        }
        if (key.equals(ATTRIBUTE_TYPE)) {
            _type = (String)value;
        }
    }

    public void addAttributes(Map attributes) {
        _attributes.putAll(attributes);
        // Same mirroring as setAttribute, applied after the bulk copy; a reserved key mapped to
        // null sets its field to null.
        if (attributes.containsKey(ATTRIBUTE_ID)) {
            _id = (String)attributes.get(ATTRIBUTE_ID);
        }
        if (attributes.containsKey(ATTRIBUTE_LABEL)) {
            _label = (String)attributes.get(ATTRIBUTE_LABEL);
        }
        if (attributes.containsKey(ATTRIBUTE_TYPE)) {
            _type = (String)attributes.get(ATTRIBUTE_TYPE);
        }
    }

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        _id = id;
        _attributes.put(ATTRIBUTE_ID, _id);
    }

    public String getLabel() {
        return _label;
    }

    public void setLabel(String label) {
        _label = label;
        _attributes.put(ATTRIBUTE_LABEL, _label);
    }

    /**
     * Get the objects to which this resource is related
     */
    public Map getRelationships() {
        return java.util.Collections.unmodifiableMap(_relationships);
    }

    /**
     * Add a relationship between this resource and another object
     * 
     * @param key
     *            relationship type this is e.g. "transformations", "users",
     *            "columns" etc.
     * @param value
     *            the "other" object
     */
    public void addRelationship(String key, Object value) {
        // The list is created on first use for a key; contains uses equals, so adding an equal
        // value again is ignored.
        List rels = (List)_relationships.get(key);
        if (rels == null) {
            rels = new ArrayList();
        }
        if (!rels.contains(value)) {
            rels.add(value);
        }
        _relationships.put(key, rels);
    }

    public String getType() {
        return _type;
    }

    public void setType(String type) {
        _type = type;
        _attributes.put(ATTRIBUTE_TYPE, _type);
    }

    /**
     * Returns the repository object behind the given resource, or null.
     */
    private CMetadata getRepositoryObject(PhysicalResource omaResource)
            throws RemoteException {
        Object repositoryObject = null;
        // Only these two resource kinds can yield a repository object; any other kind returns
        // null, and the constructor then falls back to the identity string.
        if (omaResource instanceof JFSResourceImpl) {
            MetadataInterface mi = ((JFSResourceImpl)omaResource)
                    .getMetadataInterface();
            if (mi != null) {
                repositoryObject = mi.getRepositoryEntity();
            }
        } else
            if (omaResource instanceof OMAWrapper) {
                repositoryObject = ((OMAWrapper)omaResource).getOMAObject();
            }
        // A repository object that is not a CMetadata would fail here with a ClassCastException.
        return (CMetadata)repositoryObject;
    }

    /**
     * @see java.lang.Object equals()
     * @param obj
     *            The object being compared to.
     * @return the result of comparing this objects fields with the objects
     *         fields
     */

    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof BasicResource) {
            BasicResource basicObj = (BasicResource)obj;

            // Different types, not equal
            if (this.getType() == null ? basicObj.getType() != null
                    : !this.getType().equals(basicObj.getType())) {
                return false;
            }
            if (!IQModelImplUtilities.same(basicObj._id, _id)) {
                return false;
            }
            if (!IQModelImplUtilities.same(basicObj._underlyingResource,
                    _underlyingResource)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * @see java.lang.Object hashCode()
     * @return the hash code for the object
     */

    public int hashCode() {
        // Combines the same three fields that equals compares. With all three null: 167 → 2171 →
        // 28223 → 366899, then 13·366899+7 = 4769694.
        final int initialValue = 167;
        int result = initialValue;
        // _type, _id and _underlyingResource
        result = 13 * result + (_id == null ? 0 : _id.hashCode());
        result = 13 * result + (_type == null ? 0 : _type.hashCode());
        result = 13 * result
                + (_underlyingResource == null ? 0 : _underlyingResource
                        .hashCode());
        result = 13 * result + 7;
        return result;
    }

    public String toString() {
        // Keys are sorted by natural order, which requires them to be mutually comparable, as
        // String keys are.
        List keys = new ArrayList(_attributes.keySet());
        Collections.sort(keys);
        // Copying into a LinkedHashMap in sorted order makes the printout stable, e.g.
        // "BasicResource: {Id=..., Label=..., PhysicalResourceType=..., Type=...}".
        Map linkedResources = new LinkedHashMap(); // retain iteration order
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            Object element = iter.next();
            linkedResources.put(element, _attributes.get(element));
        }
        return "BasicResource: " + linkedResources;
    }

    public PhysicalResource getPhysicalResource() {
        return _underlyingResource;
    }

    /**
     * This returns whether this type or underlying type is in the unresolved
     * state.
     * 
     * @return - true if unresolved, false otherwise
     */
    public boolean isUnresolved() {
        boolean isUnresolved = false;
        // A business model object counts as unresolved if its own flag is set or if any OMA or JFS
        // resource it reports is unresolved.
        if (_underlyingResource instanceof BusinessModelObject) {
            BusinessModelObject bmo = (BusinessModelObject)_underlyingResource;
            isUnresolved = bmo.isUnresolved();
            if (!isUnresolved) {
                List resources = bmo.getResources(OMAResource.class, 0);
                List jfsRes = bmo.getResources(JFSResource.class, 0);
                // The combined list is then scanned, and the loop condition stops at the first
                // unresolved resource.
                IQModelImplUtilities.addButNoDuplicates(resources, jfsRes);
                for (Iterator it = resources.iterator(); it.hasNext()
                        && !isUnresolved;) {
                    PhysicalResource phyRes = (PhysicalResource)it.next();
                    isUnresolved = phyRes.isUnresolved();
                }
            }
        } else if (_underlyingResource != null) {
            // Any other non-null resource answers for itself; a null resource reads as resolved.
            isUnresolved = _underlyingResource.isUnresolved();
        }
        return isUnresolved;
    }

    public ExternalResourceType getPhysicalResourceType() {
        // Returns null if the constructor was given null, because the key was then never stored.
        return ((ExternalResourceType)_attributes
                .get(ATTRIBUTE_PHYSICALRESOURCETYPE));
    }

    public int compareTo(Object arg0) {
        // Starts at -1, so an argument that is not a BasicResource, or a null label on this side,
        // sorts this object first; only a null argument gives 1.
        int returnValue = -1;
        if (arg0 == this) {
            returnValue = 0;
        } else
            if (arg0 == null) {
                returnValue = 1;
            } else
                if (arg0 instanceof BasicResource) {
                    Locale compareLocale;
                    // Business model objects are compared in their model's viewer locale, others
                    // in the general default viewer locale.
                    if (_underlyingResource instanceof BusinessModelObject) {
                        BusinessModelObject bmo = 
                            (BusinessModelObject)_underlyingResource;
                        compareLocale = LocaleUtilities
                                .getDefaultViewerLocale(bmo.getBusinessModel());
                    } else {
                        compareLocale = LocaleUtilities
                                .getDefaultViewerLocale();
                    }
                    String label = getLabel();
                    if (label != null) {
                        // The other label is passed to the collator as is, even when it is null.
                        BasicResource br = (BasicResource)arg0;
                        SASStringComparator comparator = getSASComparator(
                                compareLocale);
                        // The comparator instance is shared through the static cache, so calls to
                        // compare are serialized on it for threads using the same locale.
                        synchronized (comparator) {
                            returnValue = comparator.compare(label, br
                                    .getLabel());
                        }
                    }
                }
        return returnValue;
    }

    private SASStringComparator getSASComparator(Locale compareLocale) {
        SASStringComparator comparator;
        // Holding the map's lock across get and put makes check-then-create atomic, so at most one
        // collator is created per locale.
        synchronized (_nlsComparatorCache) {
            comparator = (SASStringComparator)_nlsComparatorCache
                    .get(compareLocale);
            if (comparator == null) {
                comparator = SASCollatorFactory.createCollator(compareLocale);
                _nlsComparatorCache.put(compareLocale, comparator);
            }
        }
        return comparator;
    }
}
