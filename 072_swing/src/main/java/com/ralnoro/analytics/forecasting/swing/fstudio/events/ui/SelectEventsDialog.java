/*
 * Shows a table of available events with a checkbox in column 0 and returns the events the user
 * ticked. The constructor wraps an AvailableEventsTableModel in a TableMergeSortDecorator,
 * installs the checkbox editor and renderer, lays out the panel, applies an initial
 * ascending-or-descending sort on column 1 and wires the OK and Cancel buttons. The OK path
 * (button or default action) reads the ticks from the unsorted real model, appends the matching
 * events to selectedEvents and disposes the dialog. Cancel empties selectedEvents instead.
 * select() shows the dialog and turns whatever selectedEvents holds when show() returns into an
 * array, while getDialogOption() tells OK (1) from Cancel (0).
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.och.ui.OkCancelHelpPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.ButtonRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.FSTable;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Dialog that allows the user to select events from a list of available events.
 * 
 */
public class SelectEventsDialog extends SwingDialogApplication implements View, Sortable
{
   private JLabel                      availableEventsLabel;

   private FSTable                              availableEventsTable;

   /**
    * Filled only by onOKButtonAction and replaced by an empty list on Cancel; holds SimpleEvent
    * objects in real-model row order.
    */
   private ArrayList                   selectedEvents         =  new ArrayList();

   private OkCancelHelpPanel           ochPanel;

   /**
    * Set to 1 by the OK button and by doDefaultButtonAction, to 0 by Cancel; stays 0 if the window
    * is closed any other way.
    */
   private int                         dialogOption           =  0;

   /**
    * Matches the value the Cancel handler stores in dialogOption, so callers can compare
    * getDialogOption() against it.
    */
   public static int                   DIALOG_CANCELLED       =  0;

   private static ResourceBundle       rb                     =  ResourceBundle
                                                               .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

   private JPanel           panel;

   /**
    * Sorting decorator the table displays; getRealModel() gives the unsorted
    * AvailableEventsTableModel whose row indices onOKButtonAction uses.
    */
   private TableMergeSortDecorator                 sortTable;
   
   /**
    * Keeps the currently sorted column and direction; it is only created when the JTable exists,
    * and sortAndRestoreSelection relies on it.
    */
   private SortableHeaderListener         headerListener;

