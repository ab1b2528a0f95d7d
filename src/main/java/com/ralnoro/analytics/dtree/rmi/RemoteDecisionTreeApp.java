/*
 * Declares the single RMI entry point that hands out a DTreeModelFactory for a session ID, source
 * language and source code.
 */
package com.ralnoro.analytics.dtree.rmi;

import com.ralnoro.analytics.dtree.DTreeModelFactory;
import com.ralnoro.analytics.dtree.DecisionTreeAppException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteDecisionTreeApp extends Remote {
	DTreeModelFactory getModelFactory(String sessionId, String sourceLang, String sourceCode) throws DecisionTreeAppException, RemoteException;
}
