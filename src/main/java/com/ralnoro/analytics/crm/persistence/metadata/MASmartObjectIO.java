package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.DOHelper;
import com.ralnoro.analytics.crm.client.DOPreSaveFixUpHelper;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.PropInfo;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.persistence.client.LockedObject;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.objects.DavConnectionDetails;
import com.ralnoro.analytics.crm.persistence.objects.IODavUtil;
import com.ralnoro.analytics.crm.persistence.objects.IOPersistenceUtil;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.analytics.crm.persistence.objects.OMRUtil;
import com.ralnoro.analytics.crm.persistence.permissions.MetadataPermissions;
import com.ralnoro.metadata.logical.UtilPlatformServices;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Extension;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PrimaryType;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.ResponsibleParty;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.information.metadata.PersonInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.storage.editableproperties.PropertyList;
import com.ralnoro.storage.editableproperties.PropertyMap;
import com.ralnoro.storage.editableproperties.SubstitutionProperties;
import com.ralnoro.util.UsageVersion;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * This is the (MA)class for interfacing between the MA DO
 * and the OMR.
 * Performs IO operations with a <b>Marketing Automation</b> DO.
 * <p>
 * The methods specific to this class are concerned with
 * obtaining a (MA)DO from a MIO &amp; vice versa, saving
 * this DO to DAV and the OMR, and keeping the concise metadata,
 * the lock and the extension id on the OMR object.
 */
