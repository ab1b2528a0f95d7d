package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.accessibility.LabeledControl;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.SASName;
import com.ralnoro.analytics.cmpfunceditor.FCmpDataModeTypes;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.FCmpDataKeys;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 *  Panel for gathering/editing the location (library, dataset, package and group)
 *  of a function or group.
 */
public class LocationPanel extends JPanel {
  
  public static final String PROPERTY_LIBRARY = "PROPERTY_LIBRARY";  // NOI18N
  public static final String PROPERTY_DATASET = "PROPERTY_DATASET";  // NOI18N
  public static final String PROPERTY_PACKAGE = "PROPERTY_PACKAGE";  // NOI18N
  public static final String PROPERTY_GROUP = "PROPERTY_GROUP";  // NOI18N

  static {
    ResourceManager.loadBundle(FCmpDataKeys.class);
    ResourceManager.loadBundle(FCmpComponentKeys.class);
  }
  
  protected boolean _configureForFunction;
  
  protected LabeledControl _libraryLC;
  protected ComboManager _libraryCM;
  
  protected LabeledControl _datasetLC;
  protected ComboManager _datasetCM;
  
  protected LabeledControl _packageLC;
  protected ComboManager _packageCM;
  protected boolean _packageVisible;
  
  protected LabeledControl _groupLC;
  protected ComboManager _groupCM;
  
  protected DataModelManager _dmm;
  
  
  protected PropertyChangeSupport _propChange = null;
  protected FCmpDataModeTypes _displayMode = FCmpDataModeTypes.FUNCTIONS;
 
  protected boolean _onlyWritable = false;
  
  protected boolean _hideGroup = false;
  
  /**
   * Creates a new location panel, a UI for gathering/editing the location
   * of a function or group.
   */
  public LocationPanel(boolean configForFunction, boolean onlyWritable) {
    super();
    
    _configureForFunction = configForFunction;
    // The support object must exist before createComboManagers runs, because every combo manager
    // is built with it.
    _propChange = new PropertyChangeSupport(this);
    _onlyWritable = onlyWritable;

    // Combo managers must be created before initComponents, which asks each of them for its
    // labeled combo box.
    createComboManagers();
    
    initComponents();
    // Runs after initComponents because initComponents creates the package control and forces
    // _packageVisible to true.
    setPackageVisible(_configureForFunction);
  }

  public LocationPanel() {
    this(false, false);
  }

  /**
   * Sets the 'hide group' flag and removes the Group label and combo box from the UI.
   */
  public void hideGroup() {
    // The flag is read only by initComponents, which runs in the constructor, so a later call has
    // to remove the already-added components here.
    _hideGroup = true;
    if (_groupLC != null) {
      this.remove(_groupLC.getLabel());
      this.remove(_groupLC.getComboBox());
    }
  }
  
  public boolean isConfiguredForFunction() {
    return _configureForFunction;
  }
  
  public void setConfiguredForFunction(boolean b) {
    _configureForFunction = b;
    setPackageVisible(_configureForFunction);
  }
  
  public LabeledControl getPackageLC() {
    return _packageLC;
  }

  /**
   * Sets the visibility of the label and combo box of package name.
   */
  public void setPackageVisible(boolean visible) {
    _packageVisible = visible;
    if (_packageLC != null) {
      _packageLC.getLabel().setVisible(visible);
      _packageLC.getComboBox().setVisible(visible);
    }
  }
 
  /**
   * Returns the visibility of the package name combo box. 
   */
  public boolean isPackageVisible() {
    // Reads the label's current visibility rather than _packageVisible; _packageLC must already
    // exist.
    return _packageLC.getLabel().isVisible();
  }
  
  /**
   * Sets the data model manager.
   */
  public void setDataModelManager(DataModelManager dmm) {
    _dmm = dmm;
    if (_dmm != null) {
      // A null manager leaves the combo contents as they are.
      loadCombos();
    }
  }

  /**
   * {@inheritDoc}
   */
  public void addPropertyChangeListener( PropertyChangeListener pcl) {
    _propChange.addPropertyChangeListener(pcl);
  }

