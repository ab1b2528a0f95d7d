/*
 * Wraps a metadata server connection to look up what the forecasting midtier needs: OLAP schemas,
 * workspace logical servers with their hosts and domains, forecasting environments, objects by
 * FQID, and libraries tied to a host. Several lookups query the shared server field through
 * MetadataUtility.findObjects and then filter or convert the returned list. Where methods catch
 * ServiceException, RemoteException or UnknownHostException, they rethrow it wrapped in
 * IllegalStateException, so callers see unchecked failures.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.metadata;

import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ServerDescription;
import com.ralnoro.analytics.forecasting.metadata.ForecastingEnvironmentInterface;
import com.ralnoro.analytics.timeseries.commons.jps.MetadataUtility;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MetadataManager {
	
	public final ServerInterface server;

	/**
	 * The date setting is applied to the passed server before any lookup runs through this
	 * manager.
	 */
	public MetadataManager(ServerInterface svr) {
		server = svr;
		
		// Turn off return of formatted dates
		MetadataUtility.setUseFormattedDates(svr, false);
	}
	
	public String[] getOLAPSchemas() {
		List list = MetadataUtility.findObjects(server, null, "OLAPSchema", true);
		return MetadataUtility.getNames(list);
	}
	
	public String[] getHostNames() {
		return MetadataUtility.getNames(MetadataUtility.findObjects(server, null, "LogicalServer.Workspace", true));
	}
	
	/**
	 * Gathers the domains of every physical server behind the named workspace server into a set,
	 * so a domain shared by two servers appears once and the array order is not defined. Returns
	 * null rather than an empty array when getWorkspaceServer yields null.
	 */
	public String[] getHostDomains(String serverName) {
		try {
			LogicalServerInterface lserver = getWorkspaceServer(serverName);
			if (lserver == null) {
				return null;
			}
			
			HashSet<String> domains = new HashSet<>();
			for (com.ralnoro.services.information.metadata.ServerInterface pserver : lserver.getServers()) {
				domains.addAll(pserver.getDomains());
			}
			
			return domains.toArray(new String[0]);
		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * The cast assumes any object found for type LogicalServer.Workspace is a
	 * LogicalServerInterface; callers in this class treat a null result as not found.
	 */
	public LogicalServerInterface getWorkspaceServer(String name) {
        return (LogicalServerInterface) MetadataUtility.findObject(server, name, "LogicalServer.Workspace", true);
	}

	/**
	 * Scans all FSEnvironment objects and compares names ignoring case, so "Prod" and "PROD" find
	 * the same environment; only the first match is refreshed and returned. With no match, or a
	 * null name, which makes equalsIgnoreCase false for every entry, the result is null.
	 */
	public ForecastingEnvironmentInterface getEnvironment(String name) {
		try {
			List list = MetadataUtility.findObjects(server, null, "FSEnvironment", true);
			for (Iterator itr = list.iterator(); itr.hasNext();) {
				ForecastingEnvironmentInterface env = (ForecastingEnvironmentInterface) itr.next();
				if (env.getName().equalsIgnoreCase(name)) {
					MetadataUtility.refreshObject(env); // Refresh the found object before returning it
					return env;
				}
			}
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		}
		return null;
	}

	/**
	 * Builds one ServerDescription per physical server, in the order getServers returns them, and
	 * pairs them with the name of the object the logical server serves. An unknown name or an
	 * empty served list raises IllegalStateException.
	 */
	public LogicalWorkspaceServerDescription getLogicalWorkspaceServerDescription(String name) {
		try {
			LogicalServerInterface serverSO = getWorkspaceServer(name);
			if (serverSO == null) {
				throw new IllegalStateException("Server \"" + name + "\" not found");
			}
			List l = serverSO.getServers();
			ServerDescription[] desc = new ServerDescription[l.size()];
			int i = 0;
			for (Object o : l) {
				com.ralnoro.services.information.metadata.ServerInterface svr = (com.ralnoro.services.information.metadata.ServerInterface) o;
				// The port becomes text by concatenation, so 8591 is passed as "8591".
				desc[i++] = new ServerDescription(svr.getMachine(), "" + svr.getTcpPort(), svr.getName());
			}
			l = serverSO.getServed();
			if (l.isEmpty()) {
				throw new IllegalStateException("Server \"" + name + "\" is not associated with a parent server");
			}
			// Only the first served object is used; any further entries are ignored.
			String serverName = ((MetadataInterface) l.get(0)).getName();
			return new LogicalWorkspaceServerDescription(name, serverName, desc);
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		} catch (UnknownHostException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public MetadataInterface getMetadataObject(String fqid) {
		return MetadataUtility.findObjectByFQID(server, fqid);
	}

	/**
	 * Returns the SAS libraries for the host 
	 * Returned libraries are filtered by the host string 
	 * @param hostName the identifier of the host machine (e.g. 'localhost') 
	 * @return list of libraries within the metadata 
	 */

	public List<SASLibraryInterface> getMetadataLibraries(String hostName) {
		try {
			List<? extends MetadataInterface> libs = MetadataUtility.findObjects(server, null, "Library", true);
			List<SASLibraryInterface> keep = new ArrayList<SASLibraryInterface>();
			// The unchecked cast assumes every Library object implements SASLibraryInterface; a
			// library is kept when getMemberByName finds a workspace server named hostName among
			// its servers.
			for (SASLibraryInterface librarySO : (List<SASLibraryInterface>) libs) {
		 		// Add the library to the list if host is associated with the library
		 		//filter service object returned for specified host
		        if (MetadataUtility.getMemberByName(librarySO.getWorkspaceServers(), hostName) != null) {
		            keep.add(librarySO);
		        }
			}
			return keep;
		} catch (RemoteException ex) {
			throw new IllegalStateException(ex);
		} catch (ServiceException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
