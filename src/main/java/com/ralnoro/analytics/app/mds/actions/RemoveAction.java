/*
 * Deletes the metadata object selected in the projects tree, both on the server and from the tree,
 * in three steps. preExecute blocks the delete with an info dialog in these cases: champion
 * models, frozen versions, projects with a frozen version, non-empty folders holding frozen
 * projects, and content under an analytical model in a frozen version. In every other case it asks
 * for confirmation with a message chosen by object type. performExecute deletes by id through the
 * metadata service and, for scoring tasks, also deletes the scheduled job. postExecute updates the
 * tree only when that delete succeeded. The node field, set in preExecute, and the removed flag,
 * set in performExecute, carry state between the steps.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.AbstractMetadata;
import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.CustomizedDocumentsFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelRetrainReportFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ReportingTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.view.ModelFilesView;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppThreadedAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.MetadataServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * RemoveAction removes metadata objects from the content tree.
 */
public class RemoveAction extends AppThreadedAction {
    
    private static final long serialVersionUID = 4612513013200299045L;

    /**
     * Records failed delete calls and the scoring-task job step.
     */
    private static final Logger        logger = Logger.getLogger(RemoveAction.class);

    /**
     * Current selected node
     */
    NodeInterface node;

    /**
     * Whether the metadata delete call of the last run succeeded
     */
    private boolean removed;
    
