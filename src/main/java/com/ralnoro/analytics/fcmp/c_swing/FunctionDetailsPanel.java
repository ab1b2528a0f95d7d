package com.ralnoro.analytics.fcmp.c_swing;

import com.ralnoro.analytics.cmp.accessibility.LabeledControl;
import com.ralnoro.analytics.cmp.accessibility.UIControlFactory;
import com.ralnoro.analytics.cmp.resources.CommonKeys;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.utilities.SASName;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupLabels;
import com.ralnoro.analytics.cmpfunceditor.visuals.CodeEditorOwner;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;
import com.ralnoro.analytics.cmpfunceditor.visuals.SasNameDocument;
import com.ralnoro.analytics.fcmp.c_shared.func.FCMPRepository;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveJComboBox;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeEditorDocument;
import com.ralnoro.editor.CodeEditorPane;
import com.ralnoro.editor.language.SasLanguageParser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditListener;

/**
 *A class which encapulates the components for defining function identity such as library, location,
 * description, function name, parameters, etc.
 */
 public class FunctionDetailsPanel extends JPanel implements ActionListener
 {
    protected final static String LIBRARY_ACTION= "LIBRARY_ACTION";
    protected final static String DATASET_ACTION= "DATASET_ACTION";
    protected final static String PACKAGE_ACTION= "PACKAGE_ACTION";
    protected final static String GROUPKIND_ACTION= "GROUPKIND_ACTION";
    protected final static String FUNCTION_RB_ACTION= "FUNCTION_RB_ACTION";
    protected final static String SUBROUTINE_RB_ACTION= "SUBROUTINE_RB_ACTION";
    protected final static String RETURN_TYPE_ACTION= "RETURN_TYPE_ACTION";
    protected final static String INPUT_PARAMS_ACTION= "INPUT_PARAMS_ACTION";
    protected static final String VARIABLE_PARAM_RB_ACTION = "VARIABLE_PARAM_RB_ACTION";

    public static final String KIND_INPUT ="INPUT";

    public static final String KIND_TRANS ="TRANS";

    public static final String KIND_PRICING ="PRICING";

    public static final String KIND_PRICE ="PRICE";

    public static final String KIND_PROJ ="PROJECT";

    /**
     * These kinds are added to every group list, whatever the server returns.
     */
    public static final String[] RISK_KIND_DEFAULTS = new String[] {
    KIND_INPUT,
    KIND_TRANS,
    KIND_PRICING,
    KIND_PRICE };

    protected boolean _isNew = false;
    protected boolean  _isEditable = true;
    protected boolean _failedToLoad = false;
    protected JTextField _nameHolderTF = null;

    protected JTextArea _descriptionField;
    protected JPanel _locationP;

    protected CaseInsensitiveJComboBox _libraryCB = null;

    protected CaseInsensitiveJComboBox _datasetCB = null;

    protected CaseInsensitiveJComboBox _packageCB = null;

    protected CaseInsensitiveJComboBox _groupCB = null;
    protected JLabel _libraryReadOnlyLB = null;
    protected JLabel _datasetReadOnlyLB = null;
    protected JLabel _packageReadOnlyLB = null;
    protected JLabel _nameReadOnlyLB = null;
    protected int _row = 0;
    protected JPanel _topPanel = null;
    /**
     * This is a second guard, separate from _populating. It stops a combo box refill from starting
     * another refill through its own action events. For example, a library change refills the
     * dataset combo box, and that refill must not trigger selectedDataset.
     */
    protected boolean _populatingCBs = false;
    protected GridBagConstraints _gbc;
    protected JPanel _routineTypePanel;
    protected JRadioButton _functionRB;
    protected JRadioButton _subroutineRB;
    protected ButtonGroup _routineTypeBGroup;

    protected JComboBox _returnTypeCB;
    protected JLabel _codeEditorLB;
    protected CodeEditor _codeEditor;
    protected JScrollPane _codeEditorSP;
    protected JPanel _codeEditorInternalPanel;
    protected JPanel _codeEditorPanel;
    protected CodeOwner _codeOwnerAdapter;
    /**
     * This is the token that the variable-argument check box adds to and removes from the
     * parameter text.
     */
    protected static final String VARIABLE_PARMS ="varargs[*]";
    protected LabeledControl _includeLibrariesLC;
    protected JCheckBox _variableArgs;
    protected JTextArea _inputParamsTextArea;

    protected JSplitPane _detailsSplitPane;
    protected String _defaultLibraryName = "WORK";

    protected String _defaultDatasetName = "Dataset";

    protected String _defaultPackageName = "Package";

    protected String _defaultGroupName = "";

    protected String _origLibraryName = "WORK";
    protected String _origDatasetName = "Dataset";
    protected String _origPackageName = "Package";
    protected String _origGroupName = "";
    protected String _origFunctionName = "";
    protected boolean _populating = false;
    protected FCMPRepository _repository;

     /* Table strings come early in static initializers */
    static
    {
      ResourceManager.loadBundle(FCmpComponentKeys.class);
      ResourceManager.loadBundle(CommonKeys.class);
    }

    public FunctionDetailsPanel()
    {
      super();
    }

    public FunctionDetailsPanel(LayoutManager layout)
    {
      super(layout);
    }

    public FunctionDetailsPanel(boolean isDoubleBuffered)
    {
      super(isDoubleBuffered);
    }

    public FunctionDetailsPanel(LayoutManager layout, boolean isDoubleBuffered)
    {
      super(layout, isDoubleBuffered);
    }

    /**
     * Populates the FCmp Repository used to perform server actions.
     * @param repository
     */
    public void setFCmpRepository(FCMPRepository repository)
    {
      _repository = repository;
    }

     /**
      * Returns the FCmp Repository used to perform server actions.
      *
      * @return FCmp Repository
      */
     public FCMPRepository getFCmpRepository()
     {
       return _repository;
     }

     /**
      * Removes listeners and clean up component. This should be called prior to this object being thrown away.
      */
     public void destroy()
     {
       // Listeners are removed before removeAll, so no action events reach this panel during
       // teardown. Any exception is caught, so this method never throws.
       try {

          if(_libraryCB != null)
             _libraryCB.removeActionListener(this);
          if(_datasetCB!=null)
             _datasetCB.removeActionListener(this);
          if(_packageCB!=null)
             _packageCB.removeActionListener(this);
          if(_groupCB!=null)
             _groupCB.removeActionListener(this);
          if(_returnTypeCB!=null)
             _returnTypeCB.removeActionListener(this);
          if(_subroutineRB!=null)
             _subroutineRB.removeActionListener(this);
          if(_functionRB!=null)
             _functionRB.removeActionListener(this);
          if(_codeEditor!=null)
             _codeEditor.cleanup();
          this.removeAll();

       }
       catch (Exception e)
       {
       }
     }



     public boolean isNew()
     {
       return _isNew;
     }
     public void setNew(boolean isNew)
     {
       _isNew = isNew;
     }

    /**
     * use this to populate the swing components with loaded values.
     * @param compIMayBeBusy the component to show as busy if the possibility of a busy gesture is needed
     * @param rep the FCmp Repository used to perform server actions.
     * @param name name of the function relative to the library.dataset.
     * @param label description of the thing.
     * @param libraryName name of the library the function is location in.
     * @param datasetName name of the dataset the function is located in.
     * @param packageName name of the package the function is located in.
     * @param groupName name of the group the function is related to.
     * @param parameters text of the parameters list.
     * @param hasVariableParams true if the function takes a variable argument list
     * @param isSubroutine true if this is a subroutine rather than a function
     * @param isNumeric true if the return value is a numeric value and false for non-nueric returns.
     * @param isEditable true if the thing can be edited
     * @param isNew true if this is a new function
     * @param codeBody content of the function.
     */
     public void populateSwingComponents(final Component compIMayBeBusy, FCMPRepository rep, final String name, final String label, final String libraryName,
                                          final String datasetName, final String packageName, final String groupName, final String parameters,
                                          final boolean hasVariableParams, final boolean isSubroutine, boolean isNumeric,
                                          boolean isEditable, boolean isNew, String codeBody)
     {
       // This flag stays true until the queued event-thread task has finished, in its finally
       // block. Until then, action events from filling the combo boxes are ignored by
       // actionPerformed.
       _populating = true;
       setFCmpRepository(rep);
       _isNew = isNew;
       _isEditable = isEditable;

       if(name!=null)
       {
         _nameHolderTF.setText(name);
       }
       if(label!=null)
       {
         _descriptionField.setText(label);
       }

       // Index 0 is the numeric entry and index 1 the character entry, matching the order of the
       // addItem calls in createComponents.
       _returnTypeCB.setSelectedIndex(isNumeric ? 0 : 1);
       (isSubroutine ? _subroutineRB : _functionRB).setSelected(true);
       handleSubroutineChange();

       _codeEditor.setText(codeBody);
       _codeEditor.getEditorPane().setCaretPosition(0);
       // we want to use the compile parser
       ((SasLanguageParser) ((CodeEditorDocument) _codeEditor.getDocument()).getLanguageParser()).setDefaultProcContext("compile");
       _inputParamsTextArea.setText(parameters);
       _variableArgs.setSelected(hasVariableParams);

       // The busy state is set only if it is not already on, so a caller that already marked the
       // component busy keeps control of it.
       if(! (UIUtilities.isBusy(compIMayBeBusy)) )
       {
         UIUtilities.setBusy(compIMayBeBusy, true, "");
       }
       // The server lookups run on this worker thread so the event thread stays free. All Swing
       // updates are pushed back to the event thread through invokeLater.
       final Thread populateThread = new Thread() {
       List writableLibs = new ArrayList();
       String[] displayDatasets = new String[0];
       String[] displayPackages = new String[0];
       List displayGroups = new ArrayList();
       String libName = "";
       Exception serverException = null;

       public void retrieveListContents()
       {
         writableLibs = _repository.getSession().getWritableLibraryNamesList();
         // The trimmed library name is used. For example, " mylib " becomes "mylib". A null or
         // blank name falls back to _defaultLibraryName.
         libName = (libraryName!=null && libraryName.trim().length()>0) ? libraryName.trim(): _defaultLibraryName;

         if(!writableLibs.contains(libName))
           writableLibs.add(libName);

         // At PRIMARY strength the collator ignores case differences, so "work" and "WORK" sort
         // next to each other.
         Collator caseInsensitiveSort = Collator.getInstance();
         caseInsensitiveSort.setStrength(Collator.PRIMARY);
         Collections.sort(writableLibs, caseInsensitiveSort);

         displayDatasets = getFCmpRepository().getDatasetsFullNames(libName);
         displayPackages = getFCmpRepository().getFullNamesAndDesc(false, libName, datasetName, null, null, null, "Package");
         displayGroups = new CaseInsensitiveList();
         displayGroups.addAll(Arrays.asList(getFCmpRepository().getGroupNames(libName+"."+ datasetName + "." + packageName)));
         // The standard kinds are always offered alongside the server's group names. KIND_PROJ is
         // not among them.
         displayGroups.addAll(Arrays.asList(RISK_KIND_DEFAULTS) );
       }


       public void populateSwingComponents()
       {

         _libraryCB.removeAllItems();
         int libCount = writableLibs==null ? 0 : writableLibs.size();
         for(int i=0; i<libCount ; i++)
         {
           _libraryCB.addItem(writableLibs.get(i));
         }
         _libraryCB.setSelectedItem(libName);

         populateComboboxList(_datasetCB, _defaultDatasetName, displayDatasets, datasetName);

         populateComboboxList(_packageCB, _defaultPackageName, displayPackages, packageName);

         populateGroupNameList(displayGroups, groupName,groupName);
         // The labels are set from the selections just made, and the lines below record them as
         // the original location. validateInput compares later edits against that location.
         _libraryReadOnlyLB.setText(getSelectedLibraryName());
         _datasetReadOnlyLB.setText(getSelectedDatasetName());
         _packageReadOnlyLB.setText(getSelectedPackageName());
         _nameReadOnlyLB.setText(getSelectedFunctionName());

        // The read-only labels start with no parent. In the editable case these swaps change
        // nothing, and the combo boxes and name field stay in place. In the read-only case the
        // labels take over the cells of the editors.
        if(isEditable)
        {
          swapComponents(_libraryCB, _libraryReadOnlyLB);
          swapComponents(_datasetCB, _datasetReadOnlyLB);
          swapComponents(_packageCB, _packageReadOnlyLB);
          swapComponents(_nameHolderTF, _nameReadOnlyLB);
        }
        else
        {
          swapComponents(_nameReadOnlyLB, _nameHolderTF);
          swapComponents(_libraryReadOnlyLB, _libraryCB);
          swapComponents(_datasetReadOnlyLB, _datasetCB);
          swapComponents(_packageReadOnlyLB, _packageCB);
        }
        // remember the original location and name
        _origLibraryName =  _libraryReadOnlyLB.getText();
        _origDatasetName = _datasetReadOnlyLB.getText();
        _origPackageName = _packageReadOnlyLB.getText();
        _origFunctionName = _nameReadOnlyLB.getText();

       }

       public void run() {
         try
         {
           retrieveListContents();
         }
         catch (Exception e)
         {
           // A server failure is kept here rather than handled on the worker thread. It is
           // rethrown on the event thread so it reaches the same handler as any failure while
           // filling the components.
           serverException=e;
         }

         SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
              try
              {
                // The busy state is set again on the event thread in case it was cleared while the
                // server call ran. The finally block below clears it.
                if(!UIUtilities.isBusy(compIMayBeBusy))
                {
                  UIUtilities.setBusy(compIMayBeBusy, true, "");
                }
                if(serverException != null)
                {
                  throw serverException;
                }
                populateSwingComponents();
              }
              catch (Exception e) {
                _failedToLoad = true;
                UnhandledExceptionPrompt.handleUnhandledException(null, e);
              }
              finally
              {
                // This is cleared in the finally block, so a failed load still re-enables the
                // combo box listeners.
                _populating = false;
                // The busy state is cleared only if the component is non-null and still valid,
                // because the panel may have been removed while the server call was running.
                if(compIMayBeBusy != null && compIMayBeBusy.isValid())
                {
                  UIUtilities.setBusy(compIMayBeBusy, false, "");
                }
              }
            }
         });

         }
       };
       populateThread.start();
     }

     /**
      * Whether the document failed to load (the server had issues)
      * @return whether the document failed to load (the server had issues)
      */
     public boolean failedToLoad()
     {
       return _failedToLoad;
     }

     /**
      * Returns the selected library
      * @return selected library
      */
     public String getSelectedLibraryName()
     {
       return (String) _libraryCB.getSelectedItem();
     }

     /**
      * Returns the selected dataset
      * @return selected dataset
      */
     public String getSelectedDatasetName()
     {
       return (String) _datasetCB.getSelectedItem();
     }

     /**
      * Returns the selected  package
      * @return selected package
      */
     public String getSelectedPackageName()
     {
       return (String) _packageCB.getSelectedItem();
     }

     /**
      * Returns the selected  group name
      * @return selected group name
      */
     public String getSelectedGroupKindName()
     {
       return (String) _groupCB.getSelectedItem();
     }

     /**
      * Returns the selected  function name
      * @return selected function name
      */
     public String getSelectedFunctionName()
     {
       return _nameHolderTF.getText();
     }

     /**
      * Returns whether the defined function accepts a variable argument list
      * @return  whether the defined function accepts a variable argument list
      */
     public boolean hasVariableArgumentList()
     {
       return _variableArgs.isSelected();
     }
     /**
      * This creates the swing components used in a function identity pane.
      * @return this panel, or the top panel if the components were already created.
      */
     public JPanel createComponents()
     {

        // The components are built only once. Later calls return the existing top panel without
        // rebuilding.
        if(_topPanel!=null)
        {
           return _topPanel;
        }

        _gbc = new GridBagConstraints();
        _topPanel = new JPanel();
        _nameReadOnlyLB = new JLabel();

        _libraryCB = new CaseInsensitiveJComboBox();
        _libraryCB.setActionCommand(LIBRARY_ACTION);
        _libraryCB.addActionListener(this);
        // Only the library must come from the listed writable libraries. Dataset, package and
        // group are editable, so new names can be typed in.
        _libraryCB.setEditable(false);

        _datasetCB = new CaseInsensitiveJComboBox();
        _datasetCB.setActionCommand(DATASET_ACTION);
        _datasetCB.addActionListener(this);
        _datasetCB.setEditable(true);

        _packageCB = new CaseInsensitiveJComboBox();
        _packageCB.setActionCommand(PACKAGE_ACTION);
        _packageCB.addActionListener(this);
        _packageCB.setEditable(true);

        _groupCB = new CaseInsensitiveJComboBox();
        _groupCB.setActionCommand(GROUPKIND_ACTION);
        _groupCB.addActionListener(this);
        _groupCB.setEditable(true);

        _libraryReadOnlyLB = new JLabel();
        _datasetReadOnlyLB = new JLabel();
        _packageReadOnlyLB = new JLabel();
        _nameReadOnlyLB = new JLabel();

        _returnTypeCB = new JComboBox();
        _returnTypeCB.addItem(ResourceManager.getString("FCmp.Comp.Str.Numeric.txt"));
        _returnTypeCB.addItem(ResourceManager.getString("FCmp.Comp.Str.Character.txt"));
        _returnTypeCB.addActionListener(this);
        _returnTypeCB.setActionCommand(RETURN_TYPE_ACTION);

        LabeledControl libraryLC =
          UIControlFactory.getLabeledControl(this,
                                             "FCmp.IdentityPanel.library.label.txt",
                                             "FCmp.IdentityPanel.library.label.txt",
                                             null,
                                             _libraryCB,
                                             true,
                                             true);
        LabeledControl datasetLC =
          UIControlFactory.getLabeledControl(this,
                                             "FCmp.IdentityPanel.dataset.label.txt",
                                             "FCmp.IdentityPanel.dataset.label.txt",
                                             null,
                                             _datasetCB,
                                             true,
                                             true);
        LabeledControl packageLC =
          UIControlFactory.getLabeledControl(this,
                                             "FCmp.FunctionIdentityPanel.package.label.txt",
                                             "FCmp.FunctionIdentityPanel.package.label.txt",
                                             null,
                                             _packageCB,
                                             true,
                                             true);
        LabeledControl groupLC =
          UIControlFactory.getLabeledControl(this,
                                             "FCmp.IdentityPanel.group.label.txt",
                                             "FCmp.IdentityPanel.group.label.txt",
                                             null,
                                             _groupCB,
                                             true,
                                             false);

        LabeledControl returnTypeLC =
          UIControlFactory.getLabeledControl(this,
                                             "FCmp.Comp.Str.ReturnType.txt",
                                             "FCmp.Comp.Str.ReturnType.txt",
                                             null,
                                             _returnTypeCB,
                                             true,
                                             false);

        // name settings
        LabeledControl nameLC = UIControlFactory.getLabeledTextField(_topPanel, "FCmp.IdentityPanel.name.label.txt","FCmp.IdentityPanel.name.label.txt", null, 20, true);

     _nameHolderTF = nameLC.getTextField();

     _nameHolderTF.setDocument(new SasNameDocument());

     // description
     _descriptionField = new JTextArea();
     _descriptionField.setRows(2);
     _descriptionField.setLineWrap(true);
     _descriptionField.setWrapStyleWord(true);
     LabeledControl descriptionLC =
                      UIControlFactory.getLabeledScrollPane(_topPanel,
                                                            _descriptionField,
                                                            "FCmp.IdentityPanel.description.label.txt",
                                                            "FCmp.IdentityPanel.description.label.txt",
                                                            null,
                                                            false);


     // --------- function/subroutine settings
     // routine Type
     _routineTypePanel = new JPanel();
     _routineTypePanel.setBorder(BorderFactory.createEmptyBorder());
     _routineTypeBGroup = new ButtonGroup();

     _functionRB = UIControlFactory.getJRadioButton(_routineTypePanel,
                                                    "FCmp.FunctionIdentityPanel.function.label.txt",
                                                    "FCmp.FunctionIdentityPanel.function.label.txt");
     _functionRB.addActionListener(this);
     _functionRB.setActionCommand(FUNCTION_RB_ACTION);

     _subroutineRB = UIControlFactory.getJRadioButton(_routineTypePanel,
                                                      "FCmp.FunctionIdentityPanel.subroutine.label.txt",
                                                      "FCmp.FunctionIdentityPanel.subroutine.label.txt");
     _subroutineRB.addActionListener(this);
     _subroutineRB.setActionCommand(SUBROUTINE_RB_ACTION);

     // The function button is selected before the subroutine button joins the group, so a new
     // panel defaults to a function.
     _routineTypeBGroup.add(_functionRB);
     _functionRB.setSelected(true);
     _routineTypeBGroup.add(_subroutineRB);

     _routineTypePanel.getAccessibleContext().setAccessibleName("FunctionSubroutineType");
     _routineTypePanel.getAccessibleContext().setAccessibleDescription("Defines the type to be either Function or Subroutine");
     _routineTypePanel.getAccessibleContext().setAccessibleParent((JPanel)_routineTypePanel.getParent());
     _routineTypePanel.add(_functionRB);
     _routineTypePanel.add(_subroutineRB);


     _inputParamsTextArea = new JTextArea();
     _inputParamsTextArea.setWrapStyleWord(true);
     _inputParamsTextArea.setLineWrap(true);
     _inputParamsTextArea.setRows(1);
     _inputParamsTextArea.setToolTipText(ResourceManager.getString("FCmp.FunctionIdentityPanel.argsTT.txt"));
     LabeledControl inputParamsLC =
                      UIControlFactory.getLabeledScrollPane(this,
                                                            _inputParamsTextArea,
                                                            "FCmp.FunctionIdentityPanel.args.label.txt",
                                                            "FCmp.FunctionIdentityPanel.args.label.txt",
                                                            "FCmp.FunctionIdentityPanel.argsTT.txt",
                                                            false);

    _variableArgs = UIControlFactory.getJCheckBox(this, "FCmp.FunctionIdentityPanel.varargs.label.txt", "FCmp.FunctionIdentityPanel.varargs.label.txt");

     _variableArgs = new JCheckBox(ResourceManager.getString("FCmp.FunctionIdentityPanel.varargs.label.txt"));
     _variableArgs.addActionListener(this);
     _variableArgs.setActionCommand(VARIABLE_PARAM_RB_ACTION);

     // create ...source edit labels and scroll pane
     _codeEditorPanel = new JPanel();
     _codeEditorInternalPanel = new JPanel();
     _codeEditorLB = new JLabel(ResourceManager.getString("CommonStrLabelSep.fmt.txt", ResourceManager.getString("FCmp.Comp.Str.Body.txt")));

     _codeEditorInternalPanel.setMinimumSize(new Dimension(80, 60));
     _codeEditorInternalPanel.setPreferredSize(new Dimension(80, 60));
     _codeEditorSP = new JScrollPane();
     _codeEditorSP.setBorder(null);
     _codeEditorSP.setMinimumSize(new Dimension(140, 140));
     _codeEditorSP.setPreferredSize(new Dimension(145, 145));

     // create the code editor
     _codeEditor = new CodeEditor(new CodeEditorDefaults());
     _codeEditor.enablePromptForUnsavedData(false);

     // create the CodeEditorOwner adapter
     _codeOwnerAdapter = new CodeOwner(_codeEditor);
     // GridBagLayout copies the constraints when a component is added, so the single _gbc can be
     // reset and reused for every cell.
     _topPanel.setLayout(new GridBagLayout());



     _locationP = new JPanel(new GridBagLayout());
     UIUtilities_CMP.setCons(_gbc, 0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,5));
     _locationP.add(_libraryCB, _gbc);
     UIUtilities_CMP.setCons(_gbc, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,15,0,5));
     _locationP.add( datasetLC.getLabel(), _gbc);
     UIUtilities_CMP.setCons(_gbc, 2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
     _locationP.add(_datasetCB, _gbc);
     UIUtilities_CMP.setCons(_gbc, 3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,15,0,5));
     _locationP.add( packageLC.getLabel(), _gbc);
     UIUtilities_CMP.setCons(_gbc, 4, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0));
     _locationP.add(_packageCB, _gbc);


     _row = 0;
     UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5));
     _topPanel.add(nameLC.getLabel(), _gbc);
     UIUtilities_CMP.setCons(_gbc, 1, _row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,0,5,5));
     _topPanel.add(_nameHolderTF, _gbc);
     UIUtilities_CMP.setCons(_gbc, 4, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,5,5,0));
     _topPanel.add(_routineTypePanel, _gbc);

     // description
     _row++;
     UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,5,5));
     _topPanel.add( descriptionLC.getLabel(), _gbc);
     UIUtilities_CMP.setCons(_gbc, 1, _row, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,5,5));
     _topPanel.add( descriptionLC.getScrollPane(), _gbc);

     // location
     _row++;
     UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,5,5));
     _topPanel.add( libraryLC.getLabel(), _gbc);
     UIUtilities_CMP.setCons(_gbc, 1, _row, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,5));
     _topPanel.add( _locationP, _gbc);

     // group
     _row++;
     UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,5,5));
     _topPanel.add( groupLC.getLabel(), _gbc);
     UIUtilities_CMP.setCons(_gbc, 1, _row, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,5));
     _topPanel.add( _groupCB, _gbc);

     _row++;
     UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,5,5));
     _topPanel.add( returnTypeLC.getLabel(), _gbc);
     UIUtilities_CMP.setCons(_gbc, 1, _row, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,5));
     _topPanel.add( _returnTypeCB, _gbc);

     // parameterP
     _row++;

     JPanel parameterP = new JPanel(new GridBagLayout());
     UIUtilities_CMP.setCons(_gbc, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,0,0,0));
     parameterP.add(inputParamsLC.getScrollPane(), _gbc);
     UIUtilities_CMP.setCons(_gbc, 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0,5,0,0));
     parameterP.add(_variableArgs, _gbc);

     UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,5,5,5));
     _topPanel.add( inputParamsLC.getLabel(), _gbc);
     UIUtilities_CMP.setCons(_gbc, 1, _row, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,5,5));
     _topPanel.add(parameterP, _gbc);


     _row++;
     UIUtilities_CMP.setCons(_gbc, 0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,5,5,5));
     _topPanel.add( returnTypeLC.getLabel(), _gbc);
     UIUtilities_CMP.setCons(_gbc, 1, _row, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,5));
     _topPanel.add( _returnTypeCB, _gbc);

     // wrap the code editor in a panel that uses grid bag constraints
     _row++;
     _codeEditorInternalPanel.setLayout(new BorderLayout());
     _codeEditorInternalPanel.add(_codeEditorLB, BorderLayout.NORTH);
     _codeEditorInternalPanel.add(_codeEditor, BorderLayout.CENTER);

     JPanel codeEditorWrapperP = new JPanel(new GridBagLayout());
     GridBagConstraints codeGbc = new GridBagConstraints();
     codeGbc.fill = GridBagConstraints.BOTH;
     codeGbc.weightx = 0.1;
     codeGbc.weighty = 0.1;
     codeGbc.insets = new Insets(5,5,5,5);
     codeEditorWrapperP.add(_codeEditorInternalPanel, codeGbc);
     _codeEditorSP.setViewportView(codeEditorWrapperP);

     codeGbc = new GridBagConstraints();
     codeGbc.fill = GridBagConstraints.BOTH;
     codeGbc.weightx = 0.1;
     codeGbc.weighty = 0.1;
     codeGbc.insets = new Insets(5,5,5,5);
     _codeEditorPanel.setLayout(new GridBagLayout());
     _codeEditorPanel.add(_codeEditorSP, codeGbc);


     // now we wrap both panel in a splitter pane
     _detailsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
     _detailsSplitPane.setTopComponent(_topPanel);
     _detailsSplitPane.setBottomComponent(_codeEditorPanel);
     _detailsSplitPane.setDividerLocation(0.5);
     _detailsSplitPane.setBorder(BorderFactory.createEmptyBorder());


     // and layout this panel
     setLayout(new BorderLayout());
     add(_detailsSplitPane, BorderLayout.CENTER);


     return this;
     }


     /**
      * Handles actions triggered by toggling of customization choices.
      *
      * @param e is the event associated with the trigger.
      */
     public void actionPerformed(ActionEvent e)
     {
       // Events are dropped while populateSwingComponents is loading values. GROUPKIND_ACTION and
       // RETURN_TYPE_ACTION have no branch and do nothing here.
       if(_populating)
         return;
       if (e.getActionCommand().equals(LIBRARY_ACTION))
       {
         selectedLibrary();
       }
       else
       if (e.getActionCommand().equals(DATASET_ACTION))
       {
         selectedDataset();
       }
       else
       if (e.getActionCommand().equals(PACKAGE_ACTION))
       {
         selectedPackage();
       }
       else
       if (e.getActionCommand().equals(FUNCTION_RB_ACTION))
       {
         handleSubroutineChange();
       }
       else
       if (e.getActionCommand().equals(SUBROUTINE_RB_ACTION))
       {
         handleSubroutineChange();
       }
       else
       if (e.getActionCommand().equals(VARIABLE_PARAM_RB_ACTION))
       {
           syncInputParameters();
       }
     }

     /**
      * Determines whether combo boxes are being populated.
      *
      * @return true populating combo boxes, else false.
      */
     protected boolean populatingCBs()
     {
       return _populatingCBs;
     }

     /**
      * Turns on (true) or off (false) the populatingCBs flag.
      */
     protected void setPopulatingCBs(boolean populatingCBs)
     {
       _populatingCBs = populatingCBs;
     }
     /**
      * Handles selection of a library.
      */
     protected void selectedLibrary()
     {
       // if already populating
       if (populatingCBs())
       {
         return;
       }

       if (_libraryCB == null)
       {
         return;
       }

       if (_datasetCB == null)
       {
         return;
       }

       // set populatingCBs flag so we know to ignore any comb box chanages
       // that are to be produced below.
       try
       {
         setPopulatingCBs(true);
         populateDatasetComboboxList(null);
         populatePackageComboboxList(null);
         populateGroupNameList(null);
       }
       finally
       {
         setPopulatingCBs(false);
       }
     }

     /**
    * Handles opening of new dataset of interest.
    */
   protected void selectedDataset()
   {
     if (populatingCBs())
       return;

     if (_packageCB == null)
       return;

     try
     {
       setPopulatingCBs(true);
       populatePackageComboboxList(null);
       populateGroupNameList(null);
     }
     finally
     {
       setPopulatingCBs(false);
     }
   }

   /**
    * Handles selection of a package.
    */
   protected void selectedPackage()
   {
     if (populatingCBs())
       return;

     if (_groupCB == null)
       return;

     try
     {
       setPopulatingCBs(true);
       populateGroupNameList(null);
     }
     finally
     {
      setPopulatingCBs(false);
     }
   }


        /**
         * The return type applies only to functions. It is disabled whenever the function button
         * is not selected.
         */
        protected void handleSubroutineChange()
        {
          if (!_functionRB.isSelected())
          {
            _returnTypeCB.setEnabled(false);
          }
          else
          {
            _returnTypeCB.setEnabled(true);
          }
        }

   /**
    * Populates dataset combobox based on available library names.
    *
    * @param selectDataset if not null, then the dataset to be selected
    *        after the combo box list is populated.
    */
   protected void populateDatasetComboboxList(String selectDataset)
   {

     // The datasets are listed for the library currently selected in the combo box, not for the
     // library last loaded.
     String selectedLibrary = getSelectedLibraryName();
     String[] fullnames = getFCmpRepository().getDatasetsFullNames(selectedLibrary);

     populateComboboxList(_datasetCB, _defaultDatasetName, fullnames, selectDataset);
   }

   /**
    * Populates package combobox based on the selected library and dataset.
    *
    * @param selectPackage if not null, then the package to be selected
    *        after the combo box list is populated.
    */
   protected void populatePackageComboboxList(String selectPackage)
   {

     String[] fullnames = getFCmpRepository().getFullNamesAndDesc(false, getSelectedLibraryName(),getSelectedDatasetName(),null,null,null,"Package");
     populateComboboxList(_packageCB, _defaultPackageName, fullnames, selectPackage);
   }

   /**
    * Populates table name list and polls server to get group/kind name list.
    *
    * @param preferredGroup if not null, requested group to preselect.
    */
   protected void populateGroupNameList(String preferredGroup)
   {
     JComboBox combo = _groupCB;

     // The group lookup key is library.dataset.package taken from the current selections. For
     // example, "WORK.FUNCS.PKG".
     String fullPkgName = getSelectedLibraryName() + "." +  getSelectedDatasetName()+"." +  getSelectedPackageName();
     List serverNames = new CaseInsensitiveList();

     serverNames.addAll(Arrays.asList(getFCmpRepository().getGroupNames(fullPkgName)));
     // add the default kinds as well
     serverNames.addAll(Arrays.asList(RISK_KIND_DEFAULTS) );

     // The current group is passed on so it stays selected when no preferred group is given.
     String selected = (String) combo.getSelectedItem();
     populateGroupNameList(serverNames, preferredGroup, selected);
   }

   /**
    * Populates group name list based on specified list.
    *
    * @param serverNames group names to populate group/kind combo box.
    * @param preferredGroup if not null, requested group to preselect.
    * @param selected if not null, last group selection.
    */
   protected void populateGroupNameList(List serverNames, String preferredGroup, String selected)
   {
     if ((selected == null) || (selected.trim().length() == 0))
     {
       selected = _defaultGroupName;
     }
     List namesForCombo = new CaseInsensitiveList();
     for (int i=0; i<serverNames.size(); i++)
     {
        String n = (String)serverNames.get(i);
        String gname = ETSFunctionGroupLabels.translateServerGroupToDisplayGroup(n);

        // The preferred group is matched case-insensitively against the server form of each name.
        // It is then replaced by the display label, so the selection below uses the same form as
        // the items. A preferred group that matches nothing stays as given and is added on its
        // own.
        if (preferredGroup != null)
        {
          if (n.equalsIgnoreCase(preferredGroup))
          {
            preferredGroup = gname;
          }
        }
       if(!namesForCombo.contains(gname))
        namesForCombo.add(gname);
     }

     if (preferredGroup != null)
     {
       selected = preferredGroup;
     }
     // As in populateComboboxList, the selection is added if it is missing, so setSelectedItem
     // always finds it.
     if (!namesForCombo.contains(selected))
     {
       namesForCombo.add(selected);
     }
     // use whatever ORDER mechanism is used for displaying the table types
     // the existing one may not be sorted!!!
     Collections.sort(namesForCombo);
     JComboBox combo = _groupCB;
     combo.removeAllItems();
     for (int i=0; i<namesForCombo.size(); i++)
     {
       combo.addItem(namesForCombo.get(i));
     }
     combo.setSelectedItem(selected);
   }


   /**
    * Populates the specified combo box based on the fullnames array provided,
    * using defaultName and preferredSelection, as appropriate.
    *
    * @param combo identifies the combo box to be populated.
    * @param defaultName identifies a default name to be used when the
    *        currently selected item is not specified.
    * @param fullnames array of datasets with full names (including library/dataset).
    * @param preferredSelection if not null, identifies the dataset to be selected
    *        after the combo box list is populated.
    */
   protected void populateComboboxList(JComboBox combo, String defaultName,
                                       String[] fullnames, String preferredSelection)
   {
     // assemble list of queries for use in combo box
     List namesForCombo = new CaseInsensitiveList();
     for (int i=0; i<fullnames.length; i++)
     {
        int pos = fullnames[i].lastIndexOf(".");
        String dsName = fullnames[i].substring(pos + 1);

        if(!namesForCombo.contains(dsName))
        {
          namesForCombo.add(dsName);
        }
     }

     // get previously selected query
     String selected = (String) combo.getSelectedItem();
     if ((selected == null) || (selected.trim().length() == 0))
     {
       selected = defaultName;
     }

     if (preferredSelection != null)
     {
       selected = preferredSelection;
     }

     // The chosen name is always added to the list, so setSelectedItem below finds it even when
     // the server does not list it. This is how a typed or default name survives a refill.
     if (!namesForCombo.contains(selected))
     {
       namesForCombo.add(selected);
     }

     // use whatever ORDER mechanism is used for displaying the table types
     // the existing one may not be sorted
     Collections.sort(namesForCombo);

     // re-populate object names combo box
     combo.removeAllItems();
     for (int i=0; i<namesForCombo.size(); i++)
     {
       combo.addItem(namesForCombo.get(i));
     }
     combo.setSelectedItem(selected);
   }




     /**
      * Returns whether the components have been created.
      * @return true if createComponents has been called, else false.
      */
     protected boolean componentsBuilt()
     {
       return(_topPanel!=null);
     }

     /**
      * Puts addC into the same GridBagLayout cell that removeC occupies, using removeC's
      * constraints. If removeC has no parent, or its parent is not a GridBagLayout, nothing
      * changes. A second identical call is therefore a no-op.
      */
     protected void swapComponents(JComponent addC , JComponent removeC)
     {
       Container parent = removeC.getParent();
       if(parent==null)
         return;
       if(!(parent.getLayout() instanceof GridBagLayout))
         return;
       GridBagLayout layout = (GridBagLayout)parent.getLayout();
       GridBagConstraints constraints = layout.getConstraints(removeC);
       if(constraints!=null)
       {
           parent.remove(removeC);
           parent.add(addC, constraints);
         }
     }


     /**
      * @return true if the input is valid and false otherwise.
      */
     public final boolean validateInput(boolean forSyntaxChecking)
     {
       // An invalid SAS name fails at once. validateName has already shown the error and moved
       // focus to the name field.
       if(!validateName())
       {
         return false;
       }

       // When no original name is recorded, only the name rule is checked.
       if(_origFunctionName==null) // used when the original names are not set
          return true;

       // Both names are joined as library.dataset.package.function. They are compared ignoring
       // case, so a change of case alone is not a move.
       String newFullName = getSelectedLibraryName()+"."+getSelectedDatasetName()+"."+getSelectedPackageName()+"."+getSelectedFunctionName();
       String oldFullName = _origLibraryName+"."+_origDatasetName +"."+_origPackageName+"."+_origFunctionName;
       if(!newFullName.equalsIgnoreCase(oldFullName) || isNew() )
       {

         boolean validMv = true;
         if(isNew() || !forSyntaxChecking)
         {
           if(!forSyntaxChecking)
           {
             if( _repository.getCmpSummary(newFullName)!=null)
             {
               String existsMsg = ResourceManager.getString("FCmp.MoveAlreadyExistsConfirm.fmt.txt");
               com.ralnoro.analytics.risk.c_shared.util.ResourceManager.MessageFormat msgF = new com.ralnoro.analytics.risk.c_shared.util.ResourceManager.MessageFormat(existsMsg);
               Object args[] = new Object[] { newFullName };
               String msg = msgF.format(args);
               int response = UserMessage.showConfirmationDialog(this,
                                               msg,
                                               ResourceManager.getString("FCmp.MoveAlreadyExistsConfirm.title"),
                                               JOptionPane.YES_NO_OPTION,
                                               JOptionPane.QUESTION_MESSAGE);
                if(response==JOptionPane.NO_OPTION)
                {
                  return false;
                }
              }
            }
            else
            {
              validMv = true;
            }
         }
         if(!validMv)
         {
           return false;
         }
       }

       return true;
     }

     protected boolean validateName()
     {
       boolean retval = true;
       // The check uses the raw text field content, which SasNameDocument limits as it is typed.
       if(!SASName.isValidSASName(_nameHolderTF.getText()))
       {
           String  errMsg = MessageFormat.format(ResourceManager.getString("FCmp.IdentityPanel.errmsg.badSASName.fmt.txt"), _nameHolderTF.getText());
           UserMessage.showErrorMessage(this, errMsg);
           _nameHolderTF.requestFocusInWindow();

           retval=false;
       }
     return retval;
     }


     /**
      * @return true when all required fields are filled in and FALSE otherwise
      */
     public boolean requiredFieldsFilled()
     {
       String selectedLib = getSelectedLibraryName();
       String selectedDS = getSelectedDatasetName();

       // Only the function name, library and dataset are required. Package and group may be empty.
       boolean filled = _nameHolderTF.getText().trim().length()!=0 && selectedLib.trim().length()!=0 && selectedDS.trim().length()!=0 ? true : false;

       return filled;
     }


     /**
      * Instructs this panel to populate all fields to the following defaults in the case where the user has not specified any entry in the field.
      * @param defaultLibraryName
      * @param defaultDatasetName
      * @param defaultPackageName
      * @param defaultGroupName
      */
     public void setDefaults(String defaultLibraryName, String defaultDatasetName,String defaultPackageName, String defaultGroupName)
     {
        _defaultLibraryName = defaultLibraryName;
        _defaultDatasetName = defaultDatasetName;
        _defaultPackageName = defaultPackageName;
        _defaultGroupName = defaultGroupName;
     }


     /**
      *  If the variable argument option just got turned on then append the varargs[*] keyword to the parameters,
      *  if it just got turned off then remove the varargs[*] keyword
      */
     protected void syncInputParameters()
     {
       // The check runs on the untrimmed text, and it sees the token anywhere in the parameter
       // list.
       boolean containsToken = _inputParamsTextArea.getText().indexOf(VARIABLE_PARMS) > -1;
       if(_variableArgs.isSelected())
       {
          if(!containsToken)
          {
              // For example, "a, b" becomes "a, b, varargs[*]" and an empty list becomes
              // "varargs[*]". Nothing is added if the token is already present.
              StringBuffer parms = new StringBuffer(_inputParamsTextArea.getText().trim());
              if(parms.length() > 0)
              {
                parms.append(", ");
              }
              parms = parms.append(VARIABLE_PARMS);
              _inputParamsTextArea.setText(parms.toString());
          }
       }
       else if(containsToken)
       {
         String parms = _inputParamsTextArea.getText().trim();
         //remove all sets of multiple blanks
         parms = parms.replaceAll("[ ][ ]*", " ");

         String token = ", " + VARIABLE_PARMS;
         StringBuffer newParms = new StringBuffer();
         // The separated forms are tried first, so the comma goes with the token. For example, "a,
         // varargs[*]" and "a,varargs[*]" both become "a". Only the first occurrence is removed.
         if(parms.indexOf(token) <= -1)
         {
            token = ","  + VARIABLE_PARMS;
            if(parms.indexOf(token) <= -1)
            {
                token = VARIABLE_PARMS;
            }
         }
         // The token is sure to be found here. containsToken was true, and collapsing spaces
         // cannot change "varargs[*]", which has no spaces.
         newParms.append(parms.substring(0,parms.indexOf(token)));
         newParms.append(parms.substring(parms.indexOf(token) + token.length()));
         _inputParamsTextArea.setText(newParms.toString());
       }
     }



