/*
 * Provides an abstract base for smart objects stored in the metadata repository as a Document with
 * one linked ExternalIdentity that carries a database key. The creating constructor builds the
 * Document and the identity and stamps them with the subclass's type name. It then hands the
 * Document to the inherited repository holder, links the identity and, if a folder was given,
 * files the object there. The key accessors read and write the first external identity, and the
 * shared flag is modelled only by whether a Property with a fixed name is present. Almost every
 * failure inside a try goes through logAndThrowSafeException, which logs the full trace and throws
 * a RemoteException that carries only the message text.
 */
package com.ralnoro.analytics.mfg.pam.metadata;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseDocumentSmartObjectStubInterface;
import com.ralnoro.analytics.mfg.pam.metadata.smartobj.SmartObjectUtil;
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

abstract public class BaseDocumentSmartObjectStubImpl extends
        Metadata implements BaseDocumentSmartObjectStubInterface
{
    protected static Logger _logger = Logger.getLogger(BaseDocumentSmartObjectStubImpl.class.getName());

    /**
     * Written as the usage version of every Document this class creates.
     */
    public final static String DOCUMENT_PUBLIC_TYPE_USAGE_VERSION = "1000000";

    /**
     * The presence of a document Property with this name, matched case-insensitively, is what
     * marks the object as shared; the property's value is never read.
     */
    public final static String PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED = "DocBasedTypeSharedFlag";

    private static final long serialVersionUID = 16448L;

    public BaseDocumentSmartObjectStubImpl() throws RemoteException
    {
        this(BaseDocumentSmartObjectStubImpl.class);
    }

    public BaseDocumentSmartObjectStubImpl(Class theClass) throws RemoteException
    {
        super(theClass);
    }

    /**
     * The wrapping constructors adopt an existing Document and only pass the class argument to the
     * superclass; the one-argument forms pass this abstract class.
     */
    public BaseDocumentSmartObjectStubImpl(Document o) throws RemoteException
    {
        this(o, BaseDocumentSmartObjectStubImpl.class);
    }

    public BaseDocumentSmartObjectStubImpl(Document o, Class theClass) throws RemoteException
    {
        super(o, theClass);
    }

    public BaseDocumentSmartObjectStubImpl(DocumentImpl o) throws RemoteException
    {
        this(o, BaseDocumentSmartObjectStubImpl.class);
    }

    public BaseDocumentSmartObjectStubImpl(DocumentImpl o, Class theClass) throws RemoteException
    {
        super(o, theClass);
    }

    public BaseDocumentSmartObjectStubImpl(DocumentImpl_Stub o) throws RemoteException
    {
        this(o, BaseDocumentSmartObjectStubImpl.class);
    }

    public BaseDocumentSmartObjectStubImpl(DocumentImpl_Stub o, Class theClass) throws RemoteException
    {
        super(o, theClass);
    }

    public BaseDocumentSmartObjectStubImpl(RepositoryInterface repos, String name, String databaseKey, FolderInterface parentFolder)
            throws RemoteException
    {
        this(BaseDocumentSmartObjectStubImpl.class, repos, name, databaseKey, parentFolder);
    }

    /**
     * getSmartObjectTypeName is called during construction, before any subclass field initializers
     * run, so implementations must return a value that does not depend on instance fields.
     */
    public BaseDocumentSmartObjectStubImpl(Class theClass, RepositoryInterface repos, String name, String databaseKey, FolderInterface parentFolder)
            throws RemoteException
    {
        super(theClass);
        doDocumentBasedSmartObjectCreationProcess(repos, name, databaseKey, parentFolder);
    }

    /**
     * Creates the Document and the ExternalIdentity, fills in the fields, links them, and then
     * files the object. Any ServiceException raised along the way becomes a RemoteException
     * through logAndThrowSafeException.
     */
    private void doDocumentBasedSmartObjectCreationProcess(RepositoryInterface repos, String name, String databaseKey, FolderInterface parentFolder)
            throws RemoteException
    {
        try
        {
            // The IllegalArgumentException is not a ServiceException, so it escapes the outer
            // catch and reaches the caller unwrapped. parentFolder alone may be null.
            if (repos == null || name == null || databaseKey == null)
            {
                throw new IllegalArgumentException("Missing repository, name and/or database key during metadata object creation");
            }

            // The Document and the ExternalIdentity are both created under this derived name,
            // while the caller's raw name is kept as the document description.
            String kosherOMRName = SmartObjectUtil.getUniqueExtIdBasedOMRName(name, databaseKey);

            // A repository that is not an OMIRepositoryInterface fails here with a
            // ClassCastException, which is not caught.
            OMIRepositoryInterface omirepository = (OMIRepositoryInterface) repos;

            Document document = (Document) omirepository.createMetadata(kosherOMRName, "Document");
            document.setDesc(name);

            ExternalIdentity extIdent = (ExternalIdentity) omirepository.createMetadata(kosherOMRName, "ExternalIdentity");
            extIdent.setIdentifier(databaseKey);

            // The same subclass type name becomes both the text role and the public type of the
            // document.
            String typeName = getSmartObjectTypeName();
            document.setTextRole(typeName);
            document.setPublicType(typeName);
            document.setUsageVersion(DOCUMENT_PUBLIC_TYPE_USAGE_VERSION);
            document.setURI("DocBasedStubDomainObject");

            // These fields and the repository must be set before parentFolder.addItem(this), so
            // that the folder receives a wrapper already backed by the new document.
            _repositoryObject = document; // Allow the base class to hold the remote document
            _repositoryFlag = 2;
            setRepository(repos);
            try
            {
                AssociationList extIdents = document.getExternalIdentities();
                extIdents.add(extIdent);
            }
            catch (Exception ex)
            {
                // logAndThrowSafeException always throws, so a failed association also skips the
                // folder insert and makes the constructor fail.
                String message = MessageFormat.format(RB.getStringResource("Metadata.failedMetadataObjectExtIdentAssoc.msg.txt"), getClass().getName());
                logAndThrowSafeException(message, ex);
            }

            // With no folder, the document is created and linked but not filed anywhere.
            if (parentFolder != null)
            {
                try
                {
                    parentFolder.addItem(this);
                }
                catch (ServiceException ex)
                {
                    String message = MessageFormat.format(RB.getStringResource("Metadata.failedFolderInsert.msg.txt"), getClass().getName());
                    logAndThrowSafeException(message, ex);
                }
            }

        }
        catch (ServiceException ex)
        {
            // This catch covers the ServiceExceptions thrown by the createMetadata calls.
            String message = MessageFormat.format(RB.getStringResource("Metadata.failedMetadataObjectCreate.msg.txt"), getClass().getName());
            logAndThrowSafeException(message, ex);
        }

    }

    /**
     * Subclasses return their public type name. It is used when the document is created and is
     * also the value getType returns.
     */
    abstract protected String getSmartObjectTypeName();

    public String getType()
    {
        return getSmartObjectTypeName();
    }

    /**
     * Replaces the identifier on the existing first external identity and never creates a new one.
     * The null-document ServiceException is thrown before the try, so it reaches the caller as is.
     */
    public void setDatabaseKey(String dbKey) throws RemoteException, ServiceException
    {
        Document document = (Document) getRepositoryEntity();
        if (document == null)
        {
            throw new ServiceException("Failed to find Document during setDatabaseKey in " + getClass().getName());
        }

        try
        {
            AssociationList extIdents = document.getExternalIdentities();
            // A Document with no external identity is treated as an error, not as a key to add.
            if (extIdents == null || extIdents.size() == 0)
            {
                throw new IllegalStateException("Expected to find an ExternalIdentity within a Document for the Smart Object");
            }

            ExternalIdentity extIdent = (ExternalIdentity) extIdents.get(0); // There should only be one external identification
            extIdent.setIdentifier(dbKey);

        }
        catch (Exception e)
        {
            // Don't send back the original exception to the client
            logAndThrowSafeException("Failed to set database key of Smart Object of class", e);
        }

    }

    /**
     * Returns the identifier of the first external identity. Because logAndThrowSafeException
     * always throws, the return is reached only on success, so a null result can only be a null
     * identifier.
     */
    public String getDatabaseKey() throws RemoteException, ServiceException
    {
        String dbKey = null;

        Document document = (Document) getRepositoryEntity();
        if (document == null)
        {
            throw new ServiceException("Failed to find Document during getDatabaseKey in " + getClass().getName());
        }

        try
        {
            AssociationList extIdents = document.getExternalIdentities();
            if (extIdents == null || extIdents.size() == 0)
            {
                throw new IllegalStateException("Expected to find an ExternalIdentity within a Document for the Smart Object");
            }

            ExternalIdentity extIdent = (ExternalIdentity) extIdents.get(0); // There should only be one external identification
            dbKey = extIdent.getIdentifier();
        }
        catch (Exception e)
        {
            // Don't send back the original exception to the client
            logAndThrowSafeException("Failed to get database key of Smart Object of class", e);
        }

        return dbKey;
    }

    /**
     * Returns true only when the property list was changed. For example, asking for shared when
     * the property already exists, or for unshared when it is absent, returns false and touches
     * nothing.
     */
    public boolean setIsShared(boolean isShared) throws RemoteException, ServiceException
    {
        boolean isChanged = false;

        Document document = (Document) getRepositoryEntity();
        if (document == null)
        {
            throw new ServiceException("Failed to find Document in setIsShared in " + getClass().getName());
        }

        try
        {
            Property shareProperty = null;
            AssociationList docProps = document.getProperties();
            // Stops at the first case-insensitive name match; a null property list is treated as
            // having no properties.
            for (int i = 0; docProps != null && i < docProps.size(); i++)
            {
                Property testProperty = (Property) docProps.get(i);
                String propName = testProperty.getName();
                if (propName != null && propName.equalsIgnoreCase(PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED))
                {
                    shareProperty = testProperty;
                    break;
                }
            }

            // The new Property and its PropertyType are both created and named with the constant,
            // then joined through the owning type before the property is added to the document.
            if (isShared && shareProperty == null)
            {
                OMIRepositoryInterface omirepository = (OMIRepositoryInterface) getRepository();
                shareProperty = (Property) omirepository.createMetadata(PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED, "Property");
                shareProperty.setName(PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED);
                shareProperty.setPropertyName(PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED);
                PropertyType propType = (PropertyType) omirepository.createMetadata(PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED, "PropertyType");
                propType.setName(PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED);
                shareProperty.setOwningType(propType);
                docProps.add(shareProperty);
                isChanged = true;
            }
            else if (!isShared && shareProperty != null)
            {
                // Only the first matching property is taken off the document's property list.
                docProps.remove(shareProperty);
                isChanged = true;
            }
        }
        catch (Exception e)
        {
            // Don't send back the original exception to the client
            logAndThrowSafeException("Failed to set shared flag of Smart Object", e);
        }

        return isChanged;
    }

    /**
     * Reports true as soon as any property name matches, without reading the property's value.
     */
    public boolean getIsShared() throws RemoteException, ServiceException
    {
        boolean shared = false;
        Document document = (Document) getRepositoryEntity();
        if (document == null)
        {
            throw new ServiceException("Failed to find Document in getIsShared in " + getClass().getName());
        }

        try
        {
            AssociationList docProps = document.getProperties();
            for (int i = 0; docProps != null && i < docProps.size(); i++)
            {
                Property extIdent = (Property) docProps.get(i);
                String propName = extIdent.getName();
                if (propName != null && propName.equalsIgnoreCase(PROPNAME_DOCUMENT_PUBLIC_TYPE_SHARED))
                {
                    shared = true;
                    break;
                }
            }

        }
        catch (Exception e)
        {
            // Don't send back the original exception to the client
            logAndThrowSafeException("Failed to access shared flag for class", e);
        }

        return shared;
    }

    /**
     * Deletes every external identity of the document, walking from the last index to the first,
     * and then the document itself through the superclass.
     */
    public void delete() throws RemoteException
    {
        try
        {
            Document repositoryEntity = (Document) getRepositoryEntity();
            if (repositoryEntity == null)
            {
                // This RemoteException is thrown inside the try, so the catch below wraps it again
                // with the "Failed to delete metadata object" prefix.
                throw new RemoteException("Failed to find Document object in delete method in " + getClass().getName());
            }
            AssociationList externalIdentities = repositoryEntity.getExternalIdentities();
            for (int i = externalIdentities.size() - 1; i >= 0; i--)
            {
                ExternalIdentity externalIdentity = (ExternalIdentity) externalIdentities.get(i);
                externalIdentity.delete();
            }

            super.delete();
        }
        catch (Exception e)
        {
            // Don't send back the original exception to the client
            logAndThrowSafeException("Failed to delete metadata object", e);
        }
    }

    /**
     * Always throws. For example, a chain ending in a NullPointerException with no message gives
     * "Failed to delete metadata object: java.lang.NullPointerException". The logger gets the
     * outermost throwable, so the log keeps the whole chain.
     */
    private void logAndThrowSafeException(String rawMessage, Throwable t) throws RemoteException
    {
        Throwable rootCause = getRootCause(t);
        String rootMessage = rootCause.getLocalizedMessage();
        if (rootMessage == null || rootMessage.trim().length() == 0)
        {
            rootMessage = rootCause.getClass().getName();
        }
        String message = rawMessage + ": " + rootMessage;

        _logger.error(message, t);

        // Only the message is passed on; the full stack trace is in the log
        throw new RemoteException(message);
    }

    /**
     * Follows getCause to the innermost throwable; t must be non-null. Throwable.getCause returns
     * null when an exception is its own cause, so the loop ends in that case too.
     */
    private Throwable getRootCause(Throwable t)
    {
        Throwable rootCause = t;
        while ((rootCause.getCause()) != null)
        {
            rootCause = rootCause.getCause();
        }

        return rootCause;
    }

}
