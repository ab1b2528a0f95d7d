package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * First wizard page. The user picks create, modify or delete and a library row. hidePage then
 * chooses the pages that follow.
 */
public class SelectActionPage extends BaseWizardPage implements ItemListener, ListSelectionListener {
    
    private JTable libnamesTable;
    private JRadioButton createNewLibraryBtn;
    private JRadioButton modifyLibraryBtn;
    private JRadioButton deleteLibraryBtn;
	
	/**
	 * Kept in step with actionIndex by itemStateChanged. hidePage branches on this flag alone.
	 */
	boolean isDeleteAction = false; 

    static final int CREATE_NEW_LIBRARY_ACTION = 0;
    static final int MODIFY_LIBRARY_ACTION     = 1;
    static final int DELETE_LIBRARY_ACTION     = 2;
    
    // Used to determine which of the radio buttons has been selected
    private int actionIndex = CREATE_NEW_LIBRARY_ACTION;
    
    // Library wizard instance from which this class was instantiated
    LibraryWizard librarywiz = null;
    private JScrollPane libnameTableScrollPane;
    
    // Constructors
    public SelectActionPage(Wizard wizard) {
    	super(wizard);
    	// The wizard must be a LibraryWizard, or the cast throws. It must be set before
    	// initialize(), which reads its table model.
    	librarywiz = (LibraryWizard)wizard;
    	initialize();
    }
    
    public SelectActionPage(Wizard wizard, String title) {
    	super(wizard, title);
    	librarywiz = (LibraryWizard)wizard;
    	initialize();
    }

    private void initialize() {
		
		// Set up the main content panel and the table of libraries
		initComponents();
    }

