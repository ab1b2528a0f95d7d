/*
 * Shows a table of the response anchors held by the simulation model, one row per anchor with the
 * response name, the owning block object and the candidate name, and lets the user add, edit or
 * remove rows. init reads the anchors from the model's response map. The new and edit buttons open
 * ResponseAnchorBuilderDialog subclasses whose apply step writes the dialog's current response,
 * block and candidate into the table. Table changes stay local until onApply, which clears the
 * model's map and builds one anchor per row, resolving each candidate by name against its block's
 * class.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.ResponseAnchor;
import com.ralnoro.analytics.simulation.designexperiment.ResponseCandidate;
import com.ralnoro.analytics.simulation.designexperiment.ResponseDescription;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Presents a list of design responses being watched in the current simulation
 * project's models.
 */
public class ResponseAnchorPage extends SimTabbedPage {

	/**
	 * Accessible name given to the anchor table.
	 */
	private final static String TABLE_NAME = "Response Anchors";

	/**
	 * Handed to the builder dialogs as their source of responses, while _simModel holds the anchor
	 * map that init reads and onApply rewrites.
	 */
	private Object _project;
	private Object _simModel;

	private JTable _anchorList;
	private JButton _editBtn;
	private JButton _removeBtn;

	
	public ResponseAnchorPage() {
		this(null);
	}
	
	/**
	 * The listener goes to SimTabbedPage; buildAnchorList sets the _anchorList field that the
	 * scroll pane then wraps.
	 */
	public ResponseAnchorPage(ChangeListener l) {
		super(l);
		setLayout(new BorderLayout());
		buildAnchorList();
		add(new JScrollPane(_anchorList), BorderLayout.CENTER);
		add(buildButtonPanel(), BorderLayout.EAST);
	}

	private JTable buildAnchorList() {

		// Column 1 stores the owner block object itself, because onApply and the edit dialog need
		// the block; init removes the ten blank starting rows.
		_anchorList = new JTable(
				new DefaultTableModel( 
						new Object[] { 
								SimulationAppProperties.RESPONSE_HEADER_TITLE, 
								SimulationAppProperties.ANCHOR_OWNER_HEADER_TITLE, 
								SimulationAppProperties.CANDIDATE_HEADER_TITLE}, 10
						) {
					@Override
					public boolean isCellEditable(int row, int column) {
						return false;
					}
				}
				);
		_anchorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_anchorList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {

					@Override
					public void valueChanged(ListSelectionEvent e) {

						if (e.getValueIsAdjusting()) // intermediate selection
							return;

						// Edit and remove are enabled only while a row is selected.
						_editBtn.setEnabled(_anchorList.getSelectedRowCount() > 0);
						_removeBtn.setEnabled(_anchorList.getSelectedRowCount() > 0);
					}
				});
		_anchorList.getAccessibleContext().setAccessibleName(TABLE_NAME);

