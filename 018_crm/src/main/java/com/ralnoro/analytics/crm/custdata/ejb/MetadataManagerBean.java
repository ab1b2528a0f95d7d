/*
 * Saves, loads, lists, deletes and releases metadata generation definitions for the caller's
 * session, and creates new ones in memory. Each persistence method looks up the session from the
 * SID, builds a fresh MetadataGenerationPersistenceManager on that session's PersistenceSessionDO,
 * and performs one call on it. Creation does not use the persistence manager. The bean keeps no
 * state between calls. Every method times itself with a StopWatch, logs the time at debug level on
 * success, and routes any exception to SystemCheck.handleExceptionForEJB with a message naming the
 * definition.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.custdata.client.MetadataGenerateDO;
import com.ralnoro.analytics.crm.custdata.client.MetadataManagerInterface;
import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.MetadataGenerationPersistenceManager;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.SystemCheck;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
* This Session Bean provides methods for persistent loading, 
* saving, creation and deletion of metadata generation definitions.
*/
public class MetadataManagerBean extends AbstractSessionBean implements MetadataManagerInterface
{

 private static final long serialVersionUID = 1L;

 /**
  * Creates a new metadata generation definition with a new id,
  * an empty table list and a new schedule.
  * @param sid
  * @return New Metadata Generate Object.
  * @throws RemoteException
  * @throws ApplicationException
  */
 public MetadataGenerateDO createMetadataGenerateDefinition( SID sid ) throws RemoteException, ApplicationException
 {
  try
  {
   StopWatch timer = new StopWatch();
   timer.start();
   MetadataGenerateDO mgDO = new MetadataGenerateDO();
   // The id is assigned here, so a new definition has an id before anything is stored; nothing is
   // persisted until saveMetadataGenerateDefinition is called.
   mgDO.setId((new UUID()).getUUID());
   // An empty list rather than null lets callers add tables to the new definition straight away.
   mgDO.setMetadataTables(new ArrayList());
   mgDO.setSchedule(new ScheduleDO());
   getLog( sid ).debug( "Creating new metadata generation definition took " + timer.toString() );
   return mgDO;
  }
  catch( Exception e )
  {
   // Any failure while building the object is passed on with a generic creation message.
   SystemCheck.handleExceptionForEJB( sid, "Error creating new metadata generation definition.", e );
   // Reached only if handleExceptionForEJB returns without throwing; Java still requires a return
   // value on this path.
   return null;
  }
 }

 /**
  * Saves the values of a Metadata Generate Object.
  * @param sid
  * @param definition
  * @throws RemoteException
  * @throws ApplicationException
  */
 public void saveMetadataGenerateDefinition( SID sid, MetadataGenerateDO definition ) throws RemoteException, ApplicationException
 {
  // The name is resolved before the try block so the catch message can include it. A null
  // definition gives the text "unknown (null definition)" and is still handed to saveObject.
  String name = (definition == null ? "unknown (null definition)" : definition.getName());
  try
  {
   StopWatch timer = new StopWatch();
   timer.start();
   // The persistence session comes from the caller's session on each call. A new manager is built
   // around it every time, so nothing is cached on the bean.
   PersistenceSessionDO psdo = MASessionHelper.getMASession( sid ).getPersistenceSessionDO();
   MetadataGenerationPersistenceManager persistor = new MetadataGenerationPersistenceManager( psdo );
   persistor.saveObject( definition );
   getLog( sid ).debug( "Saving metadata generation definition " + name + " took " + timer.toString() );
  }
  catch( Exception e )
  {
   SystemCheck.handleExceptionForEJB( sid, "Error saving metadata generation definition " + name + ".", e );
  }
 }

