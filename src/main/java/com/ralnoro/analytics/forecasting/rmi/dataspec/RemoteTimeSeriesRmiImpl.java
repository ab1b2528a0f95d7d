/*
 * Serves time-series session calls as an RMI remote object. The no-argument constructor takes its
 * port and socket factories from the Main export strategy, and the other two constructors take
 * them from the caller. The listener and setter methods do nothing. The getters return null, and
 * getODSXML returns a fixed string whatever session or statement it is given.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec;

import com.ralnoro.analytics.forecasting.dataspec.TimeSeriesException;
import com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesAnalysis;
import com.ralnoro.analytics.forecasting.diagnostics.TimeSeriesDiagnostics;
import com.ralnoro.analytics.forecasting.rmi.PValue;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.Main;

import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

public class RemoteTimeSeriesRmiImpl extends UnicastRemoteObject implements RemoteTimeSeriesRmi {

    /**
     * The port and both socket factories come from the export strategy keyed on Main.class, with 0
     * passed as the first port argument, and each value comes from a separate getRMIExportStrategy
     * call.
     */
    public RemoteTimeSeriesRmiImpl() throws RemoteException {
        super (Main.getRMIExportStrategy().getPortForClass (0, Main.class),
            Main.getRMIExportStrategy().getRMIClientSocketFactoryForClass (Main.class),
            Main.getRMIExportStrategy().getRMIServerSocketFactoryForClass (Main.class));
    }

	/**
	 * Export happens inside the UnicastRemoteObject constructor, so on return the object already
	 * accepts calls on this port; a RemoteException means the export failed.
	 */
	public RemoteTimeSeriesRmiImpl(int port) throws RemoteException {
		super(port);
	}

	/**
	 * Same as above, but the export uses the caller's socket factories for this object's
	 * connections.
	 */
	public RemoteTimeSeriesRmiImpl (int port,
	        RMIClientSocketFactory csf,
	        RMIServerSocketFactory ssf) throws RemoteException {
	    super (port, csf, ssf);
	}
	
	public void deleteRemoteListener(RemoteSession remoteSession) throws RemoteException {
	}

	public void addRemoteListener(RemoteSession remoteSession) throws RemoteException {
	}

	public TimeSeriesAnalysis getAnalysis(RemoteSession remoteSession) throws RemoteException {
		return null;
	}

	public TimeSeriesDiagnostics getDiagnostics(RemoteSession remoteSession) throws RemoteException {
		return null;
	}

	public String getODSXML(RemoteSession remoteSession, String procStatement) throws TimeSeriesException,
			RemoteException {
		return "here is my xml";
	}

	public PValue getSignificanceLevel(RemoteSession remoteSession) throws RemoteException {
		return null;
	}

	public void setAnalysis(RemoteSession remoteSession, TimeSeriesAnalysis timeSeriesAnalysis) throws RemoteException {
	}

	public void setDiagnostics(RemoteSession remoteSession, TimeSeriesDiagnostics timeSeriesDiagnostics)
			throws RemoteException {
	}

	public void setSignificanceLevel(RemoteSession remoteSession, PValue level) throws RemoteException {
	}

}
