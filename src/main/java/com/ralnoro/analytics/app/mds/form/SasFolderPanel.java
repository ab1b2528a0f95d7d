/*
 * Shows a read-only field with a browse button that opens a dialog for choosing a metadata table
 * or folder through the navigation service, or a table in a SAS library when the second tab is
 * enabled. The inner SasLibraryAction builds the tabs and tracks the current tab through its
 * change listener. On OK it turns the selection into text in the field and, for tables, into a
 * TableDTO filled from the repository and physical table services. The last chosen location is
 * kept in a static field shared by every instance, so the next dialog opens where the previous one
 * left off.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.view.NonmetaFolderView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.table.editor.AbstractSasFolderPanel;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.client.MMRepositoryServiceInterface;
import com.ralnoro.modelmanager.client.PhysicalTableServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.AllowNewFoldersInRootFolderInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileNamePanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel with a read-only text field and a browse button that lets the user select a metadata table,
 * a metadata folder or a table in a SAS library.
 */
public class SasFolderPanel extends AbstractSasFolderPanel
{
    private static final long serialVersionUID = 410L;

    /**
     * Owning table cell editor; when set, onOK calls stopCellEditing on it after a selection so
     * the table takes the new value.
     */
    CellEditor editor;

    /**
     * Replaced with a new TableDTO by onOK when a table is chosen, or set through setTable; a
     * metadata folder selection does not touch it.
     */
    private TableDTO table;
    private final JTextField dataField = new JTextField();
    private final JButton editButton = new JButton();
    private String titleOfDialog = RB.getString("SasFolderPanel.select.table.txt");
    /**
     * Adds the SAS library tab to the dialog when true.
     */
    private boolean showNonmetadataButton;
    /**
     * Restricts the metadata tab to folders and makes onOK store the chosen path as text instead
     * of looking up a table.
     */
    private boolean isShowFolderOnly;

    /**
     * Static, so shared by all panels: either a metadata path or a library name ending in
     * ':sas-library', which picks the tab and start location of the next dialog.
     */
    private static String lastNavigationPath;

    /**
     * Collects options before the panel is built; by default the SAS library tab is shown and
     * tables, not folders, are selected.
     */
    public static class Builder
    {
    	private String tableName;
	    private boolean showNonmetadataButton = true;
	    private boolean isShowFolderOnly = false;

	    public Builder tableName(String val)
	    {
	    	tableName = val;
	    	return this;
	    }
	    public Builder showNonmetadataButtton(boolean val)
	    {
	    	showNonmetadataButton = val;
	    	return this;
	    }
	    public Builder isShowFolderOnly(boolean val)
	    {
	    	isShowFolderOnly = val;
	    	return this;
	    }

	    public SasFolderPanel build()
	    {
	    	return new SasFolderPanel(this);
	    }
    }

    /**
     * Options are copied before initGUI runs, and the initial text goes straight into the field.
     */
    private SasFolderPanel(Builder builder)
    {
    	isShowFolderOnly = builder.isShowFolderOnly;
    	dataField.setText(builder.tableName);
    	showNonmetadataButton = builder.showNonmetadataButton;
    	initGUI();
    }

    /**
     * Saves the editor that created this editor.
     * @param editor the editor.
     */
    public void setEditor(CellEditor editor)
    {
        this.editor = editor;
    }

    /**
     * Gets the text from the data source field.
     * @see java.lang.Object#toString()
     */
    @Override
    @Deprecated
    public String toString()
    {
        return dataField.getText();
    }

    /**
     * Gets the table.
     * @return the table.
     */
    public TableDTO getTable()
    {
        return table;
    }

    /**
     * Sets the table.
     * @param table the table.
     */
    public void setTable(TableDTO table)
    {
        this.table = table;
    }

    /**
     * Gets the value of this panel.
     * @return the value of this panel.
     */
    public String getText()
    {
        return dataField.getText();
    }

    /**
     * Sets the value of this panel.
     * @param txt the value of this panel.
     */
    public void setText(String txt)
    {
        dataField.setText(txt);
    }

    /**
     * Sets the text on the edit button.
     * @param text the text on the edit button.
     */
    public void setEditButtonText(String text)
    {
    	editButton.setText(text);
    }

