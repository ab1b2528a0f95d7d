package com.ralnoro.analytics.risk.c_swing.components.varbrowser;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.ButtonLayout;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableDefinitionGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableGroupItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableObjTypeItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

public class VariableBrowserPrompt extends PromptBuilder {
	
	protected RiskItem _item = null;
	protected VariableObjTypeItem _votItem = null;	
	protected RiskObject _emptyDefaultsObject = null; 
	protected Session _session = null;
	protected Environment _environment = null;
	protected JPanel _parentPanel = null;
	protected VariableBrowserTableContainer _tableHolder = null;
	protected JPanel _detailsPanel = null;
	protected JButton _printButton = null;
	protected JButton _resetButton = null;
	protected VarObjectType _displayVOT = null;
	protected VariableRole _displayRole = null;
	protected String _displayGroupName = null;	
	protected boolean _includeEmptyRows = false;
	protected boolean _showDetailsPanel = false;
	protected boolean _retrieveExisting = false;
	protected String _applyText = "";	
	
	/**
	 * Provides a VOT Item for a given item.
	 * Note: RiskItem, VariableObjTypeItem
	 * 
	 * @param k
	 * @return
	 */
	protected static VariableObjTypeItem getRiskItemVOT(RiskItem k) {
		if (k==null) {
			return null;	
		}
		RiskItem p = k;
		// Walks from k itself up through its parents and returns the nearest VariableObjTypeItem.
		// Returns null if there is none.
		while(p!=null) {
			if (p instanceof VariableObjTypeItem) {
				return (VariableObjTypeItem)p;
			}
			p = p.getParent();
		}
		return null;
	}

	/**
	 * Provides Group name defined by a RiskItem
	 * Note: RiskItem, String
	 * 
	 * @param k
	 * @return
	 */
	protected static String getRiskItemGroup(RiskItem k) {
		if (k==null) {
			return null;
		}
		if (k instanceof VariableGroupItem ) {
			return((VariableGroupItem)k).getName();
		}
		return null;
	}	
	
	/**
	 * Find a VariableRole from the given item.
	 * Note: RiskItem, VariableRole
	 * 
	 * @param k
	 * @return
	 */
	protected static VariableRole getRiskItemRole(RiskItem k) {
		if (k==null) {
			return null;
		}
		if (k instanceof VariableGroupItem ) {
			String group = ((VariableGroupItem)k).getName();
			// A group name that is not a role name makes lookup throw. That gives null, meaning no
			// role filter, instead of an error.
			try {
				return(VariableRole.lookup(group));
			}catch(Exception ignore) {
				return null;
			}
		}
		return null;
	}	
	/**
	 * Provides Root node given builder.
	 * Note: RiskItem
	 * 
	 * @return
	 */
	protected static RiskItem getRootRiskItem() {
		MainWindowBuilder mwb = RiskItem.getMainWindowBuilder();
		if (mwb == null) {
			return null;
		}
		// Returns null when there is no main window builder, so such a dialog has no context item.
		return mwb.getRoot(mwb.getCurrentTabName());		
	}	
	
	/**
	 * VariableBrowserPrompt Constructor.
	 * 
	 * @param parent				View dialog is shown across
	 * @param contextItem			RiskItem tree that defines context
	 * @param votItem				VarObjectType tree item that defines context
	 * @param includeEmptyRows		Draw empty rows in the table (user can change from panel)
	 * @param showDetails			Show detail panel in dialog
	 * @param retrieveExisting 		Find and populate existing data if exists, or draw information prompt if not found
	 */
	public VariableBrowserPrompt(View parent,RiskItem contextItem,VariableObjTypeItem votItem,
		boolean includeEmptyRows,boolean showDetails,boolean retrieveExisting) {
		this(parent,contextItem,votItem,null,null,null,includeEmptyRows,showDetails,retrieveExisting);
	}
	
