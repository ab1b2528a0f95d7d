/*
 * Builds a Swing panel of labeled combo boxes for choosing a library, a dataset, a package and a
 * group, with the choices filled from a DataModelManager. The constructor creates one ComboManager
 * per box through overridable factory methods and then lays the boxes out in a GridBagLayout, so
 * the managers must exist before initComponents runs. Each manager takes its choices from the data
 * model using the names selected in the boxes above it, and names the box to reload next: library
 * reloads dataset, dataset reloads package in function mode or group otherwise, and package
 * reloads group. All managers share the panel's PropertyChangeSupport, so listeners added to the
 * panel are registered on that one object. Function mode shows the package box and maps group
 * labels to server group codes.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.accessibility.LabeledControl;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.SASName;
import com.ralnoro.analytics.cmpfunceditor.FCmpDataModeTypes;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupLabels;
import com.ralnoro.analytics.cmpfunceditor.data.FCmpDataKeys;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.ETSModelDataModelManager;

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

/*
 * A panel combining library, dataset and group combo boxes.
 * The class also supports packages (which are visible only if 
 * isConfiguredForFunction() is true).
 */
public class LocationPanel extends JPanel {
    
    /**
     * Property names passed to the four combo managers, one per box.
     */
    public static final String PROPERTY_LIBRARY="PROPERTY_LIBRARY";        // NON-NLS
    public static final String PROPERTY_DATASET="PROPERTY_DATASET";        // NON-NLS
    public static final String PROPERTY_PACKAGE="PROPERTY_PACKAGE";        // NON-NLS
    public static final String PROPERTY_GROUP="PROPERTY_GROUP";            // NON-NLS  
    
    static {
    	// Loads the resource bundles once, when the class loads, before any instance looks up the
    	// label and message keys used below.
    	ResourceManager.loadBundle(FCmpDataKeys.class);
    	ResourceManager.loadBundle(FCmpComponentKeys.class);
    }    
	
    /**
     * In function mode the package box is shown, function datasets and groups are listed, and
     * getGroupName and setGroupName map group labels to server codes.
     */
    protected boolean _configureForFunction;

    // Combo managers
    protected LabeledControl _libraryLC;
    protected ComboManager   _libraryCM;
    protected LabeledControl _datasetLC;
    protected ComboManager   _datasetCM;
    protected LabeledControl _packageLC;
    protected ComboManager   _packageCM;
    /**
     * Last value given to setPackageVisible; validateNames checks the package name only while this
     * is true.
     */
    protected boolean        _packageVisible;
    protected LabeledControl _groupLC;
    protected ComboManager   _groupCM;


    /**
     * Source of every combo's choices; each manager returns null choices while it is null.
     */
    protected DataModelManager _dmm;
    protected PropertyChangeSupport _propChange = null;
    /**
     * Picks the dataset box default: "Functions" in this mode and "Models" in any other.
     */
    protected FCmpDataModeTypes _displayMode = FCmpDataModeTypes.FUNCTIONS;
    protected boolean _onlyWritable = false;
    
    /**
     * Read only by initComponents, which runs inside the constructor, so setting it later through
     * hideGroup does not redo the layout; hideGroup removes the components directly instead.
     */
    protected boolean _hideGroup = false;
    
    /**
     * Order matters here. _propChange is created before createComboManagers so each manager
     * receives a non-null support object. The managers must exist before initComponents asks them
     * for their labeled boxes. setPackageVisible runs last because initComponents resets
     * _packageVisible to true.
     */
    public LocationPanel( boolean configForFunction, boolean onlyWritable ) {
        super();
        
        _configureForFunction = configForFunction;
        _propChange = new PropertyChangeSupport( this );
        
        _onlyWritable = onlyWritable;
        
        this.createComboManagers();
        this.initComponents();
        this.setPackageVisible( _configureForFunction );
    }
    
    public LocationPanel() {
        this( false, false );
    }
    
    /**
     * Removes the group label and box from the panel if they were built; the panel is not
     * revalidated here.
     */
    public void hideGroup(){
		_hideGroup = true;
		if (_groupLC != null){
			this.remove(_groupLC.getLabel());
			this.remove(_groupLC.getComboBox());
		}
    }    
    
