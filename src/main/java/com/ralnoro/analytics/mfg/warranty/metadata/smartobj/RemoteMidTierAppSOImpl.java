package com.ralnoro.analytics.mfg.warranty.metadata.smartobj;

import com.ralnoro.analytics.mfg.warranty.metadata.BaseSoftwareComponentSmartObjectImpl;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.impl.SoftwareComponentImpl;
import com.ralnoro.metadata.remote.impl.SoftwareComponentImpl_Stub;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Mid-tier application smart object.
 */
public class RemoteMidTierAppSOImpl extends BaseSoftwareComponentSmartObjectImpl implements MidTierAppSOInterface
{
	private static final long serialVersionUID = 16448L;

	/**
	 * Constructor.
	 */
	public RemoteMidTierAppSOImpl() throws RemoteException
	{
		// Every constructor hands this class to the superclass; keep that argument the same in any
		// constructor added later.
		super(RemoteMidTierAppSOImpl.class);
	}

	/**
	 * Retrieve the business object instance from the softwareComponent
	 */
	public RemoteMidTierAppSOImpl(SoftwareComponent o) throws RemoteException
	{
		// Separate overloads for the interface, impl and stub types all delegate to the same
		// superclass form.
		super(o, RemoteMidTierAppSOImpl.class);
	}

	/**
	 * Retrieve the business object instance from the softwareComponentImpl
	 */
	public RemoteMidTierAppSOImpl(SoftwareComponentImpl o) throws RemoteException
	{
		super(o, RemoteMidTierAppSOImpl.class);
	}

	/**
	 * Retrieve the business object instance from the softwareComponentImpl_Stub
	 */
	public RemoteMidTierAppSOImpl(SoftwareComponentImpl_Stub o) throws RemoteException
	{
		super(o, RemoteMidTierAppSOImpl.class);
	}

	/**
	 * Creates a new smart object with the given name in the repository.
	 */
	public RemoteMidTierAppSOImpl(RepositoryInterface repos, String name) throws RemoteException
	{
		// The final superclass argument is always null in this class.
		super(RemoteMidTierAppSOImpl.class, repos, name, null);
	}

	/** 
	 * Return the smart object type name.
	 */
	@Override
	protected String getSmartObjectTypeName()
	{
   	   // This is the type name of this smart object itself, not one of the document types queried
   	   // below.
   	   return "app.WarrantyAnalysis";
	}

	public List retrieveAllProjects() throws RemoteException, ServiceException
	{
		// The explicit super call reaches the inherited lookup even if a subclass overrides it.
		// The list is returned exactly as that lookup gives it.
		List projects = super.retrieveAllDocumentSmartObjectsByType("WarrantyProject");
		return projects;
	}
	
	public List retrieveAllDataSelections() throws RemoteException, ServiceException
	{
		// Same lookup as for projects, with only the document type string changed.
		List dataSelections = super.retrieveAllDocumentSmartObjectsByType("WarrantyDataSelectionDefinition");
		return dataSelections;
	}

	public List retrieveAllAnalyticReports() throws RemoteException, ServiceException
	{
		List analyticReports = super.retrieveAllDocumentSmartObjectsByType("WarrantyAnalyticReportDefinition");
		return analyticReports;
	}
	
}
