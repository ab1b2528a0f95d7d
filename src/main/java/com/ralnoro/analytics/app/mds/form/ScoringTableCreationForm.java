/*
 * Builds a two-pane Swing form that picks the columns of a scoring table. The left pane shows
 * input columns from a source table and output variables from a model, each in a checkable
 * AppTable. The right pane holds a name field, a library combo box and the table of target
 * columns. initGUI must run first because it creates every table and model, and updateData then
 * fills the left tables. The add buttons copy checked or all items to the right table through
 * agumentColList, which can append a ModelID variable and rename variables by the project map, as
 * set by two checkboxes.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Library;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.ColumnVarsModel;
import com.ralnoro.analytics.app.mds.model.GeneratedOutVariableAdapter;
import com.ralnoro.analytics.app.mds.model.TableToColumnAdapter;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EtchedBorder;

/**
 * 
 * Scoring Form Table
 * 
 */
public class ScoringTableCreationForm extends BaseForm {
  private static final long serialVersionUID = 1L;
  // From Columns
  private AppTable fromIDSColumnsTable;
  /**
   * Model behind the input-columns table; filled from the source table's TableDTO in updateData.
   */
  private TableToColumnAdapter idsTableModel;
  private AppTable fromGenerateOutColumnsTable;
  /**
   * Model behind the output-variables table; filled from the source model in updateData.
   */
  private GeneratedOutVariableAdapter generatedOutTableModel;
  // To Columns
  private AppTable toColumnsTable;
  /**
   * Model behind the right-hand target table; each add or remove action replaces its rows through
   * updateData.
   */
  private ColumnVarsModel toColumnsModel;

  /**
   * Public, so other code can read the chosen library's widget directly; its action listener keeps
   * selectedLibrary in step with it.
   */
  public JComboBox libraryComboBox;
  /**
   * Public field holding the name the user types for the new table; this class only creates and
   * lays it out.
   */
  public JTextField nameField;

  /**
   * Holds the last value passed to updateData, which may be null.
   */
  private Table sourceTable;
  /**
   * Holds the last value passed to updateData; agumentColList reads its project variable map when
   * mapping is on.
   */
  private Model sourceModel;
  /**
   * Set only by toggling in modelIdActionPerformed, so it stays in step with the checkbox only if
   * the box starts unchecked and each click fires one event.
   */
  private boolean addModelID = false;
  /**
   * Toggled the same way as addModelID, by mappingActionPerformed; read only in agumentColList.
   */
  private boolean useMapping = false;

  /**
   * Stays null until the combo box fires an action event.
   */
  private Library selectedLibrary;
  /**
   * Kept as fields so the constraints set in initGUI stay reachable after it returns.
   */
  private SpringLayout springLayoutFrom;
  private SpringLayout springLayoutTo;

  /**
   * Builds no widgets; initGUI must be called before any other method, since the tables and models
   * are created there.
   */
  public ScoringTableCreationForm(String titleText, Icon titleIcon) {
    super(titleText, titleIcon);

  }

