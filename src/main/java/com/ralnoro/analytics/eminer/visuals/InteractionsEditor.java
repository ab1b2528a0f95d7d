/*
 * Shows a single-selection table of interactions above an InteractionBuilder, with buttons beside
 * the table to move a row up or down or to delete it. setTarget fills the table from the target's
 * cached "Interactions" property, or from a table whose rows are grouped into interactions by a
 * key column, and adds a blank interaction for entering a new one. Selecting a row loads its terms
 * into the builder through selectionChanged. When the builder fires, its terms go back into the
 * selected interaction, and if that was the blank one a fresh blank is appended. Every handled
 * action ends by sending a "SAVE" event to the registered listeners.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Target;
import com.ralnoro.analytics.eminer.visuals.util.SQL;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InteractionsEditor extends JPanel implements ActionListener {

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

	/**
	 * The empty interaction used as the entry row; once the builder fills it, it becomes a normal
	 * row and a new blank replaces it.
	 */
	private Interaction m_blank;
	private JButton m_btnDelete;
	private JButton m_btnDown;
	private JButton m_btnUp;
	private InteractionBuilder m_builder;
	private Interaction m_current;
	/**
	 * Stays -1 until a single row has been selected; actionPerformed ignores builder events while
	 * it is -1.
	 */
	private int m_currentRow = -1;
	private InteractionSet m_interactions;
	private ArrayList m_listeners = new ArrayList();
	private JTable m_table;
	private InteractionTableModel m_tableModel;
	private Target m_target;
	private ArrayList m_variableList;
	/**
	 * Set by a mouse click on the table and cleared in selectionChanged once a single-row
	 * selection is handled; the selection listener passes it as termsChanged.
	 */
	private boolean m_sourceTable = false;
	
	public InteractionsEditor(ArrayList variables, Target target) throws Exception {
		m_variableList = variables;
		
		m_tableModel = new InteractionTableModel();
		m_table = new JTable(m_tableModel);
		
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Fires for programmatic setRowSelectionInterval calls as well as user selection, so every
		// reselection below also re-syncs the buttons and the builder.
		m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent lse) {
				selectionChanged(m_sourceTable);	
			}
		});
		
		// Only mouseClicked does anything; it marks the next selection change as coming from the
		// table.
		m_table.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
                m_sourceTable = true;
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				
			}

			@Override
			public void mouseExited(MouseEvent e) {
				
			}

			@Override
			public void mousePressed(MouseEvent e) {
				
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				
			}
			
		});
	
		JScrollPane jsp = new JScrollPane(m_table);

		// Two equal grid cells: the table with its buttons on top, the builder below.
		setLayout(new GridLayout(2, 1));
		
		JPanel top = new JPanel();
		top.setLayout(new BorderLayout());
		
		top.add(jsp, BorderLayout.CENTER);
		
		Box arrows = Box.createVerticalBox();
		m_btnUp = new JButton(new ImageIcon(ImageLoader.getIcon("UpArrowBlack.gif", 16)));
		m_btnUp.setToolTipText(RB.getString("tooltips.moveup.txt"));

		m_btnDown = new JButton(new ImageIcon(ImageLoader.getIcon("DownArrowBlack.gif", 16)));
		m_btnDown.setToolTipText(RB.getString("tooltips.movedown.txt"));

		m_btnDelete = new JButton(new ImageIcon(ImageLoader.getIcon("Delete.gif", 16)));
		m_btnDelete.setToolTipText(RB.getString("tooltips.delete.txt"));
		m_btnUp.addActionListener(this);
		m_btnDown.addActionListener(this);
		m_btnDelete.addActionListener(this);

		arrows.add(Box.createVerticalStrut(10));		
		arrows.add(m_btnUp);
		arrows.add(Box.createVerticalStrut(2));		
		arrows.add(m_btnDown);
		arrows.add(Box.createVerticalStrut(2));		
		arrows.add(m_btnDelete);

		
		JPanel east = new JPanel();
		east.setLayout(new BorderLayout());
		east.add(arrows, BorderLayout.CENTER);
		
		Border border = BorderFactory.createEmptyBorder(15, 0, 0, 0);
		east.setBorder(border);
		
		top.add(east, BorderLayout.EAST);
		
		JPanel bottom = new JPanel();
		
		bottom.setLayout(new BorderLayout());
		m_builder = new InteractionBuilder(m_variableList);
		bottom.add(m_builder, BorderLayout.CENTER);
		// Builder events come back to actionPerformed, which copies the builder's terms into the
		// selected interaction.
		m_builder.addActionListener(this);
		
		add(top);
		add(bottom);	

		// Runs after the table, buttons and builder exist, because selecting the last row here
		// triggers selectionChanged, which uses all of them.
		setTarget(target);
		
		// Column 0 is narrowed only after setTarget has given the model its interactions.
		m_table.getColumnModel().getColumn(0).setMaxWidth(30);

	}

	/**
	 * These four setters pass straight through to the builder.
	 */
	public void setMaxTerms(int maxTerms){
		this.m_builder.setMaxTerms(maxTerms);
	}
	
	public void setMainEffect(boolean mainEffect){
		this.m_builder.setMainEffect(mainEffect);
	}
	
	public void enableMaxTerm(boolean isMaxTerm){
		this.m_builder.enableMaxTerm(isMaxTerm);
	}
	
	public void enableMainEffect(boolean isMainEffect){
		this.m_builder.enableMainEffect(isMainEffect);
	}
	
	/**
	 * Respond to actions from the builder and the up, down and delete buttons.
	 */
	public void actionPerformed(ActionEvent ae) {

		Object o = ae.getSource();

		if (o == m_builder) {
			if (m_currentRow > -1) {
				String[] terms = m_builder.getTerms();
				// Empty builder terms leave the interaction unchanged and return before the
				// listeners are notified.
				if (terms.length == 0)
					return;
				
				// Decided before setTerms changes m_current, so it reflects whether the edited row
				// was the blank entry.
				boolean needToAddNewBlank = m_current.equals(m_blank);

				logger.finest("IEditor:o==m_builder, needToAddNewBlank="+needToAddNewBlank+"  m_curent="+m_current+" m_blank="+m_blank);
				m_current.setTerms(terms);
				if (needToAddNewBlank) {
					m_blank = new Interaction();
					m_current = m_blank;
					m_tableModel.addInteraction(m_blank);

					int len = m_tableModel.getRowCount();					
					m_table.setRowSelectionInterval(len - 1, len - 1);
				} else {
					m_tableModel.refresh();
					m_table.setRowSelectionInterval(m_currentRow, m_currentRow);
				}
			}
			// termsChanged is forced to true so the builder is reset to the selected row's terms
			// even when they are empty, as with a newly appended blank row.
			selectionChanged(true);
		} else if (o == m_btnDelete) {
			// Interactions are collected first and then removed by object, because removing by
			// index would shift the rows that come after.
			int[] rows = m_table.getSelectedRows();
			ArrayList interactions = new ArrayList();
		
			for (int i = 0; i < rows.length; i++) {
				interactions.add(m_interactions.getInteraction(rows[i]));
				
			}
			for (int i = 0; i < interactions.size(); i++) {
				Interaction interaction = (Interaction)interactions.get(i);
				// Interactions with no terms, such as the blank entry, are never removed.
				if (interaction.getTerms().length != 0) 
				   m_tableModel.removeInteraction((Interaction)interactions.get(i));
			}
			// Reselects at the first deleted index, clamped to the new last row; for example,
			// deleting row 3 of four rows leaves three rows and selects row 2.
			int leadRow = rows[0];
			
	   	    if (leadRow >= m_tableModel.getRowCount())
	   	    	leadRow = m_tableModel.getRowCount() - 1;
	   	    
	   	    if (leadRow > -1)
	   	       m_table.setRowSelectionInterval(leadRow, leadRow);
	   	    
		}
	
		// Up and down swap the selected row with its neighbour in the shared InteractionSet,
		// refresh the model and follow the row; selectionChanged enables them only for a single
		// selection.
		if (o == m_btnUp) {
			int[] rows = m_table.getSelectedRows();
			int from = rows[0];
			int to = from - 1;
			m_interactions.move(from, to);
			m_tableModel.refresh();
			m_table.setRowSelectionInterval(to, to);
		} else if (o == m_btnDown) {
			int[] rows = m_table.getSelectedRows();
			int from = rows[0];
			int to = from + 1;
			m_interactions.move(from, to);
			m_tableModel.refresh();
			m_table.setRowSelectionInterval(to, to);

		}

		// Reached for every action except the builder's early return on empty terms.
		fireActionPerformed();

	}
	
	/**
	 * A listener that is already registered is not added a second time.
	 */
	public void addActionListener(ActionListener ae) {
		if (!m_listeners.contains(ae))
			m_listeners.add(ae);
	}

	public void fireActionPerformed() {
		// The command is always "SAVE" and the source is this editor.
		ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SAVE");
		for (int i = 0; i < m_listeners.size(); i++) {
		    ActionListener al = (ActionListener) m_listeners.get(i);
		    al.actionPerformed(ae);
		}
	}

	public InteractionSet getInteractions() {
		return m_interactions;
	}

	public Target getTarget() {
		return m_target;
	}

	public void removeActionListener(ActionListener ae) {
		if (m_listeners.contains(ae))
			m_listeners.remove(ae);
	}

	//Sets the interaction terms to the table.
	public void setInteractions(InteractionSet interactions) {
		
		// Appends a new blank to the caller's set, so the passed InteractionSet itself grows by
		// one.
		m_blank = new Interaction();
		interactions.add(m_blank);
		m_interactions = interactions;
		
		m_tableModel.setInteractions(m_interactions);
		
		int lastRowIndex = m_table.getRowCount() - 1;
		// Selecting the last row triggers selectionChanged for the new contents.
		m_table.setRowSelectionInterval(lastRowIndex, lastRowIndex);

	}
	
	public void setLastRow() {
		int len = m_tableModel.getRowCount();					
		m_table.setRowSelectionInterval(len - 1, len - 1);
	}



	public void setTarget(Target target) throws Exception {
		
		Map properties = target.getProperties();

        // A target that was loaded before keeps its set and blank in its properties, so the query
        // runs only on the first call for that target.
        if (properties.containsKey("Interactions")) {
  		   m_interactions = (InteractionSet)properties.get("Interactions");
  		   m_blank = (Interaction)properties.get("Blank");
        } else {
		    String dsname = (String)properties.get("Data");
		    String exstr = (String)properties.get("Exists");
		    // The table is read only when "Exists" equals "Y", ignoring case; when it is null or
		    // anything else, the set starts empty.
		    boolean exists = (exstr == null) ? false : exstr.toUpperCase().equals("Y");
		    m_interactions = new InteractionSet();
		    if (exists) {

			      	int lastKey = -1;
				    Interaction interaction = new Interaction();
                    
				    ResultSet rs = null;
                    try {
				      // Column 1 holds the key and column 2 a term; consecutive rows with the same
				      // key form one interaction. For example, keys 0,0,1 with terms A,B,C give
				      // [A,B] and [C]; a key that comes back later starts a new interaction.
				      rs = SQL.executeQuery(Main.getActiveProject().getSASWorkspace().getDBConnection(), "SELECT * FROM " + dsname);
				      while (rs.next()) {
				    	int key = (int)rs.getDouble(1);
				    	String var = rs.getString(2).trim();
				    	if (lastKey == -1) {
				    		interaction.addTerm(var);
				    	} else if (key == lastKey) {
				    		interaction.addTerm(var);
				    	} else {
				    		m_interactions.add(interaction);
				    		interaction = new Interaction();
				    		interaction.addTerm(var);
				    	}
				        lastKey = key;
				      } 
				      
				      // Adds the last open group, but only if at least one row was read.
				      if (lastKey != -1) {
				          m_interactions.add(interaction);
				      }
                    } finally {
					    try {
                           if (rs != null) rs.close();
					    } catch (Throwable t) {
					    	// A failure while closing is passed to ExceptionHandler instead of
					    	// being thrown.
					    	ExceptionHandler.handle(t);
					    }
                    }
				    
		    }
	    
	    	m_blank = new Interaction();
	    	m_interactions.add(m_blank);
		    
		    // Cached so later setTarget calls with this target skip the query.
		    properties.put("Blank", m_blank);
		    properties.put("Interactions", m_interactions);
		}

		m_tableModel.setInteractions(m_interactions);
		
		int lastRowIndex = m_table.getRowCount() - 1;
		m_table.setRowSelectionInterval(lastRowIndex, lastRowIndex);

	}
	
	public void selectionChanged (boolean termsChanged){
		int[] rows = m_table.getSelectedRows();
				
		boolean singleSelection = rows.length == 1;
		// Up is enabled only for a single selection that is neither the first row nor the last;
		// down only for one that is not the last row.
		m_btnUp.setEnabled(singleSelection && rows[0] != 0 && rows[0] != m_interactions.size() - 1);
		boolean empty = false;
		m_btnDown.setEnabled(singleSelection && rows[0] != m_interactions.size() - 1);

		if (singleSelection) {
			m_currentRow = rows[0];
			m_current = m_interactions.getInteraction(m_currentRow);
			String[] terms = m_current.getTerms();
			// The builder is overwritten only when the row has terms or the caller forces it, so a
			// selection of an empty row that is not forced keeps the builder's current terms.
			if ((terms.length != 0) || termsChanged)
			   m_builder.setTerms(terms);
			empty = terms.length == 0; 
			m_sourceTable = false;
			 logger.finest("InteractionsEditor: valueChanged rows=" + rows+" m_currentRow="+m_currentRow+" m_current="+m_current);
		}
		
		// Delete is disabled for an empty selection and for a single empty row.
		m_btnDelete.setEnabled(rows.length > 0 && !empty);
	}

}
