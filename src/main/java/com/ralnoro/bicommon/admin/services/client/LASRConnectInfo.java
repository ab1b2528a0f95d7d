package com.ralnoro.bicommon.admin.services.client;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.Property;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.SASClientConnection;
import com.ralnoro.metadata.remote.SASLibrary;
import java.rmi.RemoteException;

/**
 * Where a table of a LASR library is served: the host and port of its library's connection and
 * the library's server tag, read from the table's metadata.
 */
public class LASRConnectInfo {
	private String host;
	private int port;
	private String serverTag;
	private PhysicalTable table;

	public LASRConnectInfo() {
	}

	/** The table's library is the first package that uses the table's schema. */
	public LASRConnectInfo(PhysicalTable table) throws MdException, RemoteException {
		this.table = table;
		RelationalSchema tablePackage = table.getTablePackage();
		if (tablePackage == null) {
			return;
		}
		AssociationList usedByPackages = tablePackage.getUsedByPackages();
		if (usedByPackages == null || usedByPackages.isEmpty()) {
			return;
		}
		SASLibrary library = (SASLibrary) usedByPackages.get(0);
		for (Object o : library.getProperties()) {
			Property property = (Property) o;
			if (property.getPropertyName().equals("TAG")) {
				serverTag = property.getDefaultValue();
			}
		}
		SASClientConnection connection = library.getLibraryConnection();
		if (connection == null) {
			return;
		}
		port = (connection.getPort() == null) ? 0 : Integer.parseInt(connection.getPort().trim());
		for (Object o : connection.getProperties()) {
			Property property = (Property) o;
			if (property.getPropertyName().equals("HOST") || property.getPropertyName().equals("SERVER")) {
				host = property.getDefaultValue().replace("'", "");
			}
		}
	}

	/** Whether the table, host, port and server tag are all known. */
	public boolean validate() {
		return table != null && host != null && port > 0 && serverTag != null;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getServerTag() {
		return serverTag;
	}

	public PhysicalTable getTable() {
		return table;
	}
}