	/**
	 * VariableBrowserPrompt Constructor.
	 * 
	 * @param parent				View dialog is shown across
	 * @param objType				Variable Object Type the table selections are based on
	 * @param role					Variable Role the table selections are based on
	 * @param group 				Group the the table selections are based on
	 * @param includeEmptyRows		Draw empty rows in the table (user can change from panel)
	 * @param showDetails			Show detail panel in dialog
	 * @param retrieveExisting 		Find and populate existing data if exists, or draw information prompt if not found
	 */
	public VariableBrowserPrompt(View parent,VarObjectType objType,VariableRole role,String group,
		boolean includeEmptyRows,boolean showDetails,boolean retrieveExisting) {
		this(parent,null,null,objType,role,group,includeEmptyRows,showDetails,retrieveExisting);
	}
	
	/**
	 * VariableBrowserPrompt Constructor.
	 * 
	 * @param parent				View dialog is shown across
	 * @param contextItem			RiskItem tree that defines context
	 * @param votItem				VarObjectType tree item that defines context
	 * @param displayVOT			Variable Object Type the table selections are based on
	 * @param role					Variable Role the table selections are based on
	 * @param group 				Group the the table selections are based on
	 * @param includeEmptyRows		Draw empty rows in the table (user can change from panel)
	 * @param showDetails			Show detail panel in dialog
	 * @param retrieveExisting 		Find and populate existing data if exists, or draw information prompt if not found
	 */
	protected VariableBrowserPrompt(View parent,RiskItem contextItem,VariableObjTypeItem votItem,VarObjectType displayVOT,VariableRole role,String group,
		boolean includeEmptyRows,boolean showDetails,boolean retrieveExisting) {
		super();
		String dialogTitle = "";
		if (displayVOT==null && votItem!=null) {
			displayVOT = votItem.getVarObjType();
		}
		// This key is used when no type is known or the type is not one of those listed.
		String rpKey = "VariableBrowserPrompt.title.unknown.txt";
		// Dialog Title
		if (displayVOT!=null) {
			if (VarObjectType.SYSTEM.equals(displayVOT)) {
				rpKey = "VariableBrowserPrompt.title.system.txt";
			}else if (VarObjectType.INSTRUMENT.equals(displayVOT)) {
				rpKey = "VariableBrowserPrompt.title.instrument.txt";
			}else if (VarObjectType.RFVAR.equals(displayVOT)) {
				rpKey = "VariableBrowserPrompt.title.riskfactor.txt";
			}else if (VarObjectType.RFCURVE.equals(displayVOT)) {
				rpKey = "VariableBrowserPrompt.title.riskfactorcurve.txt";
			}else if (VarObjectType.STVAR.equals(displayVOT)) {
				rpKey = "VariableBrowserPrompt.title.state.txt";
			}else if (VarObjectType.REFERENCE.equals(displayVOT)) {
				rpKey = "VariableBrowserPrompt.title.reference.txt";
			}else if (VarObjectType.OUTPUT.equals(displayVOT)) {
				rpKey = "VariableBrowserPrompt.title.output.txt";
			}else if (VarObjectType.PROJVAR.equals(displayVOT)) {
				rpKey = "VariableBrowserPrompt.title.project.txt";
			}else if (VarObjectType.COUNTERPARTY.equals(displayVOT)) {
				rpKey = "VariableBrowserPrompt.title.counterparty.txt";
			}else if (VarObjectType.MITIGATION.equals(displayVOT)) {
				rpKey = "VariableBrowserPrompt.title.mitigation.txt";
			}					
		}
		// The title comes from displayVOT before the INSTRUMENT fallback below. With no type and
		// no votItem, the title uses the unknown key while the table still shows INSTRUMENT.
		dialogTitle = ResourceManager.getResource(VariableBrowserPrompt.class,rpKey);
		this.setTitle(dialogTitle);

		// createPromptButton matches the apply button by this label, so it must be set before the
		// button types are registered.
		_applyText = ResourceManager.getResource(VariableBrowserPrompt.class,"VariableBrowserPrompt.submit.button.txt");
		// Buttons
		this.setPromptButtonTypes(new String[] { "OK",_applyText,"Cancel","Help" });		
		this.setCreateDialogButtons(true);
		_item = contextItem!=null ? contextItem : getRootRiskItem();
		// The VOT item is looked up from contextItem, not _item, so a root fallback never supplies
		// it.
		_votItem = votItem!=null ? votItem : getRiskItemVOT(contextItem);	
		// Precedence is an explicit type, then the tree item's type, then INSTRUMENT. _displayVOT
		// is therefore never null.
		_displayVOT = displayVOT!=null ? displayVOT : _votItem!=null ? _votItem.getVarObjType() : VarObjectType.INSTRUMENT;
		// Group and role come from _item, which is the tab root when no contextItem was given. An
		// explicit non-empty group or non-null role wins.
		_displayGroupName = !StringUtility.isNullOrEmpty(group) ? group : getRiskItemGroup(_item);
		this._displayRole = role!=null ? role : getRiskItemRole(_item);
		_includeEmptyRows=includeEmptyRows;
		_showDetailsPanel=showDetails;
		_retrieveExisting=retrieveExisting;
	}

