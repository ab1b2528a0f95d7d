/*
 * Loads version and build properties from the Version.info resource beside this class when the
 * class is initialised, and exposes them as public static final strings. Each value is null when
 * the resource, the key or the read is missing.
 */
package com.ralnoro.apps.session;

import java.io.InputStream;
import java.util.Properties;

public final class ApplicationInfo {

    /**
     * These private statics hold values while loading, because each final below must be assigned
     * exactly once whether or not the try block finishes.
     */
    private static String _IMPLEMENTATION_VERSION;
    private static String _VERSION;
    private static String _NAME;
    private static String _BUILD_DATE;
    private static String _BUILD_NUMBER;
    private static String _VERSION_MAJOR;
    private static String _VERSION_MINOR;
    private static final String INFO_FILE = "Version.info";
    
    public static final String VERSION;
    public static final String IMPLEMENTATION_VERSION;
    public static final String VERSION_MAJOR;
    public static final String VERSION_MINOR;
    public static final String BUILD_DATE;
    public static final String BUILD_NUMBER;
    public static final String NAME;

    static Class applicationInfoClass;

    static {
	
	try {
	    InputStream in = (applicationInfoClass == null ? (applicationInfoClass = classForName("com.ralnoro.apps.session.ApplicationInfo")) : applicationInfoClass).getResourceAsStream(INFO_FILE);
	    // A missing resource skips loading entirely, and any exception is printed rather than
	    // thrown, so class initialisation never fails on a read error.
	    if (in != null) {
	        Properties props = new Properties();
	        try {
	            props.load(in);
	        } finally {
	            in.close();
	        }
            // A key absent from the file gives null for that value only.
            _VERSION = props.getProperty("version");
            _IMPLEMENTATION_VERSION = props.getProperty("implementation.version");
            _VERSION_MAJOR = props.getProperty("version.major");
            _VERSION_MINOR = props.getProperty("version.minor");
            _BUILD_DATE = props.getProperty("build.date");
            _BUILD_NUMBER  = props.getProperty("build.number");
            _NAME = props.getProperty("application.name");
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	
	// The finals are assigned after the try, so each is set once even when loading failed.
	VERSION = _VERSION;
	IMPLEMENTATION_VERSION = _IMPLEMENTATION_VERSION;
	VERSION_MAJOR = _VERSION_MAJOR;
	VERSION_MINOR = _VERSION_MINOR;
	BUILD_DATE = _BUILD_DATE;
	BUILD_NUMBER = _BUILD_NUMBER;
	NAME = _NAME;
    }
    
    static Class classForName(String s) {
	try{
	    return Class.forName(s);
	}
	catch (ClassNotFoundException cnfe){
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }
}
