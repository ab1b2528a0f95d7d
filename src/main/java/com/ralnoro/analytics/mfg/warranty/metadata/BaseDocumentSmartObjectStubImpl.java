package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.analytics.mfg.warranty.metadata.smartobj.SmartObjectUtil;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Document;
import com.ralnoro.metadata.remote.ExternalIdentity;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.PropertyType;
import com.ralnoro.metadata.remote.impl.DocumentImpl;
import com.ralnoro.metadata.remote.impl.DocumentImpl_Stub;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;

import java.rmi.RemoteException;
import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * BaseDocumentSmartObjectStubImpl is an abstract class for a Smart Object that is backed by
 * a Document object in SAS Metadata Server.
 * <p>
 * The hierarchy goes as follows:<br/>
 * - BaseDocumentSmartObjectStubImpl extends Metadata<br/>
 * - Business classes extend BaseDocumentSmartObjectStubImpl and supply their type name<br/>
 * <p>
 * A document based Smart Object uses a Document as the Metadata entity. The Smart Object has one
 * external identity, which holds its database key. The Document's TextRole and PublicType are set
 * to the Smart Object type name.
 */
public abstract class BaseDocumentSmartObjectStubImpl
    extends Metadata
    implements BaseDocumentSmartObjectStubInterface
{
    /**
     * Held constant so serialized instances stay readable across builds that leave the serial form
     * unchanged.
     */
    private static final long serialVersionUID = 0x4040;

    /** Logger shared by all document based Smart Object stubs **/
    protected static Logger _logger = Logger.getLogger(BaseDocumentSmartObjectStubImpl.class.getName());

    /** Usage version given to every document based Smart Object **/
    public static final String DOCUMENT_PUBLIC_TYPE_USAGE_VERSION = "1000000";

    /** Constant for the name of the property on the Document for signifying that the smart object is shared **/
    public static final String PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED = "DocBasedTypeSharedFlag";

    /**
     * Constructor which will create an empty object -- the full details need to be set by the caller.
     * Note, one of this; or BaseDocumentSmartObjectStubImpl(RepositoryInterface, String,
     * String, FolderInterface) or BaseDocumentSmartObjectStubImpl(Document) or one of the other
     * constructors shall be used.
     *
     * @exception RemoteException
     *      remote communication problem with server
     */
    public BaseDocumentSmartObjectStubImpl()
        throws RemoteException
    {
        // With no subtype given, this base class itself is passed on as the logger class type.
        this(BaseDocumentSmartObjectStubImpl.class);
    }

    /**
     * Constructor which will create an empty object -- the full details need to be set by the caller.
     * Note, one of this; or BaseDocumentSmartObjectStubImpl(RepositoryInterface, String, String,
     * FolderInterface) or one of the other constructors shall be used.
     *
     * @param theLoggerClassInstanceType
     *      Sub-type of the implementation instance, passed on to the Metadata base class.
     * @exception RemoteException
     *      remote communication problem with server
     */
    public BaseDocumentSmartObjectStubImpl(final Class theLoggerClassInstanceType)
        throws RemoteException
    {
        super(theLoggerClassInstanceType);
    }

    /**
     * Constructor which will encapsulate a Document from SAS Metadata Server, which by implication
     * must already exist.
     *
     * @param document
     *      IOMI Document interface instance that will be wrapped
     * @exception RemoteException
     *      remote communication problem with server
     */
    public BaseDocumentSmartObjectStubImpl(final Document document)
        throws RemoteException
    {
        this(document, BaseDocumentSmartObjectStubImpl.class);
    }

    /**
     * Constructor which will encapsulate a Document from SAS Metadata Server, which by implication
     * must already exist.
     *
     * @param document
     *      IOMI Document interface instance that will be wrapped
     * @param theLoggerClassInstanceType
     *      Sub-type of the implementation instance, passed on to the Metadata base class.
     * @exception RemoteException
     *      remote communication problem with server
     */
    public BaseDocumentSmartObjectStubImpl(final Document document,
                                           final Class theLoggerClassInstanceType)
        throws RemoteException
    {
        super(document, theLoggerClassInstanceType);
    }

    /**
     * Constructor which will encapsulate a DocumentImpl from SAS Metadata Server, which by implication
     * must already exist.
     *
     * @param docImpl
     *      IOMI DocumentImpl instance that will be wrapped
     * @exception RemoteException
     *      remote communication problem with server
     */
    public BaseDocumentSmartObjectStubImpl(final DocumentImpl docImpl)
        throws RemoteException
    {
        this(docImpl, BaseDocumentSmartObjectStubImpl.class);
    }

    /**
     * Constructor which will encapsulate a DocumentImpl from SAS Metadata Server, which by implication
     * must already exist.
     *
     * @param docImpl
     *      IOMI DocumentImpl instance that will be wrapped
     * @param theLoggerClassInstanceType
     *      Sub-type of the implementation instance, passed on to the Metadata base class.
     * @exception RemoteException
     *      remote communication problem with server
     */
    public BaseDocumentSmartObjectStubImpl(final DocumentImpl docImpl,
                                           final Class theLoggerClassInstanceType)
        throws RemoteException
    {
        super(docImpl, theLoggerClassInstanceType);
    }

    /**
     * Constructor which will encapsulate a DocumentImpl_Stub from SAS Metadata Server, which by implication
     * must already exist.
     *
     * @param docImplStub
     *      IOMI DocumentImpl_Stub instance that will be wrapped
     * @exception RemoteException
     *      remote communication problem with server
     */
    public BaseDocumentSmartObjectStubImpl(final DocumentImpl_Stub docImplStub)
        throws RemoteException
    {
        this(docImplStub, BaseDocumentSmartObjectStubImpl.class);
    }

    /**
     * Constructor which will encapsulate a DocumentImpl_Stub from SAS Metadata Server, which by implication
     * must already exist.
     *
     * @param docImplStub
     *      IOMI DocumentImpl_Stub instance that will be wrapped
     * @param theLoggerClassInstanceType
     *      Sub-type of the implementation instance, passed on to the Metadata base class.
     * @exception RemoteException
     *      remote communication problem with server
     */
    public BaseDocumentSmartObjectStubImpl(final DocumentImpl_Stub docImplStub,
                                           final Class theLoggerClassInstanceType)
        throws RemoteException
    {
        super(docImplStub, theLoggerClassInstanceType);
    }

    /**
     * Constructor which creates the Document representation of a new Smart Object in metadata.
     *
     * @param repos
     *      reference to the repository object for interacting with the MetadataServer to create/save
     * @param name
     *      name of the Smart Object
     * @param databaseKey
     *      database key of the Smart Object
     * @param parentFolder
     *      folder that owns this new Smart Object (or null if not specified)
     * @exception RemoteException
     *      remote communication problem with server
     */
    public BaseDocumentSmartObjectStubImpl(final RepositoryInterface repos,
                                           final String name,
                                           final String databaseKey,
                                           final FolderInterface parentFolder)
        throws RemoteException
    {
        this(BaseDocumentSmartObjectStubImpl.class,
             repos,
             name,
             databaseKey,
             parentFolder);
    }

    /**
     * Constructor which creates the Document representation of a new Smart Object in metadata.
     *
     * @param theLoggerClassInstanceType
     *      the class instance type of the implementation, passed on to the Metadata base class
     * @param repos
     *      reference to the repository object for interacting with the MetadataServer to create/save
     * @param name
     *      name of the Smart Object
     * @param databaseKey
     *      database key of the Smart Object
     * @param parentFolder
     *      folder that owns this new Smart Object (or null if not specified)
     * @exception RemoteException
     *      remote communication problem with server
     */
    public BaseDocumentSmartObjectStubImpl(final Class theLoggerClassInstanceType,
                                           final RepositoryInterface repos,
                                           final String name,
                                           final String databaseKey,
                                           final FolderInterface parentFolder)
        throws RemoteException
    {
        // Starts with an empty Metadata. The creation process below then supplies the entity and
        // repository, and any failure in it leaves this constructor as a RemoteException.
        super(theLoggerClassInstanceType);
        doDocumentBasedSmartObjectCreationProcess(repos,
                                                  name,
                                                  databaseKey,
                                                  parentFolder);
    }

    /**
     * Creates the Document and its ExternalIdentity for a new Smart Object, attaches them to this
     * object and optionally places this object into the given folder.
     *
     * @param repos
     *      reference to the repository object for interacting with the MetadataServer to create/save
     * @param name
     *      name of the Smart Object
     * @param databaseKey
     *      database key of the Smart Object
     * @param parentFolder
     *      folder that owns this new Smart Object (or null if not specified)
     * @exception RemoteException
     *      remote communication problem with server
     */
    private void doDocumentBasedSmartObjectCreationProcess(final RepositoryInterface repos,
                                                           final String name,
                                                           final String databaseKey,
                                                           final FolderInterface parentFolder)
        throws RemoteException
    {
        try
        {
            // Repository, name and key are all required, and only the folder may be null. This
            // IllegalArgumentException is not a ServiceException, so the outer catch lets it reach
            // the caller unwrapped.
            if ((repos == null) ||
                (name == null) ||
                (databaseKey == null))
            {
                throw new IllegalArgumentException("Missing repository, name and/or database key during metadata object creation");
            }

            // Start with the unique OMR name created from the name and database key
            String kosherOMRName = SmartObjectUtil.getWarrantyOMRName(name,
                                                                              databaseKey);
            // Only an OMIRepositoryInterface works here. Any other RepositoryInterface fails with
            // a ClassCastException, which no catch below converts.
            OMIRepositoryInterface omirepository = (OMIRepositoryInterface)repos;
            // 1) Entity
            Document document = (Document)omirepository.createMetadata(kosherOMRName,
                                                                       "Document");
            // The user-facing name is kept in the description
            document.setDesc(name);
            // 2) Supporting objects needed
            ExternalIdentity extIdent = (ExternalIdentity)omirepository.createMetadata(kosherOMRName,
                                                                                       "ExternalIdentity");
            // getDatabaseKey and setDatabaseKey read and write this value through the Document's
            // first external identity.
            extIdent.setIdentifier(databaseKey);
            // 3) Document/Stub specifics: text role and public type come from the sub-class
            String typeName = getSmartObjectTypeName();
            // TextRole is the attribute the Find filters search on. Keep it equal to the value
            // getType returns, or stored objects stop being found by type.
            document.setTextRole(typeName);
            document.setPublicType(typeName);
            // Every document based Smart Object gets this same usage version, whatever its type.
            document.setUsageVersion(DOCUMENT_PUBLIC_TYPE_USAGE_VERSION);
            document.setURI("DocBasedStubDomainObject");
            // Now, set the entity and finally the repository
            _repositoryObject = document;
            _repositoryFlag = 2;
            // Entity and flag are assigned before the repository is set. The external identity is
            // associated only after this call, so that order must be kept.
            setRepository(repos);
            try
            {
                // Associate the external identity once the repository is set
                AssociationList extIdents = document.getExternalIdentities();
                // If this association fails, the Document and ExternalIdentity created above are
                // not deleted by this method.
                extIdents.add(extIdent);
            }
            catch(final Exception ex)
            {
                final String message = MessageFormat.format(RB.getStringResource("Metadata.failedMetadataObjectExtIdentAssoc.msg.txt"),
                                                            this.getClass().getName());
                logAndThrowSafeException(message,
                                         ex);
            }
            // Now place into the folder if provided
            if (parentFolder != null)
            {
                try
                {
                    // The folder receives this wrapper, not the raw Document, so the entity and
                    // repository must already be attached. Folder insertion therefore comes last.
                    parentFolder.addItem(this);
                }
                catch(final ServiceException ex)
                {
                    final String message = MessageFormat.format(RB.getStringResource("Metadata.failedFolderInsert.msg.txt"),
                                                                this.getClass().getName());
                    logAndThrowSafeException(message,
                                             ex);
                }
            }
        }
        catch(final ServiceException ex)
        {
            // Handles ServiceException from createMetadata or setRepository. The inner catches
            // have already converted their failures to RemoteException, which passes straight
            // through here.
            final String message = MessageFormat.format(RB.getStringResource("Metadata.failedMetadataObjectCreate.msg.txt"),
                                                        this.getClass().getName());
            logAndThrowSafeException(message,
                                     ex);
        }
    }

    /**
     * Supplied by each child class so that this base knows which Smart Object type
     * it represents.
     *
     * @return the type name of the Smart Object
     */
    protected abstract String getSmartObjectTypeName();

    /**
     * Accessor (alias) to the type of this object.
     * <p>
     * For document backed smart objects, that is the same as the text role and the
     * PublicType property.
     *
     * @return the Smart Object type name
     */
    public String getType()
    {
        // Always the subclass's constant. It is not read back from the Document, even when an
        // existing Document is wrapped.
        return getSmartObjectTypeName();
    }

    /**
     * Stores the database key in the first external identity of the Document.
     * <p>
     * If there are no external identifiers, the failure is reported as a RemoteException.
     *
     * @param dbKey
     *      new database key value
     * @exception RemoteException
     *      remote communication problem with server
     */
    public void setDatabaseKey(final String dbKey)
        throws RemoteException, ServiceException
    {
        // A missing entity is reported as ServiceException, thrown outside the try, so it is not
        // turned into a RemoteException.
        Document document = (Document)getRepositoryEntity();
        if (document == null)
        {
            throw new ServiceException("Failed to find Document during setDatabaseKey in " + this.getClass().getName());
        }
        try
        {
            AssociationList extIdents = document.getExternalIdentities();
            // An absent or empty identity list throws inside the try, and the catch reports it as
            // a RemoteException. Only index 0 is used; any further identities are ignored.
            if ((extIdents == null) ||
                (extIdents.size() == 0))
            {
                throw new IllegalStateException("Expected to find an ExternalIdentity within a Document for the Smart Object");
            }
            ExternalIdentity extIdent = (ExternalIdentity)extIdents.get(0);
            // dbKey is not checked here, so null is passed through as given.
            extIdent.setIdentifier(dbKey);
        }
        catch(final Exception e)
        {
            logAndThrowSafeException("Failed to set database key of Smart Object of class",
                                     e);
        }
    }

    /**
     * Reads the database key from the first external identity of the Document.
     * <p>
     * If there are no external identifiers, the failure is reported as a RemoteException.
     *
     * @return the identifier value of the first external identity
     * @exception RemoteException
     *      remote communication problem with server
     */
    public String getDatabaseKey()
        throws RemoteException, ServiceException
    {
        String dbKey = null;
        Document document = (Document)getRepositoryEntity();
        if (document == null)
        {
            throw new ServiceException("Failed to find Document during getDatabaseKey in " + this.getClass().getName());
        }
        try
        {
            AssociationList extIdents = document.getExternalIdentities();
            if ((extIdents == null) ||
                (extIdents.size() == 0))
            {
                throw new IllegalStateException("Expected to find an ExternalIdentity within a Document for the Smart Object");
            }
            ExternalIdentity extIdent = (ExternalIdentity)extIdents.get(0);
            dbKey = extIdent.getIdentifier();
        }
        catch(final Exception e)
        {
            logAndThrowSafeException("Failed to get database key of Smart Object of class",
                                     e);
        }
        // Reached only on success, because the catch always throws. The value can still be null if
        // the stored identifier is null.
        return dbKey;
    }

    /**
     * Adds or removes the shared flag property on the Document.
     *
     * @param isShared
     *      new shared flag value
     * @return true when the document was modified and false when no change was made
     * @exception RemoteException
     *      remote communication problem with server
     */
    public boolean setIsShared(final boolean isShared)
        throws RemoteException, ServiceException
    {
        // The flag is presence only. No property value is written or read, so a property with the
        // flag's name means shared.
        boolean isChanged = false;

        Document document = (Document)getRepositoryEntity();
        if (document == null)
        {
            throw new ServiceException("Failed to find Document in setIsShared in " + this.getClass().getName());
        }
        try
        {
            Property shareProperty = null;
            AssociationList docProps = document.getProperties();
            // A null property list is treated as empty.
            for(int i = 0;((docProps != null) && (i < docProps.size()));i ++)
            {
                Property testProperty = (Property)docProps.get(i);
                String propName = testProperty.getName();
                // Names are compared ignoring case, and only the first match is used.
                if ((propName != null) &&
                    (propName.equalsIgnoreCase(PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED)))
                {
                    shareProperty = testProperty;
                    break;
                }
            }
            // Adds only when the flag is missing and removes only when it is present. Repeating a
            // call with the same value changes nothing and returns false.
            if (isShared &&
                (shareProperty == null))
            {
                // We need to get the repository
                OMIRepositoryInterface omirepository = (OMIRepositoryInterface)getRepository();
                // The property's Name and PropertyName and its PropertyType's name all use the
                // same constant. getIsShared checks the Name only.
                shareProperty = (Property)omirepository.createMetadata(PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED,
                                                                       "Property");
                shareProperty.setName(PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED);
                shareProperty.setPropertyName(PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED);
                PropertyType propType = (PropertyType)omirepository.createMetadata(PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED,
                                                                                   "PropertyType");
                propType.setName(PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED);
                shareProperty.setOwningType(propType);
                docProps.add(shareProperty);
                isChanged = true;
            }
            else if ((!isShared) &&
                     (shareProperty != null))
            {
                // Only the first matching property is taken off the list. This method does not
                // delete the Property or its PropertyType.
                docProps.remove(shareProperty);
                isChanged = true;
            }
        }
        catch(final Exception e)
        {
            logAndThrowSafeException("Failed to set shared flag of Smart Object",
                                     e);
        }
        return isChanged;
    }

    /**
     * Checks whether the Document carries the shared flag property.
     *
     * @return true when the shared flag property is present
     * @exception RemoteException
     *      remote communication problem with server
     */
    public boolean getIsShared()
        throws RemoteException, ServiceException
    {
        // Uses the same case-insensitive name match as setIsShared, so both agree on which
        // property is the flag.
        boolean shared = false;

        Document document = (Document)getRepositoryEntity();
        if (document == null)
        {
            throw new ServiceException("Failed to find Document in getIsShared in " + this.getClass().getName());
        }
        try
        {
            AssociationList docProps = document.getProperties();
            for(int i = 0;((docProps != null) && (i < docProps.size()));i ++)
            {
                Property extIdent = (Property)docProps.get(i);
                String propName = extIdent.getName();
                if ((propName != null) &&
                    (propName.equalsIgnoreCase(PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED)))
                {
                    shared = true;
                    break;
                }
            }
        }
        catch(final Exception e)
        {
            logAndThrowSafeException("Failed to access shared flag for class",
                                     e);
        }
        return shared;
    }

    /**
     * Override of default implementation to handle deleting the external identities first
     *
     * @exception RemoteException
     *      remote communication problem with server
     */
    @Override
	public void delete()
        throws RemoteException
    {
        try
        {
            Document repositoryEntity = (Document)getRepositoryEntity();
            if (repositoryEntity == null)
            {
                // This is thrown inside the try, so the catch below rewraps it with the delete
                // failure prefix.
                throw new RemoteException("Failed to find Document object in delete method in " + this.getClass().getName());
            }
            // Delete the external identities before the document itself
            AssociationList externalIdentities = repositoryEntity.getExternalIdentities();
            // Runs from the last index down, so earlier indices stay valid should a delete shrink
            // this list.
            for(int i = (externalIdentities.size() - 1);i >= 0;i --)
            {
                ExternalIdentity externalIdentity = (ExternalIdentity)externalIdentities.get(i);
                externalIdentity.delete();
            }
            // The Document is deleted only after all its identities. If any identity delete
            // throws, the Document is left in place.
            super.delete();
        }
        catch(final Exception e)
        {
            logAndThrowSafeException("Failed to delete metadata object",
                                     e);
        }
    }

    /**
     * Logs the error and throws a RemoteException whose message includes the root cause message,
     * or the root cause class name when that message is empty.
     *
     * @param rawMessage
     *      the message that is prefixed to the root cause message
     * @param t
     *      the throwable from the driving condition
     * @exception RemoteException
     *      always.
     */
    private void logAndThrowSafeException(String rawMessage, final Throwable t)
        throws RemoteException
    {
        // The log entry gets the full throwable t, while the thrown message uses only the
        // innermost cause's text.
        Throwable rootCause = getRootCause(t);
        String rootMessage = rootCause.getLocalizedMessage();
        if ((rootMessage == null) ||
            (rootMessage.trim().length() == 0))
        {
            // A root cause with no text falls back to its class name. For example, a
            // NullPointerException without a message gives "Failed to set shared flag of Smart
            // Object: java.lang.NullPointerException".
            rootMessage = rootCause.getClass().getName();
        }
        String message = rawMessage + ": " + rootMessage;
        _logger.error(message,
                      t);
        // Only the message text is carried. t is not attached as the cause, so the chain is
        // visible only in the log.
        throw new RemoteException(message);
    }

    /**
     * Helper method to walk down the cause chain of an exception to the innermost cause.
     *
     * @param t
     *      the input exception
     * @return the innermost cause, or the input itself when it has no cause
     */
    private Throwable getRootCause(Throwable t)
    {
        Throwable rootCause = t;
        // Stops at the first throwable that has no cause. t must not be null.
        while(rootCause.getCause() != null)
        {
            rootCause = rootCause.getCause();
        }
        return rootCause;
    }

}
