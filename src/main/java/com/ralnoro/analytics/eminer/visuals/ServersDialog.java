/*
 * Shows a modeless dialog with a ServersTree of servers and their projects, plus buttons to
 * create, inspect, delete and open projects. Tree selection changes reach valueChanged, which
 * records the chosen project or server in shared fields and enables the matching buttons. Button
 * clicks, the Enter key and double clicks then act on those fields. Opening and deleting go
 * through ProjectAction: its static project field, and owner for delete, are set first, then an
 * action's execute is called. The static instance field holds the live dialog: the constructor
 * sets it, getInstance reuses it, and the close listener clears it and re-enables the main window.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.session.WorkspaceServer;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Serves as the listener for all five buttons and for the tree's selection model, so both kinds of
 * event end up in this class.
 */
public class ServersDialog extends JDialog implements ActionListener, TreeSelectionListener {

    //~ Static fields/initializers -------------------------------------------------------------------------

    protected static final String DEFAULT_SAS_COMMAND = "!sascmdv -noobjectserver -nosyntaxcheck -noasynchio"; // $NON-NLS-1$

    /**
     * The dialog currently alive, or null once it has closed. The constructor sets it last, and
     * windowClosed clears it.
     */
    private static ServersDialog instance;

    //~ Inner Classes --------------------------------------------------------------------------------------

    class BoxButton extends JButton {

        /**
         * Creates a new instance of BoxButton
         */
        public BoxButton() {
        }

        /**
         * Creates a new instance of BoxButton
         * 
         * @param s A String object.
         */
        public BoxButton(String s) {
            super(s);
        }

        /**
         * Returns the preferred size stretched to the full available width.
         * 
         * @return A Dimension object.
         */
        public Dimension getMaximumSize() {
            // Keeps the preferred height but reports a huge width, so the vertical BoxLayout
            // stretches every button to the panel's full width without making it taller.
            Dimension size = getPreferredSize();

            size.width = 32767;

            return size;
        }
    }

    public class ServersTreeMouseAdapter extends MouseAdapter {

        /**
         * Creates a new instance of ServersTreeMouseAdapter
         */
        public ServersTreeMouseAdapter() {
        }

        /**
         * Opens the project under the mouse on a double click.
         * 
         * @param e A MouseEvent object.
         */
        @Override
        public void mouseClicked(MouseEvent e) {
            // Only a click whose count is 2 is handled. Single clicks are left to the tree's own
            // selection handling, which selects the clicked row.
            if ((e.getID() == MouseEvent.MOUSE_CLICKED) && (e.getClickCount() == 2)) {
                doubleClick(e);

                return;
            }
        }

        /**
         * Does nothing.
         * 
         * @param e A MouseEvent object.
         */
        @Override
        public void mousePressed(MouseEvent e) {
        }

        /**
         * Does nothing.
         * 
         * @param e A MouseEvent object.
         */
        @Override
        public void mouseReleased(MouseEvent e) {
        }
    }

    //~ Instance fields ------------------------------------------------------------------------------------

