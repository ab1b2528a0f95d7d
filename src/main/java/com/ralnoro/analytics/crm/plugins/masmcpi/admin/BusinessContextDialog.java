package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.DomainObjects;
import com.ralnoro.analytics.crm.bctx.client.MAVeryConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.GetInfoForInfoMapCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListDomainObjectsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListIDGroupMembership;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListLibrefsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveBusinessContextCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ValidateInformationMapCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.sharing.SharingPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.PluginUIConstants;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.StringLimitDocument;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.swing.visuals.dualselector.DualTreeSelector;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Top level dialog for configuring a business context
 */
public class BusinessContextDialog extends BaseDialog {
	private ContentPanel _contentPanel;
	private SharingPanel _sharePanel;
	private OutputLocationsPanel _docPanel;
	private CodesPanel _codesPanel;
	private DBOptionsPanel _optionsPanel;
	private PowerSizePanel _powerSizePanel;
	private TreatmentPanel _treatmentPanel;
	private NotificationsPanel _notificationPanel;
	
	private BusinessContextDO _context; 
	private List _usersAndGroups;
	private DomainObjects _domainObjects;
	/**
	 * Set only by a successful validation or by loading a context with a stored map URL. It gates
	 * the Ok button and validateData.
	 */
	private boolean _hasInformationMapBeenValidated = false;
	/**
	 * URL of the last successfully validated map. It is what gets saved, and a change to it resets
	 * the selected definitions.
	 */
	private String _validInformationMap = "";
	private String _validInformationMapName = "";
	private boolean _isNew = false;
	private boolean _canWriteContext = true;
	/**
	 * True when another session that disallows editing has this context selected.
	 */
	private boolean _isUse = false;
    /**
     * Definitions added to the target tree while the context is in use, each recorded once.
     */
    private List _definitionsAddedList = new ArrayList();
	private List _sessions;
	private JCheckBox _approvalReadOnlyCheckBox;
	private FolderDO _definitionFolder;
	private boolean _somethingDeleted = false; // flag to inform treebrowser to redraw		
	private List _libRefs;
	
	/**
	 * Constructs a top level business context dialog. 
	 * <h2>Localized Message Keys</h2>
	 * <ul>
	 * <li><b>BusinessContext.dialog.txt</b> - dialog title</li>
	 * </ul>
	 * In addition, a number of keys for the dialog's child panels are also used.
	 * 
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.sharing.SharingPanel#SharingPanel
	 * @see OutputLocationsPanel#OutputLocationsPanel
	 * @see CodesPanel#CodesPanel
	 * @see DBOptionsPanel#DBOptionsPanel
	 * @see TreatmentPanel#TreatmentPanel
	 * 
	 * @param parent parent workspace frame
	 * @param bundle business context and Domain objects to configure 
	 * @param sessions active sessions, used to check whether the context is in use
	 */
	public BusinessContextDialog(Workspace parent, BusinessContextBundleDO bundle, List sessions) {
		super( parent );
	
		// The bundle must be non-null and carry a context. A missing map URL leaves both the URL
		// and the map name as empty strings, which validateInfoMap and
		// getAvailableDefinitionsModel call methods on.
		_context = bundle.getBusinessContext();
		_validInformationMap = _context.getInformationMapUrl();
		_validInformationMapName = _context.getInfoMapName();
		if (_validInformationMap == null) {
			_validInformationMap = "";
			_validInformationMapName = "";
		}
		
		// Null assignment and domain-object lists become empty containers, so the panels and trees
		// always get a non-null value.
		_usersAndGroups = bundle.getUserAndGroupAssignments();
		if ( _usersAndGroups == null )
			_usersAndGroups = new Vector();
		
		_domainObjects = bundle.getDomainObjectAssociations();
		if ( _domainObjects == null )
			_domainObjects = new DomainObjects();
		
		// A context without a name is new. The name field uses the same test to stay editable only
		// while no name exists.
		_isNew = _context.getName() == null || _context.getName().length() == 0;
		_sessions = sessions;
		
		// Handed to both folder selection dialogs as their definition folder.
		_definitionFolder = new FolderDO(_context.getRootDataFolderPath());
		_somethingDeleted = false;
	}

	/**
	 * Initialize dialog components and enable or disable editing based on security
	 */
	protected void initialize() {
		// The write and in-use flags must be settled before ContentPanel is built, because every
		// tab reads canWriteContext() while it is being constructed.
		super.initialize();
		
		setHelpProduct("masmcpi");
		setHelpTopic("smc_busedit");
		
		//is the context writeable?
        if (_context.isReadOnly())
        {
            // A read-only context stays read-only. The lock message appears only when a non-blank
            // lock owner is present.
            _canWriteContext=false;
            if ( _context.getLockedBy()!= null && !"".equals(_context.getLockedBy().toString().trim()))
            {
              MessageUtil.displayMessage(
                      SMCResources.getMessageString("BusinessContext.locked.fmt", _context.getLockedBy().toString()));
            }
            
        }
        //get the list of librefs
        ListLibrefsCommand lrcmd = new ListLibrefsCommand();
        lrcmd.execute();
        _libRefs = lrcmd.getList();
        
        //if not previously read only ensure the user can edit it
        ListIDGroupMembership cmd = new ListIDGroupMembership();
        cmd.execute();
        List groups = cmd.getIDGroups();
		// New contexts skip the permission check and stay writable. Existing system-default
		// contexts keep the writable flag without consulting the assignment list.
		if (_canWriteContext && !_isNew) {
			String userName = MASession.getUserName();			
			if (!_context.isSystemDefault()){
				Iterator it = _usersAndGroups.iterator();
				boolean canEdit = false;
				UserAndGroupDO user = null;
				// Entries match on the user name or on any of the user's ID groups. The scan stops
				// at the first matching entry whose edit flag is set; matching entries without
				// edit do not end it.
				while ( it.hasNext() && !canEdit) {
					user = (UserAndGroupDO) it.next();
					if (user.getName().equals(userName) || 
							groups.contains(user.getName()) )
						canEdit = user.getEdit();
				}
				// A metadata superuser may edit regardless of the assignments.
				_canWriteContext = canEdit || MASession.isMetadataSuperUser();
			}
			// The in-use check runs only for a writable context with a session list; otherwise the
			// context counts as not in use.
			if (_canWriteContext && _sessions != null) {
				_isUse = checkBusinessContextInUse();
			} else {
				_isUse = false;
			}
		}
		
		if (_canWriteContext)
			setTitle(SMCResources.getString("BusinessContext.dialog.txt"));
		else
		    setTitle(SMCResources.getString("BusinessContext.dialogReadOnly.txt"));
		setModal(true);
		setResizable(true);
		// Built after the title and permission flags are set, because the panels read those flags
		// during construction.
		_contentPanel = new ContentPanel(this);
		
		// validate the information map only when updating - on creation, it will 
		// be choosen and validated by the user
		if (!_isNew) {
			_contentPanel.validateInfoMap( "InfoMap.progress.txt", "BusinessContext.startUpInfoMapNotFound.txt" );
		}
		
		getContentPane().add( _contentPanel );
		pack();		
		addComponentListener(new MinimumFrameSize());
		ConsoleLog.logDebug(getClass().getName());		
	}
	
	public boolean getSomethingDeleted() {
		return _somethingDeleted;
	}
	/*
	 * Check to see if the context is in use by any other session that does not allow editing it
	 */
	private boolean checkBusinessContextInUse(){
		// Only sessions with a different SID that do not allow editing and that name this context
		// count. Names are matched exactly and sessions without a context name are ignored.
		// Returns true when at least one such session exists.
		Iterator it = _sessions.iterator();
		Set users = new HashSet();
		while (it.hasNext()){
			SessionListItemDO session = (SessionListItemDO) it.next();
			if (!session.getSid().equals(MASession.getSID()) && 
					!session.getAllowBCEdit()) {
				String name = session.getBusinessContextName();
				if (name != null) {
					if (name.equals(_context.getName())){
						users.add(session.getUserName());
					}
				}
			}
		}
		return users.size() > 0;
	}
	
	protected boolean validateData()
	{
		return _contentPanel.validateData();	
	}
	
