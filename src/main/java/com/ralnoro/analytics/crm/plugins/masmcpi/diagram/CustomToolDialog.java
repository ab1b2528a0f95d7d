/*
 * Builds a modal dialog that creates or edits a custom tool, either a decision tool (inbound)
 * backed by an activity or a selection tool backed by a stored process with input and output
 * subjects. The constructor stores the tool, its business contexts and a read-only flag.
 * initialize copies the tool's values into widgets and fills the subject combos through server
 * commands keyed by the selected context's information map URL. layoutWidgets arranges them, and
 * onOK checks the name against every node definition from the server before sending a save
 * command. _processUsed and the two subject lists are shared state that the listeners and the
 * model builders rewrite as the user changes context or process.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import com.ralnoro.analytics.crm.app.utils.NodeIcons;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.GetInfoForInfoMapCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListNodeDefinitionsCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListSubjectsForInfomapCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.SaveCustomToolCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.app.utils.MultiLineLabel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.PluginUIConstants;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.StringLimitDocument;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.WAPanel;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;

public class CustomToolDialog extends BaseDialog
{
	private String _name;
	private String _iconPath;
	private String _toolTip;
	private String _id;    
	/**
	 * Holds the tool's backing process: a StoredProcDetailDO for selection tools, or the chosen
	 * activity for decision tools. onOK passes it to setStoredProcess or setActivity according to
	 * the tool's direction.
	 */
	private Object _processUsed;
	private JTextField _nameText;
	private JTextArea _tooltipTextArea;
	private WAPanel _contentPanel;  
	private JLabel _iconImage;
	/**
	 * Set from the constructor's editing argument; isUniqueName treats true as "no own id to
	 * exclude", so every same-named definition counts as a clash.
	 */
	private boolean _isNew;
	/**
	 * Index into the three-entry permissions model, so it must be -1, 0, 1 or 2, or
	 * setSelectedIndex throws IllegalArgumentException.
	 */
	private int _permission;
	private JComboBox _permissionsCombo;
	private JComboBox _businessContextCombo;
	private JLabel _inputSubjectLabel;
	private JLabel _outputSubjectLabel;
	private JComboBox _inputSubjectCombo;
	private JComboBox _outputSubjectCombo;
	private JLabel _informationMapLabel;
	private List<BusinessContextConciseInfoDO> _businessContexts;
	/**
	 * The subject list most recently used for the input model; createOutputSubjectModel falls back
	 * to it when given an empty list, so it couples the two combos.
	 */
	private List _currentSubjectList;
	/**
	 * The subjects last loaded from the selected context's information map; retrieveSubjectList
	 * assigns the same list object to this and _currentSubjectList.
	 */
	private List _infoMapSubjectList;
	private StoredProcessPanel _storedProcessPanel;
	private String _businessContext;
	private ToolsItem _tool;
	private JPanel _activityPanel;
	private MultiLineLabel _storedProcessDescriptionLabel = new MultiLineLabel("");
	private MultiLineLabel _storedProcessNameLabel = new MultiLineLabel("");
	private MultiLineLabel _activityDescriptionLabel = new MultiLineLabel("");
	private MultiLineLabel _activityNameLabel = new MultiLineLabel("");
	private JButton _selectIconButton = new JButton(SMCResources.getString("CustomTool.selectIconButton.txt"));
	/**
	 * True makes the dialog read-only: every editor is disabled, no subject lists are fetched, and
	 * setOKButton keeps OK off.
	 */
	private boolean _noContextAvailable;
	ButtonGroup typeOfNodeButtonGroup = new ButtonGroup();
	
	/**
	 * Picks one of four titles from the tool's direction and the read-only flag, then stores the
	 * arguments. initialize reads _tool, _businessContexts and _noContextAvailable, so these must
	 * be assigned before it runs.
	 */
	public CustomToolDialog(Workspace parent, ToolsItem tool, boolean editing, List<BusinessContextConciseInfoDO> businessContexts,
			boolean noContextAvailable) {
		super(parent, true);
		
		_contentPanel = new WAPanel();
		_contentPanel.setLayout(new BorderLayout());
		setMainPanel(_contentPanel);
		if (tool.getInbound()) {           
			if (noContextAvailable) {
				setTitle(SMCResources.getString("CustomTool.decision.windowTitle.readOnly.txt"));
			} else {
				setTitle(SMCResources.getString("CustomTool.decision.windowTitle.txt"));
			}
		} else {
			if (noContextAvailable) {
				setTitle(SMCResources.getString("CustomTool.selection.windowTitle.readOnly.txt"));
			} else {
				setTitle(SMCResources.getString("CustomTool.selection.windowTitle.txt"));
			}
		}
        setResizable(true);
        setModal(true);
	
    setHelpProduct("masmcpi");
    setHelpTopic("smc_edit_tools");
		
		_tool = tool;
		_isNew = editing;
		_businessContexts = businessContexts;
		_noContextAvailable = noContextAvailable;
                ConsoleLog.logDebug( getClass().getName());
                addComponentListener(new MinimumFrameSize());
	}



	/**
	 * Initialize components.
	 */
	protected void initialize()
	{
		super.initialize();
		// Reset so that, when there is no tool, the name stays null and setOKButton keeps OK
		// disabled until text is typed.
		_name = null;
		if (_tool != null)
		{
			String name = "";
			String descr = "";
			// Only the two known process types supply a name and description; any other process
			// leaves both labels empty.
			if (_tool.getProcess() instanceof StoredProcDetailDO)
			{
				name = ((StoredProcDetailDO)_tool.getProcess()).getName();
				descr = ((StoredProcDetailDO)_tool.getProcess()).getDescription();
			}
			else if (_tool.getProcess() instanceof ProcessDO)
			{
				name = ((ProcessDO)_tool.getProcess()).getName();
				descr = ((ProcessDO)_tool.getProcess()).getDescription();
			}

			
			// The same text goes to both the stored-process and the activity labels, because only
			// one of the two panels is laid out for a given tool.
			_storedProcessNameLabel = new MultiLineLabel(name);
			_storedProcessDescriptionLabel = new MultiLineLabel(descr);
			
			_activityNameLabel = new MultiLineLabel(name);
			_activityDescriptionLabel = new MultiLineLabel(descr);
			_processUsed = _tool.getProcess();
			_name = _tool.getName();
			_iconPath = _tool.getIconPath();
			_toolTip = _tool.getTooltip();
			_id = _tool.getId();
			_businessContext = _tool.getBusinessContext();
			_permission = _tool.getPermission();
			
			
		}
		

		_nameText = new JTextField();
		// The limiting document has to be installed before setText and before the listener is
		// added; a listener on the old document would never fire.
		_nameText.setDocument(new StringLimitDocument(PluginUIConstants.NAME_MAX_CHARS));
		_nameText.setText(_name);
		_nameText.getDocument().addDocumentListener(
			new TextFieldChangeListener()
			{
				public void fieldChanged(int textLength)
				{
					// Keeps _name in step with the field on every edit so setOKButton can judge
					// the untrimmed text; trimming and the name check happen later in validateData
					// and onOK.
					_name = _nameText.getText();
					
					setOKButton();
				}
			}
		);
		
		
		_tooltipTextArea = new JTextArea(3, 0);
		_tooltipTextArea.setText(_toolTip);		

		_iconImage = new JLabel(SMCResources.getString("CustomTool.noIconText.txt"));
		// A blank or whitespace-only path keeps the "no icon" text; otherwise the icon replaces
		// the text.
		if (_iconPath != null && !"".equals(_iconPath.trim()))
		{
			_iconImage.setIcon(NodeIcons.getIcon(_iconPath));
			_iconImage.setText(null);
		}
		
		_permissionsCombo = new JComboBox(createPermissionsModel());
		_permissionsCombo.setSelectedIndex(_permission);
		
		_businessContextCombo = new JComboBox(createBusinessContextModel());
		// Finds the saved context by exact name; with no match the combo keeps its model's
		// default, which is the first context.
		BusinessContextConciseInfoDO context = getContext(_businessContext);
		if (context != null) {
			_businessContextCombo.setSelectedItem(context);
		}

		// getInformationMapName queries the server for the map of the context now selected, so the
		// context combo must be filled and selected before this line.
		_informationMapLabel = new JLabel(
				SMCResources.getString("CustomTool.informationMapLabel.txt") + "    " + getInformationMapName());

	    _inputSubjectLabel = new JLabel(SMCResources.getString("CustomTool.inputSubjectLabel.txt"));
	    
	    SubjectDO inSubj = _tool.getSubjectIn();
		// _currentSubjectList is still null when this argument is evaluated, but
		// createInputSubjectModel loads the map subjects first and falls back to them. The output
		// model built below then reuses that loaded list, so input must be built before output.
		_inputSubjectCombo = new JComboBox(createInputSubjectModel(inSubj, _currentSubjectList));
		if(_tool.getProcess() instanceof StoredProcDetailDO) {
		          StoredProcDetailDO process = ((StoredProcDetailDO)_tool.getProcess());
			// For a stored process the permissible inputs replace the map subjects; this rebuild
			// calls retrieveSubjectList again and, if the process lists no inputs, falls back to
			// the map's subjects.
			_inputSubjectCombo.setModel(createInputSubjectModel((SubjectDO) null, process.getPermissibleInputSubjects()));
		}
		if(inSubj != null) {

			
            // Stored processes with no input and output subjects defined carry the "sAsSubjectNotDefined" id.
            if(inSubj.getId().equals("sAsSubjectNotDefined")) {
                // Index 0 is the "Any subject" entry that both non-empty input models insert, so a
                // tool saved with no defined input shows "Any subject".
                if(_inputSubjectCombo.getItemCount() > 0) {
                    _inputSubjectCombo.setSelectedIndex(0); 
                }
            } else {
 			    // Selecting through the model rather than the combo shows the saved subject even
 			    // when it is not one of the listed items, because DefaultComboBoxModel does not
 			    // check membership.
 			    _inputSubjectCombo.getModel().setSelectedItem(inSubj);
            }
		}
		
		_outputSubjectLabel = new JLabel(SMCResources.getString("CustomTool.outputSubjectLabel.txt"));
		_outputSubjectCombo = new JComboBox(createOutputSubjectModel(_currentSubjectList));
		if(_tool.getProcess() instanceof StoredProcDetailDO) {
		          StoredProcDetailDO process = ((StoredProcDetailDO)_tool.getProcess());
			_outputSubjectCombo.setModel(createOutputSubjectModel(process.getPermissibleOutputSubjects()));
		}
		SubjectDO outSubj = _tool.getSubjectOut();
		//try to set saved value if it is not a default value
        if(outSubj != null && !outSubj.getId().equals("sAsSubjectNotDefined"))
        { 
                // Like the input case, this goes through the model, so a saved output subject
                // missing from the list is still shown; the undefined id leaves the model's first
                // subject selected.
                _outputSubjectCombo.getModel().setSelectedItem(outSubj);
        }
		
		// Only SELECTED events trigger work; the DESELECTED item is just recorded.
		_businessContextCombo.addItemListener(new ItemListener() {
			Object selectedItem = null;
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.DESELECTED) {
					selectedItem = e.getItem();
				} else { //process only selected events
					// Deferring to a later event-thread turn runs the server calls after the
					// selection change is fully dispatched; each call then re-reads the combo's
					// selected context.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {

							_informationMapLabel.setText(
									SMCResources.getString("CustomTool.informationMapLabel.txt") + " " + getInformationMapName());
							
							// A chosen stored process keeps its own permissible subjects after a
							// context change; with no stored process the subjects are reloaded
							// from the new context's map.
							StoredProcDetailDO process = (_processUsed instanceof StoredProcDetailDO) ? (StoredProcDetailDO)_processUsed : null;
							if(process != null) {
							    _inputSubjectCombo.setModel(
									createInputSubjectModel((SubjectDO) null, process.getPermissibleInputSubjects()));
							
								_outputSubjectCombo.setModel(createOutputSubjectModel(process.getPermissibleOutputSubjects()));
								
							} else {
							    // This call also reloads _infoMapSubjectList from the newly
							    // selected context, so the output model built next reads the fresh
							    // list. Passing no list here makes it use the freshly loaded one.
							    _inputSubjectCombo.setModel(
									createInputSubjectModel((SubjectDO) null, null));
							
								_outputSubjectCombo.setModel(createOutputSubjectModel(_infoMapSubjectList));
								
							}
							
							
						}
					});
				}
			}
		});
		
		_selectIconButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Return value 1 is treated as a confirmed choice; on any other result the
					// icon and path stay unchanged and the dialog is not disposed here.
					SelectIconDialog dlg = new SelectIconDialog(CustomToolDialog.this, _iconPath);
					dlg.show();
					
					if (dlg.getReturnValue() == 1)
					{
						dlg.getSelectedIcon();
						_iconImage.setIcon(NodeIcons.getIcon(dlg.getSelectedIcon()));
						_iconImage.setText(null);
						_iconPath = dlg.getSelectedIcon();
						setOKButton();
						dlg.dispose();
					}
				}
			}
		);
		
		// Both panels are built, but layoutWidgets adds only the stored-process panel for
		// selection tools and only the activity panel for decision tools.
		_storedProcessPanel = new StoredProcessPanel(_noContextAvailable);
		_activityPanel = new ActivityPanel(_noContextAvailable);
		
		// Read-only mode turns off each editor; the panels' own buttons are disabled through the
		// flag passed to them.
		if (_noContextAvailable) {
			_nameText.setEnabled(false);
			_tooltipTextArea.setEnabled(false);
			_permissionsCombo.setEnabled(false);
			_inputSubjectCombo.setEnabled(false);
			_outputSubjectCombo.setEnabled(false);
			_businessContextCombo.setEnabled(false);
			_selectIconButton.setEnabled(false);
		}
	}
	
	
	/**
	 * Layout the widgets in dialog.
	 */
	protected void layoutWidgets()
	{
		// Fills a grid: row 0 name, 1 tooltip, 2 tool type, 3 icon with permissions in columns 3
		// and 4, 4 business context. Selection tools then take row 5 for the map name, row 6 for
		// the subjects and row 7 for the stored-process panel. Decision tools put the activity
		// panel at row 5.
		super.layoutWidgets();
		
		JPanel north = new JPanel();
		north.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.weighty = 0.0;;
		c.gridy = 0;
		c.gridx = 0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.NONE;
		
		c.insets = new Insets(2,2,8,2);
		north.add(new JLabel(SMCResources.getString("CustomTool.nameLabel.txt")),c);
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.gridx = 1;
		c.gridwidth = 4;
		c.anchor = GridBagConstraints.WEST;
		north.add(_nameText,c);

		c.gridy = 1;
		c.gridx = 0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		north.add(new JLabel(SMCResources.getString("CustomTool.tooltipLabel.txt")),c);
		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.gridwidth = 4;
		// Gives the multi-line tooltip area the colors and font of a text field so it matches the
		// name field above it.
		LookAndFeel.installColorsAndFont(_tooltipTextArea,"TextField.background","TextField.foreground","TextField.font");
		_tooltipTextArea.setLineWrap(true);
		JScrollPane ps = new JScrollPane(_tooltipTextArea);
		north.add(ps,c);
		
		c.gridy = 2;
		c.gridx = 0;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = 1;
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		north.add(new JLabel(SMCResources.getString("CustomTool.typeLabel.txt")),c);
		
		c.gridx = 1;
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = 3;
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		
		JLabel label = new JLabel(_tool.getInbound() ? SMCResources.getString("CustomTool.decisionType.txt") : 
			SMCResources.getString("CustomTool.selectionType.txt"));
		north.add(label,c);
		
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 3;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		north.add(new JLabel(SMCResources.getString("CustomTool.iconLabel.txt")),c);
		
		JPanel iconPanel = new JPanel();
		iconPanel.add(_iconImage);
		iconPanel.add(Box.createRigidArea(new Dimension(8,0)));
		iconPanel.add(_selectIconButton);
		c.gridx = 1;
		c.gridwidth = 1;
		north.add(iconPanel,c);
		
		c.weightx = 0.0;
		c.anchor = GridBagConstraints.EAST;
		c.gridx = 3;

		c.gridwidth = 1;
		c.insets = new Insets(2,2,8,0);
		c.fill = GridBagConstraints.NONE;
		north.add(new JLabel(SMCResources.getString("CustomTool.permissionsLabel.txt") + "  "),c);
		c.gridx = 4;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2,2,8,2);
		// A 150-pixel minimum width keeps the combo from collapsing, since GridBagLayout drops to
		// minimum sizes when the dialog is too narrow.
		_permissionsCombo.setMinimumSize(new Dimension(150,(int)_permissionsCombo.getPreferredSize().getHeight()));
		north.add(_permissionsCombo,c);
		
		c.gridy = 4;
		c.gridx = 0;
		c.weightx = 0.0;
		c.fill = GridBagConstraints.NONE;
		north.add(new JLabel(SMCResources.getString("CustomTool.businessContextLabel.txt")),c);
		c.gridx = 1;
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		if(!_noContextAvailable) {
			north.add(_businessContextCombo,c);
		} else {
			// In read-only mode the context is shown as plain text from the tool's saved name,
			// since the combo may not hold it.
			north.add(new JLabel(_businessContext),c);
		}
		
		
		if(!_tool.getInbound())  {
		        c.fill = GridBagConstraints.NONE;
		
			c.anchor = GridBagConstraints.WEST;
			c.gridx = 1;
			c.gridy = 5;
			c.gridwidth = GridBagConstraints.REMAINDER;
			north.add(_informationMapLabel,c);

			c.gridx = 0;
			c.gridy = 6;
			c.weightx = 0.0;
			c.gridwidth = 1;
			c.fill = GridBagConstraints.NONE;
			north.add(_inputSubjectLabel,c);
			c.gridx = 1;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			_inputSubjectCombo.setMinimumSize(new Dimension(150,(int)_inputSubjectCombo.getPreferredSize().getHeight()));
			north.add(_inputSubjectCombo,c);
			c.gridx = 3;
			c.weightx = 0.0;
			c.anchor = GridBagConstraints.EAST;
			c.fill = GridBagConstraints.NONE;
			north.add(_outputSubjectLabel,c);
			c.gridx = 4;
			c.weightx = 1.0;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.HORIZONTAL;
			north.add(_outputSubjectCombo,c);
		}
		
		if (!_tool.getInbound()) {
			c.gridx = 0;
			c.weightx = 1.0;
			c.gridy = 7;
			c.fill = GridBagConstraints.BOTH;
			c.gridheight = GridBagConstraints.REMAINDER;
			c.weighty = 1.0;
			north.add(_storedProcessPanel,c);
		}else {
			c.anchor = GridBagConstraints.WEST;
			c.gridx = 0;
			c.gridy = 5;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.fill = GridBagConstraints.BOTH;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridheight = GridBagConstraints.REMAINDER;
			north.add(_activityPanel,c);
		}
			
	
		_contentPanel.add(north, BorderLayout.CENTER);
	}
	
	
	
	/**
	 * Save the changes
	 */
	protected boolean onOK()
	{
		// Each step runs only if the one before succeeded: the base check, then the name
		// uniqueness query, then the save. It returns false if any step fails, including the save
		// command reporting no success.
		boolean ret = super.onOK();
		
		if (ret)
		{
			ret = isUniqueName();
		}
		
		if (ret)
		{
			String name = _nameText.getText().trim();
			String tooltip = _tooltipTextArea.getText();
			int permission = _permissionsCombo.getSelectedIndex();
			// Both subjects default to the "sAsSubjectNotDefined" id. Input keeps it when "Any
			// subject" at index 0 or nothing is selected; output keeps it only when its combo is empty and
			// nothing is selected.
			SubjectDO input = new SubjectDO();
			input.setId("sAsSubjectNotDefined");
			SubjectDO output = new SubjectDO();
			output.setId("sAsSubjectNotDefined");
			// Index 0 is the "Any subject" string, which is not a SubjectDO, so the cast below is
			// only reached for a real subject.
			if(_inputSubjectCombo.getSelectedIndex() != 0 && _inputSubjectCombo.getSelectedItem() != null) { // 0 - Any subject, "sAsSubjectNotDefined" shuld be passed to server
				input = (SubjectDO) _inputSubjectCombo.getSelectedItem();
			}
			if(_outputSubjectCombo.getSelectedItem() != null) {
			    output = (SubjectDO) _outputSubjectCombo.getSelectedItem();
			}
			
			// The context's name, not the object, is what goes into the saved information.
			BusinessContextConciseInfoDO context = (BusinessContextConciseInfoDO)_businessContextCombo.getSelectedItem();
			
			// 4 - decision node, 1 - selection node
			int type = _tool.getInbound() ? 4 : 1;
			
			CustomToolInformationObjects obj = null;
	                
			obj = new CustomToolInformationObjects( name, tooltip, _iconPath, permission,
					 context.getName(), input, output, _isNew, _id, type );
	
			if(_tool.getInbound()) {
			    obj.setActivity(_processUsed);
			} else {
			    // Selection tools always hold a StoredProcDetailDO here, because only the
			    // stored-process dialog sets _processUsed for them.
			    obj.setStoredProcess((StoredProcDetailDO)_processUsed);
			}
			
			SaveCustomToolCommand cmd = new SaveCustomToolCommand();
			cmd.execute(obj);
			
			ret = ret && cmd.getSavedOk();
		}
		
		return ret;
	}

        	/**
        	 * Checks only the trimmed name with SMCUtil.isValidCIName; on failure it shows the
        	 * invalid-name message and returns false.
        	 */
        	protected boolean validateData( ) {
                
                boolean isValid = true;
                
		if ( !SMCUtil.isValidCIName( _nameText.getText().trim() ) )
                {
                	MessageUtil.displayMessage( SMCResources.getString("Common.invalidNameMessage.txt") );
                        isValid = false;
                }
                
                return isValid;							
        }
          


	/**
	 * Loads every node definition from the server and compares labels trimmed and
	 * case-insensitively. A match counts only if it has the same direction (type 4 means decision)
	 * or is not a custom node, and is not this tool's own id when editing. Example: while editing
	 * tool id "A" named "Score", definition "A"/"score" is skipped, but a built-in node labelled
	 * "Score" blocks the save.
	 */
	private boolean isUniqueName()
	{
		ListNodeDefinitionsCommand cmd = new ListNodeDefinitionsCommand();
		cmd.execute();
		List nodeList = cmd.getList();
		
		Iterator it = nodeList.iterator();
		boolean dup = false;
		String name = _nameText.getText().trim();
		while (it.hasNext())
		{
			NodeDefinitionDO item = (NodeDefinitionDO)it.next();
			boolean itemIsInbound = item.getDefinitionType() == 4;
			if (
					name.equalsIgnoreCase(item.getLabel().trim()) &&
			    (
			    		_tool.getInbound() == itemIsInbound ||
			    			!(item instanceof CustomNodeDefinitionDO)
			    )
			&&
					(_isNew || !_tool.getId().equals(item.getId()))
			)
			{
				dup = true;
				break;
			}
		}
		
		if (dup)
		{
			MessageUtil.displayMessage(SMCResources.getString("CustomTool.Error.duplicateName.txt"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}

	protected void onShow()
	{
		super.onShow();
		// Gives the output combo the input combo's current size so the two subject combos match.
		_outputSubjectCombo.setPreferredSize(_inputSubjectCombo.getSize());
		setOKButton();
		validate();
	}
	
	/**
	 * OK needs a non-empty name, an icon path, a chosen process and an editable dialog; the name
	 * is not trimmed here, so a name of only spaces enables OK and is rejected later by
	 * validateData.
	 */
	private void setOKButton()
	{
		m_btnOk.setEnabled(
				_name != null && !"".equals(_name) && _iconPath != null && _processUsed != null &&
				!_noContextAvailable);
	}
	
	/**
	 * Entry order sets the stored permission value: 0 no users, 1 advanced users, 2 all users.
	 */
	private ComboBoxModel createPermissionsModel() {
		String[] perm =
		{ 
			SMCResources.getString("Common.permissions.noUsers.txt"),
			SMCResources.getString("Common.permissions.advancedUsers.txt"),
			SMCResources.getString("Common.permissions.allUsers.txt")
		};

		return new DefaultComboBoxModel(perm);
	}

	private ComboBoxModel createBusinessContextModel() {
		
		return new DefaultComboBoxModel(_businessContexts.toArray());
	}
	
	/**
	 * Returns the first context whose name equals the given one exactly, or null when the list or
	 * the name is null or nothing matches.
	 */
	private BusinessContextConciseInfoDO getContext(String name) {
		BusinessContextConciseInfoDO ret = null;
		
		if (_businessContexts != null && name != null) {
			for (BusinessContextConciseInfoDO contxt : _businessContexts) {
				if (contxt.getName().equals(name)) {
					ret = contxt;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Asks the server for the subjects of the selected context's information map and turns a null
	 * answer into an empty list. Every caller of createInputSubjectModel in editable selection
	 * mode goes through here, so each model rebuild is a server round trip.
	 */
	private void retrieveSubjectList() {
		BusinessContextConciseInfoDO context = (BusinessContextConciseInfoDO)_businessContextCombo.getSelectedItem();
		String url = context.getInformationMapUrl();
		
		ListSubjectsForInfomapCommand cmd = new ListSubjectsForInfomapCommand();
		cmd.execute(url);
		List subjects = cmd.getSubjects();
		if (subjects == null) {
			subjects = new ArrayList();
		}
		
		_infoMapSubjectList = _currentSubjectList = subjects;
	}
	
	/**
	 * Selection tool with a context: loads the map subjects, uses the given list sorted by name in
	 * place, or the loaded list unsorted when the given one is null or empty, then puts "Any
	 * subject" first and selects it. Read-only: "Any subject" plus the saved subject if it is
	 * defined. Decision tool: an empty model.
	 */
	private ComboBoxModel createInputSubjectModel(SubjectDO subj, List subjectList) {
		if (!_tool.getInbound() && !_noContextAvailable) {
			retrieveSubjectList(); //conect to server, 
			ConsoleLog.logDebug("Input subject model size:" + ((subjectList == null) ? "null" : subjectList.size()));
			if(subjectList == null || subjectList.size() == 0) {
				subjectList = (_currentSubjectList != null) ? _currentSubjectList : new ArrayList();
			} else {
				// sort the subjectList
				Collections.sort(subjectList, new SubjectComparator());
			}
			// Recording the list here is what lets the next createOutputSubjectModel call reuse it
			// when its own list is empty.
			_currentSubjectList = subjectList;
	        DefaultComboBoxModel cboModel = new DefaultComboBoxModel(subjectList.toArray());
	
			//add "Any subject" for user to use
			cboModel.insertElementAt(SMCResources.getString("CustomTool.anySubject.txt"), 0);
			cboModel.setSelectedItem(SMCResources.getString("CustomTool.anySubject.txt"));
			return cboModel;
		} else if (!_tool.getInbound() && _noContextAvailable) {
		        DefaultComboBoxModel cboModel = new DefaultComboBoxModel();
				cboModel.insertElementAt(SMCResources.getString("CustomTool.anySubject.txt"), 0);
				if (subj != null && !subj.getId().equals("sAsSubjectNotDefined")) {
					cboModel.insertElementAt(subj, 1);
				}
				return cboModel;
		} else {
			
			return new DefaultComboBoxModel();
		}
	}
	
	/**
	 * Unlike the input model there is no "Any subject" entry, and a non-empty DefaultComboBoxModel
	 * selects its first item, so output is null in onOK only when this list is empty. Example: a
	 * stored process with inputs but no outputs gets its sorted inputs here, since they are now
	 * _currentSubjectList.
	 */
	private ComboBoxModel createOutputSubjectModel(List subjectList)
	{
		if (!_tool.getInbound() && !_noContextAvailable) {
		
			if(subjectList == null || subjectList.size() == 0) {
				subjectList = (_currentSubjectList != null) ? _currentSubjectList : new ArrayList();
			}
			ConsoleLog.logDebug("Output subject model size:" + ((subjectList == null) ? "null" : subjectList.size()));
	        DefaultComboBoxModel cboModel = new DefaultComboBoxModel(subjectList.toArray());
	
			return cboModel;
		} else {
			return new DefaultComboBoxModel();
		}
	}
	
	/**
	 * Makes a server call for the selected context's map name; read-only mode returns an empty
	 * string and makes no call.
	 */
	private String getInformationMapName() {
		String ret = "";
		
		if (!_noContextAvailable) {
			BusinessContextConciseInfoDO context = (BusinessContextConciseInfoDO)_businessContextCombo.getSelectedItem();
			String url = context.getInformationMapUrl();
			
			GetInfoForInfoMapCommand cmd = new GetInfoForInfoMapCommand();
			cmd.execute(url);
			MAInformationMapUrlDO imapDO = cmd.getInformationMapUrlDO();
			ret = imapDO.getInformationMapName();
		}
		
		return ret;
	}

    /**
     * Gives the selected context's map URL without a server call, or an empty string in read-only
     * mode; the stored-process chooser receives it.
     */
    private String getInfoMapURL() {
        String url = "";
        
        if (!_noContextAvailable) {
	        BusinessContextConciseInfoDO context = (BusinessContextConciseInfoDO)_businessContextCombo.getSelectedItem();
	        url = context.getInformationMapUrl();
        }
        
        return url;
    }

	/**
	 * Panel for selection tools: a button that opens the stored-process chooser, plus labels
	 * showing the chosen process's name and description.
	 */
	private class StoredProcessPanel extends JPanel {
		private JButton _storedProcessButton;
		private boolean _readOnly;
		
		public StoredProcessPanel(boolean readOnly) {
			_readOnly = readOnly;
			init();
			layoutUI();
		}
		
		private void init() {
		     
			_storedProcessButton = new JButton(SMCResources.getString("CustomTool.storedProcessButton.txt"));
			_storedProcessButton.setEnabled(!_readOnly);
			_storedProcessButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
	                                
					SelectStoredProcessDialog dlg = new SelectStoredProcessDialog(CustomToolDialog.this, 
							(StoredProcDetailDO)_processUsed, getInfoMapURL());
					
					dlg.show();
	
					if (dlg.getReturnValue() == 1)
					{
					    // keep the current subject selections across the model rebuild
					    Object inSubj = _inputSubjectCombo.getSelectedItem();
					    Object outSubj = _outputSubjectCombo.getSelectedItem();
				        	    StoredProcDetailDO process = dlg.getSelectedStoredProcess();
					    _inputSubjectCombo.setModel(
							createInputSubjectModel((SubjectDO) null, process.getPermissibleInputSubjects()));
					    _outputSubjectCombo.setModel(createOutputSubjectModel(process.getPermissibleOutputSubjects()));
					    if(inSubj != null) {
					        _inputSubjectCombo.setSelectedItem(inSubj);
					    }
					    if(outSubj != null) {
					        _outputSubjectCombo.setSelectedItem(outSubj);
					    }
					    
						_storedProcessNameLabel.setText(process.getName());
						_storedProcessDescriptionLabel.setText(process.getDescription());
						
						// Assigned only after the subject models are rebuilt, so a context change
						// afterwards reads the new process's subjects.
						_processUsed = process;
						setOKButton();
						dlg.dispose();
						// Re-packs the dialog so the new name and description text fit.
						pack();
					}
				}
			});
		}
		
		private void layoutUI() {
			this.setLayout(new GridBagLayout());
			this.setBorder(PluginUIConstants.STANDARD_PANEL_BORDER);
			
			GridBagConstraints c = new GridBagConstraints();
			
			// Replaces the plain border set just above with a titled etched border around the same
			// standard inner border.
			this.setBorder(
					BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(
							BorderFactory.createEtchedBorder()
							, SMCResources.getString("CustomTool.storedProcessPanel.title.txt")
						)
						,PluginUIConstants.STANDARD_PANEL_BORDER
					)
				);
			
			setLayout(new GridBagLayout());
			
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0,10,10,0);
			
			c.gridy = 0;
			c.gridx = 0;
			c.gridwidth = 2;
			c.weightx = 1.0;
			this.add(_storedProcessButton, c);
			
			c.gridy = 1;
			c.gridx = 0;
			c.gridwidth = 1;
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.NORTHWEST;
			this.add(new JLabel(SMCResources.getString("CustomTool.storedProcessPanel.nameLabel.txt")), c);
			c.weightx = 1.0;
			c.gridx = 1;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.WEST;
			this.add(_storedProcessNameLabel, c);
			
			c.gridy = 2;
			c.gridx = 0;
			c.weightx = 0.0;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.NONE;
			this.add(new JLabel(SMCResources.getString("CustomTool.storedProcessPanel.descriptionLabel.txt")), c);
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.gridx = 1;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridheight = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.BOTH;
			c.anchor = GridBagConstraints.WEST;
			// The description takes all remaining space in both directions, so longer descriptions
			// get the extra room when the dialog grows.
			this.add(_storedProcessDescriptionLabel, c);
		}
	}

	/**
	 * Panel for decision tools: a button that opens the activity chooser, with labels for the
	 * chosen activity's name and description; it leaves the subject combos untouched.
	 */
	private class ActivityPanel extends JPanel {
		private JButton _activityButton;
		private boolean _readOnly;
		
		public ActivityPanel(boolean readOnly) {
			_readOnly = readOnly;
			init();
			layoutUI();
		}
		
		private void init() {
		     
			_activityButton = new JButton(SMCResources.getString("CustomTool.activityButton.txt"));
			_activityButton.setEnabled(!_readOnly);
			_activityButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
	                                
					SelectActivityDialog dlg = new SelectActivityDialog(CustomToolDialog.this, _processUsed);
					
					dlg.show();
	
					if (dlg.getReturnValue() == 1)
					{
						// The chosen activity is stored in _processUsed as a ProcessConciseDO, and
						// onOK passes it unchanged to setActivity.
						ProcessConciseDO process = (ProcessConciseDO)dlg.getSelectedActivity();
						_activityNameLabel.setText(process.getName());
						_activityDescriptionLabel.setText(process.getDescription());
						
						_processUsed = process;
						setOKButton();
						dlg.dispose();
						pack();
					}
				}
			});
		}
		
		private void layoutUI() {
			this.setLayout(new GridBagLayout());
			this.setBorder(PluginUIConstants.STANDARD_PANEL_BORDER);
			
			GridBagConstraints c = new GridBagConstraints();
			
			this.setBorder(
					BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(
							BorderFactory.createEtchedBorder()
							, SMCResources.getString("CustomTool.activityPanel.title.txt")
						)
						,PluginUIConstants.STANDARD_PANEL_BORDER
					)
				);
			
			setLayout(new GridBagLayout());
			
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(0,10,10,0);
			
			c.gridy = 0;
			c.gridx = 0;
			c.gridwidth = 2;
			c.weightx = 1.0;
			c.weighty = 0.0;
			this.add(_activityButton, c);
			
			c.gridy = 1;
			c.gridx = 0;
			c.gridwidth = 1;
			c.weightx = 0.0;
			c.fill = GridBagConstraints.NONE;
			this.add(new JLabel(SMCResources.getString("CustomTool.activityPanel.nameLabel.txt")), c);
			c.weightx = 1.0;
			c.gridx = 1;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.WEST;
			this.add(_activityNameLabel, c);
			
			c.gridy = 2;
			c.gridx = 0;
			c.weightx = 0.0;
			c.weighty = 1.0;
			c.gridwidth = 1;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.NONE;
			this.add(new JLabel(SMCResources.getString("CustomTool.activityPanel.descriptionLabel.txt")), c);
			c.weightx = 1.0;
			c.gridx = 1;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.gridheight = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.BOTH;
			c.anchor = GridBagConstraints.WEST;
			this.add(_activityDescriptionLabel, c);
		}
	}

	/**
	 * Orders subjects by name for the input combo; createInputSubjectModel sorts with it only when
	 * it is given a non-empty list.
	 */
	private class SubjectComparator implements Comparator {
		public int compare (Object o1, Object o2) {
			SubjectDO pr1 = (SubjectDO) o1;
			SubjectDO pr2 = (SubjectDO) o2;

			// Concatenating with an empty string turns a null name into the text "null", so a
			// subject without a name is compared as "null" instead of throwing.
			String s1 = pr1.getName() + "";
	        String s2 = pr2.getName() + "";

	        return BaseDO.compareStrings(s1, s2);
		}
	}
}
