package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.util.SystemCheck;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.oma.OMASASLibrary;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdLibGenInterface;
import com.ralnoro.metadata.remote.MdModelUtil;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ChildServerInterface;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.FilterInterface;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

/**
 * Static lookups in the metadata repository of the session belonging to the given SID.
 */
public class LibraryHelper {
	
	/**
	 * Get the library by passing its name
	 * 
	 * @param sid
	 * @param name
	 * @return
	 * @throws ApplicationException
	 */
	public static SASLibraryInterface getLib(SID sid, String name) throws ApplicationException{
		try{
			SASLibraryInterface lib = null;
			MASessionInterface session = MASessionHelper.getMASession(sid);
			
			OMIRepositoryInterface infoRepo = (OMIRepositoryInterface)session.getRepository(session.getOMRRepositoryName());
			Filter filter = new Filter();
			filter.setType("SASLibrary");
			filter.setName(name);
			// Matches by type and name; with several matches only the first is returned, with none
			// the result is null.
			List libList = infoRepo.search(filter);
			
			Iterator iter = libList.iterator();
			if (iter.hasNext())
				lib = (SASLibraryInterface) iter.next();
			return lib;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		}
	}
	
	public static SASLibraryInterface getLibByRef(SID sid, String libRef) throws ApplicationException{
		try{
			SASLibraryInterface lib = null;
			MASessionInterface session = MASessionHelper.getMASession(sid);
			
			OMIRepositoryInterface infoRepo = (OMIRepositoryInterface)session.getRepository(session.getOMRRepositoryName());
			Filter filter = new Filter();
			filter.setType("SASLibrary");
			// Matches on the libref attribute; first hit wins, no hit gives null.
			FilterComponent fc = new FilterComponent("libref",0,libRef);
			filter.setFilterComponent(fc);
			List libList = infoRepo.search(filter);
			
			Iterator iter = libList.iterator();
			if (iter.hasNext())
				lib = (SASLibraryInterface) iter.next();
			return lib;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		}
	}
	/**
	 * From a SAS library name, the personal, public name is passed, converted into a SAS compliant 
	 * library reference and returned.
	 * 
	 * @param sid
	 * @param libraryName
	 * @return SAS compliant library reference
	 * @throws ApplicationException
	 */
	public static String getLibRefFromLibraryName(SID sid, String libraryName) throws ApplicationException{
		// When no library has this name, the name itself is returned unchanged as the libref.
		String rval = libraryName;
		try {
			SASLibraryInterface lib = LibraryHelper.getLib(sid, libraryName);
			if (lib != null){
				rval = lib.getLibref();
			}
			return rval;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		}
	}
	/**
	 * Get the metadata library object's engine name from the library name
	 * 
	 * @param libraryName - the name of the library as defined in metadata
	 * @return the engine assigned to the library
	 * @throws ApplicationException
	 */
	public static String engineFromLibraryName(SID sid, String libraryName) throws ApplicationException{
		// Stays null when no library has this name.
		String rval = null;
		try {
			SASLibraryInterface sasLib = LibraryHelper.getLib(sid, libraryName);
			if (sasLib != null){
				rval = sasLib.getEngine();
			}
			return rval;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		}
	}
	/**
	 * Get the library by passing its metadata Id
	 * 
	 * @param sid
	 * @param metadataId
	 * @return
	 * @throws ApplicationException
	 */
	public static SASLibraryInterface getLibFromMetadataId(SID sid, String metadataId) throws ApplicationException{
		try{
			SASLibraryInterface lib = null;
			MASessionInterface session = MASessionHelper.getMASession(sid);
			ChildServerInterface child = null;

			OMIRepositoryInterface infoRepo = (OMIRepositoryInterface)session.getRepository(session.getOMRRepositoryName());
			try {
				// The Id search runs on a new child of the repository's server rather than on the
				// repository itself; failures here are wrapped with their own messages.
				child = infoRepo.getServer().newChild(true);
			} catch (ServiceException e) {
				throw new ApplicationException("ServiceException in MAPersistenceManager:saveObject", e);
			} catch (RemoteException e) {
				throw new ApplicationException("RemoteException in MAPersistenceManager:saveObject", e);
			}
			FilterInterface filter = new Filter("Id", 0, metadataId);
			List libList = child.search(filter);
			
			// A null or empty result gives null; otherwise the first match is used.
			if (libList != null && !libList.isEmpty())
				lib = (SASLibraryInterface)libList.get(0);
			return lib;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		}
	}
	/**
	 * Generates the SAS connect code that is contained within a SAS library (That uses an explicit PASSTHRU
	 * connection). If you would just like the generic connect statement used by your SAS installation use
	 * generateLibConnectStatement instead of this method.
	 * 
	 * @param sid
	 * @param library
	 * @param connectionName - An optional connection name (alias), for placing the connection in a libref
	 *                         which a user defined query can use as well.
	 * @return
	 * @throws ApplicationException
	 */
	public static String getLibConnectStatement(SID sid, SASLibraryInterface library, String connectionName) throws ApplicationException{
		String connectStmt = null;
		try {
			SessionContextInterface sci = MASessionHelper.getMASession(sid).getSessionContext();
			// The library must wrap a SASLibrary entity, or this cast throws ClassCastException.
			SASLibrary sasLib = (SASLibrary) library.getRepositoryEntity();
			MetadataServerInterface msi = getMetadataServer(sid,sci.getUserContext());
			OMASASLibrary omaLib = new OMASASLibrary(sasLib, sci,msi);
			// The text comes from the connection stored with the library, not from generated
			// options.
			connectStmt = omaLib.getConnectStatementForExplicitPassThru(connectionName);
		} catch (RemoteException re){
			 throw new ApplicationException(re);
		} catch (MetadataException me){
			throw new ApplicationException(me);
		}
		return connectStmt;
	}
	/**
	 * 
	 * SAS provides an API for generation libraries SQL, this method uses that API to generate SQL, using the
	 * library passed in, instead of returning the actual connect statement embedded in the library, this method
	 * uses the libraries attribs like engine, db name, server name, and other attributes in order to create 
	 * a generic connect statement. The disadvantage of this method is that any special attribs for a particular
	 * library will not be included. If you need a way of generating the model libraries SQL, use 
	 * getLibConnectStatement.
	 * Example of the SAS library API embedded here
	 * <PRE> // create an MdLibGenInterface object
	 * MdLibGenInterface mdGenerator = MdModelUtil.getInstance(mdServer, userContext, true, true);
	 * // get the library from the repository
	 * SASLibrary sasLibrary = ... 
	 * // generate libname and connection statements
	 * String libnameStatement = mdGenerator.genLibnameStatement(sasLibrary);
	 * String connectionOptions = mdGenerator.genConnectionOptions(sasLibrary); 
	 * mdGenerator.finalize();</PRE>
	 *  
	 *  
	 * @param sid
	 * @param library - The library we will derive the SQL from 
	 * @param connectionName - An optional connection name (alias), for placing the connection in a libref
	 * 						   which a user defined query can use as well.
	 * @return 
	 * @throws ApplicationException
	 */
	public static String generateLibConnectStatement(SID sid, SASLibraryInterface library, String connectionName) throws ApplicationException{
		String connectStmt = null;
		MdLibGenInterface generator = null;
		try {
			SessionContextInterface sci = MASessionHelper.getMASession(sid).getSessionContext();
			SASLibrary sasLib = (SASLibrary) library.getRepositoryEntity();
			// The generator is built from the user context alone, with no server name.
			generator = MdModelUtil.getInstance(sci.getUserContext(), (String) null, true, true);
			String dbmsOptions = generator.genConnectionOptions(sasLib);
			String dbms = sasLib.getEngine();
			// Builds: connect to <LIBRARY.ENGINE> [as <NAME>] ( <connection options> );
			StringBuilder sb = new StringBuilder();
			// Example: engine ORACLE, name "db1", options "path=x" give "  connect to ORACLE as
			// db1  ( path=x  ); ".
			sb.append("  connect to " + dbms);
			// A null, empty or whitespace-only name leaves out the alias clause.
			if (connectionName != null && connectionName.trim().length() > 0){
				sb.append(" as " + connectionName + "  ");
			}
			sb.append("( " + dbmsOptions + " ");
			sb.append(" ); ");
			connectStmt = sb.toString(); 
		} catch (RemoteException re){
			 throw new ApplicationException(re);
		} catch (MdException me){
			throw new ApplicationException(me);
		} finally {
			if (generator != null) {
				try {
					generator.finalize();
				} catch (Throwable t) {
					// the statement is already built or an earlier failure is being reported
				}
			}
		}
		return connectStmt;
	}
	
	private  static MetadataServerInterface getMetadataServer(SID sid, UserContextInterface user) throws ApplicationException, RemoteException
	{  
		try {
			List servers = user.getServers();
			for (Iterator i = servers.iterator(); i.hasNext();)
			{
				ServerInterface server = (ServerInterface) i.next();
				// The first metadata server in the user's list is used; later ones are ignored.
				if (server instanceof MetadataServerInterface)
				{
					MetadataServerInterface mdServer = (MetadataServerInterface) server;
					return mdServer;
				}
			}
			// This throw is caught by the catch below like any other failure.
			throw new ApplicationException("No Metadata Server Found");
		}
		catch (Exception e) {
			// Every failure, "No Metadata Server Found" included, goes to handleExceptionForEJB;
			// if that returns normally, the method returns null.
			SystemCheck.handleExceptionForEJB(sid,"Error retrieving metadata server instance", e);
		}
		return null;
	}
}
