/*
 * Deletes business contexts inside the constructor: either the one named with -bcname or, with
 * -deleteall, every assigned context except the master one. For each context it switches the
 * session to that context and deletes its diagrams, then its campaigns, timing each phase. It then
 * removes the context's data folders depth-first and loads the context's bundle. Finally it
 * switches to the master context, saves the bundle there and deletes the context. A failure on a
 * single diagram or campaign is logged and skipped, while any other exception ends the whole run
 * through the constructor's catch.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Command-line utility that deletes business contexts together with their
 * diagrams, campaigns and folders.
 * 
 */
public class DeleteBCs extends Utilities
{

	/**
	 * Compared case-insensitively, and this context is never deleted: the -deleteall path leaves
	 * it out and the -bcname path rejects it.
	 */
	private static final String DEFAULT_BUSINESS_CONTEXT_NAME = "Master Business Context";

	private boolean _deleteAll = false;

	/**
	 * Holds BusinessContextDO entries built by getBusinessContexts or getBusinessContext.
	 */
	private List _bcsToDelete;

	private String _bcName;

	public DeleteBCs( String args[] )
	{
		super();
		parseArgs( args );

		Connection conn = null;
		try
		{
			conn = new Connection();
			_user = conn.makeAppServerConnection( this, _userid, _password, 3 );

			logMessage( _helper.getResource( "Utilities.Connection.ok.txt" ) );

			// One stopwatch serves both phases. The reset after each stop keeps each elapsed-time
			// message to a single phase.
			StopWatch watch = new StopWatch();
			if ( true == _deleteAll )
				_bcsToDelete = getBusinessContexts( conn );
			else
				_bcsToDelete = getBusinessContext( conn, _bcName );

			Iterator i = _bcsToDelete.iterator();
			while ( i.hasNext() )
			{
				BusinessContextDO bcDO = (BusinessContextDO) i.next();
				String bcName = bcDO.getName();

				// Every later step for this context runs after this switch. The switch back to the
				// master context happens only near the end of the loop body.
				conn.getSecurityManager().switchBusinessContext( conn.getSID(), bcName );

				logMessage( _helper.getResource( "Utilities.BCSwitch.fmt.txt", new String[]
				{
					bcName
				} ) );

				
				watch.start();
				deleteDiagrams( _user, bcName );
				watch.stop();
				logMessage( _helper.getResource( "Utilities.elapsedTime.fmt.txt", new String[]
				{
					watch.toString()
				} ) );
				watch.reset();

				watch.start();
				deleteCampaigns( _user, bcName );
				watch.stop();
				logMessage( _helper.getResource( "Utilities.elapsedTime.fmt.txt", new String[]
				{
					watch.toString()
				} ) );
				watch.reset();

				// delete the BC folders
				MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl( _user );

				// Only the folders beneath the root data folder are deleted; the root folder
				// itself is never passed to deleteFolder.
				FolderDO rootFolder = bcDO.getRootDataFolder();
				deleteSubFolders( rootFolder, maConfig, conn.getSID() );

				// Load the bundle of the business context
				BusinessContextInterface businessContext = BusinessContextFactory.getInstance()
						.getBusinessInterfaceImpl( _user );
				// The bundle is loaded while the session is still in the context being deleted,
				// which is why this comes before the switch below.
				BusinessContextBundleDO bcbDO = businessContext.load( conn.getSID(), bcName, false );

				// Save the bundle from the master business context, then delete the business context
				conn.getSecurityManager().switchBusinessContext( conn.getSID(), DEFAULT_BUSINESS_CONTEXT_NAME );
				businessContext.save( conn.getSID(), bcbDO );

				// Deletion runs only after the save returned. If save throws, this context is left
				// in place and the loop stops.
				businessContext.delete( conn.getSID(), bcName );

				logMessage( _helper.getResource( "Utilities.DeleteBCs.deleteOK.fmt.txt", new String[]
				{
					bcName
				} ) );

			}
		}
		catch ( Exception e )
		{
			logError( _helper.getResource( "Utilities.exception.txt" ) );
			logException( e );
		}
		finally
		{
			if ( conn.isConnected() )
				conn.closeAppServerConnection( _user );
		}
	}