	@Override
	protected AbstractButton createPromptButton(String szButtonType) {
		AbstractButton ab = super.createPromptButton(szButtonType);
		if (_applyText != null && szButtonType.equals(_applyText) ) {
			// The apply button fires the "apply" command, not its localized label.
			ab.setActionCommand("apply");
			ab.setToolTipText(ResourceManager.getResource(VariableBrowserTableContainer.class,"VariableBrowserPrompt.submit.button.tooltip.txt"));
		}
		return ab;
	}
	
	@Override
	protected Component createPromptContents() {
		// The contents are built once. Later calls return the same panel and do not repopulate the
		// table.
		if (_parentPanel != null) {
			return _parentPanel;
		}
		
		// PANELS
		JPanel tablePanel = getTablePanel();
		JPanel detailsPanel = _showDetailsPanel ? getDetailsPanel() : null;

		// SPLIT PANEL (table + details)
		JComponent addComponent = null;
		// Split only when both panels exist. If neither exists, addComponent stays null.
		if (detailsPanel!=null && tablePanel!=null) {
			addComponent = new JSplitPane(JSplitPane.VERTICAL_SPLIT,tablePanel,detailsPanel);
		}else if (detailsPanel!=null) {
			addComponent = detailsPanel;
		}else if (tablePanel!=null) {
			addComponent = tablePanel;
		}

		// TABLE + DETAILS
		GridBagLayout gbl = new GridBagLayout(); 
		JPanel jp = new JPanel(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(10,10,10,10);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty=1.0;
		jp.add(addComponent,gbc);
		
		// MESSAGE PANEL (jp + infoLabel)
		JLabel infoLabel = new JLabel(ResourceManager.getResource(VariableBrowserPrompt.class,"VariableBrowserPrompt.infoSubmitOK.txt"));
		infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
		infoLabel.setFont( infoLabel.getFont().deriveFont(Font.BOLD));
		
		JPanel messagePanel = new JPanel(new BorderLayout(15,15));
		messagePanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		messagePanel.add(BorderLayout.CENTER,infoLabel);
		
		// PARENT PANEL(JP + messagePanel)
		_parentPanel = new JPanel(new BorderLayout(10,10));	
		_parentPanel.add(BorderLayout.CENTER,jp);
		_parentPanel.add(BorderLayout.SOUTH,messagePanel);
		
		// Data is loaded after the panels exist. On a RiskException the error is reported and the
		// dialog still opens with what the table holds.
		if (_retrieveExisting) {
			try {
				getTableContainer().populateWithData();
			}catch(RiskException re) {
				// ERROR
				re.printStackTrace();
				UnhandledExceptionPrompt.handleUnhandledException(null,re);
			}
		}		
		return _parentPanel;
	}	
	
	protected VariableBrowserTableModel getTableModel() {
		return getTableContainer().getTableModel();	
	}
	
	protected JPanel getDetailsPanel() {
		if (_detailsPanel != null ) {
			return _detailsPanel;
		}
		_detailsPanel = new JPanel(new GridBagLayout());
		return _detailsPanel;
	}
	
	protected JPanel getTablePanel() {
		return getTableContainer().getTablePanel();
	}
	protected VariableBrowserTableContainer getTableContainer() {
		if (_tableHolder == null ) {
			// Created lazily and only here. _tableHolder is null until the contents or the table
			// model are first requested.
			_tableHolder = new VariableBrowserTableContainer(getEnvironment(), getVarObjType(),_displayRole,_displayGroupName,false,true,getRiskItem());
		}
		return _tableHolder;
	}
	
	@Override
	public RiskItem getRiskItem() {
		return _item;
	}
	
	public Session getSession() {
		if (_session!=null) {
			return _session;
		}
		// The item's session is preferred, then the main view's. The result is cached after the
		// first call.
		if (_item!=null && _item.getSession()!=null) {
			_session = _item.getSession();
		}else {
			_session = MainView.getView().getSession();
		}
		return _session;
	}
	public Environment getEnvironment() {
		if (_environment!=null) {
			return _environment;
		}
		if (_item!=null && _item.getEnvironment()!=null) {
			_environment = _item.getEnvironment();;
		}else {
			// Falls back to the session's current environment when the item has none. It is cached
			// like the session.
			_environment = getSession().getCurrentEnvironment();
		}
		return _environment;
	}	
	protected VarObjectType getVarObjType() {
		return _displayVOT;
	}

	@Override
	protected boolean stopTableCellEditing() {
		// Always true, so the editing check in processAction never blocks OK or Apply.
		return true;
	}
	
	@Override
	protected boolean processAction(String command, ActionEvent event) {
		if ( "OK".equals(command) || "Apply".equalsIgnoreCase(command) ) {
			// A failed validation returns true without passing the action to the superclass, so
			// the dialog stays open.
			boolean ret = _tableHolder.validForApplyOkay();
			if (!ret) {
				return true;
			}			
			if (!stopTableCellEditing()) {
				return true;
			}
		}
		return super.processAction(command,event);
	}

	@Override
	protected JPanel createPromptButtonPanel(int anchor) {
		ActionAdapter aa = new ActionAdapter(this);
		// The superclass panel gets a fixed anchor value. The caller's anchor positions only the
		// reset/print group added on the west side.
		JPanel panel = super.createPromptButtonPanel(3);
		_printButton = new JButton(ResourceManager.getResource(VariableBrowserPrompt.class,"VariableBrowserPrompt.button.print.txt"));
		_printButton.setActionCommand("print");
		_printButton.addActionListener(aa);
		_resetButton = new JButton(ResourceManager.getResource(VariableBrowserPrompt.class,"VariableBrowserPrompt.button.reset.txt"));
		_resetButton.setActionCommand("reset");
		_resetButton.addActionListener(aa);
		JPanel pp = new JPanel(new ButtonLayout(anchor,0));
		pp.add(_resetButton);
		pp.add(_printButton);
		panel.add(pp,BorderLayout.WEST);
		return panel;
	}

	public void doApply() {
		doSubmit();
	}	
	public void doSubmit() {
		// Apply submits in the background and leaves the dialog open. The variable tree is
		// reloaded only when the submit succeeds.
		VariableBrowserSubmitThread tst = new VariableBrowserSubmitThread(getTableModel(),_parentPanel) {
			@Override
			public void done() {
				if (isSuccessful()) {
					// Reload the variable tree
					VariableDefinitionGroupItem.refreshVariableRoot();
				}				
			}
		};
		tst.start();
	}
	
	@Override
	public void doCancel() {
		int result = UIUtilities.showConfirmDialog(_parentPanel,
				ResourceManager.getResource(VariableBrowserPrompt.class,"VariableBrowserPrompt.confirmCancel.txt"),
				ResourceManager.getResource(VariableBrowserPrompt.class,"OptionPane.titleText.txt"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				(Icon) null);
		// Any answer other than yes, including closing the confirm box, keeps the dialog open.
		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		super.doCancel();
	}	
	
	@Override
	public void doOK() {
		// The dialog closes only from done() after a successful submit. On failure it stays open
		// with the user's edits.
		VariableBrowserSubmitThread tst = new VariableBrowserSubmitThread(getTableModel(),_parentPanel) {
			@Override
			public void done() {
				if (isSuccessful()) {
					// Reload the variable tree
					VariableDefinitionGroupItem.refreshVariableRoot();
					VariableBrowserPrompt.this.realDoOK();
				}				
			}
		};
		tst.start();		
	}
	public void realDoOK() {
		super.doOK();
	}
	
	public void doPrint() {
		// Assumes the table container already exists, which it does once the contents have been
		// built.
		_tableHolder.actionPrint();
	}
	public void doReset() {
		// Reset uses the same retrieve flag that controlled the initial population.
		_tableHolder.actionReset(_retrieveExisting);
	}
	
} // class VariableBrowserPrompt
