package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.swing.models.remotefileselector.RemoteFileDrillableToObjectTransform;
import com.ralnoro.swing.models.remotefileselector.RemoteFileMetadataNameToStringTransform;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServiceModelInterface;
import com.ralnoro.swing.models.remotefileselector.ifileservice.IFileServiceEngineToObjectTransform;
import com.ralnoro.swing.models.remotefileselector.ifileservice.IFileServiceModTimeToDateTransform;
import com.ralnoro.swing.models.remotefileselector.ifileservice.IFileServiceSizeToIntegerTransform;
import com.ralnoro.swing.visuals.remotefileselector.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector.RemoteFileComponentInterface;
import com.ralnoro.swing.visuals.remotefileselector.RemoteFileMetadataNameCellRenderer;
import com.ralnoro.swing.visuals.remotefileselector.RemoteFileTableComponent;
import com.ralnoro.swing.visuals.remotefileselector.ifileservice.IFileServiceDateCellRenderer;
import com.ralnoro.swing.visuals.remotefileselector.ifileservice.IFileServiceEngineCellRenderer;
import com.ralnoro.swing.visuals.remotefileselector.ifileservice.IFileServiceSizeCellRenderer;
import com.ralnoro.swing.visuals.tableview.TableView;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.util.transforms.TransformInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * 
 * Subclass of the JDialog which holds the BaseRemoteFileSelectorPanel.
 * Private variables are set to specify the choice of dialog type viz., 
 * OPEN, OK or SAVE. Default variable _isFolderType is set to true which
 * means that only folders are displayed on choosing file element from
 * remote file location. Meaning, when the user calls setup() from RFSValueModel
 * we need a dialog instance with the intention of displaying just folders in
 * remote location. So, RFSDialog() implements this by default. If called from 
 * a non-folder page, pass _isFolderType as false.
 */
public class RFSDialog extends JDialog implements ActionListener
{
	/* @current dialog type */
	private int currentDialogType;
	/* For individually determined dialog types */
	private String dialogTypeString;
	/* base remote selector panel */
	private BaseRemoteFileSelectorPanel compositePanel;
	/* canceled flag */
	private static boolean cancelled;
	/* pressing OK button closes the dialog */
	private JButton actionButton;
	/* pressing cancel closes the dialog */
	private JButton cancelButton;
	/* Parent frame */
	private Component parent;
	/* File types */
	protected Map fileTypes;
	/* is remote selector for folder type */
	protected boolean _isFolderType = true;
	/* Default initial path for RFSDialog */
	protected String _initialPath = "";
	/* default Excel files filter type */
	public static String EXCEL_FILES_FILTER = "Excel Files";
	public static String EXCEL_FILES_FILTER_EXTN = "*.xls";
	
	RemoteFileServiceModelInterface _model;
	
    /**
     * Creates a component for a given <code>Frame</code> as its parent.
     *
     * @param  parent  the <code>Frame</code> from which the dialog is
     *                 displayed
     * @param  titleOfDialog   the <code>String</code> to display in the
     *                 dialog's title bar
     * @param  modal   true for a modal dialog, false for one that allows
     *                 others windows to be active at the same time
     * @param  typeOfDialog   specifies one of the types OPEN, OK or SAVE
     * @param  model   the model that this component represents
     */    
	public RFSDialog(Frame parent, String titleOfDialog, boolean modal, int typeOfDialog,
            RemoteFileServiceModelInterface model)
	{
		super(parent, titleOfDialog, modal);
		this.parent = parent;
		this.currentDialogType = typeOfDialog;
		_model = model;
	}

