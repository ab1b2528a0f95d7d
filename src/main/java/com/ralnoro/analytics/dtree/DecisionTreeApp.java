package com.ralnoro.analytics.dtree;

import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;

/*****************************************************************************
 * The decision tree application as the platform's session hands it out by
 * name: it gives the model factory of a tree on a workspace server, after
 * running the given SAS code there.
 *****************************************************************************/
public interface DecisionTreeApp {

    public DTreeModelFactory getModelFactory(WorkspaceServer server, String sasCode)
        throws ApplicationException, PlatformException;
}
