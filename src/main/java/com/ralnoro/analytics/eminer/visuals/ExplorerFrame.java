/*
 * Shows a browsable tree/list of metadata libraries, catalogs and files inside an internal frame,
 * and turns actions on the selected item into viewer, data-source and library operations. The
 * constructor builds a MetaTreeListView with a system-library exclude filter and a catalog entry
 * type filter. It registers this frame as the view's popup factory and wires a toolbar holding a
 * library checkbox and a details button. View action events with ID 2 and the Open popup item both
 * run openSelectedItem. getPopupMenu builds a fresh menu for each request from action objects that
 * createPopupActions creates once. Every handler reads the same view, which dispose releases.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.metalib.Catalog;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.LibraryRegexExcludeFilter;
import com.ralnoro.analytics.eminer.metalib.SASFile;
import com.ralnoro.analytics.eminer.metalib.SimpleCatalogEntryTypeFilter;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.analytics.eminer.visuals.actions.DMSAction;
import com.ralnoro.analytics.eminer.visuals.actions.DataExploreAction;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.common.TreeListViewPopupFactory;
import com.ralnoro.analytics.eminer.visuals.common.metalib.MetaTreeListView;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * ExplorerFrame finds metadata tables/views for use in creating data sources,
 * looks at column metadata, etc.
 */

public class ExplorerFrame extends DMSWindow implements TreeListViewPopupFactory {

    /**
     * The tree/list view that every handler and action reads its selection from; it is set in the
     * constructor and set to null by dispose.
     */
    private MetaTreeListView _view;

    /**
     * Construct an instance of an ExplorerFrame.
     */

    public ExplorerFrame() {
        // Delegates with an empty title and all four window options enabled; the full constructor
        // then replaces the title through setTitle.
        this("", true, true, true, true);
    }

    /**
     * Construct an instance of an explorer frame given a name/title.
     * 
     * @param name
     *            name/title for the window
     * @param resizable
     *            true for resizable, false otherwise
     * @param closable
     *            true for closable, false otherwise
     * @param maximizable
     *            true for maximizable, false otherwise
     * @param iconifiable
     *            true for iconifiable, false otherwise
     */