  /**
   * {@inheritDoc}
   */
  public synchronized void removePropertyChangeListener(PropertyChangeListener pcl) {
    _propChange.removePropertyChangeListener(pcl);
  }

  /**
   * Returns the name of the library currently selected. 
   */
  public String getLibraryName() {
    return _libraryCM != null ? _libraryCM.getName() : null;
  }
  
  /**
   * Returns the original name of the library. 
   */
  public String getOriginalLibraryName() {
    return _libraryCM != null ? _libraryCM.getOriginalValue() : null;
  }
  
  /**
   * Returns the name of the dataset currently selected. 
   */
  public String getDatasetName() {
    return _datasetCM != null ? _datasetCM.getName() : null;
  }
  
  /**
   * Returns the original dataset name. 
   */
  public String getOriginalDatasetName() {
    return _datasetCM != null ? _datasetCM.getOriginalValue(): null;
  }
  
  /**
   * Returns the package name for the function.
   */
  public String getPackageName() {
    return _packageCM != null ? _packageCM.getName() : null;
  }
  
  /**
   * Returns the original package name for function. 
   */
  public String getOriginalPackageName() {
    return _packageCM != null ? _packageCM.getOriginalValue() : null;
  }
  
  /**
   * Returns the name of the group currently selected. 
   */
  public String getGroupName() {
    String selStr = _groupCM != null ? _groupCM.getName() : null;
    String value = selStr;
    // In function mode the selected name must not be null. Localized kind labels are compared
    // case-insensitively and mapped to the server codes INPUT, TRANS, PROJECT and PRICE. Any other
    // text is returned unchanged.
    if (isConfiguredForFunction()) {
      if (selStr.equalsIgnoreCase(ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.input.label.txt"))) {	 //$NON-NLS-1$
        value = "INPUT";  //$NON-NLS-1$
      } else if (selStr.equalsIgnoreCase(ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.trans.label.txt"))) {	//$NON-NLS-1$
        value = "TRANS";  //$NON-NLS-1$
      } else if (selStr.equalsIgnoreCase(ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.project.label.txt"))) {	//$NON-NLS-1$
        value = "PROJECT";  //$NON-NLS-1$
      } else if (selStr.equalsIgnoreCase(ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.pricing.label.txt"))) {	//$NON-NLS-1$
        value = "PRICE";  //$NON-NLS-1$
      } else value = selStr;
    }
    return value;
  }
  
  /**
   * Returns the original group name. 
   */
  public String getOriginalGroupName() {
    return _groupCM != null ? _groupCM.getOriginalValue() : null;
  }
  
  /**
   * Sets the library combo box to the given library name.
   *  
   */
  public void setLibraryName(String library) {
    if (_libraryCM != null) {
      _libraryCM.setName(library);
    }
  }
  
  /**
   * Sets the dataset combo box to the given dataset name.
   *  
   */
  public void setDatasetName(String ds) {
    if (_datasetCM != null) {
      _datasetCM.setName(ds);
    }
  }
  
  /**
   * Sets the package combo box to the given package name.
   *  
   */
  public void setPackageName(String sn) {
    if (_packageCM != null) {
      _packageCM.setName(sn);
    }
  }
  
  /**
   * Sets the group combo box to the given group name.
   *  
   */
  public void setGroupName(String sn) {
    if (_groupCM != null) {
      // Only function mode translates the server group name into a display label before selecting
      // it, mirroring the mapping in getGroupName.
      if (isConfiguredForFunction())
        sn = ETSFunctionGroupSummary.translateServerGroupToDisplayGroup(sn);
      _groupCM.setName(sn);
    }
  }
  
  /**
   * Checks text fields for valid input.  Returns true if all text is OK, false
   * if there is an issue. 
   */
  public boolean validateNames(boolean displayDialog) {
    // Only the dataset and, when visible, the package are checked, in that order; the first
    // failure stops the check. Focus moves to the failing combo even when no dialog is shown.
    if (!SASName.isValidSASName(getDatasetName())) {
      if (displayDialog) {
          UserMessage.showErrorMessage(
            this, 
            MessageFormat.format(ResourceManager.getString("FCmp.LocationPanel.errmsg.badSASName.fmt.txt"), //$NON-NLS-1$
              getDatasetName())
          );
      }
      
      _datasetLC.getComboBox().requestFocusInWindow();
      return false;
    } else if (_packageVisible && !SASName.isValidSASName(getPackageName())) {
      if (displayDialog) {
          UserMessage.showErrorMessage(
            this, 
            MessageFormat.format(ResourceManager.getString("FCmp.LocationPanel.errmsg.badSASName.fmt.txt"), //$NON-NLS-1$
              getPackageName())
          );
      }
      
      _packageLC.getComboBox().requestFocusInWindow();
      return false;
    } 
    return true;
  }
  
  
  
  // --- Private (Protected) Instance Methods and Fields
  
  protected void loadCombos() {
    // Parents load before children, because each child builds its list from its parent's current
    // selection.
    _libraryCM.loadComboBox();
    _datasetCM.loadComboBox();
    _packageCM.loadComboBox();
    _groupCM.loadComboBox();
  }
  
  /**
   * Final because it is called from the constructor. Subclasses override the create methods
   * instead, which then run before the subclass's own fields are initialized.
   */
  protected final void createComboManagers() {
    _libraryCM  = createLibraryComboManager  ( _propChange );
    _datasetCM  = createDatasetComboManager  ( _propChange );
    _packageCM  = createPackageComboManager  ( _propChange );
    _groupCM    = createGroupComboManager    ( _propChange );
  }
  
  protected ComboManager createLibraryComboManager( PropertyChangeSupport propChange ) {
    return new LibraryComboManager( propChange );
  }
  
  protected ComboManager createDatasetComboManager( PropertyChangeSupport propChange ) {
    return new DatasetComboManager( propChange );
  }
  
  protected ComboManager createPackageComboManager( PropertyChangeSupport propChange ) {
    return new PackageComboManager( propChange );
  }
  
  protected ComboManager createGroupComboManager( PropertyChangeSupport propChange ) {
    return new GroupComboManager( propChange );
  }
  
  
  
  protected LabeledControl getLibraryLC()       { return _libraryLC;        }
  protected LabeledControl getDatasetLC()       { return _datasetLC;        }
  protected LabeledControl getGroupLC()         { return _groupLC;          }
  
  /**
   * Initializes all visual components on the panel.
   */
  protected final void initComponents() {
    // Create all components laid out in the panel
    _libraryLC = _libraryCM.getLabeledComboBox( "FCmp.IdentityPanel.library.label.txt", "FCmp.IdentityPanel.library.label.txt", this, true, false );
    _datasetLC = _datasetCM.getLabeledComboBox( "FCmp.IdentityPanel.dataset.label.txt", "FCmp.IdentityPanel.dataset.label.txt", this, true, true );
    _packageLC = _packageCM.getLabeledComboBox("FCmp.FunctionIdentityPanel.package.label.txt", //$NON-NLS-1$
    		"FCmp.FunctionIdentityPanel.package.label.txt", this, true, true); //$NON-NLS-1$
    // Reset here; the constructor then applies the real setting through setPackageVisible.
    _packageVisible = true;
    // The group control is always created, even if it is later hidden, so _groupLC is never null
    // after construction.
    _groupLC    = _groupCM.getLabeledComboBox(   "FCmp.IdentityPanel.group.label.txt", "FCmp.IdentityPanel.group.label.txt", this, false, true );  // NOI18N
    
    // layout the components on the panel
    this.setLayout(new GridBagLayout());
    this.setBorder(BorderFactory.createEmptyBorder());
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridy = 0;
    gbc.gridx = 0;
    gbc.fill  = GridBagConstraints.HORIZONTAL;
    // Only the first label has a left inset of 5; every other cell starts flush after its
    // neighbour's right inset.
    gbc.insets = new Insets( 5, 5, 0, 5 );
    this.add( _libraryLC.getLabel(), gbc );
    
    gbc = new GridBagConstraints();
    gbc.gridy = 0;
    gbc.gridx = 1;
    gbc.fill  = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets( 5, 0, 0, 5 );
    // The library, dataset and group combos share extra width through weightx 0.3; the package
    // combo gets none.
    gbc.weightx = 0.3;
    // The library combo spans columns 1 and 2, so the dataset label starts at column 3.
    gbc.gridwidth = 2;
    this.add( _libraryLC.getComboBox(), gbc );
    
    gbc = new GridBagConstraints();
    gbc.gridy = 0;
    gbc.gridx = 3;
    gbc.fill  = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets( 5, 0, 0, 5 );
    this.add( _datasetLC.getLabel(), gbc );
    
    gbc = new GridBagConstraints();
    gbc.gridy = 0;
    gbc.gridx = 4;
    gbc.fill  = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets( 5, 0, 0, 5 );
    gbc.weightx = 0.3;
    this.add( _datasetLC.getComboBox(), gbc );
    
    gbc = new GridBagConstraints();
    gbc.gridy = 0;
    gbc.gridx = 5;
    gbc.fill  = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets( 5, 0, 0, 5 );
    this.add( _packageLC.getLabel(), gbc );
    
    gbc = new GridBagConstraints();
    gbc.gridy = 0;
    gbc.gridx = 6;
    gbc.fill  = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets( 5, 0, 0, 5 );
    this.add( _packageLC.getComboBox(), gbc );
    
    // Still false when run from the constructor; hideGroup removes these components after
    // construction instead.
    if (!_hideGroup) {
      gbc = new GridBagConstraints();
      gbc.gridy = 1;
      gbc.gridx = 0;
      gbc.fill  = GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets( 5, 0, 0, 5 );
      this.add( _groupLC.getLabel(), gbc );

      gbc = new GridBagConstraints();
      gbc.gridy = 1;
      gbc.gridx = 1;
      // The group combo stretches across the rest of row 1, under dataset and package.
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.fill  = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 0.3;
      gbc.insets = new Insets( 5, 0, 0, 5 );
      this.add( _groupLC.getComboBox(), gbc );
    }
    
  }
  
  /**
   *  Manager keeps track of data flow for the package combo. 
   */
  public class PackageComboManager extends ComboManager { 
    
    /**
     * Constructor 
     */
    public PackageComboManager(PropertyChangeSupport propChange) {
      super(PROPERTY_PACKAGE, _propChange);
    }
    
    /**
     * Indicate the name of the default package to be used.<br>
     */
    protected String getDefaultName() {
      // Without a data model manager the default package is the literal Package.
      return _dmm != null ? _dmm.getDefaultPackageName() : "Package";  // NOI18N
    }
    
    /**
     * Returns the package names for the selected library and dataset.<br>
     */
    protected List getStringsForPopulate() {
      List list = null;      
      // Returns null until the manager and both parent combos exist.
      if (_dmm != null && _libraryCM != null && _datasetCM != null) {
        String lib = _libraryCM.getName();
        String dataset = _datasetCM.getName();
        list = _dmm.getPackageNames(lib, dataset);
      }
      return list;
    }
    
    /**
     * Load dependent combo box: the group names combo is reloaded.<br>
     */
    protected void invokeLoadOfChildCombo() {
      // A package change reloads the groups, which depend on library, dataset and package.
      if (_groupCM != null)
        _groupCM.loadComboBox(); 
    }
  }
  
  /**
   *  Manager keeps track of data flow for the library combo. 
   */
  protected class LibraryComboManager extends ComboManager { 
      
    /**
     * Constructor 
     */
    LibraryComboManager(PropertyChangeSupport propChange) {
      super(PROPERTY_LIBRARY, propChange);
    }
    
    
    /**
     * Return an ordered list of names as strings that is to 
     * be the source of values for this combo box.<br>
     */
    protected List getStringsForPopulate() {
      // Without a data model manager there are no library names to offer.
      if ( _dmm == null ) return null;
      else return _dmm.getLibraryNames();
    }

    /**
     * Invoke load of child combo: the dataset names combo is reloaded.
     */
    protected void invokeLoadOfChildCombo() {
        // A library change reloads the datasets, whose list depends on the library name.
        if(_datasetCM != null)
            _datasetCM.loadComboBox(); 
    }

    /**
     * Indicate the default library name to be used; WORK when there is no
     * data model manager.<br>
     */
    protected String getDefaultName() {
      if ( _dmm == null ) {
        return "WORK";  // NOI18N
      }
      else {
        return _dmm.getDefaultLibraryName();
      }
    }
  }
  
  /**
   * Manager keeps track of data flow for the data set combo. 
   */
  protected class DatasetComboManager extends ComboManager { 
      
    public DatasetComboManager(PropertyChangeSupport propChange) {
        super(PROPERTY_DATASET, propChange);
    }
    
    /**
     * Indicate the default name to be used.
     */
    protected String getDefaultName() {
      if ( _dmm == null ) {
        return "Dataset";  // NOI18N
      }
      else {
        return _dmm.getDefaultDatasetName();
      }
    }
    
    /**
     * Returns the dataset names for the selected library.<br>
     */
    protected List getStringsForPopulate() {
        List list = null;      
        if (_dmm != null && _libraryCM != null) {
            String lib = _libraryCM.getName();
            list = _dmm.getDataSetNames(lib);
        }
        return list;
    }
    
    /**
     * Load dependent combo box: the package names combo when configured for
     * a function, otherwise the group names combo.<br>
     */
    protected void invokeLoadOfChildCombo() {
      // In function mode the dataset's child is the package combo; otherwise the package is
      // skipped and the group combo reloads directly.
      if (isConfiguredForFunction()) {
        if (_packageCM != null)
          _packageCM.loadComboBox();
      } else {
        if (_groupCM != null)
          _groupCM.loadComboBox(); 
      }
    }
  }
  
  /**
   * Manager keeps track of data flow for the group combo.
   */
  protected class GroupComboManager extends ComboManager {

    public GroupComboManager(PropertyChangeSupport propChange) {
      super(PROPERTY_GROUP, propChange);
    }

    /**
     * Indicate the name of the default group to be used.<br>
     */
    protected String getDefaultName() {
      // Without a data model manager the default group is empty.
      return _dmm != null ? _dmm.getDefaultGroupName() : ""; // $NON-NLS-1$
    }

    /**
     * Returns the group names for the selected library, dataset and package
     * when configured for a function, otherwise an empty list.<br>
     */
    protected List<String> getStringsForPopulate() {
      List<String> list = null;
      if (_dmm != null && _libraryCM != null
              && _datasetCM != null && _groupCM != null) {
        String lib = _libraryCM.getName();
        String dataset = _datasetCM.getName();
        List<String> al = null;
        if (isConfiguredForFunction()) {
          al = _dmm.getGroupNames(lib, dataset, _packageCM.getName());
        } else {
          // Outside function mode groups come from no source, so the list is empty rather than
          // null.
          al = new ArrayList<>();
        }
        list = al;
      }
      return list;
    }

    /**
     * These labels must stay the same resources that getGroupName maps back to server codes.
     * Returns null outside function mode.
     */
    protected Vector getDefaultValues() {
      Vector defaultKinds = null;
      if (isConfiguredForFunction()) {
        defaultKinds = new Vector();
        // The leading blank entry lets the user pick no group.
        defaultKinds.add("");                                                      //$NON-NLS-1$
        defaultKinds.add(ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.input.label.txt"));   //$NON-NLS-1$
        defaultKinds.add(ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.trans.label.txt"));  //$NON-NLS-1$
        defaultKinds.add(ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.project.label.txt")); //$NON-NLS-1$
        defaultKinds.add(ResourceManager.getString("FCmp.FunctionIdentityPanel.kind.pricing.label.txt"));  //$NON-NLS-1$
      }
      return defaultKinds;
    }
  }

}
