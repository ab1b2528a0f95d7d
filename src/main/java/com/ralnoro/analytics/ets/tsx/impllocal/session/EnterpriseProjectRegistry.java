/*
 * Implements project registry operations by forwarding each one to a content service that is
 * loaded from the session bridge once, at construction. Every call also sends the bridge's domain
 * session key, which is read fresh on each call, and the name of the current environment.
 * Replacing the environment through setEnvironmentRegistration redirects all later calls to the
 * new environment without rebuilding the service.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProjectRegistration;
import com.ralnoro.analytics.ets.tsx.remote.client.ContentServiceInterface;

/**
 * Project registry interface implementation for enterprise environments.  This
 * implementation does not do anything in terms of input/output data set
 * creation; all registry operations are delegated to the content service.
 */
public class EnterpriseProjectRegistry implements ProjectRegistryInterface {
    private final SessionBridgeInterface bridge;
    private final ContentServiceInterface contentSvc;
    /**
     * Not final because setEnvironmentRegistration may replace it; each call reads its name at
     * call time, so a null environment causes a NullPointerException on the next operation.
     */
    private EnvironmentRegistration environment;
    
    
    public EnterpriseProjectRegistry (
            final SessionBridgeInterface bridge, EnvironmentRegistration environment) {
        this.bridge = bridge;
        this.environment = environment;
        // The bridge must be able to supply a content service here; that single instance serves
        // every later call.
        contentSvc = bridge.loadService(ContentServiceInterface.class);
    }
    
    @Override public ProjectRegistration[] listAll (boolean trusted) {
        // The session key is fetched from the bridge per call rather than cached, so a renewed key
        // is picked up.
        return contentSvc.getRegisteredProjects(
                bridge.getDomainSessionKey(), environment.getName(), trusted);
    }
    
    @Override public ProjectRegistration list (String name, boolean trusted) {
        return contentSvc.getRegisteredProject(
                bridge.getDomainSessionKey(), environment.getName(), name, trusted);
    }
    
    @Override public void create (String identity, String name, String desc,
            String inputLibrary, String inputDataSet, boolean publicAccess,
            String creator, String owner, String version) {
        // Creator and owner are passed ahead of the input library and data set, which is not the
        // order of this method's parameters, so changing either signature means keeping this
        // mapping matched.
        contentSvc.registerProject(bridge.getDomainSessionKey(), environment.getName(),
                identity, name, desc, creator, owner, inputLibrary, inputDataSet,
                publicAccess, version);
    }
    
    @Override public void update (String identity, String name, String desc,
            String inputLibrary, String inputDataSet, Boolean publicAccess,
            String creator, String owner, String version) {
        // Unlike create, publicAccess is a boxed Boolean here and is forwarded unchanged, so a
        // null value reaches the service as null.
        contentSvc.updateProject(bridge.getDomainSessionKey(), environment.getName(),
                identity, name, desc, creator, owner, inputLibrary, inputDataSet,
                publicAccess, version);
    }
    
    @Override public void delete (String name) {
        contentSvc.deleteProject(bridge.getDomainSessionKey(), environment.getName(), name);
    }
    
    @Override public void rename (String name, String newName) {
        contentSvc.renameProject(bridge.getDomainSessionKey(), environment.getName(), name, newName);
    }

    @Override public void setEnvironmentRegistration (EnvironmentRegistration environment) {
        this.environment = environment;
    }
}
