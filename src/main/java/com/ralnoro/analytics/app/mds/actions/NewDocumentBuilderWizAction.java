/*
 * Drives a dialog that builds or edits an aggregated report definition: an ordered list of reports
 * sent to the server together with a name, description, output format and header text.
 * initDialogAction reads the first argument to choose define or edit mode. creatOptionJPanel then
 * lays out a document tree on the left, an ordered list on the right, add and remove arrow buttons
 * between them and reorder buttons beside the list; in edit mode it preloads the list from the
 * server. The tree and list selection listeners swap which listeners the two arrow buttons carry,
 * so the same buttons either add from the tree or remove from the list. preExecute may cancel
 * before the dialog opens, onValidate gates OK, and onOK sends the list's unique IDs to the server
 * in a background worker and then refreshes the project tree.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.folder.ReportingTaskImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.AggregatedReportFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.AggregatedReportFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.tree.MMDocumentNode;
import com.ralnoro.analytics.app.mds.tree.MMTree;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.DocumentTreeView;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.modelmanager.client.AggregatedReportDefineServiceInterface;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.AggregatedDefinitionDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Create a new continuous report with select available report.
 */
public class NewDocumentBuilderWizAction extends DialogAction {
    /** Serial VersionUID * */
    private static final long serialVersionUID = 1L;

    /**
     * Report name; taken from the text field in onOK and, in edit mode, loaded from the server
     * definition.
     */
    private String name;

    /**
     * Name loaded from the server in edit mode; onOK compares the field text against it to decide
     * whether the folder must be renamed.
     */
    private String oldName;

    private String desc;

    private JTextField nameField;

    private JTextField descField;

    /**
     * Root of the document tree, also walked by the add-all button: the project tree selection in
     * define mode, its grandparent in edit mode.
     */
    private NodeInterface selectedNode;

    /**
     * Output format; the combo's current entry when read in onOK, or whatever the server returned
     * in edit mode.
     */
    private String format;

    private JComboBox fCombo;

    private JList docList;

    /**
     * Backing model of the report list; its order is the order of IDs sent to the server, and
     * getDocumentList casts every element to ServerObj.
     */
    private DefaultListModel docListModel;

    DocumentTreeView docTreeView;

    /**
     * Static, so it holds the handler of the most recently built panel; it is registered on the
     * tree returned by the static DocumentTreeView.getTree().
     */
    static NodeSelectHandler selectHandler;

    /**
     * Serves as both the add and the remove button; the two selection listeners swap its icon,
     * tooltip and listener.
     */
    JButton selButton;

    JButton selAllButton;

    JButton upButton;

    JButton downButton;

    JButton upTopButton;

    JButton downEndButton;

    /**
     * Action command tested in UpDownListener; the down button sets no command, so it falls into
     * the other branch.
     */
    private static final String upString = "MoveUp";

    /**
     * Same role for UpDownEndListener, where the down-to-end button takes the other branch.
     */
    private static final String upTopString = "MoveUpTop";

    private static final String reportName = "aggregatedRpt"; // prefix of a new document's default name

    /**
     * Header text passed unchanged to the server; empty for a new definition and loaded from the
     * server when editing.
     */
    private String headerTxt;

    /**
     * Static listener instances are replaced by each initDialogAction call; the selection
     * listeners compare against these exact instances so that no listener is added twice.
     */
    private static RightButtonListener rLnr;

    private static RightAllButtonListener rALnr;

    private static LeftButtonListener lLnr;

    private static LeftAllButtonListener lALnr;

    /**
     * Values for ACTION; ACTION stays 0 when the first argument is neither "Define" nor "Edit".
     */
    private static int ACTION_DEFINE = 1;

    private static int ACTION_EDIT = 2;

    private int ACTION = 0;

    /**
     * Service client used to read, create and update definitions; it is obtained when the action
     * object is created.
     */
    private AggregatedReportDefineServiceInterface apService = ServiceClientFactory.getAggregatedReportDefineService();

