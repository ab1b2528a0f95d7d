/*
 * Lets the user edit the design-of-experiment responses held for a project, working on a list of
 * Response objects built from DOEService's response map and written back only in okPressed.
 * Selecting an entry in the left list loads it into the details fields through setCurrentResponse.
 * Every later edit of those fields is pushed back into that same Response by
 * changeResponseDetails. The _isUpdatingDetails flag, and detaching the table listener, keep that
 * loading step from being taken as a user edit. Nested AdjustLevelsPanel adds, removes and
 * reorders rows of the target-values table.
 */
package com.ralnoro.analytics.simulation.app.visual;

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

public class ResponseTypeDialog extends SimDialog {
  private static final long serialVersionUID = 1L;
  private static final String RESPONSES = "Responses";
  private static final String DETAILS = "Details";
  private static final String NAME = "Name";
  private static final String LABEL = "Label";
  private static final String GOAL_TYPE = "Goal";
  private static final String TARGET_VALUES = "Values";

  private static final String NEW = "New";
  private static final String REMOVE = "Remove";

  /**
   * Passed untouched to DOEService to read and replace the response map.
   */
  private Object _project;


  private JList _responses;
  private JTextField _name;
  private JTextField _label;
  private JComboBox _goalType;
  private JTable _targetValues;

  private JComponent[] _labels;


  private Response _currentResponse;
  private String _currentResponseOldName = "";
  /**
   * True while setCurrentResponse fills the fields, so the document and combo listeners ignore
   * those programmatic changes and the dialog is not marked modified.
   */
  private boolean _isUpdatingDetails;
  /**
   * Held in a field so resetTargetValues can detach and reattach it; unlike the other listeners it
   * does not test _isUpdatingDetails.
   */
  private TableModelListener _targetValueslListener = new TableModelListener() {
    @Override
	public void tableChanged(TableModelEvent e) {
      changeResponseDetails();
      setModified(true);
    }
  };

  public ResponseTypeDialog(Object project, Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    _project = project;
    // init reads the list model of _responses, so the panels must already be built when it runs.
    init();
  }

  @Override
  protected void installMainPanel(JPanel mainPanel) {
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
    JPanel responseListPanel = buildResponseListPanel();
    Dimension size = responseListPanel.getPreferredSize();
    // Width is fixed at 170 while the preferred height is kept; setting minimum and preferred
    // together stops the box layout from shrinking the list.
    size.setSize(170, size.getHeight());
    responseListPanel.setMinimumSize(size);
    responseListPanel.setPreferredSize(size);
    JPanel detailsPanel = buildResponseDetailsPanel();
    // Must come after buildResponseDetailsPanel, since it touches _labels and the fields that
    // method creates; the details stay disabled until a response is selected.
    enableDetailsPanel(false);
    size = detailsPanel.getPreferredSize();
    size.setSize(230, size.getHeight());
    detailsPanel.setMinimumSize(size);
    detailsPanel.setPreferredSize(size);
    JPanel buttonPanel = buildButtonPanel();
    mainPanel.add(responseListPanel);
    mainPanel.add(detailsPanel);
    mainPanel.add(buttonPanel);


  }

  private JPanel buildResponseListPanel() {
    JPanel responseListPanel = new JPanel(new BorderLayout());
    TitledBorder title;
    responseListPanel.setBorder(title = BorderFactory.createTitledBorder(RESPONSES));
    title.setTitleJustification(TitledBorder.CENTER);
    _responses = new JList(new DefaultListModel());
    _responses.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _responses.getAccessibleContext().setAccessibleName(title.getTitle());
    responseListPanel.add(new JScrollPane(_responses), BorderLayout.CENTER);
    ListSelectionListener responseSelectionListener = new ListSelectionListener() {
      @Override
	public void valueChanged(ListSelectionEvent e) {
        // Skips the interim events fired while a selection is still changing, so details load once
        // per final selection.
        if (e.getValueIsAdjusting()) return;
        setCurrentResponse((Response) _responses.getSelectedValue());
      }
    };
    _responses.getSelectionModel().addListSelectionListener(responseSelectionListener);

    return responseListPanel;
  }

