package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.SharableDefinitionVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportManagerFactory;
import com.ralnoro.analytics.crm.export.client.ExportManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.UtilityExecutor;
import com.ralnoro.analytics.crm.util.client.Utilities;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *  The main application for doing migration.
 */
public class MigrationDriver extends Utilities
    implements MigrationResourceConst
{
    /**
     * Holds, per handler class and definition name, the business context and id of the first
     * migrated copy, so that later business contexts share that copy.
     */
    private MigrationStatus savedMigrationStatus = new MigrationStatus();
    private SID _sid;
    /**
     * When true, items are loaded and given a status, but nothing is deleted, saved or shared.
     */
    private boolean _test = false;


    /**
     * The final state of one execution item. ALREADY_MIGRATED is used when a copy exists under the
     * same full name and migration is not forced.
     */
    public enum Status
    {
        OK,
        FAILED,
        ALREADY_MIGRATED
    }


    /**
     * The steps a handler supplies for the pre-6.x path, each bound to one service and one
     * execution context.
     */
    public interface OpenSaveCloseMigrator
    {
        void initialize()
            throws ApplicationException, RemoteException;
        LockableDO loadObject( final String objectName, final String id )
            throws ApplicationException, RemoteException;
        void saveObject( final LockableDO lockableDO )
            throws ApplicationException, RemoteException;
        void closeObject( final String objectName, final String id )
            throws ApplicationException, RemoteException;
    }


    private class CampaignGroupDefinitionHandler extends PerBCMigrationHandler
    {
        public String getFinishResource()
        {
            return "Utilities.Migration.migrateCampaignGroupDefnsOK.fmt.txt";
        }


        public Arguments getTriggerArgument()
        {
            return Arguments.CAMPGROUPDEFS;
        }


        public int submitRunnables( final UtilityExecutor executor,
                final int phase )
            throws RemoteException, ApplicationException
        {
            getLogger().logMessage( getResource( "Utilities.Migration.migrateCampGroupDefns.txt" ) );
            CampaignGroupServiceInterface campGroupMgr = null;
            List campaignGroups = null;
            List existingDefs = null;
            try
            {
            campGroupMgr = CampaignGroupServiceFactory.getInstance().
                getBusinessInterfaceImpl( _user );
            // The list to migrate is fetched only on the 6.x path. On the older path it stays
            // empty and the existing definitions, fetched with false, are migrated instead.
            if ( !isPrevious6X() )
            {
                campaignGroups = nonNullList( campGroupMgr.
                        getAllCampaignGroupDefinitionConcise( _sid, true ) );
            }

            if (campaignGroups == null)
            {
                campaignGroups = new ArrayList(0);
            }
            
            // The existing definitions are loaded in all cases
            existingDefs = campGroupMgr.getAllCampaignGroupDefinitionConcise( _sid, false );
            if (existingDefs == null)
            {
                existingDefs = new ArrayList(0);
            }
            }
            catch ( Exception e )
            {
            	// Any failure while listing is logged and rethrown, so no runnables are submitted
            	// for this handler.
            	getLogger().logError(getResource( "Utilities.Migration.retrieveListException.txt") );
            	getLogger().logException(e);
            	throw new ApplicationException( getResource( "Utilities.Migration.retrieveListException.txt"),e );
            }
        
            FolderDO destinationFolder = getDefinitionMigrationFolder();
            
            
            if ( !isPrevious6X() )
            {
                getLogger().logMessage( getResource(
                        "Utilities.Migration.total.fmt.txt",
                        Integer.valueOf( campaignGroups.size() ) ) );


                // Record the existing definitions so that already migrated objects can be detected
                for ( Iterator iter = existingDefs.iterator() ; iter.hasNext() ; )
                {
                    CampaignGroupDefinitionConciseInfoDO concise = (CampaignGroupDefinitionConciseInfoDO)iter.next();
                    // Definitions with no folder are recorded as if they sat in the destination
                    // folder, the same folder the new runnables below are given.
                    FolderDO fdo = ( concise.getFolder() == null ) ? destinationFolder : concise.getFolder();

                    addExistingItem( toAbsolutePath( fdo, concise.getName() ),
                            concise.getId() );
                }
                
                // Every definition to migrate is targeted at the destination folder, whatever
                // folder it came from.
                for ( Iterator iter = campaignGroups.iterator() ; iter.hasNext() ; )
                {
                    CampaignGroupDefinitionConciseInfoDO concise = (CampaignGroupDefinitionConciseInfoDO)iter.next();
                    MigrationRunnable r = new MigrationRunnable( destinationFolder,
                            concise.getName(), concise, this );
                    executor.execute( r );
                }
            }
            else
            {
                getLogger().logMessage( getResource(
                        "Utilities.Migration.total.fmt.txt", Integer.valueOf( existingDefs.size() ) ) );

                for ( Iterator iter = existingDefs.iterator() ; iter.hasNext() ; )
                {
                    CampaignGroupDefinitionConciseInfoDO concise = (CampaignGroupDefinitionConciseInfoDO)iter.next();
                    // Here existing definitions are migrated in place in their own folder, and
                    // only folderless ones go to the destination folder.
                    FolderDO fdo = ( concise.getFolder() == null ) ? destinationFolder : concise.getFolder();

                    MigrationRunnable r = new MigrationRunnable( fdo,
                            concise.getName(), concise, this );
                    executor.execute( r );
                }
                
            }

            // Use default value
            return -1;
        }


        public void migrate( final ExecutionContext context, final ExecutionItem item )
            throws RemoteException, ApplicationException
        {
            getLogger().logMessage( getResource(
                    "Utilities.Migration.migrateObject.fmt.txt",
                    item.getFullObjectName() ) );

            if ( !isPrevious6X() )
            {
                // Tracks which definition the finally block must release. It changes after a save
                // and becomes null after a share.
                CampaignGroupDefinitionConciseInfoDO conciseDO = (CampaignGroupDefinitionConciseInfoDO)item.getObject();
                String id = conciseDO.getId();

                try
                {
                    changeBusinessContext( context );
                    String existingId = getExistingItem( item.getFullObjectName() );

                    // Migrates when forced or when nothing exists yet under this full object name.
                    // Otherwise the existing copy is reused.
                    if ( isForce() || ( null == existingId ) )
                    {
                        // Load the 6.x definition
                        CampaignGroupDefinitionDO cddo = context.
                                getCampaignGroupMgr().loadCampaignGroupDefinition( context.getSID(), id, false );

                        // An earlier copy is deleted only when forcing over it, and never in test
                        // mode.
                        if ( null != existingId && !_test )
                        {
                            // Delete the previously migrated definition
                            context.getCampaignGroupMgr().deleteCampaignGroupDefinition( context.getSID(), existingId );
                        }

                        if ( !_test )
                        {
                            // Share a definition already migrated for another business context, otherwise save a new copy
                            if ( savedMigrationStatus.containsSharedDefinition( getClass(),
                                conciseDO.getName() ) )
                            {
                            	SharedDefinitionInfo sharedInfo = savedMigrationStatus.getSharedDefinitionInfo( getClass(),
                                conciseDO.getName() );
                            	ArrayList<SharableDefinitionVO> list = new ArrayList<SharableDefinitionVO>();
                            	SharableDefinitionVO vo = new SharableDefinitionVO();
                            	vo.objectType = "campaignGroupDefinition";
                            	vo.id = sharedInfo.uuid;
                            	vo.name = conciseDO.getName();
                            	list.add(vo);
                            	context.getConfigMgr().shareDefinitions( context.getSID(), list,
                                sharedInfo.bcName, item.getFolderDO() );

                                // we have already handled the "release" of this definition - nowhere else to release it
                                id = null;
                            }
                            else
                            {
                            	CampaignGroupDefinitionDO newDO = context.getConfigMgr().saveCampaignGroupDefinitionAs(context.getSID(),null,
                            			cddo,item.getFolderDO().getFullPathName());

                                // Record the new definition so that other business contexts can share it
                            	SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
                                newSharedInfo.bcName = getCurrentBusinessContext();
                                newSharedInfo.uuid = newDO.getId();
                            	savedMigrationStatus.putSharedDefinitionInfo( getClass(),conciseDO.getName(), newSharedInfo );


                                // The returned definition MUST be closed
                                if ( null != newDO )
                                {
                                	// From here the finally block releases the saved copy instead
                                	// of the loaded source definition, so the id handed to the
                                	// release must stay in step with this assignment.
                                	id = newDO.getId();
                                }
                             
                               
                            }
                        }
                        // In test mode the definition is loaded but nothing is deleted, saved or
                        // shared, and the item still ends as OK.
                        item.setStatus( Status.OK );
                    }
                    else
                    {
                        // Save "found" id into list of shared names.
                    	SharedDefinitionInfo newSharedInfo = new SharedDefinitionInfo();
                        newSharedInfo.bcName = getCurrentBusinessContext();
                        newSharedInfo.uuid = existingId;
                    	// The copy found under this name is recorded as the shared definition, so
                    	// later business contexts share it rather than saving another copy.
                    	savedMigrationStatus.putSharedDefinitionInfo( getClass(),conciseDO.getName(), newSharedInfo );
                        getLogger().logMessage( getResource( "Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName() ) );
                        item.setStatus( Status.ALREADY_MIGRATED );
                    }
                }
                catch ( Exception e )
                {
                    getLogger().logException( e );
                    item.setStatus( Status.FAILED );
                }
                finally
                {
                    // id is null only after a share. Otherwise it is the source id, including in
                    // test mode and when an existing copy was found, or the new copy's id after a
                    // save.
                    if ( id != null )
                    {
                        try
                        {
                            context.getCampaignGroupMgr().releaseCampaignGroupDefinition( context.getSID(), id );
                        }
                        catch ( Exception e )
                        {
                            // A release failure overrides any status set above, so a definition
                            // that was saved can still end as FAILED.
                            item.setStatus( Status.FAILED );
                            getLogger().logError( getResource( "Utilities.Migration.releaseException.fmt.txt", e.getMessage() ) );
                        }
                    }
                }
            }

			else
			{

				final CampaignGroupServiceInterface campGroupMgr = context.getCampaignGroupMgr();
				// The pre-6.x path re-saves each definition through its own service instead of
				// copying it into the migration folder.
				OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
				{
					@Override
					public void initialize () throws ApplicationException, RemoteException
					{
						changeBusinessContext( context );							
					}

					@Override
					public LockableDO loadObject (final String name, final String id)
						throws ApplicationException, RemoteException
					{
						return campGroupMgr.loadCampaignGroupDefinition( context.getSID(), id, false );
					}


					@Override
					public void saveObject (final LockableDO lockableDO)
						throws ApplicationException, RemoteException
					{
						campGroupMgr.saveCampaignGroupDefinition( context.getSID(), (CampaignGroupDefinitionDO) lockableDO );						
					}


					@Override
					public void closeObject (final String name, final String id)
						throws ApplicationException, RemoteException
					{
						campGroupMgr.releaseCampaignGroupDefinition( context.getSID(), id );
						
					}
					
				};

				migrateOpenSaveClose( migrator, context, item );
			}
        }
    }


    private class ExportDefinitionHandler extends PerBCMigrationHandler
    {
        public String getFinishResource()
        {
            return "Utilities.Migration.migrationExportDefnsOK.fmt.txt";
        }


        public Arguments getTriggerArgument()
        {
            return Arguments.EXPORTDEFS;
        }


        public int submitRunnables( final UtilityExecutor executor,
                final int phase )
            throws RemoteException, ApplicationException
        {
            getLogger().logMessage( getResource( "Utilities.Migration.migrateExportDefns.txt" ) );


            final FolderDO destinationFolder = getDefinitionMigrationFolder();
            List exportDefns = null;
            List existingDefs = null;
            // The manager is obtained outside the try, so a failure here is not logged or wrapped
            // like the listing failures below.
            ExportManagerInterface exportManager = ExportManagerFactory.getInstance().getBusinessInterfaceImpl( _user );
            try
            {
                if ( !isPrevious6X() )
                {
                    // The 6.x listing passes an empty string and the information map URL of the
                    // user's business context, with true. The existing definitions use false.
                    exportDefns = exportManager.getAllExportDefinitionConciseInfoList(
                    		_sid, "",
                    		_user.getBusinessContext().getInformationMapUrl(), true );
                }
                
                if (null == exportDefns)
                {
                	exportDefns = new ArrayList(0);
                }
                
                // The existing definitions are loaded in all cases
                existingDefs = exportManager.getAllExportDefinitionConciseInfoList(
                		_sid, "",
                		_user.getBusinessContext().getInformationMapUrl(), false );
                if (null == existingDefs)
                {
                	existingDefs = new ArrayList(0);
                }
                
            }
            catch ( Exception e )
            {
            	getLogger().logError(getResource( "Utilities.Migration.retrieveListException.txt") );
            	getLogger().logException(e);
            	throw new ApplicationException(e );
            }
        
            if ( !isPrevious6X() )
            {
                getLogger().logMessage( getResource(
                        "Utilities.Migration.total.fmt.txt",
                        Integer.valueOf( exportDefns.size() ) ) );


                // Record the existing definitions so that already migrated objects can be detected
                for ( Iterator iter = existingDefs.iterator() ; iter.hasNext() ; )
                {
                    ExportDefinitionConciseInfoDO concise = (ExportDefinitionConciseInfoDO)iter.next();
                    FolderDO fdo = ( concise.getFolder() == null ) ? destinationFolder : concise.getFolder();

                    addExistingItem( toAbsolutePath( fdo, concise.getName() ),
                            concise.getId() );
                }

                for ( Iterator iter = exportDefns.iterator() ; iter.hasNext() ; )
                {
                    ExportDefinitionConciseInfoDO concise = (ExportDefinitionConciseInfoDO)iter.next();
                    MigrationRunnable r = new MigrationRunnable( destinationFolder, concise.getName(),concise, this );
                    executor.execute( r );
                }
            }
            else
            {
                getLogger().logMessage( getResource(
                        "Utilities.Migration.total.fmt.txt", Integer.valueOf( existingDefs.size() ) ) );

                for ( Iterator iter = existingDefs.iterator() ; iter.hasNext() ; )
                {
                    ExportDefinitionConciseInfoDO concise = (ExportDefinitionConciseInfoDO)iter.next();
                    FolderDO fdo = ( concise.getFolder() == null ) ? destinationFolder : concise.getFolder();

                    MigrationRunnable r = new MigrationRunnable( fdo, concise.getName(),concise, this );
                    executor.execute( r );
                }
            }
            // Use default value
            return -1;
        }


        public void migrate( final ExecutionContext context, final ExecutionItem item )
            throws RemoteException, ApplicationException
        {
            getLogger().logMessage( getResource( "Utilities.Migration.migrateObject.fmt.txt", item.getFullObjectName() ) );

            if ( !isPrevious6X() )
            {
            	// This branch has no catch, so a failure from here on leaves migrate without a
            	// status being set.
            	changeBusinessContext( context );
            	
                final ExportDefinitionConciseInfoDO concise = (ExportDefinitionConciseInfoDO)item.getObject();
                
            	String existingId = getExistingItem( item.getFullObjectName() );

                if ( isForce() || ( null == existingId ) )
                {
                    // Load the 6.x definition
                    ExportDefinitionDO eddo = context.
                            getExportMgr().getExportDefinitionForMigration( context.getSID(), concise.getId(), true );


                    // ONLY save the information if it is for the current BC
                    // Exports may have more than one entry in their definition
                    // So check the entries, and see if it contains the current BC.
                    List contextsFromDefinition = eddo.getBusinessContexts();
                    // Only definitions whose business context list names the current context,
                    // compared by name alone, are deleted or saved here.
                    boolean usedInBC = false;
                    if ( contextsFromDefinition != null )
                    {
	                    for ( Iterator iter = contextsFromDefinition.iterator() ; iter.hasNext() ; )
	                    {
	                        BusinessContextConciseInfoDO bcDO = (BusinessContextConciseInfoDO)iter.next();
	
	                        // Just names.
	                        if ( getCurrentBusinessContext().equals( bcDO.getName() ) )
	                        {
	                            usedInBC = true;
	                            break;
	                        }
	                    }

	                    // A previously migrated copy is deleted only when the definition belongs
	                    // to the current business context.
	                    if ( null != existingId && usedInBC && !_test )
	                    {
	                        // Delete the previously migrated definition
	                        context.getExportMgr().deleteExportDefinition( context.getSID(), existingId );
	                    }

	                    if ( !_test && usedInBC )
	                    {
	                    	// The saved copy is released right after the save. Nothing else in
	                    	// this method holds it.
	                    	ExportDefinitionDO newDef = context.getExportMgr().saveExportDefinitionAs(context.getSID(), eddo, item.getFolderDO().getFullPathName());
	
	                            context.getExportMgr().releaseExportDefinition( context.getSID(),
	                                newDef.getId() );
	                    }
                    }
                    // A null business context list also counts as unused here, and the item is
                    // still marked OK below with nothing saved.
                    if ( _debug && !usedInBC )
                    {
                        getLogger().logMessage( "   DEBUG: Export Definition not associated with the BC - " + getCurrentBusinessContext() );
                    }
                    item.setStatus( Status.OK );
                }
                else
                {
                    getLogger().logMessage( getResource( "Utilities.Migration.migrateObjectAlreadyDone.fmt.txt", item.getFullObjectName() ) );
                    item.setStatus( Status.ALREADY_MIGRATED );
                }
            }
			else
			{

				final ExportManagerInterface exportManager = context.getExportMgr();
				OpenSaveCloseMigrator migrator = new OpenSaveCloseMigrator()
				{
					@Override
					public void initialize () throws ApplicationException, RemoteException
					{
						changeBusinessContext( context );							
					}

					@Override
					public LockableDO loadObject (final String name, final String id)
						throws ApplicationException, RemoteException
					{
						// The older path loads with getExportDefinition, while the 6.x path uses
						// getExportDefinitionForMigration.
						return exportManager.getExportDefinition( context.getSID(), id,
								false );
					}


					@Override
					public void saveObject (final LockableDO lockableDO)
						throws ApplicationException, RemoteException
					{
						exportManager.SaveExportDefinition( context.getSID(), (ExportDefinitionDO) lockableDO );
						
					}


					@Override
					public void closeObject (final String name, final String id)
						throws ApplicationException, RemoteException
					{
						exportManager.releaseExportDefinition( context.getSID(), id );
						
					}
					
				};

				migrateOpenSaveClose( migrator, context, item );
			}
        }
    }

}