   /**
    * The model receives both event arrays plus this dialog; dtFormat is handed to the model for
    * its date columns.
    */
   SelectEventsDialog(JDialog parent, SimpleEvent[] availableSimpleEvents, SimpleEvent[] selSimpleEvents,
         String title,
         SASFormat dtFormat)
   {
      setTitle(title);
      setParent(parent);

      String labelText = rb.getString("SelectEventsDialog.availableEvents.label.txt");

      availableEventsLabel = new JLabel(Util.getLabelWithoutMnemonic(labelText));
      availableEventsLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelText));

      sortTable = new TableMergeSortDecorator(new AvailableEventsTableModel(availableSimpleEvents,
            selSimpleEvents, dtFormat, this));
      
      // Table size comes from the parent's preferred width only: a parent 800 wide gives 800*4/5 =
      // 640 wide and 640*4/10 = 256 high.
      Dimension dim = parent.getPreferredSize();
      dim.width = dim.width * 4 / 5;
      dim.height = dim.width * 4 / 10;

      // Relative widths for the five columns; the last gets about twice the share of each of the
      // first four.
      availableEventsTable = new FSTable(sortTable, null, new ButtonRenderer(null), dim, "",
            new double[] { 0.17, 0.17, 0.17, 0.17, 0.33 });

      availableEventsLabel.setLabelFor(availableEventsTable.getJTable());

      // Column 0 holds the Boolean tick that onOKButtonAction reads by index, so its editor and
      // renderer must stay checkboxes.
      TableColumn column1 = availableEventsTable.getJTable().getColumnModel().getColumn(0);
      JCheckBox selectCheckBox = new JCheckBox();
      selectCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
      column1.setCellEditor(new CheckBoxEditor(selectCheckBox));
      column1.setCellRenderer(new CheckBoxRenderer());

      ochPanel = OkCancelHelpPanel.createInstance();
      ochPanel.showSeparator(true);

      // Layout needs the table and ochPanel already built, the sort setup needs the table header,
      // and the listeners need ochPanel, hence this order.
      doLayout();
      initSortTableModels();
      registerListeners();
      // OK is enabled only when at least one event is available; with an empty list only Cancel
      // can close the dialog.
      if (availableSimpleEvents.length > 0)
      {
         ochPanel.getOkButton().setEnabled(true);
      }
      else
      {
         ochPanel.getOkButton().setEnabled(false);
      }

      // Add context help support
      HelpBroker hb = ForecastStudioHelp.getHelpBroker();
      // Without a help broker the Help button is left unwired.
      if (hb != null)
      {
         hb.enableHelpOnButton(ochPanel.getHelpButton(), "fsapp_combineselect", null);
      }
   }

   /**
    * Three rows in one column; only the table row has weight 1.0, so any extra space goes to the
    * table.
    */
   private void doLayout()
   {
      panel = new JPanel();
      GridBag.addTo(panel, availableEventsLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(9, 9, 1, 0));
      GridBag.addTo(panel, availableEventsTable.getViewComponent(), 0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 9, 9, 9));
      GridBag.addTo(panel, ochPanel.getPanel(), 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
   }

   private void initSortTableModels()
   {
      if (availableEventsTable.getJTable() != null)
      {
         JTableHeader header = availableEventsTable.getJTable().getTableHeader();
         // Column reordering is turned off so view column 0 stays the checkbox column and column
         // indices used for sorting stay fixed.
         header.setReorderingAllowed(false);
         // The cast requires the JTable's model to be the sortable decorator; the listener starts
         // on column 1 and sorting is applied once here so the table opens sorted.
         headerListener = new SortableHeaderListener(header,
               (SortableTableModel) availableEventsTable.getJTable().getModel(), 1, this);
         header.addMouseListener(headerListener);
         headerListener.setColumnPressed(1);
         sortTable.sort(1, headerListener.isAscending());
      }
   }

   public JButton getOKButton()
   {
      return ochPanel.getOkButton();
   }

   
   private void registerListeners()
   {
      ochPanel.getOkButton().addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            dialogOption = 1;
            onOKButtonAction(ae);
         }
      });

      ochPanel.getCancelButton().addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ae)
         {
            dialogOption = 0;
            // A fresh empty list makes select() return an empty array after Cancel; the window is
            // disposed only if the button sits inside a Dialog.
            selectedEvents = new ArrayList();
            Dialog parent = (Dialog) SwingUtilities.getWindowAncestor(ochPanel.getCancelButton());

            if (parent != null)
            {
               parent.dispose();
            }
         }
      });
   }

   /**
    * Re-applies the sort with the column and direction headerListener currently holds, then
    * repaints so the new row order shows.
    */
   public void sortAndRestoreSelection()
   {
      sortTable.sort(headerListener.getSortedColumn(), headerListener.isAscending());
      availableEventsTable.getJTable().repaint();
   }

   public int getDialogOption()
   {
      return dialogOption;
   }

   /**
    * Returns an empty array when nothing was ticked or the dialog was cancelled.
    */
   public SimpleEvent[] select()
   {

      setResizeable(false);
      setLocationRelativeToParent(true);
      show();

      return (SimpleEvent[]) selectedEvents.toArray(new SimpleEvent[0]);
   }

   protected void init()
   {
   }

   public View getView()
   {
      return this;
   }

   public Component getViewComponent()
   {
      return panel;
   }

   public boolean isEditable()
   {
      return false;
   }

   public void setEditable(boolean editable)
   {
   }

   /*
    * This method will send the list of selected events at the time of clicking OK
    * button.
    */
   private void onOKButtonAction(ActionEvent ae)
   {
      // Loops over the JTable row count but reads the real model, so i is a model index and the
      // result ignores the displayed sort order.
      ArrayList selectedRows = new ArrayList();
      int rowCnt = availableEventsTable.getJTable().getRowCount();

      for (int i = 0; i < rowCnt; i++)
      {
         // Each column 0 value must be a non-null Boolean; anything else fails the cast or
         // unboxing.
         boolean isSelected = ((Boolean) sortTable.getRealModel().getValueAt(i, 0))
               .booleanValue();

         if (isSelected == true)
         {
            selectedRows.add(new Integer(i));
         }
      }

      // Fetches the decorator from the JTable again to reach the AvailableEventsTableModel that
      // can map a row to its event.
      TableMergeSortDecorator tableMergeSortDecoratorModel = (TableMergeSortDecorator) availableEventsTable
            .getJTable().getModel();
      AvailableEventsTableModel model = (AvailableEventsTableModel) tableMergeSortDecoratorModel.getRealModel();

      for (int i = 0; i < selectedRows.size(); i++)
      {
         // Example: with model rows 0 and 2 ticked, events 0 and 2 are appended in that order,
         // whatever row order is on screen.
         selectedEvents.add(model.getEventAt(((Integer) selectedRows.get(i)).intValue()));
      }

      // The event source must be inside a JDialog, otherwise the cast fails.
      JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
      dialog.dispose();
   }

   /**
    * Default-button activation behaves exactly like pressing OK, including setting dialogOption to
    * 1.
    */
   public void doDefaultButtonAction(ActionEvent ae)
   {
      dialogOption = 1;
      onOKButtonAction(ae);
   }

   /**
    * Checkbox editor whose colours follow the cell's selection state so an edited cell matches the
    * rendered ones.
    */
   class CheckBoxEditor extends DefaultCellEditor
   {
      CheckBoxEditor(JCheckBox chkBx)
      {
         super(chkBx);
      }

      public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column)
      {
         JCheckBox chkBox = (JCheckBox) super.getTableCellEditorComponent(table, value, isSelected,
               row, column);

         if (isSelected)
         {
            chkBox.setForeground(table.getSelectionForeground());
            chkBox.setBackground(table.getSelectionBackground());
         }

         else
         {
            chkBox.setForeground(table.getForeground());
            chkBox.setBackground(table.getBackground());
         }

         return chkBox;
      }
   }

   /**
    * One renderer instance paints every checkbox cell, so each call resets colours and tick state;
    * the constructor reads availableEventsTable, which must already exist.
    */
   class CheckBoxRenderer extends JCheckBox implements TableCellRenderer
   {
      CheckBoxRenderer()
      {
         // A one-pixel bottom border in the grid colour draws the row line that the checkbox would
         // otherwise cover.
         setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, availableEventsTable.getJTable()
               .getGridColor()));
         setBorderPainted(true);
         setHorizontalAlignment(SwingConstants.CENTER);
      }

      public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
      {
         if (isSelected)
         {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
         }

         else
         {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
         }

         // A null value is drawn unticked.
         setSelected((value != null && (Boolean) value == true));

         return this;
      }
   }
}