    /**
     * Cancels the action if the selected folder already holds a system
     * document folder.
     * 
     * @param e
     *            the ActionEvent
     */
    @Override
    protected void preExecute(ActionEvent e) {
        // Assumes a project tree node is selected and that its user object is a Folder whose
        // remote object is a MetadataDTO.
        NodeInterface project = ProjectsTreeView.getSelectedNode();
        Folder node = (Folder) project.getUserObject();
        Map<String, String> folderTypeInfo = null;
        String type = null;
        Iterator<String> iterator = null;
        MMFolderServiceInterface mmFolderService = ServiceClientFactory.getMMFolderService();
        try {
            // Asks the server whether the folder already holds a system document folder; if the
            // call fails, the error is reported, folderTypeInfo stays null and the action goes
            // ahead.
            folderTypeInfo = mmFolderService.isExistSystemDocumentFolder(((MetadataDTO) node.getRemoteObject())
                .getId());
        } catch (ServiceException service) {
            new InfoListener().exceptionThrown(service);
        } catch (RemoteException remote) {
            new InfoListener().exceptionThrown(remote);
        }

        if (folderTypeInfo != null && folderTypeInfo.size() > 0) {
            // Only the first key the map's iterator yields is examined; the value stored under it
            // becomes a message argument.
            iterator = folderTypeInfo.keySet().iterator();

            if (iterator.hasNext()) {
                type = iterator.next();
            }

            if (type != null && !type.equalsIgnoreCase("")) {
                AppDialog dialog = new AppErrorDialog();
                String msg = null;
                String dialogMsg = null;

                // Only the ModelGroup and Version types, compared ignoring case, cancel the
                // action; any other non-empty type returns with no dialog and no cancel.
                if (type.equalsIgnoreCase("ModelGroup")) {
                    msg = RB.getString("folder_with_name_document_exist_warning.fmt.txt");
                    // The three message arguments are the document folder label twice, then the
                    // map value for the type.
                    dialogMsg = MessageFormat.format(msg, RB.getString("Project_tree_documents.txt"), RB
                        .getString("Project_tree_documents.txt"), folderTypeInfo.get(type));
                } else if (type.equalsIgnoreCase("Version")) {
                    msg = RB.getString("version_with_name_document_exist_warning.fmt.txt");
                    dialogMsg = MessageFormat.format(msg, RB.getString("Project_tree_documents.txt"), RB
                        .getString("Project_tree_documents.txt"), folderTypeInfo.get(type));
                } else {
                    return;
                }

                dialog.setSize(new Dimension(520, 225));
                dialog.setMessage(dialogMsg);
                dialog.setVisible(true);

                // Cancels the action after the user has dismissed the warning.
                setActionCanceled(true);
            }
        }

    }

    /**
     * Checks the name and that at least two reports were selected.
     * 
     * @return <code>true</code>, if successful
     */
    @Override
    protected boolean onValidate() {
        // Base checks run first; if they fail, this method shows no dialog of its own.
        if (!super.onValidate()) {
            return false;
        }
        // One error dialog instance is reused for whichever check fails first.
        AppDialog errorDialog = new AppErrorDialog();
        // Checks the raw, untrimmed field text; any hit from Util.checkSpecialCharacter fails
        // validation and cancels.
        if (Util.checkSpecialCharacter(nameField.getText())) {
            errorDialog.setMessage(RB.getString("invalidText.txt"));
            errorDialog.setVisible(true);
            setActionCanceled(true);
            return false;
        }

        // An aggregated report needs at least two entries, so validation fails when the list holds
        // zero or one.
        if (getDocumentList().size() < 2) {
            errorDialog.setMessage(RB.getString("DOCBuilder.validate.no.report.selected.txt"));
            errorDialog.setVisible(true);
            setActionCanceled(true);
            return false;
        }

        return true;
    }

    /**
     * Creates or updates the aggregated report definition on the server.
     */
    @Override
    protected void onOK() {
        super.onOK();

        // Now build the continuousReport definition file in creation worker
        AppWorker worker = new AppWorker() {
            // construct performs the server calls and finished performs the tree refresh;
            // App.setWorking brackets the whole job.
            public Object construct() {
                try {
                    // The project tree selection is read when the worker runs: in edit mode it is
                    // the aggregated report folder, in define mode the target folder.
                    Folder folder = (Folder) ProjectsTreeView.getSelectedDataObject();
                    MetadataDTO folderDTO = (MetadataDTO) folder.getRemoteObject();

                    // Name and description are trimmed before sending; the format is the combo's
                    // current entry.
                    name = nameField.getText().trim();
                    desc = descField.getText().trim();
                    format = fCombo.getSelectedItem().toString();

                    // create the definition in server within the folder
                    if (ACTION == ACTION_DEFINE) {
                        // ACTION_DEFINE creates a new definition in the folder under the given
                        // name; any other ACTION value updates the definition identified by the
                        // folder id, and that call carries no name.
                        apService.createAggregatedReportDefinition(folderDTO.getId(), name, desc, format, headerTxt,
                            getDocumentList());
                    } else {
                        apService.updateAggregatedReportDefinition(folderDTO.getId(), desc, format, headerTxt,
                            getDocumentList());

                        AggregatedReportFolderImpl curReportFolder = (AggregatedReportFolderImpl) ProjectsTreeView
                            .getSelectedDataObject();
                        NodeInterface curNode = ProjectsTreeView.getSelectedNode();
                        // Renames only when the typed text differs from the name loaded in
                        // initAggragetedDefinition, using the untrimmed field text; the tree node
                        // label then takes the folder's name.
                        if (!oldName.equals(nameField.getText())) {
                            curReportFolder.rename(nameField.getText(), oldName);
                            if (curReportFolder.getName() != null) {
                                curNode.setValue(curReportFolder.getName());
                            }
                        }
                    }
                } catch (ItemAlreadyExistsException e) {
                    // A duplicate item shows this info dialog instead of the generic error
                    // handling, whether it is thrown directly or arrives as the root of a
                    // ServiceException.
                    AppDialog infoDialog = new AppInfoDialog();
                    infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
                    infoDialog.setSize(new Dimension(450, 225));
                    infoDialog.setVisible(true);
                } catch (RemoteException e) {
                    // Remote failures go to InfoListener; other service failures and anything else
                    // go to ExceptionListener.
                    new InfoListener().exceptionThrown(e);
                } catch (ServiceException e) {
                    if (e.getRootException() instanceof ItemAlreadyExistsException) {
                        AppDialog infoDialog = new AppInfoDialog();
                        infoDialog.setMessage(RB.getString("error_item_already_exist.txt"));
                        infoDialog.setSize(new Dimension(450, 225));
                        infoDialog.setVisible(true);
                    } else {
                        new ExceptionListener().exceptionThrown(e);
                    }
                } catch (Throwable t) {
                    new ExceptionListener().exceptionThrown(t);
                }

                // construct returns null in every case; errors are handled here rather than passed
                // on.
                return null;
            }

            public void finished() {
                // Clears the busy state set before the worker started.
                App.setWorking(false);

                // Refresh the selected node to "see" the new document
                ProjectsTreeView.refreshNode(ProjectsTreeView.getSelectedNode());
                // getDocumentNode may refresh the selected node first if it is collapsed, then
                // returns its "Document" child.
                NodeInterface documentNode = getDocumentNode();

                // Now refresh the nodes that represent the document folder
                // to "see" the new document
                if (documentNode != null) {
                    // The document child may be absent, in which case only the selected node is
                    // refreshed.
                    ProjectsTreeView.refreshNode(documentNode);
                }

            }
        };

        // Busy state is set on the calling thread before the worker starts, so it is visible for
        // the whole run.
        App.setWorking(true);
        worker.start();
    }

