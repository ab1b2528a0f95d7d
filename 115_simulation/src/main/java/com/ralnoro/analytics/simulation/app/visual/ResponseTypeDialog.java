/*
 * Edits a project's list of responses in a dialog. init puts each Response from
 * DOEService.getResponseMap into the list model, and selecting a row loads that response into the
 * name, label, goal type and target value controls. Listeners on those controls write every edit
 * straight back into the selected response. okPressed clears the project's map and refills it from
 * the list, keyed by each response's name. _isUpdatingDetails is raised while setCurrentResponse
 * fills the controls, so their listeners leave the response alone. init reads _responses, so the
 * panels must already be built when the constructor calls it.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.Response;
import com.ralnoro.analytics.simulation.designexperiment.ResponseType;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
 * The ResponseTypeDialog class provides for editing response types for a project.
 * 
 */
public class ResponseTypeDialog extends SimDialog {

    private static final long    serialVersionUID       = 1L;
    /**
     * Opaque project handle; it is only passed to DOEService.getResponseMap, once when the dialog
     * loads and once when OK is pressed.
     */
    private Object               _project;
    private JList                _responses;
    private JTextField           _name;
    private JTextField           _label;
    private JComboBox            _goalType;
    private JTable               _targetValues;
    /**
     * Left column of the details grid, paired by index with its fields. The fourth entry is the
     * AdjustLevelsPanel, so enabling the labels also toggles that panel through its setEnabled
     * override.
     */
    private JComponent[]         _labels;
    /**
     * Response shown in the details panel. When it is null the panel is disabled and
     * changeResponseDetails does nothing.
     */
    private Response             _currentResponse;
    /**
     * Last accepted name of the current response; restored into the name field when the user
     * declines an overwrite.
     */
    private String               _currentResponseOldName      = "";
    /**
     * Set while setCurrentResponse fills the controls, so their listeners do not copy a
     * half-loaded mix of old and new values into the response.
     */
    private boolean              _isUpdatingDetails;

    /*
     * A private table listener for updating response type levels.
     */
    private TableModelListener   _targetValueslListener = new TableModelListener() {
                                                            // Synchronize the adjust levels table.
                                                            public void tableChanged(TableModelEvent e) {
                                                                // Table edits, added rows and moved rows all arrive
                                                                // here. resetTargetValues detaches this listener
                                                                // while it reloads the table, so switching responses
                                                                // neither rewrites values nor marks the dialog
                                                                // modified.
                                                                changeResponseDetails();
                                                                setModified(true);
                                                            }                                                            
                                                        };

    /**
     * Creates the dialog with the specified parameters.
     * 
     * @param owner The frame from which the dialog is displayed.
     * @param title The string to use for the dialog title.
     * @param modal True if the dialog is to be modal.
     */
    public ResponseTypeDialog(Object project, Frame owner, String title, boolean modal) {
        // The superclass must be built first; installMainPanel creates _responses, which init then
        // fills.
        super(owner, title, modal);

        // Stored before init because init reads it.
        _project = project;
        
        init();
    }

    /**
     * The BoxLayout set first is replaced below by a BorderLayout: buttons sit on the east, and a
     * one-row grid holding the list and the details fills the centre.
     */
    protected void installMainPanel(JPanel mainPanel) {
        // Use horizontal layout to place the two panels side by side.
        
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
        
        JPanel responseListPanel = buildResponseListPanel();
        
        // Set a small width on the list. 
        
        Dimension size = responseListPanel.getPreferredSize();
        // Only the width is forced; the height the panel computed for itself is kept.
        size.setSize(170, size.getHeight());
        responseListPanel.setMinimumSize(size);
        responseListPanel.setPreferredSize(size);
        
        JPanel detailsPanel = buildResponseDetailsPanel();
        // Details stay disabled until a response is selected. This call needs _labels and the
        // fields, so it must come after buildResponseDetailsPanel.
        enableDetailsPanel(false);
        
        // Set a small reasonable default size for the panel.
        
        size = detailsPanel.getPreferredSize();
        size.setSize(230, size.getHeight());
        detailsPanel.setMinimumSize(size);
        detailsPanel.setPreferredSize(size);
        
        JPanel buttonPanel = buildButtonPanel();
        
        // Install the main panel.
        
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(buttonPanel, BorderLayout.EAST);
        
        // A GridLayout gives both cells equal width whatever preferred widths were set above.
        JPanel typePanel = new JPanel(new GridLayout(1, 2, 4, 4));
        mainPanel.add(typePanel, BorderLayout.CENTER);
        
        typePanel.add(responseListPanel);
        typePanel.add(detailsPanel);

    }