  private JPanel buildResponseDetailsPanel() {
    JPanel responseDetailsPanel = new JPanel(new BorderLayout(4, 4));
    responseDetailsPanel.setLayout(new SpringLayout());
    TitledBorder title;
    responseDetailsPanel.setBorder(title = BorderFactory.createTitledBorder(DETAILS));
    title.setTitleJustification(TitledBorder.CENTER);
    DefaultTableModel tm = new DefaultTableModel() {
      // Returning null leaves the single column with no header text.
      public String getColumnName(int columnIndex) {
        return null;
      }
    };

    tm.addColumn(TARGET_VALUES);
    JScrollPane scrollPane = new JScrollPane(_targetValues = new JTable(tm));
    _targetValues.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _targetValues.getAccessibleContext().setAccessibleName(TARGET_VALUES);
    // Its preferred height is used to size the table's scroll pane, so the values table and the
    // level buttons share one grid row.
    JPanel _adjustValueLevelsPanel = new AdjustLevelsPanel();
    Dimension size = _adjustValueLevelsPanel.getPreferredSize();
    scrollPane.setPreferredSize(new Dimension(100, size.height));


    // Parallel to _labels: index i pairs a label with its field in one row of the two-column grid,
    // so both arrays must keep the same length and order.
    JComponent[] fields = {
        _name = new JFormattedTextField(),
        _label = new JTextField(10),
        _goalType = new JComboBox(new Object[] {"Maximize", "Minimize", "Match Target"}),
        scrollPane
    };
    _labels = new JComponent[] {
        new JLabel(NAME),
        new JLabel(LABEL),
        new JLabel(GOAL_TYPE),
        _adjustValueLevelsPanel
    };
    for (int i = 0; i < _labels.length; i++) {
      responseDetailsPanel.add(_labels[i]);
      responseDetailsPanel.add(fields[i]);
    }
    GUIUtilities.makeCompactGrid(responseDetailsPanel, _labels.length, 2, 4, 0, 3, 2);

    ActionListener goalTypeListener = new ActionListener() {
      @Override
	public void actionPerformed(ActionEvent e) {
        if (_isUpdatingDetails) return;
        changeResponseDetails();
        setModified(true);
      }
    };
    _goalType.addActionListener(goalTypeListener);

    DocumentListener detailsDocumentListener = new DocumentListener() {
      @Override
	public void changedUpdate(DocumentEvent e) {
        if (_isUpdatingDetails) return;
        changeResponseDetails();
        setModified(true);
        // The list shows the same Response object whose name was just set, so it is repainted to
        // show the new name at once.
        if (e.getDocument() == _name.getDocument())
          _responses.repaint();
      }
      @Override
	public void insertUpdate(DocumentEvent e) {
        if (_isUpdatingDetails) return;
        changeResponseDetails();
        setModified(true);
        if (e.getDocument() == _name.getDocument())
          _responses.repaint();
      }
      @Override
	public void removeUpdate(DocumentEvent e) {
        if (_isUpdatingDetails) return;
        changeResponseDetails();
        setModified(true);
        if (e.getDocument() == _name.getDocument())
          _responses.repaint();
      }
    };

    _name.getDocument().addDocumentListener(detailsDocumentListener);
    _label.getDocument().addDocumentListener(detailsDocumentListener);
    _targetValues.getModel().addTableModelListener(_targetValueslListener);
    // Fires when the formatted field commits a new value. The name is compared, ignoring case,
    // with every other response; on a clash the user is asked whether to overwrite. OK_OPTION
    // equals YES_OPTION, so Yes removes the other response from the list, while any other answer
    // puts the previous name back. Either way the text left in the field becomes the new baseline
    // for the next clash.
    _name.addPropertyChangeListener("value", new PropertyChangeListener() {
      @Override
	public void propertyChange(PropertyChangeEvent e) {
        String value = _name.getText();
        Response[] responses = getResponses();
        DefaultListModel dlm = (DefaultListModel) _responses.getModel();
        for (int i = 0; i < responses.length; i++) {
          if (responses[i] == _currentResponse) continue;
          if (responses[i].getName().equalsIgnoreCase(value)) {
            int reply = JOptionPane.showConfirmDialog(null, "Factor \""+value+"\" already exists.  Overwrite?");
            if (reply == JOptionPane.OK_OPTION)
              dlm.removeElement(responses[i]);
            else
              _name.setText(_currentResponseOldName);
            break;
          }
        }
        // Runs after a possible restore, so the baseline is always the name currently shown.
        _currentResponseOldName = _name.getText();
      }
    });
    return responseDetailsPanel;
  }

  private JPanel buildButtonPanel() {
    JButton newBtn = new JButton(NEW);
    JButton removeBtn = new JButton(REMOVE);
    JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
    btnGrid.add(newBtn);
    btnGrid.add(removeBtn);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(btnGrid, BorderLayout.NORTH);
    panel.setBorder(new EmptyBorder(8, 10, 4, 4));


    ActionListener newListener = new ActionListener() {
      @Override
	public void actionPerformed(ActionEvent e) {
        addResponse(new Response());
      }
    };
    newBtn.addActionListener(newListener);

    ActionListener removeListener = new ActionListener() {
      @Override
	public void actionPerformed(ActionEvent e) {
        int[] selectedIds = _responses.getSelectedIndices();
        DefaultListModel listModel = (DefaultListModel) _responses.getModel();
        // Removes from the highest index down so that each removal does not shift the indices
        // still to be removed.
        for (int i = selectedIds.length - 1; i >= 0; i--) {
          listModel.remove(selectedIds[i]);
        }
        // Nothing stays selected after removal, so the details panel is cleared and disabled.
        setCurrentResponse(null);
        setModified(true);
      }
    };
    removeBtn.addActionListener(removeListener);

    return panel;
  }