    /**
     * Returns the first child of the selected project node whose type is exactly "Document", or
     * null if there is none; a collapsed node is refreshed first so that its children reflect the
     * server.
     */
    protected NodeInterface getDocumentNode() {
        NodeInterface rtnVal = null;

        final MMTree mmTree = ProjectsTreeView.getTree();
        final NodeInterface selectNode = ProjectsTreeView.getSelectedNode();

        // Refresh the node if necesssary. Now the
        // node doesn't get expanded if it's collapsed,
        // it just gets refreshed.
        if (mmTree.isNodeCollapsed(selectNode)) {
            try {
                // Tree changes must run on the Swing event thread; invokeAndWait blocks the
                // calling thread until the refresh has run, so the child scan below sees the
                // refreshed children.
                if (SwingUtilities.isEventDispatchThread()) {
                    mmTree.refreshNode(selectNode);
                } else {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            mmTree.refreshNode(selectNode);
                        }
                    });
                }
            } catch (Throwable e) {
                // this shouldn't happen really but just in case
                // we'll write out something in the log
                String msg = BaseERR.GENERAL;
                // Any failure, including an interrupted wait, is logged with the general error
                // text, and the scan continues over the current children.
                new ExceptionListener().exceptionThrown(msg, e);
            }
        }

        // now that the node has been refreshed
        // we can return the child node that contains the reports
        Enumeration<NodeInterface> children = (Enumeration) selectNode.children();
        while (children.hasMoreElements()) {
            NodeInterface node = children.nextElement();

            // Children with a null type are skipped; the match is exact and case-sensitive.
            if (node.getType() != null && node.getType().equals("Document")) {
                rtnVal = node;
                break;
            }
        }

        return rtnVal;
    }

    /**
     * Method setDefaultNameDesc. <b>Purpose:</b> Generate the default name and
     * description for new agregated report. <b>Usage:</b>
     * setDefaultNameDesc();
     */
    public void setDefaultNameDesc() {
        // Builds the name from the prefix, "_D", the local date as yyyy-MM-dd, "T" and the time as
        // HH.mm, so two new definitions created in the same minute get the same default name; the
        // description starts empty.
        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        SimpleDateFormat date_formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat time_formatter = new SimpleDateFormat("HH.mm");
        String myDate = date_formatter.format(date);
        String myTime = time_formatter.format(date);
        nameField.setText(reportName + "_D" + myDate + "T" + myTime);
        descField.setText("");
    }

    /**
     * Method initDialogAction. <b>Purpose:</b> Create the dialog for define
     * aggregated report or form. <b>Usage:</b> initDialogAction();
     */
    public void initDialogAction() {
        // Assumes at least one argument; "Define" and "Edit" are compared case-sensitively.
        String[] args = getArgs();
        if (args[0].equals("Define")) {
            ACTION = ACTION_DEFINE;
        } else if (args[0].equals("Edit")) {
            ACTION = ACTION_EDIT;
        }

        // The panel must be built before the listeners below are attached, because it creates
        // selButton and selAllButton.
        JPanel reportOptionsPanel = creatOptionJPanel(ACTION);
        dialog.setContents(reportOptionsPanel);
        dialog.setSize(new Dimension(660, 500));

        // Fresh listener instances replace the static ones; only the add listeners are attached
        // now, and ListItemSelectionListener swaps in the remove listeners when a list item is
        // selected.
        rLnr = new RightButtonListener();
        rALnr = new RightAllButtonListener();
        lLnr = new LeftButtonListener();
        lALnr = new LeftAllButtonListener();
        selButton.addActionListener(rLnr);
        selAllButton.addActionListener(rALnr);

        if (ACTION == ACTION_DEFINE) {
            // Only new definitions get a generated name; edit mode keeps the name loaded from the
            // server.
            setDefaultNameDesc();
        }
    }

    /**
     * Method creatOptionJPanel. <b>Purpose:</b> Creat the option panel which
     * let user define the report. <b>Usage:</b> creatOptionJPanel(int act);
     * 
     * @param act
     *            the action, define or edit
     * @return <code>JPanel</code>
     */
    private JPanel creatOptionJPanel(int act) {
        // Row 0 holds the description text and rows 1 to 3 the name, description and format; row 4
        // holds the column labels. From row 5 down, the tree takes columns 0 to 2, the arrow
        // buttons column 3, the list columns 4 and 5, and the reorder buttons column 6.
        JPanel reportOptionsPanel = new JPanel(new GridBagLayout());
        // define some constraints for cleaner code below!
        GridBagConstraints gbc = new GridBagConstraints();

        // repot explanation label
        JTextArea jTextAreaDescription = new JTextArea(RB.getString("DOCBuilder.desc.txt"), 2, 0);
        // A read-only text area styled like a label, so the description wraps by word over two
        // rows.
        jTextAreaDescription.setCaretPosition(0);
        jTextAreaDescription.setEditable(false);
        // A null background makes the area take its parent's background.
        jTextAreaDescription.setBackground(null);
        jTextAreaDescription.setFont(new JLabel().getFont());
        jTextAreaDescription.setLineWrap(true);
        jTextAreaDescription.setWrapStyleWord(true);
        GUITools.addComponentGrid(reportOptionsPanel, jTextAreaDescription, gbc, 0, 0, 6, 1, GridBagConstraints.BOTH,
            GridBagConstraints.NORTH, new Insets(4, 3, 4, 3));

        // name
        JLabel nameLable = new JLabel(RB.getString("common_name_c.txt"));
        GUITools.addComponentGrid(reportOptionsPanel, nameLable, gbc, 0, 1, 1, 1, GridBagConstraints.BOTH,
            GridBagConstraints.NORTH, new Insets(4, 3, 4, 3));

        nameField = new JTextField();
        GUITools.addComponentGrid(reportOptionsPanel, nameField, gbc, 1, 1, 4, 1, GridBagConstraints.BOTH,
            GridBagConstraints.NORTH, new Insets(4, 3, 4, 3));

        // desc
        JLabel descLable = new JLabel(RB.getString("common_description.label.txt"));
        GUITools.addComponentGrid(reportOptionsPanel, descLable, gbc, 0, 2, 1, 1, GridBagConstraints.BOTH,
            GridBagConstraints.NORTH, new Insets(4, 3, 4, 3));

        descField = new JTextField();
        GUITools.addComponentGrid(reportOptionsPanel, descField, gbc, 1, 2, 4, 1, GridBagConstraints.BOTH,
            GridBagConstraints.NORTH, new Insets(4, 3, 4, 3));

        // format
        JLabel fLable = new JLabel(RB.getString("DOCBuilber.format.txt"));
        GUITools.addComponentGrid(reportOptionsPanel, fLable, gbc, 0, 3, 1, 1, GridBagConstraints.EAST,
            new Insets(4, 3, 6, 3));
        String[] formats = { "PDF", "HTML", "RTF" };

        fCombo = new JComboBox(formats);
        fCombo.setPreferredSize(new Dimension(70, 20));
        fCombo.setMinimumSize(new Dimension(fCombo.getMinimumSize().width, 20));
        GUITools.addComponentGrid(reportOptionsPanel, fCombo, gbc, 1, 3, 1, 1, GridBagConstraints.WEST, new Insets(4,
            3, 6, 3));

        // doc lable
        JLabel leftLable = new JLabel(RB.getString("DOCBuilder.left.desc.txt"));
        GUITools.addComponentGrid(reportOptionsPanel, leftLable, gbc, 0, 4, 1, 1, GridBagConstraints.EAST,
            new Insets(20, 3, 4, 3));

        JLabel rightLable = new JLabel(RB.getString("DOCBuilder.right.desc.txt"));
        GUITools.addComponentGrid(reportOptionsPanel, rightLable, gbc, 4, 4, 1, 1, GridBagConstraints.EAST,
            new Insets(20, 3, 4, 3));

        // document tree veiw
        if (act == ACTION_DEFINE) {
            // In edit mode the selected node is the aggregated report folder, and the tree is
            // rooted two levels above it.
            selectedNode = ProjectsTreeView.getSelectedNode();
            docTreeView = new DocumentTreeView(selectedNode);
        } else {
            selectedNode = (NodeInterface) ProjectsTreeView.getSelectedNode().getParent().getParent();
            docTreeView = new DocumentTreeView(selectedNode);
        }

        // The preferred size sets only a starting size; the grid cell fills both directions.
        docTreeView.setPreferredSize(new Dimension(250, 50));

        GUITools.addComponentGrid(reportOptionsPanel, docTreeView, gbc, 0, 5, 3, 8, GridBagConstraints.BOTH,
            GridBagConstraints.NORTH, new Insets(6, 3, 20, 3));

        // add buttons
        gbc.fill = GridBagConstraints.NONE;

        // Starts disabled; NodeSelectHandler enables it once a report or ad hoc report is selected
        // in the tree.
        selButton = new JButton();

        selButton.setIcon(RB.getIcon("Arrow.right.icon"));
        selButton.setToolTipText(RB.getString("DOCBuilder.btn.tip.add.txt"));
        selButton.setContentAreaFilled(false);
        selButton.setEnabled(false);
        GUITools.addComponentGrid(reportOptionsPanel, selButton, gbc, 3, 5, 1, 4, 0, 1, 15, new Insets(4, 3, 1, 3));

        selAllButton = new JButton();
        selAllButton.setIcon(RB.getIcon("Arrow.right.all.icon"));
        selAllButton.setToolTipText(RB.getString("DOCBuilder.btn.tip.add.all.txt"));
        selAllButton.setContentAreaFilled(false);
        GUITools.addComponentGrid(reportOptionsPanel, selAllButton, gbc, 3, 9, 1, 4, 0, 50, 11, new Insets(1, 3, 4,
            3));

        // document list
        docListModel = new DefaultListModel();
        // The list allows multiple selection, which LeftButtonListener relies on when it removes
        // every selected value.
        docList = new JList(docListModel);
        docList.setAutoscrolls(true);
        JScrollPane scrollDocList = new JScrollPane(docList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        GUITools.addComponentGrid(reportOptionsPanel, scrollDocList, gbc, 4, 5, 2, 8, GridBagConstraints.BOTH,
            GridBagConstraints.NORTH, new Insets(6, 3, 20, 3));

        // create up & down button
        gbc.fill = GridBagConstraints.NONE;

        // Edit mode loads the existing definition only here, after the list model and the name,
        // description and format fields exist, because it fills all of them.
        if (act == ACTION_EDIT) {
            initAggragetedDefinition();
        } else if (act == ACTION_DEFINE) {
            // A new definition starts with an empty header.
            headerTxt = "";
        }

        // up to top button
        upTopButton = new JButton();
        // Only the two upward buttons get action commands; both reorder listeners treat any other
        // command as a downward move.
        upTopButton.setActionCommand(upTopString);
        upTopButton.setIcon(RB.getIcon("Arrow.up.top.icon"));
        upTopButton.setPreferredSize(new Dimension(20, 25));
        upTopButton.setContentAreaFilled(true);
        // Up-to-top and down-to-end share the UpDownEndListener logic, and up and down share the
        // UpDownListener logic, with a separate instance for each button.
        upTopButton.addActionListener(new UpDownEndListener());
        GUITools.addComponentGrid(reportOptionsPanel, upTopButton, gbc, 6, 5, 1, 1, 0, 0, 18, new Insets(5, 1, 0, 1));

        // up button
        upButton = new JButton();
        upButton.setActionCommand(upString);
        upButton.setIcon(RB.getIcon("Arrow.up.icon"));
        upButton.setPreferredSize(new Dimension(20, 25));
        upButton.setContentAreaFilled(true);
        upButton.addActionListener(new UpDownListener());
        GUITools.addComponentGrid(reportOptionsPanel, upButton, gbc, 6, 6, 1, 1, 0, 0, 18, new Insets(0, 1, 0, 1));

        // down button
        downButton = new JButton();
        downButton.setIcon(RB.getIcon("Arrow.down.icon"));
        downButton.setPreferredSize(new Dimension(20, 25));
        downButton.setContentAreaFilled(true);
        downButton.addActionListener(new UpDownListener());
        GUITools.addComponentGrid(reportOptionsPanel, downButton, gbc, 6, 7, 1, 1, 0, 0, 18, new Insets(0, 1, 0, 1));

        // down to end button
        downEndButton = new JButton();
        downEndButton.setIcon(RB.getIcon("Arrow.down.end.icon"));
        downEndButton.setPreferredSize(new Dimension(20, 25));
        downEndButton.setContentAreaFilled(true);
        downEndButton.addActionListener(new UpDownEndListener());
        GUITools.addComponentGrid(reportOptionsPanel, downEndButton, gbc, 6, 8, 1, 1, 0, 20, 18, new Insets(0, 1, 0,
            1));

        // Add Listener
        selectHandler = new NodeSelectHandler();
        // The tree listener is added to the tree returned by the static
        // DocumentTreeView.getTree().
        DocumentTreeView.getTree().addTreeSelectionListener(selectHandler);
        docList.addListSelectionListener(new ListItemSelectionListener());

        return reportOptionsPanel;
    }

    /**
     * Method objExistInList. <b>Purpose:</b> Check to see if the object already
     * exist in the document list. <b>Usage:</b>
     * objExistInList(Object obj);
     * 
     * @param obj
     *            the obj
     * @return <code>boolean</code>
     */
    private boolean objExistInList(Object obj) {
        // A linear scan using equals, one comparison per list entry; obj must not be null.
        boolean rtnVal = false;
        for (int i = 0; i < docListModel.size(); i++) {
            if (obj.equals(docListModel.elementAt(i))) {
                rtnVal = true;
                break;
            }
        }
        return rtnVal;
    }

    /**
     * Class RightButtonListener Internal use for Define aggregated report new
     * panel.
     */
    class RightButtonListener implements ActionListener {
        /**
         * Adds the objects selected in the document tree to the list.
         * 
         * @param e
         *            the ActionEvent
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Adds every object selected in the document tree, in selection order; each one
            // already in the list shows its own info dialog and is skipped, while the rest are
            // still added.
            Object[] objs = DocumentTreeView.getSelectedDataObjects();
            for (Object obj : objs) {
                if (objExistInList(obj)) {
                    AppDialog infoDlg = new AppInfoDialog();
                    String msg = RB.getString("DOCBuilber.item.exist.msg.txt");
                    infoDlg.setTitle(RB.getString("DOCBuilder.gui.txt"));
                    infoDlg.setMessage(msg);
                    infoDlg.setVisible(true);
                } else {
                    docListModel.addElement(obj);
                }

            }
        }
    }

    /**
     * Class RightAllButtonListener.
     */
    class RightAllButtonListener implements ActionListener {
        /**
         * Replaces the list content with all reports below the selected node.
         * 
         * @param e
         *            the ActionEvent
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // construct does nothing, so the list is rebuilt in finished; App.setWorking with the
            // dialog marks it busy, and the cursor is reset once the rebuild is done.
            AppWorker worker = new AppWorker() {
                public Object construct() {
                    return null;
                }

                public void finished() {
                    // The list is cleared first, so the whole subtree of selectedNode replaces any
                    // earlier picks and hand-set order; the walk starts at the tree root, not at
                    // the tree selection.
                    docListModel.removeAllElements();
                    ServerObj obj = (ServerObj) selectedNode.getUserObject();
                    addAllReportToList(obj);
                    App.setWorking(false);
                    getJDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            };

            App.setWorking(true, getJDialog());
            worker.start();
        }
    }

    private JDialog getJDialog() {
        return dialog.getJDialog();
    }

    /**
     * Method addAllReportToList. <b>Purpose:</b> Add all aggregated report
     * capable object (not parent directories) to the document list. This method
     * is the recursive call. <b>Usage:</b> addAllReportToList(ServerObj obj);
     * 
     * @param obj
     *            the obj
     */
    private void addAllReportToList(ServerObj obj) {
        // A depth-first walk in child order. ReportingTask and AdHocReport objects are added if
        // MMDocumentNode.supportsAggregation accepts them; MMFolder, ModelGroup, Project, Version
        // and Report objects are descended into; other types are skipped. For children [task A,
        // folder [task B], task C] the list becomes A, B, C.
        if (obj.getChildObjects().size() > 0) {
            List<ServerObj> children = obj.getChildObjects();
            Iterator<ServerObj> iter = children.iterator();
            while (iter.hasNext()) {
                ServerObj curObject = iter.next();
                if (curObject.getType().equals("ReportingTask") || curObject.getType().equals("AdHocReport")) {
                    // Because the list was cleared before the walk, a hit here means the same
                    // object was reached twice; it shows a dialog and is not added again.
                    if (objExistInList(curObject)) {
                        AppDialog infoDlg = new AppInfoDialog();
                        String msg = RB.getString("DOCBuilber.item.exist.msg.txt");
                        infoDlg.setTitle(RB.getString("DOCBuilder.gui.txt"));
                        infoDlg.setMessage(msg);
                        infoDlg.setVisible(true);
                    } else if (MMDocumentNode.supportsAggregation(curObject)) {
                        docListModel.addElement(curObject);
                    }
                } else if (curObject.getType().equals("MMFolder") || curObject.getType().equals("ModelGroup")
                    || curObject.getType().equals("Project") || curObject.getType().equals("Version")
                    || curObject.getType().equals("Report")) {
                    addAllReportToList(curObject);
                }
            }
        }
    }

    /**
     * Class LeftButtonListener
     */
    class LeftButtonListener implements ActionListener {
        /**
         * Removes the selected documents from the list.
         * 
         * @param e
         *            the ActionEvent
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Removes each selected value; removeElement drops the first entry equal to it.
            Object[] selObject = docList.getSelectedValues();
            for (Object obj : selObject) {
                docListModel.removeElement(obj);
            }
        }
    }

    /**
     * Class LeftAllButtonListener Remove all document from the list.
     */
    class LeftAllButtonListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Empties the list in one step, regardless of the current selection.
            docListModel.removeAllElements();
        }
    }

    /**
     * Class UpDownListener Swap up or down the selected value. Change the
     * order.
     */
    class UpDownListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Holds -1 when nothing is selected, and both branches then do nothing. For example,
            // in [A, B, C] with C selected, up swaps indexes 2 and 1 to give [A, C, B] and keeps C
            // selected at index 1.
            int moveMe = docList.getSelectedIndex();

            if (e.getActionCommand().equals(upString)) {
                if (moveMe > 0) {
                    swap(moveMe, moveMe - 1);
                    docList.setSelectedIndex(moveMe - 1);
                    docList.ensureIndexIsVisible(moveMe - 1);
                }
            } else {
                // Down is skipped for the last entry, so the swap never goes past the end of the
                // list.
                if (moveMe >= 0 && moveMe != docListModel.getSize() - 1) {
                    swap(moveMe, moveMe + 1);
                    docList.setSelectedIndex(moveMe + 1);
                    docList.ensureIndexIsVisible(moveMe + 1);
                }
            }
        }
    }

    /**
     * Method swap. <b>Purpose:</b> Adjust the value's order up or down. <b>Usage:</b>
     * swap(int a, int b);
     * 
     * @param a
     *            the a
     * @param b
     *            the b
     */
    private void swap(int a, int b) {
        // a and b must be valid model indexes; the two set calls exchange the entries in place.
        Object aObject = docListModel.getElementAt(a);
        Object bObject = docListModel.getElementAt(b);
        docListModel.set(a, bObject);
        docListModel.set(b, aObject);
    }

    /**
     * Class UpDownEndListener Handle the action up to the top and down to the
     * end.
     */
    class UpDownEndListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equals(upTopString)) {
                // Shifts each entry above the selection down one slot, then puts the selected
                // object at the top; for [A, B, C, D] with C at index 2, the result is [C, A, B,
                // D].
                int curIndex = docList.getSelectedIndex();
                if (curIndex > 0) {
                    Object curObject = docListModel.getElementAt(curIndex);
                    for (int i = curIndex; i > 0; i--) {
                        Object sObject = docListModel.getElementAt(i - 1);
                        docListModel.set(i, sObject);
                    }
                    docListModel.set(0, curObject);
                    docList.setSelectedIndex(0);
                }
            } else {
                int curIndex = docList.getSelectedIndex();
                // Shifts each entry below the selection up one slot, then puts the selected object
                // last; for [A, B, C, D] with B at index 1, the result is [A, C, D, B]. A
                // selection of -1 or of the last entry does nothing.
                if (curIndex < docListModel.getSize() - 1 && curIndex >= 0) {
                    Object curObject = docListModel.getElementAt(curIndex);
                    for (int i = curIndex; i < docListModel.getSize() - 1; i++) {
                        Object sObject = docListModel.getElementAt(i + 1);
                        docListModel.set(i, sObject);
                    }
                    docListModel.set(docListModel.getSize() - 1, curObject);
                    docList.setSelectedIndex(docListModel.getSize() - 1);
                }
            }
        }
    }

    /**
     * Class NodeSelectHandler Handle the node select and set the proper
     * right/left button action.
     */
    public class NodeSelectHandler implements TreeSelectionListener {
        /**
         * Handle the select change.
         * 
         * @param e
         *            the TreeSelectionEvent
         */
        @Override
        public void valueChanged(TreeSelectionEvent e) {
            // Kept in a local because the steps below can clear the tree selection, and the node
            // is reselected from this copy.
            NodeInterface selNode = DocumentTreeView.getSelectedNode();

            ServerObj serverObj = null;
            if (DocumentTreeView.getSelectedNode() != null) {
                // selButton is enabled only for ReportingTask and AdHocReport nodes; with no
                // selection or no user object, its state is left as it was.
                if ((serverObj = (ServerObj) DocumentTreeView.getSelectedNode().getUserObject()) != null) {
                    if (serverObj.getType().equals("ReportingTask") || serverObj.getType().equals("AdHocReport")) {
                        selButton.setEnabled(true);
                    } else {
                        selButton.setEnabled(false);
                    }
                }
            }

            // Clearing the list selection can fire ListItemSelectionListener, which clears the
            // tree selection and switches the buttons to remove mode; the steps below switch them
            // back and reselect the node.
            docList.clearSelection();

            // rollback all button icon to right arrow mode
            selButton.setIcon(RB.getIcon("Arrow.right.icon"));
            selButton.setToolTipText(RB.getString("DOCBuilder.btn.tip.add.txt"));
            selButton.removeActionListener(lLnr);
            // The check stops the add listener from being registered twice, which would run it
            // twice per click; removing a listener that is not registered has no effect.
            if (!actionListenerExist(rLnr, selButton)) {
                selButton.addActionListener(rLnr);
            }

            selAllButton.setIcon(RB.getIcon("Arrow.right.all.icon"));
            selAllButton.setToolTipText(RB.getString("DOCBuilder.btn.tip.add.all.txt"));
            selAllButton.removeActionListener(lALnr);
            if (!actionListenerExist(rALnr, selAllButton)) {
                selAllButton.addActionListener(rALnr);
            }

            // Restores the tree selection that the list listener may have cleared.
            DocumentTreeView.getTree().selectNode(selNode);

            // Deferred until after this handler and any listeners it triggered, so this check
            // disables selButton last when the selected object is already in the list.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (DocumentTreeView.getSelectedNode() != null) {
                        ServerObj obj = (ServerObj) DocumentTreeView.getSelectedNode().getUserObject();
                        if ((objExistInList(obj))) {
                            selButton.setEnabled(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Class ListItemSelectionListener
     */
    public class ListItemSelectionListener implements ListSelectionListener {
        /**
         * Handle the document list item select change.
         * 
         * @param e
         *            the ListSelectionEvent
         */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Saved first, because clearing the tree selection fires NodeSelectHandler, which
            // clears the list selection; the index is restored at the end.
            int selIndex = docList.getSelectedIndex();
            DocumentTreeView.getTree().clearSelection();

            // This runs after that handler, so remove mode wins: selButton now removes the
            // selected items and selAllButton empties the list.
            selButton.setIcon(RB.getIcon("Arrow.left.icon"));
            selButton.setToolTipText(RB.getString("DOCBuilder.btn.tip.remove.txt"));
            selButton.removeActionListener(rLnr);
            if (!actionListenerExist(lLnr, selButton)) {
                selButton.addActionListener(lLnr);
            }
            // Enabled here regardless of what the tree handler decided for add mode.
            selButton.setEnabled(true);

            selAllButton.setIcon(RB.getIcon("Arrow.left.all.icon"));
            selAllButton.setToolTipText(RB.getString("DOCBuilder.btn.tip.remove.all.txt"));
            selAllButton.removeActionListener(rALnr);
            if (!actionListenerExist(lALnr, selAllButton)) {
                selAllButton.addActionListener(lALnr);
            }

            // Restores the selection lost when NodeSelectHandler cleared the list.
            docList.setSelectedIndex(selIndex);
        }
    }

    /**
     * Method actionListenerExist. <b>Purpose:</b> Check if the button already
     * assigned the action listener. <b>Usage:</b>
     * actionListenerExist(ActionListener aLnr, JButton btn)
     * 
     * @param aLnr
     *            the a lnr
     * @param btn
     *            the btn
     * @return <code>boolean</code>
     */
    public boolean actionListenerExist(ActionListener aLnr, JButton btn) {
        // Compares against each registered listener with equals; the listener classes in this file
        // do not override it, so the match is by identity.
        boolean rtVal = false;
        ActionListener bLnr;
        ActionListener[] actListeners = btn.getActionListeners();

        for (int i = 0; i < actListeners.length; i++) {
            bLnr = actListeners[i];
            if (aLnr.equals(bLnr)) {
                rtVal = true;
                break;
            }
        }
        return rtVal;
    }

    @Override
    public void dialogButtonActionPerformed(ActionEvent evt, String eventID) {
        super.dialogButtonActionPerformed(evt, eventID);
    }

    /**
     * get the report list under document list item.
     * 
     * @return List<String> report list
     */
    public List<String> getDocumentList() {
        // Collects the unique IDs in the list's display order, which is the order sent to the
        // server; every element must be a ServerObj, and an empty list yields an empty result.
        List<String> documentList = new ArrayList<String>();
        ServerObj sObject;
        for (int i = 0; i < docListModel.getSize(); i++) {
            sObject = (ServerObj) docListModel.getElementAt(i);
            documentList.add(sObject.getUniqueID());
        }

        return documentList;
    }

    /**
     * In edit aggregated definition getting information from server.
     */
    private void initAggragetedDefinition() {
        List<MetadataDTO> reportDTOList = null;
        try {
            // Loads the definition of the selected aggregated report folder by the folder's id.
            AggregatedReportFolder aggFolder = (AggregatedReportFolder) ProjectsTreeView.getSelectedDataObject();
            MetadataDTO reportFolderDTO = (MetadataDTO) aggFolder.getRemoteObject();
            AggregatedDefinitionDTO aggDTO = apService.getDefinitionDTO(reportFolderDTO.getId());
            name = aggDTO.getName();
            desc = aggDTO.getDesc();
            format = aggDTO.getFormat();
            headerTxt = aggDTO.getHeader();
            reportDTOList = aggDTO.getReportDTOList();

        } catch (RemoteException e) {
            // After a failure the error is reported, and the fields below fall back to whatever
            // name, desc and format already held, which is null the first time.
            new InfoListener().exceptionThrown(e);
        } catch (ServiceException e) {
            new InfoListener().exceptionThrown(e);
        } catch (Throwable t) {
            new ExceptionListener().exceptionThrown(t);
        }

        // Recorded so that onOK can detect a changed name and rename the folder.
        oldName = name;
        nameField.setText(name);
        descField.setText(desc);

        if (reportDTOList != null) {
            Iterator<MetadataDTO> iter = reportDTOList.iterator();
            while (iter.hasNext()) {
                MetadataDTO reportDTO = iter.next();
                // Each report DTO is wrapped in a ReportingTaskImpl, so the list holds objects
                // that getDocumentList can read the same way as tree picks.
                ReportingTaskImpl reportTask = new ReportingTaskImpl(reportDTO);
                docListModel.addElement(reportTask);
            }
        }

        // A missing or empty format leaves the combo at its first entry, PDF; a non-editable
        // JComboBox ignores a value that is not among its items.
        if (format != null && format.length() > 0) {
            fCombo.setSelectedItem(format);
        }
    }
}
