// Stand-in for the platform's deployment settings (com.ralnoro.apps.session.server.DeploymentConfiguration):
// load() reads the deployment file (the ap.deployment.config setting, else <ap.home>/conf/server.config) into the
// attributes, when there is one.
package com.ralnoro.apps.session.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class DeploymentConfiguration {
    private final boolean local;
    private final Map attributes = new HashMap();

    public DeploymentConfiguration(boolean local) { this.local = local; }

    /** The deployment file: the ap.deployment.config setting, else server.config in ap.home's conf folder. */
    public static File getDeploymentFile() {
        String path = System.getProperty("ap.deployment.config");
        if (path == null && System.getProperty("ap.home") != null) {
            path = System.getProperty("ap.home") + File.separator + "conf" + File.separator + "server.config";
        }
        return path == null ? null : new File(path);
    }

    public void load() {
        File f = getDeploymentFile();
        if (f == null || !f.isFile()) {
            return;
        }
        Properties p = new Properties();
        try {
            InputStream in = new FileInputStream(f);
            try {
                p.load(in);
            } finally {
                in.close();
            }
        } catch (java.io.IOException e) {
            return;
        }
        attributes.putAll(p);
    }

    public Map getAttributes() { return attributes; }
}
