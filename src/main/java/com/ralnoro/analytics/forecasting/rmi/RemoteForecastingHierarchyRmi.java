package com.ralnoro.analytics.forecasting.rmi;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilter;
import com.ralnoro.analytics.forecasting.rmi.overrides.RemoteOverrideProcessorRmi;
import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;
import java.util.Date;

/**
 * Unlike the unit interface, the description, location, date and tree root accessors here take no
 * RemoteSession argument.
 */
public interface RemoteForecastingHierarchyRmi  extends RemoteEventBroadcaster  {
	  /**
     *
     * Returns the description of this Forecasting.
     *
     * @return String description.
     *
     * @exception RemoteException
     */
    public String getDescription()
	throws RemoteException;
    
    
    public void setDescription(String description)
	throws RemoteException;
    
    
    /**
     *
     * Returns the path of this Forecasting.
     *
     * @return String path.
     *
     * @exception RemoteException
     */
    public String getLocation()
	throws RemoteException;
    
    public void setLocation(String s)
	throws RemoteException;
    
    
    /**
     *
     * Returns the timestamp for this Forecasting.
     *
     * @return Date date and time of last modification.
     *
     * @exception RemoteException
     */
    public Date getModificationDate()
	throws RemoteException;
    
    
    /**
     * Date is passed by value. Modifying the Date returned by getModificationDate changes only the
     * caller's copy until it is passed back here.
     */
    public void setModificationDate(Date d)
	throws RemoteException;
    /**
     *
     * Returns this Forecasting's tree root.
     *
     * @return ForecastableUnit root.
     *
     * @exception RemoteException
     */
    public ForecastableUnit getTreeRoot()
	throws RemoteException;
    
    
    /**
     * Setting the root can also fail with ForecastingException besides RemoteException.
     */
    public void setTreeRoot(ForecastableUnit root)
	throws RemoteException, ForecastingException;
    
    /**
     *
     * Returns a remote reference to a ForecastableUnit of this ForecastingHierarchy.
     *
     * @return RemoteForecastableUnitRmi remote reference to the ForecastableUnit.
     *
     * @exception RemoteException
     */
    public RemoteForecastableUnitRmi createRemoteForecastableUnitRmi(RemoteSession remoteSession)
	throws RemoteException;
    
    
    /**
     * Unlike the other factory methods in this interface, this one takes no RemoteSession.
     */
    public RemoteOverrideProcessorRmi createRemoteOverrideProcessorRmi()
	throws RemoteException;
    
    public RemoteHierarchyLevelRmi createRemoteHierarchyLevelRmi(RemoteSession session)
	throws RemoteException;
    
    HierarchyFilter[] getUnitKeyFiltersByModelSelectionListNames(RemoteSession remoteSession, String[] miarr)
	throws RemoteException;
    
    /**
     * 
     * Sets the BY variables for this hierarchy.
     * 
     * @param byvars the BY variables
     *  
     */
    void setByVariables(RemoteSession remoteSession,
			ByVariable[] byvars) throws RemoteException;

}
