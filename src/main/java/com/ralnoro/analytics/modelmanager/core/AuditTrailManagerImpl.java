package com.ralnoro.analytics.modelmanager.core;

import com.ralnoro.apps.session.server.Logger;
import com.ralnoro.net.ssl.SSLRMISocketFactories;
import com.ralnoro.services.logging.LoggerInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.GregorianCalendar;

/**
 * 
 *  This class extends UnicastRemoteObject and implements the AuditTrailManager interface.
 *  Audit entries are written as XML to a file in a configurable directory.
 */

public class AuditTrailManagerImpl extends UnicastRemoteObject implements
        AuditTrailManager {
    private static final long serialVersionUID = 1L;
    private static LoggerInterface _log = Logger
    		.getLogger(AuditTrailManagerImpl.class.getName());

    private static AuditTrailManagerImpl instance;

    private FileOutputStream auditTrailFile = null;

    /**
     * Returns the singleton instance of the AuditTrailManagerImpl, creating it if necessary.
     * 
     * @return The AuditTrailManagerImpl instance.
     */
    public static AuditTrailManagerImpl getInstance() {
    	// The class lock makes the null check and the creation one step, so concurrent first
    	// callers all receive the same instance.
    	synchronized (AuditTrailManagerImpl.class) {
    		if (instance == null) {
    			try {
    				instance = new AuditTrailManagerImpl();
    			} catch (RemoteException e) {
    				// Wrapping the checked RemoteException lets getInstance declare no exceptions;
    				// an export failure reaches the caller as an unchecked exception.
    				throw new RuntimeException(e);
    			}
    		}

    		return instance;
    	}
    }

    /**
     * Object initializer, creates an audit trail file in the given directory,
     * creating the directory if necessary.
     * 
     * @param path the directory in which the audit trail file is created
     * @throws RemoteException
     * @throws IOException
     */
    public void initialize (String path) throws RemoteException, IOException {

        // An empty path must be rejected here because the substring below would otherwise be
        // called with index -1.
        if ( path == null || "".equals(path) ) {
            throw new IllegalArgumentException();
        }

        String lastChar = path.substring(path.length()-1);
        // Either slash counts as a terminator, so "logs/" and "logs\" are used as given, while
        // "logs" becomes "logs" plus File.separator.
        boolean addFileSeparator = !"/".equals(lastChar) && !"\\".equals(lastChar);
        String directoryName = path + (addFileSeparator ? File.separator : "");
        
        //create the folders, if necessary
        try {
            // The boolean result is ignored; if the directory cannot be created, the
            // FileOutputStream constructor below fails with an IOException.
            new File(directoryName).mkdirs();
        } catch (SecurityException se) {
            _log.error("The following security error occurred when creating the directory " + directoryName + ".\n" + se.getLocalizedMessage());
            // The error is logged and then rethrown unchanged, so callers still see the
            // SecurityException.
            throw se;
        }

        // The millisecond suffix gives each initialize call its own file name, "auditTrail_"
        // followed by the digits.
        String fileName = directoryName + "auditTrail_" +
        System.currentTimeMillis();

        // Each call replaces the stream that addEntry writes to and closes the previous one.
        FileOutputStream newFile = new FileOutputStream(new File(fileName));
        synchronized (this) {
            FileOutputStream previous = auditTrailFile;
            auditTrailFile = newFile;
            if (previous != null) {
                previous.close();
            }
        }

        //add xml header row
        String header = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";

        auditTrailFile.write(header.getBytes());

    }

    /**
     * Stores an Event to the audit trail. Nothing is written if the message is empty.
     *
     *
     * @param operation the audited operation
     * @param userName the user performing the operation
     * @param description the entity affected by the operation
     * @param message the audit text
     */
    public synchronized void addEntry ( String operation, String userName,
            String description, String message ) throws RemoteException, IOException {
        if ( message == null || "".equals(message)) {
            return;
        }

        GregorianCalendar calendar = new GregorianCalendar();

        StringBuffer sb = new StringBuffer();
        // Every caller-supplied value goes through escapeXml. The date comes from Date.toString in
        // the JVM default time zone.
        sb.append("<AuditHeader operation=\"" + escapeXml(operation) + "\"" +
            " date=\"" + calendar.getTime().toString() + "\"" +
            " user=\""+ escapeXml(userName) + "\"" +
            " entity=\"" + escapeXml(description) + "\">\n");
        sb.append("\t<AuditText text=\"" + escapeXml(message) + "\"/>\n");
        sb.append("</AuditHeader>\n");

        // This is encoded as UTF-8 to match the encoding declared in the header.
        byte[] eventData = sb.toString().getBytes("UTF-8");

        // The method is synchronized, so entries from concurrent RMI calls are written whole, one
        // after another.
        auditTrailFile.write( eventData );
    }

    /**
     * Escapes a value for use inside an XML attribute; null becomes "null".
     */
    private static String escapeXml(String value) {
        // String.valueOf turns null into "null" instead of throwing.
        String text = String.valueOf(value);
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            // Escaping '&' as well means input "&lt;" becomes "&amp;lt;" and reads back as the
            // original text.
            case '&':
                escaped.append("&amp;");
                break;
            case '<':
                escaped.append("&lt;");
                break;
            case '>':
                escaped.append("&gt;");
                break;
            case '"':
                escaped.append("&quot;");
                break;
            case '\'':
                escaped.append("&apos;");
                break;
            default:
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Non-public constructor deterring instantiation and forcing the user to
     * utilize the getInstance method.
     *
     * @throws RemoteException
     */
    private AuditTrailManagerImpl() throws RemoteException {
        // Port 0 lets RMI choose an anonymous port. Constructing the object exports it with the
        // socket factories obtained for AuditTrailManager.
        super( 0,
                SSLRMISocketFactories.getInstance()
                        .getRMIClientSocketFactoryForClass(AuditTrailManager.class),
                SSLRMISocketFactories.getInstance()
                        .getRMIServerSocketFactoryForClass(AuditTrailManager.class));
    }

    /**
     * this method is invoked by the rmi deserialization mechanism, and is
     * intended to resolve an instance of the class based on its serialized
     * state.
     * 
     * @return the singleton instance of the class
     */
    private Object readResolve() throws ObjectStreamException {
        // Deserializing yields the process-wide singleton rather than a second exported copy.
        return getInstance();
    }

}