	/**
	 * With saveToModel false nothing is read or written and true is returned. On save, panel
	 * values are copied into _context first, then getContextBundle adds the name, description,
	 * map, folder and selected definitions, and the save command's result is returned.
	 */
	protected boolean doDataExchange( boolean saveToModel )
	{
		if ( saveToModel )
		{
			// Taken before the bundle is built so the saved bundle carries the roles as edited on
			// the Users tab.
			_usersAndGroups = _sharePanel.getUserRoles();
			
			_context.setDefaultCampaignNameFormat( _codesPanel.getCampaignNameFormat() );
			_context.setDefaultCampaignCodeFormat( _codesPanel.getCampaignCodeFormat() );
			_context.setAutoGenerateCampaignCodes( _codesPanel.getAutoGenerateCampaignCodes() );
			_context.setUserCanEditCampaignCodes( _codesPanel.getUserCanEditCampaignCodes() );
			_context.setDefaultCampaignGroupNameFormat( _codesPanel.getCampaignGroupNameFormat() );
			_context.setDefaultCampaignGroupCodeFormat( _codesPanel.getCampaignGroupCodeFormat() );
			_context.setAutoGenerateCampaignGroupCodes( _codesPanel.getAutoGenerateCampaignGroupCodes() );
			_context.setUserCanEditCampaignGroupCodes( _codesPanel.getUserCanEditCampaignGroupCodes() );
			_context.setDefaultTreatmentCampaignSetNameFormat( _codesPanel.getTreatmentCampaignSetNameFormat() );
			_context.setDefaultCommunicationCodeFormat( _codesPanel.getCommunicationCodeFormat() );
			_context.setAutoGenerateCommunicationCodes( _codesPanel.getAutoGenerateCommunicationCodes() );
			_context.setUserCanEditCommunicationCodes( _codesPanel.getUserCanEditCommunicationCodes() );
			_context.setDefaultReplyCodeFormat( _codesPanel.getReplyCodeFormat() );
			_context.setAutoGenerateReplyCodes( _codesPanel.getAutoGenerateReplyCodes() );
			_context.setUserCanEditReplyCodes( _codesPanel.getUserCanEditReplyCodes() );
			_context.setDefaultCellCodeFormat( _codesPanel.getCellCodeFormat() );
			_context.setAutoGenerateCellCodes( _codesPanel.getAutoGenerateCellCodes() );
			_context.setUserCanEditCellCodes( _codesPanel.getUserCanEditCellCodes() );
			
			_context.setDefaultPackageCodeFormat( _codesPanel.getPackageCodeFormat() );
			_context.setAutoGeneratePackageCodes( _codesPanel.getAutoGeneratePackageCodes() );
			_context.setUserCanEditPackageCodes( _codesPanel.getUserCanEditPackageCodes() );
			_context.setDefaultTreatmentCodeFormat( _codesPanel.getTreatmentCodeFormat() );
			_context.setAutoGenerateTreatmentCodes( _codesPanel.getAutoGenerateTreatmentCodes() );
			_context.setUserCanEditTreatmentCodes( _codesPanel.getUserCanEditTreatmentCodes() );
			
			_context.setRetainCodesDuringPaste( _codesPanel.getRetainCodes() );
			_context.setPublishOnCampaignSave( _docPanel.getAlwaysPublish() );
			_context.setReportingLibref( _docPanel.getPublishLib() );
	
			//shared data
			UploadOptionsDO upload = new UploadOptionsDO();
			_context.setMatablesLibref( _optionsPanel.getMATable() );
			_context.setMastaticLibref( _optionsPanel.getMAStaticTable() );
		    _context.setRdmTestInterfaceLibRef(_optionsPanel.getDecisionDataGridLibrary());

			upload.setDbdsoptions( _optionsPanel.getDatasetOptions() );
			upload.setDbtempschema( _optionsPanel.getSchemaOptions() );
			upload.setDbmstemp( _optionsPanel.getDBMSTemp() );
			_context.setUploadOptions(upload);
	
			//treatment
			_context.setExternalTreatmentsRef( _treatmentPanel.getTreatmentsListRef() );
			_context.setUseExternalTreatmentList( _treatmentPanel.getUseExternalList() );
			_context.setTreatmentColumnsShowName( _treatmentPanel.getUseTreatmentName() );
			
			//notifications
			_context.setNotificationEnabled( _notificationPanel.getNotificationEnabled() );
			_context.setNotificationDefault( _notificationPanel.getNotificationList() );
			
			_context.setUploadOptions(upload);

			 
			// Default Statistical Calculator options
			StatisticalCalculatorDO stat = new StatisticalCalculatorDO();
			// A fresh StatisticalCalculatorDO replaces the stored one, built only from the four
			// power-size panel values.
			stat.setNominalPowerLevel( new Integer( _powerSizePanel.getNominalPowerLevel() ) );
			stat.setAlpha( new Double( _powerSizePanel.getAlpha() ) );
			stat.setMethod( _powerSizePanel.getMethod() );
			stat.setOverride( _powerSizePanel.getOverride() );
			_context.setStatisticalCalculator( stat );

			// Save changed date modified and who modified
			_context.setDateModified( new Date() );
			_context.setWhoModified( MASession.getUserName() );
			
			//approval options
			_context.setApprovedCampaignsReadOnly(_approvalReadOnlyCheckBox.isSelected());
						
			//Save the business context
			SaveBusinessContextCommand save = new SaveBusinessContextCommand();
			// getContextBundle also replaces _domainObjects with the contents of the target tree,
			// so it has to run after the panel values above are copied into _context.
			Object[] params  = {_contentPanel.getContextBundle(), Boolean.valueOf(_isNew)};
			save.execute( params );
			return save.getSaveOked();
		}
		
		return true;
	}
	
	/**
	 * On cancel, requests that the context be unlocked
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.UnlockDefinitionCommand
	 * @see com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog#onCancel()
	 */
	protected boolean onCancel() {
		// The dialog is hidden before the unlock request runs. The context is unlocked whether or
		// not anything was edited.
		setVisible( false );
		
		// unlock context
		UnlockDefinitionCommand cmd = new UnlockDefinitionCommand();
		cmd.execute( _context );
		
		return super.onCancel();
	}
	
	protected void onShow() {
		// The Ok button starts enabled only for a writable context whose map is already validated,
		// either by loading a stored URL or by the check in initialize. The name is not checked
		// here.
		super.onShow();
		
		// Enable/disable the Ok button initially based on the state of the name/infomap fields
		m_btnOk.setEnabled( _canWriteContext && _hasInformationMapBeenValidated );
	}
	
	/**
	 * The panels use this combined flag, so a context in use elsewhere shows its settings
	 * read-only. The Ok button and definition transfers check only _canWriteContext.
	 */
	public boolean canWriteContext() {
		return _canWriteContext && !_isUse;
	}
	
	public NotificationsPanel getNotificationsPanel() {
		return _notificationPanel;
	}
	
	/**
	 * Sorts each list of domain objects.
	 */
	private void sortDomainObjects( DomainObjects objs )
	{
		// Each list is sorted in place, so each must be non-null and hold mutually comparable
		// elements, otherwise Collections.sort throws.
		Collections.sort( objs.getCampaignDefinitions() );
		Collections.sort( objs.getCommunicationDefinitions() );
		Collections.sort( objs.getReplyDefinitions() );
		Collections.sort( objs.getExportDefinitions() );
		Collections.sort( objs.getResponseListItems() );
		Collections.sort( objs.getSeedLists() );
		Collections.sort( objs.getEvents() );
		Collections.sort( objs.getProcesses() );
		Collections.sort( objs.getCampaignGroupDefinitions() );
		Collections.sort( objs.getFieldInfoGroups() );
	}
	
	/**
	 * Content panel for the business context dialog.
	 */
	private class ContentPanel extends JPanel {
		private static final String ROOT_NODE = "root";
		
		private JTextField name;
		private JTextArea description;
		private JTextField infoMapFolder;
		private JTextField contextFolder;
		private JButton browse;
		private JButton browseForInfoMap;
		private JTextField infoMapName;
		private JButton validate;
		private JButton verboseInfoMap;
		private DualTreeSelector definitions;
		private JTabbedPane tabbPane;
		
		/**
		 * Constructs the content panel for the dialog
		 * <h2>Localized Message Keys</h2>
		 * <ul>
		 * <li><b>BusinessContext.name.txt</b> - name field label</li>
		 * <li><b>BusinessContext.description.txt</b> - description field label</li>
		 * <li><b>BusinessContext.tab.Details.txt</b> - details tab label</li>
		 * <li><b>BusinessContext.tab.Resources.txt</b> - resources tab label</li>
		 * <li><b>BusinessContext.tab.Users.txt</b> - users tab label</li>
		 * <li><b>BusinessContext.tab.Codes.txt</b> - code configuration tab label</li>
		 * <li><b>BusinessContext.tab.Options.txt</b> - options tab label</li>
		 * <li><b>BusinessContext.tab.Treatment.txt</b> - treatment tab label</li>
		 * <li><b>BusinessContext.tab.Notification.txt</b> - notifications tab label</li>
		 * <li><b>BusinessContext.tab.Powersize.txt</b> - statistical calculator tab label</li>
		 * </ul>
		 * @param dlg reference to parent dialog 
		 */
		public ContentPanel( Dialog dlg )
		{
			initUi();
			layoutUi( dlg );
		}
		
