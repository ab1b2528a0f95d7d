package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * An object that represents a Performance Monitor Folder, associated with an 
 *  Analytical Model.
 */
public class PerformanceMonitor extends MMFolder 
								implements PerformanceMonitorInterface {

	/** serial version unique identifier */
	private static final long serialVersionUID = 310L;

	// Constructors
	/** Default constructor */
	public PerformanceMonitor() 				throws RemoteException { super(); }
	/** @param metaObject */
	public PerformanceMonitor(Object metaObject)
											throws RemoteException 
											{ super(metaObject); };
	/** @param objClass */
	protected PerformanceMonitor(Class objClass)throws RemoteException 	
									{ super(objClass); }
	/** @param metaObject
	 *  @param objClass */
	protected PerformanceMonitor(Object metaObject, Class objClass)
											throws RemoteException
											{ super(metaObject, objClass); }
	/** Retrieve the TYPE of the folder.
	 * @return String - The associated folder type, PERFORMANCEMONITOR_TYPE */
	public String getType() throws RemoteException 
									{ return PerformanceMonitor.PERFORMANCEMONITOR_TYPE; }
}   // end class PerformanceMonitor