  private void init() {
    DefaultListModel listModel = (DefaultListModel) _responses.getModel();
    listModel.removeAllElements();

    Map<String, Object> responseMap = DOEService.getResponseMap(_project);
    // With no map or an empty one the list stays empty and no response is selected.
    if (responseMap == null || responseMap.isEmpty()) return;

    Object[] responses = responseMap.values().toArray();
    for (int i = 0; i < responses.length; i++)
      listModel.addElement(new Response((Response) responses[i]));

    setCurrentResponse(null);
  }


  /**
   * Renames a clashing new response by appending the pass number to its original name, then adds
   * and selects it. Example: list holds Y and Y0, new name Y; pass 0 matches Y and renames it Y0,
   * pass 1 matches Y0 and renames it Y1, and the loop ends after two passes. With an empty list no
   * pass runs and the name is kept.
   */
  void addResponse(Response response) {
    DefaultListModel listModel = (DefaultListModel) _responses.getModel();
    String name = response.getName();
    for (int pass = 0; pass < listModel.size(); pass++) {
      for (int i = 0; i < listModel.getSize(); i++) {
        // Compared with each list element's toString(), ignoring case.
        if (response.getName().equalsIgnoreCase(listModel.get(i).toString())) {
          response.setName(name + pass);
          break;
        }
      }
    }
    listModel.addElement(response);
    // Selecting the new last entry fires the list selection listener, which loads it into the
    // details panel.
    _responses.setSelectedIndex(listModel.getSize() - 1);
    setModified(true);
  }
  /**
   * Loads a response into the details fields, or disables them for null. Setting the flag first
   * stops the field listeners from writing these values back or marking the dialog modified; the
   * old name is recorded for the duplicate-name check.
   */
  private void setCurrentResponse(Response response) {
    _currentResponse = response;
    _currentResponseOldName = response != null ? response.getName() : "";
    _isUpdatingDetails = true;
    if (response != null) {
      enableDetailsPanel(true);
      _name.setText(response.getName());
      _label.setText(response.getType().getLabel());
      _goalType.setSelectedItem(response.getType().getGoalType());
      resetTargetValues(response.getType().getTargetValues());
    } else
      enableDetailsPanel(false);
    _isUpdatingDetails = false;
  }

  private void enableDetailsPanel(boolean toEnable) {
    for (int i = 0; i < _labels.length; i++)
      _labels[i].setEnabled(toEnable);
    _name.setEnabled(toEnable);
    _label.setEnabled(toEnable);
    _goalType.setEnabled(toEnable);
    _targetValues.setEnabled(toEnable);
  }

  /**
   * Writes every field back on each change, not only the one that changed; does nothing while
   * loading or when no response is selected.
   */
  private void changeResponseDetails() {
    if (_isUpdatingDetails || _currentResponse == null) return;
    _currentResponse.setName(_name.getText());
    ResponseType responseType = _currentResponse.getType();
    responseType.setLabel(_label.getText());
    responseType.setGoalType(_goalType.getSelectedItem());
    responseType.setTargetValues(getTargetValues());
  }

  private void resetTargetValues(double[] values) {
    DefaultTableModel tm = (DefaultTableModel) _targetValues.getModel();
    // Detached while rows are rebuilt, so each removeRow and addRow does not call
    // changeResponseDetails or mark the dialog modified.
    tm.removeTableModelListener(_targetValueslListener);
    // Rows are removed from the last one down so indices stay valid.
    for (int i = tm.getRowCount() - 1; i >= 0; i--)
      tm.removeRow(i);
    for (int i = 0; i < values.length; i++)
      tm.addRow(new Number[] {new Double(values[i])});
    tm.addTableModelListener(_targetValueslListener);
  }

  /**
   * Reads column 0 of each row as text and parses it; a cell that does not parse becomes NaN, for
   * example "abc" gives NaN, so the array always has one entry per row.
   */
  private double[] getTargetValues() {
    double[] levels = new double[_targetValues.getRowCount()];
    for (int i = 0; i < levels.length; i++) {
      try {
        levels[i] = Double.parseDouble(_targetValues.getValueAt(i, 0).toString());
      } catch (NumberFormatException e) {
        levels[i] = Double.NaN;
      }
    }
    return levels;
  }