    private Action _enterKeyHandler = new AbstractAction() {
        // Enter opens a selected project or starts project creation for a selected server. With no
        // selection, or any other node, nothing happens.
        public void actionPerformed(ActionEvent ae) {
            if (m_activeObject == null) {
                return;
            }

            if (m_activeObject instanceof MiningProject) {
                _openProjectAction.actionPerformed(ae);
            } else if (m_activeObject instanceof WorkspaceServer) {
                _newProjectAction.actionPerformed(ae);
            }
        }
    };
    /**
     * Passes the selected server to NewProjectDialog under the key "Server" and shows the dialog.
     * On success it reloads the tree and offers to open the new project.
     */
    private Action _newProjectAction = new AbstractAction() {
        public void actionPerformed(ActionEvent ae) {
            Map properties = new HashMap();

            if (m_activeServer != null) {
                properties.put("Server", m_activeServer); // $NON-NLS-1$
            }

            // The wait cursor covers only the construction of NewProjectDialog and is reset before
            // the dialog is shown.
            ServersDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            NewProjectDialog dlg = new NewProjectDialog(ServersDialog.this, properties);

            ServersDialog.this.setCursor(Cursor.getDefaultCursor());
            dlg.setVisible(true);

            // A status of -1 is treated as cancellation, so _project and the tree are left
            // untouched.
            if (dlg.getStatus() == -1) {
                return;
            }

            _project = dlg.getProject();

            if (_project != null) {
                // The tree is rebuilt before the question is asked, so the new project already
                // appears under its server if the user answers no.
                m_tree.update();

                if (Util.showConfirmDialog(ServersDialog.this, RB.getString("messages.project.openaftercreate.txt"), RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) { // $NON-NLS-1$ // $NON-NLS-2$  // $NON-NLS-3$
                    return;
                }

                // The new project is handed to ProjectAction through its static field. This dialog
                // is disposed before OPEN runs, which fires windowClosed and so re-enables the
                // main window first.
                ProjectAction.project = _project;
                ServersDialog.this.dispose();

                ProjectAction.OPEN.execute();
            }
        }
    };
    /**
     * Opens m_activeProject, the project selected most recently in the tree, and only then
     * disposes this dialog. This is the reverse of the order used on the create path.
     */
    private Action _openProjectAction = new AbstractAction() {
        public void actionPerformed(ActionEvent ae) {
            ProjectAction.project = m_activeProject;
            ProjectAction.OPEN.execute();
            ServersDialog.this.dispose();
        }
    };
    /**
     * Project returned by the last NewProjectDialog that was not cancelled.
     */
    private MiningProject _project; // working project

    /**
     * The selected MiningProject or WorkspaceServer, or null when the selection is anything else.
     * The Enter handler and the Delete branch dispatch on its type.
     */
    private Object m_activeObject;
    /**
     * Last project selected. Selecting a server or another node later does not clear it.
     */
    private MiningProject m_activeProject;
    /**
     * Either the server of the selected project or the selected server itself. NewProjectDialog
     * receives it as the preset server.
     */
    private WorkspaceServer m_activeServer;
    private JButton m_btnCancel;
    private JButton m_btnDelete;
    private JButton m_btnNewProject;
    private JButton m_btnOpen;
    private JButton m_btnProperties;
    private ServersTree m_tree;

    /**
     * Descriptors for the server property sheet, loaded once per class from ServerProperties.xml.
     * Their texts are resolved through a chain of VisualUtilities.RB and the PropertyBundle.
     */
    private static PropertyDescriptor[] serverDescriptors = Utility.loadPropertyDescriptors(ServersDialog.class,
            "ServerProperties.xml", new ChainedResourceBundle( // $NON-NLS-1$
                new ResourceBundle[] { VisualUtilities.RB, ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle") })); // $NON-NLS-1$

    //~ Constructors ---------------------------------------------------------------------------------------

    /**
     * Creates a new instance of ServersDialog
     */
    public ServersDialog() {
        setTitle(RB.getString("titles.openProject.txt")); // $NON-NLS-1$
        setSize(400, 300);
        setResizable(true);
        // The dialog is modeless, but windowOpened disables Main.window, so the main window stays
        // unusable until this dialog closes.
        setModal(false); // modeless
        VisualUtilities.center(this);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        Container c = getContentPane();
        c.setLayout(new BorderLayout());

        m_tree = new ServersTree();
        // Binding with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT delivers Enter to _enterKeyHandler while
        // the tree or any component inside it has focus.
        m_tree.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "enter_key_handler"); // $NON-NLS-1$ // $NON-NLS-2$
        m_tree.getActionMap().put("enter_key_handler", _enterKeyHandler); // $NON-NLS-1$
        // Escape is bound on the root pane, so it closes the dialog wherever the focus is inside
        // it.
        this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ESCAPE"), "escape_key_handler"); // $NON-NLS-1$ // $NON-NLS-2$
        this.getRootPane().getActionMap().put("escape_key_handler", new AbstractAction() { // $NON-NLS-1$

                public void actionPerformed(ActionEvent ae) {
                    ServersDialog.this.dispose();
                }
            });

        TreeSelectionModel selmodel = m_tree.getSelectionModel();

        selmodel.addTreeSelectionListener(this);
        m_tree.addMouseListener(new ServersTreeMouseAdapter());
        c.add(new JScrollPane(m_tree), BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        c.add(buttonPanel, BorderLayout.EAST);

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));

        m_btnNewProject = new BoxButton();
        VisualUtilities.setup(m_btnNewProject, RB.getString("buttons.projects.create.txt")); // $NON-NLS-1$

        m_btnProperties = new BoxButton();
        VisualUtilities.setup(m_btnProperties, RB.getString("buttons.projects.properties.txt")); // $NON-NLS-1$

        m_btnDelete = new BoxButton();
        VisualUtilities.setup(m_btnDelete, RB.getString("buttons.projects.delete.txt")); // $NON-NLS-1$

        m_btnOpen = new BoxButton();
        VisualUtilities.setup(m_btnOpen, RB.getString("buttons.projects.open.txt")); // $NON-NLS-1$

        m_btnCancel = new BoxButton();
        VisualUtilities.setup(m_btnCancel, RB.getString("buttons.projects.cancel.txt")); // $NON-NLS-1$

        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(m_btnNewProject);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(m_btnProperties);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(m_btnDelete);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(m_btnOpen);
        // The larger gap separates Cancel from the action buttons above it.
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 35)));
        buttonPanel.add(m_btnCancel);