	/**
	 * A null or empty child list ends the recursion for this branch.
	 */
	private void deleteSubFolders( FolderDO folder, MAConfigInterface maConfig, SID sid ) throws ApplicationException, RemoteException
	{
		List subFolders = maConfig.getFolders( sid, folder );
		if ( null != subFolders && subFolders.size() > 0 )
			deleteFolders( subFolders, maConfig, sid );
	}

	/**
	 * Each folder's children are removed before the folder itself: for A containing B containing
	 * C, C goes first, then B, then A. A failed delete throws out of the whole recursion and out
	 * of the constructor's loop.
	 */
	private void deleteFolders( List folders, MAConfigInterface maConfig, SID sid ) throws ApplicationException, RemoteException
	{
		Iterator i = folders.iterator();
		while ( i.hasNext() )
		{
			FolderDO folder = (FolderDO) i.next();

			// get child folders
			deleteSubFolders( folder, maConfig, sid );

			String parentFolder = folder.getParentFolder();
			String folderName = folder.getName();

			// and then delete the current folder
			maConfig.deleteFolder( sid, parentFolder, folderName );
		}
	}

	/**
	 * Returns the assigned contexts minus the master one, in the order the security manager lists
	 * them, in a new list.
	 */
	private List getBusinessContexts( Connection conn ) throws ApplicationException, RemoteException
	{
		logMessage( _helper.getResource( "Utilities.DeleteBCs.retrieving.txt" ) );

		ArrayList retList = new ArrayList();
		List allBCs = conn.getSecurityManager().getAssignedBusinessContexts( conn.getSID() );
		Iterator i = allBCs.iterator();
		while ( i.hasNext() )
		{
			BusinessContextDO bcDO = (BusinessContextDO) i.next();
			if ( 0 != bcDO.getName().compareToIgnoreCase( DEFAULT_BUSINESS_CONTEXT_NAME ) )
				retList.add( bcDO );
		}
		return retList;
	}

	private List getBusinessContext( Connection conn, String bcName ) throws ApplicationException, RemoteException
	{
		// Checked up front so the master name gets its own message; otherwise getBusinessContexts
		// would leave it out and the lookup would report it as unknown.
		if ( 0 == bcName.compareToIgnoreCase( DEFAULT_BUSINESS_CONTEXT_NAME ) )
			throw new UserException( _helper.getResource( "Utilities.DeleteBCs.cannotDeleteMaster.txt" ) );

		ArrayList retList = new ArrayList();
		List allBCs = getBusinessContexts( conn );
		Iterator i = allBCs.iterator();
		while ( i.hasNext() )
		{
			BusinessContextDO bcDO = (BusinessContextDO) i.next();
			// Only the first case-insensitive match is kept, so the result has at most one entry.
			// No match throws UserException below.
			if ( 0 == bcDO.getName().compareToIgnoreCase( bcName ) )
			{
				retList.add( bcDO );
				break;
			}
		}

		if ( 0 == retList.size() )
			throw new UserException( _helper.getResource( "Utilities.DeleteBCs.badBC.fmt.txt", new String[]
			{
				bcName
			} ) );

		return retList;
	}

