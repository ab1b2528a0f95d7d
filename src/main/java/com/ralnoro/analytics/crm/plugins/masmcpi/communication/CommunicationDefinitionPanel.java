/*
 * Builds a Swing editor for a communication definition: a header with name, description, channel
 * and business contexts, above five tabs for code and statuses, exports, seed lists, audience
 * thresholds and responses. The constructor stores the definition and lookup lists, builds every
 * component through init() and then copies the definition's values into them with initValues().
 * getCommunicationDefinition() writes the edited values back into that same definition object and
 * returns it. validateData() checks exports, custom fields and thresholds, shows a message and
 * switches to the offending tab on the first failure. The nested business-context picker asks for
 * confirmation and may clear the export and seed tables when the chosen contexts change.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.communication;

import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.response.ResponsesListPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.udf.UserDefinedFieldsPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.IntegerFilterDocument;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectedBusinessContextsListPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.workspace.MessageUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Also serves as the item listener for the two count radio buttons, so itemStateChanged here runs
 * whenever either of them changes state.
 */
public class CommunicationDefinitionPanel extends JPanel implements ItemListener
{
    private JTextField _txtName;
    private TextAreaPanel _description;
    private JComboBox _cboChannel;
    private JComboBox _detailCodeType;
    private CommunicationStatusTablePanel _statusTable;
    private UserDefinedFieldsPanel _customTable;
    private CommunicationExportTablePanel _exportTablePanel;
    private JCheckBox _editExport;
    private ResponsesListPanel _responsePanel;
    private CommunicationSeedsTablePanel _seedsTablePanel;
    private JComboBox _method;

    private JComboBox _requireAudience;

    private JRadioButton _regardlessCount;
    private JRadioButton _thresholdCount;

    private JCheckBox _greaterThan;
    private JCheckBox _lessThan;
    private JTextField _greaterValue;
    private JTextField _lessValue;
    private JCheckBox _editCountSettings;
    /**
     * Contexts offered by the header's business-context picker, alongside the ones already
     * assigned to the definition.
     */
    private List<BusinessContextConciseInfoDO> _availableContexts;
    /**
     * True when the definition is assigned to business contexts the user cannot see; it turns on
     * the picker's warning label and adds a final Yes/No prompt to validateData().
     */
    private boolean _hiddenBCsExist = false;
    /**
     * Edited in place: getCommunicationDefinition() writes into this object and returns it instead
     * of building a new one.
     */
    private CommunicationDefinitionDO _definition;
    private List<ResponseListItemDO> _responses;
	private List _channels;
	ContextsListPanel _bcListPanel;

	private JTabbedPane _tabs;
	
    /**
     * Indices into the code combo box; they must follow the order of codeLabels, because the combo
     * is built from that array and getCodeComboIndex() and the isCode methods compare the
     * selection against these numbers.
     */
    private static final int CODE_AUTO_EDITABLE = 0;
    private static final int CODE_AUTO_NOT_EDITABLE = 1;
    private static final int CODE_MANUAL_EDITABLE = 2;
    private static final int CODE_SETTING_FROM_BC = 3;
    
    /**
     * Resource keys turned into display text by ResourceComboBoxModel, one per code option, in the
     * same order as the index constants above.
     */
    private static final String[] codeLabels = 
    {
		"Code.automaticEditble.txt",
		"Code.automaticNotEditable.txt",
		"Code.manualEditable.txt",
		"Code.useBCDefault.txt"
    };
    
    /**
     * All fields are assigned before init(), because building the header reads _channels, the
     * definition's contexts and _availableContexts, and the nested ContextsListPanel constructor
     * reads _hiddenBCsExist.
     */
    public CommunicationDefinitionPanel(CommunicationDefinitionDO definition, List<ResponseListItemDO> responses, List channels, List<BusinessContextConciseInfoDO> availableContexts, boolean hiddenBCsExist)
    {
        _definition = definition;
        _responses = responses;
        _channels = channels;
        _availableContexts = availableContexts;
        _hiddenBCsExist = hiddenBCsExist;
        init();
        // Must follow init(), since it writes into the components that init() creates.
        initValues();        
    }
    
    private void init()
    {
    	setLayout(new BorderLayout());
    	// The header is built first because it creates _bcListPanel, which the export and seed
    	// tables in the tabs receive in their constructors.
    	add(createNameChannelPanel(),BorderLayout.NORTH);		
   		add(createTabbedPanel(),BorderLayout.CENTER);
    }
    
