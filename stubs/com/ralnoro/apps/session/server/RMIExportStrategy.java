/*
 * Stand-in for the platform's application server's RMI export strategy (outside code that cannot be had here): the
 * port and socket factories with which the server exports remote objects; this one exports on an anonymous port with
 * the JDK's default socket factories.
 */
package com.ralnoro.apps.session.server;

import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

public class RMIExportStrategy
{
    /** The port for objects of the class; 0 lets RMI pick one. */
    public int getPortForClass(int port, Class c) { return port; }

    /** Null: RMI's default client sockets. */
    public RMIClientSocketFactory getRMIClientSocketFactoryForClass(Class c) { return null; }

    /** Null: RMI's default server sockets. */
    public RMIServerSocketFactory getRMIServerSocketFactoryForClass(Class c) { return null; }
}