	/**
	 * ( RFSDialog is Singleton for each RFSValueModel instance)
	 * Setup method stored filter information and initial path set by
	 * the user before initializing the dialog.
	 * 
	 * @param isFolderType
	 * @param fileFilterType
	 * @param initialPath
	 */
	public void setup(boolean isFolderType, Map fileFilterType, String initialPath)
	{
		// Each call replaces the filter map. A LinkedHashMap keeps the filters in the order the
		// caller supplied them.
		_isFolderType = isFolderType;
		fileTypes = new LinkedHashMap();

		// A null path keeps the previous value, or "" when none was set.
		if (initialPath!= null)
			_initialPath = initialPath;

		// A null or empty filter map falls back to a single "all files" entry that maps to "*".
		if (fileFilterType != null && fileFilterType.size() >= 1)
		{
			fileTypes.putAll(fileFilterType);
		}
		else
		{
			fileTypes.put(RB.getString("properties.fimport.rfsallfiles.txt"), "*");
		}		

		// Obtain the base remote file panel
		compositePanel = getRFSPanel();
		
		// Calling it here, so it can be a singleton object for each RFSValueModel
		initialize();
	}

    /**
     * Creates a component for a <code>Dialog</code> as its parent.
     *
     * @param  parent  the <code>Dialog</code> from which the dialog is
     *                 displayed
     * @param  titleOfDialog   the <code>String</code> to display in the
     *                 dialog's title bar
     * @param  modal   true for a modal dialog, false for one that allows
     *                 others windows to be active at the same time
     * @param  typeOfDialog   specifies one of the types OPEN, OK or SAVE
     * @param  model   the model that this component represents
     */    
	public RFSDialog(Dialog parent, String titleOfDialog, boolean modal, int typeOfDialog,
            RemoteFileServiceModelInterface model)
	{
		// This constructor leaves the parent field null. initialize() then calls
		// setLocationRelativeTo(null), which centers the dialog on the screen.
		super(parent, titleOfDialog, modal);
		this.currentDialogType = typeOfDialog;			
		_model = model;
	}

	/**
	 * Initialize method calls the BaseRemoteFileSelector panel
	 * and refines the type of Dialog required by the user via
	 * parameter values.
	 */
	protected void initialize()
	{
		// Setting the dialogTypeString for each Dialog based on the dialog type (1 = SAVE, 2 = OK)
		if ( currentDialogType == 1 )
			dialogTypeString = RB.getString("remotefileselector.dialog.saveText.txt");
		else if (currentDialogType == 2 )
			dialogTypeString = RB.getString("remotefileselector.dialog.OKText.txt");
		else
			dialogTypeString = RB.getString("remotefileselector.dialog.openText.txt");
	
		Container contentPane = getContentPane();
		compositePanel.setDialogType(currentDialogType);
		compositePanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		contentPane.add(compositePanel); 
		actionButton = new JButton(dialogTypeString);
		actionButton.setToolTipText(RB.getString("remotefileselector.dialog.ActionTip.txt"));
		actionButton.addActionListener(this);
		cancelButton = new JButton(RB.getString("remotefileselector.dialog.Cancel.txt"));
		cancelButton.setToolTipText(RB.getString("remotefileselector.dialog.CancelTip.txt"));
		cancelButton.addActionListener(this);
		
		/*
			Pass button instances to the file panel which will then be added in the 
			appropriate location 
		*/
		if (compositePanel.filePanel != null)
		{
			// Without a file panel, the action and cancel buttons are created but never placed
			// anywhere.
			compositePanel.filePanel.addActionButtons(actionButton, cancelButton);
		}
		// The dialog is packed before it is centered, so its final size is known when the position
		// is computed.
		pack();
		
		if( parent != null)
			Util.centerOverWindow(this,parent);
		else
			setLocationRelativeTo(parent);
			
		// Enter triggers the action button.
		getRootPane().setDefaultButton(actionButton);
	}