		return _anchorList;
	}

	private JPanel buildButtonPanel() {
		
		JButton newBtn = new JButton(SimulationAppProperties.ANCHOR_NEW_ACTION_LABEL);
		_editBtn = new JButton(SimulationAppProperties.ANCHOR_EDIT_ACTION_LABEL);
		_removeBtn = new JButton(SimulationAppProperties.REMOVE_ACTION_LABEL);

		JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
		btnGrid.add(newBtn);
		btnGrid.add(_editBtn);
		btnGrid.add(_removeBtn);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(btnGrid, BorderLayout.NORTH);
		panel.setBorder(new EmptyBorder(8, 10, 4, 4));

		ActionListener al;
		al = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				ResponseAnchorBuilderDialog dlg = new ResponseAnchorBuilderDialog(_project, _simModel, null, 
						SimulationAppProperties.ANCHOR_NEW_WINDOW_TITLE, true) {

					/*
					 * override the on-apply reaction to insert a new table row, unless the
					 * response is already anchored
					 */
					@Override
					protected void applyPressed() {
						super.applyPressed();

						DefaultTableModel tm = (DefaultTableModel) _anchorList.getModel();
						// The duplicate test compares the response name with column 0 only; a
						// second anchor for the same response is refused with a message and the
						// table is left unchanged.
						String name = getCurrentResponse().getName();
						boolean isDuplicated = false;
						for(int i = 0; !isDuplicated && (i < tm.getRowCount()); i++)
							if(name.equals(tm.getValueAt(i, 0)))
								isDuplicated = true;
						if(isDuplicated) {
							JOptionPane.showMessageDialog(null, SimulationAppProperties.DUPLICATED_RESPONSE_ANCHOR_ERROR_MESSAGE);
						} else {
							// Values follow the column order: response name, owner block,
							// candidate name.
							tm.addRow(
									new Object[] { 
											getCurrentResponse().getName(), 
											getCurrentBlock(), 
											getCurrentCandidate().getName() });
							ResponseAnchorPage.this.setModified(true);
						}
					}
				};

				dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dlg.setVisible(true);
			}
		};
		newBtn.addActionListener(al);

		al = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				int selectedRow = _anchorList.getSelectedRow();
				if(selectedRow < 0)
					return;

				ResponseAnchorBuilderDialog dlg = new ResponseAnchorBuilderDialog(_project, _simModel, null, 
						SimulationAppProperties.ANCHOR_EDIT_WINDOW_TITLE, true) {

					/*
					 * override the on-apply reaction to update the edited table row
					 */
					@Override
					protected void applyPressed() {
						super.applyPressed();

						// The selected row is read again at apply time, and nothing is written if
						// no row is selected then.
						int selectedRow = _anchorList.getSelectedRow();
						if(selectedRow < 0)
							return;

						DefaultTableModel tm = (DefaultTableModel) _anchorList.getModel();
						tm.setValueAt(getCurrentResponse().getName(), selectedRow, 0);
						tm.setValueAt(getCurrentBlock(), selectedRow, 1);
						tm.setValueAt(getCurrentCandidate().getName(), selectedRow, 2);
						ResponseAnchorPage.this.setModified(true);
					}
				};

				// Preselects the row's response, block and candidate in the dialog; column 1 is
				// passed as the block object and the other two as names.
				dlg.init(_anchorList.getValueAt(selectedRow, 0).toString(), 
						_anchorList.getValueAt(selectedRow, 1), 
						_anchorList.getValueAt(selectedRow, 2).toString());
				dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dlg.setVisible(true);
			}
		};
		_editBtn.addActionListener(al);

		al = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Relies on the button being enabled only while a row is selected.
				int selectedRow = _anchorList.getSelectedRow();
				((DefaultTableModel) _anchorList.getModel()).removeRow(selectedRow);
				setModified(true);
			}
		};
		_removeBtn.addActionListener(al);

		return panel;
	}

	/**
	 * @param appState two-element Object[] array holding the sim model and the current project
	 */
    @Override
    public void init(Object appState) {
        
    	// appState must be an Object[] with the sim model at index 0 and the project at index 1.
    	if(!(appState instanceof Object[]))
    		throw new IllegalArgumentException("not an Object array");
    	
    	Object[] args = (Object[])appState;
    	if(args == null)
    		throw new IllegalArgumentException("null Object array");
    	
    	setInitializing(true);
            
        _simModel = args[0];
        _project = args[1];
        
        DefaultTableModel tm = (DefaultTableModel) _anchorList.getModel();
        // Rows are removed from the last one down, so the indexes of the remaining rows do not
        // shift.
        for (int i = tm.getRowCount() - 1; i >= 0; i--)
            tm.removeRow(i);
                
        Map<String, Object> responseMap = DOEService.getResponseMap(_simModel);
        // Without a response map the table stays empty and both buttons are disabled.
        if (responseMap == null) {
            _editBtn.setEnabled(false);
            _removeBtn.setEnabled(false);
            setInitializing(false);
            return;
        }

        Object[] anchors = responseMap.values().toArray();
        for (int i = 0; i < anchors.length; i++) {

            // Values in the model's map are cast to ResponseAnchor; any other type fails the cast.
            ResponseAnchor ra = (ResponseAnchor) anchors[i];

            // Response properties are in the getter method annotation
            ResponseDescription rd;
            try {
                // The candidate column takes the annotation's name, which onApply later resolves
                // through Block.getResponseCandidate, so the two names must agree.
                rd = ra.getGetter().getAnnotation(ResponseDescription.class);
            } catch (Exception ex) {
				String errMsg = GUIUtilities.formatString(SimulationAppProperties.RESPONSE_GETTER_NOT_FOUND_ERROR_MESSAGE_FMT,
						new Object[] { ra.getName() });
				// A failed getter lookup aborts init with a SimException that names the anchor.
				throw new SimException(errMsg, ex);
            }

            tm.addRow(new Object[] { ra.getName(), ra.getOwner(), rd.name()});
        }

        // The rebuilt table has no selection, so both buttons are disabled whatever the listener
        // did while rows changed.
        _editBtn.setEnabled(false);
        _removeBtn.setEnabled(false);

        setInitializing(false);
    }
    
    @Override
	public void onApply() {

		// rebuild response anchors in the sim model
		Map<String, Object> responseMap = DOEService.getResponseMap(_simModel);
		// Without a map nothing is rebuilt and super.onApply is not reached.
		if (responseMap == null)
			return;

		// The map is rebuilt wholesale, so anchors removed from the table disappear from the
		// model.
		responseMap.clear();
		for (int i = 0; i < _anchorList.getRowCount(); i++) {

			Object block = _anchorList.getValueAt(i, 1);
			ResponseCandidate candidate = Block
					.getResponseCandidate(block.getClass(), _anchorList.getValueAt(i, 2).toString());
			ResponseAnchor anchor = new ResponseAnchor(_anchorList.getValueAt(i, 0).toString(), block,
					candidate.getGetter());
			// Rows with the same response name share a key, so the last such row wins.
			responseMap.put(anchor.getName(), anchor);
		}

		// Runs only after the model's anchors have been rebuilt.
		super.onApply();
	}

}
