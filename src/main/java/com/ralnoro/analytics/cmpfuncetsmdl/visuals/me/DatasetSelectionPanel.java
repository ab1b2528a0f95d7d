/*
 * Lets the user type or browse for a library and dataset name in two text fields and reports the
 * combined name as a bound property. Pressing Enter in either field or leaving it calls
 * textChanged. textChanged builds LIB.DS or just DS and fires PROPERTY_DATASET_FULLNAME, with the
 * previous value kept in _lastFullDS. The browse button opens a dataset browser inside a
 * confirmation dialog and, on OK, feeds the chosen name back through setLibAndDatasetName. The
 * data model manager used for browsing comes from the attached summary or from a directly attached
 * manager.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.ConfirmMessageVerifier;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.DatasetBrowserPanel;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys;
import com.ralnoro.analytics.cmpfunceditor.visuals.SasNameDocument;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.TextListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel containing the browse dataset dialog
 *   ==========================================================
 *   | <libName> | <dataset name> | browse-button  
 *   -----------------------------------------------------------
 */
@SuppressWarnings("serial")
public class DatasetSelectionPanel extends JPanel implements ETSModelAware, ConfirmMessageVerifier {
	
	/**
	 * Create a DatasetSelectionPanel that handles a case where only datasets
	 * used for fitting are appearing in the selector OR it is a general dataset selections 
	 * that permits all entries in the chosen libref.
	 * @param onlyDatasetsForFitting true if only datasets used for fitting are to be used
	 */
	public DatasetSelectionPanel(boolean onlyDatasetsForFitting){
		_onlyDatasetsForFitting=onlyDatasetsForFitting;
		withNoPanel();
	}
	
	/**
	 * This constructor takes a JPanel into which the
	 * components are added. This gives the caller
	 * the opportunity to embed this into other
	 * layouts.
	 */
	public DatasetSelectionPanel(boolean onlyDatasetsForFitting, JPanel addToThis, int row){
		_onlyDatasetsForFitting=onlyDatasetsForFitting;
		// With no host panel, the fields go into this panel as in the one-argument constructor.
		// Otherwise they are placed in the given row of the caller's grid, and this panel itself
		// stays empty.
		if(addToThis==null){
			withNoPanel();
		}else{
			initComponents(addToThis, row);
		}
		// The host panel is used as the parent of the browse dialog.
		_itemsAddedTo=addToThis;
	}
	
	/**
	 * Wraps the fields in a grid-bag panel at row 0, centred in a border layout, and uses that
	 * inner panel as the browse dialog's parent.
	 */
	private void withNoPanel(){
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		GridBagLayout gbl= new GridBagLayout();
		JPanel lookupFieldsPanel =  new JPanel( gbl);
		initComponents(lookupFieldsPanel, 0);
		add(lookupFieldsPanel, BorderLayout.CENTER );
		_itemsAddedTo = lookupFieldsPanel;
	}

	/** Basic constructor. */
    public DatasetSelectionPanel(){
    	this(false);
    }
    
	/**
	 * Drops only the model references; the text fields keep their contents.
	 */
	public void cleanup(){
		_entity = null;
		_dmm = null;
	}



	public void attachDataModelManager(DataModelManager dmm){
		_dmm=dmm;
	}
    
    /**
     * The summary's manager takes precedence over one attached directly; the result is null when
     * neither is set.
     */
    public DataModelManager getDataModelManager(){
       DataModelManager dmm= null;
       if(_entity != null){
    	   dmm = _entity.getDataModelManager();
       }else if(_dmm != null){
    	   dmm = _dmm;
       }
       return dmm;
    }
    
	public ETSModelSummary getSasCodeSummary(){
		return _entity;
	}
	
	/**
	 * A null summary leaves the previously cached manager in place, so getDataModelManager then
	 * falls back to it.
	 */
	public void setSasCodeSummary(ETSModelSummary dataModel){
		_entity = dataModel;
		if(_entity != null){
			_dmm = _entity.getDataModelManager();
		}
	}

	/** 
	 * Return LIB.DSN, or WORK.DSN if the library name is empty,
	 * or "" if both names are empty.
	 */
	public String getLibAndDatasetName(){
		// Example: a blank library with dataset "CLASS" gives "WORK.CLASS", and library "SASHELP"
		// with dataset " CLASS " gives "SASHELP.CLASS". Unlike textChanged, this method fills a
		// blank library with WORK.
		if(getLibraryName().trim().length() == 0){
			if(getDatasetName().trim().length() == 0){
				return "";
			}else{
				return "WORK" + "." + getDatasetName().trim();
			}
		}else{
		    return getLibraryName().trim() + "." + getDatasetName().trim();
		}
	}