    /**
     * Initialize the GUI.
     */
    private void initGUI()
    {
        // Layout the components of this panel...
        setLayout(new BorderLayout(3, 0));
        // The field starts read-only and non-opaque; setEditabled and setEnabled can turn these
        // back on.
        add(dataField, BorderLayout.CENTER);
        dataField.setEditable(false);
        dataField.setOpaque(false);

        add(editButton, BorderLayout.EAST);
        // Each click opens a fresh SasLibraryAction, so every dialog rebuilds its tabs from the
        // current static navigation path.
        editButton.addActionListener(new ActionListener()
        {
            @Override
			public void actionPerformed(ActionEvent e)
            {
                onEditButton();
            }
        });
        editButton.setText(RB.getString("SasFolderPanel.browse.txt"));

        // Releasing Delete or Backspace empties the field. Values come only from the browse
        // dialog or setText.
        dataField.addKeyListener(new KeyListener()
        {
            @Override
			public void keyPressed(KeyEvent e)
            {
            }

            @Override
			public void keyReleased(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
                {
                    dataField.setText("");
                }
            }

            @Override
			public void keyTyped(KeyEvent e)
            {
            }
        });
    }

    /**
     * Applied to the dialog the next time it is opened, since initDialogAction reads it then.
     */
    public void setTitle(String title)
    {
    	titleOfDialog = title;
    }

    public void onEditButton()
    {
    	new SasLibraryAction().execute();
    }

    private String createSbipPath(String path, String type)
    {
        return "SBIP://METASERVER" + path + "(" + type + ")";
    }

    /**
     * Returns the sbip path of the folder held in this panel.
     * @return sbip path for folder
     */
    public String getFoldSbipPath()
    {
    	// Treats the current field text as a folder path, which matches what onOK writes in
    	// folder-only mode.
    	return createSbipPath(getText(), "Folder");
    }

    private void setInitialNavigationPath(String path)
    {
        // Library markers are stored whole, e.g. 'SASHELP:sas-library'.
        if (path.endsWith(":sas-library"))
        {
        	lastNavigationPath = path;
        }
        else if (!isShowFolderOnly)
        {
            // For a chosen table the parent folder is kept, so '/Shared/Data/Cars' becomes
            // '/Shared/Data' and the next dialog opens inside that folder.
            lastNavigationPath = path.substring(0, path.lastIndexOf('/'));
        }
        else
        {
        	// In folder-only mode the chosen folder itself becomes the start location.
        	lastNavigationPath = path;
        }
    }

    /**
     *
     * SasLibraryAction displays a dialog with a library selector panel
     *
     */
	private class SasLibraryAction extends DialogAction implements ChangeListener
    {
        private static final long serialVersionUID = 410L;

		/**
		 * Backs the SAS library tab; onOK reads its selected node.
		 */
		NonmetaFolderView view;
		NavigationServiceFileSelectorPanel selectorPanel;
		/**
		 * Created by getMetadataTab and used by onOK to run the selector dialog's own accept step.
		 */
		RemoteFileSelectorDialog rfsDialog;
		JTabbedPane tabPane;
		/**
		 * Starts true because the metadata tab is added first and the change listener is attached
		 * only after the tabs, so no initial event sets it.
		 */
		boolean isCurrentTabMetadata = true;

		final String metadataTabName = RB.getString("DataLibrariesPerspective.metadata.tree.txt");
		final String sasLibTabName  = RB.getString("DataLibrariesPerspective.non.metadata.tree.txt");

