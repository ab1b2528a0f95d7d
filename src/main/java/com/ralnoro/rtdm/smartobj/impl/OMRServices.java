package com.ralnoro.rtdm.smartobj.impl;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Person;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartObjectException;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartTypeRole;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.IdentityInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Services that are independent of a particular repository ID,
 * but all need access to a SessionContext.
 */
public class OMRServices
{
    private static Logger m_logger = LogManager.getLogger(OMRServices.class.getName());
    
    public static final String MD_FOLDER_TYPE = "Folder";
    public static final String MD_STRING_TYPE = "String";
    public static final Date EPOCH_DATE = new Date(0L); // converted to UTC in a string, equals either 1-1-1970 or 31-12-1969 depending on timezone.

    /**
     * Counted only for the debug log below.
     */
    private static int m_totalCallsToConstructor = 0;
    private final String m_omrRepositoryId;          // like "SASApp.BIPReposxxx"
    private final String m_omrRepositorySuffix;      // the part of the repository id after the first '.'
    private final SessionContextServices m_sessionContextServices;
    private final OMIRepositoryInterface m_omiRepository;

    public OMRServices(RepositoryInterface ri, SessionContextServices pfs)
        throws RemoteException, ServiceException
    {
        m_totalCallsToConstructor++;

        m_sessionContextServices = pfs;
        // The repository passed in must also implement OMIRepositoryInterface, or this cast throws
        // ClassCastException.
        m_omiRepository = (OMIRepositoryInterface)ri;

        String repositoryId = ri.getBase();
        m_omrRepositoryId = repositoryId;
        // Takes the text after the first '.'. For example, "SASApp.BIPReposxxx" gives
        // "BIPReposxxx". Without a dot, indexOf gives -1, so the whole id is kept.
        m_omrRepositorySuffix = repositoryId.substring(repositoryId.indexOf('.')+1);
        
        m_logger.debug("OMRID:total calls to constructor = " + m_totalCallsToConstructor);
    }

    public SessionContextServices getSessionContextServices()
    {
        return m_sessionContextServices;
    }

    public String getRepositoryId()
    {
        return m_omrRepositoryId;
    }

    public String getRepositorySuffix()
    {
        return m_omrRepositorySuffix;
    }

    public OMIRepositoryInterface getOMIRepository()
    {
        return m_omiRepository;
    }

    public MetadataInterface createMetadataObject(String name, String objectType)
        throws ServiceException, RemoteException
    {
        MetadataInterface metadataObject = null;

        // The new object is created in the repository named by the suffix, not the full id.
        metadataObject = m_omiRepository.newMetadata(
                getRepositorySuffix(), name, objectType);

        // The cast to CMetadata and the extra remote calls happen only when debug logging is on.
        if (m_logger.isDebugEnabled())
        {
            CMetadata mdc = (CMetadata)metadataObject.getRepositoryEntity();
            m_logger.debug("Created metadata object.  ID=" + mdc.getId() +
            ", Name=" + mdc.getName() + ", Type=" + mdc.getCMetadataType());
        }

        return metadataObject;
    }

    public List findTransformationAndAssociations(
            MetadataInterface mdObj) throws RemoteException, ServiceException
    {
        String template = "<Templates><Transformation><Trees/><Properties/><Timestamps/><Notes/><Keywords/></Transformation></Templates>";

        // Matches the object by its repository id, limited to Transformation objects in this
        // repository. The template asks for the listed associations to be returned with each
        // match.
        Filter filter = new Filter("Id", 0 /*type*/, mdObj.getReposId());

        filter.setOMRRepository(m_omrRepositoryId);
        filter.setType("Transformation");
        filter.setOMRFlags(260);
        filter.setOMRTemplate(template);

        return m_omiRepository.search(filter);
    }

    public List<FolderInterface> getRootFolders() throws RemoteException, ServiceException
    {
        return m_omiRepository.getRootFolders();
    }

    public FolderInterface getRootFolder(String rootFolderName)
        throws RemoteException, ServiceException
    {
        List<FolderInterface> rootFolders = getRootFolders();
        Iterator<FolderInterface> folderItor = rootFolders.iterator();
        while( folderItor.hasNext() )
        {
            FolderInterface folder = folderItor.next();
            // Exact, case-sensitive name match; the first matching root folder wins. Throws
            // instead of returning null when none matches.
            if( rootFolderName.equals(folder.getName()) )
            {
                return folder; // got 'em
            }
        }
        throw new RDMSmartObjectException(
                RDMSmartObjectException.ResourceKey.errorFindingRootFolder,
                new Object[] { rootFolderName, m_omiRepository.getISName() } );
    }

    public RDMDirectory getRootOMRDirectory(String rootFolderName)
		throws RemoteException, ServiceException
    {
        FolderInterface bipRoot = getRootFolder(rootFolderName);
        return new RDMDirectory(bipRoot, this);
    }

