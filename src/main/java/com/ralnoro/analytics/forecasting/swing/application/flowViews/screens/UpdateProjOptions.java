/*
 * Builds a Swing options panel with a Diagnose/Select radio pair, a Reset checkbox and a use-data
 * checkbox, all labelled from one shared resource bundle. The constructor reads two permissions
 * from the user context, then createUI runs initComponents before addToPanel, and only then are
 * listeners registered, so controls must exist before they are laid out or observed. Callers read
 * the user's choices through the is* getters, which query the controls directly. In batch mode the
 * use-data checkbox is never created, so every method that touches it checks isBatchUpdate first.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class UpdateProjOptions {
    /**
     * Loaded by the first constructor call and then shared by all instances.
     */
    private static ResourceBundle       rb;
	private JLabel						_lblInfo;

	private JRadioButton 				_rbDiagnose;
	private JRadioButton 				_rbSelect;
	private JCheckBox					_chbReset;
	private JCheckBox					_chbUseData;
	private ButtonGroup 				selectionGroup;
	private JPanel 						selectionPanel;
	private JPanel						optionsPanel;
	private JPanel						infoPanel;
	/**
	 * isDiagnose and isReset are kept in step by the listeners, but the public getters read the
	 * controls rather than these fields.
	 */
	private boolean						isDiagnose;
	private boolean						isReset;
	private boolean						isChooseInProj;
	private boolean						importDataFlag;
	private boolean						modelSelectionFlag;
	private UserContext 				userContext;
	private boolean 					isBatchUpdate = false;
	
	public UpdateProjOptions(boolean isChooseInProj, UserContext userContext, boolean isBatchOp)  {
	    if (rb == null)
	    {
	        rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");
	    }
		this.isChooseInProj = isChooseInProj;
		this.userContext = userContext;
		this.isBatchUpdate = isBatchOp;
		// Both permission flags must be set before createUI, because initComponents uses them to
		// enable Reset and to preselect and enable use-data.
		importDataFlag = userContext.actions.get(UserAction.IMPORT_NEW_DATA); 
		modelSelectionFlag = userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION);
		createUI();
		registerListeners();		
	}
	
	public UpdateProjOptions(boolean isChooseInProj, UserContext userContext) {
	    // Delegates with batch mode off, so the use-data checkbox is created and shown.
	    this(isChooseInProj, userContext, false); // not a batch update
	}
	
	void createUI() {
		initComponents();

		optionsPanel = new JPanel(new BorderLayout());
		selectionPanel = new JPanel();
		infoPanel = new JPanel();
		addToPanel(selectionPanel);
		optionsPanel.add(selectionPanel, BorderLayout.CENTER);
	}
	
	void initComponents() {
	    
	    
		// For each control, one bundle string supplies both the visible text and the mnemonic.
		_lblInfo = new JLabel(rb.getString("UpdateProjVerScreen.proceed.label.txt"));
		_rbDiagnose = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("UpdateProjVerScreen.diagnose.txt")),false);
		_rbDiagnose.setMnemonic(Util.getDisplayedMnemonic(rb.getString("UpdateProjVerScreen.diagnose.txt")
				));
		// default selection
		_rbSelect = new JRadioButton(Util.getLabelWithoutMnemonic(rb.getString("UpdateProjVerScreen.select.txt")),true);
		_rbSelect.setMnemonic(Util.getDisplayedMnemonic(rb.getString("UpdateProjVerScreen.select.txt")));
		// chb reset
		_chbReset = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("UpdateProjVerScreen.reset.txt")));
		_chbReset.setMnemonic(Util.getDisplayedMnemonic(rb.getString("UpdateProjVerScreen.reset.txt")));
			// Reset can be ticked only when the user holds the change-model-selection permission.
			_chbReset.setEnabled(modelSelectionFlag);
		// add chbUseData only if UI is not for BatchUpdate
		if (!this.isBatchUpdate) {
		    // Use-data starts ticked and enabled exactly when import is permitted; for example,
		    // with importDataFlag false the box is unticked and greyed out.
		    _chbUseData = new JCheckBox(Util.getLabelWithoutMnemonic(rb.getString("UpdateProjVerScreen.useData.txt")),importDataFlag);
		    _chbUseData.setMnemonic(Util.getDisplayedMnemonic(rb.getString("UpdateProjVerScreen.useData.txt")));
		    _chbUseData.setEnabled(importDataFlag);
		}
		// The group makes Diagnose and Select mutually exclusive, and Select starts selected.
		selectionGroup = new ButtonGroup();
		selectionGroup.add(_rbDiagnose);
		selectionGroup.add(_rbSelect);
	}
	
	void addToPanel(JPanel selectionPanel){
		// Rows are fixed: label 0, Diagnose 1, Select 2, optional Reset 3, optional use-data 4,
		// separator 6, so skipping an optional row never reorders the rest.
		GridBag.addTo(selectionPanel,_lblInfo,0,0,1,1,0,0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(9, 9, 6, 0));
		GridBag.addTo(selectionPanel,_rbDiagnose,0,1,1,1,1,1,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 6, 0));
		GridBag.addTo(selectionPanel,_rbSelect,0,2,1,1,1,1,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 12, 0));
		if (isChooseInProj){
			GridBag.addTo(selectionPanel,_chbReset,0,3,1,1,1,1,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(0, 5, 6, 0));
		}		
		// add chb UseData to GUI only if not a batch update
		if (!this.isBatchUpdate) {
    		GridBag.addTo(selectionPanel,_chbUseData,0,4,1,1,1,1,
    				GridBagConstraints.NORTHWEST,
    				GridBagConstraints.NONE,
    				new Insets(0, 5, 6, 0));
		}
		// Unlike the other controls, the separator is stretched horizontally across its cell.
		GridBag.addTo(selectionPanel,new JSeparator(),0,6,1,1,1,1,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 9, 6, 0));
	}
	
	/**
	 * The Select listener writes the inverse of its own state, so either radio changing leaves
	 * isDiagnose consistent.
	 */
	void registerListeners() {
		this._rbDiagnose.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				if (UpdateProjOptions.this._rbDiagnose.isSelected()) isDiagnose = true;
				else isDiagnose = false;
			}
		});
		this._rbSelect.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				if (_rbSelect.isSelected()) isDiagnose = false;
				else isDiagnose = true;
			}
		});
		this._chbReset.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				if (_chbReset.isSelected()) isReset = true;
				else isReset = false; 
			}
		});
	}
	
	public JPanel getOptionPanel(){
		return optionsPanel;
	}
	
	public boolean isDiagnose(){
		return _rbDiagnose.isSelected();
	}
	
	public boolean isSelect(){
		return _rbSelect.isSelected();
	}
	
	public boolean isReset(){
		return _chbReset.isSelected();
	}

	/**
	 * In batch mode the checkbox field was never assigned, so false is returned instead of reading
	 * it.
	 */
	public boolean isUseUpdatedData(){
	    if (!this.isBatchUpdate) {
		    return _chbUseData.isSelected();
	    } else {
	        // if run from batch update, _chbUseData is absent in UI
	        return false;
	    }
	}
	
	/*
	 * Disable controls
	 * when user changes data set deny
	 * to use updated data
	 */
	void disableControlsOnDataSetStructureChanged() {
		// Unticks and disables use-data; the guard is needed because the field is null in batch
		// mode.
		if (!this.isBatchUpdate) {
		    _chbUseData.setSelected(false);
		    _chbUseData.setEnabled(false);
		}
	}
	
    /*
     * Force diagnose mode and disable
     * select when an input variable is missing
     */
    void disableControlsOnInputVariableMissing(boolean flag) {
        // A true flag forces Diagnose and disables Select; a false flag only re-enables Select and
        // leaves the current choice as it is.
        if(flag){
            _rbDiagnose.setSelected(flag);
        }
        _rbSelect.setEnabled(!flag);
    }
    
    /*
     * Select the Select button and restore option defaults
     */
    public void setSelect(){
		// Restores Select, re-applies the Reset permission and the default use-data tick; the
		// enabled state of use-data is left unchanged.
		_rbDiagnose.setSelected(false);
    	_rbSelect.setSelected(true);
		_chbReset.setEnabled(modelSelectionFlag);
		if (!this.isBatchUpdate)
		{
		    _chbUseData.setSelected(importDataFlag);
		}
    }


}