    public boolean isConfiguredForFunction() {
        return _configureForFunction;
    }
    
    /**
     * Only package visibility changes at once; the combos keep their current choices until they
     * are reloaded.
     */
    public void setConfiguredForFunction( boolean b ) {
        _configureForFunction = b;
        this.setPackageVisible( _configureForFunction );
    }
    
    public LabeledControl getPackageLC() {
        return( _packageLC );
    }

    /**
     * Hides or shows the label and the box together; before initComponents has run, only the flag
     * is stored.
     */
    public void setPackageVisible( boolean visible ) {
        _packageVisible = visible;
        if ( _packageLC != null ) {
            _packageLC.getLabel().setVisible( visible );
            _packageLC.getComboBox().setVisible( visible );
        }
    }
    
    /**
     * Reads the label's visibility rather than _packageVisible, so it needs _packageLC to exist.
     */
    public boolean isPackageVisible() {
    	return( _packageLC.getLabel().isVisible() );
    }
    
    /**
     * A null manager is stored but leaves the loaded combos untouched; a non-null one reloads all
     * four boxes.
     */
    public void setDataModelManager( DataModelManager dmm ) {
        _dmm = dmm;
        if ( _dmm != null ) {
            this.loadCombos();
        }
    }
    
    /**
     * Add a PropertyChangeListener to the listener list.
     * The listener is registered for all properties.
     *
     * @param pcl  The PropertyChangeListener to be added
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        // Registers on the same support object that every combo manager was given, not on the
        // component's own listener list.
        _propChange.addPropertyChangeListener( pcl );
    }

    /**
     * Remove a PropertyChangeListener from the listener list.
     *
     * @param pcl  The PropertyChangeListener to be removed
     */
    @Override
    public synchronized void removePropertyChangeListener(PropertyChangeListener pcl) {
        _propChange.removePropertyChangeListener( pcl );
    }

    /**
     * Each getter returns null only when its manager is missing; the Original variants return the
     * manager's original value rather than the current selection.
     */
    public String getLibraryName() {
        return( _libraryCM != null ? _libraryCM.getName() : null );
    }
    
    public String getOriginalLibraryName() {
        return( _libraryCM != null ? _libraryCM.getOriginalValue() : null );
    }
    
    public String getDatasetName() {
        return( _datasetCM != null ? _datasetCM.getName() : null );
    }
    
    public String getOriginalDatasetName() {
        return( _datasetCM != null ? _datasetCM.getOriginalValue() : null );
    }
    
    public String getPackageName() {
        return( _packageCM != null ? _packageCM.getName() : null );
    }
    
    public String getOriginalPackageName() {
        return( _packageCM != null ? _packageCM.getOriginalValue() : null );
    }    
    
    /**
     * In function mode the selected display label is compared, ignoring case, with the four kind
     * labels from the resource bundle and replaced by a server code. For example, selecting the
     * text of the trans label returns "TRANS", while any other text, such as a custom group, is
     * returned unchanged. Outside function mode the selection is returned as it is.
     */
    public String getGroupName() {
        String selStr = _groupCM != null ? _groupCM.getName() : null;
        String value = selStr;

        if ( this.isConfiguredForFunction() ) {
            if ( selStr.equalsIgnoreCase( ResourceManager.getString( "FCmp.FunctionIdentityPanel.kind.input.label.txt" ) ) ) {
                value = "INPUT";
            } else if ( selStr.equalsIgnoreCase( ResourceManager.getString( "FCmp.FunctionIdentityPanel.kind.trans.label.txt" ) ) ) {
                value = "TRANS";
            } else if ( selStr.equalsIgnoreCase( ResourceManager.getString( "FCmp.FunctionIdentityPanel.kind.project.label.txt" ) ) ) {
                value = "PROJECT";
            } else if (selStr.equalsIgnoreCase( ResourceManager.getString( "FCmp.FunctionIdentityPanel.kind.pricing.label.txt" ) ) ) {
                value = "PRICE";
            } else {
                value = selStr;
            }
        }
        
        return( value );
    }

