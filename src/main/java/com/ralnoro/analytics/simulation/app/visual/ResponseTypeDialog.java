/*
 * Swing dialog for editing a project's responses: each one's name, label, goal type and up to
 * MAX_VALUES target values. init copies the project's responses from DOEService into the list
 * model. Selecting an entry runs setCurrentResponse, which loads the entry into the detail fields.
 * Edits in those fields flow back through changeResponseDetails into the selected list entry.
 * _isUpdatingDetails and a detached table listener stop those writes while the fields are being
 * filled by code. okPressed clears the project's response map in place and refills it from the
 * list, keyed by name.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.Response;
import com.ralnoro.analytics.simulation.designexperiment.ResponseType;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.I18ComboBoxRenderer;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Lets the user edit the responses of a simulation project: their names,
 * labels, goal types and target values.
 *
 */
public class ResponseTypeDialog extends SimDialog
{
	/**
	 * Icons for the add, remove, up and down buttons of AdjustLevelsPanel, loaded once when the
	 * class is initialised.
	 */
	private static final ImageIcon ADD_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/Add.gif"));
	private static final ImageIcon DELETE_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/Delete.gif"));
	private static final ImageIcon ARROW_UP_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/ArrowSmallUp.gif"));
	private static final ImageIcon ARROW_DOWN_ICON = new ImageIcon(SimContext.getResource("/com/ralnoro/analytics/simulation/resources/images/16x16/ArrowSmallDown.gif"));
	
	/**
	 * These strings are both the combo box items and the values passed to
	 * ResponseType.setGoalType; they are never shown directly.
	 */
	public static final String NONE_GOAL_TYPE = "None";
	public static final String MAXIMIZE_GOAL_TYPE = "Maximize";
	public static final String MINIMIZE_GOAL_TYPE = "Minimize";
	public static final String MATCH_GOAL_TYPE = "Match Target";
	/**
	 * The array order is the order of the goal type combo box.
	 */
	public static final Object[] GOAL_TYPES = { NONE_GOAL_TYPE, MAXIMIZE_GOAL_TYPE, MINIMIZE_GOAL_TYPE, MATCH_GOAL_TYPE };

	/**
	 * Used by I18ComboBoxRenderer to display localized text while the selected item stays one of
	 * the goal type constants.
	 */
	public static final Map<String, String> GOALTYPE_TO_LABEL = new HashMap<String, String>();
	static
	{
		GOALTYPE_TO_LABEL.put(NONE_GOAL_TYPE, GUIUtilities.getResourceString("ResponseTypeDialog.goaltype.none.txt"));
		GOALTYPE_TO_LABEL.put(MAXIMIZE_GOAL_TYPE, GUIUtilities.getResourceString("ResponseTypeDialog.goaltype.maximize.txt"));
		GOALTYPE_TO_LABEL.put(MINIMIZE_GOAL_TYPE, GUIUtilities.getResourceString("ResponseTypeDialog.goaltype.minimize.txt"));
		GOALTYPE_TO_LABEL.put(MATCH_GOAL_TYPE, GUIUtilities.getResourceString("ResponseTypeDialog.goaltype.match.txt"));
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Enforced only through the add button's enabled state: with 2 rows it is enabled, and after a
	 * third row is added 3 < 3 is false, so it turns off.
	 */
	private static final int MAX_VALUES = 3;

	/**
	 * Opaque here; used only as the argument to DOEService.getResponseMap.
	 */
	private Object _project;
	private JList _responses;
	private JTextField _name;
	private JTextField _label;
	private JComboBox _goalType;
	private JTable _targetValues;
	/**
	 * Left column of the details grid; the last entry is the AdjustLevelsPanel, so
	 * enableDetailsPanel reaches its setEnabled override through this array.
	 */
	private JComponent _labels[];

	/**
	 * The list element itself, so field edits change the list entry directly; the project map
	 * changes only in okPressed.
	 */
	private Response _currentResponse;
	private String _currentResponseOldName = ""; // Check this on the loss focus so we only popup the message once
	/**
	 * True while setCurrentResponse fills the fields, so the document and action listeners do not
	 * write half-loaded values back into the response.
	 */
	private boolean _isUpdatingDetails;

	/**
	 * Has no _isUpdatingDetails check; resetTargetValues detaches it instead while it rebuilds the
	 * rows.
	 */
	private TableModelListener _targetValueslListener = new TableModelListener()
	{
		public void tableChanged(TableModelEvent e)
		{
			changeResponseDetails();	
			setModified(true);
		}
	};


	public ResponseTypeDialog(Object project, Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		_project = project;
		// init reads _responses and calls setCurrentResponse, so the list and detail components
		// must already exist when it runs.
		init();
	}

	
	/**
	 * Gives the response list a width of 170 and the details a width of 230 through minimum and
	 * preferred sizes, then places both side by side with the buttons on the east.
	 */
	protected void installMainPanel(JPanel mainPanel)
	{
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));