	/**
     * Used to construct the default Remote file selector, that will be
     * used by the meta remote file selector value model.
     * <p>
     * @return a remote file selector panel.
     */
	protected BaseRemoteFileSelectorPanel getRFSPanel()
    {
		BaseRemoteFileSelectorPanel sp =  new BaseRemoteFileSelectorPanel();
		
		TransformInterface identity = new TransformInterface()
			{
				public Object transform(Object o)
				{
					return o;
				}
			};

		TransformInterface identityTransforms[] = new TransformInterface[5];
		for (int i = 0; i < 5; i++)
		{
			identityTransforms[i] = identity;
		}

		// Names and transforms are matched to each other by index, five each. The renderers cover
		// only the first four of them.
		String[] nameArray = new String[] { "Name", "Size", "Date Modified", "Engine", "drillable"};
		
		TransformInterface[] transformArray = 
			new TransformInterface[] { RemoteFileMetadataNameToStringTransform.defaultInstance,
										IFileServiceSizeToIntegerTransform.defaultInstance,
										IFileServiceModTimeToDateTransform.defaultInstance,
										IFileServiceEngineToObjectTransform.defaultInstance,
										RemoteFileDrillableToObjectTransform.defaultInstance };

		// Cell renderers for the displayed columns
		Object[] columnRenderers = new Object[] { RemoteFileMetadataNameCellRenderer.defaultInstance,
													IFileServiceSizeCellRenderer.defaultInstance,
													IFileServiceDateCellRenderer.defaultInstance,
													IFileServiceEngineCellRenderer.defaultInstance };
		
		// The same support key is used for both action order lists set below.
		sp.initialize(_initialPath, 
											transformArray,
											nameArray,
											columnRenderers,
											_model,
											"REMOTE_IFILE_SERVICE_SUPPORT",
											fileTypes, null);

		if(_isFolderType)
		{
			// specifies that only folders will be displayed
			sp.setShowDirectoriesOnly(true);
		}
		else
		{
			sp.setShowDirectoriesOnly(false);
		}
		
		// Toolbar shows only the view selection, back and up one level actions
		ActionOrderList toolBarOrderList = new ActionOrderList("ROOT_NAME", 3);
		toolBarOrderList.add("VIEW_SELECTION_ACTION");
		toolBarOrderList.add("GO_BACK_ACTION");
		toolBarOrderList.add("UP_ONE_LEVEL_ACTION");
		sp.getActionProvider().setActionOrderList("REMOTE_IFILE_SERVICE_SUPPORT", toolBarOrderList, sp,
				"TOOLBAR_AREA");
		
		TableView tableView = getTableView(sp);
		
		if (tableView!= null)
		{
			ActionOrderList dataCellOrderList = new ActionOrderList("ROOT_NAME", 0);
			sp.getActionProvider()
			.setActionOrderList("REMOTE_IFILE_SERVICE_SUPPORT", dataCellOrderList, tableView,
					"DATA_CELL_AREA");
		}
		
		return sp;
	}
	
	/**
	 * @return the TableView object associated with RemoteFileComponent's View Panel.
	 */
	protected TableView getTableView(BaseRemoteFileSelectorPanel rfsPanel)
	{
		TableView tableView = null;
		
		RemoteFileComponentInterface viewComponent = rfsPanel.getViewComponent();
		// Only a table-style view yields a TableView. Any other view returns null, and the caller
		// then skips the data-cell action list.
		if (viewComponent instanceof RemoteFileTableComponent)
		{
			RemoteFileTableComponent rftc = (RemoteFileTableComponent)viewComponent;
			tableView = (TableView)rftc.getViewComponent();
		}
		return tableView;
	}
	
	/**
	 * Valid only after setup(); until then compositePanel is null.
	 */
	public List getReturnedInformation(boolean isReturnedInfo)
	{
		return compositePanel.getReturnedInformation(isReturnedInfo);
	}
	
	
	/**
	 * Actions for the dialog used.
	 * 
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Both buttons close the dialog. The cancel state is recorded on the panel, which
		// getReturnedInformation() reads from.
		if (e.getSource() == actionButton)
		{
			compositePanel.setCancelled(false);
			dispose();
		}
		else if (e.getSource() == cancelButton)
		{
			compositePanel.setCancelled(true);
			dispose();
		}
	}

}