  public Response[] getResponses() {
    Response[] result = new Response[_responses.getModel().getSize()];
    for (int i = 0; i < _responses.getModel().getSize(); i++)
      result[i] = (Response) _responses.getModel().getElementAt(i);
    return result;
  }

  /**
   * Replaces the project's whole response map with the current list, keyed by name; if two entries
   * share a name exactly, the later one replaces the earlier.
   */
  @Override
  protected void okPressed() {
    Response[] updatedResponses = getResponses();
    Map<String, Object> responseMap = DOEService.getResponseMap(_project);
    responseMap.clear();
    for (Response response : updatedResponses)
      responseMap.put(response.getName(), response);
    super.okPressed();
  }

  /**
   * Label and buttons beside the target-values table for adding, removing and moving rows; it
   * changes the outer dialog's table and modified state directly.
   */
  private class AdjustLevelsPanel extends JPanel {
    private static final String ADD_LEVEL = "Add a level";
    private static final String REMOVE_LEVEL = "Remove a level";
    private static final String UP_LEVEL = "Up a level";
    private static final String DOWN_LEVEL = "Down a level";


    JLabel _levelLabel = new JLabel("Values");
    JButton _addBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/Add.gif")));
    JButton _removeBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/Delete.gif")));
    JButton _upBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/ArrowSmallUp.gif")));
    JButton _downBtn = new JButton(new ImageIcon(Toolkit.getDefaultToolkit().getImage("resources/images/16x16/ArrowSmallDown.gif")));

    public AdjustLevelsPanel() {
      _addBtn.setToolTipText(ADD_LEVEL);
      _removeBtn.setToolTipText(REMOVE_LEVEL);
      _upBtn.setToolTipText(UP_LEVEL);
      _downBtn.setToolTipText(DOWN_LEVEL);
      // Remove, up and down start disabled and are later enabled only while a table row is
      // selected.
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

      _addBtn.addActionListener(new ActionListener() {
        @Override
		public void actionPerformed(ActionEvent e) {
          DefaultTableModel tm = (DefaultTableModel) _targetValues.getModel();
          // A new level starts as NaN, the same value getTargetValues gives an unparsed cell, and
          // is selected so it can be edited next.
          tm.addRow(new Object[] {new Double(Double.NaN)});
          int row = tm.getRowCount() - 1;
          _targetValues.getSelectionModel().setSelectionInterval(row, row);
          setModified(true);
        }
      });
      _removeBtn.addActionListener(new ActionListener() {
        @Override
		public void actionPerformed(ActionEvent e) {
          DefaultTableModel tm = (DefaultTableModel) _targetValues.getModel();
          // Removes the selected row; this button is enabled only while a row is selected.
          tm.removeRow(_targetValues.getSelectedRow());
          setModified(true);
        }
      });
      _upBtn.addActionListener(new ActionListener() {
        @Override
		public void actionPerformed(ActionEvent e) {
          int row = _targetValues.getSelectedRow();
          // The first row cannot move up. Example: selected row 2 moves to index 1 and the
          // selection follows it to row 1.
          if (row <= 0) return;
          DefaultTableModel tm = (DefaultTableModel) _targetValues.getModel();
          tm.moveRow(row, row, row - 1);
          _targetValues.getSelectionModel().setSelectionInterval(row - 1, row - 1);
          setModified(true);
        }
      });
      _downBtn.addActionListener(new ActionListener() {
        @Override
		public void actionPerformed(ActionEvent e) {
          int row = _targetValues.getSelectedRow();
          // The last row cannot move down, and nothing happens with no selection.
          if (row < 0 || row == _targetValues.getRowCount() - 1) return;
          DefaultTableModel tm = (DefaultTableModel) _targetValues.getModel();
          tm.moveRow(row, row, row + 1);
          _targetValues.getSelectionModel().setSelectionInterval(row + 1, row + 1);
          setModified(true);
        }
      });
      _targetValues.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        @Override
		public void valueChanged(ListSelectionEvent e) {
          if (e.getValueIsAdjusting()) return;
          // Remove, up and down share one state: on exactly when a row is selected.
          boolean toEnable = !_targetValues.getSelectionModel().isSelectionEmpty();
          _removeBtn.setEnabled(toEnable);
          _upBtn.setEnabled(toEnable);
          _downBtn.setEnabled(toEnable);
        }
      });
    }

    @Override
    public void setEnabled(boolean toEnable) {
      super.setEnabled(toEnable);
      _levelLabel.setEnabled(toEnable);
      _addBtn.setEnabled(toEnable);
    }
  }

}
