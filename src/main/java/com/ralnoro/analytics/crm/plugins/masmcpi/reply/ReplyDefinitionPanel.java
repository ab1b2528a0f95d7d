/*
 * Swing editor for a reply definition: the constructor keeps the supplied definition and lookup
 * lists, builds a name/description header and three tabs, then loads the definition's values into
 * the controls, and getReplyDefinition writes the edited values back onto that same definition
 * object. The information-map combo, the subject combo and the business-context list panel are
 * coupled. Choosing a map loads that map's subjects and narrows the selectable contexts to those
 * on the map. Choosing contexts in turn narrows, resets or disables the map combo. In both combos
 * index 0 holds a localized "none" String rather than a data object.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.reply;

import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.ListSubjectsForInfomapCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.response.ResponsesListPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.udf.UserDefinedFieldsPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.ResourceComboBoxModel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SelectedBusinessContextsListPanel;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.TextFieldChangeListener;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The ReplyDefinitionPanel builds a JPanel that contains the UI to manage all Reply Tag Definitions within SMC
 * 
 */

@SuppressWarnings("rawtypes")
public class ReplyDefinitionPanel extends JPanel
{

	private JTextField _txtName;
	private TextAreaPanel _description;
    private JComboBox _cboChannel;
    private JComboBox    _cboCodes;
    private JComboBox     _subjectCombo;
    private JComboBox            _imapCombo;
    private JCheckBox _trackTreatment;
    /**
     * Set by infoMapChanged to true only when the command returned at least one subject for the
     * chosen map.
     */
    private boolean _subjectsAvailable;
    
    private JTabbedPane    _tabs;
    private ContextsListPanel    _bcListPanel;
	private List<BusinessContextConciseInfoDO> _availableContexts;
	/**
	 * Never null after construction: a null argument is replaced by an empty list, so the
	 * model-building and lookup loops can iterate it directly.
	 */
	private List<MAInformationMapUrlDO>  _infoMapDOs;

    private UserDefinedFieldsPanel customTable;
    private ResponsesListPanel    _responsesPanel;
    
	private ReplyDefinitionDO _definition;
	private List<ResponseListItemDO> _responses;
	private List<ResponseListItemDO> _channels;
	/**
	 * The four code constants are indexes into _codeLabels and so into _cboCodes; reordering the
	 * labels changes what each saved combination maps to.
	 */
	private static final int CODE_AUTO_EDITABLE = 0;
	private static final int CODE_AUTO_NOT_EDITABLE = 1;
	private static final int CODE_MANUAL_EDITABLE = 2;
	private static final int CODE_SETTING_FROM_BC = 3;
	private static final String[] _codeLabels = {
		"Code.automaticEditble.txt",
		"Code.automaticNotEditable.txt",
		"Code.manualEditable.txt",
		"Code.useBCDefault.txt" };
	

	/**
	 * Constructs a panel with a TabbedPanel containing all the component
	 * panels needed to edit or create a Reply Tag definition.
	 * 
	 */
	public ReplyDefinitionPanel(ReplyDefinitionDO definition,
			List<ResponseListItemDO> responses,
			List channels,
			List<BusinessContextConciseInfoDO> availableContexts,
			List infoMapDOs) {
		// The checkbox and context panel must exist before init(), because init builds the
		// information-map state from _bcListPanel and places _trackTreatment on a tab; initValues
		// must run after init, since it fills controls that init creates.
		_definition = definition;
		_responses = responses;
		_channels = channels;
		_availableContexts = availableContexts;
		if(infoMapDOs == null) {
			_infoMapDOs = new ArrayList();
		} else {
			_infoMapDOs  = infoMapDOs;
		}
		
		_trackTreatment = new JCheckBox(SMCResources.getString("Reply.Table.Treatment.txt"));
		_bcListPanel = new ContextsListPanel(_definition.getBusinessContexts(), _availableContexts);
		init();
		initValues();

	}

	/*
	 * Build Panel Components
	 */
	private void init() {
	    BorderLayout border = new BorderLayout();
        border.setVgap(6);
		setLayout(border);
		// Runs before the tabs are built because createCHTabPanel adds _imapCombo and
		// _subjectCombo, which this call creates.
		setUpInfoMapAndSubjects();
		add(createNamePanel(), BorderLayout.NORTH);
		add(createTabbedPanel(), BorderLayout.CENTER);
	}
	
	public JPanel createNamePanel() {
		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());