    private JPanel buildResponseListPanel() {
        // Create the responses list panel.
        
        JPanel responseListPanel = new JPanel(new BorderLayout());    
        // The border title also becomes the list's accessible name below.
        TitledBorder title = BorderFactory.createTitledBorder(SimulationAppProperties.RESPONSES_GROUPBOX_TITLE);
        title.setTitleJustification(TitledBorder.CENTER);
        responseListPanel.setBorder(title);
        
        // Create a list 
        
        _responses = new JList(new DefaultListModel());
        // Other methods cast the model to DefaultListModel, so the list must keep this model type.
        _responses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _responses.getAccessibleContext().setAccessibleName(title.getTitle());
        JScrollPane scrollPane = new JScrollPane(_responses);
        responseListPanel.add(scrollPane, BorderLayout.CENTER);
        
        // Add a selection listener.
        
        ListSelectionListener lsl = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
               // Skips intermediate events while a selection is being dragged, so the details load
               // once.
               if (e.getValueIsAdjusting()) {
                   return;
               }
               // getSelectedValue returns null when the selection is cleared, and null disables
               // the details panel.
               setCurrentResponse((Response)_responses.getSelectedValue());                
            }
        };
        
        _responses.getSelectionModel().addListSelectionListener(lsl);
        
        return responseListPanel;
    }

    private JPanel buildResponseDetailsPanel() {
        // The details panel.
         
        JPanel responseDetailsPanel = new JPanel(new BorderLayout(4, 4));
        // The BorderLayout passed to the constructor is replaced; the panel ends up with a
        // SpringLayout arranged by makeCompactGrid into four rows of label and field.
        responseDetailsPanel.setLayout(new SpringLayout());
        TitledBorder title = BorderFactory.createTitledBorder(SimulationAppProperties.DETAILS_GROUPBOX_TITLE);
        title.setTitleJustification(TitledBorder.CENTER);
        responseDetailsPanel.setBorder(title);
        
        // The levels of the selected response type.
        
        DefaultTableModel tm = new DefaultTableModel()
        {
            // Disable the column name.
            
            public String getColumnName(int columnIndex)
            {
                // A null header name leaves the single column untitled; the values label sits
                // beside the table instead.
                return null;
            }            
        };
        
        tm.addColumn(SimulationAppProperties.VALUES_CONTROL_LABEL);        
        JScrollPane scrollPane = new JScrollPane(_targetValues = new JTable(tm));
        _targetValues.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _targetValues.getAccessibleContext().setAccessibleName(SimulationAppProperties.VALUES_CONTROL_LABEL);
        // Built after _targetValues is assigned, because its constructor adds a listener to the
        // table's selection model. Its preferred height also sets the table scroll pane's height,
        // so the table lines up with the button column.
        JPanel _adjustValueLevelsPanel = new AdjustLevelsPanel();
        Dimension size = _adjustValueLevelsPanel.getPreferredSize();
        scrollPane.setPreferredSize(new Dimension(100, size.height));
        
        // Create the properties panel - Name, label, goal type, and add to the response details panel.
        
        JComponent[] fields = {
                _name = new JFormattedTextField(),
                _label = new JTextField(10),
                _goalType = new JComboBox(new Object[] { "Maximize", "Minimize", "Match Target" }),
                scrollPane};
        // Must stay the same length as fields; the loop below adds each label and its field as one
        // grid row.
        _labels = new JComponent[] {
                new JLabel(SimulationAppProperties.NAME_CONTROL_LABEL),
                new JLabel(SimulationAppProperties.LABEL_CONTROL_LABEL),
                new JLabel(SimulationAppProperties.GOAL_TYPE_CONTROL_LABEL),
                _adjustValueLevelsPanel };
 
        for (int i = 0; i < _labels.length; i++) {
            responseDetailsPanel.add(_labels[i]);
            responseDetailsPanel.add(fields[i]);
        }
        
        // Compress the layout.
        
        GUIUtilities.makeCompactGrid(responseDetailsPanel, _labels.length, 2, 4, 0, 3, 2);
                
        // Add update action listener to the goal type.
        
        ActionListener al = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // setSelectedItem in setCurrentResponse fires this listener too; the guard keeps
                // that from counting as an edit.
                if (_isUpdatingDetails) {
                    return;
                }
                
                changeResponseDetails();
                setModified(true);
            }            
        };
        _goalType.addActionListener(al);
        
        // Add update document listener for to the name and label controls.

        DocumentListener dl = new DocumentListener() {

            // All three document callbacks do the same work, so any text change to the name or
            // label is written to the response at once.
            public void changedUpdate(DocumentEvent e)
            {
                if (_isUpdatingDetails) {
                    return;
                }

                changeResponseDetails();
                setModified(true);

                // Refresh the list if updating document name.
                
                if (e.getDocument() == _name.getDocument()) {
                    // Name edits change the response object the list is drawing, so the list is
                    // repainted to show the new name without reselecting.
                    _responses.repaint();
                }
            }
            
            public void insertUpdate(DocumentEvent e) {
                if (_isUpdatingDetails) {
                    return;
                }

                changeResponseDetails();
                setModified(true);

                // Refresh the list if updating document name.
                
                if (e.getDocument() == _name.getDocument()) {
                    _responses.repaint();
                }
            }

            public void removeUpdate(DocumentEvent e) {
                if (_isUpdatingDetails) {
                    return;
                }

                changeResponseDetails();
                setModified(true);

                // Refresh the list if updating document name.
                
                if (e.getDocument() == _name.getDocument()) {
                    _responses.repaint();
                }
            }
        };
        
        // One listener serves both fields; the document comparison above tells them apart.
        _name.getDocument().addDocumentListener(dl);
        
        _label.getDocument().addDocumentListener(dl);
        
        // Synchronize the adjust levels table.
        
        _targetValues.getModel().addTableModelListener(_targetValueslListener);
        
        // Update the response pane and detail pane if the name is changed.
        
        _name.addPropertyChangeListener("value", new PropertyChangeListener() {

            // Fires when the formatted field commits a new value, not on every keystroke, so the
            // duplicate check runs once per committed name.
            public void propertyChange(PropertyChangeEvent e) {
                String value = _name.getText();                
                Response[] responses = getResponses();
                DefaultListModel dlm = (DefaultListModel)_responses.getModel();
                
                // Search the response list for the name.
                
                for (int i = 0; i < responses.length; i ++) {
                    // Matching ignores case, and the identity test skips the response being
                    // edited. Example: renaming to "yield" while another entry is named "Yield"
                    // prompts the user.
                    if (responses[i] != _currentResponse && responses[i].getName().equalsIgnoreCase(value)) {
                        
                        // Confirm overwrite with user.
                        
                        String msg = GUIUtilities.formatString(SimulationAppProperties.RESPONSE_OVERWRITE_CONFIRMATION_MESSAGE_FMT, new Object[] { value });
                        // Any reply other than YES, including No, Cancel or closing the box,
                        // restores the old name.
                        int reply = JOptionPane.showConfirmDialog(null, msg);
                        if (reply == JOptionPane.YES_OPTION) {
                            // The other entry is removed so that the edited response takes over
                            // its name.
                            dlm.removeElement(responses[i]);
                        }
                        else {                             
                            // Reset the name text box to original value after canceling overwrite.
                            
                            _name.setText(_currentResponseOldName);
                        }
                        
                        // Only the first clashing entry is handled.
                        break;
                    }
                }
                
                // Records the accepted name as the baseline for the next declined overwrite.
                _currentResponseOldName = _name.getText();
            }            
        });
        
        return responseDetailsPanel;
    }
    
    private JPanel buildButtonPanel() {
        // The buttons.
        
        JButton newBtn = new JButton(SimulationAppProperties.NEW_ACTION_LABEL);
        JButton removeBtn = new JButton(SimulationAppProperties.REMOVE_ACTION_LABEL);
        
        // The button panel.
        
        JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
        btnGrid.add(newBtn);
        btnGrid.add(removeBtn);
        
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(btnGrid, BorderLayout.NORTH);
        panel.setBorder(new EmptyBorder(8, 10, 4, 4));
        
        // Add actions.
        
        ActionListener a = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The new response goes through addResponse, which makes its name unique and
                // selects it.
                addResponse(new Response());
            }
        };
        newBtn.addActionListener(a);

        a = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The list allows a single selection, so this array holds zero or one index.
                int[] selectedIds = _responses.getSelectedIndices();
                
                DefaultListModel listModel = (DefaultListModel)_responses.getModel();
                // Removing from the highest index down keeps the lower indices valid.
                for (int i = selectedIds.length - 1; i >= 0; i --) {
                    listModel.remove(selectedIds[i]);   
                }
                
                // Clears and disables the details even when nothing was selected.
                setCurrentResponse(null);
                setModified(true);
            }
        };
        removeBtn.addActionListener(a);
        
        return panel;
    }
    
    // Initialize the response types from the project.
    
    private void init() {
        DefaultListModel listModel = (DefaultListModel)_responses.getModel();
        // Clears any earlier contents so the list mirrors the project map.
        listModel.removeAllElements();
        
        // With no map, or an empty one, the list stays empty and the details stay disabled.
        Map<String, Object> responseMap = DOEService.getResponseMap(_project);
        if (responseMap == null || responseMap.isEmpty()) {
            return;
        }
        
        Object[] responses = responseMap.values().toArray();
        for (int i = 0; i < responses.length; i ++) {
            // Make a copy of each response type.
            
            listModel.addElement(new Response((Response)responses[i]));
        }
        
        setCurrentResponse(null);
    }
    
    // Add the response and make sure the response name is unique.
    
    void addResponse(Response r) {
        // Renaming always starts from the original name with a pass number appended, and matching
        // ignores case.
        DefaultListModel lm = (DefaultListModel)_responses.getModel();
        String name = r.getName();

        // Runs one pass per existing entry; an empty list skips renaming. Example: with "R" and
        // "R0" present, pass 0 matches "R" and renames to "R0", and pass 1 matches "R0" and
        // renames to "R1".
        for (int pass = 0; pass < lm.size(); pass ++) {
            for (int i = 0; i < lm.getSize(); i++) {
                if (r.getName().equalsIgnoreCase(lm.get(i).toString())) {
                    // Set new uniqued name.
                    
                    r.setName(name + pass); 
                    break;
                }
            }
        }

        lm.addElement(r);
        // Selecting the new last row fires the list selection listener, which loads it into the
        // details.
        _responses.setSelectedIndex(lm.getSize() - 1);
        setModified(true);
    }

    /*
     * Set the displayed response type details
     */
    private void setCurrentResponse(Response response) {
        _currentResponse = response;
        // Also resets the overwrite baseline so a declined rename restores this response's own
        // name.
        _currentResponseOldName = (response != null) ? response.getName() : "";
        
        // Raised before any setText, because each setText fires the document listeners. Without
        // the guard, setting the name would write it into the new response together with the
        // previous response's label.
        _isUpdatingDetails = true;
        
        if (response != null) {
            // Set details.
            
            enableDetailsPanel(true);
            
            _name.setText(response.getName());
            _label.setText(response.getType().getLabel());
            _goalType.setSelectedItem(response.getType().getGoalType());
            // resetTargetValues detaches the table listener itself, since that listener does not
            // check _isUpdatingDetails before marking the dialog modified.
            resetTargetValues(response.getType().getTargetValues());
        }
        else {            
            enableDetailsPanel(false);
        }
        
        _isUpdatingDetails = false;
    }
    
    private void enableDetailsPanel(boolean toEnable) {
        // Enable/disable the details panel labels and fields.
        
        for (int i = 0; i < _labels.length; i ++) {
            // The last label is the AdjustLevelsPanel; its override toggles only its label and add
            // button, while remove, up and down follow the table selection.
            _labels[i].setEnabled(toEnable);
        }
        
        // Enable/disable the details fields.

        _name.setEnabled(toEnable);
        _label.setEnabled(toEnable);
        _goalType.setEnabled(toEnable);
        _targetValues.setEnabled(toEnable);
    }
    
    /**
     * Update the response details for the displayed properties.
     */
    private void changeResponseDetails() {
        // Events raised while loading, or while no response is selected, are ignored.
        if (_isUpdatingDetails || _currentResponse == null) {
            return;
        }
        
        // Every field is copied on each call, whichever control changed, so the response always
        // matches all the controls.
        _currentResponse.setName(_name.getText());
        ResponseType rt = _currentResponse.getType();
        rt.setLabel(_label.getText());
        // Stores the chosen combo item itself, one of the three goal strings.
        rt.setGoalType(_goalType.getSelectedItem());
        // Target values are rebuilt from all table rows, so additions, removals and reordering all
        // carry over.
        rt.setTargetValues(getTargetValues());
    }
    
    /*
     * Reset the target values table.
     */
    private void resetTargetValues(double[] values)
    {
        // The model is cast back to the DefaultTableModel created in buildResponseDetailsPanel.
        DefaultTableModel tm = (DefaultTableModel)_targetValues.getModel();
        
        // Clear the target values with synchronization suspended.
        
        tm.removeTableModelListener(_targetValueslListener);
        
        // With the listener detached, clearing does not write an empty array into the response or
        // mark it modified. Rows go from last to first so indices do not shift.
        for (int i = tm.getRowCount() - 1; i >= 0; i --) {
            tm.removeRow(i);
        }
        
        // Add the new values.
        
        for (int i = 0; i < values.length; i ++) {
            // Each value is stored as a Double; getTargetValues parses cells back through their
            // text.
            tm.addRow(new Number[] { new Double(values[i]) });
        }

        // Resume synchronization.
        
        tm.addTableModelListener(_targetValueslListener);
    }
    
    private double[] getTargetValues() {
        // One level per table row; an empty table gives a zero-length array. Example: rows 2.5 and
        // "abc" give {2.5, NaN}.
        double[] levels = new double[_targetValues.getRowCount()];
        
        for (int i = 0; i < levels.length; i ++) {
            // Cells added as Double print as numbers, and NaN prints as "NaN", which parses back
            // to NaN. Cells edited in the table hold the typed text instead. Text that is not a
            // number gives NaN.
            try {
                levels[i] = Double.parseDouble(_targetValues.getValueAt(i, 0).toString());
            } catch (NumberFormatException e) {
                levels[i] = Double.NaN;
            }
        }
        
        return levels;
    }

    /**
     * Get the array of displayed response type details.
     * 
     * @return The response types being defined in the DOE design.
     */    
    public Response[] getResponses() {
        // Returns the list's own Response objects in display order, in a new array on each call.
        Response[] result = new Response[_responses.getModel().getSize()];

        for (int i = 0; i < _responses.getModel().getSize(); i ++) {
            result[i] = (Response)_responses.getModel().getElementAt(i);
        }
        
        return result;
    }
    
    protected void okPressed() {
        // Update the response types in the project.
        
        Response[] updatedResponses = getResponses();
        
        // Same map init loaded from; it is changed in place, not replaced.
        Map<String, Object> responseMap = DOEService.getResponseMap(_project);
        
        // Clear the responses
        
        responseMap.clear();
        
        // Rebuild the response map.
        
        for (Response f : updatedResponses) {
            // Keys are the current names, so renamed responses are stored under their new names,
            // and removed ones are gone after the clear. For entries whose names match exactly,
            // the last one in list order wins.
            responseMap.put(f.getName(), f);
        }
        
        // Called after the map is rebuilt, so the project already holds the edits when the
        // superclass handles OK.
        super.okPressed();        
    }
    
    /**
     * Inner class so its buttons can edit _targetValues and call setModified on the dialog.
     */
    private class AdjustLevelsPanel extends JPanel {
        JLabel _levelLabel = new JLabel(SimulationAppProperties.VALUES_CONTROL_LABEL);
        /**
         * Icons are loaded from file paths relative to the working directory.
         */
        JButton _addBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/Add.gif")));
        JButton _removeBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/Delete.gif")));
        JButton _upBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/ArrowSmallUp.gif")));
        JButton _downBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/ArrowSmallDown.gif")));
        
        public AdjustLevelsPanel () {
            // Define the buttons for adjusting the target values.

            _addBtn.setToolTipText(SimulationAppProperties.LEVEL_UP_TOOLTIP);
            _removeBtn.setToolTipText(SimulationAppProperties.LEVEL_REMOVE_TOOLTIP);
            _upBtn.setToolTipText(SimulationAppProperties.LEVEL_UP_TOOLTIP);
            _downBtn.setToolTipText(SimulationAppProperties.LEVEL_DOWN_TOOLTIP);
            
            // Remove, up and down start disabled; the selection listener below enables them once a
            // row is selected.
            _removeBtn.setEnabled(false);
            _upBtn.setEnabled(false);
            _downBtn.setEnabled(false);
                        
            // Make the adjust levels panel.
            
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
            
            // Define actions.
            
            _addBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DefaultTableModel tm = (DefaultTableModel)_targetValues.getModel();
                    
                    // A new row starts as NaN. Adding it fires the table listener, which stores
                    // the NaN level in the current response.
                    tm.addRow(new Object[] {Double.valueOf(Double.NaN)});
                    
                    int row = tm.getRowCount() - 1;
                    // Selecting the new row enables remove, up and down.
                    _targetValues.getSelectionModel().setSelectionInterval(row,  row);
                    
                    setModified(true);
                }
            });
            
            _removeBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DefaultTableModel tm = (DefaultTableModel)_targetValues.getModel();
                    
                    // Relies on a selected row; this button is enabled only while the table
                    // selection is non-empty.
                    tm.removeRow(_targetValues.getSelectedRow());
                    
                    setModified(true);
                }
            });
            
            _upBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int row = _targetValues.getSelectedRow();
                    
                    // Row 0 cannot move up, and -1 means nothing is selected; up stays enabled on
                    // the first row, so this check is what stops it.
                    if (row <= 0) {
                        return;
                    }
                    
                    DefaultTableModel tm = (DefaultTableModel)_targetValues.getModel();
                    
                    // Example: rows 1, 2, 3 with row 2 selected become 1, 3, 2. The move fires the
                    // table listener, so the response's levels are reordered too, and the
                    // selection follows the row.
                    tm.moveRow(row, row, row - 1);
                    
                    _targetValues.getSelectionModel().setSelectionInterval(row - 1,  row - 1);
                    
                    setModified(true);
                }
            });
            
            _downBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int row = _targetValues.getSelectedRow();
                    
                    // Stops when nothing is selected or the last row is selected.
                    if (row < 0 || row == _targetValues.getRowCount() - 1) {
                        return;
                    }
                    
                    DefaultTableModel tm = (DefaultTableModel)_targetValues.getModel();
                    
                    tm.moveRow(row, row, row + 1);
                    
                    _targetValues.getSelectionModel().setSelectionInterval(row + 1,  row + 1);
                    
                    setModified(true);
                }
            });

            // Update the button states based on selection.
            
            _targetValues.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if (e.getValueIsAdjusting()) {
                        return;
                    }
                    
                    // Uses only whether a row is selected, not the row's position; the move
                    // handlers check position themselves.
                    boolean toEnable = !_targetValues.getSelectionModel().isSelectionEmpty();
                    
                    _removeBtn.setEnabled(toEnable);
                    _upBtn.setEnabled(toEnable);
                    _downBtn.setEnabled(toEnable);
                }
            });
        }
        
        /**
         * Called from enableDetailsPanel through _labels; it toggles only the label and add button
         * and leaves the other buttons to the selection listener.
         */
        public void setEnabled(boolean toEnable) {
            super.setEnabled(toEnable);
            
            _levelLabel.setEnabled(toEnable);
            _addBtn.setEnabled(toEnable);
        }
    }
}
