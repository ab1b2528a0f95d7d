package com.ralnoro.analytics.modelmanager.metadata.folder;

import com.ralnoro.analytics.modelmanager.metadata.MMFolder;

import java.rmi.RemoteException;

/**
 * An object that represents a Retrain Report Folder, associated with an 
 *  Analytical Model.
 */
public class ModelRetrainReport extends MMFolder 
									implements ModelRetrainReportInterface {
	/** serial version unique identifier */
	private static final long serialVersionUID = 2L;

	// Constructors
	/** Default constructor */
	public ModelRetrainReport() 					throws RemoteException { super(); }
	/** @param objClass */
	public ModelRetrainReport(Class objClass) 	throws RemoteException { super(objClass); }
	/** @param metaObject
	 *  @param objClass */
	public ModelRetrainReport(Object metaObject, Class objClass) 
										throws RemoteException 
										{ super(metaObject, objClass); }
	/** @param metaObject */
	public ModelRetrainReport(Object metaObject) 	throws RemoteException 
											{ super(metaObject); };


	/** Retrieve the TYPE of the folder.
	 * @return String - The associated folder type, MODELRETRAIN_REPORT_TYPE */
	public String getType()						throws RemoteException 
							{ return ModelRetrainReport.MODELRETRAIN_REPORT_TYPE; }
}   // end class ModelRetrainReport