		JLabel name = new JLabel();
		name.setText(SMCResources.getString("Reply.Panel.DefinitionName.txt"));
		_txtName = new JTextField(30);

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = 1;

		content.add(name, c);
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		content.add(_txtName, c);

        _description = new TextAreaPanel();

		c.gridwidth =1;
		c.weightx=0;
		c.fill = GridBagConstraints.NONE;
		content.add(new JLabel(SMCResources.getString("Reply.Panel.DefinitionDesc.txt")), c);
		c.weightx=1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		content.add(_description, c);
		return content;
	}

	public JPanel createTabbedPanel() {
		JPanel content = new JPanel();
		content.setLayout(new BorderLayout());
		_tabs = new JTabbedPane();

		_tabs.addTab(SMCResources.getString("Reply.Panel.DetailsTab.txt"),
				createDetailsTabPanel());
		_tabs.addTab(SMCResources.getString("Reply.Panel.ResponsesTab.txt"),
				createResponsesTabPanel());
		_tabs.addTab(SMCResources.getString("Reply.Panel.CHTab.txt"),
		                createCHTabPanel()) ;
		content.add(_tabs, BorderLayout.CENTER);
		return content;
	}

	private JPanel createDetailsTabPanel() {

		JPanel content = new JPanel();
		content.setLayout(new GridBagLayout());

		// Build Channel field
		JLabel channel = new JLabel();
		channel.setText(SMCResources.getString("Reply.Panel.Channel.txt"));
		// The first channel is preselected so a channel is chosen even when initValues finds no
		// match for the definition's channel.
		_cboChannel = new JComboBox(new Vector(_channels));
		if(_channels.size() > 0)
			_cboChannel.setSelectedIndex(0);
		
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(8, 4, 4, 4);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		content.add(channel, c);
		c.gridx++;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		content.add(_cboChannel, c);

		c.insets = new Insets(4, 4, 4, 4);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		c.gridy++;
		c.gridx = 0;
		content.add(new JLabel(SMCResources.getString("Reply.Panel.businessContexts.control.label")), c);
		c.gridx++;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		content.add(_bcListPanel, c);
		
		c.insets = new Insets(0, 4, 4, 4);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		c.gridy++;
		c.gridx = 0;
		final JLabel code = new JLabel();
		code.setText(SMCResources.getString("Reply.Panel.Code.txt"));
		content.add(code, c);
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx++;
		// The combo shows the resource keys of _codeLabels, so a selected index equals one of the
		// CODE_ constants.
		_cboCodes = new JComboBox(new ResourceComboBoxModel(_codeLabels));
		content.add(_cboCodes, c);

		// custom details label and user defined fields table
		c.insets = new Insets(4, 4, 2, 4);
		c.gridx = 0;
		c.gridy++;
		c.weighty = 0;
		c.weightx = 0;
		c.gridwidth = 2;
		content.add(new JLabel(SMCResources.getString("Reply.CustomDetails.txt")), c);

		c.gridx = 0;
		c.gridy++;
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridwidth = 2;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(4, 4, 8, 4);
		c.anchor = GridBagConstraints.NORTHWEST;

		customTable = new UserDefinedFieldsPanel();
		customTable.setAvailableGroupTypes(new String[] {"replies"});
		customTable.setTagContext("replies");
		JPanel udfPanel = new JPanel();
		udfPanel.setLayout(new BorderLayout(0, 6));
		udfPanel.add(customTable, BorderLayout.CENTER);
		udfPanel.add(new JLabel(SMCResources.getString("Reply.Panel.CustomDetailsTab.txt")), BorderLayout.NORTH);
		// The table goes into the tab at full width with weightx and weighty 1, so it takes the
		// space left over below the fixed rows.
		content.add(customTable, c);			
		
		return content;
	}

	private JPanel createResponsesTabPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		_responsesPanel =  new ResponsesListPanel(_definition.getResponseList(),
				_responses);
		panel.add(_responsesPanel, BorderLayout.CENTER);
		return panel;
	}

	private JPanel createCHTabPanel() {
	    JPanel panel = new JPanel();
	    panel.setLayout(new GridBagLayout());
	    GridBagConstraints c = new GridBagConstraints();
	    c.gridx =0;
	    c.gridy =0;
	    c.fill = GridBagConstraints.NONE;
	    c.weightx =0;
	    c.insets = new Insets(10,4,4,4);
	    panel.add(new JLabel(SMCResources.getString("Reply.Panel.InformationMap.txt")),c);
	    c.gridx = c.gridx + 1;

	    c.weightx = 2.0;
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.anchor = GridBagConstraints.NORTHWEST;
	    // Needs _imapCombo to be built already; setUpInfoMapAndSubjects sees to that before the
	    // tabs are created.
	    panel.add(_imapCombo, c);

	    c.gridx = 0;
	    c.gridy++;
	    c.gridwidth = 2;
	    c.weighty = 0;
	    c.fill = GridBagConstraints.NONE;
	    c.insets = new Insets(4,4,4,4);
	    panel.add(new JLabel(SMCResources.getString("Reply.Table.Subject.txt")),c);
	    c.gridx = c.gridx+1;
	    
	    c.weightx = 2.0;
	    c.fill = GridBagConstraints.HORIZONTAL;
	    c.anchor = GridBagConstraints.NORTHWEST;
	    panel.add(_subjectCombo, c);
	    
	    c.gridx = 0;
	    c.gridy++;
	    c.gridwidth = 2;
	    c.weighty = 0;
	    c.fill = GridBagConstraints.NONE;
	    panel.add(_trackTreatment,c);
	    
	    c.gridy++;
	    c.weighty = 1.0;
	    c.fill = GridBagConstraints.BOTH;
	    // This empty label takes all spare vertical space (weighty 1, fill BOTH), pushing the rows
	    // above it to the top of the tab.
	    panel.add(new JLabel(""),c);
	    
	    return panel;
	}

	private void initValues() {
		
		_txtName.setText(_definition.getName());
		
		/*
		 * set the Channel field with the right value, if set
		 */
		if(!AppUtil.isEmpty(_definition.getChannel())) {
			// Case-insensitive match on the channel text; the first match wins, and with no match
			// the preselected first channel stays.
			for(int i=0;i<_cboChannel.getItemCount();i++) {
				if(_definition.getChannel().equalsIgnoreCase((String) _cboChannel.getItemAt(i))) {
					_cboChannel.setSelectedIndex(i);
					break;
				}
			}
		}
		_description.setText(_definition.getDescription());
		customTable.loadTableData(_definition.getUserDefinedFields(),_definition.getUserDefinedFields());
		_cboCodes.setSelectedIndex(getCodeComboIndex());
		
		// The listener is registered after setText, so loading the stored name does not call
		// toggleOkButton; later edits enable it for any non-empty text, including whitespace only.
		_txtName.getDocument().addDocumentListener(
					new TextFieldChangeListener() {
						public void fieldChanged(int textLength) {
							toggleOkButton((textLength != 0));
						}});
		_trackTreatment.setSelected(_definition.isTrackingPresentedTreatments());
		
	}
	
	  private void initIMapCombo() {
	      // The model starts with the "none" entry, so there is always an item at index 0.
	      _imapCombo = new JComboBox(createInfoMapModel());
	      if(_imapCombo.getItemCount()>0)
	          _imapCombo.setSelectedIndex(0);
	      _imapCombo.setSelectedIndex(0);
	      // Added after the initial selection, so that selection does not trigger it. On selection
	      // of a real map it loads the map's subjects and narrows the chooser to contexts on that
	      // URL; the context filtering runs after infoMapChanged and so replaces the full list
	      // infoMapChanged restores when the map has no subjects. Selecting the "none" String
	      // restores all available contexts.
	      _imapCombo.addItemListener(
	          new java.awt.event.ItemListener()
	          {
	              Object selectedItem = null;
	              public void itemStateChanged(java.awt.event.ItemEvent e)
	              {
	                  if(e.getStateChange() == ItemEvent.DESELECTED) {
	                      selectedItem = e.getItem();
	                  } else {
	                      if(e.getItem() instanceof MAInformationMapUrlDO) {
	                          MAInformationMapUrlDO item = (MAInformationMapUrlDO)e.getItem();
	                          infoMapChanged(item.getUrl());
	                          _bcListPanel.initBusinessContextLists(_bcListPanel.getCompleteBusinessContextList(), 
	                                  filterContexts(_availableContexts, item.getUrl()));
	                      } else {
	                          _bcListPanel.initBusinessContextLists(_bcListPanel.getCompleteBusinessContextList(), 
	                                  _availableContexts);
	                      }
	                      setSubjectComboState(_imapCombo.getSelectedIndex() > 0);
	                  }
	              }
	          }
	      );
	      
	      // Picks the starting map state. A stored URL is kept, as the only map (selected) when
	      // contexts exist, else selected in the full list. Without a stored URL, contexts all on
	      // one map narrow the combo to that map left on "none", mixed maps disable the combo, and
	      // no contexts leaves the subject combo enabled only if a map is selected.
	      boolean contextsAdded = (_bcListPanel.getCompleteBusinessContextList().size() == 0) ? false : true;
	      if(_definition.getInfoMapUrl() != null && !_definition.getInfoMapUrl().trim().equals("")) {
              if(contextsAdded) {
                  setInfoMapToSingle(_definition.getInfoMapUrl(), 1);
              } else {
                  setInfoMapSelected(_definition.getInfoMapUrl());
              }
	      } else if (contextsAdded) {
	          if(_bcListPanel.getCompleteBusinessContextList().size() > 1 && _bcListPanel.sameInfoMap()) {
	              setInfoMapToSingle(_bcListPanel.getIMapUrl(), 0);
	              setSubjectComboState(false);
	          } else if(_bcListPanel.getCompleteBusinessContextList().size() > 1 && !_bcListPanel.sameInfoMap()) {
	              setInfoMapComboState(false);
	              setSubjectComboState(false);
	          } else if(_bcListPanel.getCompleteBusinessContextList().size() ==1) {
                  setInfoMapToSingle(_bcListPanel.getIMapUrl(), 0);
                  setSubjectComboState(false);
	          }
	      } else {
              setSubjectComboState((_imapCombo.getSelectedIndex() > 0 ));
	      }
	  }
	  
	  /**
	   * Builds a fresh model each call from _infoMapDOs, with the localized "none" String inserted
	   * at index 0 ahead of the maps.
	   */
	  private ComboBoxModel createInfoMapModel() {
	      DefaultComboBoxModel model = new DefaultComboBoxModel(_infoMapDOs.toArray());
	      model.insertElementAt(SMCResources.getString("Reply.InformationMap.None.txt"), 0);
	      return model;
	  }
	  
	  private int getCodeComboIndex()  {
	  	if(_definition == null)
	  		return -1;
	  	
	  	if(_definition.isCodeSettingFromBC())
	  		return CODE_SETTING_FROM_BC;
	  	if(_definition.isCodeAutoGenerated()) { 
	  		if(_definition.isCodeEditable())
	  			return CODE_AUTO_EDITABLE;
	  		else
	  			return CODE_AUTO_NOT_EDITABLE;
	  	}
	  	return CODE_MANUAL_EDITABLE;
	  }
	/**
	 * Only the "automatic, not editable" choice (index 1) reports false; the from-BC choice counts
	 * as editable.
	 */
	public boolean isCodeEditable() {
		int selectedIdx = _cboCodes.getSelectedIndex();
		if(selectedIdx == CODE_SETTING_FROM_BC)
			return true;
		return (selectedIdx == CODE_AUTO_EDITABLE || selectedIdx == CODE_MANUAL_EDITABLE);
	}
	/**
	 * Only "manual" (index 2) reports false; e.g. index 3, from BC, sets both the automatic and
	 * the editable flag on save.
	 */
	public boolean isCodeAutomatic() {
		int selectedIdx = _cboCodes.getSelectedIndex();
		if(selectedIdx == CODE_SETTING_FROM_BC)
			return true;
		return (selectedIdx == CODE_AUTO_EDITABLE || selectedIdx == CODE_AUTO_NOT_EDITABLE );
	}
	
	public boolean isCodeSettingFromBC() {
		int selectedIdx = _cboCodes.getSelectedIndex();
		if(selectedIdx == CODE_SETTING_FROM_BC)
			return true;
		else
			return false;
	}
	/**
	 * Hook with no behaviour here; a subclass overrides it to enable or disable its OK button, and
	 * it is called with true when the name is non-empty or when the chosen contexts carry no
	 * information map.
	 */
	protected void toggleOkButton(boolean b) {
		// allow code to override if necessary
	}

	
	/**
	 * Copies the values entered in the panel into the reply definition.
	 * 
	 * @return the updated reply definition
	 */

	public ReplyDefinitionDO getReplyDefinition() throws NumberFormatException
	{

		// Overwrites the fields of the definition given to the constructor and returns that same
		// object, so the caller's reference sees the edits too.
		_definition.setName(_txtName.getText().trim());
		_definition.setDescription(_description.getText().trim());
		_definition.setChannel((String)_cboChannel.getSelectedItem());
		_definition.setWhoModified(MASession.getUserName());
		_definition.setCodeAutoGenerated(isCodeAutomatic());
		_definition.setCodeEditable(isCodeEditable());
		_definition.setCodeSettingFromBC(isCodeSettingFromBC());
		
		// A subject is stored only when the combo is enabled and a real subject is chosen; index 0
		// is the "none" String, which would fail the cast.
		if(_subjectCombo.isEnabled() && _subjectCombo.getSelectedIndex() > 0) {
		    SubjectDO subj = (SubjectDO) _subjectCombo.getSelectedItem();
		    _definition.setSubject(subj);
		} else {
		    _definition.setSubject((SubjectDO)null);
		}
		
		List userDefinedData = customTable.getUserDefinedFields(); 
		_definition.setUserDefinedFields(userDefinedData);
		_definition.setResponseList(_responsesPanel.getResponses());
		_definition.setBusinessContexts(_bcListPanel.getCompleteBusinessContextList());
		_definition.setDateModified(new Date());
		_definition.setTrackingPresentedTreatments(_trackTreatment.isSelected());
		// Only a map object counts; the "none" String, or nothing, clears both the map name and
		// the URL, overriding whatever onChooseOK set on the definition earlier.
		Object infomap = _imapCombo.getSelectedItem();
		if(infomap != null && infomap instanceof MAInformationMapUrlDO) {
		    MAInformationMapUrlDO im = (MAInformationMapUrlDO)infomap;
		    _definition.setInfoMapName(im.getInformationMapName());
		    _definition.setInfoMapUrl(im.getUrl());
		} else {
		    _definition.setInfoMapName((String)null);
		    _definition.setInfoMapUrl((String)null);
		}
		return _definition;
	}

	public boolean validateData() {
		// The result rests entirely on the custom-field table's own check.
		boolean valid = true;
		if(valid) {
			valid = customTable.validateData();
		}
		return valid;
	}
	
	private void setUpInfoMapAndSubjects() {
	    // Created before initIMapCombo because the map listener and setSubjectComboState read and
	    // replace this combo.
	    _subjectCombo = new JComboBox();
        initIMapCombo();
        _subjectCombo.addItemListener(new ItemListener() {
            
            public void itemStateChanged(ItemEvent evt) {
                    JComboBox cb = (JComboBox)evt.getSource();
                    Object item = evt.getItem();
                    if (evt.getStateChange() == ItemEvent.SELECTED) {
                    }
                }});
        
        // setSelectedItem picks the stored subject only if it equals an item in the model.
        if(_definition.getSubject() != null && _subjectCombo.getModel().getSize() > 0) {
            _subjectCombo.setSelectedItem(_definition.getSubject());
        } else if(_subjectCombo.getModel().getSize() > 0) {
            _subjectCombo.setSelectedIndex(0);
        }
	}
	
    private void infoMapChanged(String infoMapUrl)
    {
        // The command is run for the URL and its subject list used only after execution.
        ListSubjectsForInfomapCommand cmd = new ListSubjectsForInfomapCommand();
        cmd.execute(infoMapUrl);
        _subjectsAvailable = false;
        if(_subjectCombo!=null)
        {
            List subjectList = cmd.getSubjects();
            if (subjectList != null && subjectList.size() > 0)
            {
                // The "none" String is put at index 0 of the list returned by the command, so the
                // subject index 0 again means no subject.
                subjectList.add(0, SMCResources.getString("Reply.Subject.None.txt"));
                _subjectCombo.setModel(new DefaultComboBoxModel(subjectList.toArray()));
                _subjectsAvailable = true;
            }
            else
            {                
                _subjectCombo.removeAllItems();
                _subjectCombo.addItem(SMCResources.getString("Reply.Subject.None.txt")); 
            }
            
        }
        if (!_subjectsAvailable) {

            // With no subjects the context chooser falls back to every available context.
            _bcListPanel.initBusinessContextLists(_bcListPanel.getCompleteBusinessContextList(), _availableContexts);

        }
    }

    private List filterContexts(List<BusinessContextConciseInfoDO> avail, String infomapUrl) {
        List retVal = new ArrayList();
        Iterator<BusinessContextConciseInfoDO> it = avail.iterator();
        while(it.hasNext()) {
            BusinessContextConciseInfoDO ctx = it.next();
            // Case-insensitive URL comparison, unlike setInfoMapSelected and setInfoMapToSingle,
            // which use equals; order of the input list is kept.
            if(ctx.getInformationMapUrl().equalsIgnoreCase(infomapUrl)) {
                retVal.add(ctx);
            }
        }
        return retVal;
    }

    
    private void setSubjectComboState(boolean enable) {
        if(_subjectCombo != null) {
            _subjectCombo.setEnabled(enable);
            // Disabling discards any loaded subjects and leaves only "none", so getReplyDefinition
            // then saves no subject; enabling leaves the model as it is.
            if(!enable) {
                _subjectCombo.setModel(new DefaultComboBoxModel());
                _subjectCombo.addItem(SMCResources.getString("Reply.Subject.None.txt"));
            }
        }
    }

    private void setInfoMapComboState(boolean enable) {
        _imapCombo.setEnabled(enable);
        if(_imapCombo.getItemCount() > 0) {
            // A disabled map combo is forced back to "none", so getReplyDefinition clears the map
            // fields.
            if(!enable)
                _imapCombo.setSelectedIndex(0);
        }
    }
    private void setInfoMapSelected(String url) {
        Iterator it = _infoMapDOs.iterator();
        MAInformationMapUrlDO keep = null;
        while(it.hasNext()) {
            Object obj = it.next();
            if(obj instanceof MAInformationMapUrlDO) {
                MAInformationMapUrlDO map = (MAInformationMapUrlDO)obj;
                // Case-sensitive match; if no map has this URL the selection is left unchanged.
                if(map.getUrl().equals(url)) {
                    _imapCombo.setSelectedItem(map);
                    break;
                }
            }
        }
    }
    
    private void setInfoMapToSingle(String url, int index) {
        Iterator it = _infoMapDOs.iterator();
        MAInformationMapUrlDO keep = null;
        while(it.hasNext()) {
            Object obj = it.next();
            if(obj instanceof MAInformationMapUrlDO) {
                MAInformationMapUrlDO map = (MAInformationMapUrlDO)obj;
                if(map.getUrl().equals(url)) {
                    keep = map;
                    break;
                }
            }
        }
        // Must be read before the model is replaced: it carries the "none" entry over into the new
        // model.
        Object none = _imapCombo.getItemAt(0);
        if(keep != null) {
            // The combo is narrowed to two entries, so index 1 selects the map and 0 leaves
            // "none"; if the URL is unknown only "none" remains and is selected whatever index was
            // passed.
            _imapCombo.setModel(new DefaultComboBoxModel(new Object[] { none, keep }));
            setInfoMapComboState(true);
            _imapCombo.setSelectedIndex(index);
        } else {
            _imapCombo.setModel(new DefaultComboBoxModel(new Object[] { none }));
            setInfoMapComboState(true);
            _imapCombo.setSelectedIndex(0);
            
        }
    }   
    
    /**
     * Context chooser that, once the user confirms a choice, adjusts the map and subject combos to
     * the info maps of the chosen contexts.
     */
    private class ContextsListPanel extends SelectedBusinessContextsListPanel 
    {
        public ContextsListPanel(List<BusinessContextConciseInfoDO> contextsFromDefinition, List<BusinessContextConciseInfoDO> allFromList) {
            super(contextsFromDefinition, allFromList);
        }
        protected boolean onChoose() {
            return true;
        }
        protected void onChooseOK() {
            // Three cases by the chosen contexts' maps: none restores the full map list at "none"
            // and enables both combos, one shared map narrows the combo to it and records it on
            // the definition, and mixed maps disable both combos and clear the definition's map
            // fields.
            if(getInfoMapUrlList().size() == 0) {
                ReplyDefinitionPanel.this.toggleOkButton(true);
                _imapCombo.setModel(createInfoMapModel());
                if(_imapCombo.getItemCount() > 0)
                    _imapCombo.setSelectedIndex(0);
                setInfoMapComboState(true);
                setSubjectComboState(true);
            } else if(sameInfoMap()) {
                String bcInfoMap = getIMapUrl();
                // The current subject is saved because narrowing the map combo can change the
                // subject model; it is reselected afterwards if the new model holds an equal item.
                Object itemSelected = _subjectCombo.getSelectedItem();
                setInfoMapToSingle(bcInfoMap, 1);
                if(itemSelected != null) {
                    _subjectCombo.setSelectedItem(itemSelected);
                }
                _definition.setInfoMapUrl(bcInfoMap);
                _definition.setInfoMapName(getIMapName());
                setInfoMapComboState(true);
                setSubjectComboState(true);
            } else {
                setInfoMapComboState(false);
                setSubjectComboState(false);
                _definition.setInfoMapUrl((String)null);
                _definition.setInfoMapName((String)null);
            }
        }
    }

	
}