    public String getOriginalGroupName() {
        return( _groupCM != null ? _groupCM.getOriginalValue() : null );
    }

    public void setLibraryName( String library ) {
        if ( _libraryCM != null ) _libraryCM.setName( library );
    }

    public void setDatasetName( String ds ) {
        if ( _datasetCM != null ) _datasetCM.setName( ds );
    }

    public void setPackageName( String sn ) {
        if ( _packageCM != null ) _packageCM.setName( sn );
    }
    
    /**
     * The reverse of getGroupName: in function mode a server group name is translated to its
     * display label before it is selected.
     */
    public void setGroupName( String sn ) {
        if ( _groupCM != null ) {
        	if ( this.isConfiguredForFunction() ) {
        		sn = ETSFunctionGroupLabels.translateServerGroupToDisplayGroup( sn );
        	}
            _groupCM.setName( sn );
        }
    }    
    
    /**
     * Checks the dataset name first and then, only while the package box is marked visible, the
     * package name; the library and group are not checked. At the first invalid name it moves
     * focus to that box, whether or not a dialog was shown, and returns false.
     */
    public boolean validateNames(boolean displayDialog) {

    	if(!SASName.isValidSASName(getDatasetName())){
    		if(displayDialog) {
    			UserMessage.showErrorMessage(this, MessageFormat.format(ResourceManager.getString("FCmp.LocationPanel.errmsg.badSASName.fmt.txt"),getDatasetName()));
    		}
			_datasetLC.getComboBox().requestFocusInWindow();			
    		return false;
    	}
    	if(_packageVisible && !SASName.isValidSASName(getPackageName())) {
    		if(displayDialog) {
    			UserMessage.showErrorMessage(this, MessageFormat.format(ResourceManager.getString("FCmp.LocationPanel.errmsg.badSASName.fmt.txt"),getPackageName()));
    		}
			_packageLC.getComboBox().requestFocusInWindow();
    		return false;
    	}
    	return true;
    }
    
    /**
     * Loads in parent-to-child order so each box reads the selections of the boxes above it.
     */
    protected void loadCombos() {
        _libraryCM.loadComboBox();
        _datasetCM.loadComboBox();
        _packageCM.loadComboBox();
        _groupCM.loadComboBox();
    }
    
    /**
     * Called from the constructor, so a subclass override of a factory method runs before that
     * subclass's own field initializers.
     */
    protected final void createComboManagers() {
        _libraryCM= this.createLibraryComboManager(_propChange );
        _datasetCM = this.createDatasetComboManager(_propChange );
        _packageCM = this.createPackageComboManager( _propChange );
        _groupCM = this.createGroupComboManager( _propChange );
    }
    
    /**
     * Factory hooks that a subclass can override to supply a different manager for a box; each
     * hook receives the panel's shared support object.
     */
    protected ComboManager createLibraryComboManager( PropertyChangeSupport propChange ) {
        return( new LibraryComboManager( propChange ) );
    }
    protected ComboManager createDatasetComboManager( PropertyChangeSupport propChange ) {
        return( new DatasetComboManager( propChange ) );
    }
    protected ComboManager createPackageComboManager( PropertyChangeSupport propChange ) {
        return( new PackageComboManager( propChange ) );
    }
    protected ComboManager createGroupComboManager( PropertyChangeSupport propChange ) {
        return( new GroupComboManager( propChange ) );
    }
    
    protected LabeledControl getLibraryLC() {
        return( _libraryLC );
    }
    
    protected LabeledControl getDatasetLC() {
        return( _datasetLC );
    }

    protected LabeledControl getGroupLC() {
        return( _groupLC );
    }    
    