	private void initComponents() {
		
		String label1 = RB.getString("selectaction.newlibrary.txt");
		createNewLibraryBtn = new JRadioButton(label1);
		label1 = RB.getString("selectaction.modifylibrary.txt");
		modifyLibraryBtn = new JRadioButton(label1);
		label1 = RB.getString("selectaction.deletelibrary.txt"); 
		deleteLibraryBtn    = new JRadioButton(label1);
		
		// Set accessibility mnemonics
		String toolTip1 = RB.getString("selectaction.newlibrary.txt");
		String toolTip2 = RB.getString("selectaction.modifylibrary.txt");
		String toolTip3 = RB.getString("selectaction.deletelibrary.txt");
		Util.configureMnemonicForButton(createNewLibraryBtn,
										toolTip1);
		Util.configureMnemonicForButton(modifyLibraryBtn,
										toolTip2);
		Util.configureMnemonicForButton(deleteLibraryBtn,
										toolTip3);

		
		// Add the 3 radio buttons to a button group
		ButtonGroup actionBtnGroup = new ButtonGroup();
		actionBtnGroup.add(createNewLibraryBtn);
		actionBtnGroup.add(modifyLibraryBtn);
		actionBtnGroup.add(deleteLibraryBtn);
		
		// Preselect the first option in case a user does not check any
		createNewLibraryBtn.setSelected(true);
		// initially set modify & delete buttons to disabled 
		modifyLibraryBtn.setEnabled(false);
		// These stay disabled until valueChanged sees a non-empty row selection.
		deleteLibraryBtn.setEnabled(false); 

		JPanel actionPanel  = new JPanel();
		// 3 radio buttons and an empty GridLayout placeholder
		actionPanel.setLayout(new GridLayout(4, 1));
		actionPanel.add(createNewLibraryBtn);
		actionPanel.add(modifyLibraryBtn);
		actionPanel.add(deleteLibraryBtn);
		actionPanel.add(new JPanel());

		// Register item change events with the radio buttons
		createNewLibraryBtn.addItemListener(this);
		modifyLibraryBtn.addItemListener(this);
		deleteLibraryBtn.addItemListener(this);
		
		String toolTipText = RB.getString("title.selectaction.border.txt");
		    	
		actionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK),
															   toolTipText));

		// Add the panel and the table to the page
		setLayout(new BorderLayout());
		add(actionPanel, BorderLayout.NORTH);
		
		// call createLibnamesTable to create the table of library entries
		// and add it to the Center of the Page
		createLibnamesTable();		
	}

	private void createLibnamesTable() {
		// Create library names table using the table model from 
		// the library wizard
		libnamesTable = new JTable(librarywiz.getLibnameTableModel());
		
		//JTable.AUTO_RESIZE_OFF to avoid making each column of the table have a small width 
		// and free the user from the trouble of resizing the columns
		libnamesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		libnamesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		TableColumnModel tcm = libnamesTable.getColumnModel();
		TableColumn tc;
		// The model must have at least four columns, or getColumn throws. The widths add to 723
		// pixels, wider than the 400 pixel preferred size, so AUTO_RESIZE_OFF leads to horizontal
		// scrolling.
		tc = tcm.getColumn(0);
		tc.setPreferredWidth(135);
		tc = tcm.getColumn(1);
		tc.setPreferredWidth(78);
		tc = tcm.getColumn(2);
		tc.setPreferredWidth(255);
		tc = tcm.getColumn(3);
		tc.setPreferredWidth(255);	
		
		// Set table in a scrollpane and add it to the center 
		// of the wizard page
		libnameTableScrollPane = new JScrollPane(libnamesTable);
		add(libnameTableScrollPane, BorderLayout.CENTER);
		
		libnamesTable.getSelectionModel().addListSelectionListener(this);
	}
	
	/**
	 * Sets the preferred dimensions of the page.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(400,300);
	}	
	
	/*
	 * Setup the buttons panel on this class and select the current library row
	 */
	public void showPage(int dir) {
		
		ButtonNavigationPanel buttonPanel = librarywiz.getButtonPanel();
		
        librarywiz.getButtonPanel();
        // Cancel button ALWAYS visible in this page. 
		buttonPanel.getButton("Cancel").setVisible(true);
		
		// With no rows there is nothing to modify or delete, so only "create" is left usable.
		if (librarywiz.getLibnameTableModel().getRowCount() <= 0 ) {
			// There are no library entries to display, modify or delete
			// Hide the scrollpane so nothing is displayed in the table
			libnameTableScrollPane.setVisible(false);
			// By default select "Create new library" radio button
			createNewLibraryBtn.setSelected(true);
		} else {
			// When table has rows of entries, select the row which 
			// was previously selected
			// This seems to happen when the user makes the wizard go back a page
			libnameTableScrollPane.setVisible(true);
			int rowIndex = librarywiz.getLibnameTableModel().getRowIndexOf(librarywiz.getSelectedLibrary()); 
			// A negative index means the remembered library is not in the model. Row 0 is selected
			// instead, so valueChanged enables modify and delete.
			if (rowIndex < 0) {
				libnamesTable.getSelectionModel().setSelectionInterval(0, 0);
			} else {
				// Library was already selected so select it again
				libnamesTable.getSelectionModel().setSelectionInterval(rowIndex, rowIndex);
			}
		}
	}

	public boolean hidePage( int dir ) {
		
		// Delete runs the library code from this page and skips CreateOrModify. If it fails, false
		// is returned before any path is appended.
		if ( isDeleteAction ) {
            if ( !librarywiz.executeLibnameCode() ) {
    			return false;	
            }
			wizard.appendPath(new String[] { "ConfirmAction" });    		
		} else {
    		wizard.appendPath(new String[] { "CreateOrModify", 
    										 "ConfirmAction" });
		}
		
		return true;
	}	
	

	public String getStatusImage()        
	{
		return "com/ralnoro/analytics/eminer/visuals/images/ImportPage.gif"; 
	}
	
	
	public boolean isButtonEnabled(String command)
	{
		return true;
	}

	
	//////////////////////
	// Getters / Setters
	//////////////////////
	
	/*
	 * Used only in confirmAction screen. Used to display 
	 * what action will be performed in preview class
	 */
	public String getActionLabel() {
		
		String actionLabel = "";
		// init the label to be the Create New Library option description
		actionLabel = RB.getString("confirmaction.newlibrary.txt");
		
		// If actionIndex matches none of the constants, the create label set above is returned.
		if (actionIndex == CREATE_NEW_LIBRARY_ACTION) {
		    actionLabel = RB.getString("confirmaction.newlibrary.txt");
		} else if (actionIndex == MODIFY_LIBRARY_ACTION) {
			actionLabel = RB.getString("confirmaction.modifylibrary.txt");
		} else if (actionIndex == DELETE_LIBRARY_ACTION) {
			actionLabel = RB.getString("confirmaction.deletelibrary.txt");
		}
				
		return actionLabel;
	}
	
	public void itemStateChanged(ItemEvent e) {
		// Switching buttons in the group fires this for both the deselected and the selected
		// button. State is therefore read from isSelected, not from the event.
		if (deleteLibraryBtn.isSelected() ) {
			isDeleteAction = true;
			actionIndex = DELETE_LIBRARY_ACTION;
		} else {
			isDeleteAction = false;
			if (createNewLibraryBtn.isSelected() ) {
				actionIndex = CREATE_NEW_LIBRARY_ACTION;
			} else if (modifyLibraryBtn.isSelected()) {
				actionIndex = MODIFY_LIBRARY_ACTION;				
			}
		}
		
		librarywiz.setLibAction(getActionLabel());
		librarywiz.setLibActionType(actionIndex);
	}
	
	public void valueChanged(ListSelectionEvent evt) {
		// Intermediate events while the selection is still changing are ignored, so the wizard is
		// updated once.
		if (evt.getValueIsAdjusting()) {
      		return;
		}
	
		ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
	
	    if (lsm.isSelectionEmpty()) {
        	// no rows are selected
        	// Disable modify and delete buttons
        	deleteLibraryBtn.setEnabled(false);
        	modifyLibraryBtn.setEnabled(false);
        	return;
	    } else {
        	deleteLibraryBtn.setEnabled(true);
        	modifyLibraryBtn.setEnabled(true);
	    }		
		
		// Single selection mode makes this the only selected row. Column 0 must hold a
		// LibraryTableCell.
		int selectedRowIndex = libnamesTable.getSelectedRow();  
		LibraryTableCell libraryTableCell = (LibraryTableCell)librarywiz.getLibnameTableModel().getValueAt(selectedRowIndex, 0);
		librarywiz.setSelectedLibrary(libraryTableCell);
	}	
	
}