        public void initDialogAction()
        {
            dialog.getJDialog().setTitle(titleOfDialog);

            // The view is created whether or not the SAS library tab is shown.
            view = new NonmetaFolderView(RB.getString("DataLibrariesPerspective.non.metadata.tree.txt"), null, null);

            tabPane = new JTabbedPane();

            JPanel metadataTab = getMetadataTab();
            // stateChanged tells the tabs apart by these component names, not by index.
            metadataTab.setName(metadataTabName);
            tabPane.add(metadataTabName, metadataTab);

            JScrollPane sasLibTab = null;
            if (showNonmetadataButton)
            {
            	sasLibTab = getSasLibTab();
            	sasLibTab.setName(sasLibTabName);
            	tabPane.add(sasLibTabName, sasLibTab);
            }

            // The listener is added after both tabs so adding them does not change
            // isCurrentTabMetadata.
            tabPane.addChangeListener(this);

            // Reopens on the SAS library tab when the last choice was a library table; selecting
            // it here fires stateChanged, which sets isCurrentTabMetadata to false.
            if (lastNavigationPath != null && lastNavigationPath.endsWith(":sas-library") && sasLibTab != null)
            {
            	tabPane.setSelectedComponent(sasLibTab);
            }

            dialog.setContents(tabPane);
        }

        @Override
        public void dialogButtonActionPerformed(ActionEvent evt, String eventID)
        {
            // Cancel hides and disposes the dialog without changing the panel; other event ids
            // besides OK are ignored.
            if (eventID.equals("dialog-cancel"))
            {
                dialog.setVisible(false);
                dialog.getJDialog().dispose();
                dialog = null;
            }
            else if (eventID.equals("dialog-ok"))
            {
            	onOK();
            }
        }

        @Override
        protected void onOK()
        {
        	// Metadata tab: the selector dialog's accept step decides whether the choice is valid,
        	// and on acceptance the outer dialog closes before the lookup below runs.
        	if (isCurrentTabMetadata)
        	{
        		// Call the non-public onActionButton method of
        		// RemoteFileSelectorDialog through reflection
        		try
        		{
	        		Method onActionButtonMethod = RemoteFileSelectorDialog.class
	        			.getDeclaredMethod("onActionButton", (Class[]) null);

	        		// Allow access to non-public members
	        		onActionButtonMethod.setAccessible(true);

	        		// Invoke the method; it returns whether the selection was accepted
	        		if ((Boolean)onActionButtonMethod.invoke(rfsDialog, (Object[]) null))
	        		{
	        			selectorPanel.setCancelled(false);
	    				dialog.getJDialog().dispose();
	    				dialog = null;
	        		}
	        		else
	        		{
	        			selectorPanel.setCancelled(true);
	        		}
        		}
        		catch (Throwable t)
        		{
        			// If the call fails, the cancelled flag keeps its earlier value, which the
        			// check below then reads.
        			new ExceptionListener().exceptionThrown(t);
        		}

        		List<RemoteFileMetadataInterface> selectedNodes = selectorPanel.getSelectedNodes();

        		// Nothing is written when nothing is selected or the accept step refused the
        		// choice.
        		if (selectedNodes.size() == 0 || selectorPanel.isCancelled() == true)
        		{
        			// just return, dialog will close when user presses ok.
        			return;
        		}
        		// Only the first selected node is used.
        		RemoteFileMetadataInterface selectRemoteFileMetadata = selectedNodes.get(0);

        		NavigationServiceFileMetadata serviceFileMetadata = (NavigationServiceFileMetadata) selectRemoteFileMetadata;
        		String serviceFileMetadataType = serviceFileMetadata.getType();
        		NavigationNode navigationNode = serviceFileMetadata.getNodeObject();

        		if (serviceFileMetadataType == null || navigationNode == null)
        		{
        			// just return, dialog will close when user presses ok.
        			return;
        		}

        		String path = selectRemoteFileMetadata.getLocation();
        		// Ensures a leading '/', e.g. 'Shared/Cars' becomes '/Shared/Cars', as
        		// createSbipPath expects.
        		path = path.startsWith("/") ? path : "/" + path;
        		// The start location is saved before the lookup, so it is kept even if the lookup
        		// fails.
        		setInitialNavigationPath(path);

        		if (!isShowFolderOnly)
        		{
		        	// This path is used to find the PhysicalTable
		                String sbipPath = createSbipPath(path, serviceFileMetadataType);
		        	MMRepositoryServiceInterface repositoryService = ServiceClientFactory.getMMRepositoryService();
		        	MetadataDTO metadataDTOTable = null;
		        	String metadataDTOType = null;
		        	String metadataDTOName = null;
		        	PhysicalTableServiceInterface physicalTableService = ServiceClientFactory.getPhysicalTableService();

		        	try
		        	{
		        		metadataDTOTable = repositoryService.getObjectByPath(sbipPath);
		        		metadataDTOType = metadataDTOTable.getType();
		            	metadataDTOName = metadataDTOTable.getName();

		        		// Only objects of type 'table', in any case, fill the table and field;
		        		// other types leave both as they were.
		        		if (metadataDTOType.equalsIgnoreCase("table"))
		        		{
		        			// Library name, parent library id and columns all come from the
		        			// physical table service for the same sbip path.
		        			String libName = physicalTableService.getLibraryName(sbipPath);
		        			String parentLibId = physicalTableService.getParent(metadataDTOTable.getId()).getId();
		        			List<ColumnDTO> columns = physicalTableService.getColumns(sbipPath);

		        			table = new TableDTO();
		        			table.setParentLibId(parentLibId);
		        			table.setParentLibName(libName);
		        			table.setColumns(columns);

		        			// Data source text is library plus table name, e.g. library 'MYLIB'
		        			// and table 'CARS' give 'MYLIB.CARS'.
		        			String dataSource = libName + "." + metadataDTOName;
		        			table.setDataSource(dataSource);
		        			dataField.setText(dataSource);
		        		}
		        	}
		        	catch (Exception exception)
		        	{
		                 // Lookup errors are reported and the field keeps its old text;
		                 // stopCellEditing below still runs.
		                 new ExceptionListener().exceptionThrown(exception);
		        	}
        		}
        		else
        		{
        			// Folder-only mode stores the normalised path, which getFoldSbipPath later
        			// wraps as a folder sbip path.
        			dataField.setText(path);
        		}
        	}
        	else // sas-library tab
        	{
        		// SAS library tab: the table is replaced here, before the selected node's type is
        		// checked.
        		table = new TableDTO();

        		NonmetaFolderView.SasLibNodeModel data = view.getSelectedDataModel();

        		// A node that is not a table is handed to the view's actionPerformed and the
        		// dialog stays open.
        		if (!"tableNonmetadata".equals(data.getType()))
        		{
        			view.actionPerformed(null);

        			return; // keep the dialog open
        		}

    			table.setParentLibName(data.getLibrary());
    			// E.g. library 'SASHELP' and table 'CARS' give 'SASHELP.CARS:sas-library'; the
    			// suffix marks the value as a library table.
    			String dataSource = data.getLibrary() + "." + data.getName() + ":sas-library";
    			table.setDataSource(dataSource);
    			dataField.setText(dataSource);
    			// Only the library is remembered, so the next dialog opens on this tab with that
    			// library expanded.
    			setInitialNavigationPath(data.getLibrary() + ":sas-library");
                dialog.getJDialog().dispose();
                dialog = null;
        	}

        	// Stop editing of cell (close editor)
        	if (editor != null)
        	{
            	// Reached by every branch that does not return early, including a metadata lookup
            	// that found no table.
            	editor.stopCellEditing();
        	}
        }