    private void initValues()
    {
        _txtName.setText(_definition.getName());

		// Selects the combo entry equal to the stored channel name, ignoring case; when the name
		// is empty or nothing matches, the first channel selected in createNameChannelPanel()
		// stays selected.
		if (!AppUtil.isEmpty(_definition.getChannelName()))
		{
			for (int i = 0; i < _cboChannel.getItemCount(); i++)
			{
				if (_definition.getChannelName().equalsIgnoreCase((String) _cboChannel.getItemAt(i)))
				{
					_cboChannel.setSelectedIndex(i);
					break;
				}
			}
		}
        _description.setText(_definition.getDescription());
        // tab definition
        _detailCodeType.setSelectedIndex(getCodeComboIndex());
        // Details tab: the code combo index comes from the definition's code flags, then statuses
        // and custom fields fill their tables.
        loadStatusList();
        _customTable.loadTableData(_definition.getUserDefinedFields(), _definition.getUserDefinedFields());
        
        // tab exports
        _editExport.setSelected(_definition.isExportDataEditable());
        loadExportList();
        loadSeedListTable();
        
        if (_definition.getSeeds() != null)
		{
			// Any stored method other than "exportAppend" maps to index 1, the random option, and
			// a definition without seeds gets the append option; getSeeds() maps the indices back
			// the same way.
			if (_definition.getSeeds().getSeedsMethod().equals("exportAppend"))
				_method.setSelectedIndex(0);
			else
				_method.setSelectedIndex(1);
		}
        else
        	_method.setSelectedIndex(0);
        
        // tab audience
        if (_definition.hasThresholdBounds())
            _thresholdCount.doClick();
        else
            _regardlessCount.doClick();

        // Index 0 is the "required" entry, matching the order in getAudienceRequireList() and the
        // check in getCommunicationDefinition().
        _requireAudience.setSelectedIndex(_definition.isAudienceRequired() ? 0 : 1);
        _lessThan.setSelected(_definition.hasThresholdUpperBound());        
        // Bound values are shown even when their box is unticked; getCommunicationDefinition()
        // stores 0 for a bound with no value, so such a field shows "0".
        _lessValue.setText(Long.toString(_definition.getThresholdUpperBound()));
        _greaterThan.setSelected(_definition.hasThresholdLowerBound());
        _greaterValue.setText(Long.toString(_definition.getThresholdLowerBound()));
        
        _editCountSettings.setSelected(_definition.isCountsEditable());
        
        // Registered after the name is loaded, so filling in the initial text does not call
        // toggleOkButton(); after that every edit reports whether the name has any characters.
        _txtName.getDocument().addDocumentListener(new TextFieldChangeListener(){
        	public void fieldChanged(int textLength){
        		toggleOkButton((textLength!=0));
        	}
        });
    }

    private int getCodeComboIndex()
    {
    	// Index -1 leaves the combo with no selection.
    	if (_definition == null)
    		return -1;
    	
		// The from-BC flag is checked first, so it wins over the auto and editable flags whatever
		// their values.
		if (_definition.isCodeSettingFromBC())
		{
			return CODE_SETTING_FROM_BC;
		}
		else if (_definition.isCodeAutoGenerated())
		{
			if (_definition.isCodeEditable())
				return CODE_AUTO_EDITABLE;
			else
				return CODE_AUTO_NOT_EDITABLE;
    	}
    	else // manual entry
		{
			return CODE_MANUAL_EDITABLE;
		}
    }    
    
	/**
	 * Inserts each export row at its own list index so the table keeps the definition's order, and
	 * refreshes the table even when there is no list.
	 */
	private void loadExportList()
	{
		List exportList = _definition.getExportData();
		if (exportList != null)
		{
			for (int k = 0; k < exportList.size(); k++)
			{
				ExportDO row = (ExportDO) exportList.get(k);
				_exportTablePanel.getTableModel().insert(k, row);
			}
		}
		_exportTablePanel.getTableModel().fireTableDataChanged();
    }        

	/**
	 * Same pattern for statuses, except the table is refreshed only when the definition has a
	 * status list.
	 */
	private void loadStatusList()
	{
		List statusList = _definition.getStatusList();
		if (statusList != null)
		{
			for (int k = 0; k < statusList.size(); k++)
			{
				StatusDO row = (StatusDO) statusList.get(k);
				_statusTable.getTableModel().insert(k, row);
			}
			_statusTable.getTableModel().fireTableDataChanged();
		}
	}
	
