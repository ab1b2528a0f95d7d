package com.ralnoro.analytics.mfg.warranty.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

/**
 * This interface provides a common set of functionality for all other
 * types of smart objects.
 */
public interface BaseDocumentSmartObjectStubInterface extends MetadataInterface
{
	/** Constants ************************/
	public final static String WARRANTY_PUBLIC_TYPE_USAGE_VERSION = "1000000";
	
	/**
	 * These names are stored as a document's text role and public type.
	 * getImplementationClassForType matches them without regard to case, so changing a value here
	 * breaks the lookup for documents already stored under the old value.
	 */
	public final static String WARRANTYTYPE_PROJECT = "WarrantyProject";
	public final static String WARRANTYTYPE_DATA_SELECTION = "WarrantyDataSelectionDefinition";
	public final static String WARRANTYTYPE_ANALYTIC_REPORT = "WarrantyAnalyticReportDefinition";
	
	/** Property names ************************/
	public final static String WARRANTYPROPNAME_SHARED = "WarrantySharedFlag";

	/** Sets the database key associated with this smart object.
	 * @throws RemoteException;
	 * @throws ServiceException;
	 */
	public void setDatabaseKey(String dbKey) throws RemoteException, ServiceException;
	
	/** Retrieves the database key associated with this smart object.
	 * @throws RemoteException;
	 * @throws ServiceException;
	 */
	public String getDatabaseKey() throws RemoteException, ServiceException;
	
	/** Set a shared flag on or off for this smart object.
	 * When this flag is set, then a property is created with this document object of the name
	 * "WarrantySharedFlag".
	 * @return True if the flag was changed.
	 * @throws RemoteException;
	 * @throws ServiceException;
	*/
	public boolean setIsShared(boolean isShared) throws RemoteException, ServiceException;
	
	/** Retrieves the shared flag for this smart object.
	 * @return True/false indicating if shared object.
	 * @throws RemoteException;
	 * @throws ServiceException;
	 */
	public boolean getIsShared() throws RemoteException, ServiceException;
}