    /**
     * Generate warning message depending on the type of object that should be deleted.
     */
    protected void preExecute(ActionEvent e) {

        // Every branch that reaches the final confirmation sets both values, because each branch
        // that shows an info dialog returns first.
        String dialogTitle = null;
        String dialogMsg = null;
        // The node is kept in a field so the later steps act on the node chosen here, not on a
        // later selection.
        node = ProjectsTreeView.getSelectedNode();
        
        // With nothing selected the action is canceled without any dialog.
        if(node == null) {
            setActionCanceled(true);
            return;
        }
        
        // The instanceof checks run in order and the first match wins, so an object implementing
        // several of these types gets the earliest branch's handling.
        if (node.getUserObject() instanceof Model) {
            dialogTitle = RB.getString("task_remove_title.txt");
            // The model's track version is read up front, but its frozen state matters only when
            // the model is not a champion.
            Version frozVersion = ((Model)node.getUserObject()).getTrack();
            boolean froz = frozVersion.isFrozen();
            // The champion check comes before the frozen check, so a champion in a frozen version
            // gets the champion message.
            if(((Model) node.getUserObject()).isChampion())
            {
                String msg = RB.getString("champion_model_remove.fmt.txt");
                dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(BaseTXT.getString(ProjectsTreeView.getSelectedNode().getValue()))});
                AppDialog dialog = new AppInfoDialog();
                dialog.setMessage(dialogMsg);
                dialog.setSize(new Dimension(450, 120));
                dialog.setVisible(true);
                setActionCanceled(true);
                return;
            }else if(froz){
                String msg = RB.getString("model_remove_frozen.fmt.txt");
                dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(BaseTXT.getString(ProjectsTreeView.getSelectedNode().getValue()))});
                AppDialog dialog = new AppInfoDialog();
                dialog.setMessage(dialogMsg);
                dialog.setSize(new Dimension(450, 120));
                dialog.setVisible(true);
                setActionCanceled(true);
                return;
            } else {
                String msg = RB.getString("model_remove_confirm.fmt.txt");
                // This is the only model case that reaches the confirmation dialog.
                dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(ProjectsTreeView.getSelectedNode().getValue())});
            }
            
        } else if (node.getUserObject() instanceof Project) {
            dialogTitle = RB.getString("task_remove_title.txt");
            // This stays false for an empty version list; the loop stops at the first frozen
            // version, so for versions [open, frozen, open] it ends true after the second.
            boolean frz = false;
            List<Version> versions = ((Project) node.getUserObject()).getVersions();
            Iterator<Version> iterator = versions.iterator();
            while(iterator.hasNext()){
                Version version = iterator.next();
                frz = version.isFrozen();
                if(frz) break;
            }
            if(frz){
                String msg = RB.getString("frozen_project_state_delete.fmt.txt");
                dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(ProjectsTreeView.getSelectedNode().getValue())});
                AppDialog dialog = new AppInfoDialog();
                dialog.setMessage(dialogMsg);
                dialog.setSize(new Dimension(450, 180));
                dialog.setVisible(true);
                setActionCanceled(true);
                return;
            }else{
                String msg = RB.getString("project_remove_confirm.fmt.txt");
                dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(ProjectsTreeView.getSelectedNode().getValue())});
            }
        } else if (node.getUserObject() instanceof Version) {
            dialogTitle = RB.getString("task_remove_title.txt");
            Version version = (Version) node.getUserObject();
            if(version.isFrozen()){
                String msg = RB.getString("frozen_version_state_delete.fmt.txt");
                dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(ProjectsTreeView.getSelectedNode().getValue())});
                AppDialog dialog = new AppInfoDialog();
                dialog.setMessage(dialogMsg);
                dialog.setSize(new Dimension(450, 180));
                dialog.setVisible(true);
                setActionCanceled(true);
                return;
            }else{
                String msg = RB.getString("version_remove_confirm.fmt.txt");
                dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(ProjectsTreeView.getSelectedNode().getValue())});
            }
        } else if (node.getUserObject() instanceof FolderImpl) {
            dialogTitle = RB.getString("task_remove_title.txt");
            // A folder node with no children skips the frozen-project lookup and goes straight to
            // confirmation.
            if (node.getChildCount() > 0) {
                FolderImpl folder = (FolderImpl) node.getUserObject();
                List<Project> frozenProjects = FolderImpl.getFrozenProjects(folder);
                if(frozenProjects.size() > 0){
                    String msg = RB.getString("folder_remove_warning.fmt.txt");
                    dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(ProjectsTreeView.getSelectedNode().getValue())});
                    AppDialog dialog = new AppInfoDialog();
                    dialog.setMessage(dialogMsg);
                    dialog.setSize(new Dimension(450, 180));
                    dialog.setVisible(true);
                    setActionCanceled(true);
                    return;
                }
            }
            // The folder confirmation text is used as is, without the node name.
            dialogMsg = RB.getString("folder_remove_confirm.txt");
        } else if (node.getUserObject() instanceof CustomizedDocumentsFolder) {
            dialogTitle = RB.getString("task_remove_title.txt");
            String msg = null;
            if (node.getChildCount() > 0) {
                // A node with children gets the recursive wording, since its contents are removed
                // too.
                msg = RB.getString("document_folder_recursive_remove_confirm.fmt.txt");
            } else {
                msg = RB.getString("document_folder_remove_confirm.fmt.txt");
            }
            dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(ProjectsTreeView.getSelectedNode().getValue())});
        } else if (node.getUserObject() instanceof Content) {
            // The remote object is cast to MetadataDTO so its id can be used for the server
            // lookups.
            Content content = (Content) node.getUserObject();
            MetadataDTO contentDTO = (MetadataDTO) content.getRemoteObject();
            try {
                MMContentServiceInterface mmContentService = ServiceClientFactory.getMMContentService();
                MetadataDTO parentDTO = mmContentService.getParent(contentDTO.getId());
                // Only content whose parent is an analytical model is checked; the chain is parent
                // model, then its version, then that version's frozen state.
                if(parentDTO.getType().equals(AnalyticalModelInterface.ANALYTICALMODEL_TYPE)){
                    MMFolderServiceInterface mmFolderService = ServiceClientFactory.getMMFolderService();
                    VersionDTO versionDTO = mmFolderService.findParentVersion(parentDTO.getId());
                    VersionServiceInterface versionService = ServiceClientFactory
                    .getVersionService();
                    if(versionService.isFrozen(versionDTO.getId())){
                        AppDialog dialog = new AppInfoDialog();
                        dialog.setMessage(RB.getString("frozen_state.txt"));
                        dialog.setSize(new Dimension(450, 180));
                        dialog.setVisible(true);
                        setActionCanceled(true);
                        return;
                    }
                }
            } catch (Throwable t) {
                // Any failure in the lookup is reported and the method goes on to the
                // confirmation, so an error here does not block the removal.
                new ExceptionListener().exceptionThrown(t);
            }
            //Close the table connection if a sas data table needs to be deleted
            String fileName = ((Content) node.getUserObject()).getName().toLowerCase();
            int index = fileName.indexOf("sas7bdat");
            // This runs before the confirmation, so the connections are closed even if the user
            // then cancels.
            if(index > 0) {
                MDSApp.getMainPerspective().getModelFilesView();
                ModelFilesView.closeTableConnections();
            }
            // The content case sets its title only after the frozen check and the connection step.
            dialogTitle = RB.getString("task_remove_title.txt");
            String msg = RB.getString("content_remove_confirm.fmt.txt");
            dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(ProjectsTreeView.getSelectedNode().getValue())});
        } else if (node.getUserObject() instanceof com.ralnoro.analytics.app.mds.api.interfaces.ReportingTask) {
            dialogTitle = RB.getString("task_remove_title.txt");
            String msg = RB.getString("reporttask_remove_confirm.fmt.txt");
            dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(ProjectsTreeView.getSelectedNode().getValue())});
        } else if (node.getUserObject() instanceof com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask) {
            dialogTitle = RB.getString("task_remove_title.txt");
            String msg = RB.getString("scoringtask_remove_confirm.fmt.txt");
            dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(ProjectsTreeView.getSelectedNode().getValue())});
        } else if (node.getUserObject() instanceof com.ralnoro.analytics.app.mds.api.interfaces.ModelRetrainReportFolder) {
            dialogTitle = RB.getString("task_remove_title.txt");
            String msg = RB.getString("modelretraintask_remove_confirm.fmt.txt");
            dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(ProjectsTreeView.getSelectedNode().getValue())});
        } else {
            // Fallback for any other user object, using the generic task wording.
            dialogTitle = RB.getString("task_remove_title.txt");
            String msg = RB.getString("task_remove_confirm.fmt.txt");
            dialogMsg = MessageFormat.format(msg, new String[] {BaseTXT.getString(ProjectsTreeView.getSelectedNode().getValue())});
        }
        //show dialog and allow user to cancel removal.
        setActionCanceled(! DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle));
    }

    /**
     * The user object must be an AbstractMetadata whose remote object is a MetadataDTO, or the
     * casts throw. Service failures on delete are logged, and the scheduled-job step and the
     * tree removal in postExecute are skipped.
     */
    protected void performExecute(ActionEvent e) {
        // Reset on each run, so a success from an earlier run cannot let postExecute remove the
        // node after a failed delete.
        removed = false;
        // A single delete by this id removes the object on the server; the service call takes no
        // type-specific path.
        String id = ((MetadataDTO) ((com.ralnoro.analytics.app.mds.api.AbstractMetadata) node.getUserObject()).getRemoteObject()).getId();
        //Use the metadata service to delete all the objects
        MetadataServiceInterface service = ServiceClientFactory.getMetadataService();
        try {
            service.delete(id);
        } catch (ServiceException e1) {
            // Returning here leaves removed false, so the scheduled job and the tree node stay.
            logger.error(e1);
            return;
        } catch (RemoteException e1) {
            logger.error(e1);
            return;
        }
        // Set only after delete returned without an exception.
        removed = true;
        //remove scheduled job
        if (node.getUserObject() instanceof ScoringTask) {
            // A scoring task's scheduled job is deleted after the metadata delete call succeeded.
            logger.debug("delete scoring task need delete scheduled job");
            ScoringTask st = (ScoringTask)node.getUserObject();
            // Runs only after the metadata delete succeeded, so a failed delete leaves the job in
            // place.
            st.deleteScheduledJob();
        }
    }

    protected void postExecute(ActionEvent e) {
        // A failed delete leaves the tree unchanged.
        if (!removed) {
            return;
        }
        // For a removed model, refresh the scoring task folder under its grandparent node
        if (node.getUserObject() instanceof Model && node.getParent() != null && node.getParent().getParent() != null) {
            // The node to refresh is found relative to the grandparent by the localized scoring
            // folder label.
            ProjectsTreeView.refreshRelativeNode((NodeInterface) node.getParent().getParent(),
                    RB.getString("TaskFolderImpl.Scoring.txt"));
        }
        // The tree node is dropped last, after any refresh that uses its parent chain.
        ProjectsTreeView.removeNode(node);
    }
    
}
