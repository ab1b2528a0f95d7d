/*
 * Shows a dialog where the user picks a SAS table from a metadata tree and list, and keeps the
 * chosen table's full name as the dialog value. initialize refreshes the shared metadata, builds a
 * selector limited to DATA and VIEW members, and wires listeners. Those listeners route every
 * selection change through changeStatusButtonPanel, which decides whether OK and Properties are
 * enabled. When the dialog saves, doDataExchange checks the choice: a selected Table that exists
 * yields its full name, and a ticked no-data checkbox yields an empty string. The preselected name
 * is applied to the view in postinit, or later through setValue.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.LibraryRegexExcludeFilter;
import com.ralnoro.analytics.eminer.metalib.SimpleMemberTypeFilter;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.visuals.common.metalib.MetaTreeListView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

public class SASTableDialog extends EMDialog implements ActionListener {
	
	/**
	 * Name to select in the view once it exists; when the constructor gets null it falls back to
	 * getValue(), which returns m_table.
	 */
	private String _preselectedTable;
	private JButton btnRefresh;
	private JButton btnProperties;
	private JButton btnShowDetails;
 
	private MetaTreeListView m_sp;
 
	/**
	 * Result of the dialog: the table's full name, an empty string when the no-data checkbox is
	 * ticked, or null after a non-saving exchange.
	 */
	private String m_table;
    
	private JCheckBox chknods;
	
	/**
	 * Only the two-argument constructor sets this; it decides whether the checkbox is shown and
	 * whether OK can be enabled with nothing selected.
	 */
	private boolean noDataSpecified = false;
	
	/**
	 * Used to select a proper constructor for the window owning the given component.
	 * @param c
	 * @return new SASTableDialog.
	 */
	public static SASTableDialog newDialog(Component c, String preselectedDsName) {
		// The owner is the window that contains c; when c is null, or that window is neither a
		// JFrame nor a JDialog, the dialog is created without an owner.
		Window w = null;
		if( c != null ) w = SwingUtilities.windowForComponent(c);
		if( w != null ) {
			if( w instanceof JFrame ) { 
				return new SASTableDialog((JFrame)w, preselectedDsName); 
			} else if ( w instanceof JDialog ) {
				return new SASTableDialog((JDialog)w, preselectedDsName);
			}
		}
		return new SASTableDialog(preselectedDsName);
	}
 
	public SASTableDialog() {
		// Resolves to the single String constructor, so the preselection comes from getValue().
		this(null);
	}
	
	public SASTableDialog(JFrame owner, String preselectedDsName) {
		super( owner );
		initialize(preselectedDsName);
	}
	public SASTableDialog(JDialog owner, String preselectedDsName) {
		super( owner );
		initialize(preselectedDsName);
	} 
 
	public SASTableDialog(String preselectedDsName) {    
		initialize(preselectedDsName); 
	}
	
	public SASTableDialog(String preselectedDsName,boolean noDataSpecified) {
		this.noDataSpecified = noDataSpecified;
		initialize(preselectedDsName); 
	}

	private void initialize(String preselectedDsName) {
		setTitle(RB.getString("titles.datasource.selectSAStable.txt"));
		setResizable(true);
 
		_preselectedTable = preselectedDsName;
		if (preselectedDsName == null) _preselectedTable = (String)getValue();
        
		try {
			
			mainPanel.setLayout(new BorderLayout());
			// Metadata is refreshed before the selector is built so that the tree lists the
			// current libraries.
			Main.METALIB.refresh(); 
			// System libraries are excluded by default; setLibraryExcludePattern can later replace
			// or remove this filter.
			m_sp = MetaTreeListView.createTableSelector(Main.METALIB, 
					new SimpleMemberTypeFilter("DATA VIEW"),
					new LibraryRegexExcludeFilter(VisualUtilities.SYSTEM_LIBRARY_EXCLUDE_PATTERN));    
		
			chknods = new JCheckBox();
			VisualUtilities.setup(chknods, RB.getString("labels.sastable.nodataset.txt"));
			// Ticking the box clears both selections and enables OK without a table, while
			// Properties is disabled; unticking recomputes both buttons from whatever is selected
			// now.
			chknods.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent arg0) {
					if (chknods.isSelected()) {
						m_sp.getTable().getSelectionModel().clearSelection();
						m_sp.getTree().getSelectionModel().clearSelection();
						btnOk.setEnabled(true);
						if (btnProperties.isEnabled()) btnProperties.setEnabled(false);
					} else {
						Object o = m_sp.getSelectedObject();
						changeStatusButtonPanel(o);
					}
				}
			});
			
			mainPanel.add(m_sp, BorderLayout.CENTER);   
			// When the checkbox is not added it stays unticked, so doDataExchange always demands a
			// table.
			if (noDataSpecified) {
				mainPanel.add(chknods,BorderLayout.SOUTH);
				invalidate();
			}
		
			m_sp.addItemListener(new ItemListener() {
                  public void itemStateChanged(ItemEvent ie) {
                     Object o = m_sp.getSelectedObject();
                     changeStatusButtonPanel(o);
                  }});
                  
             m_sp.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent evt) {
                     // An action event with ID 2 from the view is taken as confirmation and closes
                     // the dialog through onOK.
                     if(evt.getID() == 2) {
                        onOK();
                  }}});
                  
             m_sp.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                  public void valueChanged(ListSelectionEvent ev) {
                     // Only an emptied table selection during adjustment triggers a recheck, so
                     // clearing the list disables OK even if no item event arrives.
                     if (ev.getValueIsAdjusting()) {
                        System.out.println("~ sel emp t = "+((ListSelectionModel)ev.getSource()).isSelectionEmpty()); 
                        if (((ListSelectionModel)ev.getSource()).isSelectionEmpty()) {
                           changeStatusButtonPanel(m_sp.getSelectedObject());}
                  }}});
			
		} catch (Throwable e) { ExceptionHandler.handle(e, this); }
      
		pack();

		VisualUtilities.center(this);
	}
 
	/**
	 * Let only table to be selected and to activate the Ok button.
	 * Reset all the related components. 
	 * @param _o
	 */
	private void changeStatusButtonPanel(Object _o) {
		// Nothing selected disables Properties, and OK then follows the checkbox only in no-data
		// mode. A Library enables Properties but not OK. Any other object enables both, and any
		// non-null selection unticks the checkbox.
		Object o = _o;
		if( o == null ) {
			btnProperties.setEnabled(false);
			if (noDataSpecified) {
				if (chknods.isSelected()) 
					btnOk.setEnabled(true);
				else
					btnOk.setEnabled(false);
			} else {
				btnOk.setEnabled(false);
			}
		} else {
			if( o instanceof Library ) {
				btnProperties.setEnabled(true);
				if (noDataSpecified) chknods.setSelected(false);
				btnOk.setEnabled(false);
			}
			else {
				btnProperties.setEnabled(true);
				if (noDataSpecified) chknods.setSelected(false);
				btnOk.setEnabled(true);
			}
		}
	}
 
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if( source == btnRefresh ) {
			try {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// The tree selection is captured before the refresh and restored afterwards, so
				// the user's position survives the reload.
				TreePath path = m_sp.getTree().getSelectionPath();
				m_sp.refreshTable(true);
				m_sp.getTree().setSelectionPath(path);
				changeStatusButtonPanel(m_sp.getSelectedObject());
				setCursor( Cursor.getDefaultCursor() );
			} catch(Exception e) {
				ExceptionHandler.handle(e);
			}
			finally {
				setCursor( Cursor.getDefaultCursor() );
			}
		}
		else if( source == btnProperties ) {
			Object o = m_sp.getSelectedObject();
			if( o == null ) {
				JOptionPane.showMessageDialog(this, RB.getString("messages.table.selectsomething.txt"), 
						RB.getString("titles.info.txt"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			// Objects that are neither Library nor Table are ignored here.
			if( o instanceof Library ) {
				VisualUtilities.showLibraryProperties((Library)o, this);
			}
			else if( o instanceof Table ) {
				VisualUtilities.showTableProperties((Table)o, this);
			}
		}
		else if (source == btnShowDetails ) {
			m_sp.showDetails();
		}
	}
  
	/**
	 * Check if the selection is valid.
	 */
	protected boolean doDataExchange(boolean saveToModel) {
		if (saveToModel) {
			// Without the no-data checkbox, only a Table object is accepted; a Library or no
			// selection shows an error and keeps the dialog open.
			if (!chknods.isSelected()) {
				Object o = m_sp.getSelectedObject();
				 
				Table table = null;
				if (o instanceof Table) {
					table = (Table) o;
				}
				if (table == null) {
					JOptionPane.showMessageDialog(this, RB.getString("messages.datasource.mustSelectTable.txt"), RB.getString("messages.datasource.noTableSelected.txt"), JOptionPane.ERROR_MESSAGE, null);
					return false;
				}
				boolean exists;
				try {
					// getFullName may throw; the error is handled and the exchange fails.
					m_table = table.getFullName();
					exists = false;
				} catch (Throwable t) {
					ExceptionHandler.handle(t);
					return false;
				}
				try {
					exists = VisualUtilities.existsTable(m_table); 
				}
				catch(Exception ex) { exists = false; } // Assume does not exist on error.
				
				if (!exists) {
					JOptionPane.showMessageDialog(this, RB.getString("messages.table.notfound.txt"), RB.getString("titles.exceptions.general.txt"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} else {
				// An empty string marks that no data set was chosen.
				m_table = "";
			}
		} else {
			// A non-saving exchange resets the result to null.
			m_table = null;
		}
		return true;
	}
 
	protected List<JButton> getButtons() {

		isEqualSizeButton = false;

		//creating button bar:
		btnRefresh = new JButton();
		VisualUtilities.setup(btnRefresh,RB.getString("buttons.table.refresh.txt"));
		btnRefresh.addActionListener(this);
		btnProperties = new JButton();
		VisualUtilities.setup(btnProperties,RB.getString("buttons.table.properties.txt"));
		btnProperties.addActionListener(this);
		btnShowDetails = new JButton();
		VisualUtilities.setup(btnShowDetails,RB.getString("labels.sasexplorer.showdetails.txt"));
		btnShowDetails.addActionListener(this);

		List<JButton> list = new ArrayList<JButton>();
		list.add(btnShowDetails);
		list.add(btnRefresh);
		list.add(btnProperties);
		list.add(btnOk);
		list.add(btnCancel);

		// Both start disabled until changeStatusButtonPanel sees a selection.
		btnProperties.setEnabled(false);
		btnOk.setEnabled(false);
		return list;
	}
     
	public String getTable() { return m_table; }
     
	@Override
	protected String getHelpFile() { return "select_sastable1"; }

	@Override
	protected void postinit() {
		super.postinit();
		// Applied here rather than in the constructor so the selector is fully set up; a metadata
		// read failure only prints a stack trace and leaves nothing selected.
		if (_preselectedTable != null) {
			try {
				m_sp.setSelectedObject(_preselectedTable);
			} catch (MetadataReadException e) {
				e.printStackTrace();
			}
		}
	}
     
	@Override
	public void setValue(Object value) {
		// Values that are not Strings are ignored, and the current selection stays.
		if (value instanceof String) {
			_preselectedTable = (String)value;
			try {
				m_sp.setSelectedObject(_preselectedTable);
			} catch (MetadataReadException e) {
				e.printStackTrace();
			}
		}
	}
  
	@Override
	public Object getValue() {
		return m_table;
	}
	
	public void setLibraryExcludePattern(Pattern p) {
		// A null pattern removes the library filter entirely, so system libraries are listed too;
		// the return skips building a regex filter.
		if (p == null) {
		  try {
		    m_sp.setLibraryFilter(null, false);
		    return;
		  } catch (Throwable t) {t.printStackTrace();}
		}
		try {
		  m_sp.setLibraryFilter(new LibraryRegexExcludeFilter(p), false);
		} catch (Throwable t) {t.printStackTrace();}
	}

}