	/**
	 * Parse the string into the components. String must have a delimeter
	 * to signify it is multi-level.  If it is one level this call will
	 * add WORK as the library type.
	 */
	public void setLibAndDatasetName(String libAndDatasetName, boolean supressEventing) {
		boolean oldd = _disableEventing;
		_disableEventing = supressEventing;
		// Null or blank input clears both fields and returns without firing a change.
		if(libAndDatasetName == null || libAndDatasetName.trim().length()==0){
			_datasetNameTextfield.setText("");
			_libraryNameTextfield.setText("");
			_disableEventing = false;
			return;
		}
		int index = libAndDatasetName.indexOf(".");
		String libName ="";
		String datasetName="";
		// With no dot, or a dot in first place, the whole string becomes the dataset name.
		// "SASHELP.CLASS" splits at the first dot, and "LIB." leaves the dataset name empty.
		if(index <= 0){
			datasetName = libAndDatasetName;
		}else{
			libName = libAndDatasetName.substring(0,index);
			if(index+1 < libAndDatasetName.length()){
				datasetName = libAndDatasetName.substring(index+1,libAndDatasetName.length());
			}
		}
		libName = libName.trim();
		datasetName = datasetName.trim();
		// A missing library part becomes WORK, so "CLASS" sets the fields to WORK and CLASS.
		if(libName.length()==0)
			libName = "WORK";
		setLibraryName(libName);
		setDatasetName(datasetName);
		// Eventing is switched back on before textChanged runs, so one property change for the
		// parsed name is fired whatever supressEventing was. setText on the fields does not itself
		// call textChanged.
		_disableEventing = false;
		textChanged();
	}

	public String getLibraryName() {
		return _libraryNameTextfield.getText();
	}

	public void setLibraryName(String libName) {
		if(libName ==null)
			libName = "";
		_libraryNameTextfield.setText(libName);
	}

	public String getDatasetName() {
		return _datasetNameTextfield.getText();
	}

	public void setDatasetName(String datasetName) {
		if(datasetName == null )
			datasetName = "";
		_datasetNameTextfield.setText(datasetName);
	}

	public static final String PROPERTY_DATASET_FULLNAME = "DatasetFullName";

	/**
     * Called when either textfield is changed. Fires a property change
     * with the full dataset name unless eventing is disabled or only
     * a library name is given.
     */
    private void textChanged(){
    	// Builds the name from the trimmed fields: library "SASHELP" and dataset "CLASS" give
    	// "SASHELP.CLASS", while a blank library gives just "CLASS" with no WORK prefix.
    	if(_disableEventing){
    		return;
    	}
		String lib = _libraryNameTextfield.getText().trim();
		String ds = _datasetNameTextfield.getText().trim();
		
		StringBuffer f = new StringBuffer();
		if(lib.length() > 0){
			if(ds.length()==0){ 
				//library name provided, but had nothing to look for
				return; //do nothing here.				
			}else{
				f.append(lib);
				f.append(".");
				f.append(ds);
			}
		}else{
			f.append(ds);
		}
		// The early return above skips this update, so the next event still reports the earlier
		// full name as its old value.
		String newFullName = f.toString();
		String oldFullName = _lastFullDS;
		_lastFullDS = newFullName;
		
		// PropertyChangeSupport skips the event when the old and new names are equal and non-null,
		// so pressing Enter again on unchanged text fires nothing.
		this.firePropertyChange(PROPERTY_DATASET_FULLNAME, oldFullName, newFullName);
	}
	
	public Dimension getCellSize(){
		// Returns the label's current size, which is zero until the panel has been laid out.
		if(_libraryLabel != null)
			return _libraryLabel.getSize();
		else
			return null;
	}
	
	public JLabel getLibraryLabel(){
		return _libraryLabel;
	}
	public JTextField getLibraryTextField(){
		return _libraryNameTextfield;
	}
	
	public JLabel getDatasetLabel(){
		return _datasetNameLabel;
	}
	public JTextField getDatasetNameTextField(){
		return _datasetNameTextfield;
	}