        /**
         * Get the SasLibraryPanel.
         */
        private JScrollPane getSasLibTab()
        {
            JScrollPane rtnVal = view.getSasLibPanel();

            if (lastNavigationPath != null && lastNavigationPath.endsWith(":sas-library"))
            {
            	// Strips the marker, e.g. 'SASHELP:sas-library' gives 'SASHELP', and expands that
            	// library in the view.
            	String libname = lastNavigationPath.substring(0, lastNavigationPath.indexOf(":sas-library"));
            	view.expandLibrary(libname);
            }

            return rtnVal;
        }

		private JPanel getMetadataTab()
		{
			// Local copy shadows the static field; a library marker is not a metadata path, so the
			// selector then starts at its default location.
			String lastNavigationPath = SasFolderPanel.lastNavigationPath;

			if (lastNavigationPath!=null && lastNavigationPath.endsWith(":sas-library"))
			{
				lastNavigationPath = null;
			}

	        // Use the NavigationService for all requests
	        NavigationService navigationService = ServiceClientFactory.getNavigationService();

	        // Use the FolderService to get folder children.
	        FolderService folderService = ServiceClientFactory.getRemoteFolderContentService();

	        // Use the AuthorizationService
	        AuthorizationService authenticationService = ServiceClientFactory.getAuthorizationService();

	        // Get the application frame
	        JFrame frame = App.getAppFrame();

			// File type filter; left empty in folder-only mode, where only directories can be
			// chosen.
			Map<String, String> fileTypes = new LinkedHashMap<String, String>();

	        if (!isShowFolderOnly)
	        {
			    // Add a table file type...
		        fileTypes.put(com.ralnoro.services.information.util.RB.getStringResource("Table.txt"), "Table");

		        // Table mode: only files can be selected, filtered to the table type.
		        selectorPanel = new NavigationServiceFileSelectorPanel(lastNavigationPath,
		                navigationService, folderService, authenticationService, fileTypes);
		        // Don't allow creating new folders in the root folder
		        ((AllowNewFoldersInRootFolderInterface)selectorPanel.getModel()).setAllowNewFoldersInRootFolder(false);
		        selectorPanel.setSelectionMode(NavigationServiceFileSelectorPanel.FILES_ONLY);
	        	selectorPanel.setInitialView("Detail");
	        }
	        else // Show only the folders
	        {
			    selectorPanel = new NavigationServiceFileSelectorPanel(lastNavigationPath,
		                navigationService, folderService, authenticationService, fileTypes);
		        // Don't allow creating new folders in the root folder
		        ((AllowNewFoldersInRootFolderInterface)selectorPanel.getModel()).setAllowNewFoldersInRootFolder(false);
		        selectorPanel.setSelectionMode(NavigationServiceFileSelectorPanel.DIRECTORIES_ONLY);
	        	selectorPanel.setInitialView("Detail");
	        }
	        selectorPanel.setShowSystemFolders(false);

	        // Wrap the selector panel in a dialog and hide the panel's action buttons
	        try
	        {
		        // Wraps the selector panel in a RemoteFileSelectorDialog built through its public
		        // constructor; rfsDialog is kept so onOK can call its accept step.
		        Constructor<RemoteFileSelectorDialog> con = RemoteFileSelectorDialog.class.getConstructor(
		        		new Class<?>[] {Frame.class, String.class, boolean.class, int.class, BaseRemoteFileSelectorPanel.class});

		        rfsDialog = con.newInstance(new Object[]{frame, "", true, 2, selectorPanel});

		        // Hides the selector's own action buttons so only the outer dialog's OK and Cancel
		        // drive the choice.
		        Field field = RemoteFileNamePanel.class.getDeclaredField("actionButtonPanel");
		        field.setAccessible(true);
		        JPanel filePanel = (JPanel)field.get(selectorPanel.filePanel);
		        filePanel.setVisible(false);
	        }
	        catch (Throwable t)
	        {
				new ExceptionListener().exceptionThrown(t);
	        }

	        // The selector panel itself becomes the tab content.
	        return selectorPanel;
		}

		@Override
		public void stateChanged(ChangeEvent e)
		{
			// Any tab other than the metadata one counts as the SAS library tab.
			if (metadataTabName.equals(tabPane.getSelectedComponent().getName()))
			{
				isCurrentTabMetadata = true;
			}
			else
			{
				isCurrentTabMetadata = false;
			}
		}
    }

	/**
	 * Returns the last selected path by the user.
	 * @return lastNavigationPath A string containing the path
	 */
	public String getLastNavigationPath()
	{
		// Reads the static field, so it reflects the last choice made in any panel.
		return lastNavigationPath;
	}

    /**
     * Enabled the editable property of dataField which controls whether or not
     * this panel can be edited.
     * @param enabled whether the data field is enabled and editable
     */
	public void setEditabled(boolean enabled)
	{
		// Unlike setEnabled, this leaves the browse button alone and also toggles editability.
		dataField.setEnabled(enabled);
		dataField.setEditable(enabled);
		dataField.setOpaque(enabled);
	}

	@Override
	public void setEnabled(boolean b)
	{
		// Toggles button and field together but leaves the field's editability unchanged.
		editButton.setEnabled(b);
		dataField.setEnabled(b);
		dataField.setOpaque(b);
	}
}
