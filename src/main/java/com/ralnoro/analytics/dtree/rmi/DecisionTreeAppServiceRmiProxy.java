/*
 * Adapts a RemoteDecisionTreeApp stub to the DecisionTreeAppService interface by forwarding
 * getModelFactory and rethrowing any RemoteException as a NetworkException that wraps it.
 */
package com.ralnoro.analytics.dtree.rmi;

import com.ralnoro.analytics.dtree.DTreeModelFactory;
import com.ralnoro.analytics.dtree.DecisionTreeAppException;
import com.ralnoro.analytics.dtree.services.DecisionTreeAppService;
import com.ralnoro.apps.session.NetworkException;
import com.ralnoro.apps.session.PlatformException;

import java.io.Serializable;
import java.rmi.RemoteException;

public class DecisionTreeAppServiceRmiProxy implements DecisionTreeAppService,Serializable {
	private RemoteDecisionTreeApp _service;
	
	public DecisionTreeAppServiceRmiProxy(RemoteDecisionTreeApp service) {
		_service = service;
	}

	@Override
	public DTreeModelFactory getModelFactory(String sessionId, String sourceLang, String sourceCode) throws DecisionTreeAppException, PlatformException {
		try {
			return _service.getModelFactory(sessionId, sourceLang, sourceCode);
		} catch (RemoteException e) {
			throw new NetworkException(e);
		}
	}
}