///////////////////////////////////////////////////////////////////////////
//  Inner Classes
///////////////////////////////////////////////////////////////////////////


  protected static class CodeOwner implements CodeEditorOwner
  {
    CodeEditor _bodyCodeEditor;
    public CodeOwner(CodeEditor bodyCodeEditor)
    {
      _bodyCodeEditor = bodyCodeEditor;
    }
    protected CodeEditorPane getEditorPane()
    {
      return _bodyCodeEditor.getEditorPane();
    }


/*
 * Indicates whether enough code has been selected to allow a Copy operation.
 */
    public boolean canCECopy()
    {
        return _bodyCodeEditor.canCopy();
    }

/*
 * Indicates whether enough code has been selected to allow a Cut operation.
 */
  public boolean canCECut()
  {
    return _bodyCodeEditor.canCut();
  }

/*
 * Indicates whether enough code has been selected to allow a Paste operation.
 */
  public boolean canCEPaste()
  {
    return _bodyCodeEditor.canPaste();
  }

  /*
   * Indicates whether enough code has been selected to allow a Redo operation.
   */
  public boolean canCERedo()
  {
    return _bodyCodeEditor.canRedo();
  }

  /*
   * Indicates whether enough code has been selected to allow a Undo operation.
   */
  public boolean canCEUndo()
  {
    return _bodyCodeEditor.canUndo();
  }

  /*
   * Gets the specified named action.
   */
  public Action getCEAction(String key)
  {
    CodeEditor ce = _bodyCodeEditor;
    // The wrapped editor is set only by the constructor, so it is null only if null was passed in.
    if (ce == null)
    {
      return null;
    }

    Action action = ce.getAction(key);
    return action;
  }

  /*
   * Gets the popup menu used for the code editor.
   */
  public JPopupMenu getCEPopupMenu()
  {
   return _bodyCodeEditor.getPopupMenu();
  }
public boolean hasCEFocus()
{
  return getEditorPane().isShowing();
}

public boolean isCECodeEditable()
{
  return _bodyCodeEditor.isEnabled(); 
}

/*
 * Removes a specified caret listener.
 */
public void removeCECaretListener(CaretListener caretListener)
{
    getEditorPane().removeCaretListener(caretListener);
}

/*
 * Removes a specified focus listener.
 */
public void removeCEFocusListener(FocusListener focusListener)
{
    getEditorPane().removeFocusListener(focusListener);
}

/*
 * Removes a specified undo listener.
 */
public void removeCEUndoListener(UndoableEditListener undoListener)
{
    getEditorPane().getCodeEditorDocument().removeUndoableEditListener(undoListener);
}


public void addCECaretListener(CaretListener caretListener)
{
    getEditorPane().addCaretListener(caretListener);
}

/*
 * Adds a specified focus listener.
 */
public void addCEFocusListener(FocusListener focusListener)
{
    getEditorPane().addFocusListener(focusListener);
}

  /*
   * Adds a specified undo listener.
   */
  public void addCEUndoListener(UndoableEditListener undoListener)
  {
   getEditorPane().getCodeEditorDocument().addUndoableEditListener(undoListener);
  }

}

}