    static { 
    	// Runs once when the class loads, so the label keys read in initComponents resolve before
    	// any instance is built.
    	ResourceManager.loadBundle(FCmpComponentKeys.class);
    }
    
	/**
	 * Every constructor reaches this method, so both text fields exist before textChanged or the
	 * name accessors use them.
	 */
	private void initComponents(JPanel intoThis, int row){
		
		_libraryLabel = new JLabel(ResourceManager.getString("Browser.FindLibraryName.label.txt"));
		_libraryNameTextfield = new JTextField();
		_libraryNameTextfield.setColumns(8);
		_libraryNameTextfield.setDocument(new SasNameDocument(8));
		_libraryLabel.setLabelFor(_libraryNameTextfield);

		// Enter in a field fires an action and leaving a field fires focus lost. Both route to
		// textChanged, so typed names are reported without a separate apply step.
		ActionListener textChanged = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				textChanged();
			}
		};
		FocusAdapter focusLost = new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				textChanged();
			}
		};

		_datasetNameLabel = new JLabel(ResourceManager.getString("Browser.FindDatasetName.label.txt"));
		_datasetNameTextfield = new JTextField();

		_datasetNameTextfield.setColumns(32);
		_datasetNameTextfield.setDocument(new SasNameDocument());
		Dimension d = _datasetNameTextfield.getPreferredSize();
		// Setting the minimum size to the preferred size keeps the 32-column field at full width
		// inside its flow-layout holder when space is tight.
		_datasetNameTextfield.setMinimumSize(d);
		_datasetNameLabel.setLabelFor(_datasetNameTextfield);

		_datasetNameTextfield.addActionListener(textChanged );
		_libraryNameTextfield.addActionListener(textChanged );
		
		_datasetNameTextfield.addFocusListener(focusLost);
		_libraryNameTextfield.addFocusListener(focusLost);
		
		JButton browseBtn = new JButton(ResourceManager.getString("DatasetSelectionPanel.BrowseButton.action.label"));
		browseBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				processBrowse();
			}
		});

		// One constraints object is reused for every cell, so the weightx and horizontal fill set
		// for column 1 also apply to column 3.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new java.awt.Insets (0,5,0,5);
		gbc.anchor = GridBagConstraints.WEST;

		gbc.gridx = 0;
		gbc.gridy = row;
		intoThis.add(_libraryLabel, gbc);

		gbc.gridx = 2;
		gbc.gridy = row;
		intoThis.add(_datasetNameLabel, gbc);

		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.weightx = 0.1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		intoThis.add(_libraryNameTextfield, gbc);
		
		// The dataset field and browse button share column 3 in a left-aligned flow panel. The row
		// therefore reads: library label, library field, dataset label, then the field and button.
		JPanel tt = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tt.add(_datasetNameTextfield);
		tt.add(browseBtn);

		gbc.gridx = 3;
		gbc.gridy = row;
		gbc.gridwidth = GridBagConstraints.REMAINDER; //end row
		intoThis.add(tt, gbc);

	}
	
	private void processBrowse(){
		DatasetBrowserPanel dbp = new DatasetBrowserPanel(getDataModelManager(), _onlyDatasetsForFitting);
		// This panel is passed as the verifier, and verifyInput accepts any choice, so OK always
		// closes the dialog with the browser's selection.
		int ret = UserMessage.showConfirmationDialog(_itemsAddedTo, dbp, ResourceManager.getString("DatasetSelectionPanel.SelectDataset.msg.txt"), JOptionPane.OK_CANCEL_OPTION, -1, false, this);
		if(ret == JOptionPane.OK_OPTION){
			String fdsName = dbp.getFullDatasetName();
			// Passing false lets the parsed name fire the usual property change.
			setLibAndDatasetName(fdsName, false);
		}
	}	  

	public void add(ConfirmMessageVerifier e){
	}
	
	public boolean verifyInput(JDialog jd, Object userChoice, int choice){
		return true;
	}

	ETSModelSummary _entity;
	DataModelManager _dmm=null;
	boolean _onlyDatasetsForFitting=false;
	JLabel _libraryLabel;
	JTextField _libraryNameTextfield;
    JLabel _datasetNameLabel = null;
	JTextField _datasetNameTextfield;
	String _lastFullDS;
    TextListener _textListener = null;
    boolean _disableEventing = false;
    JPanel _itemsAddedTo = null;		
}
