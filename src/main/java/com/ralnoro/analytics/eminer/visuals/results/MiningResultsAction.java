/*
 * Supplies five shared Swing actions (open, delete, register, save as and create diagram), each
 * working on the mining results in the static result array, which these actions read but never
 * assign. Open joins the results' keys into one key and either brings the viewer already recorded
 * under that key to the front or builds a new viewer on a background thread and records it in a
 * synchronized map. The window-listener methods remove a viewer from that map when it closes, and
 * project deactivation disposes every recorded viewer. Delete consults the same map before
 * removing results, register publishes results to a chosen model repository, save as copies the
 * first result's spk file to disk, and create diagram imports the first result's diagram XML into
 * a new, uniquely named workspace.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.visuals.EMFileFilter;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.Process;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.ProjectActivationListener;
import com.ralnoro.analytics.eminer.visuals.RegisterDialog;
import com.ralnoro.analytics.eminer.visuals.StatusPanel;
import com.ralnoro.analytics.eminer.visuals.actions.EMAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MiningResultsAction extends EMAction implements WindowListener, ProjectActivationListener {
    /**
     * The selection every action works on: delete and register handle each element in turn, while
     * open, save as and create diagram take names, files or XML from element 0 only.
     */
    public static MiningResults[] result;
    public static ModelRepository modelRepo = null;
    /**
     * Parent for register messages and for the wait cursor set during registration, so it must be
     * non-null whenever register runs.
     */
    public static Component guiParent;
    /**
     * Maps a viewer key to its DefaultResultsViewer. The background open thread writes it and the
     * window callbacks remove from it, which is why the map is synchronized.
     */
    private static Map resultsWindows = Collections.synchronizedMap(new HashMap());
    /**
     * Iconified by create diagram when non-null, before the diagram is imported.
     */
    public static JFrame window;
    public static JFrame viewerFrame;
    
    /**
     * Type codes stored in m_type; the constructor picks the label from them and actionPerformed
     * picks the behaviour from them.
     */
    private static final int ID_OPEN = 0;
    private static final int ID_DELETE = 1;
    private static final int ID_REGISTER = 2;
    private static final int ID_SAVEAS = 3;
    private static final int ID_CREATEDIAGRAM = 4;
    
    private int m_type;

    /**
     * The constructor is private, so these five instances are the only ones, and every menu or
     * button shares them and the static state above.
     */
    public static final MiningResultsAction OPEN = new MiningResultsAction(ID_OPEN);
    public static final MiningResultsAction DELETE = new MiningResultsAction(ID_DELETE);
    public static final MiningResultsAction REGISTER = new MiningResultsAction(ID_REGISTER);
    public static final MiningResultsAction SAVEAS = new MiningResultsAction(ID_SAVEAS);
    public static final MiningResultsAction CREATEDIAGRAM = new MiningResultsAction(ID_CREATEDIAGRAM);

    /**
     * Sets the localized label and starts disabled. An unknown type code gets a label of the form
     * "Undefined -- 7".
     */
    private MiningResultsAction(int type) {
        m_type = type;
        String name = null;
        Icon icon = null;

        // The flag stored here is not what callers see, because the overridden isEnabled below
        // computes the state from result.
        setEnabled(false);
        switch (m_type) {
            case ID_OPEN:
                name = RB.getString("actions.common.open.txt");
                // Only the open instance listens for project activation, so projectDeactivated
                // runs once per deactivation and not once per action.
                Main.addProjectActivationListener(this);
                break;
            case ID_DELETE:
                name = RB.getString("actions.common.delete.txt");
                break;
            case ID_REGISTER:
                name = RB.getString("actions.common.register.txt");
                break;
            case ID_SAVEAS:
                name = RB.getString("actions.common.saveas.txt");
                break;
            case ID_CREATEDIAGRAM:
                name = RB.getString("actions.common.creatediagram.txt");
                break;
            default:
                name = "Undefined -- " + type;
                break;
        }

        putValue(Action.NAME, name);
        if (icon != null) {
            putValue(Action.SMALL_ICON, icon);
        }
    }

    /**
     * Recognises the open action by comparing its Name value with the localized open label. Open
     * needs a non-empty result whose first element has an spk; every other action only needs
     * result to be non-null, so an empty array still enables them.
     */
    public boolean isEnabled() {
        String name = (String) getValue("Name");
        if (name.equals(RB.getString("actions.common.open.txt"))) {
            // 'open' action
            if (result != null && result.length > 0 && result[0].hasSpk()) {
                return true;
            } else {
                return false;
            }
        } else {
            if (result != null) {
                return true;
            } else {
                return false;
            }

        }
    }

    /**
     * Dispatches on m_type. Any exception a branch does not catch itself goes to ExceptionHandler
     * at the end, and the method is synchronized on the shared instance.
     */
    public synchronized void actionPerformed(ActionEvent ae) {
        try {
            switch (m_type) {
                case ID_OPEN:
                    // Runs on a new thread so that building the provider and the viewer does not
                    // block the event thread; the status panel animates meanwhile.
                    new Thread() {
                        public void run() {
                            StringBuffer buf = new StringBuffer();
                            // Results with keys "A" and "B" give the key "AB", so reopening the
                            // same selection in the same order reuses its window, while the order
                            // B then A gives "BA" and a new window.
                            for (int i = 0; i < result.length; i++)
                                buf.append(result[i].getKey());
                            String key = buf.toString();

                            // Holding the class lock makes the check and the later put one step,
                            // so two quick opens of the same selection cannot both build a viewer.
                            synchronized (MiningResultsAction.class) {
                            if (resultsWindows.containsKey(key)) {
                                DefaultResultsViewer existingViewer = (DefaultResultsViewer) resultsWindows.get(key);
                                existingViewer.toFront();
                            } else {
                                StatusPanel status = StatusPanel.getInstance();
                                String msg = MessageFormat.format(RB.getString("messages.modelrepository.open.fmt.txt"), new Object[]{result[0].getName()});
                                status.startAnimation(msg);
                                ResultsContentProvider provider = null;
                                // Several results share one provider built over the whole array; a
                                // single result uses the single-result constructor.
                                if (result.length > 1) {
                                    //create a MiningResultContentProvider instance for more than one result
                                    provider = new MiningResultsContentProvider(result, Main.session);
                                } else {
                                    provider = new MiningResultsContentProvider(result[0], Main.session);
                                }
                                try {
                                    String viewerTitle = RB.getString("titles.results.viewer.package.txt");
                                    // The title comes from the resource bundle and the second
                                    // argument is the first result's name.
                                    DefaultResultsViewer viewer = new DefaultResultsViewer(viewerTitle, result[0].getName());

                                    viewer.display(provider, key);
                                    // Registering this listener means closing the viewer reaches
                                    // cleanup, which removes its map entry.
                                    viewer.addWindowListener(MiningResultsAction.this);
                                    resultsWindows.put(key, viewer);
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            ExceptionHandler.handle(e);
                                        }
                                    });
                                } finally {
                                    // Stops the animation whether the viewer was built or failed.
                                    status.stopAnimation();
                                }
                            }
                            }
                        }
                    }.start();

                    break;
                // Delete: confirms, then removes each result through its repository or directly,
                // and finally tells the active project that a report was deleted.
                case ID_DELETE:
                    boolean deleteForSure = false;
                    // With custom options, showOptionDialog returns the index of the chosen
                    // button, so Yes at index 0 equals YES_OPTION (0); No is the default button.
                    // An empty array skips every prompt and deletes nothing.
                    if (result.length > 1) {
                        // with more than one results, prompt user
                        Object[] options = {RB.getString("buttons.prompt.yes.txt"), RB.getString("buttons.prompt.no.txt")};
                        deleteForSure = (JOptionPane.showOptionDialog(Main.window,
                                RB.getString("messages.report.deleteConfirm.txt"),
                                RB.getString("titles.confirmDialog.delete.txt"),
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                options,
                                options[1]) == JOptionPane.YES_OPTION);

                        if (!deleteForSure) return;
                    } else if (result.length == 1) {
                        Object[] options = {RB.getString("buttons.prompt.yes.txt"), RB.getString("buttons.prompt.no.txt")};
                        deleteForSure = JOptionPane.showOptionDialog(Main.window,
                                MessageFormat.format(RB.getString("messages.report.deleteConfirm.fmt.txt"), new Object[]{result[0].getName()}),
                                RB.getString("titles.confirmDialog.delete.txt"),
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                null,
                                options,
                                options[1]) == JOptionPane.YES_OPTION;

                        if (!deleteForSure) return;
                    }
                    // A failure while reading a name, or a null name, ends the whole action, and
                    // results earlier in the array stay deleted.
                    for (int i = 0; i < result.length; i++) {
                        String name = null;
                        try {
                            name = result[i].getName();
                        } catch (Exception e) {
                            ExceptionHandler.handle(e);
                            return;
                        }
                        if (name == null) {
                            return;
                        }

                        // A viewer opened for exactly this one result is recorded under this key.
                        String key = result[i].getKey();
                        if (resultsWindows.containsKey(key)) {
                            //the report window is open, prompt user
                            Object[] options = {RB.getString("buttons.prompt.yes.txt"),
                                RB.getString("buttons.prompt.no.txt")};
                            int rc = JOptionPane.showOptionDialog(Main.window,
                                    MessageFormat.format(RB.getString("messages.report.deleteConfirm2.fmt.txt"), new Object[]{name}),
                                    RB.getString("titles.confirmDialog.delete.txt"),
                                    JOptionPane.DEFAULT_OPTION,
                                    JOptionPane.QUESTION_MESSAGE,
                                    null,
                                    options,
                                    options[1]);


                            // Yes closes the open viewer and drops its entry before deleting; No
                            // ends the action for this result and for every result after it.
                            if (rc == JOptionPane.YES_OPTION) {
                                DefaultResultsViewer tempViewer = (DefaultResultsViewer) resultsWindows.get(key);
                                if (tempViewer != null) {
                                    tempViewer.dispose();
                                    resultsWindows.remove(key);
                                }

                                // A result with a non-empty repository name is deleted through
                                // that repository using the session's user id and password;
                                // otherwise the result deletes itself. The branch below follows
                                // the same rule.
                                String repositoryName = result[i].getRepository();
                                if (repositoryName != null && repositoryName.length() > 0) {
                                    ModelRepository repos = Main.em.getModelRepository(Main.sessionID, repositoryName);
                                    repos.deleteMiningResults(result[i], Main.em.getSession().getUserid(), Main.em.getSession().getPassword());
                                } else {
                                    result[i].delete();
                                }
                            }
                            else {
                                return;
                            }
                        } else {
                            String repositoryName = result[i].getRepository();
                            if (repositoryName != null && repositoryName.length() > 0) {
                                ModelRepository repos = Main.em.getModelRepository(Main.sessionID, repositoryName);
                                repos.deleteMiningResults(result[i], Main.em.getSession().getUserid(), Main.em.getSession().getPassword());
                            } else {
                                result[i].delete();
                            }

                        }
                    }
                    // Runs once after the loop, and only if at least one result was processed and
                    // a project is active.
                    if (result.length > 0 && Main.getActiveProject() != null) {
                        Main.getActiveProject().deleteReport();
                    }

                    break;
                // Register: fetches the repository list once, then shows one register dialog per
                // result.
                case ID_REGISTER:
                    ModelRepository[] repository = null;
                    repository = Main.em.getModelRepositories(Main.sessionID);

                    for (int i = 0; i < result.length; i++) {
                        try {
                            RegisterDialog registerDlg = new RegisterDialog(Main.window, repository, result[i]);
                            int rc = registerDlg.showDialog();

                            // A return of -1 from showDialog skips only this result; the loop goes
                            // on with the next one.
                            if (rc == -1) continue;

                            String description = registerDlg.getDescription();
                            Map userAttrs = registerDlg.getUserAttributes();

                            // Copying the map keeps the description entry out of the dialog's own
                            // map, and the final copy can be captured by the Process below.
                            final Map userAttributes = new HashMap(userAttrs);

                            if (description != null && description.length() > 0) {
                                userAttributes.put("description", description);
                            }

                            ModelRepository registerRepo = registerDlg.getModelRepository();
                            // Identifies the repository in the already-registered message; a
                            // server "srv" and a name "models" give "srv_models".
                            final String repoId = registerRepo.getServer() + "_" + registerRepo.getName();

                            // A result whose key the chosen repository already holds is only
                            // reported, not registered again.
                            if (null != registerRepo.getMiningResultsByKey(result[i].getKey())) {
                                String template = RB.getString("messages.report.registered.fmt.txt");
                                String msg = MessageFormat.format(template, new Object[]{result[i].getName(), repoId});
                                JOptionPane.showMessageDialog(guiParent, msg);
                            } else {
                                // Copies the loop index and the dialog values into final locals so
                                // the anonymous Process can read them after the dialog is gone.
                                final int index = i;
                                final String name = registerDlg.getFileName();
                                final String folderPath = registerDlg.getFileDirectory();
                                final Process regProcess = new Process() {
                                    public void run() {
                                        StatusPanel status = StatusPanel.getInstance();
                                        String currentName = "";
                                        // A single result is registered under the file name typed
                                        // in the dialog; with several results each one keeps its
                                        // own name.
                                        if (result.length == 1) {
                                            currentName = name;
                                        } else {
                                            currentName = result[index].getName();
                                        }
                                        String msg = MessageFormat.format(RB.getString("messages.modelrepository.registering.fmt.txt"),
                                                new Object[]{currentName});
                                        status.startAnimation(msg);
                                        // The wait cursor is set here and reset to the default
                                        // cursor on both the success path and the failure path.
                                        try {
                                            guiParent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                                            //webdav root url from the active project's server properties
                                            String webdav = getWebDavUrl();
                                            String registerMessage = null;
                                            String userId = Main.session.getUserid();
                                            String password = Main.session.getPassword();
                                            // An empty or null return selects the plain success
                                            // text. A return starting with WEBDAV loses its first
                                            // six characters and the rest fills the second
                                            // placeholder, so "WEBDAV: timeout" supplies ":
                                            // timeout". Any other text is shown unchanged.
                                            registerMessage = result[index].registerMiningResult(userAttributes, currentName, folderPath, webdav, userId, password);
                                            System.out.println("publish mining result with metadata id : " + result[index].getMRMetadataId() + " and mining result id : " + result[index].getID());
                                            // Publishes the report in the active project using the
                                            // metadata id and the result id that registration
                                            // produced.
                                            Main.getActiveProject().publishReport(result[index].getMRMetadataId(), result[index].getID());
                                            //register successful with webdav or not, the message is different, so need to generate a corresponding message
                                            if ((registerMessage == null) || (registerMessage.length() == 0)) {
                                                String template = RB.getString("messages.report.register.success.fmt.txt");
                                                String successMsg = MessageFormat.format(template, new Object[]{currentName});
                                                registerMessage = successMsg;
                                            } else {
                                                //need to show different message here, webdav failed
                                                if (registerMessage.startsWith("WEBDAV")) {
                                                    String template = RB.getString("messages.report.register.success.webdav.failed.fmt.txt");
                                                    String successMsg = MessageFormat.format(template, new Object[]{currentName, registerMessage.substring(6)});
                                                    registerMessage = successMsg;
                                                }
                                            }
                                            final String displayMessage = registerMessage;
                                            status.stopAnimation();
                                            // The message dialog is posted to the event thread
                                            // with invokeLater instead of being shown from inside
                                            // the Process.
                                            SwingUtilities.invokeLater(new Runnable() {
                                                public void run() {
                                                    JOptionPane.showMessageDialog(guiParent, displayMessage);
                                                }
                                            });
                                            guiParent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                                        } catch (Exception e) {
                                            guiParent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                                            final String errMsg = e.getLocalizedMessage();

                                            SwingUtilities.invokeLater(new Runnable() {
                                                public void run() {
                                                    JOptionPane.showMessageDialog(guiParent, errMsg, RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
                                                }
                                            });
                                            status.stopAnimation();
                                        }
                                    }
                                };

                                // Hands the Process to ProcessRunner with a progress message
                                // naming the result and guiParent as the parent.
                                ProcessRunner.run(regProcess, MessageFormat.format(RB.getString("messages.modelrepository.registering.fmt.txt"),
                                        new Object[]{result[index].getName()}), guiParent);
                            }
                        } catch (Exception e) {
                            ExceptionHandler.handle(e);
                        }
                    }
                    break;
                // Save as: copies only the first result's spk file.
                case ID_SAVEAS:
                    //get the destination of saving result file
                    EMFileFilter filter = new EMFileFilter();
                    String extension = "spk";
                    filter.addExtension(extension);
                    filter.setDescription(RB.getString("names.common.spkfile.txt"));
                    JFileChooser chooser = new JFileChooser();
                    chooser.setFileFilter(filter);
                    // A null return means the chooser was cancelled, which ends the action.
                    File chosenFile = saveFile(chooser);
                    if (chosenFile == null) {
                        return;
                    }
                    String parent = chosenFile.getParent();
                    File parentDir = new File(parent);
                    String msg = "";
                    // Repeats until the parent is a directory and the file is either absent or
                    // writable. Each failed check shows a message and reopens the chooser, and
                    // cancelling at any point ends the action.
                    while (true) {
                        if (parentDir.isDirectory() &&
                                (!(chosenFile.exists()) || chosenFile.canWrite())) {
                            break;
                        }
                        //directory missing or file not writable, ask again
                        msg = MessageFormat.format(RB.getString("messages.report.save.notexist.fmt.txt"),
                                new Object[]{chosenFile.getParent(), chosenFile.getName()});
                        JOptionPane.showMessageDialog(Main.window, msg);
                        chosenFile = saveFile(chooser);
                        if (chosenFile == null) {
                            return;
                        }
                        parentDir = new File(chosenFile.getParent());
                    }

                    //start save spk file to the new location
                    MiningProject p = Main.getActiveProject();
                    InputStream in = null;
                    FileOutputStream fos = null;
                    try {
                        in = (p.getSASWorkspace()).getInputStream(result[0].getSpkFileName());
                        fos = new FileOutputStream(chosenFile);
                        // Copies in 2048-byte chunks until read returns -1 at the end of the
                        // stream.
                        byte[] buf = new byte[2048];
                        int len = 0;
                        while ((len = in.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        fos.close();
                        // Nulling each stream after it is closed stops the finally block from
                        // closing it a second time. After an IOException, finally closes whatever
                        // is still open and ignores errors from close.
                        fos = null;
                        in.close();
                        in = null;

                    } catch (IOException e) {
                        // Only an IOException gets this message naming the target path; any other
                        // exception reaches the outer handler.
                        msg = MessageFormat.format(RB.getString("messages.report.save.failed.fmt.txt"),
                                new Object[]{chosenFile.getAbsolutePath()});
                        JOptionPane.showMessageDialog(Main.window, msg);
                    } finally {
                        if (fos != null) {
                            try { fos.close(); } catch (IOException e) { }
                        }
                        if (in != null) {
                            try { in.close(); } catch (IOException e) { }
                        }
                    }
                    break;

                // Create diagram: needs an active project and a confirmation, then imports the
                // first result's diagram XML as a new workspace.
                case ID_CREATEDIAGRAM:
                    MiningProject prj = Main.getActiveProject();
                    if (prj == null) {
                        //no active project
                        String noProjectMsg = RB.getString("messages.project.noproject.txt");
                        JOptionPane.showMessageDialog(Main.window, noProjectMsg);
                        return;
                    }

                    String confirmMsg = RB.getString("messages.project.creatediagram.txt");
                    // Any answer other than Yes, including closing the dialog, cancels.
                    if (JOptionPane.showConfirmDialog(Main.window, confirmMsg, RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                        return;
                    }

                    //minimize main window
                    if (window != null) {
                        window.setState(Frame.ICONIFIED);
                    }

                    // The XML is fetched before the name prompt, so it is fetched even when the
                    // user then cancels.
                    final String diagramXml = result[0].getDiagramXml(Main.getActiveProject().getSASWorkspace(), Main.em.getSession().getUserid(), Main.em.getSession().getPassword());
                    String newName = result[0].getName();
                    String newDiagramName = JOptionPane.showInputDialog(Main.window, RB.getString("messages.project.newDiagramName.txt"));

                    // A null reply means Cancel. A blank or whitespace-only reply keeps the first
                    // result's name.
                    if (newDiagramName == null) return;//press cancel button

                    if ((newDiagramName != null) && (newDiagramName.trim().length() > 0)) {
                        newName = newDiagramName;
                    }

                    try {
                        MiningWorkspace[] wss = Main.getActiveProject().getWorkspaces();
                        String[] names = new String[wss.length];
                        boolean exists = false;
                        for (int i = 0; i < wss.length; i++) {
                            names[i] = wss[i].getName();
                            if (names[i].equals(newName)) {
                                exists = true;
                            }
                        }
                        // When the name is taken, candidates are formatted from the base name with
                        // counter 2, then 3 and so on, until one matches no existing workspace
                        // name. For example, if the base name and its counter-2 form both exist,
                        // the counter-3 form is chosen. Each candidate is built from the base
                        // name, never from the previous candidate.
                        int counter = 2;
                        String template = RB.getString("labels.diagram.name.template.fmt.txt");
                        String tempName = newName;
                        while (exists) {
                            tempName = MessageFormat.format(template, new Object[]{newName, Integer.toString(counter++)});
                            exists = false;
                            for (int i = 0; i < names.length && !exists; i++) {
                                exists = names[i].equals(tempName);
                            }
                        }
                        newName = tempName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Creates the workspace, opens it, writes the XML with the "R" argument,
                    // closes it and passes it to WorkspaceAction. A null workspace ends the
                    // process without an error.
                    class ImportProcess implements Process {
                        private String m_name;
                        private String m_xml;

                        public ImportProcess(String newName, String xml) {
                            m_name = newName;
                            m_xml = xml;
                        }

                        public void run() throws Throwable {
                            MiningWorkspace ws = Main.getActiveProject().createWorkspace(m_name);
                            if (ws == null) return;

                            ws.open();
                            ws.setContentsXML(m_xml, "R");
                            ws.close();
                            WorkspaceAction.setWorkspace(ws);

                        }
                    }
                    Process impProcess = new ImportProcess(newName, diagramXml);//create diagram process

                    // When ProcessRunner.run returns false, the action ends without the success
                    // prompt.
                    if (!ProcessRunner.run(impProcess, RB.getString("messages.project.importingws.txt"), Main.window)) {
                        return;
                    }

                    //import successful
                    String importSuccessMsg = RB.getString("messages.project.import.success.txt");
                    int rc = JOptionPane.showConfirmDialog(Main.window, importSuccessMsg, RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION);

                    // Yes runs WorkspaceAction.OPEN after ImportProcess has already handed the new
                    // workspace to WorkspaceAction.setWorkspace.
                    if (rc == JOptionPane.YES_OPTION) {
                        WorkspaceAction.OPEN.execute();
                    }
                    break;
            }
        } catch (Exception e) {

            ExceptionHandler.handle(e);
        }
    }

    //get webdav url from the active project's server properties
    private String getWebDavUrl() {
        // Returns the server property EM_MODEL_ROOT_URL. It returns an empty string when there is
        // no project or server, when reading the properties throws, or when the property is
        // absent.
        String url = "";
        WorkspaceServer server = null;
        try{
            server = Main.getActiveProject().getServer();
        } catch (Exception e) { }
        
        if (server == null) return url;
        Map properties = null;
        try {
            properties = server.getProperties();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (server != null && properties != null && properties.containsKey("EM_MODEL_ROOT_URL")) {
            //there is a webdav root path in the server properties
            url = (String) properties.get("EM_MODEL_ROOT_URL");
        }

        return url;
    }

    /**
     * Shows the save dialog and appends ".spk" unless the path already ends with it, ignoring
     * case. "report" becomes "report.spk" and "Out.SPK" is kept. Paths shorter than five
     * characters always get the suffix, so ".spk" becomes ".spk.spk". It returns null on cancel.
     */
    private File saveFile(JFileChooser chooser) {
        // display the Window to Save file.
        int rc = chooser.showSaveDialog(Main.window);
        if (rc != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        File file = chooser.getSelectedFile();
        String path = file.getPath();
        int length = path.length();
        File withExtension;
        if (length < 5) {
            withExtension = new File(path + ".spk");
            file = withExtension;
        } else {
            String extension = path.substring(length - 4, length);
            if (!extension.equalsIgnoreCase(".spk")) {
                withExtension = new File(path + ".spk");
                file = withExtension;
            }
        }

        return file;
    }

    public void windowActivated(WindowEvent we) {
    }

    public void windowDeactivated(WindowEvent we) {
    }

    public void windowDeiconified(WindowEvent we) {
    }

    public void windowIconified(WindowEvent we) {
    }

    public void windowOpened(WindowEvent we) {
    }

    /**
     * Both close callbacks call cleanup. A second call finds the entry already removed, and
     * removing a listener that is no longer registered has no effect.
     */
    public void windowClosed(WindowEvent we) {
        cleanup(we);
    }

    public void windowClosing(WindowEvent we) {
        cleanup(we);
    }

    /**
     * Removes the map entry under the closing viewer's getNode value, then detaches this listener
     * from the first other recorded viewer with the same node, and finally from the closing viewer
     * itself.
     */
    private void cleanup(WindowEvent we) {
        DefaultResultsViewer viewer = (DefaultResultsViewer) we.getSource();
        resultsWindows.remove(viewer.getNode());
        Collection collector = new ArrayList(resultsWindows.values());
        Iterator iter = collector.iterator();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (!(obj instanceof DefaultResultsViewer)) {
                continue;
            }
            DefaultResultsViewer otherViewer = (DefaultResultsViewer) obj;
            if (viewer.getNode().equals(otherViewer.getNode())) {
                otherViewer.removeWindowListener(this);
                break;
            }
        }

        viewer.removeWindowListener(this);
    }

    public void projectActivated(MiningProject p) {
    }

    /**
     * Disposes every recorded viewer. Iterating over a copy keeps the loop independent of removals
     * that cleanup makes when disposing closes a window.
     */
    public void projectDeactivated() {
        Collection viewers = new ArrayList(resultsWindows.values());
        Iterator iterator = viewers.iterator();

        while (iterator.hasNext()) {
            DefaultResultsViewer tempViewer = (DefaultResultsViewer) iterator.next();
            if (tempViewer != null) tempViewer.dispose();

        }
    }
}