    /**
     * @return The user name of the current user for the session.
     * @throws SecurityException
     */
    public String getUserName() throws SecurityException
    {
        // With no session services there is no user, so the result is null rather than an
        // exception.
        if( m_sessionContextServices == null )
            return null;

        return m_sessionContextServices.getUserName();
    }

    public Person getCurrentPersonObject()
    	throws RemoteException, ServiceException
    {
        // Each step that returns null throws, naming the call that failed.
        UserContextInterface uci = m_sessionContextServices.getUserContext();

        if (uci == null)
        {
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.methodReturnedNull,
                    new Object[] { "getUserContext" });
        }

        IdentityInterface ii = uci.getPerson();
        if (ii == null)
        {
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.methodReturnedNull,
                    new Object[] { "UserContextInterface.getPerson" });
        }
        Person p = (Person) ii.getRepositoryEntity();
        if (p == null)
        {
            throw new RDMSmartObjectException(
                    RDMSmartObjectException.ResourceKey.methodReturnedNull,
                    new Object[] { "IdentityInterface.getRepositoryEntity" });
        }
        return p;
    }

    public FolderInterface getParentTree(FolderInterface folder)
        throws RemoteException, ServiceException
    {
        return folder.getParent();
    }

    /**
     * Pairs an object's property list with the named property from it. The property is null when
     * it is absent or when the list is null.
     */
    public class PropertyInfo
    {
        public final AssociationList _propertiesList;
        public final Property _property;

        public PropertyInfo(AssociationList propertiesList, Property property)
        {
            _propertiesList = propertiesList;
            _property = property;
        }
    }

    public PropertyInfo getPropertyInfo(MetadataInterface mdi, String propName)
        throws IllegalStateException, MdException, RemoteException, ServiceException
    {
        AssociationList propertyList = getProperties(mdi);
        // The search runs only when a list exists.
        Property property = (null == propertyList) ? null : findProperty(propertyList, propName);
        return new PropertyInfo(propertyList, property);
    }

    /**
     * The argument must wrap a Root entity, or the cast throws ClassCastException.
     */
    private AssociationList getProperties(MetadataInterface mdi)
        throws MdException, RemoteException, ServiceException
    {
        Root object = (Root)mdi.getRepositoryEntity();
        return object.getProperties(true);
    }

    private Property findProperty(AssociationList properties, String propName)
        throws RemoteException, MdException
    {
        Iterator<Property> propertyIterator = properties.iterator();

        // The first property whose name matches exactly wins; null if none does.
        while( propertyIterator.hasNext() )
        {
            Property p = propertyIterator.next();

            // Check next property.
            if (propName.equals( p.getName() ))
                return p;
        }

        return null;
    }

    /**
     * Set the value of a property. If the property does not exist, create it
     * first. This method assumes that the property has a String type.
     *
     * @param mdi: MetadataInterface for the Transformation to set
     * @param propName Property name.
     * @param propValue Property value.
     * @throws ServiceException
     * @throws RemoteException
     */
    public void setProperty(
        MetadataInterface mdi,
        String propName,
        String propValue)
            throws RemoteException, ServiceException, MdException
    {
        m_logger.debug("Setting property '" + propName + "' to value '" + propValue + "'");

        PropertyInfo propInfo = getPropertyInfo(mdi, propName);

        Property p = propInfo._property;

        // If we didn't find the property, then add it: create a Property with
        // its OwningType set, then add it to the object's property list.
        if( p == null )
        {
            // Create a PropertyType of String type.
            MetadataInterface mdiProp = createMetadataObject(OMRServices.MD_STRING_TYPE,
                    "PropertyType");
            PropertyType propType = (PropertyType)mdiProp.getRepositoryEntity();
            propType.setSQLType(java.sql.Types.VARCHAR);

            // Create a property of the given name for this List.
            mdiProp = createMetadataObject(propName, "Property");
            p = (Property)mdiProp.getRepositoryEntity();
            p.setOwningType(propType);

            // Now add the property to this list.
            propInfo._propertiesList.add( p );
        }

        // The value is stored as the property's default value, for both new and existing
        // properties.
        p.setDefaultValue(propValue);
    }

    /**
     * Pairs an object's notes list with the named TextStore from it. The TextStore is null when it
     * is absent or when the list is null.
     */
    public static class NoteInfo
    {
        public final AssociationList _notesList;
        public final TextStore _textStore;

        public NoteInfo(AssociationList notesList, TextStore textStore)
        {
            _notesList = notesList;
            _textStore = textStore;
        }
    }

    public NoteInfo getNoteInfo(MetadataInterface mdi, String textStoreName)
        throws IllegalStateException, MdException, RemoteException, ServiceException
    {
        AssociationList notesList = getNotes(mdi);
        TextStore textStore = (null == notesList) ? null : findTextStore(notesList, textStoreName);
        return new NoteInfo(notesList, textStore);
    }

    private AssociationList getNotes(MetadataInterface mdi)
        throws MdException, RemoteException, ServiceException
    {
        Root object = (Root)mdi.getRepositoryEntity();
        return object.getNotes(true);
    }

    private TextStore findTextStore(AssociationList aList, String textStoreName)
        throws RemoteException
    {
        TextStore retVal = null;

        Iterator it = aList.iterator();
        // Entries that are not TextStore objects are skipped. The first TextStore with a matching
        // name wins.
        while( it.hasNext() )
        {
            Object obj = it.next();
            if( !(obj instanceof TextStore) )
                continue; // wrong type

            TextStore textStore = (TextStore)obj;
            if( textStoreName.equals(textStore.getName()) )
            {
                retVal = textStore;
                break;
            }
        }

        return retVal;
    }

    /**
     * Set a note for a Transformation. A null value deletes an existing note.
     * @param mdi MetadataInterface for the Transformation
     * @throws RemoteException
     * @throws ServiceException
     * @throws MdException
     */
    public void setNote(
        MetadataInterface mdi,
        String textStoreName,
        String textStoreValue)
            throws RemoteException, ServiceException, MdException
    {
        OMIRepositoryInterface repository = getOMIRepository();

        // Repeat the search for the TextStore.
        NoteInfo noteInfo = getNoteInfo(mdi, textStoreName);

        // There are four cases: existing note with null value is deleted; existing note with a
        // value is overwritten; absent note with a value is created and added; absent note with
        // null value does nothing.
        if( noteInfo._textStore != null )
        {
            if( textStoreValue == null )
            {
                // Existing TextStore, null textStoreValue means to delete.
                repository.deleteEntity( noteInfo._textStore );
            }
            else
            {
                // Replace the text contained in the TextStore.
                noteInfo._textStore.setStoredText(textStoreValue);
            }
        }
        else
        {
            // No existing TextStore. If value is non-null, create a
            // TextStore with this name and add to collection.
            if( textStoreValue != null )
            {
                // Associate the note with the new TextStore object.
                mdi = createMetadataObject(
                        textStoreName,
                        "TextStore");
                TextStore newTextStore = (TextStore)mdi.getRepositoryEntity();
                newTextStore.setStoredText( textStoreValue );

                noteInfo._notesList.add( newTextStore );
            }
        }
    }

    /**
     * @param mdi MetadataInterface for the Transformation.
     * @return The IsActive property.
     */
    public boolean getIsActive(MetadataInterface mdi) throws RemoteException, ServiceException
    {
        Transformation tr = (Transformation)mdi.getRepositoryEntity();
        int isActive = tr.getIsActive(); // 0 or 1.
        // Any nonzero stored value counts as active.
        return 0 != isActive;
    }

    /**
     * @param mdi MetadataInterface for the Transformation
     * @param isActive New value for the IsActive property.
     */
    public void setIsActive(MetadataInterface mdi, boolean isActive)
        throws RemoteException, ServiceException
    {
        Transformation tr = (Transformation)mdi.getRepositoryEntity();
        // Always stores exactly 1 or 0.
        tr.setIsActive( isActive ? 1 : 0 );
    }

    /**
     * Get the RDMSmartObject role of a Transformation.
     *
     * @param mdi
     *            MetadataInterface for the object.
     * @return The role.
     *
     * @throws RDMSmartObjectException
     *             if its role isn't recognizable.
     */
    public RDMSmartTypeRole getRole(MetadataInterface mdi)
        throws RemoteException, ServiceException
    {
        Transformation tr = (Transformation)mdi.getRepositoryEntity();
        return getRole(tr.getTransformRole(), tr.getName(), tr.getPublicType());
    }

    public RDMSmartTypeRole getRole(String strRole, String objName, String objType)
    {
        try
        {
            // The stored text must match an enum constant name exactly, including case. Only
            // IllegalArgumentException, from an unmatched name, is turned into an invalidRole
            // error.
            return RDMSmartTypeRole.valueOf(strRole);
        }
        catch( IllegalArgumentException ex )
        {
            throw new RDMSmartObjectException(
                RDMSmartObjectException.ResourceKey.invalidRole,
                new Object[] { objName, objType, strRole });
        }
    }

    /**
     * Set the RDMSmartObject role of a tranformation.
     *
     * @param mdi MetadataInterface for the object.
     * @param role New role.
     */
    public void setRole(MetadataInterface mdi, RDMSmartTypeRole role)
            throws RemoteException, ServiceException
    {
        Transformation tr = (Transformation)mdi.getRepositoryEntity();
        // The role is stored as its toString() text, which getRole reads back with valueOf.
        tr.setTransformRole(role.toString());
    }
}