 /**
  * Deletes the values of a Metadata Generate Object.
  * @param sid
  * @param id
  * @throws RemoteException
  * @throws ApplicationException
  */
 public void deleteMetadataGenerateDefinition( SID sid, String id ) throws RemoteException, ApplicationException
 {
  try
  {
   StopWatch timer = new StopWatch();
   timer.start();
   PersistenceSessionDO psdo = MASessionHelper.getMASession( sid ).getPersistenceSessionDO();
   MetadataGenerationPersistenceManager persistor = new MetadataGenerationPersistenceManager( psdo );
   // The id goes to the persistence manager unchecked; a null or unknown id is left to
   // deleteObject to handle.
   persistor.deleteObject( id );
   getLog( sid ).debug( "Deleting metadata generation definition with id " + id + " took " + timer.toString() );
  }
  catch( Exception e )
  {
   SystemCheck.handleExceptionForEJB( sid, "Error deleting metadata generation definition with id " + id + ".", e );
  }
 }

 /**
  * Loads the values of a Metadata Generate Object.
  * @param sid
  * @param id
  * @return The Load Metadata Object.
  * @throws RemoteException
  * @throws ApplicationException
  */
 public MetadataGenerateDO loadMetadataGenerateDefinition( SID sid, String id ) throws RemoteException, ApplicationException
 {
  try
  {
   StopWatch timer = new StopWatch();
   timer.start();
   PersistenceSessionDO psdo = MASessionHelper.getMASession( sid ).getPersistenceSessionDO();
   MetadataGenerationPersistenceManager persistor = new MetadataGenerationPersistenceManager( psdo );
   // The raw result of loadObjectByID is cast to MetadataGenerateDO; a null result is checked
   // next.
   MetadataGenerateDO metadataGenerateDO = (MetadataGenerateDO)(persistor.loadObjectByID( id, false ));
   if( metadataGenerateDO == null )
   {
    // This UserException is caught by the catch below. It therefore reaches handleExceptionForEJB
    // wrapped with the "Error loading" message, like any other failure.
    throw new UserException( ErrorCode.OBJECT_DOES_NOT_EXIST );
   }
   // Timing is logged only when a definition was found.
   getLog( sid ).debug( "Loading metadata generation definition with id " + id + " took " + timer.toString() );
   return metadataGenerateDO;
  }
  catch( Exception e )
  {
   SystemCheck.handleExceptionForEJB( sid, "Error loading metadata generation definition with id " + id + ".", e );
   return null;
  }
 }

 /**
  * Loads a List with all available MetadataGenerate-Objects. 
  * @param sid
  * @return List
  * @throws RemoteException
  * @throws ApplicationException
   */
 public List getMetadataGenerateDefinitions( SID sid ) throws RemoteException, ApplicationException
 {
  try
  {
   StopWatch timer = new StopWatch();
   timer.start();
   PersistenceSessionDO psdo = MASessionHelper.getMASession( sid ).getPersistenceSessionDO();
   MetadataGenerationPersistenceManager persistor = new MetadataGenerationPersistenceManager( psdo );
   // The list from the persistence manager is returned as is, without copying or filtering.
   java.util.List mgdList = persistor.getAllMetadataGenerates();
   getLog( sid ).debug( "Getting metadata generation definitions took " + timer.toString() );
   return mgdList;
  }
  catch( Exception e )
  {
   SystemCheck.handleExceptionForEJB( sid, "Error getting metadata generation definitions.", e );
   // Callers may get null instead of a list if handleExceptionForEJB returns normally.
   return null;
  }
 }

    /**
     * Hands the definition id to the persistence manager's releaseObject. It follows the same
     * session lookup, timing and error routing as the delete method.
     */
    public void releaseMetadataGenerateDefinition( SID sid, String defId ) throws RemoteException, ApplicationException
    {
        try
        {
            StopWatch timer = new StopWatch();
            timer.start();
            PersistenceSessionDO psdo = MASessionHelper.getMASession( sid ).getPersistenceSessionDO();
            MetadataGenerationPersistenceManager persistor = new MetadataGenerationPersistenceManager( psdo );
            persistor.releaseObject( defId );
            getLog( sid ).debug( "Releasing metadata generation definition with id " + defId + " took " + timer.toString() );
        }
        catch( Exception e )
        {
            // The error message contains the id but not the definition name, because only the id
            // is available here.
            SystemCheck.handleExceptionForEJB( sid, "Error releasing metadata generation definition with id " + defId + ".", e );
        }
    }
}