		/**
		 * Creates the components of the content panel
		 */
		private void initUi() {
			// The tab indices here must match the tab order in layoutUi: 0 Details, 1 Resources, 2
			// Users, 3 Codes, 4 Options, 5 Treatment, 6 Notification, 7 Power size. validateData
			// selects tabs by the same indices.
			tabbPane = new JTabbedPane();
			tabbPane.addChangeListener(
				new ChangeListener( ) {
					public void stateChanged(ChangeEvent e) {
						switch(tabbPane.getSelectedIndex()){
							case 0:
								setHelpTopic("smc_bc_infomap_tab");
								break;	
							case 1:
								setHelpTopic("smc_bc_resources_tab");
								break;
							case 2:
								setHelpTopic("smc_bc_users_tab");
								break;
							case 3:
								setHelpTopic("smc_bc_codes_tab");
								break;
							case 4:
								setHelpTopic("smc_bc_options_tab");
								break;
							case 5:
								setHelpTopic("smc_bc_treatments_tab");
								break;
							case 6:
								setHelpTopic("smc_bc_notif_tab");
								break;
							case 7:
								setHelpTopic("smc_bc_powersize_tab");
								break;
						}

					}
				}	
			);
			name = new JTextField();
			// Names are limited to 60 characters.
			name.setDocument(new StringLimitDocument(60));
			name.setText( _context.getName() );
			// The name can be typed only while the context has none, so an existing context cannot
			// be renamed here.
			name.setEnabled(_isNew);
			name.getDocument().addDocumentListener(
				new TextFieldChangeListener( ) {
					public void fieldChanged( int textLength )
					{
						// Ok needs a writable context, a validated map and at least one character
						// in the name.
						BusinessContextDialog.this.m_btnOk.setEnabled( _canWriteContext && _hasInformationMapBeenValidated && textLength > 0 );
					}
				}
			);
			
			description = new JTextArea( 3, 0 );
			description.setLineWrap(true);
			description.setWrapStyleWord(true);
			// Descriptions are limited to 200 characters.
			description.setDocument(new StringLimitDocument(200));
			// Gives the text area the colours and font of a text field.
			LookAndFeel.installColorsAndFont(
				description,
				"TextField.background",
				"TextField.foreground",
				"TextField.font"
			);
			description.setText( _context.getDescription() );
			// The description is locked for the system default context and for a context in use
			// elsewhere.
			if ((_context.isSystemDefault())||(_isUse)) description.setEnabled(false);
			
			definitions = new DualTreeSelector() {
				public boolean canTransferSelectedSourceItems() {
					// Adding to the target checks only _canWriteContext, so it stays allowed while
					// the context is in use elsewhere.
					return _canWriteContext&& canTransferSourceItems( sourceAdapter.getSelectedItems());
				}

				public boolean canTransferSelectedTargetItems() {
					boolean canTransfer = false;
					
					// check size constraints
					int selCount = sourceAdapter.getSelectedCount();
					// A negative selected count is treated as none.
					if ( selCount < 0 )
						selCount = 0;
					int targetCount = targetAdapter.getCount();
					int targetMaxCnt = getTargetMaximumCount();
					// A maximum of -1 means no limit. Otherwise the target count plus the selected
					// count must fit: 9 + 2 exceeds a maximum of 10, while 8 + 2 fits.
					canTransfer = ((targetMaxCnt == -1)
						|| (targetCount + selCount) <= targetMaxCnt);
					canTransfer = canTransfer&&_canWriteContext;
					// check for non leaf node selection
					if ( canTransfer )
					{
						// Selecting any category node in the target blocks removal, so only
						// definitions can be taken out, never whole categories.
						TreePath[] selectedItems = targetJTree.getSelectionPaths();
	
						if (selectedItems!=null)
						for( int i = 0; i < selectedItems.length; i++ )
						{
							TreePath path = selectedItems[ i ];
							DefaultMutableTreeNode lastNode = (DefaultMutableTreeNode) path.getLastPathComponent() ;;
							if ( lastNode.getUserObject() instanceof DefinitionListNode )
							{
								canTransfer = false;
								break;
							}
							else if (_isUse) {
								lastNode.getUserObject();
							}
						}
					}
					return canTransfer;
				};

				
				// Remove-all is never offered.
				public boolean canTransferAllTargetItems() {
					boolean truth = false;
					return truth;
				}
				
				public void actionPerformed( ActionEvent e ) {
					
					//store the index of the source item for a later reset
					int index = sourceAdapter.getLastSelectedIndex();
					
					super.actionPerformed( e );

					//reset the index to the stored value
					if (index > -1) sourceAdapter.setSelectedIndex(index);
				}
			};
			definitions.setSourceCellRenderer( createTreeCellRenderer() );
			definitions.setTargetCellRenderer( createTreeCellRenderer() );
			
			// connect the available Definitions first
			definitions.setModel( getAvailableDefinitionsModel( _context.getInformationMapUrl() ));
			
			// connect then the selected Definitions
			DefaultTreeModel targetTreeModel = getSelectedDefinitionsModel();
			definitions.setTargetModel( targetTreeModel );
			// The listener belongs to this model instance only; models installed later by
			// validateInfoMap do not carry it.
			targetTreeModel.addTreeModelListener( new TreeModelListener()
			{
				public void treeNodesChanged( TreeModelEvent e ){}
				public void treeNodesInserted( TreeModelEvent e )
				{
					// Recording happens only while the context is in use, and an object already in
					// the list (by equals) is not added again.
					if (_isUse) {
						Object[] c =  e.getChildren();
						if (c != null) {
							for (int i=0; i<c.length; i++) {
								if (c[i] instanceof DefaultMutableTreeNode) {
									DefaultMutableTreeNode node = (DefaultMutableTreeNode)c[i]; 
									if (node != null) {
										Object obj = node.getUserObject();
										if (!_definitionsAddedList.contains(obj)) {	
											_definitionsAddedList.add(obj);	
											ConsoleLog.logDebug( "Added object:" + obj + " to target tree" );
										}
									}
								}
							}
						}
					}
				}
				
				public void treeNodesRemoved( TreeModelEvent e ){}
				public void treeStructureChanged( TreeModelEvent e ){}
			});
			
			definitions.setSourceRootVisible(false);
			definitions.setCopyModeEnabled(true);
			definitions.setCopyModeDuplicatesAllowed(false);
			definitions.setParentNodesMoveable(true);
			definitions.setParentNodesOnlyMoveable(false);
			definitions.setTargetRootVisible(false);
			definitions.setTransferAllControlsVisible(false);
	
			//
			// folder controls for the Details tab
			//
			String rootDataFolderPath = _context.getRootDataFolderPath();
			
			// - selected root data folder
			contextFolder = new JTextField( rootDataFolderPath );
			contextFolder.setEditable(false);
			contextFolder.setEnabled( canWriteContext() );	
			
			// - browse for data folder locations
			browse = new JButton( SMCResources.getString( "BusinessContext.browse.txt" ) );
			// A root data folder can be chosen only for a new context or one that has no root
			// folder yet.
			browse.setEnabled( canWriteContext() && 
					(_isNew || null == rootDataFolderPath) );
			browse.addActionListener(
				new ActionListener( ) {
					public void actionPerformed( ActionEvent event )
					{
						SelectDataFolderDialog dlg = new SelectDataFolderDialog( BusinessContextDialog.this );
						dlg.setStartFolder( new FolderDO(contextFolder.getText()) );
						dlg.setDefinitionFolder(_definitionFolder );
						dlg.show();
						// Once a folder dialog reports a deletion the flag stays true, and
						// getSomethingDeleted passes it on so the caller can redraw.
						if (!_somethingDeleted) _somethingDeleted =  dlg.getSomethingDeleted();
						// Only a return value of 1 applies the chosen folder.
						if (dlg.getReturnValue() != 1) return;
						FolderDO folder = dlg.getSelectedFolder();				
						contextFolder.setText( folder.getFullPathName() );
					}
				}
			);
			
			//info map info
			
			//browser 
			browseForInfoMap = new JButton( SMCResources.getString( "BusinessContext.browse.txt" ) );
			browseForInfoMap.setEnabled( canWriteContext() );
			browseForInfoMap.addActionListener(
				new ActionListener( ) {
					public void actionPerformed( ActionEvent event )
					{
						SelectDataFolderDialog dlg = new SelectDataFolderDialog( BusinessContextDialog.this );
						FolderDO oldFolder = new FolderDO(infoMapFolder.getText());
						String oldPath = oldFolder.getFullPathName();
						dlg.setStartFolder(oldFolder );
						dlg.setDefinitionFolder(_definitionFolder );
						dlg.show();
						if (!_somethingDeleted) _somethingDeleted =  dlg.getSomethingDeleted();
						if (dlg.getReturnValue() == 1)
						{											
							FolderDO folder = dlg.getSelectedFolder();
							// Picking the same folder changes nothing. A new folder with a
							// non-empty name marks the map as unvalidated, so it must be validated
							// again.
							if (!folder.getFullPathName().equals(oldPath)){
								infoMapFolder.setText(folder.getFullPathName());
								boolean enabled = (infoMapFolder.getText().length() > 0 && 	infoMapName.getText().length() > 0);
								if (enabled) _hasInformationMapBeenValidated = false;
								validate.setEnabled(enabled);
								verboseInfoMap.setEnabled(enabled);
							}
						}
					}
				}
			);
			
			//validate button
			validate = new JButton(SMCResources.getString("BusinessContext.validate.txt"));
			validate.setEnabled( canWriteContext() );
			validate.addActionListener(
				new ActionListener( ) {
					public void actionPerformed( ActionEvent e )
					{
						// No progress message key is set here, unlike the startup check and the
						// view button.
						if (validateInfoMap( (String)null, "BusinessContext.infoMapNotFound.txt") )
						{
							MessageUtil.displayMessage( 
								SMCResources.getString( "BusinessContext.infoMapValidated.txt" ),
								JOptionPane.INFORMATION_MESSAGE ); 
						}
					}
				}
			);
		
			verboseInfoMap = new JButton();
			verboseInfoMap.setEnabled(true);
			verboseInfoMap.setText(SMCResources.getString("Diagnostics.viewInfomap.txt"));
			verboseInfoMap.addActionListener( 
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							// Validate the mapping first
							if ( validateInfoMap( "InfoMap.progress.txt", "BusinessContext.infoMapNotFound.txt" ) )
							{
								// The details view runs only after a successful validation, and it
								// uses the validated URL rather than the raw field text.
								VerboseInfoMapCommand cmd = new VerboseInfoMapCommand();
								cmd.execute(_validInformationMap);
								GetInfoForInfoMapCommand info = new GetInfoForInfoMapCommand();
								info.execute(_validInformationMap);
								InfomapResultsDialog dlg = new InfomapResultsDialog(BusinessContextDialog.this,
										info.getInformationMapUrlDO().getInformationMapName(),
										cmd.getResult());
								dlg.show();								
							}
						}
					}
			);
		