    protected final void initComponents() {
        // The two keys and the flags go straight to ComboManager, which builds the label and box
        // for this panel.
        _libraryLC = _libraryCM.getLabeledComboBox( "FCmp.IdentityPanel.library.label.txt","FCmp.IdentityPanel.library.label.txt", this, true, false);
        _datasetLC = _datasetCM.getLabeledComboBox( "FCmp.IdentityPanel.dataset.label.txt","FCmp.IdentityPanel.dataset.label.txt", this, true, true);
        _packageLC = _packageCM.getLabeledComboBox( "FCmp.FunctionIdentityPanel.package.label.txt","FCmp.FunctionIdentityPanel.package.label.txt", this, true, true );
        // Reset to true here; the constructor's later call to setPackageVisible settles the final
        // value.
        _packageVisible = true;

        _groupLC = _groupCM.getLabeledComboBox( "FCmp.IdentityPanel.group.label.txt","FCmp.IdentityPanel.group.label.txt", this, false, true );
        GridBagConstraints gbc = null;

        // top row
        this.setLayout( new GridBagLayout() );
        this.setBorder( BorderFactory.createEmptyBorder() );

        // Row 0 grid: library label in column 0, library box across columns 1 and 2, dataset label
        // in 3, dataset box in 4, package label in 5, package box in 6. Only the library and
        // dataset boxes have weightx 0.3, so they share any extra width while the package box
        // keeps its preferred size.
        gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // This is the only cell with a left inset of 5.
        gbc.insets = new Insets( 5, 5, 0, 5 );
        this.add( _libraryLC.getLabel(), gbc );

        gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 5, 0, 0, 5 );
        gbc.weightx = 0.3;
        gbc.gridwidth = 2;
        this.add( _libraryLC.getComboBox(), gbc );

        gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 5, 0, 0, 5 );
        this.add( _datasetLC.getLabel(), gbc );
        
        gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 4;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 5, 0, 0, 5 );
        gbc.weightx = 0.3;
        this.add( _datasetLC.getComboBox(), gbc );

        gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 5;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 5, 0, 0, 5 );
        this.add( _packageLC.getLabel(), gbc );
        
        gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 6;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 5, 0, 0, 5 );
        this.add( _packageLC.getComboBox(), gbc );
        
        // The group row is skipped when the flag was already set by the time layout runs.
        if ( !_hideGroup ) {
        	// second row 
        	gbc = new GridBagConstraints();
        	gbc.gridy = 1;
        	gbc.gridx = 0;
        	gbc.fill = GridBagConstraints.HORIZONTAL;
        	gbc.insets = new Insets( 5, 0, 0, 5 );
        	this.add( _groupLC.getLabel(), gbc );
        	
        	gbc = new GridBagConstraints();
        	gbc.gridy = 1;
        	gbc.gridx = 1;
        	// REMAINDER makes the group box span from column 1 to the end of the row, under the
        	// library, dataset and package columns.
        	gbc.gridwidth = GridBagConstraints.REMAINDER;
        	gbc.fill = GridBagConstraints.HORIZONTAL;
        	gbc.weightx = 0.3;
        	gbc.insets = new Insets( 5, 0, 0, 5 );
        	this.add( _groupLC.getComboBox(), gbc );
        }
    }

    /**
     * Handles the Packages selector box.
     *
     *
     * @see ComboManager
     */
    public class PackageComboManager extends ComboManager {
        public PackageComboManager( PropertyChangeSupport propChange ) {
            super( PROPERTY_PACKAGE, LocationPanel.this._propChange );
        }

        @Override
        protected String getDefaultName() {
            return( "Package" ); // NON-NLS
        }

        /**
         * Packages depend on both the library and the dataset selection; null is returned until
         * the data model and both parent managers exist.
         */
        @Override
        protected List getStringsForPopulate(){
            if ( _dmm != null && _libraryCM != null && _datasetCM != null ) {
                String libraryName = _libraryCM.getName();
                String datasetName = _datasetCM.getName();
                return( _dmm.getNamesOfPackages( libraryName, datasetName ) );
            }
            return( null );
        }

        @Override
        protected void invokeLoadOfChildCombo() {
        	if (_groupCM != null) {
        		_groupCM.loadComboBox();
        	}
        }
    }    
    
    
    /**
     * Handles the Library  selector box.
     *
     *
     * @see ComboManager
     */
    protected class LibraryComboManager extends ComboManager {
        LibraryComboManager(PropertyChangeSupport propChange) {
            super(PROPERTY_LIBRARY, propChange );
        }

        @Override
        protected List getStringsForPopulate(){
            // Returns null until a data model manager has been set.
            if ( _dmm == null ) return( null );
            return( _dmm.getNamesOfLibraries() );
        }

        @Override
        protected void invokeLoadOfChildCombo() {
        	if (_datasetCM != null) {
        		_datasetCM.loadComboBox();
        	}
        }

        @Override
        protected String getDefaultName() {
            // Default library name used by the manager.
            return( "WORK" ); // NON-NLS
        }
    }
    

    
    /**
     * Handles the Dataset selector box.
     *
     *
     * @see ComboManager
     */
    protected class DatasetComboManager extends ComboManager {
        public DatasetComboManager( PropertyChangeSupport propChange ) {
            super(PROPERTY_DATASET, propChange );
        }
        
        @Override
        protected String getDefaultName() {
            String str = null;

            if ( FCmpDataModeTypes.FUNCTIONS.equals( _displayMode ) ) {
                str = "Functions"; // NON-NLS
            } else {
                str = "Models"; // NON-NLS
            }
            return( str );
        }
        
        @Override
        protected List<String> getStringsForPopulate(){

        	// Null until the data model and the library manager exist.
        	if ( _dmm == null || _libraryCM == null ) return( null );
        	String libraryName = _libraryCM.getName();

            // Function mode lists function datasets. Otherwise model datasets come only from an
            // ETSModelDataModelManager, and any other manager yields an empty list rather than
            // null.
            if (isConfiguredForFunction()) {
            	return(_dmm.getNamesOfFunctionDatasets( libraryName ));
            } else {
            	if ( _dmm instanceof ETSModelDataModelManager ){
                	return(((ETSModelDataModelManager)_dmm).getNamesOfModelDatasets( libraryName ));            		
            	} else {
            		return(new ArrayList<>());
            	}
            }
        }

        @Override
        protected void invokeLoadOfChildCombo() {
           // The dataset box's child depends on the mode: the package box in function mode and the
           // group box otherwise, because the package box is hidden outside function mode.
           if ( LocationPanel.this.isConfiguredForFunction() ) {
               if ( _packageCM != null ) _packageCM.loadComboBox();
           } else {
        	   if (_groupCM != null)
        		   _groupCM.loadComboBox();
           }

        }
    }

    /**
     * Handles the group  selector box.
     *
     *
     * @see ComboManager
     */
    protected class GroupComboManager extends ComboManager {
        public GroupComboManager( PropertyChangeSupport propChange ) {
            super(PROPERTY_GROUP, propChange );
        }

        @Override
        protected String getDefaultName() {
            return( "" ); // NON-NLS
        }
        


        @Override
        protected List getStringsForPopulate(){
        	// Null until the data model and all managers exist; outside function mode the populate
        	// list is always empty.
        	if ( _dmm == null || _libraryCM == null || _datasetCM == null || _groupCM == null ) return( null );
            if ( LocationPanel.this.isConfiguredForFunction() ) {
                String libraryName = _libraryCM.getName();
                String datasetName = _datasetCM.getName();
                String packageName = _packageCM.getName();
                return( _dmm.getNamesOfFunctionGroups( libraryName, datasetName, packageName ) );
            }
            return( new ArrayList() );
        }

        
        @Override
        protected Vector getDefaultValues() {
            Vector defaultKinds = null;

            // In function mode the box offers a blank entry plus the four kind labels that
            // getGroupName maps to INPUT, TRANS, PROJECT and PRICE; otherwise this returns null.
            if ( LocationPanel.this.isConfiguredForFunction() ) {
                defaultKinds = new Vector();
                defaultKinds.add( "" );
                defaultKinds.add( ResourceManager.getString( "FCmp.FunctionIdentityPanel.kind.input.label.txt" ) );
                defaultKinds.add( ResourceManager.getString( "FCmp.FunctionIdentityPanel.kind.trans.label.txt" ) );
                defaultKinds.add( ResourceManager.getString( "FCmp.FunctionIdentityPanel.kind.project.label.txt" ) );
                defaultKinds.add( ResourceManager.getString( "FCmp.FunctionIdentityPanel.kind.pricing.label.txt" ) );
            }
            return( defaultKinds );
        }
    }


}