		// Response list built
		JPanel responseListPanel = buildResponseListPanel();
		Dimension size = responseListPanel.getPreferredSize();
		size.setSize(170.0, size.getHeight());
		responseListPanel.setMinimumSize(size);
		responseListPanel.setPreferredSize(size);
		
		// Response details built
		JPanel detailsPanel = buildResponseDetailsPanel();
		// The details stay disabled until a response is selected.
		enableDetailsPanel(false);
		size = detailsPanel.getPreferredSize();
		size.setSize(230.0, size.getHeight());
		detailsPanel.setMinimumSize(size);
		detailsPanel.setPreferredSize(size);

		// Button panel built
		JPanel buttonPanel = buildButtonPanel();

		// Add the two panels
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(buttonPanel, BorderLayout.EAST);
		JPanel typePanel = new JPanel(new GridLayout(1, 2, 4, 4)); // this is required to set the size
		mainPanel.add(typePanel, BorderLayout.CENTER);
		typePanel.add(responseListPanel);
		typePanel.add(detailsPanel);

	}

	
	private JPanel buildResponseListPanel()
	{
		JPanel responseListPanel = new JPanel(new BorderLayout());
		TitledBorder title = BorderFactory.createTitledBorder(SimulationAppProperties.RESPONSES_GROUPBOX_TITLE);
		title.setTitleJustification(TitledBorder.CENTER);
		responseListPanel.setBorder(title);
		_responses = new JList(new DefaultListModel());
		_responses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_responses.getAccessibleContext().setAccessibleName(title.getTitle());
		responseListPanel.add(new JScrollPane(_responses), BorderLayout.CENTER);

		// Adjusting events are skipped so setCurrentResponse runs once per final selection.
		ListSelectionListener lsl = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				if (e.getValueIsAdjusting())
				{
					return;
				}
				// With nothing selected this passes null, which disables the details.
				setCurrentResponse((Response) _responses.getSelectedValue());
			}
		};
		_responses.getSelectionModel().addListSelectionListener(lsl);
		return responseListPanel;
	}
	
	
	private JPanel buildResponseDetailsPanel()
	{
		JPanel responseDetailsPanel = new JPanel(new BorderLayout(4, 4));
		// The BorderLayout is replaced at once by SpringLayout, which makeCompactGrid arranges
		// below.
		responseDetailsPanel.setLayout(new SpringLayout());
		TitledBorder title = BorderFactory.createTitledBorder(SimulationAppProperties.DETAILS_GROUPBOX_TITLE);
		title.setTitleJustification(TitledBorder.CENTER);
		responseDetailsPanel.setBorder(title);

		// Table to hold the value
		DefaultTableModel tm = new DefaultTableModel()
		{
			// Returning null keeps the header text empty; the single column added next still
			// exists.
			public String getColumnName(int columnIndex)
			{
				return null;
			}
		};
		tm.addColumn(SimulationAppProperties.VALUES_CONTROL_LABEL);
		JScrollPane scrollPane = new JScrollPane(_targetValues = new JTable(tm));
		// Commits a cell edit when focus leaves the table, so the value reaches the model and
		// fires tableChanged.
		_targetValues.putClientProperty("terminateEditOnFocusLost", true);
		_targetValues.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_targetValues.getAccessibleContext().setAccessibleName(SimulationAppProperties.VALUES_CONTROL_LABEL);
		JPanel _adjustValueLevelsPanel = new AdjustLevelsPanel();
		Dimension size = _adjustValueLevelsPanel.getPreferredSize();
		// The table is made as tall as the button panel beside it, so the two line up in the last
		// grid row.
		scrollPane.setPreferredSize(new Dimension(100, size.height));

		// Paired by index with _labels; both arrays must stay the same length, because the loop
		// uses _labels.length for both.
		JComponent[] fields = {
			_name = new JFormattedTextField(), 
			_label = new JTextField(10), 
			_goalType = new JComboBox(GOAL_TYPES), 
			scrollPane
			};

		_goalType.setRenderer(new I18ComboBoxRenderer(GOALTYPE_TO_LABEL));

		_labels = new JComponent[] { 
   			new JLabel(SimulationAppProperties.NAME_CONTROL_LABEL), 
   			new JLabel(SimulationAppProperties.LABEL_CONTROL_LABEL), 
   			new JLabel(SimulationAppProperties.GOAL_TYPE_CONTROL_LABEL), 
			_adjustValueLevelsPanel };

		for (int i = 0; i < _labels.length; i++)
		{
			responseDetailsPanel.add(_labels[i]);
			responseDetailsPanel.add(fields[i]);
		}
		
		// Lays the pairs out as _labels.length rows of two columns.
		com.ralnoro.analytics.simulation.visual.GUIUtilities.makeCompactGrid(responseDetailsPanel, _labels.length, 2, 4, 0, 3, 2);

		ActionListener al = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The combo fires actionPerformed when setSelectedItem is called, so loading a
				// response would otherwise count as a user edit.
				if (_isUpdatingDetails)
				{
					return;
				}
				
				changeResponseDetails();
				setModified(true);
			}
		};
		_goalType.addActionListener(al);
		
		// All three callbacks do the same work: copy every field into the current response and
		// mark the dialog modified. A name change also repaints the list so its row redraws.
		DocumentListener dl = new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
				if (_isUpdatingDetails)
				{
					return;
				}
				changeResponseDetails();
				setModified(true);
				if (e.getDocument() == _name.getDocument())
				{
					_responses.repaint(); // Update the list item
				}		
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				if (_isUpdatingDetails)
				{
					return;
				}
				changeResponseDetails();
				setModified(true);
				if (e.getDocument() == _name.getDocument())
				{
					_responses.repaint(); // Update the list item
				}		
			}
			
			public void removeUpdate(DocumentEvent e)
			{
				if (_isUpdatingDetails)
				{
					return;
				}
				changeResponseDetails();
				setModified(true);
				if (e.getDocument() == _name.getDocument())
				{
					_responses.repaint(); // Update the list item
				}		
			}
		};
		_name.getDocument().addDocumentListener(dl);
		_label.getDocument().addDocumentListener(dl);

		_targetValues.getModel().addTableModelListener(_targetValueslListener);

		// The "value" property changes only when a formatted field edit is committed, not on each
		// keystroke. Duplicates are then checked against the other responses, ignoring case.
		_name.addPropertyChangeListener("value", new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				// Check for an overwrite
				String value = _name.getText();
				Response[] responses = getResponses();
				DefaultListModel dlm = (DefaultListModel) _responses.getModel();
				for (int i = 0; i < responses.length; i++)
				{
					if (responses[i] == _currentResponse)
					{
						continue;
					}
					
					if (responses[i].getName().equalsIgnoreCase(value))
					{
						// Ask user if they really want to overwrite it
						String msg = GUIUtilities.formatString(SimulationAppProperties.RESPONSE_OVERWRITE_CONFIRMATION_MESSAGE_FMT, new Object[] { value });
						int reply = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(), msg);
						// Yes removes the other entry with the same name; No or Cancel restores
						// the last committed name. That restored text goes through the document
						// listener back into the response.
						if (reply == JOptionPane.OK_OPTION)
						{
							dlm.removeElement(responses[i]);
						}
						else
						{
							_name.setText(_currentResponseOldName);
						}
						break;
					}
				}		
				
				// Records the name now in force, so the next declined overwrite returns to it.
				_currentResponseOldName = _name.getText();
			}
		});
		
		return responseDetailsPanel;
	}

	
	private JPanel buildButtonPanel()
	{
		JButton newBtn = new JButton(SimulationAppProperties.NEW_ACTION_LABEL);
		JButton removeBtn = new JButton(SimulationAppProperties.REMOVE_ACTION_LABEL);
		JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
		btnGrid.add(newBtn);
		btnGrid.add(removeBtn);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(btnGrid, BorderLayout.NORTH);
		panel.setBorder(new EmptyBorder(8, 10, 4, 4));

		ActionListener a = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The new response gets a unique name in addResponse and is then selected.
				addResponse(new Response()); // Default
			}
		};
		newBtn.addActionListener(a);

		a = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int[] selectedIds = _responses.getSelectedIndices();
				DefaultListModel listModel = (DefaultListModel) _responses.getModel();
				// Removes from the highest index down so each removal does not shift the indices
				// still to be removed.
				for (int i = selectedIds.length - 1; i >= 0; i--)
				{
					listModel.remove(selectedIds[i]);
				}
				// Clears the current response so later field events cannot change the removed
				// entry.
				setCurrentResponse(null);
				setModified(true);
			}
		};
		removeBtn.addActionListener(a);

		return panel;
	}
	
	
	/**
	 * Clears the list, then fills it in the map's iteration order with objects built by the
	 * Response(Response) constructor rather than the map's own entries.
	 */
	private void init()
	{
		// Reset the lists
		DefaultListModel listModel = (DefaultListModel) _responses.getModel();
		listModel.removeAllElements();
		
		Map<String, Object> responseMap = DOEService.getResponseMap(_project);
        if (responseMap == null || responseMap.isEmpty())
		{
			// With a null or empty map the list stays empty and the details stay disabled.
			return;
		}

		Object[] responses = responseMap.values().toArray();
		for (int i = 0; i < responses.length; i++)
		{
			listModel.addElement(new Response((Response) responses[i]));
		}

		setCurrentResponse(null);
	}

	
	/**
	 * A pending target-value edit is committed first. If it is not a number, an error is shown and
	 * the exception is rethrown, so nothing is added.
	 */
	void addResponse(Response r)
	{
		DefaultListModel lm = (DefaultListModel) _responses.getModel();

		try
		{
			GUIUtilities.commitTableEditing(_targetValues);
		}
		catch (NumberFormatException ex)
		{
			JOptionPane.showMessageDialog(this, ex.getMessage(), SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
			throw ex;
		}

		// Make sure we have only unique variable names
		String name = r.getName();
		// Runs one pass per existing entry, and each hit renames to the original name plus the
		// pass number. With "R" and "R0" listed, pass 0 hits "R" and sets "R0", then pass 1 hits
		// "R0" and sets "R1", which is added.
		for (int pass = 0; pass < lm.size(); pass++)
		{
			for (int i = 0; i < lm.getSize(); i++)
			{
				if (r.getName().equalsIgnoreCase(lm.get(i).toString()))
				{
					r.setName(name + pass);
					break;
				}
			}
		}

		lm.addElement(r);
		// Selecting the new last entry fires the list listener, which loads it into the details.
		_responses.setSelectedIndex(lm.getSize() - 1);
		setModified(true);
	}

	
	private void setCurrentResponse(Response response)
	{
		_currentResponse = response;
		// An empty old name goes with no selection.
		_currentResponseOldName = (response != null) ? response.getName() : "";

		_isUpdatingDetails = true;
		if (response != null)
		{
			_name.setText(response.getName());
			_label.setText(response.getType().getLabel());
			_goalType.setSelectedItem(response.getType().getGoalType());			
			// resetTargetValues detaches the table listener itself, since that listener ignores
			// _isUpdatingDetails.
			resetTargetValues(response.getType().getTargetValues());
			enableDetailsPanel(true);
		}
		else
		{
			enableDetailsPanel(false);
		}
		
		_isUpdatingDetails = false;
	}
	

	private void enableDetailsPanel(boolean toEnable)
	{
		// Covers the three labels and the AdjustLevelsPanel, whose override keeps the add button
		// subject to MAX_VALUES.
		for (int i = 0; i < _labels.length; i++)
		{
			_labels[i].setEnabled(toEnable);
		}
		_name.setEnabled(toEnable);
		_label.setEnabled(toEnable);
		_goalType.setEnabled(toEnable);
		_targetValues.setEnabled(toEnable);
	}

	
	// Copies the detail fields into the current response
	private void changeResponseDetails()
	{
		// Skipped while fields are loading or when no response is selected. Otherwise all four
		// fields are written, whichever one changed.
		if (_isUpdatingDetails || _currentResponse == null)
		{
			return;
		}

		_currentResponse.setName(_name.getText());
		ResponseType rt = _currentResponse.getType();
		rt.setLabel(_label.getText());

		// The selected item is one of the GOAL_TYPES strings.
		rt.setGoalType(_goalType.getSelectedItem());
		
		rt.setTargetValues(getTargetValues());
	}


	private void resetTargetValues(double[] values)
	{
		DefaultTableModel tm = (DefaultTableModel) _targetValues.getModel();
		// The listener is removed so clearing and refilling rows does not write a partial list
		// back or mark the dialog modified.
		tm.removeTableModelListener(_targetValueslListener);
		for (int i = tm.getRowCount() - 1; i >= 0; i--)
		{
			tm.removeRow(i);
		}

		for (int i = 0; i < values.length; i++)
		{
			// One row per value, each wrapped as a Double in column 0.
			tm.addRow(new Number[]{ new Double(values[i]) });
		}
		tm.addTableModelListener(_targetValueslListener);

	}


	private double[] getTargetValues()
	{
		// A cell holding Double 2.5 becomes "2.5" and then 2.5; text such as "abc" becomes NaN
		// through the catch.
		double[] levels = new double[_targetValues.getRowCount()];
		for (int i = 0; i < levels.length; i++)
		{
			// A row just added holds NaN, whose string "NaN" parses back to NaN. Any other
			// non-numeric text also gives NaN.
			try
			{
				levels[i] = Double.parseDouble(_targetValues.getValueAt(i, 0).toString());
			}
			catch (NumberFormatException e)
			{
				levels[i] = Double.NaN;
			}
		}
		return levels;
	}


	/**
	 * Returns the list entries in list order. The table edit is committed first so the last typed
	 * value is in the model and copied into the current response.
	 */
	public Response[] getResponses()
	{
		// Commit any pending edit in the target values table
		GUIUtilities.commitTableEditing(_targetValues);

		Response[] result = new Response[_responses.getModel().getSize()];

		for (int i = 0; i < _responses.getModel().getSize(); i++)
		{
			result[i] = (Response) _responses.getModel().getElementAt(i);
		}
		return result;
	}
	
	protected void okPressed()
	{
		Response[] updatedResponses = getResponses();

		Map<String, Object> responseMap = DOEService.getResponseMap(_project);
		// The project's map is emptied and refilled in place. If two entries share an exact name,
		// the later one in the list replaces the earlier.
		responseMap.clear();
		for (Response f : updatedResponses)
		{
			responseMap.put(f.getName(), f);
		}
		
		// The map is updated before the base class finishes the OK handling.
		super.okPressed();
	}
	
	
	/**
	 * Column of buttons beside the target-values table that add, remove and reorder its rows; it
	 * fills the label cell of the last details row.
	 */
	private class AdjustLevelsPanel extends JPanel
	{
		JLabel _levelLabel = new JLabel(SimulationAppProperties.VALUES_CONTROL_LABEL);
		JButton _addBtn = new JButton(ADD_ICON);
		JButton _removeBtn = new JButton(DELETE_ICON);
		JButton _upBtn = new JButton(ARROW_UP_ICON);
		JButton _downBtn = new JButton(ARROW_DOWN_ICON);

		public AdjustLevelsPanel()
		{
			_addBtn.setToolTipText(SimulationAppProperties.LEVEL_UP_TOOLTIP);
			_removeBtn.setToolTipText(SimulationAppProperties.LEVEL_REMOVE_TOOLTIP);
			_upBtn.setToolTipText(SimulationAppProperties.LEVEL_UP_TOOLTIP);
			_downBtn.setToolTipText(SimulationAppProperties.LEVEL_DOWN_TOOLTIP);

			// Remove, up and down wait for a row selection, which the listener below supplies.
			_removeBtn.setEnabled(false);
			_upBtn.setEnabled(false);
			_downBtn.setEnabled(false);

			JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
			btnGrid.add(_addBtn);
			btnGrid.add(_removeBtn);
			btnGrid.add(_upBtn);
			btnGrid.add(_downBtn);
			JPanel btnPanel = new JPanel(new BorderLayout());
			btnPanel.add(btnGrid, BorderLayout.NORTH);
			btnPanel.setBorder(new EmptyBorder(8, 10, 4, 4));

			setLayout(new BorderLayout());
			add(_levelLabel, BorderLayout.NORTH);
			add(btnPanel, BorderLayout.EAST);

			_addBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					DefaultTableModel tm = (DefaultTableModel) _targetValues.getModel();
					// A new row holds NaN. The model event reaches the table listener, which
					// stores that NaN in the current response's target values.
					tm.addRow(new Object[] { new Double(Double.NaN)} );
					_addBtn.setEnabled(_targetValues.getRowCount() < MAX_VALUES);
					int row = tm.getRowCount() - 1; // this will be the new value
					// Selecting the new row also enables remove, up and down through the selection
					// listener.
					_targetValues.getSelectionModel().setSelectionInterval(row, row);
					setModified(true);
				}
			});
			_addBtn.setEnabled(_targetValues.getRowCount() < MAX_VALUES);

			_removeBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					DefaultTableModel tm = (DefaultTableModel) _targetValues.getModel();
					tm.removeRow(_targetValues.getSelectedRow());
					// Removing a row re-enables add once the count is below MAX_VALUES again.
					_addBtn.setEnabled(_targetValues.getRowCount() < MAX_VALUES);
					setModified(true);
				}
			});

			_upBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					int row = _targetValues.getSelectedRow();
					// A negative row means no selection, and row 0 cannot move up.
					if (row <= 0)
					{
						return;
					}
					DefaultTableModel tm = (DefaultTableModel) _targetValues.getModel();
					// The model event from moveRow makes the table listener store the reordered
					// values.
					tm.moveRow(row, row, row - 1);
					_targetValues.getSelectionModel().setSelectionInterval(row - 1, row - 1);
					setModified(true);
				}
			});

			_downBtn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					int row = _targetValues.getSelectedRow();
					// There is nothing to move without a selection, and the last row cannot move
					// down.
					if (row < 0 || (row == _targetValues.getRowCount() - 1))
					{
						return;
					}
					DefaultTableModel tm = (DefaultTableModel) _targetValues.getModel();
					tm.moveRow(row, row, row + 1);
					_targetValues.getSelectionModel().setSelectionInterval(row + 1, row + 1);
					setModified(true);

				}
			});

			_targetValues.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					if (e.getValueIsAdjusting())
					{
						return;
					}

					// Position is not checked here; the up and down handlers check the bounds
					// themselves.
					boolean toEnable = !_targetValues.getSelectionModel().isSelectionEmpty();
					_removeBtn.setEnabled(toEnable);
					_upBtn.setEnabled(toEnable);
					_downBtn.setEnabled(toEnable);
				}
			});
		}

		/**
		 * Remove, up and down are left as they are; add is enabled only when the panel is enabled
		 * and the table has fewer than MAX_VALUES rows.
		 */
		public void setEnabled(boolean toEnable)
		{
			super.setEnabled(toEnable);
			_levelLabel.setEnabled(toEnable);
			_addBtn.setEnabled(toEnable && _targetValues.getRowCount() < MAX_VALUES);
		}
	}

}
