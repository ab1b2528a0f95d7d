/*
 * Shows adjustment variables in a single table and lets the user add, edit, delete and reorder
 * them, keeping button states in step with the selection. The first constructor binds the table to
 * the caller's own list model and records unassignment in the data specification holder and
 * aggregation table model. The second copies the caller's adjustment and unassigned models into
 * working models and writes them back only when OK is pressed while editable. New and edit both
 * open a NewEditAdjustmentVariableDialog and read its outcome through isProceed right after show
 * returns. The isEnabled flag, set through setEditable, gates the selection listener, double click
 * and the write-back on OK.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.accessibilityutils.TableFocusListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.AggregationData;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.AggregationTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TableUtils;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is used to create a dialog where existing adjustment variables are
 * listed.
 */
public class ManageAdjustmentVariablesDialog extends SwingDialogApplication
    implements
      View {
  /**
   * Table whose model is variableListModel; every handler reads rows and selection from it and
   * casts its model back to AdjustmentVariableListModel.
   */
  private JTable variablesList;

  /**
   * Model backing the table; in the first constructor it is the caller's object, so edits land
   * there directly, while the second constructor fills a fresh instance.
   */
  private AdjustmentVariableListModel variableListModel;

  private JButton newButton;

  private JButton editButton;

  private JButton upButton;

  private JButton downButton;

  private JButton deleteButton;

  private JButton okButton;

  private JButton helpButton;

  /**
   * Caller's unassigned-variable model, kept only by the second constructor so doOkAction can
   * refill it from the working copy.
   */
  private CustomSortedListModel parent_unassigned_Model;

  /**
   * Working copy of the unassigned variables, sorted by DataVariableComparator; when no
   * aggregation model is present, its size decides whether New is enabled.
   */
  private CustomSortedListModel unassigned_Model;

  /**
   * Caller's adjustment model from the second constructor; cleared and refilled from the table's
   * model on OK.
   */
  private AdjustmentVariableListModel adjustModel;
  
  /**
   * Passed to every NewEditAdjustmentVariableDialog; stays false if no holder is given or the
   * hierarchy check throws.
   */
  private boolean isHierarchical;
  
  private NumericVariableChooser dependentChooser2;
  
  /**
   * Class loader used to load the arrow icons of the up and down buttons.
   */
  private ClassLoader cl;
  
  /**
   * Root panel returned by getViewComponent; it must exist before the help key is registered on it
   * in initComponents.
   */
  private JPanel contentPane;
  
  private AggregationTableModel aggregationTableModel;

  private DataSpecificationHolder dataSpecHolder;
  
  /**
   * Shared bundle for every title, label, tooltip and message text in the dialog.
   */
  private static ResourceBundle rb =
    ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.resources");
  
  /**
   * This constructor is used to create a new dialog form.
   * 
   * @param parent
   *                The parent dialog that is present.
   * @param dataSpecificationHolder 
   *                The data holder specification instance.
   * @param adjustmentVariableListModel
   *                The model used to hold the list of adjustment variables.
   * @param aggregationTableModel
   *                The cached aggregation model used to hold the status of all
   *                the variables.
   */
  public ManageAdjustmentVariablesDialog(Dialog parent,
      DataSpecificationHolder dataSpecificationHolder,
      AdjustmentVariableListModel adjustmentVariableListModel,
      AggregationTableModel aggregationTableModel) {
    // Works on the caller's list model and aggregation model directly, with no copies.
    setParent(parent);
    setTitle(rb.getString("AdjustmentVariableDialog.title"));
    cl = getClass().getClassLoader();
    this.variableListModel = adjustmentVariableListModel;
    this.aggregationTableModel = aggregationTableModel;
    initComponents();
    // Runs after initComponents because newButton is created there; with an aggregation model, New
    // is enabled only if some entry still has the NONE role.
    if (isUnassignedVariableAvailable()) {
      newButton.setEnabled(true);
    } else {
      newButton.setEnabled(false);
    }
    // Assigned after initComponents, which is harmless because only the button handlers read the
    // holder.
    dataSpecHolder = dataSpecificationHolder;
    if (dataSpecHolder != null) {
      try {
        // A DataSpecificationException leaves isHierarchical at its default false.
        this.isHierarchical = dataSpecHolder.isHierarchyPresent();
      } catch (DataSpecificationException e) {
        // if an error occurs just assume not hierarchical
      }
    }
  }

  /**
   * Check if any unassigned variable is available.
   * 
   * @return True if an unassigned variable is present; else returns False.
   */
  private boolean isUnassignedVariableAvailable() {
    // Without an aggregation model this falls back to the working unassigned copy, which is null
    // under the first constructor, so the answer is then false.
    if (aggregationTableModel == null) {
      return unassigned_Model != null && unassigned_Model.getSize() > 0;
    }
    Object[] objects = aggregationTableModel.getValues();
    // Null entries are skipped, and the first entry whose role compares equal to
    // AggregationData.NONE ends the scan with true.
    for (int i = 0; objects != null && i < objects.length; i++) {
      AggregationData aggregationData = (AggregationData) objects[i];
      if (aggregationData != null) {
        if (aggregationData.getRole().compareTo(AggregationData.NONE) == 0) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Creates the dialog from a list of unassigned variables.
   * 
   * @param parent
   *                Parent dialog instance.
   * @param parent_unassigned_Model
   *                The unassigned variables of the parent.
   * @param dependentChooser
   *                The dependent variable chooser.
   * @param adjustModel
   *                The model holding the adjustment variables.
   */
  public ManageAdjustmentVariablesDialog(Dialog parent,
      CustomSortedListModel parent_unassigned_Model,
      NumericVariableChooser dependentChooser,
      AdjustmentVariableListModel adjustModel) {
    setParent(parent);
    setTitle(rb.getString("AdjustmentVariableDialog.title"));
    cl = getClass().getClassLoader();
    // work on a copy of the passed in sorted list model
    this.unassigned_Model = new CustomSortedListModel(new DataVariableComparator());
    if (parent_unassigned_Model != null) {
      this.parent_unassigned_Model = parent_unassigned_Model;
      Object[] unassignedVariableAdapters = parent_unassigned_Model.getValues();
      if (unassignedVariableAdapters != null
          && unassignedVariableAdapters.length > 0) {
        this.unassigned_Model.addAll(unassignedVariableAdapters);
      }
    }

    // Only stored; no handler below reads it.
    this.dependentChooser2 = dependentChooser;

    this.adjustModel = adjustModel;
    // Non-null entries of the caller's adjustment model are copied in order, so cancelling by
    // other means leaves the caller's model untouched.
    variableListModel = new AdjustmentVariableListModel();
    if (this.adjustModel != null) {
      Object[] adjust_vars_data = this.adjustModel.toArray();
      if (adjust_vars_data != null) {
        int adjust_len = adjust_vars_data.length;
        for (int i = 0; i < adjust_len; i++) {
          Object adjust_var = adjust_vars_data[i];
          if (adjust_var != null) {
            this.variableListModel.addElement(adjust_var);
          }
        }
      }
    }

    initComponents();
    // New is enabled only when the working unassigned copy holds at least one variable.
    if (unassigned_Model != null && unassigned_Model.getSize() > 0) {
      this.newButton.setEnabled(true);
    } else {
      this.newButton.setEnabled(false);
    }
  }

  /**
   * Initialize the components of the dialog box.
   */
  private void initComponents() {
    // Created first because the help key is registered on it further down, before layoutComponents
    // fills it.
    contentPane = new JPanel(new BorderLayout(3, 9));

    //
    // variablesList
    //
    variablesList = new JTable(variableListModel);
    variablesList.getTableHeader().setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());
    variablesList.addFocusListener(new TableFocusListener());
    // Keeps edit, delete, up and down consistent with the selection; in read-only mode the states
    // set by setEditable are left alone.
    variablesList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {

        int rows = variablesList.getModel().getRowCount();

        // deselect all if table is empty
        if (rows == 0) {
          // An empty table clears any stale selection and leaves button states untouched.
          variablesList.clearSelection();
          return;
        }

        int[] selectedIndices = variablesList.getSelectedRows();
        if (isEnabled) {
          if (selectedIndices.length > 0) {
            editButton.setEnabled(true);
            deleteButton.setEnabled(true);
          } else {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
          }

          // Moving is disabled for a one-row list or a multi-row selection; otherwise the single
          // selected row decides, e.g. with 4 rows row 0 allows only down, row 3 only up, rows 1
          // and 2 both.
          if ((((AdjustmentVariableListModel) variablesList.getModel()).getSize() == 1)
              || (variablesList.getSelectedRows().length > 1)) {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
          } else {
            int index = variablesList.getSelectedRow();
            if (index == -1) {
              upButton.setEnabled(false);
              downButton.setEnabled(false);
            } else if (index == 0) {
              upButton.setEnabled(false);
              downButton.setEnabled(true);
            } else if (index >= ((AdjustmentVariableListModel) variablesList.getModel()).getSize() - 1) {
              upButton.setEnabled(true);
              downButton.setEnabled(false);
            } else {
              upButton.setEnabled(true);
              downButton.setEnabled(true);
            }
          }
        }
      }
    });
    // A double click edits the row under the pointer; rowAtPoint gives -1 below the last row,
    // which openNewAdjustmentVariableDialog ignores.
    variablesList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        if (!isEnabled)
          return;
        if (evt.getClickCount() != 2) {
          return;
        }

        Point point = evt.getPoint();
        int selectedRow = variablesList.rowAtPoint(point);
        openNewAdjustmentVariableDialog(selectedRow);
      }
    });

    //
    // newButton
    //
    newButton = new JButton();
    // The resource string carries both label and mnemonic; Util splits it into the visible text
    // and the mnemonic key.
    String item = rb.getString("AdjustmentVariableDialog.newButton.txt");
    newButton.setText(Util.getLabelWithoutMnemonic(item));
    newButton.setMnemonic(Util.getDisplayedMnemonic(item));
    newButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        NewEditAdjustmentVariableDialog dialog = 
          new NewEditAdjustmentVariableDialog((JDialog) getApplicationWindow(), 
              isHierarchical,
              aggregationTableModel);
        // The outcome is read right after show returns, so the handler relies on show not
        // returning until the user has finished with the dialog.
        dialog.show();

        int index = variablesList.getSelectedRow();
        if (dialog.isProceed()) {
          // On an empty list or no selection, edit and delete are switched on because a row is
          // about to be selected.
          if (index == -1 || variableListModel.getSize() == 0) {
            index = 0;
            deleteButton.setEnabled(true);
            editButton.setEnabled(true);
          } else {
            index++;
          }
          AdjustmentVariableAdapter adjustmentData =
            dialog.createAdjustmentVariableData();
          // New variables are always appended, and the selection and scroll move to that last row.
          variableListModel.addElement(adjustmentData);
          index = variableListModel.getSize() - 1;
          variablesList.requestFocusInWindow();
          variablesList.setRowSelectionInterval(index, index);
          scrollToVisible(index);

          // Re-evaluated because the new variable may have used up the last unassigned one.
          if (!isUnassignedVariableAvailable()) {
            newButton.setEnabled(false);
          } else {
            newButton.setEnabled(true);
          }
        }
      }
    });

    //
    // editButton
    //
    editButton = new JButton();
    item = rb.getString("AdjustmentVariableDialog.editButton.txt");
    editButton.setText(Util.getLabelWithoutMnemonic(item));
    editButton.setMnemonic(Util.getDisplayedMnemonic(item));
    editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int selectedIndex = variablesList.getSelectedRow();
        if (selectedIndex != -1) {
          openNewAdjustmentVariableDialog(selectedIndex);
        }
      }
    });
    // Starts disabled; the selection listener enables it once a row is selected.
    editButton.setEnabled(false);

    //
    // deleteButton
    //
    deleteButton = new JButton();
    item = rb.getString("AdjustmentVariableDialog.deleteButton.txt");
    deleteButton.setText(Util.getLabelWithoutMnemonic(item));
    deleteButton.setMnemonic(Util.getDisplayedMnemonic(item));
    deleteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {

        // Builds the names of the selected variables, trimmed and joined with the bundle
        // separator, for the confirmation text.
        int[] selectedRows = variablesList.getSelectedRows();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectedRows.length; i++) {
          int index = selectedRows[i];
          Object o = variableListModel.getElement(index);
          if (o != null) {
            sb.append(o.toString().trim());
            if (i != selectedRows.length - 1) {
              sb.append(rb.getString("AdjustmentVariableDialog.separator.txt"));
            }
          }
        }

        String noun = "";
        // The noun is plural for more than one selected row, singular otherwise.
        if (selectedRows.length > 1) {
          noun = rb.getString("AdjustmentVariableDialog.variables.txt");
        } else {
          noun = rb.getString("AdjustmentVariableDialog.variable.txt");
        }

        // Argument 0 of the confirmation format is the noun and argument 1 the joined names.
        String[] args = {noun, sb.toString()};

        int option = GenericOptionPane.showConfirmDialog(getApplicationWindow(),
            MessageFormat.format(rb.getString("AdjustmentVariableDialog.confirmationMessage.fmt.txt"), args),
            rb.getString("AdjustmentVariableDialog.warning.title"),
            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        if (option == JOptionPane.YES_OPTION) {
          int[] rows = variablesList.getSelectedRows();
          int index = 0;
          // Rows are removed from the highest index down so that earlier removals do not shift the
          // indices still to be removed; afterwards index holds the lowest selected row.
          for (int i = rows.length - 1; i >= 0; i--) {
            index = rows[i];
            Object obj = variableListModel.remove(index);
            if (obj != null) {
              AdjustmentVariableAdapter data =
                (AdjustmentVariableAdapter) obj;
              if (data != null) {
                try {
                  if (dataSpecHolder != null) {
                    // Each removed variable is unassigned in the holder by name and offered back
                    // to the aggregation model as fresh AggregationData; a holder failure is
                    // printed and the loop continues.
                    dataSpecHolder.deAssignVariable(data.getVariableMetaData().getName());
                  }
                  if (aggregationTableModel != null) {
                    aggregationTableModel.addAggregationData(new AggregationData(data.getVariableMetaData()));
                  }
                } catch (DataSpecificationException e1) {
                  e1.printStackTrace();
                }
              }
            }
          }
          // Removal may have made a variable available again, so New is re-enabled here.
          if (isUnassignedVariableAvailable()) {
            newButton.setEnabled(true);
          }

          int size = variableListModel.getSize();
          if (size == 0) {
            deleteButton.setEnabled(false);
            editButton.setEnabled(false);
          } else {
            // The lowest deleted index is reselected, stepping back one if it now equals the size,
            // e.g. deleting row 2 of 3 leaves size 2 and selects row 1.
            if (index == size) {
              index--;
            }
            variablesList.setRowSelectionInterval(index, index);
            scrollToVisible(index);
          }
        }
      }
    });
    deleteButton.setEnabled(false);

    //
    // upButton
    //
    upButton =
      new JButton(new ImageIcon(cl.getResource("images/datapreparation/ArrowSmallUp.gif"))) {
        public Dimension getPreferredSize() {
          return new Dimension(23, 23);
        }
      };
    upButton.setToolTipText(rb.getString("ManageAdjustmentVariablesDialog.moveUp.txt"));
    upButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        moveSelectionUp();
      }
    });
    // Starts disabled; the selection listener enables it for a single, non-first row.
    upButton.setEnabled(false);

    //
    // downButton
    //
    downButton =
      new JButton(new ImageIcon(cl.getResource("images/datapreparation/ArrowSmallDown.gif"))) {
        public Dimension getPreferredSize() {
          return new Dimension(23, 23);
        }
      };
    downButton.setToolTipText(rb.getString("ManageAdjustmentVariablesDialog.moveDown.txt"));
    downButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        moveSelectionDown();
      }
    });
    downButton.setEnabled(false);

    //
    // okButton
    //
    okButton = new JButton(rb.getString("AdjustmentVariableDialog.okButton.txt"));
    // OK writes back, if editable, and closes the dialog through doOkAction.
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        doOkAction();
      }
    });

    //
    // helpButton
    //
    helpButton = new JButton();
    item = rb.getString("AdjustmentVariableDialog.helpButton.txt");
    helpButton.setText(Util.getLabelWithoutMnemonic(item));
    helpButton.setMnemonic(Util.getDisplayedMnemonic(item));

    // Without a help broker the help button stays disabled; otherwise button and help key share
    // one topic id.
    HelpBroker hb = ForecastStudioHelp.getHelpBroker();
    if (hb != null) {
      helpButton.setEnabled(true);
      hb.enableHelpOnButton(helpButton, "fsapp_adjustmentvariables", null);
      hb.enableHelpKey(contentPane, "fsapp_adjustmentvariables", null);
    } else {
      helpButton.setEnabled(false);
    }

    // preselect the first element if we can
    if (variableListModel.getSize() > 0) {
      // Must run after all buttons exist, since selecting row 0 fires the selection listener,
      // which touches edit, delete, up and down.
      variablesList.getSelectionModel().setSelectionInterval(0, 0);
    }

    layoutComponents();
  }

  /**
   * Logic when Ok button is pressed.
   */
  private void doOkAction() {
    // Write-back happens only in editable mode; the window is closed either way.
    if (isEnabled) {
      if (adjustModel != null) {
        // The caller's model is cleared and refilled from the table in its current order, skipping
        // null entries, so reordering and deletions carry over.
        adjustModel.clear();

        Object[] adjust_adapters_data = variableListModel.toArray();
        if (adjust_adapters_data != null) {
          int adjust_len = adjust_adapters_data.length;
          for (int i = 0; i < adjust_len; i++) {
            Object adjust_adapter = adjust_adapters_data[i];
            if (adjust_adapter != null) {
              adjustModel.addElement(adjust_adapter);
            }
          }
        }
      }

      if (parent_unassigned_Model != null) {
        // The parent's unassigned model is replaced by the working copy's values.
        parent_unassigned_Model.clear();

        Object[] unassign_datas = unassigned_Model.getValues();
        if (unassign_datas != null) {
          parent_unassigned_Model.addAll(unassign_datas);
        }
      }
    }
    getApplicationWindow().dispose();
    close();
  }

  /**
   * Field initializer, so it is already true while the constructors run initComponents.
   */
  private boolean isEnabled = true;

  /**
   * sets whether this UI element is enable and thus editable
   * @param editable true if editable, false if not
   */
  public void setEditable(boolean editable) {
    // Edit, up, down and delete are set straight to the flag; the selection listener refines them
    // on the next selection change.
    this.isEnabled = editable;
    // New is enabled only when an unassigned variable is available.
    newButton.setEnabled(editable && isUnassignedVariableAvailable());
    editButton.setEnabled(editable);
    upButton.setEnabled(editable);
    downButton.setEnabled(editable);
    deleteButton.setEnabled(editable);
  }

  /**
   * Open new adjustment variable dialog.
   * 
   * @param selectedIndex
   *                Position of the selected index.
   */
  private void openNewAdjustmentVariableDialog(int selectedIndex) {
    // A -1 index, such as a double click outside any row, does nothing.
    if (selectedIndex != -1) {
      Object selectedRow = variableListModel.getElement(selectedIndex);
      if (selectedRow != null) {
        NewEditAdjustmentVariableDialog dialog =
          new NewEditAdjustmentVariableDialog((JDialog) getApplicationWindow(), 
              isHierarchical,
              aggregationTableModel,
              (AdjustmentVariableAdapter) selectedRow);
        dialog.show();

        if (dialog.isProceed()) {
          AdjustmentVariableAdapter adjustmentData =
            dialog.getUpdatedAdjustmentVariableData();
          // The edited data replaces the row in place, so order and selection are kept.
          variableListModel.setElement(selectedIndex, adjustmentData);
        }
      }
    }
  }

  /**
   * Set the layout for the whole content pane.
   */
  private void layoutComponents() {
    // Up and down are stacked in one column, with a filler label of vertical weight 1.0 below
    // pushing them to the top.
    JPanel updownPanel = new JPanel();
    Insets butInsets = new Insets(0, 0, 1, 0);
    GridBag.addTo(updownPanel, upButton, 0, 0, 1, 1, 1.0, 0.0, butInsets);
    GridBag.addTo(updownPanel, downButton, 0, 1, 1, 1, 1.0, 0.0, butInsets);
    GridBag.addTo(updownPanel, new JLabel(""), 0, 2, 1, 1, 1.0, 1.0);

    JPanel variablePanel = new JPanel(new BorderLayout(3, 3));
    JScrollPane scroll = new JScrollPane(variablesList);
    scroll.getViewport().setBackground(
        UIManager.getColor("Table.background"));
    // Preferred size of the list comes from the screen size, see getAdjustmentSize.
    scroll.setPreferredSize(getAdjustmentSize());
    variablePanel.add(scroll, BorderLayout.CENTER);
    variablePanel.add(updownPanel, BorderLayout.EAST);

    // New, edit and delete sit below the table; OK and help go in a separate bar under a
    // separator.
    JPanel edit_button_Panel = new JPanel(new ButtonLayout(7, 0, 6, 0));
    edit_button_Panel.add(newButton);
    edit_button_Panel.add(editButton);
    edit_button_Panel.add(deleteButton);
    variablePanel.add(edit_button_Panel, BorderLayout.SOUTH);

    contentPane.add(variablePanel, BorderLayout.CENTER);

    JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 6, 0));
    buttonPanel.add(okButton);
    buttonPanel.add(helpButton);

    JPanel bottomPanel = new JPanel();
    GridBag.addTo(bottomPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 0.0,
        new Insets(0, 0, 9, 0));
    GridBag.addTo(bottomPanel, buttonPanel, 0, 1, 1, 1, 1.0, 0.0);
    contentPane.add(bottomPanel, BorderLayout.SOUTH);
    int margin = 9;
    contentPane.setBorder(BorderFactory.createEmptyBorder(margin, margin,
        margin, margin));
  }

  /**
   * Move the selection down the list.
   */
  private void moveSelectionDown() {
    // Moving applies to a single selected row only.
    if (variablesList.getSelectedRows().length > 1) {
      return;
    }

    AdjustmentVariableListModel model =
      (AdjustmentVariableListModel) variablesList.getModel();
    int index = variablesList.getSelectedRow();
    int size = model.getSize();
    // With no selection index is -1 and the last row cannot move down; e.g. row 1 of 4 swaps with
    // row 2, which then becomes selected.
    if (index >= 0 && index < size - 1) {
      Object o = model.getElement(index);
      Object temp = model.getElement(index + 1);
      model.setElement(index + 1, o);
      model.setElement(index, temp);
      variablesList.setRowSelectionInterval(index + 1, index + 1);
      scrollToVisible(index + 1);
    }
  }

  /**
   * Move selection up for the list.
   */
  private void moveSelectionUp() {
    if (variablesList.getSelectedRows().length > 1) {
      return;
    }

    AdjustmentVariableListModel model =
      (AdjustmentVariableListModel) variablesList.getModel();
    int index = variablesList.getSelectedRow();
    // Covers both no selection (-1) and the first row.
    if (index < 1) {
      return;
    }

    Object o = model.getElement(index);
    Object temp = model.getElement(index - 1);
    model.setElement(index - 1, o);
    model.setElement(index, temp);
    variablesList.setRowSelectionInterval(index - 1, index - 1);
    scrollToVisible(index - 1);
  }

  /**
   * Scroll to visible part of list.
   * 
   * @param rowIndex
   *                Index of the row to be set visible in the scrollable
   *                region.
   */
  private void scrollToVisible(int rowIndex) {

    // Only acts when the table sits directly inside a viewport.
    if (!(variablesList.getParent() instanceof JViewport)) {
      return;
    }

    JViewport viewport = (JViewport) variablesList.getParent();
    Rectangle rect = variablesList.getCellRect(rowIndex, 0, true);
    Point pt = viewport.getViewPosition();
    // The cell rectangle is in table coordinates; subtracting the view position makes it relative
    // to the visible area, e.g. row at y 200 with view at y 150 gives y 50.
    rect.setLocation(rect.x - pt.x, rect.y - pt.y);
    viewport.scrollRectToVisible(rect);
  }

  /**
   * Return a reasonable prefered size based on the screen size.
   * 
   * @return Preferred dimension of the variable list.
   */
  private Dimension getAdjustmentSize() {
    Dimension size = ScreenSettings.getScreenSize();
    // Integer arithmetic on the screen size: a 1920 by 1080 screen gives height 270 and width 640
    // plus 110, that is 750.
    int height = size.height * 1 / 4;
    int width = size.width * 1 / 3 + 110;
    return new Dimension(width, height);
  }

  /**
   * DataVariableComparator is used to compare the position attribute amongst the two objects input.
   */
  class DataVariableComparator implements Comparator {

    /**
     * Method from the Comparator interface that compares the position value of the two objects passed.
     * 
     * @param first
     *                First object instance.
     * @param second
     *                Second object instance.
     * 
     * @return -1, 0 or 1 as the position of the first object is less than, equal to or greater than the second.
     */
    public int compare(Object first, Object second) {
      // Both arguments must be DataVariableAdapter, otherwise the cast throws ClassCastException;
      // positions 3 and 7 give -1.
      DataVariableAdapter f1 = (DataVariableAdapter)first;
      DataVariableAdapter f2 = (DataVariableAdapter)second;
      int c1 = f1.getPosition();
      int c2 = f2.getPosition();
      return (c1 < c2) ? -1 : ((c1 == c2) ? 0 : 1);
    }
  }

  /** Empty.
   */
  protected void init() { }

  /** Return view.
   * @return this
   */
  public View getView() {
    return this;
  }

  /** Call doOkAction.
   * @param ae is not used by this routine
   */
  public void doDefaultButtonAction(ActionEvent ae) {
    // Default button action behaves exactly like pressing OK.
    doOkAction();
  }

  /** Return my viewComponent.
   * @return contentPane
   */
  public Component getViewComponent() {
    return contentPane;
  }

  /**
   * Returns a constant false; the editable state set through setEditable is held in isEnabled.
   */
  public boolean isEditable() {
    return false;
  }
}