	/**
	 * Seed lists are loaded only when the definition has a seeds object and that object has a
	 * list.
	 */
	private void loadSeedListTable()
	{
		if (_definition.getSeeds() != null) {           
			List seeds = _definition.getSeeds().getSeedLists();
			if (seeds != null)
			{
				for (int k = 0; k < seeds.size(); k++)
				{
					SeedListDO row = (SeedListDO) seeds.get(k);
					_seedsTablePanel.getTableModel().insert(k, row);
				}
				_seedsTablePanel.getTableModel().fireTableDataChanged();
			}
		}
	}    
    /**
     * Builds the header on a GridBagLayout: a label in the first cell, and the component that
     * takes the row's remaining width ends the row with gridwidth REMAINDER.
     */
    public JPanel createNameChannelPanel(){

    	JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());
	
		JLabel name = new JLabel();
		name.setText(SMCResources.getString("Communication.Panel.DefinitionName.txt"));
		JLabel channel = new JLabel();
		channel.setText(SMCResources.getString("Communication.Panel.Channel.txt"));

		_txtName = new JTextField(30);
		// Items are copied into a Vector for the combo; initValues() casts them to String when
		// matching the stored channel.
		_cboChannel = new JComboBox(new Vector(_channels));

		if (_channels.size() > 0)
			_cboChannel.setSelectedIndex(0);

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.NORTHWEST;

		// row 1
		c.gridwidth = 1;
		content.add(name, c);
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		// REMAINDER makes the name field the last cell of its row, so the next add starts a new
		// row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		content.add(_txtName, c);

//		 row2
		_description = new TextAreaPanel();
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.gridwidth = 1;		
		c.fill = GridBagConstraints.NONE;
		content.add(new JLabel(SMCResources.getString("Communication.Panel.DefinitionDesc.txt")), c);
		  		
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		content.add(_description, c);
		
		//row3
    	c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.gridwidth = 1;		
		c.fill = GridBagConstraints.NONE;
		content.add(channel, c);
		
		content.add(_cboChannel, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		
		
		// The empty label ends the channel row, letting the channel combo keep its preferred width
		// instead of stretching.
		content.add(new JLabel(), c);
		
//		row4
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.gridwidth = 1;		
		c.fill = GridBagConstraints.NONE;
		// Zero bottom inset for the contexts row, the last row of the header.
		c.insets = new Insets(4, 4, 0, 4);
		content.add(new JLabel(SMCResources.getString("Communication.Panel.businessContexts.control.label")), c);						
		
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;		
		// Created here so that the export and seed table panels built later in createTabbedPanel()
		// can be given this picker.
		_bcListPanel = new ContextsListPanel(_definition.getBusinessContexts(), _availableContexts); 
		content.add(_bcListPanel,c);

		return content;
    }

	/**
	 * Empty hook, called with true when the name field has text and false when it is empty;
	 * subclasses can override it to react.
	 */
	protected void toggleOkButton(boolean b) 
	{		
	}
    
    /**
     * The tab order fixes the indices validateData() selects: 0 details, 1 exports, 3 thresholds.
     * The export tab must be built before the seeds tab, because createSeedsPanel() links to
     * _exportTablePanel.
     */
    public JPanel createTabbedPanel()
    {
    	JPanel content = new JPanel();
    	content.setLayout(new BorderLayout());
    	
    	_tabs = new JTabbedPane();
    	
    	_tabs.addTab(SMCResources.getString("Communication.Panel.DetailsTab.txt"),createDetailsPanel());
    	_tabs.addTab(SMCResources.getString("Communication.Panel.ExportTab.txt"),createExportPanel());
    	_tabs.addTab(SMCResources.getString("Communication.Panel.Seeds.txt"),createSeedsPanel());
    	_tabs.addTab(SMCResources.getString("Communication.Panel.ThresholdsTab.txt"),createAudiencePanel());
    	_tabs.addTab(SMCResources.getString("Communication.Panel.ResponsesTab.txt"),createResponsePanel());    	
    	
    	content.add(_tabs,BorderLayout.CENTER);
    	return content;    	
    }
    
