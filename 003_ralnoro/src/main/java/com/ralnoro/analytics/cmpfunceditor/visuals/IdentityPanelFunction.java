package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.accessibility.LabeledControl;
import com.ralnoro.analytics.cmp.accessibility.UIControlFactory;
import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupLabels;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public final class IdentityPanelFunction extends IdentityPanel
{
    /**
     * Loaded once per class so the resource lookups made while building the controls resolve.
     */
    static
    {
        ResourceManager.loadBundle(FCmpComponentKeys.class);
        ResourceManager.loadBundle(CommonKeys.class);
    }
    
    public IdentityPanelFunction() {
        initComponents();
    }
    
    /**
     * Function-specific controls are locked first; the shared controls are locked by the super
     * call.
     */
    @Override
    public void setReadOnly() {
        // controls specific to Function
        _variableArgs.setEnabled(false);
        _inputParamsTextArea.setEditable(false);
        _inputParamsTextArea.setEnabled(false);
        
        _functionRB.setEnabled(false);
        _subroutineRB.setEnabled(false);
        
        _returnTypeCB.setEditable(false);
        _returnTypeCB.setEnabled(false);
        _packageCB.setEditable(false);
        _packageCB.setEnabled(false);
        
        _includeLibrariesLC.getTextField().setEditable(false);
        _includeLibrariesLC.getTextField().setEnabled(false);
        
        // now do the rest
        super.setReadOnly();
    }
    
    @Override
    public void setSasCodeSummary(ETSSasCodeSummary entity) {
        // this will prevent re-creating the guts (when called from the super) when we go to set the entity, as we don't need to recreate.  If
        // we don't do this, we get a duplicate set of items in the groupCB.
        boolean buildComponents = !componentsBuilt();
        
        super.setSasCodeSummary(entity);
        
        if (buildComponents) initComponents();
        
        if (entity instanceof ETSFunctionSummary) {
            ETSFunctionSummary ffid = (ETSFunctionSummary) entity;
            try {
                // set text before select
                _includeLibrariesLC.getTextField().setText(ffid.getIncludedLibraries());
                
                _inputParamsTextArea.setText(ffid.getParameters() );
                (ffid.isSubroutine() ? _subroutineRB : _functionRB).setSelected(true);
                _variableArgs.setSelected(ffid.hasVariableArgumentList() );
                _packageCB.setSelectedItem(ffid.getPackageName() );
                
                // A return type of 0 selects the first item and any other value selects the
                // second, matching the item order in initComponents.
                if (ffid.getReturnType() == 0) 
                    _returnTypeCB.setSelectedIndex(0); 
                else 
                    _returnTypeCB.setSelectedIndex(1); 
                // a subroutine shows the return type with the combo disabled, as when picked by the user
                if (ffid.isSubroutine()) _returnTypeCB.setEnabled(false);
            }
            catch (FeEntityDetailsNotFoundException f) { // details unavailable; leave the remaining fields as they are
            }
            
        }
        else {
            // Only function summaries are accepted by this panel.
            throw new RuntimeException("FunctionIdentityPanel passed a <" + entity.getClass().getName() + ">");
        }
    }
    
    /**
     * The summary's own mapping is preferred once a summary is set; before that the static label
     * table is used.
     */
    protected String translateGrpSrvNameToUiName(String serverName) {
        if (getSasCodeSummary() != null) return getSasCodeSummary().getGroupDisplayName(serverName); 
        
        return ETSFunctionGroupLabels.translateServerGroupToDisplayGroup(serverName);
    }
    
    @Override
    protected void pushGroupToEntity(String grp) {
        // this is the functions version of this code.  Wierd, I know.  But a side effect of shared code with other entities.
        if (grp != null) getSasCodeSummary().setGroupServerSideName(ETSFunctionGroupLabels.translateDisplayGroupToServerGroup(grp));
    }
    
    
    public boolean hasVariableArgumentList() {
        return _variableArgs.isSelected();
    }

   
    /**
     * Throws ClassCastException unless the summary is a function summary, which setSasCodeSummary
     * enforces.
     */
    protected ETSFunctionSummary getFunctionSummary() {
        return (ETSFunctionSummary) getSasCodeSummary();
    }

    /**
     * Refills the PackageCB with the packages of the current dataset and selects the entity's package.
     */
    @Override
    protected void createNewItemsFromDataset() {
        // first, get packages
        setPopulatingCBs(true);
        _packageCB.removeAllItems();
        
        // Requires a summary; packages are read for its library and dataset.
        DataModelManager dmm = getSasCodeSummary().getDataModelManager();
        String libraryName = getSasCodeSummary().getLibraryName();
        String datasetName = getSasCodeSummary().getDatasetName();
        List<String> packageNames = dmm.getNamesOfPackages(libraryName, datasetName);

        for (int i=0; i<packageNames.size(); i++) {
            _packageCB.addItem(packageNames.get(i));
        }
      
        // If for some reason this is an empty list, add the default so that something is always selected
        if (_packageCB.getItemCount() == 0) {
            _packageCB.addItem(getFunctionSummary().getDefaultPackageName());
        }
        
        // make sure the entity's own package is in the list
        String currentEntityPackageName = getFunctionSummary().getPackageName();
        boolean addIt = !packageNames.contains(currentEntityPackageName);
        if (packageNames.isEmpty() && currentEntityPackageName != null && currentEntityPackageName.equals(_packageCB.getItemAt(0))) addIt = false;
        if (addIt) _packageCB.addItem(currentEntityPackageName);
        
        setPopulatingCBs(false);
        
        // and now, select the right one
        _packageCB.setSelectedItem(currentEntityPackageName);
        
    }
    
    /**
     * Return the list of Display Names for the groups of the current package, with the default groups
     * merged in, sorted, and a blank entry at the front.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected List<String> getDisplayGroups() {
        // get groups server side
        ETSFunctionSummary function = getFunctionSummary();
        String libraryName = function.getLibraryName();
        String datasetName = function.getDatasetName();
        String packageName = function.getPackageName();
        DataModelManager dmm = function.getDataModelManager();
        
        List<String> groupNames = dmm.getNamesOfFunctionGroups(libraryName, datasetName, packageName);
        // A null result from the data model is treated as no groups.
        if (groupNames == null) groupNames = new ArrayList<String>();
        
        // if I'm missing one(s) that needs to be there, then add it/them in
        CaseInsensitiveList cnames = new CaseInsensitiveList();
        cnames.addAll(groupNames);
        // the default groups are appended to the list, however, the list is sorted afterwards, so we don't care.
        Object[] defaultDisplayNames = new Object[ETSFunctionGroupLabels.getDefaultKindsHM().size()];
        Object[] defaultDisplayKeys = new Object[defaultDisplayNames.length];
        
        // Keys are server-side names and values are display names; the two loops below don't need
        // the arrays to line up pairwise.
        HashMap<String, String> defaultKinds = ETSFunctionGroupLabels.getDefaultKindsHM();
        defaultDisplayNames = defaultKinds.values().toArray(defaultDisplayNames);
        defaultDisplayKeys = ETSFunctionGroupLabels.getDefaultKindsHM().keySet().toArray(defaultDisplayKeys);
        
        for (int i=0; i<defaultDisplayNames.length; i++) {
            if (!cnames.contains(defaultDisplayNames[i])) {
                cnames.add(defaultDisplayNames[i]);
            }
        }
        
        // now to remove the server side name if the display was added
        for (int i=0; i<defaultDisplayKeys.length; i++) {
            int where = cnames.indexOf(defaultDisplayKeys[i]);
            if (where != -1) {
                cnames.remove(defaultDisplayKeys[i]);
            }
        }
        
        // now sort, and add blank item back to front
        Collections.sort(cnames);
        // The blank entry is added only when absent, so there is never more than one.
        if (!cnames.contains("")) cnames.add(0, ""); // we support a "NONE" option for groups on UI
        // gotta copy out
        groupNames = new ArrayList<String>();
        groupNames.addAll(cnames);
        
        return groupNames;
    }


    @SuppressWarnings("unchecked")
    private void initComponents() {
        GridBagConstraints gbc = new GridBagConstraints();
        
        // package
        LabeledControl packageLC = UIControlFactory.getLabeledComboBox(this, "FCmp.FunctionIdentityPanel.package.label.txt", "FCmp.FunctionIdentityPanel.package.label.txt", null, true);
        _packageCB = packageLC.getComboBox();
        _packageCB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Events raised while the combo boxes are being filled are ignored.
                if (populatingCBs()) return;
                
                // A typed or chosen package is kept as a temporary package, and the group list is
                // rebuilt because the groups depend on the package.
                if (_packageCB.getSelectedItem() != null) getFunctionSummary().setTempPackage(_packageCB.getSelectedItem().toString());
                resetGroupCB();
            }
        });
        _packageCB.setEditable(true);
        // Shown in place of the package combo when the location is not editable.
        _packageLB = new JLabel(); // used when package is read-only
        
        // included libraries
        _includeLibrariesLC = UIControlFactory.getLabeledTextField(this, "FCmp.FunctionIdentityPanel.includeLibraries.label.txt", "FCmp.FunctionIdentityPanel.includeLibraries.label.txt", "FCmp.FunctionIdentityPanel.includeLibrariesTT.txt", 100 , false);
        
        // parameters
            // I have a parent panel to hold it because the var args needs gbc
        _inputParamsTextArea = new JTextArea();
        _inputParamsTextArea.setWrapStyleWord(true);
        _inputParamsTextArea.setLineWrap(true);
        _inputParamsTextArea.setRows(1);
        _inputParamsTextArea.setToolTipText(ResourceManager.getString("FCmp.FunctionIdentityPanel.argsTT.txt"));
        
        // createLabeledComponent and give it the ta so that I can intercept some of its items
        LabeledControl inputParamsLC = UIControlFactory.getLabeledScrollPane(this, _inputParamsTextArea, "FCmp.FunctionIdentityPanel.args.label.txt", "FCmp.FunctionIdentityPanel.args.label.txt", "FCmp.FunctionIdentityPanel.argsTT.txt", false);
        
        // variable numbd of args
       _variableArgs = UIControlFactory.getJCheckBox(this, "FCmp.FunctionIdentityPanel.varargs.label.txt", "FCmp.FunctionIdentityPanel.varargs.label.txt");
       
       // return type
       _returnTypeCB = new JComboBox();
       // Item order matters: the selected index is stored as the return type, so index 0 and 1
       // must stay in this order.
       _returnTypeCB.addItem(ResourceManager.getString("FCmp.Comp.Str.Numeric.txt" ));
       _returnTypeCB.addItem(ResourceManager.getString("FCmp.Comp.Str.Character.txt" ));    
       _returnTypeCB.addActionListener(new ActionListener() {
           @Override
           public void actionPerformed(ActionEvent e) {
            handleReturnTypeChange();
        }
       });
        
        // subroutine choice radiobuttons
        _routineTypePanel = new JPanel();
        _routineTypePanel.setBorder(BorderFactory.createEmptyBorder());
        _routineTypeBGroup = new ButtonGroup();
        _functionRB = UIControlFactory.getJRadioButton(_routineTypePanel, "FCmp.FunctionIdentityPanel.function.label.txt", "FCmp.FunctionIdentityPanel.function.label.txt");
        _subroutineRB = UIControlFactory.getJRadioButton(_routineTypePanel, "FCmp.FunctionIdentityPanel.subroutine.label.txt",  "FCmp.FunctionIdentityPanel.subroutine.label.txt");
        // add the selection to the group
        _routineTypeBGroup.add(_functionRB);
        // Function is the default before an entity is loaded.
        _functionRB.setSelected(true);
        _routineTypeBGroup.add(_subroutineRB);
        
        // varargs
        _variableArgs = new JCheckBox(ResourceManager.getString("FCmp.FunctionIdentityPanel.varargs.label.txt"));
        
        // now, assemble
        // included lib
        addAdditionalIdentityItem(_includeLibrariesLC.getLabel(), _includeLibrariesLC.getTextField());
        // inputparams -- for this, we take the scrollpane out associated with the target ta, put into target panel, the put panel into location of ta
        JPanel parameterP = new JPanel(new GridBagLayout());
        UIUtilities_CMP.setCons(gbc, 0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0));
        parameterP.add(inputParamsLC.getScrollPane(),gbc);
        UIUtilities_CMP.setCons(gbc, 1, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0,5,0,0));
        parameterP.add(_variableArgs,gbc);
        addAdditionalIdentityItem(inputParamsLC.getLabel(), parameterP, true);
        
        addAdditionalIdentityItem(new JLabel(ResourceManager.getString("CommonStrLabelSep.fmt.txt",ResourceManager.getString("FCmp.Comp.Str.ReturnType.txt")) ), _returnTypeCB);
        
        _routineTypePanel.getAccessibleContext().setAccessibleName("FunctionSubroutineType");    //NLC
        _routineTypePanel.getAccessibleContext().setAccessibleDescription("Defines the type to be either Function or Subroutine");              //NLC
        _routineTypePanel.getAccessibleContext().setAccessibleParent((JPanel)_routineTypePanel.getParent());            //NLC
        
        _routineTypePanel.add(_functionRB);
        _routineTypePanel.add(_subroutineRB);
        setAdditionalNameStuff(_routineTypePanel);
        
        addAdditionalLocationItem(packageLC.getLabel(), _packageCB);
        
        // listeners
        _includeLibrariesLC.getTextField().addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                handleIncludedLibrariesChange();
            }
        });
        _includeLibrariesLC.getTextField().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                handleIncludedLibrariesChange();
            }
        });
        
        // Parameters are committed only on focus loss, since a text area fires no action event.
        _inputParamsTextArea.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                handleInputParamsChange();
            }
        });
        
        _functionRB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                handleSubroutineChange(evt);
            }
        });
        
        _subroutineRB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                handleSubroutineChange(evt);
            }
        });
        
        _variableArgs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                handleVariableArgsChange(evt);
            }
        });
    }


    @Override
    public void setLocationEditable(boolean editable) {
        super.setLocationEditable(editable);
        
        if (editable) {
            swapComponents(_packageCB, _packageLB);
        }
        else {
            // Needs a selected package; a null selection would throw NullPointerException here.
            _packageLB.setText(_packageCB.getSelectedItem().toString());
            swapComponents(_packageLB, _packageCB);
        }
    }

    private void handleInputParamsChange() {
        // Unlike the other handlers, this one tolerates a missing summary.
        if (getSasCodeSummary()!=null)
            getFunctionSummary().setParameters(_inputParamsTextArea.getText());
    }
    
    private void handleReturnTypeChange() {
        // No selection is stored as return type 0.
        if (_returnTypeCB.getSelectedIndex() == -1)
            getFunctionSummary().setReturnType(0);
        else
            getFunctionSummary().setReturnType(_returnTypeCB.getSelectedIndex() );
    }
    
    private void handleIncludedLibrariesChange() {
        getFunctionSummary().setIncludedLibraries(_includeLibrariesLC.getTextField().getText() );
    }
    
    /**
     * Shared by both radio buttons; it reads the button state rather than the event. A subroutine
     * shows the stored return type with the combo disabled, and a function re-enables it.
     */
    private void handleSubroutineChange(ActionEvent evt) {
        getFunctionSummary().setSubroutine(_subroutineRB.isSelected() );
        if (!_functionRB.isSelected()) {
            // The stored return type is used as an index, so it must be 0 or 1 here; JComboBox
            // throws IllegalArgumentException for any other index.
            _returnTypeCB.setSelectedIndex(getFunctionSummary().getReturnType() );
            _returnTypeCB.setEnabled(false);
        }
        else {
            _returnTypeCB.setEnabled(true);
        }
    }

    private void handleVariableArgsChange(ActionEvent evt) {
        getFunctionSummary().setVariableArgumentList(_variableArgs.isSelected() );
        syncInputParameters(); // as selection has changed, the IP's must follow suit. Sync them.
    }
    
    /**
     * Keeps the varargs token in the parameter text in step with the checkbox. When checked, "a,
     * b" becomes "a, b, varargs[*]" and an empty text becomes "varargs[*]"; when unchecked, the
     * token and its separating comma are taken out.
     */
    private void syncInputParameters() {
        // add or remove the varargs token so the parameters match the checkbox
        boolean containsToken = _inputParamsTextArea.getText().indexOf(VARIABLE_PARMS) > -1; // "varargs[*]"
        if (_variableArgs.isSelected()) {
            if (!containsToken) {
                StringBuffer parms = new StringBuffer(_inputParamsTextArea.getText().trim() );
                if (parms.length() > 0) parms.append(", ");
                parms=parms.append(VARIABLE_PARMS);
                _inputParamsTextArea.setText(parms.toString() );
                // setText does not fire focus-lost, so the rebuilt text is pushed to the summary
                // here.
                handleInputParamsChange();
            }
        }
        else {
            if (containsToken) {
                // first, normailze ... remove duplicate white-space
                String parms = _inputParamsTextArea.getText().trim() ;
                // Only runs of spaces are collapsed, so "a,  b,  varargs[*]" becomes "a, b,
                // varargs[*]" and then "a, b"; tabs and line breaks are left as they are.
                parms = parms.replaceAll("[ ][ ]*"," ");
                // ok, so what do I need to take out now.  note, this is not quite perfect, but it is very very close.
                String token = ", " + VARIABLE_PARMS;
                StringBuffer newParms = new StringBuffer();
                // The empty statement keeps the token that was found; only a miss moves on to the
                // next form.
                if (parms.indexOf(token) > -1) ;
                else {
                    token = "," + VARIABLE_PARMS;
                    if (parms.indexOf(token) > -1) ;
                    else token = VARIABLE_PARMS;
                }
                newParms.append(parms.substring(0, parms.indexOf(token) ) );
                newParms.append(parms.substring(parms.indexOf(token) + token.length() ) );
                
                _inputParamsTextArea.setText(newParms.toString() );
                handleInputParamsChange();
            }
        }
    }
    
    @Override
    protected List<String> getDatasetNames( String libraryName )
    {
    	DataModelManager dmm = getDMM();
    	return dmm.getNamesOfFunctionDatasets( libraryName );
    }
    

    protected JCheckBox _variableArgs;
    protected static final String VARIABLE_PARMS = "varargs[*]"; // the string that is to be used at the end of parms when varargs is true
    protected JTextArea _inputParamsTextArea;
    protected ButtonGroup _routineTypeBGroup;
    protected JComboBox _returnTypeCB;
    protected JRadioButton _functionRB;
    protected JRadioButton _subroutineRB;
    protected JPanel _routineTypePanel;
    protected JComboBox _packageCB;
    protected JLabel _packageLB;
    protected LabeledControl _includeLibrariesLC;

}
