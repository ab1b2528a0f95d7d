// Stand-in for the platform's management console general properties tab
// (com.ralnoro.workspace.mgmt.visuals.GeneralPropertyView): the name and description of a server.
package com.ralnoro.workspace.mgmt.visuals;

import com.ralnoro.workspace.WAPropertyTab;
import com.ralnoro.workspace.visuals.WAGeneralPanel;

import java.awt.BorderLayout;
import java.rmi.RemoteException;

public class GeneralPropertyView extends WAPropertyTab {
    public GeneralPropertyView(Server server, int behavior) throws RemoteException {
        setLayout(new BorderLayout());
        setName("General");
        String name = server.getMetadataObject() == null ? null : server.getMetadataObject().getName();
        add(new WAGeneralPanel(name, null), BorderLayout.NORTH);
    }
}
