/*
 * Builds a DTreeModelFactory for a caller. It finds the session by id through the injected lookup,
 * resolves the workspace server by serverId, connects under a fixed resource id and submits
 * serverLang on that connection. It then wraps the connected session in an
 * ArborIomDTreeModelFactory. setSessionLookup must run before getModelFactory, or _sessionLookup
 * is still null when findSession is called.
 */
package com.ralnoro.analytics.dtree.server;

import com.ralnoro.analytics.dtree.DTreeModelFactory;
import com.ralnoro.analytics.dtree.DecisionTreeCreateException;
import com.ralnoro.analytics.dtree.services.DecisionTreeAppService;
import com.ralnoro.analytics.eminer.server.spring.Session;
import com.ralnoro.analytics.eminer.server.spring.SessionLookup;
import com.ralnoro.analytics.eminer.session.ServicesUtil;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.iom.SASIOMDefs.GenericError;

public class DecisionTreeAppServiceImpl implements DecisionTreeAppService {

    private SessionLookup _sessionLookup;    
    
    public DecisionTreeAppServiceImpl() {
    }

    private static final String AUTHRESOURCEID = "DecisionTree:1.0";  

    public DTreeModelFactory getModelFactory(String edSessionId, String serverId, String serverLang) 
            throws DecisionTreeCreateException, PlatformException {

        Session es = _sessionLookup.findSession(edSessionId);

        WorkspaceServer server = ServicesUtil.getWorkspaceServer(es, serverId);
        WorkspaceSession wsvrsess = server.connect(es, AUTHRESOURCEID);

        // This runs before the factory exists, so if it fails no factory is built.
        wsvrsess.submit(serverLang);

        try {
            DTreeModelFactory fact = new ArborIomDTreeModelFactory(wsvrsess);

            return fact;
        } catch (GenericError e) {
            // Only a GenericError from the factory constructor is converted, and only its message
            // is kept. Exceptions from the lookup, connect and submit steps propagate unchanged.
            throw new DecisionTreeCreateException(e.getMessage());
        }
    }

    public void setSessionLookup(SessionLookup _sessionLookup) {
        this._sessionLookup = _sessionLookup;
    }


}