public abstract class MASmartObjectIO extends Metadata
                                      implements MASmartObjectIOInterface, Serializable, SubstitutionProperties
{
   private static final long serialVersionUID = 1L;

   private IODavUtil _ioDavUtil = null;

   String _id = null;

   public static final String APPLICATION_LOCK = "CI Application Lock";
   public static final String MAMETADATA = "MAMetadata";
   public static final UsageVersion USAGEVERSION = new UsageVersion(1,0);
   public static final String DESCRIPTIONATTRIBUTENAME = "_description";

   /**
    * Constructor
    * @throws RemoteException
    */
   public MASmartObjectIO( ) throws RemoteException
   {}

   /**
    * Constructor
    * @param repositoryObject
    * @throws RemoteException
    */
   public MASmartObjectIO( Object repositoryObject ) throws RemoteException
   {
      super( repositoryObject );
   }

   /**
    * @see MASmartObjectIOInterface#getConcise()
    */
   public BaseDO getConcise() throws ApplicationException
   {
      return null;
   }

   /**
    * Gets the value of the given attribute from the concise metadata
    */
   public Object getConciseAttribute( String attributeName ) throws ServiceException, RemoteException
   {
      try
      {
         String currentMetadataString = getConciseMetadataString();

         Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString( currentMetadataString );

         // With no parseable concise note, every attribute reads as null.
         if( metadataMap == null ) return null;

         Object ret = metadataMap.get( attributeName );

         return ret;
      }
      catch( ApplicationException e )
      {
         throw new ServiceException( e );
      }
   }

   /**
    * @see MASmartObjectIOInterface#loadObject()
    */
   public BaseDO loadObject() throws ApplicationException
   {
      try
      {
         MAPO mapo = loadMAPO();

         // Missing DAV content gives null rather than an empty object.
         if( mapo == null || mapo.isContentNotFound() ) return null;

         Map migration = IODavUtil.getMigrationMap();

         BaseDO DO = mapo.toDO( migration );

         if( DO instanceof LockableDO )
         {
            ( (LockableDO)DO ).setRepositoryID( getReposKey() );

            // The DO is read-only for callers without WriteMetadata on this object.
            boolean readOnly = !isAuthorized( "WriteMetadata" );
            ( (LockableDO)DO ).setReadOnly( readOnly );
         }

         // Name and description always come from the OMR object and override whatever the DAV copy
         // held.
         DO = IOPersistenceUtil.setNameAndDescription( DO, getName(), getDescription() );

         return DO;
      }

      catch( RemoteException e )
      {
         throw new ApplicationException( e );
      }
      catch( ServiceException e )
      {
         throw new ApplicationException( e );
      }

   }

   /**
    */
   public void saveObject( LockableDO lockableDO ) throws ApplicationException
   {
      // No target folder is passed, so this save never moves the object.
      saveObject( lockableDO, lockableDO.getId(), lockableDO.getName(), lockableDO.getDescription(), null );
   }

   /**
    * Saves the DO to DAV and the OMR, moving it to the new folder if one is given
    */
   public void saveObject( BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi ) throws ApplicationException
   {
      try
      {
         //Set the new information on the OMR
         //If there is a new parent, then set it
         FolderInterface oldOMRfi = getParent();

         // A move happens only when a target folder is given and its identifier differs from the
         // current parent's. An object with no parent always counts as moved.
         if( newOMRfi != null && ( oldOMRfi == null || ! oldOMRfi.getIdentifier().equals( newOMRfi.getIdentifier() )) )
         {
            //Check folder permissions, fail if you have no permission to write members
            String reposKey = newOMRfi.getReposKey();
            // The repository key must contain a "/". Otherwise type[1] throws
            // ArrayIndexOutOfBoundsException.
            String type[] = reposKey.split( "/" );
            // The two halves are swapped. A key "a/b" is checked as resource "OMSOBJ:b/a".
            String resource  = MessageFormat.format("OMSOBJ:{0}/{1}", type[1], type[0] );
            boolean authorized = getRepository().getServer().isAuthorized(null, resource , "WriteMemberMetadata");
            // Permission is checked before anything is removed from the old folder, so a refused
            // move leaves the object where it was.
            if( !authorized )
            {
                throw new UserException( ErrorCode.NO_FOLDER_WRITEMEMBERMETADATA_PERMISSIONS );
            }
            if( oldOMRfi != null ) oldOMRfi.removeItem( this );
            try
            {
               super.setName( name );
               newOMRfi.addItem( this );
            }
            catch( ServiceException se )
            {
                // read the node from OMR, force its members to be realized
                Tree tree = (Tree)newOMRfi.getRepositoryEntity();
                tree.getMembers( true );
                // now we are able to add the item
                newOMRfi.addItem( this );
            }
            // Persists the new folder membership. The object's own entity is written later by
            // updateOmrContent.
            newOMRfi.update();
         }

         /**
          * Do not set user name if it is a session migration
          */
         SessionContextInterface sci = null;
         try
         {
             sci = getRepository().getServer().getUserContext().getSessionContext();
         }
         catch( ServiceException e )
         {
             e.printStackTrace();
         }
         // During a session migration the modified-by fields are left as they came in. If the
         // session context cannot be read, sci stays null and the current user is stamped.
         if(null == sci ||
            null == sci.getAttribute( "CISessionIsMigrating" ))
         {
             //get the user who is doing the save operation.
             String currentUser = null;
             // currentUser stays null when the repository reports no person, and null is then
             // passed to the setters.
             PersonInterface pi = getRepository().getUser();
             if( null != pi ){
                 currentUser = pi.getName();
             }

             /*
              * Try each known modified-by setter and call it if it exists:
              * setWhoModified, setModifiedBy, setLastModUser
              */
             String[] possibleSetMethods = {"setWhoModified", "setModifiedBy", "setLastModUser"};
             // Every setter that exists is called, not only the first one found. getMethod only
             // sees public methods, including inherited ones.
             for( int i=0; i<possibleSetMethods.length; i++ )
             {
                 try
                 {
                    Method setMethod = baseDO.getClass().getMethod( possibleSetMethods[i], String.class );
                    setMethod.invoke( baseDO, currentUser );
                 }
                 catch( NoSuchMethodException e )
                 {
                    // do nothing here, this is okay
                 }
                 catch( IllegalAccessException e )
                 {
                    //something doesn't seem to be right, flag the exception
                     throw new ApplicationException( e );
                 }
                catch( InvocationTargetException e )
                {
                   //something doesn't seem to be right, flag the exception
                    throw new ApplicationException( e );
                }
             }
         }

         //Fixup
         DOPreSaveFixUpHelper.doFixUp( baseDO );

         // DAV is written before the OMR. collectConciseData copies id, name and description onto
         // a LockableDO only afterwards, so the DAV copy keeps whatever values the DO carried at
         // this point.
         updateDavContent( baseDO, id, description, newOMRfi );
         updateOmrContent( baseDO, id, name, description );
         updatePermissions( baseDO );
      }
      catch( ServiceException e )
      {
         throw new ApplicationException( "ServiceException in MASmartObjectIO:saveObject", e );
      }
      catch( RemoteException e )
      {
         throw new ApplicationException( "RemoteException in MASmartObjectIO:saveObject", e );
      }
      catch( MdException e )
      {
         throw new ApplicationException( "MdException in MASmartObjectIO:saveObject", e );
      }
   }

   /**
    * Saves a newly created object; when the save fails, the new object is deleted again.
    */
   protected void saveObjectWithDeleteOnFailure( BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi ) throws ApplicationException
   {
      try
      {
         saveObject( baseDO, id, name, description, newOMRfi );
      }
      catch( ApplicationException e )
      {
         try
         {
            delete();
         }
         catch( Exception de )
         {
            e.addSuppressed( de );
         }
         throw e;
      }
   }

   /**
    * Saves the permissions of the object; objects that carry user roles override it.
    */
   protected void updatePermissions( BaseDO baseDO ) throws ApplicationException
   {
   }

   /**
    * @see LockedObject
    * @see MASmartObjectIOInterface#lockObject(LockedObject)
    */
   public void lockObject( LockedObject lockedObject ) throws ApplicationException
   {
      boolean successfullyAdded = false;
      TextStore newLockTextStore = null;

      try
      {
         String id = lockedObject.getId();
         int usageCount = lockedObject.getUsageCount();
         String userId = lockedObject.getUserId();
         String userName = lockedObject.getUserName();
         String sessionId = lockedObject.getSessionId();
         String objectType = lockedObject.getObjectType();
         String objectName = lockedObject.getName();
         String lockType = lockedObject.getLockType();
         int clientType = lockedObject.getClientType();
         String midTierId = lockedObject.getMidTierId();
         FolderDO folder = lockedObject.getFolderDO();
         Date dateCreated = lockedObject.getDateCreated();
         String businessContext = lockedObject.getBusinessContext();

         Map<String, Object >metadataWithValuesMap = new HashMap<String, Object>();

         metadataWithValuesMap.put( "id", id );
         // usageCount and clientType are primitives, so they are always stored as Integer. The
         // other fields are stored only when non-null.
         metadataWithValuesMap.put( "usageCount", usageCount );
         if( null != userId )
             metadataWithValuesMap.put( "userId", userId );
         if( null != userName )
             metadataWithValuesMap.put( "userName", userName );
         if( null != sessionId )
             metadataWithValuesMap.put( "sessionId", sessionId );
         if( null != objectType )
             metadataWithValuesMap.put( "objectType", objectType );
         if( null != objectName )
             metadataWithValuesMap.put( "objectName", objectName );
         if( null != lockType )
             metadataWithValuesMap.put( "lockType", lockType );
         metadataWithValuesMap.put( "clientType", clientType );
         if( null != midTierId )
             metadataWithValuesMap.put( "midTierId", midTierId );
         if( null != folder )
             metadataWithValuesMap.put( "folder", folder );
         if( null != dateCreated )
             metadataWithValuesMap.put( "dateCreated", dateCreated );
         if( null != businessContext )
             metadataWithValuesMap.put( "businessContext", businessContext );

         // The lock fields are stored in the lock note in the same string format as the concise
         // metadata. The keys used here must match those read back in getLock, getLockedBySid and
         // getLockedByUsername.
         String lockMetadataString = OMRUtil.getStringFromMetadataWithValuesMap( metadataWithValuesMap, 1 );

         TextStore lockTextStore = getLockTextStore();

         if( null != lockTextStore )
         {
             // Re-locking overwrites the whole lock text. Any field that is null in the new
             // LockedObject is dropped from the stored lock.
             lockTextStore.setStoredText( lockMetadataString );
         }
         else
         {
             Root repositoryEntity = (Root)getRepositoryEntity();
             // This call makes sure the notes list is loaded before the new note is added to it.
             repositoryEntity.getNotes(); //Force the notes to be loaded

             OMIRepositoryInterface omirepository = (OMIRepositoryInterface)getRepository();
             newLockTextStore = (TextStore)omirepository.createMetadata( APPLICATION_LOCK, "TextStore" );
             newLockTextStore.setTextRole( MAMETADATA );
             newLockTextStore.setTextType( MAMETADATA );
             newLockTextStore.setStoredText( lockMetadataString );
             repositoryEntity.getNotes().add( newLockTextStore );

             // The flag is set once the note is in the notes list. The finally block only removes
             // a note that was created but never attached; a failure in super.update after this
             // point keeps the note.
             successfullyAdded = true;
         }

         super.update();
      }
      catch( RemoteException re )
      {
         throw new ApplicationException( re );
      }
      catch( ServiceException se )
      {
         throw new ApplicationException( se );
      }
      catch( MdException me )
      {
         throw new ApplicationException( me );
      }
      finally
      {
         if( newLockTextStore != null && successfullyAdded == false )
         {
            try
            {
                // An exception thrown here replaces any exception already leaving the try block.
                newLockTextStore.delete();
            }
            catch( RemoteException e )
            {
                throw new ApplicationException( e );
            }
         }
      }
   }

   /**
    * @see MASmartObjectIOInterface#unlockObject()
    */
   public boolean unlockObject() throws ApplicationException
   {
      try
      {
         boolean bFound = false;

         TextStore lockTextStore = getLockTextStore();

         if( lockTextStore != null )
         {
            lockTextStore.delete();
            // The return value tells whether a lock existed. The object is updated either way.
            bFound = true;
         }

         super.update();

         return bFound;
      }
      catch( RemoteException e )
      {
         throw new ApplicationException( e );
      }
      catch( ServiceException se )
      {
         throw new ApplicationException( se );
      }
   }

   /**
    * @see MASmartObjectIOInterface#isLocked()
    */
   public boolean isLocked() throws ApplicationException
   {
      try
      {
         return getLockTextStore() != null;
      }
      catch( RemoteException e )
      {
         throw new ApplicationException( e );
      }
   }

   /**
    * @see MASmartObjectIOInterface#getLock()
    */
   public LockedObject getLock() throws ApplicationException
   {
       // Passing null makes getLock load the business context paths itself when it needs them.
       return getLock( null );
   }

   /**
    * @see MASmartObjectIOInterface#getLock()
    */
   public LockedObject getLock( Map<String,String> mapOfBCPaths ) throws ApplicationException
   {

      try
      {
         TextStore lockTextStore = getLockTextStore();

         if( lockTextStore == null ) return null;

         String lockMetadataString = lockTextStore.getStoredText();

         FolderInterface fi = getParent();

         FolderDO folder = null;

         if (fi != null)
         {
            folder = OMRFolderUtil.getFolderDOFromFolderInterface( fi );
         }

         //check the current permissions on the lock to see if the client is able to own it
         boolean writeableLock = false;
         try
         {
            writeableLock = isAuthorized( "WriteMetadata" );
         }
         catch(ServiceException se)
         {
            // A failed permission check is reported as a missing artefact.
            throw new UserException(ErrorCode.MISSING_ARTEFACT, se.getMessage(), se);
         }

         Map metadataWithValuesMap = OMRUtil.getMetadataWithValuesMapFromString( lockMetadataString );

         String id = (String)metadataWithValuesMap.get( "id" );
         Integer usageCount = (Integer)metadataWithValuesMap.get( "usageCount" );
         // Locks stored without these fields read back as usage count 0, lock type "normal" and
         // client type 0.
         if( usageCount == null ) usageCount = new Integer( 0 );
         String userId = (String)metadataWithValuesMap.get( "userId" );
         String userName = (String)metadataWithValuesMap.get( "userName" );
         String sessionId = (String)metadataWithValuesMap.get( "sessionId" );
         String objectType = (String)metadataWithValuesMap.get( "objectType" );
         String lockType = (String)metadataWithValuesMap.get( "lockType" );
         if( lockType == null )  { lockType = "normal"; }
         String objectName = (String)metadataWithValuesMap.get( "objectName" );
         Integer IntClientType = (Integer)metadataWithValuesMap.get( "clientType" );
         int clientType = IntClientType == null ? 0 : IntClientType.intValue();
         String midTierId = (String)metadataWithValuesMap.get( "midTierId" );
         Date dateCreated = (Date)metadataWithValuesMap.get( "dateCreated" );
         String businessContext = (String)metadataWithValuesMap.get( "businessContext" );

         // Case where businessContext is not found (Lock model) or empty or null and object is of a type related to business context
         if( (null == businessContext || businessContext.equals( "" )) &&
             isBcRelatedType( objectType ) )
         {
             // The path map is loaded only when needed. Callers reading many locks can pass one
             // map to avoid reloading it on every call.
             if (null == mapOfBCPaths)
               mapOfBCPaths = MABusinessContextIO.getMapOfBusinessContextPaths( getRepository() );

             businessContext = getRelatedBusinessContext( mapOfBCPaths );
         }

         LockedObject lockedObject = new LockedObject( id, userId, userName, sessionId, objectName, businessContext, objectType, lockType,
                                                       usageCount, clientType, midTierId, folder, dateCreated, writeableLock, null );

         lockedObject.setRepositoryName( getRepositoryName() );

         return lockedObject;
      }
      catch( RemoteException re )
      {
         throw new ApplicationException( re );
      }
      catch( ServiceException se )
      {
         throw new ApplicationException( se );
      }
   }

   /*
    * Returns the business context related to the parent folder of this object,
    * or null if there is none.
    */
   public String getRelatedBusinessContext( Map<String,String> mapOfBCPaths ) throws ApplicationException
   {
      FolderInterface fi = null;
      String businessContext = null;

      try
      {
         fi = getParent(); // Get the object's parent folder
         FolderDO folder = null;

         if (fi != null)
         {
            folder = OMRFolderUtil.getFolderDOFromFolderInterface( fi );
         }

         // Get the foundation repository
         RepositoryInterface foundationRepository = getRepository().getServer().getFoundationRepository();

         // With no parent folder the result is null.
         if( folder != null )
         {
            // Get business context name based on the parent folder
            businessContext = MABusinessContextIO.getBusinessContextNameFromFolderPath(folder.getFullPathName(),
                                                                                       foundationRepository,
                                                                                       mapOfBCPaths );
         }

         // return businessContext or null
         return businessContext;
      }
      catch( ServiceException e )
      {
         throw new ApplicationException( e );
      }
      catch( RemoteException e )
      {
         throw new ApplicationException( e );
      }
   }

   /**
    * @see MASmartObjectIOInterface#isBcRelatedType(String)
    */
   public boolean isBcRelatedType( String objectType) throws ApplicationException
   {
      // Hard code list

      String [] bcRelatedTypes =
             { "campaign", "flow", "campaignGroup", "treatment",
               "calculateditem", "treatmentCampaignSet",
               "selectionDiagram", "decisionDiagram",
               "selectionCampaign", "decisionCampaign",
               "treatmentCampaign" };

      // Loop through the array looking for a match

      boolean bcRelated = false;

      // The match is exact and case-sensitive. A null type never matches.
      for (int i=0; i < bcRelatedTypes.length; i++)
       {
           if (bcRelatedTypes[i].equals(objectType))
           {
               // Match -- set flag to true
               bcRelated = true ;
           }
       }

         // return 'related' flag
         return bcRelated;
   }

   /**
    */
   public String getLockedBySid() throws ApplicationException
   {
      try
      {
         TextStore lockTextStore = getLockTextStore();

         if( lockTextStore == null )
         {
            return null;
         }
         String lockMetadataString = lockTextStore.getStoredText();

         Map metadataWithValuesMap = OMRUtil.getMetadataWithValuesMapFromString( lockMetadataString );
         return (String)  metadataWithValuesMap.get( "sessionId" );
      }
      catch( RemoteException re )
      {
         throw new ApplicationException( re );
      }
   }

   /**
    */
   public String getLockedByUsername() throws ApplicationException
   {
      try
      {
         TextStore lockTextStore = getLockTextStore();

         if( lockTextStore == null )
         {
            return null;
         }
         String lockMetadataString = (lockTextStore).getStoredText();

         Map metadataWithValuesMap = OMRUtil.getMetadataWithValuesMapFromString( lockMetadataString );
         return (String)  metadataWithValuesMap.get( "userName" );
      }
      catch( RemoteException re )
      {
         throw new ApplicationException( re );
      }
   }

   /**
    * Over-ridden delete method
    */
   public void delete() throws ServiceException, RemoteException
   {
      try
      {
         // DAV content is removed first, while getId can still read the concise note that is
         // deleted below.
         deleteDavContent();

         Root repositoryEntity = (Root)getRepositoryEntity();
         if( null == repositoryEntity )
         {
            throw new ServiceException( "Failed at attempted delete of MALWDefinitionIO" );
         }

         List notes = repositoryEntity.getNotes();

         // Walking from the end keeps the remaining indices valid should a delete shrink the list.
         for( int i=notes.size()-1; i>=0; i-- )
         {
            TextStore textStore = ( (TextStore)notes.get( i ) );
            textStore.delete();
         }

         List properties = repositoryEntity.getProperties();

         for( int i=properties.size()-1; i>=0; i-- )
         {
            Property prop = (Property)properties.get( i );
            prop.delete();
         }

         List extensions = repositoryEntity.getExtensions();

         for( int i=extensions.size()-1; i>=0; i-- )
         {
             Extension ext = (Extension)extensions.get( i );
            ext.delete();
         }

         List responsibleParties = repositoryEntity.getResponsibleParties();

         for( int i = responsibleParties.size()-1; i >=0; i-- )
         {
           ResponsibleParty responsibleParty = (ResponsibleParty)responsibleParties.get( i );
           responsibleParty.delete();
         }

         // Notes, properties, extensions and responsible parties are deleted before the entity
         // itself.
         repositoryEntity.delete();
         super.update();
      }
      catch( MdException e )
      {
         // Both failure kinds are rethrown as ServiceException with a fixed message.
         throw new ServiceException( "In MASmartObjectIO:delete" );
      }
      catch( ApplicationException e )
      {
         throw new ServiceException( "In MASmartObjectIO:delete" );
      }
   }

   /**
    * @see MASmartObjectIOInterface#getId()
    */
   public String getId() throws ApplicationException
   {
      try
      {
         // The id is cached after the first read. A null result is read again on every call until
         // setId or a save supplies one.
         if( _id == null )
         {
            _id = (String)getConciseAttribute( "_id" );
         }

         return _id;
      }
      catch( RemoteException e )
      {
         throw new ApplicationException( e );
      }
      catch( ServiceException e )
      {
         throw new ApplicationException( e );
      }
   }

   /**
    */
   public void setId( String id )
   {
      _id = id;
   }

   /**
    * @see MASmartObjectIOInterface#updateId( newId )
    */
   public void updateId( String newId ) throws ApplicationException, RemoteException
   {
      try
      {
         // Null-safe comparison. Passing the current id, or null when none is stored, writes
         // nothing.
         if( hasNotChanged( newId, getId()) ) return;

         String metadataString = getConciseMetadataString();

         Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString( metadataString );
         metadataMap.put( "_id", newId );
         // The map is parsed from the stored text, so any _sanityId already there survives.
         // Passing false below only avoids stamping a new one.
         metadataString = OMRUtil.getStringFromMetadataWithValuesMap( metadataMap, 1 );

         // The cache and the extension change before the note is written, so getId returns the new
         // id from here on.
         setId( newId );
         updateExtensionID( newId );

         String conciseMetadataTextStoreName = getConciseMetadataTextStoreName();
         updateConciseMetadata( metadataString, conciseMetadataTextStoreName, false );

         super.update();
      }
      catch( ServiceException e )
      {
         throw new ApplicationException( e );
      }
   }

   /**
    * @see MASmartObjectIOInterface#getIDsFromConciseAttribute(String)
    */
   public List getIDsFromConciseAttribute( String attribute ) throws ApplicationException
   {
      ArrayList retList = new ArrayList();
      try
      {
         Object attributeValue = this.getConciseAttribute( attribute );
         // Any value that is not a List gives an empty result. GUIDs that no longer resolve are
         // skipped silently.
         if(  attributeValue instanceof List  )
         {
            for(Iterator iterator = ( (List)attributeValue ).iterator(); iterator.hasNext();)
            {
               String guid = (String)iterator.next();

               MASmartObjectIOInterface mi = MAOMRQueries.getMIFromGUID( guid, null, "<Templates><Root><Notes/></Root></Templates>", getRepository());
               if(  mi != null  )
               {
                  retList.add( mi.getReposId() );
               }
            }
         }
         return retList;
      }
      catch( RemoteException e )
      {
         throw new ApplicationException( e );
      }
      catch( ServiceException e )
      {
         throw new ApplicationException( e );
      }
   }

   /**
    * @see MASmartObjectIOInterface#isNoteIdSane()
    */
   public boolean isNoteIdSane() throws ApplicationException, RemoteException
   {
      if( !useNoteSanityId() ) return true;

      TextStore ts = getTextStore( getConciseMetadataTextStoreWithSanityIdName() );
      // A missing sanity note counts as not sane. A note whose text yields no map, or whose
      // _sanityId is null or empty, counts as sane.
      if( null == ts ) return false;
      String id = ts.getId();
      Map<String,String> values = OMRUtil.getMetadataWithValuesMapFromString( ts.getStoredText() );
      // no stored values to check against
      if( values==null ) return true;

      // An unset sanity id is accepted, otherwise it must match the note id
      String value = values.get( "_sanityId" );
      // A stored _sanityId that differs from the id of the note holding it means the text was
      // written for another note. This object's id is then not trusted.
      return null == value || value.length()==0 || value.equals( id );
   }

   /**
    * @see MASmartObjectIOInterface#updateNoteSanityId()
    */
   public void updateNoteSanityId() throws ApplicationException, RemoteException
   {
      try
      {
         String textStoreWithSanityIdName = getConciseMetadataTextStoreWithSanityIdName();
         TextStore textStore = getTextStore( textStoreWithSanityIdName );
         if( textStore==null ) return;
         String conciseMetadataString = textStore.getStoredText();

         // The note text is rewritten as stored. The sanity id is added only when this class uses
         // one, and an existing _sanityId is kept in either case.
         updateConciseMetadata( conciseMetadataString, textStoreWithSanityIdName, useNoteSanityId() );
         super.update();
      }
      catch( ServiceException e )
      {
         throw new ApplicationException( e );
      }
   }

   /**
    * @see MASmartObjectIOInterface#hasNoteSanityId()
    */
   public boolean hasNoteSanityId() throws ApplicationException,RemoteException
   {
      TextStore ts = getTextStore( getConciseMetadataTextStoreWithSanityIdName() );
      if( null == ts ) return false;
      Map<String,String> values = OMRUtil.getMetadataWithValuesMapFromString( ts.getStoredText() );
      if( values == null ) return false;
      String value = values.get( "_sanityId" );
      // An empty _sanityId counts as absent, matching isNoteIdSane.
      return null != value && value.length()>0;
   }

   /**
    * The id of the shared definition that this object is a business context's copy of; a plain
    * object is no such copy and has none.
    */
   public String getSharedDefinitionId() throws ApplicationException
   {
      return null;
   }

   /**
    * @see MASmartObjectIOInterface#getPublicType()
    */
   public String getPublicType() throws ApplicationException
   {
      try
      {
         PrimaryType entity = (PrimaryType)getRepositoryEntity();
         if( entity == null ) return null;

         return entity.getPublicType();
      }
      catch( RemoteException e )
      {
         throw new ApplicationException( e );
      }
   }

   /**
    * @return the date that this entity was modified by operations other than setting properties or associations.
    * For example, use to get the date saved for the last instance of an object
    * whether it actually changed or not.
    * @throws RemoteException
    */
   public Date getDateModified() throws ApplicationException, RemoteException {
	   PrimaryType entity = (PrimaryType)getRepositoryEntity();
	   String dateModified = entity.getMetadataUpdated();
	   long javaDate = -1;
	   // Parsing with Locale.US reads "." as the decimal separator and "," as grouping, whatever
	   // the server default locale is.
	   NumberFormat nf = NumberFormat.getInstance( Locale.US );
	   try {
		   double time = nf.parse( dateModified ).doubleValue();
		   TimeZone timezone = TimeZone.getTimeZone( "GMT" );
		   // 315619200 is the number of seconds from 1960-01-01 to 1970-01-01: 3653 days (1960,
		   // 1964 and 1968 are leap years) times 86400. Subtracting it turns a metadata timestamp
		   // counted from 1960 into Java epoch seconds.
		   double SecondsInTheSixties = 315619200.0;
		   // GMT has a raw offset of 0, so only the epoch shift and the seconds-to-milliseconds
		   // scaling change the value. For example, 315619201.5 becomes (1.5 × 1000) − 0 = 1500 ms
		   // after the Java epoch.
		   javaDate = (long) (((time - SecondsInTheSixties) * 1000) - timezone.getRawOffset());
	   }
	   catch( ParseException ex ) {
	   }
	   // A parse failure leaves -1, and so does any stamp at or before the Java epoch. Both fall
	   // through to the repository's own modified date.
	   if( javaDate > 0 )
		   return new Date( javaDate );
	   // fall back to the repository's modified date
	   OMIRepositoryInterface repos = (OMIRepositoryInterface)_repository;
	   try {
		   return repos.getModifiedDate( this );
	   }
	   catch( ServiceException se ) {
		   // return null
	   }
	   return null;
   }

   /**
    */
   protected void init( Root root, String guid, OMIRepositoryInterface repository ) throws ApplicationException, RemoteException
   {
      try
      {
         List<TextStore> notes = root.getNotes();
         // The concise note is created empty. updateConciseMetadata expects it to exist under
         // getConciseMetadataTextStoreName.
         TextStore textStore = (TextStore)repository.createMetadata( getConciseMetadataTextStoreName(), "TextStore" );
         textStore.setTextRole( MAMETADATA );
         textStore.setTextType( MAMETADATA );
         notes.add( textStore );

         List<Extension> extensions = root.getExtensions();
         // The extension is named and valued with the guid, which is the shape updateExtensionID
         // later matches when the id changes.
         Extension target = (Extension)repository.createMetadata( guid, "Extension" );
         target.setValue( guid );
         extensions.add( target );

         root.setUsageVersion( USAGEVERSION.encode() );

         _repositoryFlag = 2;
         // The root is adopted as this object's repository object only after its note, extension
         // and usage version are set on it.
         _repositoryObject = root;

         setRepository( repository ) ;
      }
      catch( MdException e )
      {
         throw new ApplicationException( e );
      }
      catch( RemoteException e )
      {
         throw new ApplicationException( e );
      }
   }

   /**
    * Gets a MAPO object from DAV
    */
   public MAPO loadMAPO() throws ApplicationException
   {
      try
      {
         // Temporary content, when set, always wins over DAV. It stays in use until
         // clearTemporaryDAVContent is called.
         if( null != _temporaryDAVContent ){
            //If temporary MAPO content has been set then
            //use it instead of getting from the dav.
            return MAPO.newInstance( getId(), _temporaryDAVContent );
         }

        String id = getId();

        UserContextInterface userContext = getRepository().getUserContext();
        InformationServiceInterface is = getInformationService();

        RepositoryInterface davRepository = getIODavUtil().getDAVRepositoryFolder( is, userContext, null);

        MAPO mapo = MAPO.newInstance( id, davRepository );

        // Return null if the node is empty:
        if( mapo.isContentNotFound() ) {
          return null;
        }

        return mapo;
      }
      catch( ServiceException e )
      {
         throw new ApplicationException( e );
      }
      catch( RemoteException e2 )
      {
         throw new ApplicationException( e2 );
      }
   }

   /**
    * Saves a MAPO object
    */
   public void saveMAPO( MAPO mapo ) throws ApplicationException
   {
      try
      {
         InformationServiceInterface is = getInformationService();
         DavConnectionDetails dcd = getDavConnectionDetails();
         RepositoryInterface ri = dcd.getRepositoryInterface();

         mapo.save( ri, is, false );
      }
      catch( ServiceException e )
      {
         throw new ApplicationException( e );
      }
   }

   /**
    * Can be overridden in sub classes
    * Default is to return true, and sanity id is used
    */
   protected boolean useNoteSanityId(){ return true; }


   /**
    * Saves a DO to dav
    */
   protected void updateDavContent( BaseDO baseDO, String id, String description, FolderInterface newOMRfi ) throws ApplicationException
   {
      try
      {
         InformationServiceInterface is = getInformationService();
         DavConnectionDetails dcd = getDavConnectionDetails();
         RepositoryInterface ri = dcd.getRepositoryInterface();

         MAPO mapo = new MAPO( id, baseDO, description );

         mapo.save( ri, is );
      }
      catch( ServiceException e )
      {
         throw new ApplicationException( "ServiceException in PersistenceManager:saveObject", e );
      }
   }

   /**
    * Deletes dav content when the omr object is deleted
    */
   protected void deleteDavContent() throws ApplicationException
   {
     try{
       // When the note's sanity id points at another note, the DAV content is treated as not
       // belonging to this object and is kept. If the check itself fails remotely, the content is
       // still deleted.
       if( !isNoteIdSane() ) return;
     }catch( RemoteException e ){
        // Carry on and remove the dav content anyway
     }

     DavConnectionDetails dcd = getDavConnectionDetails();
     FolderDO folderDO = dcd.getFolderDO();
     RepositoryInterface ri = dcd.getRepositoryInterface();

     if( !getIODavUtil().deleteContentFromDav( getId(), folderDO, ri ) )
     {
     }
   }

   /**
    */
   protected void updateOmrContent( BaseDO baseDO, String id, String name, String description ) throws ApplicationException
   {
      try
      {
         Map metadataWithValuesMap = collectConciseData( baseDO, id, name, description );

         // The same string format is used for the lock note and read back by getConciseAttribute.
         String metadataString = OMRUtil.getStringFromMetadataWithValuesMap( metadataWithValuesMap, 1 );

         super.setName( name );
         super.setDescription( description );

         setId( id );
         updateExtensionID( id );

         String conciseMetadataTextStoreName = getConciseMetadataTextStoreName();
         // The sanity id is stamped here only when the concise note is also the sanity note.
         // Subclasses that split the two notes stamp the sanity note through updateNoteSanityId.
         updateConciseMetadata( metadataString, conciseMetadataTextStoreName, useNoteSanityId() && conciseMetadataTextStoreName.equals( getConciseMetadataTextStoreWithSanityIdName() ) );

         super.update();
      }
      catch( RemoteException re )
      {
         throw new ApplicationException( re );
      }
      catch( ServiceException re )
      {
         throw new ApplicationException( re );
      }
   }

   /*
    * collect data to be stored on the note
    */
   protected Map collectConciseData( BaseDO baseDO, String id, String name, String description ) throws ApplicationException, RemoteException
   {
      if( baseDO instanceof LockableDO )
      {
          ( (LockableDO)baseDO ).setId( id );
         ( (LockableDO)baseDO ).setName( name );
         ( (LockableDO)baseDO ).setDescription( description );
      }

      Map metadataWithValuesMap = OMRUtil.getMetadataWithValuesMap( baseDO );

      return metadataWithValuesMap;
   }


   /**
    * @see MASmartObjectIOInterface#getFolder()
    */
   public FolderDO getFolder() throws ApplicationException, RemoteException
   {
      try
      {
         String path1 = getParentPath( null );    /* path1 looks like "/PRO/NonProd/User Content/test folder/"     */
         if( path1 == null ) return null;

         // This drops the trailing separator that getParentPath returns, so the path must end with
         // "/". An empty path here would throw StringIndexOutOfBoundsException.
         path1 = path1.substring( 0, path1.length() - 1 );    /* Now the path looks like "/PRO/NonProd/User Content/test folder"     */

         // In the Java literal "\\\\" there are two backslash characters. replaceAll treats a
         // backslash in the replacement as an escape, so each "/" becomes a single "\".
         String path2 = path1.replaceAll( "/", "\\\\" ); /* Now the path looks like "\PRO\NonProd\User Content\test folder     */

         FolderDO folderDO = new FolderDO( path2 );

         return folderDO;
      }
      catch( ServiceException e )
      {
         throw new ApplicationException( e );
      }
   }

   /*
    * Determine if two strings have changed
    */
   protected boolean hasNotChanged( String firstString, String secondString )
   {
      boolean bHasNotChanged = false;

      // Null-safe equality: two nulls count as unchanged, and null against a value counts as
      // changed.
      if( firstString == null )
      {
         if( secondString == null ) bHasNotChanged = true;
      }
      else
      {
         if( firstString.equals( secondString ) ) bHasNotChanged = true;
      }

      return bHasNotChanged;
   }


   /**
    * Enumerate the Map of permissions to add users/roles to
    * @param ownerName
    * @param approvers
    * @return List of UserAndGroupDO
    * @see UserAndGroupDO
    * @throws RemoteException
    * @throws com.ralnoro.analytics.crm.error.client.ApplicationException
    */
   protected List<UserAndGroupDO> setupUserRolesList
   (
         String ownerName, // The owner name
         List approvers )  // A list of UserAndGroupDO approvers
               throws ApplicationException, RemoteException
   {
      //
      // Load the existing permissions
      //

      List<UserAndGroupDO> userRoles = new MetadataPermissions( this ).load();


      //
      // Go thru them making appropriate changes
      //

      if( userRoles != null )
      {
         for( int i=0; i<userRoles.size(); i++ )
         {
            UserAndGroupDO ugdo = userRoles.get( i );

            //
            //Owner can not be edited
            //

            if( ugdo.getName().equals( ownerName ) ){ ugdo.setCanBeEdited( false ); }

            //
            // Roles with edit permissions are not to be edited
            //

            for( int j=0; j<approvers.size(); j++ )
            {
               UserAndGroupDO approver = (UserAndGroupDO)approvers.get( j );

               String approverName = approver.getName();
               boolean canApprove = approver.getEdit();

               // Only approvers with edit permission lock a role. approvers must be non-null
               // whenever roles were loaded, and a null role list is returned as is.
               if( ugdo.getName().equals( approverName ) && canApprove )
               {
                  ugdo.setCanBeEdited( false );
                  break;
               }
            }
         }
      }
      return userRoles;
   }

   /**
    * @see MASmartObjectIOInterface#findCustomAssociationWithName
    */
   public CustomAssociation findCustomAssociationWithName( String caName ) throws ApplicationException, RemoteException
   {
      try
      {
         Root entity = (Root)getRepositoryEntity();
         List<CustomAssociation> members = entity.getCustomAssociations( true );

         for( CustomAssociation definitionAssocations : members )
         {
            // The first association with an exactly equal name wins.
            if( definitionAssocations.getName().equals( caName ) )
            {
               return definitionAssocations;
            }
         }
         return null;
      }
      catch( MdException e )
      {
         throw new ApplicationException( e );
      }
   }

   /**
    */
   protected CustomAssociation findReferencedObjectWithPrefix( String prefix ) throws ApplicationException, RemoteException
   {
      try
      {
         List<CustomAssociation> caList = ((Root)getRepositoryEntity()).getReferencedObjects();

         for( CustomAssociation ca : caList )
         {
            // The first match wins, so an empty prefix returns the first referenced object.
            if( ca.getName().startsWith( prefix ) )
               return ca;
         }
         return null;
      }
      catch( MdException e )
      {
         throw new ApplicationException( e );
      }
   }

   /*
    * Passed in the Stringified Map of metadata -- update concise and save it
    */
   protected void updateConciseMetadata( String metadataString, String textStoreName, boolean addSanityId ) throws ApplicationException, RemoteException
   {
      try
      {
         // find the textstore and update it
         TextStore textStore = getTextStore( textStoreName );
         // add the sanity id
         Map metadataMap = OMRUtil.getMetadataWithValuesMapFromString( metadataString );
         if( addSanityId )
         {
             // The sanity id is the TextStore's own id, which isNoteIdSane compares against later.
             // The named note must already exist, or textStore is null here.
             metadataMap.put( "_sanityId", textStore.getId() );
         }
         metadataString = OMRUtil.getStringFromMetadataWithValuesMap( metadataMap, 1 );
         textStore.setStoredText( metadataString );

         // flush the buffered data back to the repository
         super.update();
      }
      catch( ServiceException e )
      {
         throw new ApplicationException( e );
      }
   }


   /**
    * Gets the textstore for the concise attributes
    */
   protected TextStore getConciseMetadataTextStore() throws ApplicationException, RemoteException
   {
      return getTextStore( getConciseMetadataTextStoreName() );
   }

   /**
    * Provide the name of the note to contain the stringfied metadata.
    * If this is different from note containing the sanity id, then override getConciseMetadataTextStoreWithSanityIdName() ).
    * Names of other notes can be added.
    */
   protected String getConciseMetadataTextStoreName() throws ApplicationException
   {
      return MAMETADATA;
   }

   /**
    * Provide the name of the note to containing the sanity id.
    */
   protected String getConciseMetadataTextStoreWithSanityIdName() throws ApplicationException
   {
      return MAMETADATA;
   }

   /**
    * Gets the concise metadata string
    */
   protected String getConciseMetadataString() throws ApplicationException, RemoteException
   {
      TextStore textStore = getConciseMetadataTextStore();

      if( textStore != null )
      {
         return textStore.getStoredText();
      }

      return null;
   }

   /**
    * Gets the concise metadata string for the given text store name
    */
   protected String getMetadataString( String textStoreName ) throws ApplicationException, RemoteException
   {
      TextStore textStore = getTextStore( textStoreName );

      if( textStore != null )
      {
         return textStore.getStoredText();
      }

      return null;
   }

   /*
    * Gets the lock metadata string
    */
   public String getLockString() throws ApplicationException, RemoteException
   {
      TextStore textStore = getLockTextStore();

      if( textStore != null )
      {
         return textStore.getStoredText();
      }

      return null;
   }


   public void rename( String newName ) throws ApplicationException, RemoteException
   {
      // An unchanged name is a no-op. Otherwise the full object is reloaded and saved, which also
      // rewrites DAV and restamps the modifier.
      if ( hasNotChanged( newName, getName() )) return;

      BaseDO baseDO = loadObject();

      saveObject( baseDO, getId(), newName, getDescription(), null );
   }


   public void updateDescription( String newDescription ) throws ApplicationException, RemoteException
   {
      // Same rule as rename, applied to the description.
      if( hasNotChanged( newDescription, getDescription() )) return;

      BaseDO baseDO = loadObject();

      saveObject( baseDO, getId(), getName(), newDescription, null );
   }

   /**
    * Returns the text store with the given name, null otherwise;
    * @return The text store with the given name or null
    */
   protected TextStore getTextStore( String name ) throws ApplicationException, RemoteException
   {
      try
      {
         Root root = (Root)getRepositoryEntity();

         List<TextStore> notes = root.getNotes();

         // Notes are told apart only by name. The lock note and the concise note share the same
         // text role and type, so the first note with an exactly equal name is returned.
         for( TextStore textStore : notes )
         {
            if( textStore.getName().equals( name ) )
            {
               return textStore;
            }
         }
         return null;
      }
      catch( MdException e )
      {
         throw new ApplicationException( e );
      }
   }

   /*
    * Returns a details object of dav repository
    */
   protected DavConnectionDetails getDavConnectionDetails() throws ApplicationException
   {
      try
      {
         UserContextInterface userContext = getRepository().getUserContext();
         InformationServiceInterface is = getInformationService();

         RepositoryInterface davConnection = getIODavUtil().getDAVRepositoryFolder( is, userContext, null);

         FolderDO folderDO = getFolder();

         return new DavConnectionDetails( davConnection, folderDO );
      }
      catch( ServiceException e )
      {
         throw new ApplicationException( e );
      }
      catch( RemoteException e )
      {
         throw new ApplicationException( e );
      }
   }

   byte[] _temporaryDAVContent = null;

   /**
    * Sets a temporary dav (MAPO)content byte array
    */
   public void setTemporaryDAVContent( byte[] content )
   {
      _temporaryDAVContent = content;
   }

   /**
    * Clears the temporary dav (MAPO) content byte array
    */
   public void clearTemporaryDAVContent()
   {
      _temporaryDAVContent = null;
   }

   /**
    * Saves a temporary MAPO object
    */
   public void saveTemporaryMAPO( MAPO mapo ) throws ApplicationException
   {
      try
      {
         ByteArrayOutputStream os = new ByteArrayOutputStream( 5000 ); // Over-guessed levels
         ObjectOutputStream oos = new ObjectOutputStream( os );

         // Standard Java serialization, so MAPO and everything it references must be Serializable.
         // The 5000-byte buffer grows as needed. loadMAPO later hands these bytes to
         // MAPO.newInstance.
         oos.writeObject( mapo );

         _temporaryDAVContent = os.toByteArray();
      }
      catch( IOException e )
      {
         throw new ApplicationException( e );
      }
   }


   /**
    * Gets the contents from DAV as a byte array.
    * @return The contents from DAV as a byte array
    */
   public byte[] getContent() throws ApplicationException
   {
      DavConnectionDetails dcd = getDavConnectionDetails();
      FolderDO folderDO = dcd.getFolderDO();
      RepositoryInterface ri = dcd.getRepositoryInterface();

      byte[] content = getIODavUtil().getContent( getId(), folderDO, ri );
      return content;
   }

   /**
    * Saves the given contents to DAV as a byte array
    */
   public void saveContent( byte[] content ) throws ApplicationException, RemoteException
   {
      DavConnectionDetails dcd = getDavConnectionDetails();
      RepositoryInterface ri = dcd.getRepositoryInterface();

      getIODavUtil().persistByteArraytoDav( content, getId(), ri );
   }

   /**
    * Creates a PersistenceSessionDO object
    * @see PersistenceSessionDO
    */
   public PersistenceSessionDO createPersistenceSessionDO() throws ApplicationException
   {
      try
      {
         String dataFolderPath       = null; // Not used
         DavConnectionDetails davConnectionDetails = getDavConnectionDetails();
         RepositoryInterface DAVri = davConnectionDetails.getRepositoryInterface();
         String OMRRepositoryName    = getRepositoryName();
         RepositoryInterface omrRepository = getRepository();

         SessionContextInterface sci = UtilPlatformServices.getSessionContext();

         PersistenceSessionDO psDO = new PersistenceSessionDO( null, DAVri, OMRRepositoryName, sci, null, null, null, null, false, dataFolderPath, omrRepository );
         return psDO;
      }
      catch( RemoteException e )
      {
         throw new ApplicationException( e );
      }
   }

   /* (non-Javadoc)
    * @see com.ralnoro.storage.editableproperties.SubstitutionProperties#getSubstitutionProperties()
    */
   public PropertyList getSubstitutionProperties()
   {
        return null;
   }

   /**
    * @see SubstitutionProperties#setSubstitutionProperties
    */
   public void setSubstitutionProperties( PropertyMap map )
   {
      //Does nothing
   }

   /**
    * Adds substitution properties of the given export definition to the given prop list,
    * unless the export definition has output type 8.
    * @param  propList (PropertyList) - The propList which is being generated.
    * @param  substProps - The properties to add.
    * @param  exportDef - The export definition the property values are read from.
    * @param  nodeName - This is the node type, e.g. Channels or DataSources
    * @param  nodeID -  This is the ID prepended to the property names.
    * @param  exportOutputName - The export output name used in the comment and the property names.
    */
   protected void addToSubstitutionProperties(PropertyList propList, List<PropInfo> substProps, ExportDefinitionDO exportDef,
                                              String nodeName, String nodeID, String exportOutputName ) throws ApplicationException, RemoteException
   {
      if(   null != substProps &&
            null != exportDef )
      {
         for( final Iterator itProps = substProps.iterator(); itProps.hasNext(); )
         {
             final PropInfo propInfo = (PropInfo)itProps.next();
             String  propName = propInfo.getName();
             // The output type belongs to the export definition, so for type 8 every property is
             // skipped and nothing is added.
             int outputType = exportDef.getOutputType();

             if( outputType == 8 )
             {
                 continue;
             }

             propList.addComment("[" + nodeName + " : " + exportDef.getName() + " : " + exportOutputName + "]" );
             // The property value must be a String or null, since it is cast directly.
             String propVal = (String)DOHelper.getPropValue( exportDef, propName );

             String substTag = propInfo.getSubstitutionTag();
             if( substTag != null && substTag.length() > 0 )
             {
                 propList.addComment(substTag);
             }

             // Use suffix if one is provided
             String propFullName = propName;
             String substSuffix = propInfo.getSubstitutionSuffix();
             if( substSuffix != null && substSuffix.length() > 0 )
             {
                 propFullName = propName + '.' + substSuffix;
             }

             // Prepend the nodeID, output type and export output name to the prop name in the list
             propFullName = nodeID + "." + outputType + "." + exportOutputName + "." + propFullName;
             propList.addProperty( propFullName, propVal );
             propList.addBlankLine();
         }
      }
   }

   /**
    * Update the extension id with new created id
    * @param id
    * @throws RemoteException
    * @throws ApplicationException
    */
   private void updateExtensionID( String id ) throws RemoteException, ApplicationException
   {
      Object entity = getRepositoryEntity();
      // Entities that are not a PrimaryType carry no id extension and are left untouched.
      if( null == entity || !( entity instanceof PrimaryType ) ) return;
      PrimaryType primaryType = (PrimaryType)entity;
      try
      {
         List<Extension>extensions = primaryType.getExtensions();
         if( null != extensions )
         {
            Extension target = null;
            // The extension kept in step with the id is the first one whose name equals its value
            // and whose value is a UUID or one of the two fixed environment names. For a
            // CINodeDefinition it is any such extension when id equals the entity's name.
            for( Extension ext : extensions )
            {
               if( ext.getName().equals( ext.getValue() ) &&
                      ( UUID.isAValidUUIDFormat( ext.getValue() ) ||
                        "Marketing Automation Environment".equals( ext.getValue() )||
                        "Marketing Automation Surrogate Keys".equals( ext.getValue() ) ||
                          ( primaryType.getPublicType().equals("CINodeDefinition") && id.equals(primaryType.getName())) ) )
               {
                  target = ext;
                  break;
               }
            }
            // With no match, a new extension named and valued with the id is added. A match with a
            // different value is renamed. id must be non-null because id.equals is called.
            if( null == target )
            {
               OMIRepositoryInterface omirepository = (OMIRepositoryInterface)getRepository();
               target = (Extension)omirepository.createMetadata( id, "Extension" );
               target.setValue( id );
               extensions.add( target );
            }
            else if( !id.equals( target.getValue() ) )
            {
               target.setName( id );
               target.setValue( id );
            }
         }
      }
      catch( MdException e )
      {
         throw new ApplicationException( e );
      }
   }

   /**
    * Returns the lock textstore
    * @return The lock textstore
    */
   private TextStore getLockTextStore() throws ApplicationException, RemoteException
   {
      // Whether this note exists is what makes the object count as locked.
      return getTextStore( APPLICATION_LOCK );
   }

   /**
    * Instantiates the IODavUtil object
    * @return The IODavUtil object
    */
   protected IODavUtil getIODavUtil() throws ApplicationException
   {
      // Created once per instance and reused for every DAV call.
      if( _ioDavUtil == null )
      {
         _ioDavUtil = new IODavUtil(false);
      }

      return _ioDavUtil;
   }
}