			//read-only text box for the folder level
			String folderLocation = "";
			String infoname = "";
			// A stored map URL is looked up for its folder and name and treated as validated
			// without running validation. For existing contexts, initialize then validates it
			// again.
			if (!BusinessContextDO.nullOrEmpty(_context.getInformationMapUrl())){
				GetInfoForInfoMapCommand info = new GetInfoForInfoMapCommand();
				info.execute(_context.getInformationMapUrl());
				MAInformationMapUrlDO infoData = info.getInformationMapUrlDO();
				folderLocation = infoData.getFolder();
				infoname = infoData.getInformationMapName();
				_validInformationMapName = infoname;
				_hasInformationMapBeenValidated = true;
			}
			else{
				//nothing to validate yet, disable the buttons
				validate.setEnabled(false);
				verboseInfoMap.setEnabled(false);
			}
			
			infoMapFolder = new JTextField(folderLocation);
			infoMapFolder.setEditable(false);
			infoMapFolder.setEnabled( canWriteContext() );
			infoMapFolder.getDocument().addDocumentListener(
					new TextFieldChangeListener( ) {
						public void fieldChanged( int textLength )
						{
							// Validate and view both need a non-empty folder and name.
							validate.setEnabled((textLength > 0 && 
									infoMapName.getText().length() > 0));

							verboseInfoMap.setEnabled(textLength > 0 && infoMapName.getText().length() > 0);
						}
					}
			);						
										