	/**
	 * Delete all campaigns
	 * 
	 * @param bcName
	 *            the name of the business context (for info only)
	 * @throws RemoteException
	 */
	private void deleteCampaigns( MAUser user, String bcName ) throws ApplicationException, RemoteException
	{
		logMessage( _helper.getResource( "Utilities.DeleteBCs.startCampaignDelete.txt" ) );

		SID sid = user.getSessionId();
		CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl( user );

		// get as a flat list to avoid grouping by parent.
		List camps = campMgr.getCampaignsConciseInfo( sid, new FolderDO( "" ), "" );

		// Make sure we always have a valid list
		if ( null == camps )
			camps = new ArrayList();

		// The total is logged from the list size before any deletion starts.
		logMessage( _helper.getResource( "Utilities.DeleteBCs.totalDelete.fmt.txt", new Integer[]
		{
			new Integer( camps.size() )
		} ) );
		Iterator i = camps.iterator();
		int count = 0;
		while ( i.hasNext() )
		{
			CampaignConciseInfoDO campcido = (CampaignConciseInfoDO) i.next();
			String id = campcido.getId();
			try
			{
				// count is the 1-based position shown in the progress message. It advances even
				// for items whose delete then fails.
				++count;
				logMessage( _helper.getResource( "Utilities.itemSpecifier.fmt.txt", new Object[]
				{
						new Integer( count ), campcido.getName()
				} ) );
				campMgr.deleteCampaign( sid, id, campcido.getFolderDO(), false );
			}
			catch ( Exception e )
			{
				// A failed delete is logged with the context, folder path and name, and the loop
				// moves on to the next campaign.
				logError( _helper.getResource( "Utilities.DeleteBCs.deleteCampaignException.fmt.txt", new Object[]
				{
						bcName, campcido.getFolderFullPathName(), campcido.getName()
				} ) );
				logException( e );
			}
		}

		// The number passed here is the list size, so it includes campaigns whose deletion failed.
		logMessage( _helper.getResource( "Utilities.DeleteBCs.deleteCampaignOK.fmt.txt", new Integer[]
		{
			new Integer( camps.size() )
		} ) );

	}

	/**
	 * Delete all diagrams
	 * 
	 * @param bcName
	 *            the name of the business context (for info only)
	 * @throws RemoteException
	 */
	private void deleteDiagrams( MAUser user, String bcName ) throws ApplicationException, RemoteException
	{

		logMessage( _helper.getResource( "Utilities.DeleteBCs.startDiagramDelete.txt" ) );

		SID sid = user.getSessionId();

		FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl( user );

		// get as a flat list to avoid grouping by parent.
		List flows = flowMgr.getFlowsConciseInfo( sid, new FolderDO( "" ), "" );

		// Make sure we always have a valid list
		if ( null == flows )
			flows = new ArrayList();

		logMessage( _helper.getResource( "Utilities.DeleteBCs.totalDelete.fmt.txt", new Integer[]
		{
			new Integer( flows.size() )
		} ) );
		Iterator i = flows.iterator();
		int count = 0;
		while ( i.hasNext() )
		{
			FlowConciseInfoDO flowcido = (FlowConciseInfoDO) i.next();
			String id = flowcido.getId();
			try
			{
				++count;
				logMessage( _helper.getResource( "Utilities.itemSpecifier.fmt.txt", new Object[]
				{
						new Integer( count ), flowcido.getName()
				} ) );
				// This follows the same per-item handling as deleteCampaigns: a failure is logged
				// below and the loop continues with the next diagram.
				flowMgr.deleteFlow( sid, id, flowcido.getFolderDO(), false );
			}
			catch ( Exception e )
			{
				logError( _helper.getResource( "Utilities.DeleteBCs.deleteDiagramException.fmt.txt", new Object[]
				{
						bcName, flowcido.getFolderDO().getFullPathName(), flowcido.getName()
				} ) );
				logException( e );
			}
		}

		logMessage( _helper.getResource( "Utilities.DeleteBCs.deleteDiagramOK.fmt.txt", new Integer[]
		{
			new Integer( flows.size() )
		} ) );
	}

	/**
	 * Option names match case-insensitively. -deleteall is a flag with no value. -bcname takes the
	 * next argument, and a trailing -bcname with no value is ignored. When both are given,
	 * -deleteall decides which path the constructor takes.
	 */
	protected void parseArgs( String args[] )
	{
		super.parseArgs( args );

		for ( int i = 0; i < args.length; ++i )
		{
			String arg = args[i];

			// look for known arguments
			if ( arg.toLowerCase().equals( "-deleteall" ) )
			{
				_deleteAll = true;
			}
			
			if ( arg.toLowerCase().equals( "-bcname" ) && i + 1 < args.length )
			{
				++i;
				_bcName = args[i];
			}

		}
	}
}
