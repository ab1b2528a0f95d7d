/*
 * Retrains a model from the SAS code stored in the selected model retrain folder. performExecute
 * checks write access and loads the folder's ModelRetrain.sas item. It verifies that the models
 * named in the code's trainModels and comparisonModels assignments, or else the default version's
 * champion model, map all project output variables, and asks the user to confirm when they do not.
 * It then creates a timestamped report folder, writes that folder's URL into the code and hands
 * the code to a retrainTask worker, whose done() shows the SAS log and refreshes the project node.
 * Fields carry this state from performExecute to the worker, so each run overwrites the previous
 * run's values.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelRetrainFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.tree.MMNode;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.modelmanager.client.FolderServiceInterface;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.ModelRetrainConfigInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.ExecutionLog;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingWorker;

public class BackgroupRetrainAction extends AppAction
{
    private static final long serialVersionUID = 310L;

    /**
     * The selected retrain folder and its remote DTO. The DTO's id becomes the parent of the
     * report folder.
     */
    private ModelRetrainFolder retrainFolder = null;
    private MetadataDTO modelretrainDTO = null;
    /**
     * Report folder created for the current run. process reads its entity URL, and the worker
     * passes it to the service.
     */
    private MetadataDTO modelRetrainReportDTO = null;

    private String sascode;
    private String retrainNodePath;
    /**
     * The SAS code after process has substituted the report URL; this is the text the worker
     * submits.
     */
    private String executeCode;
    /**
     * retrainNode is overwritten by the worker with the default version's resource node. projNode
     * is the parent of the selected node and is what done() refreshes.
     */
    private NodeInterface retrainNode;
    private NodeInterface projNode;

    /**
     * Obtained once, when the action object is constructed, and reused by every run.
     */
    ModelRetrainConfigInterface mrService = ServiceClientFactory.getModelRetrainConfigService();

    @Override
    protected void performExecute( ActionEvent e )
    {
        try
        {
            // The failed check is thrown and caught at once so that the not-authorized message
            // goes through InfoListener. The action is marked canceled first, and nothing else
            // runs.
            if ( !RepositoryImpl.getInstance().doesUserHaveWriteAccess() )
            {
                setActionCanceled(true);
                throw new AuthorizationException(TXT.NOT_AUTHORIZED);
            }
        }
        catch ( AuthorizationException ex )
        {
            InfoListener iListener = new InfoListener();
            iListener.exceptionThrown(ex);
            return;
        }

        // The selected data object must be a ModelRetrainFolder, and the selected node's parent is
        // taken as the project node.
        retrainFolder = (ModelRetrainFolder) ProjectsTreeView.getSelectedDataObject();
        modelretrainDTO = (MetadataDTO) retrainFolder.getRemoteObject();

        retrainNode = (MMNode) ProjectsTreeView.getSelectedNode();
        projNode = (MMNode) retrainNode.getParent();

        retrainNodePath = retrainFolder.getMMPath();

        // strip the first three path segments
        for ( int i = 0; i < 3; i++ )
        {
            // Each pass removes the text up to and including the first slash. With no slash,
            // indexOf returns -1 and substring(0) keeps the string, so "/A/B/C" becomes "A/B/C",
            // then "B/C", then "C".
            int num = retrainNodePath.indexOf("/");
            retrainNodePath = retrainNodePath.substring(num + 1);
        }
        StringBuffer buf = new StringBuffer();
        // An empty remainder gets no separator, giving just "ModelRetrain.sas/content"; "C" gives
        // "C/ModelRetrain.sas/content".
        if ( retrainNodePath.length() > 0 )
        {
            buf.append(retrainNodePath);
            buf.append("/");
        }
        String sasFilename = "ModelRetrain.sas";
        buf.append(sasFilename);
        buf.append("/content");
        retrainNodePath = buf.toString();

        // Get retrain SAS code
        try
        {
            FolderServiceInterface folderService = ServiceClientFactory.getFolderService();
            // look up the SAS code item inside the model retrain folder
            MetadataDTO metadataDTO = folderService.getItem(modelretrainDTO.getId(), "ModelRetrain.sas");
            MMContentServiceInterface contentService = ServiceClientFactory.getMMContentService();
            // An empty DTO means the folder has no ModelRetrain.sas item, which is then treated
            // like empty code.
            if ( !MetadataDTO.isDTOEmpty(metadataDTO) )
                sascode = contentService.getContentAsString(metadataDTO.getId());
            else
                sascode = null;

        }
        catch ( Throwable ex )
        {
            // A fetch failure is reported here, and execution continues to the empty-code check
            // below.
            ExceptionListener exceptionListener = new ExceptionListener();
            exceptionListener.exceptionThrown(ex);
        }

        // Missing or empty code ends the action with an info dialog before any model check is made
        // or any report folder is created.
        if ( sascode == null || sascode.equals("") )
        {
            AppDialog dialog = new AppInfoDialog();
            dialog.setMessage(RB.getString("common.msg.no.sascode.txt"));
            dialog.setSize(new Dimension(300, 150));
            dialog.setVisible(true);
            return;

        }

        // validate track model and champion model.
        boolean isAllModelsMapped = false;

        // When the code assigns trainModels, each listed model is checked; otherwise the champion
        // model of the project's default version stands in.
        String trainModels = checkTrainModelItem(sascode, "trainModels");

        if ( trainModels != null )
        {
            isAllModelsMapped = checkMappingInTrainModelItem(trainModels);
        }
        else
        {
            /*
             * try to get champion model.
             */
            NodeInterface node = ProjectsTreeView.getSelectedNode();
            // Rereads the selection and wraps the project's default version DTO to reach its
            // champion model and the project task's output variables.
            ModelRetrainFolder modelretrain = (ModelRetrainFolder) node.getUserObject();

            Project proj = modelretrain.findParentProject();

            VersionDTO versionDTO = proj.getDefaultVersion();

            Version version = new VersionImpl(versionDTO);

            Model championmodel = version.getChampionModel();

            if ( championmodel.verifyModelOutput(version.getProjectTask().getOutputVars()) )
            {
                isAllModelsMapped = true;
            }
        }

        // pass above verification, need additional check on comparisonModels
        if ( isAllModelsMapped )
        {
            // comparisonModels is checked only when the first check passed, so a single failure is
            // enough to ask the user.
            String compareModels = checkTrainModelItem(sascode, "comparisonModels");
            if ( compareModels != null )
                isAllModelsMapped = checkMappingInTrainModelItem(compareModels);
        }

        // still not mapping all the output variables to selected model, pop up confirm dialog
        if ( !isAllModelsMapped )
        {
            String dialogTitle = RB.getString("Retrain.task.msg.title.txt");
            String dialogMsg = RB.getString("Retrain.confirm.modelmapping.txt");
            // Declining cancels before anything is created on the server; confirming continues
            // with the unmapped models.
            boolean confirm = DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle);
            if ( !confirm )
            {
                // user declined the confirm dialog
                setActionCanceled(true);
                return;
            }
            // user confirmed, continue processing the action
        }

        try
        {
            // The report folder must exist before process runs, because process reads that
            // folder's entity URL to write into the code.
            createModelRetrainReportNode(sascode);
            executeCode = process(sascode);
        }
        catch ( ServiceException ex )
        {
            // Report names carry only minute precision, so two runs in the same minute with the
            // same reportName produce the same folder name.
            if ( ex.getRootException() instanceof ItemAlreadyExistsException )
            {
                AppDialog infoDialog = new AppInfoDialog();
                infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
                infoDialog.setSize(new Dimension(450, 225));
                infoDialog.setVisible(true);
            }
            else
            {
                ExceptionListener exceptionListener = new ExceptionListener();
                exceptionListener.exceptionThrown(ex);
            }
            return;
        }
        catch ( Throwable t )
        {
            ExceptionListener exceptionListener = new ExceptionListener();
            exceptionListener.exceptionThrown(t);
            return;
        }

        // Execute retrain SAS code in the background
        retrainTask rtTask = new retrainTask();
        rtTask.execute();

    }

    /**
     * Finds the assignment of the given train model item in the SAS code.
     * 
     * @param sascode
     * @param trainModelItem
     * @return the matched assignment text, or null if it is not found.
     */
    private String checkTrainModelItem( String sascode, String trainModelItem )
    {

        // Matches the name, optional whitespace and "=", then anything up to the last ")" on that
        // line, since . stops at line breaks and .* is greedy. For "trainModels = (u1,u2);" the
        // match is "trainModels = (u1,u2)". A longer word ending in the name, such as
        // "mytrainModels", also matches.
        String regExpression = trainModelItem + "\\s*=.*\\)";
        Pattern pattern = Pattern.compile(regExpression);
        Matcher matcher = pattern.matcher(sascode);
        if ( matcher.find() )
        {
            String trainModels = matcher.group();
            return trainModels;
        }
        return null;
    }

    /**
     * Given trainModel item line, check if selected model is mapping with all output variables. true for all output
     * variables are mapped.
     * 
     * @param trainModelItemLine
     * @return boolean
     */
    private boolean checkMappingInTrainModelItem( String trainModelItemLine )
    {
        boolean isAllModelsMapped = false;

        // Only the text between the first "(" and the first ")" is used, and the ")" must come
        // after the "("; otherwise the method returns false.
        int idx1 = trainModelItemLine.indexOf("(");
        int idx2 = trainModelItemLine.indexOf(")");
        if ( idx1 >= 0 && idx2 > idx1 )
        {
            String modelUuid;

            trainModelItemLine = trainModelItemLine.substring(idx1 + 1, idx2);

            idx1 = 0;

            // Starts true; the first entry that fails clears it and ends the method.
            isAllModelsMapped = true;
            MMRepositoryServiceInterface repositoryService = ServiceClientFactory.getMMRepositoryService();
            do
            {
                // Entries are split at commas without trimming. For "u1,u2", the first pass finds
                // the comma at 2, takes "u1" and moves to 3. The second pass finds no comma, takes
                // "u2", and the loop ends because idx2 is -1.
                idx2 = trainModelItemLine.indexOf(",", idx1);
                if ( idx2 > 0 )
                {
                    modelUuid = trainModelItemLine.substring(idx1, idx2);
                    idx1 = idx2 + 1;// next search position
                }
                else
                {
                    modelUuid = trainModelItemLine.substring(idx1);
                }

                // An empty entry, as in "()" or "u1,,u2", fails the check.
                if ( modelUuid != null && modelUuid.length() > 0 )
                {
                    MetadataDTO modelDTO = null;
                    try
                    {
                        // Any lookup failure counts as not mapped rather than being reported.
                        modelDTO = repositoryService.getObjectByUUID(modelUuid);

                    }
                    catch ( RemoteException re )
                    {
                        isAllModelsMapped = false;
                        return isAllModelsMapped;
                    }
                    catch ( ServiceException se )
                    {
                        isAllModelsMapped = false;
                        return isAllModelsMapped;
                    }
                    catch ( RuntimeException re )
                    {
                        isAllModelsMapped = false;
                        return isAllModelsMapped;
                    }

                    if ( modelDTO != null && modelDTO.getType() != null )
                    {
                        // The object must be a model whose output agrees with the output variables
                        // of its track's project task; any other type fails.
                        if ( modelDTO.isModelInterface() )
                        {
                            Model model = new ModelImpl(modelDTO);
                            if ( !model.verifyModelOutput(model.getTrack().getProjectTask().getOutputVars()) )
                            {
                                isAllModelsMapped = false;
                                return isAllModelsMapped;
                            }
                        }
                        else
                        {
                            isAllModelsMapped = false;
                            return isAllModelsMapped;
                        }
                    }
                    else
                    {
                        isAllModelsMapped = false;
                        return isAllModelsMapped;
                    }
                }
                else
                {
                    isAllModelsMapped = false;
                    return isAllModelsMapped;
                }

            }
            while ( idx2 >= 0 );

        }

        return isAllModelsMapped;
    }

    class retrainTask extends SwingWorker<Void, Void> {

        /**
         * flag stays true until the service reports otherwise, so if execution throws, done()
         * shows the failure message with an empty log.
         */
        boolean flag = true;
        String log = "";

        @Override
        protected Void doInBackground()
        {
            MDSApp.getRepository().addBGThreadCount();

            try
            {
                // hasSASError is stored in flag, so false means success in done().
                ExecutionLog executionLog = mrService.exeRetainTask(executeCode, modelRetrainReportDTO);
                flag = executionLog.hasSASError();
                log = executionLog.getLog();

                // This local projNode hides the field. It serves only to locate the default
                // version's resource node, which is stored in retrainNode.
                MMNode pmNode = (MMNode) ProjectsTreeView.getSelectedNode();
                MMNode projNode = (MMNode) pmNode.getParent();
                retrainNode = getDefaultResourceNode(projNode);

            }
            catch ( Throwable e )
            {
                // Any failure shows the save-failed dialog. flag and log keep their defaults for
                // done().
                AppDialog dialog = new AppInfoDialog();
                dialog.setMessage(RB.getString("Retrain.msg.execute.save.fail.txt"));
                dialog.setSize(new Dimension(300, 150));
                dialog.setVisible(true);

            }

            return null;
        }

        public void done()
        {
            String msg = null;

            // decrement the background thread count
            MDSApp.getRepository().decBGThreadCount();

            AppLog.debug("Model retrain is completed!");

            // details dialog displays the SAS log
            AppDialog dialog = new AppInfoDetailsDialog();

            // flag chooses between the success and failure messages. The details always show log,
            // which is empty if execution failed before returning.
            if ( !flag )
            {
                msg = RB.getString("Retain.sascode.success.txt");
            }
            else
            {
                msg = RB.getString("Retain.sascode.failed.txt");
            }

            dialog.setMessage(msg);
            dialog.setMessageDetails(log);
            dialog.setVisible(true);

            // Refreshes the project node captured in performExecute, not the one found in
            // doInBackground.
            if ( projNode != null )
                ProjectsTreeView.refreshNode(projNode);

        }

    }

    /**
     * This creates retrain report node, and passes report node DTO
     * 
     * @param sascode
     * @throws RemoteException
     * @throws ServiceException
     */
    private void createModelRetrainReportNode( String sascode ) throws RemoteException, ServiceException
    {
        MMRepositoryServiceInterface repositoryService = ServiceClientFactory.getMMRepositoryService();

        String reportNodeName = createReportNodeName(sascode);
        // Creates a "ModelRetrainReport" folder object under the retrain folder's id, named from
        // the code, and keeps the returned DTO for process and the worker.
        this.modelRetrainReportDTO = repositoryService.createFolderObject(reportNodeName, "", this.modelretrainDTO.getId(),
                "ModelRetrainReport");
    }

    /**
     * Without a usable reportName the base is "retrain_report". The result appends "_D", the date
     * as yyyy-MM-dd, "T" and the time as HH.mm, so the name changes only once a minute.
     */
    private String createReportNodeName( String sascode )
    {
        String reportName = "retrain_report";

        // The name is read starting one character after "reportName", up to the next comma. For
        // example, "reportName=Q4," gives "Q4". Only one character is skipped, so surrounding
        // spaces stay in the name. An occurrence at index 0, or one with no comma after it, is
        // ignored.
        int beginIndex = sascode.indexOf("reportName");
        if ( beginIndex > 0 )
        {
            String post = sascode.substring(beginIndex + "reportName".length() + 1);
            int endIndex = post.indexOf(",");
            if ( endIndex >= 0 )
                reportName = post.substring(0, endIndex);
        }

        // Get current date and time, add them in node name
        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        SimpleDateFormat date_formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat time_formatter = new SimpleDateFormat("HH.mm");

        String myDate = date_formatter.format(date);
        String myTime = time_formatter.format(date);

        return reportName + "_D" + myDate + "T" + myTime;
    }

    /**
     * Replaces the text between the end of str1 and the first str2 found from str1's start onward,
     * keeping str1 and str2 themselves. For "a reportDAVFolder = %nrstr(old);" with str2 ")", pre
     * ends at "(", post starts at ")", and the result is "a reportDAVFolder = %nrstr(URL);".
     */
    private String replace( String targetString, String str1, String str2, String replacement )
    {

        // starting point and its length
        int startInt = targetString.indexOf(str1);

        // The input comes back unchanged when str1 is absent or starts at index 0, and when str2
        // is absent from post or found at its index 0.
        if ( startInt <= 0 )
        {

            return targetString;
        }

        String pre = targetString.substring(0, startInt + str1.length());
        String post = targetString.substring(startInt);

        int endInt = post.indexOf(str2);
        if ( endInt <= 0 )
        {
            return targetString;
        }
        post = post.substring(endInt);

        return pre + replacement + post;

    }

    private String process( String sascodeString ) throws ServiceException, RemoteException
    {
        // substitute the report folder URL into the reportDAVFolder assignment
        String url = modelRetrainReportDTO.getEntityUrl();

        // If the code has no such assignment, it runs with its original text.
        sascodeString = replace(sascodeString, "reportDAVFolder = %nrstr(", ")", url);

        return sascodeString;
    }

    /**
     * @param projNode
     * @return the resource node under the default version of the passed in project node, or null.
     */
    private NodeInterface getDefaultResourceNode( MMNode projNode )
    {
        // Scans the project's children for the version node whose version is the default, and
        // returns that node's first child of type "Resource". The search stops at the first
        // default version and returns null if it has no resource child.
        Enumeration<?> children = projNode.children();
        while ( children.hasMoreElements() )
        {
            NodeInterface node = (NodeInterface) children.nextElement();
            if ( !node.getType().equals("Version") )
                continue;
            else
            {
                // find if it is default version
                Version version = (Version) node.getUserObject();
                if ( !version.isDefault() )
                    continue;
                // version default, find resource node
                Enumeration<?> vchildren = node.children();
                while ( vchildren.hasMoreElements() )
                {
                    NodeInterface vnode = (NodeInterface) vchildren.nextElement();
                    if ( "Resource".equals(vnode.getType()) )
                        return vnode;
                }
                // default version has no resource node
                return null;
            }
        }
        return null;
    }

}