			//editable text box for the info map name, derives the infomap url from
			//entered text plus the disabled info map folder
			infoMapName = new JTextField(infoname);
			infoMapName.setEnabled( canWriteContext() );
			infoMapName.getDocument().addDocumentListener(
				new TextFieldChangeListener( ) {
					public void fieldChanged( int textLength )
					{
						// Any name edit that leaves both fields filled clears the validated state.
						// Emptying a field disables the buttons but leaves the state as it was.
						boolean enabled = (textLength > 0 && infoMapFolder.getText().length() > 0);
						validate.setEnabled(enabled);
						verboseInfoMap.setEnabled((textLength > 0 && infoMapFolder.getText().length() > 0));
						if (enabled) 
							_hasInformationMapBeenValidated = false;
					}
				}
			);

		}
		
		/**
		 * Validates the information mapping.  If the mapping is determined to be invalid
		 * an error message is displayed and the ok button is disabled.  If the mapping 
		 * is valid, it is stored and a tree model with the domain objects is built.
		 *  
		 * @pre none
		 * @post if information mapping not valid, _hasInformationMapBeenValidated == false else 
		 * 		_hasInformationMapBeenValidated == true && _validInformationMap contains map url
		 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ValidateInformationMapCommand
		 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ListDomainObjectsCommand
		 */
		private boolean validateInfoMap( String msgKey, String errMsg )
		{
			boolean retVal = true;
			ValidateInformationMapCommand cmd = new ValidateInformationMapCommand();
			// The folder path is trimmed and backslashes become forward slashes before the command
			// sees it; the name is only trimmed.
			String[] params = { infoMapFolder.getText().trim().replace('\\','/'), infoMapName.getText().trim() };
			if (msgKey != null) cmd.setMessage(msgKey);
			cmd.execute( params );
			// The validation state always follows the latest command result. A failed check clears
			// the validated flag even though _validInformationMap keeps the previous URL.
			_hasInformationMapBeenValidated = cmd.isMapUrlValid();
			if ( _hasInformationMapBeenValidated )
			{
				// Selections are tied to the map they were made against, so a different map URL
				// rebuilds both trees. The available model is built while _domainObjects still
				// holds the old selection, and the target tree is then rebuilt with no
				// definitions. Validating the same URL again keeps both trees as they are.
				if (!_validInformationMap.equals(cmd.getMapUrl())) {
					_validInformationMap = cmd.getMapUrl();
					_validInformationMapName = infoMapName.getText().trim();
					definitions.setModel( getAvailableDefinitionsModel( _validInformationMap ) );
					_domainObjects = new DomainObjects();
					definitions.setTargetModel( getSelectedDefinitionsModel() );
				}
			}
			else
			{
				MessageUtil.displayMessage( 
					SMCResources.getString( errMsg ),
					JOptionPane.ERROR_MESSAGE ); 
				retVal = false;
			}
			//enable the definitions selector once the map is valid and the context is writable
			if ((!_context.isReadOnly() || _sessions == null || !checkBusinessContextInUse() || !_hasInformationMapBeenValidated)
					&& _canWriteContext && _hasInformationMapBeenValidated) {
				// Reached only when the map is valid, _canWriteContext holds, and the context is
				// either not read-only or not in use by another session. This method only ever
				// switches the selector on.
				definitions.setEnabled(true);
			}
			// Ok needs a writable context, a validated map and a name that is not blank after
			// trimming.
			BusinessContextDialog.this.m_btnOk.setEnabled( _canWriteContext && 
					_hasInformationMapBeenValidated && name.getText().trim().length() > 0 );
			return retVal;
		}

		/**
		 * Lays out the components onto the dialog
		 * @param dlg reference to containing dialog
		 * <h2>Localized Message Keys</h2>
		 * <ul>
		 * <li><b>BusinessContext.name.txt</b> - name field label</li>
		 * <li><b>BusinessContext.description.txt</b> - description field label</li>
		 * </ul>
		 * @see com.ralnoro.analytics.crm.plugins.masmcpi.util.StringLimitDocument#StringLimitDocument(int)
		 * @see #detailsPanel()
		 * @see #resourcesPanel()
		 * @see #usersPanel()
		 * @see #codesPanel()
		 */
		private void layoutUi( Dialog dlg )
		{
			setLayout( new BorderLayout() );
			setBorder( PluginUIConstants.STANDARD_DIALOG_BORDER );

			//add name and description
			JPanel north = new JPanel();
			north.setLayout( new GridBagLayout() );
			GridBagConstraints c = new GridBagConstraints();
		
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets( 4, 4, 4, 4 );
			north.add( new JLabel( SMCResources.getString( "BusinessContext.name.txt" ) ), c );
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;
			north.add( name, c );
			
			c.fill = GridBagConstraints.NONE;
			c.weightx = 0.0;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.NORTHWEST;
			north.add( new JLabel( SMCResources.getString( "BusinessContext.description.txt" ) ), c );
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.anchor = GridBagConstraints.WEST;
			JScrollPane sp = new JScrollPane(description);
			LookAndFeel.installBorder(sp, "TextField.border");
			north.add( sp, c);
			
			add(north, BorderLayout.NORTH);	
			// Adding tabs in this order fixes the indices used by the help-topic switch and by
			// validateData.
			tabbPane.add( SMCResources.getString( "BusinessContext.tab.Details.txt" ), detailsPanel() );
			tabbPane.add( SMCResources.getString( "BusinessContext.tab.Resources.txt" ), resourcesPanel() );
			tabbPane.add( SMCResources.getString( "BusinessContext.tab.Users.txt" ), usersPanel() );
			tabbPane.add( SMCResources.getString( "BusinessContext.tab.Codes.txt" ), codesPanel() );
			tabbPane.add( SMCResources.getString( "BusinessContext.tab.Options.txt" ), optionsPanel() );
			tabbPane.add( SMCResources.getString( "BusinessContext.tab.Treatment.txt" ), treatmentPanel( dlg ) );
			tabbPane.add( SMCResources.getString( "BusinessContext.tab.Notification.txt" ), notificationPanel() );
			tabbPane.add( SMCResources.getString( "BusinessContext.tab.Powersize.txt" ), powerSizePanel() );
			add(tabbPane, BorderLayout.CENTER);
		}
		
		/**
		 * Creates the code formats panel
		 * 
		 * @return the code formats panel
		 */
		private JPanel codesPanel()
		{
			JPanel panel = new JPanel();
			GridBagConstraints c = new GridBagConstraints();
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets( 12, 12, 12, 12 );
			
			// The codes panel is read-only when canWriteContext() is false.
			_codesPanel = new CodesPanel( _context, !canWriteContext() );
			panel.setLayout( new GridBagLayout() );
			panel.add( _codesPanel, c );
		
			return panel;
		}
		
		private JPanel treatmentPanel( Dialog dlg )
		{
			JPanel panel = new JPanel();
			panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
			BorderLayout layout = new BorderLayout( 12, 12 );
			panel.setLayout( layout );
			_treatmentPanel = new TreatmentPanel( dlg,
				_context.getExternalTreatmentsRef(),
                                !canWriteContext(),
				_context.getUseExternalTreatmentList(),
				_context.getTreatmentColumnsShowName() );
			panel.add( _treatmentPanel, BorderLayout.NORTH );
						
			return panel;
		}
		
		private JPanel notificationPanel()
		{
			JPanel panel = new JPanel();
			panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
			BorderLayout layout = new BorderLayout();
			panel.setLayout( layout );

			_notificationPanel = new NotificationsPanel( BusinessContextDialog.this, _context,
				!canWriteContext(), _usersAndGroups );
			panel.add( _notificationPanel, BorderLayout.CENTER );
			
			return panel;
		}
		
		private JPanel documentationPanel()
		{
			// Shares the dialog's Ok button and sits on the Options tab, which is why validateData
			// shows tab 4 when this panel fails.
			_docPanel = new OutputLocationsPanel( m_btnOk,
				_context.getPublishOnCampaignSave(), !canWriteContext(), _context.getReportingLibref(), _libRefs );
			
			return _docPanel;
		}
		
		private JPanel approvalOptionsPanel()
		{
			JPanel content = new JPanel();
			content.setBorder( BorderFactory.createTitledBorder( SMCResources.getString( "ApprovalOptionsPanel.border.txt" ) ) );
			content.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();

			c.gridy = 0; c.gridx = 0;
			c.weightx = 1.0; c.gridwidth = 1;
			c.anchor = GridBagConstraints.NORTHWEST; c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new java.awt.Insets(4, 4, 4, 4);
            		
			// Created here and read by doDataExchange, so the Options tab has to exist before any
			// save.
			_approvalReadOnlyCheckBox = new JCheckBox(SMCResources.getString("ApprovalOptionsPanel.openCampaignsReadOnly.checkbox.label"));			
			content.add(_approvalReadOnlyCheckBox, c);
			_approvalReadOnlyCheckBox.setSelected(_context.getApprovedCampaignsReadOnly());
			_approvalReadOnlyCheckBox.setEnabled(canWriteContext());

			return content;
		}
		
		private JPanel optionsPanel() {
			JPanel panel = new JPanel();
			panel.setLayout( new GridBagLayout() );
			GridBagConstraints c = new GridBagConstraints();
			c.gridy = 0;
			c.gridx = 0;
			c.weightx = 1.0;
			c.weighty = 0.0;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets( 12, 12, 12, 12 );
			
			// Fixed order: DB options, output locations, approval options, then a filler panel
			// with weighty 1 that keeps the others at the top.
			panel.add( optionsPanelTop(), c );
			c.gridy++;
			c.insets = new Insets( 0, 12, 12, 12 );
			panel.add( documentationPanel(), c );
			c.gridy++;
			panel.add( approvalOptionsPanel(), c );
			c.gridy++;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.VERTICAL;
			panel.add( new JPanel(), c );
			
			return panel;
			
		}
		
		private JPanel optionsPanelTop()
		{
			String datasetOptions = "";
			String schemaOptions = "";
			String rtModelLocation = "";
			String btModelLocation = "";
			boolean dbmsTemp = false;
			
			String maTable = _context.getMatablesLibref();
			String staticTable = _context.getMastaticLibref();
			String decisionDataGridLibref = _context.getRdmTestInterfaceLibRef();
			UploadOptionsDO upload = _context.getUploadOptions();
			// Without stored upload options the fields start empty and the DBMS temp option starts
			// off.
			if ( upload != null )
			{
				datasetOptions = upload.getDbdsoptions();
				schemaOptions = upload.getDbtempschema();
				dbmsTemp = upload.isDbmstemp();
			}
			
			_optionsPanel = new DBOptionsPanel( maTable, staticTable, decisionDataGridLibref, 
                                                            datasetOptions, schemaOptions, dbmsTemp, rtModelLocation, btModelLocation,
                                                            !canWriteContext(), _libRefs );
			
			return _optionsPanel;
		}
		
		private JPanel resourcesPanel()
		{
			JPanel panel = new JPanel();
			GridBagConstraints c = new GridBagConstraints();
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets( 12, 12, 12, 12 );
			
			panel.setLayout( new GridBagLayout() );
			panel.add( definitions, c );
			
			return panel;
		}

		private JPanel usersPanel()
		{
			JPanel panel = new JPanel();
			GridBagConstraints c = new GridBagConstraints();
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets( 12, 12, 12, 12 );
			
			// add the sharing panel to the content panel
			_sharePanel = new SharingPanel( _usersAndGroups );
			panel.setLayout( new GridBagLayout() );
			panel.add( _sharePanel, c );
			_sharePanel.setEditable(canWriteContext());
			_sharePanel.setEnabled(canWriteContext());
			_sharePanel.updateButtonStates();
			setEnabled(canWriteContext());
			return panel;
		}
		
			
		private JPanel detailsPanel()
		{
			JPanel panel = new JPanel();
			panel.setLayout( new GridBagLayout() );
			GridBagConstraints c = new GridBagConstraints();
			c.weightx = 1.0;
			c.weighty = 0.0;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets( 12, 12, 0, 12 );
			c.gridx = 1;
							    
			c.gridy = 1;
			panel.add( folderPanel(), c );
			
			c.gridy = 2;
			c.weighty = 1.0;
			panel.add( infoMapPanel(), c );
			
			return panel;
		}
				
		/**
		 * Creates the folder panel, with component: a text field to show the selected root data
		 * folder and a browse button to choose another folder
		 * @return panel - the context folder panel
		 * <h2>Localized Message Keys</h2>
		 * <ul>
		 * <li><b>BusinessContext.browse.txt</b> - folder browse button label</li>
		 * <li><b>BusinessContext.folder.txt</b> - folder text field label</li>
		 * <li><b>BusinessContext.contextFolder.txt</b> - panel border label</li>
		 * </ul>
		 * @preconditions none
		 * @postconditions none 
		 */
		private JPanel folderPanel()
		{
			JPanel content = new JPanel();
			content.setBorder(
				BorderFactory.createTitledBorder( SMCResources.getString( "BusinessContext.contextFolder.txt" ) ) );
			content.setLayout( new GridBagLayout() );
			GridBagConstraints c = new GridBagConstraints();
	
			c.gridx = 0; c.gridy = 0;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.insets = new Insets( 12, 12, 12, 4 );
			c.fill = GridBagConstraints.NONE; c.weightx = 0.0;
			content.add( new JLabel( SMCResources.getString( "BusinessContext.folder.txt" ) ), c );
			
			c.gridx = 1;
			c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1.0;
			c.insets = new Insets( 12, 4, 12, 12 );
			content.add( contextFolder, c );
	
			c.gridx = 2;
			c.fill = GridBagConstraints.NONE; c.weightx = 0.0;
			content.add( browse, c );

			return content;
		}
		
		/**
		 * Creates the panel for the information map components
		 * @pre none
		 * @post none
		 * <h2>Localized Message Keys</h2>
		 * <ul>
		 * <li><b>BusinessContext.folder.txt</b> - the folder label</li>
		 * <li><b>BusinessContext.name.txt</b> - the name label</li>
		 * <li><b>BusinessContext.infoMap.border.txt</b> - the border label</li> 
		 * </ul>
		 * @return JPanel - the information map panel
		 */
		private JPanel infoMapPanel() {
			JPanel infoMapPanel = new JPanel();
			infoMapPanel.setLayout(new GridBagLayout());
			infoMapPanel.setBorder(
					BorderFactory.createTitledBorder( SMCResources.getString( "BusinessContext.infoMap.border.txt" ) ) );
			GridBagConstraints c = new GridBagConstraints();
			
			//row 1 info folder
			c.fill = GridBagConstraints.NONE; c.weightx = 0.0;
			c.weighty = 0.0; c.gridwidth = 1; c.gridheight = 1; c.gridy = 0; c.gridx = 0;
			c.anchor = GridBagConstraints.NORTHWEST; c.insets = new Insets(12,12,4,4);
			infoMapPanel.add(new JLabel( SMCResources.getString("BusinessContext.folder.txt") ), c );
			
			c.weightx = 1.0; c.gridx = 1; c.fill = GridBagConstraints.HORIZONTAL;
			c.gridwidth = 1; c.insets = new Insets(12, 4,4,12);
			infoMapPanel.add(infoMapFolder, c);
		
			c.gridx = 2; c.fill = GridBagConstraints.NONE; c.weightx = 0.0;
			infoMapPanel.add(browseForInfoMap, c);
			
			//row 2 infomap name
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE; c.gridwidth = 1; c.gridx = 0; c.gridy = 1;
			c.insets = new Insets(4, 12, 4, 4);
			infoMapPanel.add(new JLabel(SMCResources.getString("BusinessContext.name.txt")), c);

			c.weightx = 1.0;  c.fill = GridBagConstraints.HORIZONTAL; 
			c.gridx = 1; c.gridwidth = 2; c.insets = new Insets(4,4,4,12);
			infoMapPanel.add(infoMapName, c);
					
			//row 3 validate info map
			c.weightx = 0.0;  c.fill = GridBagConstraints.NONE; 
			c.gridwidth = GridBagConstraints.REMAINDER; c.gridy = 2;
			c.insets = new Insets(4, 0, 0, 0);
			
			JPanel buttonPanel = new JPanel();
			buttonPanel.add(validate);
			buttonPanel.add(verboseInfoMap);
			infoMapPanel.add( buttonPanel, c );
			
			return infoMapPanel;
		}
	
		private JPanel powerSizePanel() {
			JPanel panel = new JPanel();
			GridBagConstraints c = new GridBagConstraints();
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets( 24, 12, 12, 12 );
			panel.setLayout( new GridBagLayout() );
			_powerSizePanel = new PowerSizePanel( _context, !canWriteContext() );
			panel.add( _powerSizePanel, c );
			return panel;
		}


		/**
		 * Load the definitions on the types of Definitions supported in 
		 *  the tree.
		 * @param root root node for the list
		 * @param objs domain objects to load
		 * @param selected domain objects already selected
		 */
		private void loadDefinitionsIntoTree(DefaultMutableTreeNode root, DomainObjects objs, DomainObjects selected) {
			// Categories depend on the installed products. Field info groups, campaigns and
			// campaign groups appear for MA or IB; exports, seeds and communications for MA;
			// replies, events, processes and models for IB. A category is added even when it has
			// no definitions. When selected is given, each list first has its selected objects
			// swapped in through replaceDefinitions.
			List definitions = null;
			DefaultMutableTreeNode category = null;
			// MA/IB Only
			if (MASession.isMAInstalled() || MASession.isIBInstalled()) {
				definitions = replaceDefinitions(objs.getFieldInfoGroups(), selected!=null?selected.getFieldInfoGroups():null);
				category = new DefaultMutableTreeNode( new DefinitionListNode(DefinitionListNode.FIELDINFOGROUPS));
				addDefinitionsToNode(definitions, category);
				root.add(category);

				definitions = replaceDefinitions(objs.getCampaignDefinitions(), selected!=null?selected.getCampaignDefinitions():null);
				category = new DefaultMutableTreeNode( new DefinitionListNode(DefinitionListNode.CAMPAIGN));
				
				// With both products installed, the campaign category holds two subcategory nodes
				// instead of leaves; getDomainObjectsFromTree flattens them back into one list.
				if (MASession.isMAInstalled() && MASession.isIBInstalled()) {
					//If both MA and IB are installed, campaign definitions needs to be categorized into 
					//selection and decision campaigns. 
					//Selection Campaign: campaigns whose flow type is maFlow
					//Decision Campaign: others 
					List selections = new ArrayList();
					List decisions = new ArrayList();
					if (definitions != null) {
						Iterator it = definitions.iterator();
						while (it.hasNext()) {
							Object obj = it.next();
							// FLOWTYPE
							if (obj instanceof CampaignDefinitionConciseInfoDO) {
								CampaignDefinitionConciseInfoDO item = (CampaignDefinitionConciseInfoDO) obj;
								// Flow type "maFlow" goes to selection campaigns and any other
								// value to decision campaigns; the flow type must be non-null.
								if (item.getFlowType().equals("maFlow"))
									selections.add(item); //SELECTION
								else
									decisions.add(item); //DECISION
							} else if (obj instanceof MAVeryConciseInfoDO){
								MAVeryConciseInfoDO item = (MAVeryConciseInfoDO) obj;
								if (item.getFlowType().equals("maFlow"))
									selections.add(item); //SELECTION
								else
									decisions.add(item); //DECISION
							} else {
								ConsoleLog.logWarn("Unknown object type in list returned by DomainObjects.getCampaignDefinitions: " + obj.toString());
							}
						}
					}
					DefaultMutableTreeNode cat = new DefaultMutableTreeNode( new DefinitionListNode(DefinitionListNode.SELECTIONCAMPAIGN));
					addDefinitionsToNode(selections, cat);
					DefaultMutableTreeNode cat2 = new DefaultMutableTreeNode( new DefinitionListNode(DefinitionListNode.DECISIONCAMPAIGN));
					addDefinitionsToNode(decisions, cat2);
					category.add(cat);
					category.add(cat2);
				} else { //If only MA or only IB is installed, the campaigns are not split 
					addDefinitionsToNode(definitions, category);
				}
				root.add(category);

				definitions = replaceDefinitions(objs.getCampaignGroupDefinitions(), selected!=null?selected.getCampaignGroupDefinitions():null);
				category = new DefaultMutableTreeNode( new DefinitionListNode(DefinitionListNode.CAMPAIGNGROUPS));
				addDefinitionsToNode(definitions, category);
				root.add(category);
			}

			// MA only
			if (MASession.isMAInstalled()) {
				definitions = replaceDefinitions(objs.getExportDefinitions(), selected!=null?selected.getExportDefinitions():null);
				category = new DefaultMutableTreeNode( new DefinitionListNode(DefinitionListNode.EXPORT));
				addDefinitionsToNode(definitions, category);
				root.add(category);
	
				definitions = replaceDefinitions(objs.getSeedLists(), selected!=null?selected.getSeedLists():null);
				category = new DefaultMutableTreeNode( new DefinitionListNode(DefinitionListNode.SEEDS));			
				addDefinitionsToNode(definitions, category);
				root.add(category);
				
				definitions = replaceDefinitions(objs.getCommunicationDefinitions(), selected!=null?selected.getCommunicationDefinitions():null);
				category = new DefaultMutableTreeNode( new DefinitionListNode(DefinitionListNode.COMMUNICATION));
				addDefinitionsToNode(definitions, category);
				
				root.add(category);
			}
			
			// IB only 
			if (MASession.isIBInstalled()) {
				//replies
				definitions = replaceDefinitions(objs.getReplyDefinitions(), selected!=null?selected.getReplyDefinitions():null);
				category = new DefaultMutableTreeNode( new DefinitionListNode(DefinitionListNode.REPLIES));
				addDefinitionsToNode(definitions, category);
				root.add(category);
			}
			
			// IB events and processes 
			if (MASession.isIBInstalled()) {
				//events
				definitions = replaceDefinitions(objs.getEvents(), selected!=null?selected.getEvents():null);
				category = new DefaultMutableTreeNode( new DefinitionListNode(DefinitionListNode.EVENTS));
				addDefinitionsToNode(definitions, category);
				root.add(category);
	
				//processes
				definitions = replaceDefinitions(objs.getProcesses(), selected!=null?selected.getProcesses():null);
				List processes = null;
				List models = null;
				// With no process list, both lists stay null and both categories are added empty.
				if (definitions != null) {
					processes = new ArrayList(); //user created 
					models = new ArrayList(); //system created
					Iterator it = definitions.iterator();
					while (it.hasNext()) {
						Object item = it.next();
						if (item instanceof ProcessConciseDO) {
							ProcessConciseDO p = (ProcessConciseDO) item;
							// Process type 1 goes to the Models category and every other type to
							// Processes, but both are saved into the same processes list. Items
							// that are not ProcessConciseDO are left out of both.
							if (p.getProcessType() == 1)
								models.add(p);
							else
								processes.add(p);
						}
					}
				}
				category = new DefaultMutableTreeNode( new DefinitionListNode(DefinitionListNode.PROCESSES));
				addDefinitionsToNode(processes, category);
				root.add(category);
				//new tree node called 'Models' to display only the models created from system
				category = new DefaultMutableTreeNode( new DefinitionListNode(DefinitionListNode.MODELPROCESSES));
				addDefinitionsToNode(models,category);
				root.add(category);
			}
		}
		
		/**
		 * Helper class for substitution of the named item with an item selected from the 
		 * selected items list.
		 */
		private class SubstituteInfo {
			/**
			 * Pairs an item from the available list with the selected object that takes its place.
			 */
			Object _item;
			Object _replaceWith;
			
			SubstituteInfo( Object item, Object replaceWith ) {
				_item = item;
				_replaceWith = replaceWith;
			}
			
			public Object getItem() { return _item; }
			public Object getReplaceWith() { return _replaceWith; }
		}
		
		/**
		 * Replaces all occurrences of the sub-items in a super list with the matching
		 * item from the sub list. This allows the dso information in the selected list 
		 * to be used instead of the information in the available list.
		 * 
		 * @param all the complete list of items
		 * @param remove the list if items to replace
		 * @return the list of items replaced with the corresponding selected items.
		 */
		private List replaceDefinitions( List all, List remove ) 
		{
			// The list passed as all is changed in place and that same list is returned, so
			// callers see the selected objects where the available ones stood. When either list is
			// null nothing is replaced and all is returned as given, null included.
			String id = "";
			List replaceList = new ArrayList();  //val = SubstituteInfo
			
			if (!(all == null || remove == null))
			{
				for( Iterator it = remove.iterator(); it.hasNext() ; )
				{
					Object item = it.next();
					if (item instanceof LockableDO)
						id = ((LockableDO)item).getId();
					else if (item instanceof CIConciseInfoDO)
						id = ((CIConciseInfoDO)item).getId();
					
					// find an item in the complete list that matches the selection item
					for( Iterator allIt = all.iterator(); allIt.hasNext(); ) {
						Object allItem = allIt.next();
						if (allItem instanceof MAVeryConciseInfoDO) {
							String allId = ((MAVeryConciseInfoDO) allItem).getId();
							if (allId.equalsIgnoreCase(id)) {
								replaceList.add( new SubstituteInfo( allItem, item ) );
								break;
							}
						}
						else if (allItem instanceof ProcessConciseDO) {
							String allId = ((ProcessConciseDO) allItem).getId();
							if (allId.equalsIgnoreCase(id)) {
								replaceList.add( new SubstituteInfo( allItem, item ) );
								break;
							}
						}
					}
				}
			}
			
			// process the replace list
			for( Iterator it = replaceList.iterator(); it.hasNext(); ) {
				SubstituteInfo info = (SubstituteInfo) it.next();
				// Each substitution keeps the item's position. For all = [A, B, C] with B matched
				// by selected B', add(1, B') gives [A, B', B, C] and remove(2) drops the old B,
				// leaving [A, B', C].
				int index = all.indexOf(info.getItem());
				all.add(index, info.getReplaceWith());
				all.remove(index + 1);
			}
			
			return all;
		}

		/**
		 * Build a list of the domain objects available and return a populated
		 * tree model that contains the definitions
		 * @see com.ralnoro.analytics.crm.plugins.masmcpi.command.ListDomainObjectsCommand#ListDomainObjectsCommand
		 * @return Tree model that contains the available domain objects
		 */
		private DefaultTreeModel getAvailableDefinitionsModel( String informationMap )
		{
			// Domain objects are fetched only when a map URL is given, a validated URL is held and
			// the context is not the system default; otherwise the tree gets empty categories.
			// Objects already in _domainObjects replace their available counterparts.
			DefaultMutableTreeNode root = null;
			DefaultMutableTreeNode top = new DefaultMutableTreeNode( ROOT_NODE );
			DomainObjects objs = null;
			if (informationMap != null && (_validInformationMap.length() > 0) && !_context.isSystemDefault()){
				ListDomainObjectsCommand cmd = new ListDomainObjectsCommand();
				cmd.execute(informationMap);
				objs = cmd.getDomainObjects();
				sortDomainObjects( objs );
			}
			if ( objs == null )
				objs = new DomainObjects();

			// add definitions to top node
			loadDefinitionsIntoTree(top, objs, _domainObjects);		
			root =  top;		
			
			return new DefaultTreeModel( root );
		}
		
		/**
		 * The definitions can be both concise and full DO's.  The dual tree list
		 * adapter works with concise objects, so she's a mite funky.
		 * @return a tree model containg the objects selected for the resources 
		 */
		private DefaultTreeModel getSelectedDefinitionsModel()
		{
			// Built straight from _domainObjects, with no substitution.
			DefaultMutableTreeNode root = new DefaultMutableTreeNode( ROOT_NODE );
			if (_domainObjects != null){
				loadDefinitionsIntoTree(root, _domainObjects, null);
			}
			
			return new DefaultTreeModel( root );
		}
		
		/**
		 * Configure a cell renderer that shows the icon of a definition list node,
		 * or a generic icon for the definitions.
		 * 
		 * @return the cell renderer
		 */
		private DefaultTreeCellRenderer createTreeCellRenderer()
		{
			DefaultTreeCellRenderer label = new DefaultTreeCellRenderer(){
				public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
					// Set the defaults. They will be overridden below if necessary
					super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
					// Update the icon if this node is a definition list node
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
                    // Every value must be a DefaultMutableTreeNode. Category nodes use their ICON
                    // entry, or their ICON92 entry through getImageIconSAS16 when the ICON entry
                    // is empty; all other nodes share one generic icon.
                    Object obj = node.getUserObject();
                    if ( obj instanceof DefinitionListNode ) {
                        DefinitionListNode ln = (DefinitionListNode) obj;
                        String iconFile = ln.getIconFile();
                        ImageIcon icon = null;
                        
                        if(iconFile.equals(""))
                        {
                            icon = (ImageIcon) SMCResources.getImageIconSAS16(ln.getIcon92File());
                        }
                          else
                          {
                            icon = SMCResources.getImageIcon(ln.getIconFile());
                          }
                        
                        setIcon( icon );
						// The disabled icon is set too, so categories keep their icon while the
						// tree is disabled.
						setDisabledIcon(icon);
                    }
                    else {
                    	setIcon( SMCResources.getImageIcon( "BusinessContent.treeNode.image" ) );
                    }

					return this;
				}				
			};

			return label;
		}
		
		/**
		 * Add a collection of definitions to a tree node, where each item in the
		 * list is added as a leaf node.
		 *  
		 * @param definitions - list of definitions to add to the parent node
		 * @param node - parent node in the tree
		 */
		private void addDefinitionsToNode( List definitions, DefaultMutableTreeNode node )
		{
			// A null or empty list adds nothing. Each item becomes a leaf holding the object
			// itself.
			if ( definitions == null || definitions.size() == 0 )
				return;			
			
			for( Iterator it = definitions.iterator(); it.hasNext(); )
				node.add( new DefaultMutableTreeNode( it.next() ) );
		}
		
		/**
		 * Writes the name, description, map and folder into _context and replaces _domainObjects
		 * with the target tree's contents, so calling it changes dialog state. The map values come
		 * from the last successful validation, not the current field text.
		 */
		public BusinessContextBundleDO getContextBundle() {
			_context.setName( name.getText().trim() );
			_context.setDescription( description.getText().trim() );
			_context.setInformationMapUrl( _validInformationMap );
			_context.setInfoMapName(_validInformationMapName);
			_context.setRootDataFolderPath( contextFolder.getText().trim() );

			_domainObjects = getDomainObjectsFromTree();
			
			return new BusinessContextBundleDO( _context, _domainObjects, _usersAndGroups );
		}
		

		
		
		/**
		 * Validates the contents of the description content panel
		 * @pre none
		 * @post none
		 * @return true if data ok, else false
		 * <h2>Localized Message Keys</h2>
		 * <ul>
		 * <li><b>BusinessContext.invalidInfoMap.txt</b> - message for invalid info map</li>
		 * </ul>
		 */
		public boolean validateData()
		{
			// Checks stop at the first failure and switch to the tab that holds the problem: map
			// and folder on 0, codes on 3, output locations on 4, treatment on 5, statistical
			// calculator on 7.
			boolean valid = true;
			if( !_hasInformationMapBeenValidated ) {
				MessageUtil.displayMessage(
					SMCResources.getString( "BusinessContext.invalidInfoMap.txt" ) );
				valid = false;
				tabbPane.setSelectedIndex(0);
			}
			if (valid && (contextFolder.getText() == null || contextFolder.getText().trim().equals("")) ) {
				MessageUtil.displayMessage(
						SMCResources.getString("BusinessContext.noContextFolder.txt"));	
				valid = false;
				tabbPane.setSelectedIndex(0);
			}
			if ( valid ) {
				valid = _codesPanel.validateData();
				if ( !valid )
					tabbPane.setSelectedIndex(3);
			}
			if ( valid ) {
				valid = _docPanel.validateData();
				if ( !valid )
					tabbPane.setSelectedIndex(4);
			}
			if ( valid ) {
				valid = _treatmentPanel.validateData();
				if ( !valid )
					tabbPane.setSelectedIndex(5);
			}
			if ( valid ) {
				valid = _powerSizePanel.validateData();
				if ( !valid ) {
					tabbPane.setSelectedIndex(7);
				}
			}
			return valid;
		}
		/**
		 * Extract the domain objects and categorize them based on their object
		 * type.  The categorized list of objects are assigned to a new DO which
		 * is returned to the caller.
		 * @pre none
		 * @post none
		 * @return DomainObjects - a domain object that contains any objects on the right
		 * 	side of the resources tab
		 */
		private DomainObjects getDomainObjectsFromTree()
		{
			// Only definitions under category nodes directly below the root are read. Each
			// category type feeds one list, with Models and Processes both going to processes.
			// Fresh lists are built on every call.
			DomainObjects objects = new DomainObjects();
			
			List
				campaignDefinitions = new ArrayList(),
				communicationDefinitions = new ArrayList(),
				replyDefinitions = new ArrayList(),
				exportDefinitions = new ArrayList(),
				seeds = new ArrayList(),
				events = new ArrayList(),
				processes = new ArrayList(),
				fieldInfoGroups = new ArrayList(),
				campaignGroups = new ArrayList();
			
			Object obj = definitions.getTargetModel().getRoot();
			if ( obj != null )
			{
				if ( obj instanceof DefaultMutableTreeNode ) {
					DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) obj;
					Enumeration re = rootNode.children();
					while ( re.hasMoreElements() ) {
						obj = re.nextElement();
						if ( obj instanceof DefaultMutableTreeNode &&
								((DefaultMutableTreeNode)obj).getUserObject() instanceof DefinitionListNode )
						{
							DefinitionListNode definitionNode = (DefinitionListNode)((DefaultMutableTreeNode)obj).getUserObject();
							DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)obj;
							for ( Enumeration de = treeNode.children(); de.hasMoreElements(); ) {
								DefaultMutableTreeNode defnNode = (DefaultMutableTreeNode) de.nextElement();
								Object defn = defnNode.getUserObject();
								switch( definitionNode.type ) {
									case DefinitionListNode.FIELDINFOGROUPS:
										fieldInfoGroups.add( defn );
										break;
									case DefinitionListNode.CAMPAIGNGROUPS:
										campaignGroups.add( defn );
										break;
									case DefinitionListNode.CAMPAIGN:
										// A category node under Campaign means the split
										// selection/decision view, and its children are flattened
										// into the campaign list.
										if ( defn instanceof DefinitionListNode )
										{
											// must be using a separated view for the types
											// of campaigns
											for ( Enumeration cp = defnNode.children(); cp.hasMoreElements(); ) {
												DefaultMutableTreeNode campNode = (DefaultMutableTreeNode) cp.nextElement();
												campaignDefinitions.add( campNode.getUserObject() );
											}
										}
										else
											campaignDefinitions.add( defn );
										break;
										
									case DefinitionListNode.COMMUNICATION:
										communicationDefinitions.add( defn );
										break;
										
									case DefinitionListNode.REPLIES:
										replyDefinitions.add( defn );
										break;
										
									case DefinitionListNode.EXPORT:
										exportDefinitions.add( defn );
										break;
										
									case DefinitionListNode.SEEDS:
										seeds.add( defn );
										break;
										
									case DefinitionListNode.EVENTS:
										events.add( defn );
										break;
									case DefinitionListNode.MODELPROCESSES:
										processes.add(defn);
										break;
									case DefinitionListNode.PROCESSES:
										processes.add( defn );
										break;
								}
							}
						}
					}
				}
			}
			objects.setCampaignDefinitions(campaignDefinitions);
			objects.setCommunicationDefinitions(communicationDefinitions);
			objects.setReplyDefinitions(replyDefinitions);
			objects.setExportDefinitions(exportDefinitions);
			objects.setSeedLists(seeds);
			objects.setEvents(events);
			objects.setProcesses(processes);
			objects.setFieldInfoGroups(fieldInfoGroups);
			objects.setCampaignGroupDefinitions(campaignGroups);
			
			return objects;
		}
	}
	
	private List nullifyListIfEmpty(List list) {
		// Returns null for a null or empty list, and always for the system default context.
		if ((list == null)||(list.size() == 0)||(_context.isSystemDefault())){
			return null;	
		}else{
			return list;
		}
	}
	
	/**
	 * Helper class for a Business context item that is a list of definitions.
	 * This class is used as the user data object for the list node nodes in
	 * a tree list. 
	 */
	private static class DefinitionListNode
	{
		// types
		public static final int CAMPAIGN = 0;
		/**
		 * Each type constant is an index into LABELS, ICON and ICON92, so all three arrays must
		 * keep the same 12-entry order and a type must lie from 0 to 11.
		 */
		public static final int COMMUNICATION = 1;
		public static final int EXPORT = 2;
		public static final int SEEDS = 3;
		public static final int EVENTS = 4;
		public static final int PROCESSES = 5;
		public static final int REPLIES = 6;
		public static final int FIELDINFOGROUPS = 7;
		public static final int CAMPAIGNGROUPS = 8;
		
		//the following two types should only be used when MA and IB are both installed
		public static final int SELECTIONCAMPAIGN = 9; //MA campaign
		public static final int DECISIONCAMPAIGN = 10; //IB campaign
		public static final int MODELPROCESSES = 11; //IB model process
		
		
		/**
		 * Resource keys looked up by toString, which supplies the node's tree label.
		 */
		private final String LABELS[] = {
			"Common.campaignDefinitions.txt",
			"Common.commDefinitions.txt",
			"Common.exportDefinitions.txt",
			"Common.seeds.txt",
			"Common.events.txt",
			"Common.processes.txt",
			"Common.replyDefinitions.txt",
			"Common.fieldInfoGroups.txt",
			"Common.campaignGroups.txt",
			"Common.selectionDefinitions.txt",
			"Common.decisionDefinitions.txt",
			"Common.models.txt"
		};
		
		/**
		 * An empty entry means the icon comes from ICON92 instead. Each type has a non-empty entry
		 * in exactly one of the two arrays.
		 */
		private final String ICON[] = {
				"Campaign.TreeIcon.16.image",
				"Communication.TreeIcon.16.image",
				"Export.TreeIcon.16.image",
				"Seeds.plugin.image",
				"",
				"EventProcessNode.plugin.image",
				"Reply.TreeIcon.16.image",
				"",
				"",
				"",
				"",
				""
			};
			
			private final String ICON92[] = {
				"",
				"",
				"",
				"",
				"Event2Node.plugin.image",
				"",
				"",
				"FieldInfoGroupNode.plugin.image",
				"CampaignGroupsNode.plugin.image",
				"SelectionNode.plugin.image",
				"DecisionNode.plugin.image",
				"Model2Node.plugin.image"
			};
		
		
		private int type = 0;
		
		public DefinitionListNode( int t ) { type = t; }
		public String toString() { return SMCResources.getString( LABELS[ type ] ); }
		public String getIconFile() { return ICON[type]; }
		public String getIcon92File() { return ICON92[type]; }
		
		/**
		 * Nodes are equal when their types match, so two category nodes of the same kind compare
		 * equal.
		 */
		public boolean equals( Object obj ) {
			if ( !(obj instanceof DefinitionListNode) )
				return false;
			
			DefinitionListNode compare = (DefinitionListNode) obj;
			if ( type == compare.type )
				return true;
			else
				return false;
		}
		
		public int hashCode() { return super.hashCode(); }  
	}
}