	private JPanel createResponsePanel()
	{
		JPanel responsePanel = new JPanel();
		responsePanel.setLayout(new BorderLayout());
		responsePanel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));
		
		// Receives both the definition's responses and the full list of available responses.
		_responsePanel = new ResponsesListPanel(_definition.getResponseList(), _responses);
		responsePanel.add(_responsePanel,BorderLayout.CENTER);
		return responsePanel;
	}
	private JPanel createSeedsPanel()
	{		
		JPanel holder = new JPanel();
		holder.setLayout(new BorderLayout(6,6));
		holder.setBorder(BorderFactory.createEmptyBorder(5,5,45,5));
	
		JPanel seeds = new JPanel();
		seeds.setLayout(new GridBagLayout());	
		
		// Links the two tables both ways: the seeds table gets the export table and context
		// picker, and the export table gets a reference back to the seeds table.
		_seedsTablePanel = new CommunicationSeedsTablePanel(_exportTablePanel, _bcListPanel);	
		_exportTablePanel.setSeedsTable(_seedsTablePanel);

		GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2,2,2,2);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1;
        c.weighty = 1;
        c.gridwidth = 2;
        c.fill = GridBagConstraints.BOTH;
		seeds.add(_seedsTablePanel,c);		
		
		JLabel methodLabel = new JLabel();
		methodLabel.setText(SMCResources.getString("Communication.Panel.Method.txt"));
		
		// The option order, append then random, is what initValues() and getSeeds() rely on for
		// indices 0 and 1.
		_method = new JComboBox(getSeedMethodList());
		_method.setPreferredSize(new Dimension(180,22));
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.weightx = 0;
		c.weighty = 0;
		c.insets = new Insets(4,4,4,4);
		seeds.add(methodLabel,c);
		
		c.gridx = 1;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;		
		seeds.add(_method,c);				
		holder.add(seeds,BorderLayout.CENTER);
		
		return holder;
	}
    public JPanel createDetailsPanel()
    {
    	// BEGIN DETAILS
		JPanel content = new JPanel();
		content.setLayout(new BorderLayout(6, 6));
		content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
				
		JPanel top = new JPanel();
		top.setLayout(new GridBagLayout());
		
		JLabel code = new JLabel();
		code.setText(SMCResources.getString("Communication.Panel.Code.txt"));

		GridBagConstraints c = new GridBagConstraints();
		
		// row 1 - code	
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = 1;        
		c.insets = new Insets(0, 0, 4, 8);
        top.add(code, c);
        // Combo entries come from codeLabels in order, so the selected index equals one of the
        // CODE_ constants.
        _detailCodeType = new JComboBox(new ResourceComboBoxModel(codeLabels));
        c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
	    top.add(_detailCodeType, c);

	    content.add(top, BorderLayout.NORTH);
	    JPanel detailContent = new JPanel();
	    // A two-row GridLayout gives the status table and the custom fields table equal heights.
	    detailContent.setLayout(new GridLayout(2,1));
		
	    JPanel status = new JPanel();
	    status.setLayout(new BorderLayout(4, 6));
		
	    _statusTable = new CommunicationStatusTablePanel();
	    status.add(new JLabel(SMCResources.getString("Communication.Table.Statuses.txt")),BorderLayout.NORTH);
	    status.add(_statusTable,BorderLayout.CENTER);
	    detailContent.add(status);

	    // custom info
	    _customTable = new UserDefinedFieldsPanel();
	    // Limits custom fields to the "communications" group type and tag context.
	    _customTable.setAvailableGroupTypes(new String[] { "communications" });
	    _customTable.setTagContext("communications");

	    JPanel udfPanel = new JPanel();
	    udfPanel.setLayout(new BorderLayout(4, 4));
	    udfPanel.add(_customTable, BorderLayout.CENTER);
	    udfPanel.add(new JLabel(SMCResources.getString("Communication.Panel.CustomDetails.txt")), BorderLayout.NORTH);
	    udfPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
	    detailContent.add(udfPanel);	    
	    content.add(detailContent, BorderLayout.CENTER);
	    
	    return content;
    }

	private JPanel createExportPanel()
	{
		JPanel content = new JPanel();
		content.setLayout(new BorderLayout(6, 6));
		content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
	
		JPanel data = new JPanel();
		data.setLayout(new BorderLayout(6,6));
	
		// Shares the header's context picker with the export table.
		_exportTablePanel = new CommunicationExportTablePanel(_bcListPanel);
		
		_editExport = new JCheckBox();
		_editExport.setText(SMCResources.getString("Communication.Panel.ExportEdit.txt"));

		data.add(_exportTablePanel, BorderLayout.CENTER);
		data.add(_editExport, BorderLayout.NORTH);

		content.add(data, BorderLayout.CENTER);
		return content;
	}
	
    private JPanel createAudiencePanel()
    {
        JPanel content = new JPanel();
        content.setLayout(new BorderLayout(6, 6));
        content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        JPanel require = new JPanel();
        require.setLayout(new GridBagLayout());
        JLabel usingDefinition = new JLabel();
        usingDefinition.setText(SMCResources.getString("Communication.Panel.CommunicationsUsing.txt"));

        _requireAudience = new JComboBox(getAudienceRequireList());
        _requireAudience.setPreferredSize(new Dimension(120,22));
        JLabel anAudience = new JLabel();
        anAudience.setText(SMCResources.getString("Communication.Panel.anaudience.txt"));

        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2,2,2,2);
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;
        require.add(usingDefinition, c);
        // Struts are added without constraints, so GridBagLayout places them with default
        // constraints between the label and the combo.
        require.add(Box.createHorizontalStrut(10));
        require.add(_requireAudience, c);
        require.add(Box.createHorizontalStrut(10));
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 1;
        require.add(anAudience, c);
        c.weightx = 0;
                
        JPanel execute = new JPanel();
        execute.setLayout(new GridBagLayout());

        _regardlessCount = new JRadioButton();
        _regardlessCount.setText(SMCResources.getString("Communication.Panel.ExecuteRegardless.txt"));
        // Both radio buttons report to this panel's itemStateChanged.
        _regardlessCount.addItemListener(this);
        _thresholdCount = new JRadioButton();
        _thresholdCount.setText(SMCResources.getString("Communication.Panel.ExecuteThreshold.txt"));
        _thresholdCount.addItemListener(this);
        _greaterThan = new JCheckBox();
        _greaterThan.setText(SMCResources.getString("Communication.Panel.ExecuteGreaterThan.txt"));
        _greaterValue = new JTextField(10);
        _greaterValue.setDocument(new IntegerFilterDocument());

        _lessThan = new JCheckBox();
        _lessThan.setText(SMCResources.getString("Communication.Panel.ExecuteLessThan.txt"));
        _lessValue = new JTextField(10);
        _lessValue.setDocument(new IntegerFilterDocument());
        _editCountSettings = new JCheckBox();
        _editCountSettings.setText(SMCResources.getString("Communication.Panel.AllowCountEdit.txt"));

        // The group makes the two options mutually exclusive, so exactly one can be selected after
        // initValues() clicks one of them.
        ButtonGroup group = new ButtonGroup();
        group.add(_regardlessCount);
        group.add(_thresholdCount);

        c.insets = new Insets(2,2,2,2);
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        execute.add(_regardlessCount, c);
        execute.add(_thresholdCount, c);

        // Each bound row is a strut, a checkbox and a value field, with the value field ending the
        // row.
        c.gridwidth = 1;
        execute.add(Box.createHorizontalStrut(10));
        execute.add(_greaterThan, c);
        execute.add(Box.createHorizontalStrut(10));
        c.gridwidth = GridBagConstraints.REMAINDER;
        execute.add(_greaterValue, c);
        c.gridwidth = 1;
        execute.add(Box.createHorizontalStrut(10));
        execute.add(_lessThan, c);
        execute.add(Box.createHorizontalStrut(10));
        c.gridwidth = GridBagConstraints.REMAINDER;
        execute.add(_lessValue, c);

        c.fill = GridBagConstraints.NONE;
		execute.add(Box.createVerticalStrut(10), c);
		execute.add(_editCountSettings,c);
		
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;        
        c.weightx = 1.0;
        // A filler panel with full weights absorbs the leftover space, keeping the controls above
        // it at the top of the tab.
        execute.add(new JPanel(), c);
  
        content.add(execute, BorderLayout.CENTER);
        return content;
    }

    /**
     * Order matters: index 0 means an audience is required, index 1 means it is not.
     */
    private Vector getAudienceRequireList()
    {
        Vector list = new Vector();
        list.add(SMCResources.getString("Communication.Panel.AudienceRequire.txt"));
        list.add(SMCResources.getString("Communication.Panel.AudienceNotRequire.txt"));
        return list;
    }
    
    private Vector getSeedMethodList()
	{
//		 for the seed method dropdown
        Vector list = new Vector();
        list.add(SMCResources.getString("Seeds.Method.append.txt"));
        list.add(SMCResources.getString("Seeds.Method.random.txt"));
        return list;
    }
    
	/**
	 * Reads the threshold button's state rather than the event, so the result is the same
	 * whichever button fired; the "allow count edit" checkbox is not affected.
	 */
	public void itemStateChanged(ItemEvent e)
    {
        boolean enable = _thresholdCount.isSelected();

        _greaterThan.setEnabled(enable);
        _lessThan.setEnabled(enable);
        _greaterValue.setEnabled(enable);
        _lessValue.setEnabled(enable);
    }

    /**
     * Example: auto not editable (1) gives false, and from-BC (3) always counts as editable.
     */
    public boolean isCodeEditable() {
    	int selectedIdx = _detailCodeType.getSelectedIndex();
    	
    	if (selectedIdx==CODE_SETTING_FROM_BC) {
    		return true;
    	}else {
    		return (selectedIdx==CODE_AUTO_EDITABLE || selectedIdx==CODE_MANUAL_EDITABLE);
    	}
    }

    /**
     * Example: manual (2) gives false, while from-BC (3) counts as automatic, so a from-BC
     * definition is saved with all three code flags true.
     */
    public boolean isCodeAutomatic() {
    	int selectedIdx = _detailCodeType.getSelectedIndex();
    	
    	if (selectedIdx==CODE_SETTING_FROM_BC) {
    		return true;
    	}else {
    		return (selectedIdx==CODE_AUTO_EDITABLE || selectedIdx==CODE_AUTO_NOT_EDITABLE);
    	}
    }
    
    public boolean isCodeSettingFromBC()
    {
    	return  (_detailCodeType.getSelectedIndex()==CODE_SETTING_FROM_BC);
    }    
    
	/**
	 * Copies every control's value into the definition, including table contents and the chosen
	 * contexts, and stamps the modification date.
	 */
	public CommunicationDefinitionDO getCommunicationDefinition() throws NumberFormatException
    {
        // just fill out any changed data
        _definition.setName(_txtName.getText().trim());
        _definition.setDescription(_description.getText().trim());
        _definition.setChannelName((String) _cboChannel.getSelectedItem());
        _definition.setCodeAutoGenerated(isCodeAutomatic());
        _definition.setCodeEditable(isCodeEditable());
        _definition.setCodeSettingFromBC(isCodeSettingFromBC());
        // getStatusList() first ends any cell edit in progress, so a value still being typed is
        // saved.
        _definition.setStatusList(getStatusList());

        List userDefinedData = _customTable.getUserDefinedFields();
        _definition.setUserDefinedFields(userDefinedData);

        _definition.setResponseList(getResponseList());
        
        _definition.setExportDataEditable(_editExport.isSelected());
        _definition.setExportData(getExportList());
        
        _definition.setSeeds(getSeeds());
        // Seeds are always stored as editable; there is no control for this on the panel.
        _definition.setSeedsDataEditable(true);
        
        _definition.setAudienceRequired(_requireAudience.getSelectedIndex() == 0);
        
        _definition.setBusinessContexts(_bcListPanel.getCompleteBusinessContextList());
        
        // Bound flags come from the checkboxes, and each value is parsed from its field only while
        // the threshold option is selected.
        if (_thresholdCount.isSelected())
        {
            _definition.setHasThresholdUpperBound( _lessThan.isSelected());
            _definition.setHasThresholdLowerBound( _greaterThan.isSelected());

            // Both bounds share one try, so a failure on the upper bound skips the lower bound;
            // the warning is only logged, the flags set above remain and the definition is still
            // returned.
            try
            {
                String upperBound = _lessValue.getText();

                if (upperBound != null && upperBound.length() != 0)
                {
                    _definition.setThresholdUpperBound(Long.parseLong(upperBound));
                }
                else if ( _lessThan.isSelected())
                {
                    _definition.setThresholdUpperBound(Long.parseLong(upperBound));
                }
                else
                {
                    // Unticked and empty stores 0.
                    _definition.setThresholdUpperBound(0); // no values
                }

                String lowerBound = _greaterValue.getText();

                if (lowerBound != null && lowerBound.length() != 0)
                {
                    _definition.setThresholdLowerBound(Long.parseLong(lowerBound));
                }
                else if ( _greaterThan.isSelected())
                {
                    _definition.setThresholdLowerBound(Long.parseLong(lowerBound));
                }
                else
                {
                    _definition.setThresholdLowerBound(0); // no value
                }
            }
            catch (NumberFormatException ex)
            {
            	ConsoleLog.logWarn(SMCResources.getString("Communication.invalidThreshold.txt"));
            }
        }
        else
        {
            // With the "regardless of count" option, both bounds are switched off and reset to 0
            // whatever the fields hold.
            _definition.setHasThresholdUpperBound(false);
            _definition.setThresholdUpperBound(0);
            _definition.setHasThresholdLowerBound(false);
            _definition.setThresholdLowerBound(0);
        }

        _definition.setCountsEditable(_editCountSettings.isSelected());
         
        // Set on every call, even when nothing was changed.
        _definition.setDateModified(new Date());
        return _definition;
    }

    /**
     * Runs the same parse rules as getCommunicationDefinition() without storing anything; for
     * example threshold on, "less than" ticked and empty text fails, "500" passes, and the check
     * always passes when the regardless option is selected.
     */
    private boolean validateThreshold()
    {
    	boolean ok = true;
        if (_thresholdCount.isSelected())
        {
            try
            {
                String upperBound = _lessValue.getText();

                if (upperBound != null && upperBound.length() != 0)
                {
                	Long.parseLong(upperBound);
                }
                else if ( _lessThan.isSelected())
                {
                	Long.parseLong(upperBound);
                }

                String lowerBound = _greaterValue.getText();

                if (lowerBound != null && lowerBound.length() != 0)
                {
                    Long.parseLong(lowerBound);
                }
                else if ( _greaterThan.isSelected())
                {
                    Long.parseLong(lowerBound);
                }
            }
            catch (NumberFormatException ex)
            {
            	ok = false;
            }
        }
        return ok;
    }

 	/**
 	 * Builds a new seeds object from the method combo and the seed table rows.
 	 */
 	private SeedsDO getSeeds()
	{
		SeedsDO rval = new SeedsDO();		
		rval.setSeedsMethod(_method.getSelectedIndex() == 0 ? "exportAppend" : "exportRandom"); //$NON-NLS-1$

		List list = new ArrayList();
		List tableData = _seedsTablePanel.getTableModel().getModelData();

		Iterator it = tableData.iterator();
		while (it.hasNext())
		{
			SeedListDO seed = (SeedListDO) it.next();
			// Only rows with a non-empty id are kept, so a row that was added but never assigned a
			// seed list is dropped.
			if (seed.getId() != null && seed.getId().length() > 0)
				list.add(seed);
		}
		
		rval.setSeedLists(list);
		return rval;
	}

 	/**
 	 * Collects the export rows that have an export definition and skips null rows or rows without
 	 * one. This also changes the rows in the table, since each definition's URL is rewritten in
 	 * place.
 	 */
 	private List getExportList()
	{
		List list = new ArrayList();
		
		Vector tableData = _exportTablePanel.getTableModel().getModelData();
		int totalFields = tableData.size();
		for (int k = 0; k < totalFields; k++)
		{
			ExportDO export = (ExportDO) tableData.get(k);
			if (export != null){
				ExportDefinitionDO definition = export.getExportDefinitionDO();
				if (definition != null){
					// Appends the "(BriefInformationMap)" suffix when it is missing, so "x"
					// becomes "x(BriefInformationMap)" and a URL that already ends with it is left
					// unchanged.
					String infomapUrl = export.getExportDefinitionDO().getInfoMapUrl();				
					if (!infomapUrl.endsWith("(BriefInformationMap)"))
						infomapUrl = infomapUrl.concat("(BriefInformationMap)");					
					export.getExportDefinitionDO().setInfoMapUrl(infomapUrl);		
					list.add(export);
				}
			}	
		}	
		return list;
	}    
	private List getResponseList()
	{
		return _responsePanel.getResponses();
	}

	private List getStatusList()
	{
		ArrayList list = new ArrayList();
		// Ends an edit still in progress so that the model holds the cell's latest value.
		if (_statusTable.getJTable().isEditing())
			_statusTable.getJTable().getCellEditor().stopCellEditing();
		Vector statusData = _statusTable.getTableModel().getModelData();
		int totalFields = statusData.size();
		
		for (int k = 0; k < totalFields; k++)
		{
			StatusDO status = (StatusDO) statusData.get(k);
			list.add(status);
		}
		return list;
	}	

    /**
     * Reads the export rows from the definition object, not from the table, so it checks the
     * values stored by the last getCommunicationDefinition() call. All later rows must share the
     * first row's subject id and pass the destination name check.
     */
    public boolean validateData()
    {
		boolean valid = true;
		List exports = _definition.getExportData();
		int size = exports.size();
		String subjectId=null;
		int invalidRow=-1;
		for (int i = 0; i < size; i++)
		{
			ExportDO export = (ExportDO) exports.get(i);
			// The first row sets the subject id that every later row is compared with; the first
			// mismatch stops the loop.
			if (i == 0)			
				subjectId = export.getExportDefinitionDO().getSubjectID();						
			else if (!subjectId.equals(export.getExportDefinitionDO().getSubjectID()))
			{
				MessageUtil.displayMessage(SMCResources.getString("Communication.Panel.InvalidSubjectId.txt"));
				valid = false;
				invalidRow = i;
				break;
			}
			if ((export.getDestinationName() == null || !export.getDestinationName().equals("")) &&
					!ExportHelper.isValidDestinationName(export.getExportDefinitionDO().getOutputType(), 
							export.getDestinationName()))
			{	
				MessageUtil.displayMessage(SMCResources.getString("Communication.Panel.InvalidName.txt"));
				valid = false;
				invalidRow = i;
				break;
			}
		}
		
		// Shows the exports tab and selects the row that failed.
		if (!valid){
			_tabs.setSelectedIndex(1);
			_exportTablePanel.getJTable().setRowSelectionInterval(invalidRow, invalidRow);			
		}
		
		//verify no duplicate destinations
		if (valid){
			// Duplicate destinations are checked on the export table itself, and only after every
			// row passed the checks above.
			valid = _exportTablePanel.checkForDuplicateDestinations();
			if (!valid)
				MessageUtil.displayMessage(SMCResources.getString("Communication.duplicateDestination.txt"));  
		}
		
		if (valid)
		{
			// Custom field validation shows the details tab on failure.
			valid = _customTable.validateData();
			if (!valid)
				_tabs.setSelectedIndex(0);
		}
		
		if (valid)
		{
			// Threshold failure shows a message and switches to the thresholds tab, index 3.
			valid = validateThreshold();
			if (!valid)
			{
				MessageUtil.displayMessage(SMCResources.getString("Communication.invalidThreshold.txt"));
				if (!valid)
					_tabs.setSelectedIndex(3);
			}
		}
		
		// Last step: when hidden contexts exist, only a Yes answer keeps the data valid.
		if (valid && _hiddenBCsExist){
			valid = (MessageUtil.displayMessage(SMCResources.getString("Common.defAssignedToBCWithNoPerm.prompt.txt"),
					JOptionPane.WARNING_MESSAGE,
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
		}
		
		return valid;
    }
    
	/**
	 * Inner class so that it can read _hiddenBCsExist and reach the outer export and seed tables
	 * when the context choice changes.
	 */
	private class ContextsListPanel extends SelectedBusinessContextsListPanel
	{
		public ContextsListPanel(List<BusinessContextConciseInfoDO> contextsFromDefinition, List<BusinessContextConciseInfoDO> allFromList)
		{
			super(contextsFromDefinition, allFromList);
			// The outer constructor has already set _hiddenBCsExist, because this panel is created
			// during init().
			if (_hiddenBCsExist)
			{
				setWarningLabelVisible(true);
				setWarningLabelToolTip(SMCResources.getString("Common.defAssignedToBCWithNoPerm.tooltip.txt"));
			}			
		}							

		/**
		 * Returns whether the context change may go ahead: with no exports and no seeds it returns
		 * true without asking, otherwise it shows a warning that names which lists may be cleared
		 * and returns true only for Yes.
		 */
		protected boolean onChoose()
		{
			// getExportList() rewrites each export URL with the suffix, so even a cancelled choice
			// leaves those URLs changed.
			List exp = getExportList();
			List seeds = getSeeds().getSeedLists();
			
			if ( exp.size()>0 && seeds.size()==0){
				int rc = MessageUtil.displayMessage(
					SMCResources.getString("Communication.Panel.ExportsCleared.txt"), 
					JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
				
				return (rc==JOptionPane.YES_OPTION);
			}
			else if ( exp.size()==0 && seeds.size()>0){
				int rc = MessageUtil.displayMessage(
					SMCResources.getString("Communication.Panel.SeedsCleared.txt"), 
					JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
				
				return (rc==JOptionPane.YES_OPTION);
			}
			else if ( exp.size()>0 && seeds.size()>0){
				int rc = MessageUtil.displayMessage(
					SMCResources.getString("Communication.Panel.SeedsAndExportsCleared.txt"), 
					JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
				
				return (rc==JOptionPane.YES_OPTION);
			}
			
			return true;
		}

		/**
		 * After a confirmed choice, keeps each table only when the inherited sameInfoMap() holds
		 * and the table's first row uses the info map from getIMapUrl(); otherwise it clears that
		 * table.
		 */
		protected void onChooseOK()
		{
			List exp = getExportList();
			List seeds = getSeeds().getSeedLists();
			
			// Only the first export row and the first seed list are compared, ignoring case, which
			// takes the whole table's info map to be the first row's.
			if (sameInfoMap()){
				String bcInfoMap = getIMapUrl();
				if ( exp.size()>0){
					ExportDO export = (ExportDO) exp.get(0);
					ExportDefinitionDO definition = export.getExportDefinitionDO();
					if (definition != null)
					{
						String infomapUrl = export.getExportDefinitionDO().getInfoMapUrl();				
						// This URL already carries the suffix added by getExportList(), so it
						// matches only when getIMapUrl() returns the suffixed form.
						if (!infomapUrl.equalsIgnoreCase(bcInfoMap)) 
							_exportTablePanel.clearModel();				
					}
					else 
						_exportTablePanel.clearModel();
				}                     
							
				if (seeds.size() > 0)
				{							
					SeedListDO seedList = (SeedListDO) seeds.get(0);
					String infomapUrl = seedList.getInfoMapUrl();   
						if (!infomapUrl.equalsIgnoreCase(bcInfoMap))  
							_seedsTablePanel.clearModel();
				}
			}
			else {
				_exportTablePanel.clearModel();
				_seedsTablePanel.clearModel();					
			}            
		}
	}
	
}