        m_btnNewProject.addActionListener(this);
        m_btnProperties.addActionListener(this);
        m_btnDelete.addActionListener(this);
        m_btnOpen.addActionListener(this);
        m_btnCancel.addActionListener(this);
        // The four action buttons start disabled until valueChanged sees a project or server.
        // Cancel is never disabled.
        m_btnOpen.setEnabled(false);
        m_btnDelete.setEnabled(false);
        m_btnProperties.setEnabled(false);
        m_btnNewProject.setEnabled(false);
        addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent we) {
                    // Undoes the disabling done in windowOpened and clears instance, so the next
                    // getInstance builds a fresh dialog.
                    Main.window.setEnabled(true); // re-enable main window
                    Main.window.toFront();
                    instance = null;
                }

                public void windowOpened(WindowEvent we) {
                    Main.window.setEnabled(false); // disable main window until closed
                }
            });
        // Registered last, so getInstance returns this object until windowClosed runs.
        instance = this;
    }

    //~ Methods --------------------------------------------------------------------------------------------

    public static ServersDialog getInstance() {
        // Returns the live dialog when there is one, and otherwise constructs a new one. It does
        // not make either visible.
        if (instance != null) {
            return (instance);
        }

        return (new ServersDialog());
    }

    /**
     * Calls into super and brings the dialog to the front.
     * 
     * @param b A boolean object.
     */
    @Override
    public void setVisible(boolean b) {
        // toFront follows every call, including hiding, so a reused dialog rises above other
        // windows when shown again.
        super.setVisible(b);
        toFront();
    }

    /**
     * Remembers the state of the active project or server and updates the buttons.
     * 
     * @param tse A TreeSelectionEvent object.
     */
    public void valueChanged(TreeSelectionEvent tse) {
        Object object = null;

        // All four action buttons are disabled first, so a deselection or a node that is neither a
        // project nor a server leaves them all off.
        m_btnOpen.setEnabled(false);
        m_btnDelete.setEnabled(false);
        m_btnProperties.setEnabled(false);
        m_btnNewProject.setEnabled(false);

        // Events that only remove a path return here and leave the active fields as they were.
        if (!tse.isAddedPath() || (tse.getPath() == null)) {
            return;
        }

        TreePath newpath = tse.getPath();

        DefaultMutableTreeNode node = (DefaultMutableTreeNode) newpath.getLastPathComponent();

        if (node != null) {
            object = node.getUserObject();
        }

        // The root node and any other user object clear the active object and server.
        // m_activeProject is kept.
        if ((object == null) || !((object instanceof MiningProject) || (object instanceof WorkspaceServer))) {
            m_activeObject = null;
            m_activeServer = null;

            return;
        }

        m_activeObject = object;
        m_btnProperties.setEnabled(true);

        if (object instanceof MiningProject) {
            m_activeProject = (MiningProject) object;

            try {
                // If getServer throws, the error is reported and m_activeServer keeps its earlier
                // value.
                m_activeServer = ((MiningProject) object).getServer();
            } catch (Throwable e) {
                ExceptionHandler.handle(e);
            }

            // The static ProjectAction.project is updated before DELETE.isEnabled() is asked
            // whether Delete applies to this project.
            ProjectAction.project = m_activeProject;
            m_btnOpen.setEnabled(true);
            m_btnDelete.setEnabled(ProjectAction.DELETE.isEnabled());
        } else if (object instanceof WorkspaceServer) {
            m_activeServer = (WorkspaceServer) object;
            m_btnNewProject.setEnabled(true);
            // A selected server enables only New Project and Properties.
            m_btnDelete.setEnabled(false);
        }
    }

    /**
     * Handles the button actions.
     * 
     * @param ae A ActionEvent object.
     */
    public void actionPerformed(ActionEvent ae) {
        // Dispatches on the identity of the event source. Each branch returns, so at most one
        // branch runs.
        Object source = ae.getSource();

        if (source == m_btnNewProject) {
            _newProjectAction.actionPerformed(ae);

            return;
        }

        if (source == m_btnProperties) {
            // Properties reads the tree's current selection, not m_activeObject.
            // getSelectedObjects returns at most one element, and an empty array means nothing is
            // selected.
            Object[] objects = m_tree.getSelectedObjects();

            if (objects.length == 0) {
                return;
            }

            Object selected = objects[0];
            Map properties = null;
            PropertyDescriptor[] pdesc = null;

            try {
                // determine how we are displaying properties
                if (selected instanceof PropertiesBean) {
                    PropertiesBean p = (PropertiesBean) selected;

                    properties = p.getProperties();
                    pdesc = p.getPropertyDescriptors();

                    // For projects, the StartupCode and ExitCode descriptors are dropped. For
                    // example, five descriptors that include both become three, in their original
                    // order.
                    if (p instanceof MiningProject) {
                        ArrayList list = new ArrayList();

                        for (int i = 0; i < pdesc.length; i++) {
                            final String name = pdesc[i].getName();

                            if (name.equals("StartupCode") || name.equals("ExitCode")) { // $NON-NLS-1$ // $NON-NLS-2$
                                continue;
                            }

                            list.add(pdesc[i]);
                        }

                        pdesc = (PropertyDescriptor[]) list.toArray(new PropertyDescriptor[list.size()]);
                    }
                } else if (selected instanceof WorkspaceServer) {
                    WorkspaceServer s = (WorkspaceServer) selected;

                    // The server is refreshed first. "Command" is then put into the map its
                    // getProperties returned, copied from EM_SASCMD when present and otherwise set
                    // to DEFAULT_SAS_COMMAND.
                    s.refresh();
                    properties = s.getProperties();

                    if (properties.containsKey("EM_SASCMD")) { // $NON-NLS-1$
                        properties.put("Command", properties.get("EM_SASCMD")); // $NON-NLS-1$ // $NON-NLS-2$
                    } else {
                        properties.put("Command", DEFAULT_SAS_COMMAND); // $NON-NLS-1$
                    }

                    pdesc = serverDescriptors;
                }

                final Map theProperties = properties;
                final PropertyDescriptor[] theDescriptors = pdesc;
                // The map and descriptors are wrapped in an anonymous PropertiesBean, so
                // PropertySheetDialog shows projects and servers the same way. For any other
                // selected object, both values are null.
                PropertiesBean provider = new PropertiesBean() {
                    public Map getProperties() {
                        return (theProperties);
                    }

                    public PropertyDescriptor[] getPropertyDescriptors() {
                        return theDescriptors;
                    }
                };
                // The selected object is the only format argument for the title pattern.
                String title = MessageFormat.format(RB.getString("titles.properties.fmt.txt"), selected); // $NON-NLS-1$
                PropertySheetDialog psd = new PropertySheetDialog(this, provider, title);

                psd.setResizable(true);
                psd.setVisible(true);
            } catch (Throwable e) {
                ExceptionHandler.handle(e);
            }

            return;
        }

        if (source == m_btnOpen) {
            _openProjectAction.actionPerformed(ae);

            return;
        }

        if (source == m_btnDelete) {
            if (m_activeObject instanceof MiningProject) {
                ProjectAction.project = m_activeProject;

                // Before execute runs, ProjectAction gets both the target project and this dialog
                // as owner.
                ProjectAction.owner = this;
                ProjectAction.DELETE_OR_DEREGISTER.execute();

                try {
                    // The tree is rebuilt only when the project reports deleted or deregistered,
                    // so a cancelled action leaves it unchanged.
                    if (m_activeProject.isDeleted() || m_activeProject.isDeregisted()) {
                        m_tree.update();
                    }
                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                }
            } else if (m_activeObject instanceof WorkspaceServer) {
                // not yet supported!
                JOptionPane.showMessageDialog(this, RB.getString("messages.action.notimplemented.txt"), RB.getString("titles.underdevelopment.txt"), JOptionPane.INFORMATION_MESSAGE); // $NON-NLS-1$ // $NON-NLS-2$  // $NON-NLS-3$
            }

            return;
        }

        if (source == m_btnCancel) {
            this.dispose();
        }
    }

    /**
     * Checks that the node under the mouse holds a MiningProject. The open itself uses
     * m_activeProject, which relies on the preceding press having already selected that node.
     */
    private void doubleClick(MouseEvent e) {
        TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());

        if (path == null) {
            return;
        }

        // determine if this is a valid project
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        Object proj = node.getUserObject();

        if (proj == null) {
            return;
        }

        if (proj instanceof MiningProject) {
            // A null event is passed; _openProjectAction never reads its argument.
            _openProjectAction.actionPerformed(null);

            return;
        }
    }
}
