/*
 * Serves as the RMI-exported entry point for working with projects: it builds default descriptors,
 * creates, fetches, lists and deletes projects, and tracks remote listeners. Persistence work goes
 * through command objects, and each execute result is cast to the type the caller expects. Open
 * projects are looked up, closed and flagged through static methods of RemoteProjectImpl, so that
 * class holds the per-session project state this one relies on. Each createProject overload
 * persists first and gets the new ID before any follow-up step, so a later failure leaves the
 * project already stored.
 */
package com.ralnoro.analytics.mfg.warranty.core.project;

import com.ralnoro.analytics.mfg.warranty.core.RB;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.apps.session.RemoteSession;
import com.ralnoro.apps.session.server.RemoteListenerHelper;
import com.ralnoro.net.ssl.SSLRMISocketFactories;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

/**
 * Impl for RemoteProjectWorkspaceInterface
 * 
 */
public class RemoteProjectWorkspaceImpl extends UnicastRemoteObject implements
        RemoteProjectWorkspaceInterface {
    private static final long serialVersionUID = 16448L;

    /**
     * Created once in the constructor and never replaced; addRemoteListener and
     * deleteRemoteListener both act on this same helper.
     */
    private RemoteListenerHelper _listenerHelper;

    /**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.client.RemoteServiceInterface#close(SessionInfo)
     */
    public void close(SessionInfo sessionInfo) {
        // Delegates to RemoteProjectImpl, which keeps the record of projects opened per session;
        // the workspace holds no session state of its own.
        RemoteProjectImpl.closeProjectsOpenedBySession(sessionInfo);
    }

    public RemoteProjectWorkspaceImpl() throws RemoteException {
        // The port and both socket factories are chosen per class by SSLRMISocketFactories.
        // UnicastRemoteObject exports the object as soon as this super call returns, and a
        // RemoteException from the export aborts construction.
        super(SSLRMISocketFactories.getInstance().getPortForClass(0,
                RemoteProjectWorkspaceImpl.class), SSLRMISocketFactories.getInstance()
                .getRMIClientSocketFactoryForClass(RemoteProjectWorkspaceImpl.class),
                SSLRMISocketFactories.getInstance()
                        .getRMIServerSocketFactoryForClass(RemoteProjectWorkspaceImpl.class));
        _listenerHelper = new RemoteListenerHelper();
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface#newProjectDescriptor(SessionInfo)
     */
    public ProjectDescriptor newProjectDescriptor(SessionInfo sessionInfo)
            throws WarrantyException {
        // The descriptor is only built in memory here; it is not persisted by this method.
        ProjectDescriptor pd = new ProjectDescriptor();
        // Naming runs a count command first, so this method reaches the persistence layer even
        // though it stores nothing.
        pd.setName(createDefaultProjectName(sessionInfo));
        pd.setCreatedDate(new Date());
        return pd;
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface#createProject(SessionInfo, ProjectDescriptor)
     */
    public ID createProject(SessionInfo sessionInfo, ProjectDescriptor pd) throws RemoteException,
            WarrantyException {
        // Only this overload passes true as the command's third argument; the other two pass
        // false.
        PersistProjectCommand cmd = new PersistProjectCommand(sessionInfo, pd, true);
        // The result is cast to ID, so PersistProjectCommand must return the new project ID.
        return (ID)cmd.execute();
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface#createProject(SessionInfo, ProjectDescriptor, Report)
     */
    public ID createProject(SessionInfo sessionInfo, ProjectDescriptor pd, Report report)
            throws RemoteException, WarrantyException {
        BaseCommand cmd = new PersistProjectCommand(sessionInfo, pd, false);
        ID pid = (ID)cmd.execute();
        // The project is opened for this session with the ID just returned, before the report is
        // added.
        RemoteProjectImpl project = RemoteProjectImpl.getProject(sessionInfo, pid);
        try {
            project.addReport(sessionInfo, report);
        } finally {
            project.close(sessionInfo);
        }
        return pid;
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface#createProject(SessionInfo, ProjectDescriptor,
     *      ID, ID, EIType)
     */
    public ID createProject(SessionInfo sessionInfo, ProjectDescriptor pd, ID runGroupId,
            ID alertId, EIType eiType) throws RemoteException, WarrantyException {
        BaseCommand cmd = new PersistProjectCommand(sessionInfo, pd, false);
        ID pid = (ID)cmd.execute();
        // The alert is attached by a second command that uses the new project ID, so it runs only
        // after the persist has returned; if it fails, the project from the first command remains.
        cmd = new AddEmergingIssueAlertToProjectCommand(sessionInfo, pid, runGroupId, alertId,
                eiType);
        ID eiDataNodeId = (ID)cmd.execute();
        return pid;
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface#getProject(SessionInfo, ID)
     */
    public RemoteProjectInterface getProject(SessionInfo sessionInfo, ID pid)
            throws RemoteException, WarrantyException {
        // The RemoteProjectImpl instance itself is returned as the remote interface, so the caller
        // works on the same object the static lookup manages for this session.
        RemoteProjectImpl project = RemoteProjectImpl.getProject(sessionInfo, pid);
        return project;
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface#deleteProject(SessionInfo, ID)
     */
    public void deleteProject(SessionInfo sessionInfo, ID pid) throws RemoteException,
            WarrantyException {
        RemoteProjectImpl.deleteProject(sessionInfo, pid);
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface#getProjectDescriptors(SessionInfo, RetrievalFilter)
     */
    public List getProjectDescriptors(SessionInfo sessionInfo, RetrievalFilter rf)
            throws RemoteException, WarrantyException {
        FetchProjectDescriptorCommand cmd = new FetchProjectDescriptorCommand(sessionInfo, rf);
        List projectDescriptors = (List)cmd.execute();
        // Marks the fetched descriptors in place using RemoteProjectImpl's record of open
        // projects; the same list object is then returned.
        RemoteProjectImpl.setActiveProjectFlags(projectDescriptors);
        return projectDescriptors;
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface#addRemoteListener(RemoteSession)
     */
    public void addRemoteListener(RemoteSession session) {
        _listenerHelper.addRemoteListener(session);
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.coreapi.project.client.RemoteProjectWorkspaceInterface#deleteRemoteListener(RemoteSession)
     */
    public void deleteRemoteListener(RemoteSession session) {
        _listenerHelper.deleteRemoteListener(session);
    }

    /*
     * -------------------------------------------------------------------------
     * private utility methods
     * -------------------------------------------------------------------------
     */
    private String createDefaultProjectName(SessionInfo sessionInfo) throws WarrantyException {
        // Builds the default name from the session's current project count plus one.
        CountProjectDescriptorCommand cmd = new CountProjectDescriptorCommand(sessionInfo);
        int nProjects = ((Integer)cmd.execute()).intValue();

        // The template is looked up by resource key in the session's locale, so the wording can
        // differ per locale while the numbering rule stays the same.
        String template = RB.getStringResource("default.project.name.fmt.txt",
                sessionInfo.getLocale());
        // Example: with 4 existing projects the count is 4, the sequence number becomes 5, and the
        // string "5" fills the template's first placeholder.
        nProjects++; // sequence number of the new project
        // Passing the number as a String keeps MessageFormat from applying locale number
        // formatting, so 1000 appears as "1000" rather than with a grouping separator.
        String seqNo = Integer.toString(nProjects);
        String defaultName = MessageFormat.format(template, seqNo);
        return defaultName;
    }
}
