// Stand-in for the platform's deployment settings (com.ralnoro.apps.session.server.DeploymentConfiguration):
// load() reads no deployment store, so the attributes stay empty.
package com.ralnoro.apps.session.server;

import java.util.HashMap;
import java.util.Map;

public class DeploymentConfiguration {
    private final boolean local;
    private final Map attributes = new HashMap();

    public DeploymentConfiguration(boolean local) { this.local = local; }

    public void load() { }

    public Map getAttributes() { return attributes; }
}
