package com.ralnoro.bicommon.shared.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.information.metadata.ServerComponentInterface;
import com.ralnoro.services.information.metadata.ServerContextInterface;
import com.ralnoro.services.information.metadata.TCPIPConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads what the application needs to know of the objects on the metadata server.
 */
public class MetadataUtil {

	/**
	 * How to reach the in-memory table at the metadata path: "name" (the table's name), "tag"
	 * (its library's libref), "omrTableId" (its metadata identifier), "host" and "port" (the first
	 * TCP/IP connection of the servers of its library). Empty where the path names no table.
	 */
	public static Map<String, Object> getLasrConnectionInformation(UserContextInterface userContext, String sbipIdentifier) throws RemoteException {
		Map<String, Object> properties = new HashMap<String, Object>();
		try {
			Object object = userContext.getAuthRepository().getObjectByPath(new PathUrl(sbipIdentifier));
			if (object instanceof PhysicalTableInterface) {
				PhysicalTableInterface table = (PhysicalTableInterface) object;
				properties.put("name", table.getTableName());
				properties.put("omrTableId", table.getIdentifier());
				SASLibraryInterface library = table.getLibrary();
				if (library != null) {
					properties.put("tag", library.getLibref());
					for (MetadataInterface serverContext : library.getWorkspaceServers()) {
						if (serverContext instanceof ServerContextInterface && !properties.containsKey("host")) {
							for (Object server : ((ServerContextInterface) serverContext).getServers()) {
								if (server instanceof ServerComponentInterface && !properties.containsKey("host")) {
									for (Object connection : ((ServerComponentInterface) server).getSourceConnections()) {
										if (connection instanceof TCPIPConnectionInterface) {
											properties.put("host", ((TCPIPConnectionInterface) connection).getHost());
											properties.put("port", ((TCPIPConnectionInterface) connection).getPort());
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
		return properties;
	}
}
