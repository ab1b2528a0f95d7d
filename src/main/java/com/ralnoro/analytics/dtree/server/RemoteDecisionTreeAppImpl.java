/*
 * Exposes the decision-tree service over RMI. The UnicastRemoteObject constructor exports this
 * object, and getModelFactory delegates to the wrapped service, passing contextId as its serverId.
 * It then hands the result to RMI.remotify with the DTreeModelFactory interface.
 */
package com.ralnoro.analytics.dtree.server;

import com.ralnoro.analytics.dtree.DTreeModelFactory;
import com.ralnoro.analytics.dtree.DecisionTreeAppException;
import com.ralnoro.analytics.dtree.rmi.RemoteDecisionTreeApp;
import com.ralnoro.analytics.dtree.services.DecisionTreeAppService;
import com.ralnoro.analytics.eminer.session.util.RMI;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteDecisionTreeAppImpl extends UnicastRemoteObject implements RemoteDecisionTreeApp
{

    private DecisionTreeAppService _service;
    
    public RemoteDecisionTreeAppImpl(DecisionTreeAppService service) throws RemoteException {
        super();
        _service = service;
    }


    public DTreeModelFactory getModelFactory(String edSessionId, String contextId, String serverLang)
            throws DecisionTreeAppException, RemoteException {
        try {
            DTreeModelFactory info = _service.getModelFactory(edSessionId, contextId, serverLang);
            return (DTreeModelFactory) RMI.remotify(info, DTreeModelFactory.class, null);
        } 
        catch (Throwable t) {
            // Catching Throwable wraps every failure in DecisionTreeAppException, including Errors
            // and any failure from remotify.
            throw new DecisionTreeAppException(t);
        }
    }

}
