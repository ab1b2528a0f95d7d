/*
 * A small dialog where the user types or browses for a table name and then opens the
 * create-or-edit table dialog on it. The constructor captures the control, the workspace, the node
 * id and the SAS workspace. init builds the components, button panel, title and size, then wires
 * Browse and Edit to actionPerformed. Browse fills the text field from a SAS table chooser, and
 * Edit hands the field's current text to TableEditCreateDialog, which treats an empty name as a
 * request for a new temporary dataset.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.Table;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to get the Table Editor Create Table Name or for Importing the Table
 *
 */
public class TableEditSelectorDialog extends CustomEditor implements ActionListener
{
	private Table       table;
	private JComboBox comboBox;
	private JButton btnTable;
	private JLabel lblTable;
    private JPanel  tableSelectionPanel;
    private JTextField txtTable;
    
    static final String SAS_TABLE_PROVIDER_KEY = "SAS";
	  static final String OMR_TABLE_PROVIDER_KEY = "OMS";

	
	  private JButton btnEdit;

	  private TableEditorControl _control;
	  protected MiningWorkspace m_workspace;
	  protected String m_nodeid;
	  protected SASWorkspace sasWs;
	  protected String _datasetName = "";
	  
	/**
	 * Create a dialog to select the Table Name
	 * 
	 * @param control Table editor control
	 */
	public TableEditSelectorDialog(TableEditorControl control)
	{
		this._control = control;
		
		m_workspace = WorkspaceAction.getWorkspace();
		m_nodeid = NodeAction.node;
		
		// The SAS workspace is taken from the project that is active when the dialog is
		// constructed.
		sasWs = Main.getActiveProject().getSASWorkspace();
	}

	public boolean init()
	{
		// initialize sets the final size, so it must run before the dialog is centered.
		initialize();
		VisualUtilities.center(this);

		return true;
	}

	private void initialize()
	{
		// initComponents reads getValue().toString(), so a value must be set on the dialog before
		// init is called.
		initComponents();
		
		// btnEdit is only created in getButtons, so that must have run before the setup and
		// listener calls below use it.
		updateButtonPanel();
		
		setTitle(RB.getString("titles.sasdatasetselector.txt"));
		setResizable(false);

		setSize(300, 200);
		
		
		VisualUtilities.setup(btnTable, RB.getString("buttons.sastableimport.browse.txt"));
	    VisualUtilities.setup(btnEdit, RB.getString("menus.main.edit.txt"));
	    
	    
		btnTable.addActionListener(this);
		
		btnEdit.addActionListener(this);
	}
	protected List getButtons() {
		// Buttons keep their own widths; Edit is placed before OK and Cancel.
		isEqualSizeButton = false;
		List list = new ArrayList();
		btnEdit = new JButton();



	    list.add(btnEdit);
		list.add(btnOk);
		list.add(btnCancel);

		return list;
	}
	
	private void initComponents()
	  {
	    tableSelectionPanel = new JPanel();
	    lblTable = new JLabel();
	    txtTable = new JTextField();
	    btnTable = new JButton();
	    
	    
	    
	    mainPanel.setLayout(new BorderLayout());

	    tableSelectionPanel.setLayout(new GridBagLayout());

	    this.txtTable.setColumns(50);
	    this.txtTable.setPreferredSize(new Dimension(100, 35));
	    // The field starts with the dialog's current value, selected so that typing replaces it.
	    String datasetName = this.getValue().toString();
	    this.txtTable.setText(datasetName);
	    this.txtTable.selectAll();
	    this.txtTable.requestFocus();
	    GridBagConstraints gridBagConstraints = new GridBagConstraints();
	    // The text field takes all extra horizontal space (weightx 1.0), while the browse button
	    // keeps its preferred size.
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.anchor = GridBagConstraints.WEST;
	    gridBagConstraints.weightx = 1.0D;
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    this.tableSelectionPanel.add(this.txtTable, gridBagConstraints);

	    this.btnTable.setFont(new Font("Dialog", Font.PLAIN, 12));
	    gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
	    this.tableSelectionPanel.add(this.btnTable, gridBagConstraints);

	    this.tableSelectionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.BLACK), RB.getString("label.editsasdataset.txt")));
	    this.mainPanel.add(this.tableSelectionPanel, "Center");
	  }
	private void showTableSelectionDialog()
	{
		// The chooser starts from the text currently in the field, with system libraries excluded
		// from its list.
		SASTableDialog dlg = SASTableDialog.newDialog(this, this.txtTable.getText());
		dlg.setLibraryExcludePattern(VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN);
		dlg.setVisible(true);
		// A status of -1 or a null table leaves the text field unchanged.
		if (dlg.getStatus() == -1)
		  return;
		String newTable = dlg.getTable();
		if (newTable == null)
		  return;
		this.txtTable.setText(newTable);
	}

	  /**
	   * Dispatch is by source identity; events from any other source are ignored.
	   */
	  public void actionPerformed(ActionEvent ae)
	  {
	    Object source = ae.getSource();

	    if (source == this.btnTable)
	    {
	      showTableSelectionDialog();
	    }
	    else if (source == this.btnEdit)
	    {
	      showSASTableEditorCreateDialog();
	    }

	  }
	  protected void showSASTableEditorCreateDialog()
	  {
	    // The text is passed as typed; an empty field makes the create dialog build a blank
	    // temporary dataset.
	    String datasetName = this.txtTable.getText();
	    TableEditCreateDialog editorCreateDlg = new TableEditCreateDialog(_control, datasetName);
	    EMDialog.showDialog(editorCreateDlg);
	    // Runs after the modal create dialog closes, returning focus to the name field.
	    this.txtTable.requestFocus();
	  }
	  /**
	   * There is no model to update; the flag is returned unchanged.
	   */
	  protected boolean doDataExchange(boolean saveToModel){
		    return saveToModel;
	  }
}