    public ExplorerFrame(String name, boolean resizable, boolean closable,
            boolean maximizable, boolean iconifiable) {
        super(name, resizable, closable, maximizable, iconifiable);
        getContentPane().setLayout(new BorderLayout());
        // The view starts with system libraries hidden by the exclude pattern, which matches the
        // unchecked state of the checkbox; the same filter is rebuilt whenever the box is cleared.
        // The type filter receives the space-separated list of entry type names.
        _view = MetaTreeListView.createTreeListView(Main.METALIB,
                new LibraryRegexExcludeFilter(
                        VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN), null,
                new SimpleCatalogEntryTypeFilter("SOURCE GRSEG LOG OUTPUT XML"));
        // The view asks this frame for popup menus through getPopupMenu, which needs the action
        // fields that createPopupActions fills in on the next line.
        _view.setPopupFactory(this);
        createPopupActions();
        _view.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Only action events whose ID is 2 open the selection; all other events are
                // ignored.
                if (event.getID() == 2) {
                    openSelectedItem();
                }
            }
        });
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 0));
        JPanel checkboxPanel = new JPanel();
        checkboxPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        // _projectLibrariesCheckBox is created by a field initializer, so it already exists here
        // even though it is declared further down; Java runs field initializers after super
        // returns and before the rest of this constructor body.
        checkboxPanel.add(_projectLibrariesCheckBox);
        JLabel lbl = VisualUtilities.makeLabel(RB
                .getString("labels.viewtable.showSystemTables.txt")); //$NON-NLS-1$
        lbl.setLabelFor(_projectLibrariesCheckBox);
        checkboxPanel.add(lbl);
        panel.add(checkboxPanel, BorderLayout.WEST);
        _projectLibrariesCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object source = e.getSource();
                if (source == _projectLibrariesCheckBox) {
                    try {
                        // When checked, the library filter is removed so every library, system
                        // ones included, is listed; when unchecked, the system-library exclusion
                        // is restored. RefreshLibraryAction performs the same switch but passes
                        // true as the second argument instead of false.
                        if (_projectLibrariesCheckBox.isSelected()) {
                            _view.setLibraryFilter(null, false);
                        } else {
                            _view.setLibraryFilter(
                                    new LibraryRegexExcludeFilter(
                                            VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN),
                                    false);
                        }
                        // Reselect the root so selection listeners are
                        // notified.
                        TreePath path = new TreePath(_view.getTree().getModel()
                                .getRoot());
                        _view.getTree().setSelectionPath(path);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        // The details button sits at the east end of the toolbar row; clicking it asks the view to
        // show details for its current content.
        VisualUtilities.setup(_detailsButton, RB
                .getString("labels.sasexplorer.showdetails.txt")); //$NON-NLS-1$
        panel.add(_detailsButton, BorderLayout.EAST);
        _detailsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _view.showDetails();
            }
        });
        // The toolbar goes north and the view fills the center, so the view takes all extra space
        // when the frame is resized.
        getContentPane().add(panel, BorderLayout.NORTH);
        setFrameIcon(new ImageIcon(ImageLoader.getIcon("Explorer.gif", 16))); //$NON-NLS-1$
        setTitle(RB.getString("explorer.title.txt")); //$NON-NLS-1$
        getContentPane().add(_view, BorderLayout.CENTER);
    }

    /**
     * The edit, print, run and save operations below do nothing in this frame, and the
     * save-extension and text getters return null.
     */
    public void clearAll() {
    }

    public void copy() {
    }

    public void paste() {
    }

    /**
     * Reloads the view and then reselects the root so selection listeners see the refreshed tree;
     * any failure goes to ExceptionHandler instead of being thrown.
     */
    public void performUpdate() {
        try {
            _view.refresh();
            TreePath path = new TreePath(_view.getTree().getModel().getRoot());
            _view.getTree().setSelectionPath(path);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    public void print() {
    };

    public void redo() {
    }

    public void run() {

    }

    public void saveAs() {

    }

    public void selectAll() {
    }

    public void undo() {
    }

    public void update() {
    }

    @Override
    protected String getSaveFileExtension() {
        return null;
    }

    @Override
    protected String getSaveFileExtensionDescription() {
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    /**
     * Item listeners are registered on the view itself, so they receive its item events; removal
     * must pass the same listener instance to removeItemListener.
     */
    protected void addItemListener(ItemListener listener) {
        _view.addItemListener(listener);
    }

    protected void removeItemListener(ItemListener listener) {
        _view.removeItemListener(listener);
    }

    /**
     * Only SASFile selections are explored, and the action receives the object's string form.
     * Catalogs, libraries and an empty selection are ignored, because null fails instanceof.
     */
    protected void exploreSelectedItem() {
        Object o = _view.getSelectedObject();
        if (o instanceof SASFile) {
            DataExploreAction dataExploreAction = new DataExploreAction(
                    o.toString());
            dataExploreAction.execute();
        }
    }

    /**
     * Creates a data source from the selected SASFile's string form through the shared
     * CREATE_DATASOURCE action; any other selection does nothing. The popup offers this item only
     * for tables outside the Work library.
     */
    protected void newDataSourceSelectedItem() {
        Object o = _view.getSelectedObject();
        if (o instanceof SASFile) {
            ProjectAction po = ProjectAction.CREATE_DATASOURCE;
            po.createDataSource(o.toString());
        }
    }

    /**
     * Acts only when the tree root is selected, which is also the only case in which getPopupMenu
     * offers Manage Library; createLibrary is called with false.
     */
    protected void manageLibrarySelectedItem() {
        if (_view.isTreeRootSelected()) {
            ProjectAction po = ProjectAction.LIBRARY_CREATION;
            po.createLibrary(false);
        }
    }

    // Catalogs and libraries are drilled into; tables and other files are
    // opened in a viewer.
    protected void openSelectedItem() {
        Object o = _view.getSelectedObject();
        if (o instanceof Catalog || o instanceof Library) {
            _view.drillDownOnTable();
        } else if (o instanceof SASFile) {
            SASFile sasFile = (SASFile) o;
            WorkspaceSession sas = Main.getActiveProject().getSASWorkspace();
            // Tables go to the remote data viewer by full name. Exceptions from the viewer are not
            // caught here; they reach the caller after the finally block restores the cursor.
            if (sasFile instanceof Table) {
                _view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    RemoteDataViewer.show(sasFile.getFullName(), Main.window);
                } finally {
                    _view.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            } else {
                // Any other file gets a frame view built against the active project's workspace
                // session. Failures are reported, and the finally block resets the cursor in
                // either case.
                _view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                try {
                    VisualUtilities.createFrameView(sasFile, sas).setVisible(true);
                } catch (Exception e) {
                    ExceptionHandler.handle(e);
                } finally {
                    _view.setCursor(Cursor.getDefaultCursor());
                }
            }
        }
    }

    // Action class to do "Open" of catalog.
    class ExplorerOpenAction extends AbstractAction {
        public ExplorerOpenAction() {
            putValue(Action.NAME, RB.getString("explorer.open.txt")); //$NON-NLS-1$
        }

        public void actionPerformed(ActionEvent event) {
            openSelectedItem();
        }
    }

    // Action class to do "Explore" of catalog.
    class ExplorerExploreAction extends AbstractAction {
        public ExplorerExploreAction() {
            putValue(Action.NAME, RB.getString("explorer.explore.txt")); //$NON-NLS-1$
        }

        public void actionPerformed(ActionEvent event) {
            exploreSelectedItem();
        }
    }

    // Action class to do "New Data Source" of catalog.
    class ExplorerNewDataSourceAction extends AbstractAction {
        public ExplorerNewDataSourceAction() {
            putValue(Action.NAME, RB.getString("explorer.newDataSource.txt")); //$NON-NLS-1$
        }

        public void actionPerformed(ActionEvent event) {
            newDataSourceSelectedItem();
        }
    }

    // Action class to do "Up" of catalog.
    class ExplorerUpAction extends AbstractAction {
        public ExplorerUpAction() {
            putValue(Action.NAME, RB.getString("explorer.up.txt")); //$NON-NLS-1$
        }

        public void actionPerformed(ActionEvent event) {
            _view.upOneLevel();
        }
    }

    // Action class to do "View Variables" of datasource table.
    class VariableAction extends AbstractAction {
        public VariableAction() {
            putValue(Action.NAME, RB.getString("explorer.variables.txt"));
        }

        /**
         * This action is added only to the Table menu, so the selection is a Table here; its
         * string form becomes the table name that the variables dialog analyses.
         */
        public void actionPerformed(ActionEvent event) {
            Object o = _view.getSelectedObject();
            String name = o.toString();
            ExplorerVariablesDialog dg = new ExplorerVariablesDialog(name);
            EMDialog.showDialog(dg);
        }
    }

    // Refresh the catalog
    class RefreshAction extends AbstractAction {
        public RefreshAction() {
            putValue(Action.NAME, RB.getString("table.refresh.txt")); //$NON-NLS-1$
        }

        /**
         * Shows a wait cursor while refreshTable(true) runs and restores the default cursor in
         * finally, so a failure reported through ExceptionHandler does not leave the wait cursor
         * in place.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                _view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                _view.refreshTable(true);
            } catch (Exception ex) {
                ExceptionHandler.handle(ex, Main.window);
            } finally {
                _view.setCursor(Cursor.getDefaultCursor());
            }
        }
    }

    // Action class to do "Manage Library" action.
    class ExplorerManageLibraryAction extends AbstractAction {
        public ExplorerManageLibraryAction() {
            putValue(Action.NAME, RB.getString("explorer.managelibrary.txt")); //$NON-NLS-1$
        }

        public void actionPerformed(ActionEvent event) {
            manageLibrarySelectedItem();
        }
    }

    // Action class to refresh library
    class RefreshLibraryAction extends AbstractAction {
        public RefreshLibraryAction() {
            putValue(Action.NAME, RB.getString("explorer.refreshlibrary.txt")); //$NON-NLS-1$
        }

        /**
         * Same filter switch as the checkbox handler but with true as the second argument; the
         * default cursor is set again only after the root has been reselected.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                _view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                if (_projectLibrariesCheckBox.isSelected()) {
                    _view.setLibraryFilter(null, true);
                } else {
                    _view.setLibraryFilter(
                            new LibraryRegexExcludeFilter(
                                    VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN),
                            true);
                }
                // Reselect the root so selection listeners are notified.
                TreePath path = new TreePath(_view.getTree().getModel()
                        .getRoot());
                _view.getTree().setSelectionPath(path);
                _view.setCursor(Cursor.getDefaultCursor());
            } catch (Exception ex) {
                ExceptionHandler.handle(ex, Main.window);
            }
        }
    }

    // Action class for SAS log action on shortcut menu
    class LogAction extends AbstractAction {
        public LogAction() {
            putValue(Action.NAME, RB.getString("popupmenu.explore.SASLog.txt")); //$NON-NLS-1$
        }

        /**
         * Delegates to the shared LOG action; the current selection plays no part.
         */
        public void actionPerformed(ActionEvent e) {
            DMSAction.LOG.execute();

        }
    }

    // Action class for SAS output action on shortcut menu
    class OutputAction extends AbstractAction {
        public OutputAction() {
            putValue(Action.NAME, RB.getString("popupmenu.explore.SASOutput.txt")); //$NON-NLS-1$
        }

        public void actionPerformed(ActionEvent e) {
            DMSAction.OUT.execute();
        }
    }

    // Action class for Library Property on shortcut menu
    class LibraryPropertiesAction extends AbstractAction {
        public LibraryPropertiesAction() {
            putValue(Action.NAME, RB.getString("popupmenu.explore.libraryproperty.txt")); //$NON-NLS-1$
        }

        public void actionPerformed(ActionEvent e) {
            // Selections that are not a Library are ignored.
            Object o = _view.getSelectedObject();
            if (o instanceof Library) {
                VisualUtilities.showLibraryProperties((Library) o, Main.window);
            }
        }
    }

    /**
     * Popup action instances are created by createPopupActions and reused by every menu that
     * getPopupMenu builds; they stay null until that method runs.
     */
    private ExplorerOpenAction openAction;
    private ExplorerUpAction upAction;

    private ExplorerExploreAction exploreAction;
    private ExplorerNewDataSourceAction newDataSourceAction;
    private ExplorerManageLibraryAction manageLibraryAction;
    private VariableAction variableAction;
    private RefreshAction refreshAction;
    private LogAction logAction;
    private OutputAction outputAction;
    private RefreshLibraryAction refreshLibraryAction;
    private LibraryPropertiesAction libraryPropertiesAction;

    /**
     * These package-private widgets are created by field initializers before the constructor body
     * runs; the constructor attaches their listeners and places them in the toolbar.
     */
    JCheckBox _projectLibrariesCheckBox = new JCheckBox();
    JButton _detailsButton = new JButton();

    /**
     * Public, so a second call replaces each action with a new instance, and menus built
     * afterwards use the new instances.
     */
    public void createPopupActions() {

        openAction = new ExplorerOpenAction();
        upAction = new ExplorerUpAction();
        exploreAction = new ExplorerExploreAction();
        newDataSourceAction = new ExplorerNewDataSourceAction();
        manageLibraryAction = new ExplorerManageLibraryAction();
        variableAction = new VariableAction();
        refreshAction = new RefreshAction();
        logAction = new LogAction();
        outputAction = new OutputAction();
        refreshLibraryAction = new RefreshLibraryAction();
        libraryPropertiesAction = new LibraryPropertiesAction();

    }

    /**
     * Builds a new menu on each request and picks items by the selected object's type. Table is
     * tested before the general SASFile branch, so a Table that is also a SASFile gets the table
     * menu. When no type matches, the root-selection check decides; otherwise the returned menu is
     * empty.
     */
    public JPopupMenu getPopupMenu(Object selectedObject) {
        JPopupMenu popupMenu = new JPopupMenu();
        if (selectedObject instanceof Catalog) {
            popupMenu.add(openAction);
            // No "explore" menu item for catalog
            popupMenu.add(upAction);
            popupMenu.add(refreshAction);
            popupMenu.add(logAction);
            popupMenu.add(outputAction);
        } else if (selectedObject instanceof Library) {
            // Explore is not available for a library
            popupMenu.add(openAction);
            popupMenu.add(libraryPropertiesAction);
            // Add library properties item to Library level
        } else if (selectedObject instanceof Table) {
            // For pop-up menu item at Table/view level
            Table table = (Table) selectedObject;
            String libName = table.getLibrary().getName();
            popupMenu.add(openAction);
            popupMenu.add(exploreAction);

            // Example: a table in library WORK or work gets no New Data Source item, while a table
            // in SASHELP does; a null library name also suppresses the item.
            if (libName != null && !libName.equalsIgnoreCase("Work")) {
                popupMenu.add(newDataSourceAction);
            }
            popupMenu.add(upAction);
            // Add Variables menu item
            popupMenu.add(variableAction);
            popupMenu.add(refreshAction);
        } else if (selectedObject instanceof SASFile) {
            popupMenu.add(openAction);
            popupMenu.add(upAction);
            // Any file object can have up level
        } else if (_view.isTreeRootSelected()) {
            popupMenu.add(manageLibraryAction);
            popupMenu.add(refreshLibraryAction);
        }
        return popupMenu;
    }

    /**
     * Disposes the frame first and then the view; setting _view to null makes a repeated dispose
     * call skip the view.
     */
    public void dispose() {
        super.dispose();
        if (_view != null) {
            _view.dispose();
        }
        _view = null;
    }
}