  // ////////////////////////////Initialize
  // GUI/////////////////////////////
  public void initGUI() {
    // Column index hidden in the input-columns table below.
    int mappingColumnIndex = 5;

    // The combo box below is built from this list, so an empty list gives an empty combo box.
    List libraries = RepositoryImpl.getInstance().getLibraries();
    JScrollPane scrollPaneIn;
    JScrollPane scrollPaneOut;

    // The BorderLayout given here is replaced by the SpringLayout set two lines down.
    JPanel fromColumnsPanel = new JPanel(new BorderLayout());
    fromColumnsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    springLayoutFrom = new SpringLayout();
    fromColumnsPanel.setLayout(springLayoutFrom);

    fromIDSColumnsTable = new AppTable();
    scrollPaneIn = new JScrollPane(fromIDSColumnsTable);
    idsTableModel = new TableToColumnAdapter();
    fromIDSColumnsTable.setModel(idsTableModel);
    fromIDSColumnsTable.initAppTable();
    // hideColumn is called after initAppTable, once the model is set, so the index applies to the
    // model's columns.
    fromIDSColumnsTable.hideColumn(mappingColumnIndex);

    fromGenerateOutColumnsTable = new AppTable();
    scrollPaneOut = new JScrollPane(fromGenerateOutColumnsTable);
    generatedOutTableModel = new GeneratedOutVariableAdapter();
    fromGenerateOutColumnsTable.setModel(generatedOutTableModel);
    fromGenerateOutColumnsTable.initAppTable();

    // table titles
    JLabel TableTitle1 = new JLabel();
    TableTitle1.setText(TXT.LABEL_INPUT_VARS_CAPS);
    fromColumnsPanel.add(TableTitle1);
    // The left pane is laid out by fixed offsets from the panel's north edge: title at 15-35,
    // input table at 45-175, second title at 190-210, output table at 220-395, checkboxes at
    // 415-455, buttons at 490-530.
    springLayoutFrom.putConstraint(SpringLayout.EAST, TableTitle1, 200, SpringLayout.WEST,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.WEST, TableTitle1, 15, SpringLayout.WEST,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.SOUTH, TableTitle1, 35, SpringLayout.NORTH,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.NORTH, TableTitle1, 15, SpringLayout.NORTH,
        fromColumnsPanel);

    // input fields
    fromColumnsPanel.add(scrollPaneIn);
    // A negative offset against the EAST edge keeps the table 11 pixels inside the panel's right
    // border, so it stretches with the pane.
    springLayoutFrom.putConstraint(SpringLayout.EAST, scrollPaneIn, -11, SpringLayout.EAST,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.WEST, scrollPaneIn, 15, SpringLayout.WEST,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.SOUTH, scrollPaneIn, 175, SpringLayout.NORTH,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.NORTH, scrollPaneIn, 45, SpringLayout.NORTH,
        fromColumnsPanel);

    // params table title
    JLabel TableTitle2 = new JLabel();
    TableTitle2.setText(TXT.LABEL_OUTPUT_VARS_CAPS);
    fromColumnsPanel.add(TableTitle2);
    springLayoutFrom.putConstraint(SpringLayout.EAST, TableTitle2, 165, SpringLayout.WEST,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.WEST, TableTitle2, 15, SpringLayout.WEST,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.SOUTH, TableTitle2, 210, SpringLayout.NORTH,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.NORTH, TableTitle2, 190, SpringLayout.NORTH,
        fromColumnsPanel);

    // params
    fromColumnsPanel.add(scrollPaneOut);
    springLayoutFrom.putConstraint(SpringLayout.EAST, scrollPaneOut, -11, SpringLayout.EAST,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.WEST, scrollPaneOut, 15, SpringLayout.WEST,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.SOUTH, scrollPaneOut, 395, SpringLayout.NORTH,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.NORTH, scrollPaneOut, 220, SpringLayout.NORTH,
        fromColumnsPanel);

    // model id cb
    JCheckBox modelIdCheckBox = new JCheckBox();
    modelIdCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        modelIdActionPerformed(e);
      }
    });
    modelIdCheckBox.setText(TXT.LABEL_ADD_MODEL_ID);
    fromColumnsPanel.add(modelIdCheckBox);
    // The checkboxes' right edges are tied to the second title's right edge, 200 pixels past it,
    // not to the panel.
    springLayoutFrom.putConstraint(SpringLayout.EAST, modelIdCheckBox, 200, SpringLayout.EAST,
        TableTitle2);
    springLayoutFrom.putConstraint(SpringLayout.WEST, modelIdCheckBox, 15, SpringLayout.WEST,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.SOUTH, modelIdCheckBox, 435, SpringLayout.NORTH,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.NORTH, modelIdCheckBox, 415, SpringLayout.NORTH,
        fromColumnsPanel);

    // project mappings cb
    JCheckBox mapCheckBox = new JCheckBox();
    mapCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mappingActionPerformed(e);
      }
    });
    mapCheckBox.setText(TXT.LABEL_USE_PROJECT_MAPPINGS);
    fromColumnsPanel.add(mapCheckBox);
    springLayoutFrom.putConstraint(SpringLayout.EAST, mapCheckBox, 200, SpringLayout.EAST,
        TableTitle2);
    springLayoutFrom.putConstraint(SpringLayout.WEST, mapCheckBox, 15, SpringLayout.WEST,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.SOUTH, mapCheckBox, 455, SpringLayout.NORTH,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.NORTH, mapCheckBox, 435, SpringLayout.NORTH,
        fromColumnsPanel);

    // buttons

    JPanel btnPanel = new JPanel();
    btnPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    fromColumnsPanel.add(btnPanel);
    springLayoutFrom.putConstraint(SpringLayout.EAST, btnPanel, -11, SpringLayout.EAST,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.WEST, btnPanel, 5, SpringLayout.WEST,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.SOUTH, btnPanel, 530, SpringLayout.NORTH,
        fromColumnsPanel);
    springLayoutFrom.putConstraint(SpringLayout.NORTH, btnPanel, 490, SpringLayout.NORTH,
        fromColumnsPanel);

    JButton addCheckedColumns = new JButton();
    addCheckedColumns.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addColumnsActionPerformed(e);
      }
    });

    addCheckedColumns.setText(TXT.LABEL_ADD_COLUMNS);
    btnPanel.add(addCheckedColumns);

    JButton addAll = new JButton();
    addAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addAllActionPerformed(e);
      }
    });
    addAll.setText(TXT.LABEL_ADD_ALL);
    btnPanel.add(addAll);

    JButton removeAll = new JButton();
    removeAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        removeAllActionPerformed(e);
      }
    });

    removeAll.setText(TXT.LABEL_REMOVE_ALL);
    btnPanel.add(removeAll);

    // To Columns

    JPanel toColumnsPanel = new JPanel(new BorderLayout());
    toColumnsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    springLayoutTo = new SpringLayout();
    toColumnsPanel.setLayout(springLayoutTo);

    // names
    JLabel nameLabel = new JLabel();
    nameLabel.setText(TXT.NAME_C);
    nameField = new JTextField();

    JLabel libLabel = new JLabel();
    libLabel.setText(TXT.LABEL_LIBRARY);
    libraryComboBox = new JComboBox(libraries.toArray());
    // The listener is added before the first selection below.
    libraryComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        libraryComboBox1ActionPerformed(evt);
      }
    });
    // setSelectedIndex fires the listener registered just above, so selectedLibrary is set to the
    // first library at once. If the listener were added after this call, selectedLibrary would
    // stay null until the user picked again.
    if (libraries.size() > 0) {
      libraryComboBox.setSelectedIndex(0);
    } else {
      // With no libraries, the input-columns table is emptied.
      fromIDSColumnsTable.getAppTableModel().clearRowData();
    }

    JScrollPane scrollPaneCreate = new JScrollPane();
    toColumnsTable = new AppTable();
    toColumnsModel = new ColumnVarsModel();
    toColumnsTable.setModel(toColumnsModel);
    toColumnsTable.initAppTable();
    scrollPaneCreate.setViewportView(toColumnsTable);

    toColumnsPanel.add(nameLabel);
    // The right pane uses the same fixed-offset scheme: name row at 15-35, library row at 55-75,
    // target table at 110-525.
    springLayoutTo.putConstraint(SpringLayout.EAST, nameLabel, 95, SpringLayout.WEST,
        toColumnsPanel);
    springLayoutTo.putConstraint(SpringLayout.WEST, nameLabel, 15, SpringLayout.WEST,
        toColumnsPanel);
    springLayoutTo.putConstraint(SpringLayout.NORTH, nameLabel, 15, SpringLayout.NORTH,
        toColumnsPanel);

    toColumnsPanel.add(nameField);
    springLayoutTo.putConstraint(SpringLayout.EAST, nameField, -5, SpringLayout.EAST,
        toColumnsPanel);
    springLayoutTo.putConstraint(SpringLayout.WEST, nameField, 85, SpringLayout.WEST,
        toColumnsPanel);
    springLayoutTo.putConstraint(SpringLayout.SOUTH, nameField, 35, SpringLayout.NORTH,
        toColumnsPanel);
    // Offset 0 from the label's NORTH puts the field's top level with its label.
    springLayoutTo.putConstraint(SpringLayout.NORTH, nameField, 0, SpringLayout.NORTH, nameLabel);

    toColumnsPanel.add(libLabel);
    // This EAST edge is measured from nameLabel's WEST edge, not from the panel.
    springLayoutTo.putConstraint(SpringLayout.EAST, libLabel, 65, SpringLayout.WEST, nameLabel);
    springLayoutTo.putConstraint(SpringLayout.WEST, libLabel, 15, SpringLayout.WEST,
        toColumnsPanel);
    springLayoutTo.putConstraint(SpringLayout.SOUTH, libLabel, 70, SpringLayout.NORTH,
        toColumnsPanel);
    springLayoutTo.putConstraint(SpringLayout.NORTH, libLabel, 55, SpringLayout.NORTH,
        toColumnsPanel);

    toColumnsPanel.add(libraryComboBox);
    springLayoutTo.putConstraint(SpringLayout.EAST, libraryComboBox, -5, SpringLayout.EAST,
        toColumnsPanel);
    // The combo box starts 5 pixels after the library label's right edge and stretches to 5 pixels
    // inside the panel's right edge.
    springLayoutTo.putConstraint(SpringLayout.WEST, libraryComboBox, 5, SpringLayout.EAST,
        libLabel);
    springLayoutTo.putConstraint(SpringLayout.SOUTH, libraryComboBox, 75, SpringLayout.NORTH,
        toColumnsPanel);
    springLayoutTo.putConstraint(SpringLayout.NORTH, libraryComboBox, 0, SpringLayout.NORTH,
        libLabel);

    toColumnsPanel.add(scrollPaneCreate);
    springLayoutTo.putConstraint(SpringLayout.EAST, scrollPaneCreate, -5, SpringLayout.EAST,
        toColumnsPanel);
    springLayoutTo.putConstraint(SpringLayout.WEST, scrollPaneCreate, 15, SpringLayout.WEST,
        toColumnsPanel);
    springLayoutTo.putConstraint(SpringLayout.SOUTH, scrollPaneCreate, 525, SpringLayout.NORTH,
        toColumnsPanel);
    springLayoutTo.putConstraint(SpringLayout.NORTH, scrollPaneCreate, 110, SpringLayout.NORTH,
        toColumnsPanel);

    JSplitPane splitPane = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    splitPane.setLeftComponent(fromColumnsPanel);
    splitPane.setRightComponent(toColumnsPanel);
    // 375 pixels from the left is the split pane's starting divider position.
    splitPane.setDividerLocation(375);
    this.getPanel().add(splitPane);

  }

  // get Data for datasets to build score table from, and parameters that were
  // generated
  public List getColumnKeepItems() {
    // Asks the input table's model for the user objects of checked rows, passing the localized
    // Keep label looked up by resource key.
    return fromIDSColumnsTable.getAppTableModel().getCheckedUserObjects(
        RB.getString("TableToColumnAdapter.Keep.txt"));
  }

  /**
   * Same as getColumnKeepItems, for the output-variables table and its own Keep label.
   */
  public List getVarsKeepItems() {
    return fromGenerateOutColumnsTable.getAppTableModel().getCheckedUserObjects(
        RB.getString("GeneratedOutVariableAdapter.Keep.txt"));

  }

  // get columns and parameters that were generated, but maybe may not be check
  // (not want to be in a final table
  public List getColumnItems() {
    // Returns the input table's user objects whether checked or not.
    return fromIDSColumnsTable.getAppTableModel().getUserObjects();
  }

  /**
   * Returns every output variable's user object, checked or not; addAllActionPerformed casts each
   * one to Variable.
   */
  public List getVarsItems() {
    return fromGenerateOutColumnsTable.getAppTableModel().getUserObjects();
  }

  /**
   * Stores both arguments even when null, so a later mapping pass sees a null model. Each left
   * table is refilled only when its argument is present (for the table, also its remote object);
   * otherwise it keeps its earlier rows.
   */
  public void updateData(Table source, Model model) {
    this.sourceTable = source;
    this.sourceModel = model;

    TableDTO tableDto = source != null ? (TableDTO) source.getRemoteObject() : null;

    if ((sourceTable != null) && (tableDto != null)) {
      idsTableModel.updateData((TableDTO) sourceTable.getRemoteObject());
    }
    if (sourceModel != null) {
      generatedOutTableModel.updateData(sourceModel);
    }
  }

  /**
   * Flips the flag on each checkbox action rather than reading the checkbox state.
   */
  private void modelIdActionPerformed(ActionEvent evt) {
    if (!addModelID) {
      addModelID = true;
    } else {
      addModelID = false;
    }

  }

  /**
   * Flips useMapping on each action, the same way as modelIdActionPerformed.
   */
  private void mappingActionPerformed(ActionEvent evt) {
    if (!useMapping) {
      useMapping = true;
    } else {
      useMapping = false;
    }

  }

  /**
   * Clears the rows and then hands the model an empty list, leaving the target table with no
   * columns.
   */
  private void removeAllActionPerformed(ActionEvent evt) {
    ((ColumnVarsModel) toColumnsTable.getModel()).clearRowData();
    List cols = new ArrayList();
    ((ColumnVarsModel) toColumnsTable.getModel()).updateData(cols);

  }

  /**
   * Replaces the target table with all input columns plus those output variables whose length
   * string is non-empty. For example, variables of length "8" and "" give one added column.
   */
  private void addAllActionPerformed(ActionEvent evt) {
    List cols = getColumnItems();
    // only take out params that have a length
    Iterator iter = getVarsItems().iterator();

    while (iter.hasNext()) {
      Object obj = iter.next();

      Variable var = (Variable) obj;
      if (var.getLength().length() > 0)
        cols.add(obj);

    }
    // The list is augmented before the model sees it, so the ModelID row and any renamed names
    // reach the target table.
    agumentColList(cols);
    ((ColumnVarsModel) toColumnsTable.getModel()).updateData(cols);

  }

  /**
   * Replaces the target table with checked input columns followed by checked output variables, in
   * that order, after augmenting.
   */
  private void addColumnsActionPerformed(ActionEvent evt) {
    List cols = getColumnKeepItems();
    cols.addAll(getVarsKeepItems());
    agumentColList(cols);
    ((ColumnVarsModel) toColumnsTable.getModel()).updateData(cols);

  }

  /**
   * Updates selectedLibrary on each combo box action, including the one fired by setSelectedIndex
   * in initGUI.
   */
  private void libraryComboBox1ActionPerformed(java.awt.event.ActionEvent evt) {
    selectedLibrary = (Library) libraryComboBox.getSelectedItem();

  }

  /**
   * Edits cols in place. First, if addModelID is set, it appends a ModelID variable of type "C"
   * and length "36". Then, if useMapping is set, it renames Variables through the source model's
   * project map, which goes from project name to model name and is inverted here. For example,
   * {"CUST_ID" -> "id"} turns a Variable named "id" into a new Variable named "CUST_ID" with the
   * same type, measurement, length and description.
   */
  @SuppressWarnings("unchecked")
  private void agumentColList(List cols) {
    Variable var;
    // add model ID
    if (addModelID) {
      var = new Variable("ModelID", "C", "", "36", RB.getString("modelid.desc.txt"));
      cols.add(var);
    }
    if (useMapping) {
      // Mapping uses the model stored by updateData. A missing model, or a null or empty map,
      // leaves the names as they are.
      Map map = this.sourceModel != null ? this.sourceModel.getProjectVariablesMap() : null;
      // Returning here still keeps the ModelID row added above; only renaming is skipped.
      if ((map == null) || (map.isEmpty())) {
        return;
      }
      // Invert the map so that we can look up by model var name
      HashMap modelToProjectMap = new HashMap();
      Iterator iter = map.keySet().iterator();
      while (iter.hasNext()) {
        String projVarName = (String) iter.next();
        String modelVarName = (String) map.get(projVarName);
        // Null or empty model names are skipped. If two project names map to the same model name,
        // the one visited last in the map's iteration wins.
        if ((modelVarName != null) && !("".equals(modelVarName))) {
          modelToProjectMap.put(modelVarName, projVarName);
        }
      }
      Iterator colIterator = cols.iterator();
      ArrayList newCols = new ArrayList();
      while (colIterator.hasNext()) {
        Object obj = colIterator.next();
        // Look only for model output variables
        if (!(obj instanceof Variable)) {
          // Items that are not Variables are kept unchanged in their position.
          newCols.add(obj);
          continue;
        }
        var = (Variable) obj;
        String modelVarName = ((Variable) obj).getName();
        String projVarName = (String) modelToProjectMap.get(modelVarName);
        // If there is no mapping for the current variable then leave it alone
        if (projVarName == null) {
          newCols.add(var);
          continue;
        }
        // A new Variable is built instead of renaming the old one, so objects held by the left
        // tables keep their model names.
        Variable newVar = new Variable(projVarName, var.getType(), var.getMeasurement(),
            var.getLength(), var.getDescription());
        newCols.add(newVar);
      }

      // Clearing and refilling the same list keeps the caller's reference valid and keeps the
      // original order.
      cols.clear();
      cols.addAll(newCols);
    }
  }

  /**
   * Reads back the target table's current user objects, which is the column list the form
   * produces.
   */
  @SuppressWarnings("unchecked")
  public List<Object> getTableCreationColumns() {
    List<Object> tableCreationColumns = ((ColumnVarsModel) toColumnsTable.getModel()).getUserObjects();
    return tableCreationColumns;
  }

  /**
   * Null if the combo box has never fired, as when there are no libraries.
   */
  public Library getSelectedLibrary() {
    return selectedLibrary;
  }

}
