package com.ralnoro.analytics.eminer.session.util;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

/**
 * Makes server-side objects reachable by the clients over RMI.
 */
public final class RMI {

	private RMI() {
	}

	/**
	 * Exports the object (when it is a remote object) and gives its stub, to hand to a client in
	 * its place; an object that is not remote is handed as it is (serialized).
	 *
	 * @param object the object
	 * @param type the type the client sees
	 * @param socketFactory the client and server socket factory to export with, or null for the
	 *            default sockets
	 */
	public static Object remotify(Object object, Class type, Object socketFactory) throws RemoteException {
		if (!(object instanceof Remote)) {
			return object;
		}
		Remote stub;
		if (socketFactory instanceof RMIClientSocketFactory && socketFactory instanceof RMIServerSocketFactory) {
			stub = UnicastRemoteObject.exportObject((Remote) object, 0, (RMIClientSocketFactory) socketFactory,
					(RMIServerSocketFactory) socketFactory);
		} else {
			stub = UnicastRemoteObject.exportObject((Remote) object, 0);
		}
		if (type != null && !type.isInstance(stub)) {
			throw new RemoteException("the stub of " + object.getClass().getName() + " is no " + type.getName());
		}
		return stub;
	}
}
