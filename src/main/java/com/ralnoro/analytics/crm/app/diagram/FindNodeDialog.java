/*
 * Lets the user pick one diagram node from a list passed to the constructor. The list becomes the
 * row data of a single-selection table that shows each node's name, type label and a status icon.
 * A quick filter panel above the table filters on all three columns. Selecting a row enables OK, a
 * left double-click on a selected row acts as OK, and a filter change that leaves one row selects
 * that row. After the dialog closes, getSelectedNode maps the selected model row back to the same
 * list.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.IconCellRenderer;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.QuickFilterPanel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.graphics.components.pfd.PFDStatusUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class FindNodeDialog extends BaseDialog
{
   private QuickFilterPanel _filterPanel;

   private MATable _table;

   /**
    * Nodes shown in the table, in the order handed to the model; getSelectedNode relies on a model
    * row index being a valid index into this list, and each element is cast to DiagramNode.
    */
   private List _nodes;

   /**
    * Resource keys, used both as column identifiers and to look up header text; their positions
    * must match NAME_COL, TYPE_COL and STATUS_COL.
    */
   private static final String[]   COL_NAMES   = {"FindNodeDialog.nameCol.txt",
                                                  "FindNodeDialog.typeCol.txt",
                                                  "FindNodeDialog.statusCol.txt"};

   /**
    * Preferred widths in pixels, indexed by the same column constants as COL_NAMES.
    */
   private static final int[]      COL_WIDTHS  = {150, 100, 50};

   private static final int        NAME_COL    = 0;

   private static final int        TYPE_COL    = 1;

   private static final int        STATUS_COL  = 2;

   /**
    * All three columns, status included, are handed to the quick filter.
    */
   private static final int[]      FILTER_COLS = {NAME_COL, TYPE_COL, STATUS_COL};

   public FindNodeDialog(Frame owner, List nodes)
   {
      super(owner);
      // Stored before initDialog, so createTable finds the list if the content is built during
      // that call.
      _nodes = nodes;
      setTitle(AppResources.getResource("FindNodeDialog.title"));
      initDialog("maug_find_node");
      setOKDefaultButton(true);
   }

   public DiagramNode getSelectedNode()
   {
      DiagramNode rval = null;

      // The model was given _nodes as its row data, so a model row indexes _nodes directly; a
      // negative value means nothing is selected, and the method then returns null.
      int selRow = _table.getSelectedModelRow();

      if(selRow >= 0)
      {
         rval = (DiagramNode) _nodes.get(selRow);
      }

      return rval;
   }

   /*************************************************************************************************
    * Overrides protected method in base class to create content panel.
    *
    * @return The JPanel that contains all content for the dialog window.
    ************************************************************************************************/
   protected JPanel createContentPanel()
   {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();

      // create table label
      JLabel tableLabel = new JLabel(AppResources
         .getResource("FindNodeDialog.table.control.label"));
      // One constraints object is reused for every component, so each later add inherits any field
      // it does not reset; the label sits in row 1, between the filter and the table.
      gc.gridy   = 1;
      gc.weightx = 1.0;
      gc.anchor  = GridBagConstraints.WEST;
      gc.insets  = new Insets(0, 0, 2, 0);
      panel.add(tableLabel, gc);

      // create table
      gc.gridy   = 2;
      // Only the table row takes extra vertical space, so resizing the dialog grows the table.
      gc.weighty = 1.0;
      gc.fill    = GridBagConstraints.BOTH;
      gc.insets  = new Insets(0, 0, 0, 0);
      panel.add(createTable(), gc);

      // create filter panel
      _filterPanel = new QuickFilterPanel(_table, FILTER_COLS);
      _table.getFilterModel().addFilter(_filterPanel.getFilter());
      // Each filter action may leave a single row, which onFilterChanged then selects.
      _filterPanel.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            onFilterChanged();
         }
      });

      // Added last but placed in row 0, above the label; weighty, fill and insets are reset here
      // because the table's values would otherwise carry over.
      gc.gridy   = 0;
      gc.weighty = 0.0;
      gc.fill    = GridBagConstraints.HORIZONTAL;
      gc.insets  = new Insets(0,0,12,0);
      panel.add(_filterPanel, gc);

      return panel;
   }

   protected void updateControlStates()
   {
      // Only the sign of the view row matters here: OK is enabled whenever any row is selected.
      setOKButtonEnabled(_table.getSelectedRow() >= 0);
   }

   private JComponent createTable()
   {
      NodeTableModel tableModel = new NodeTableModel();
      tableModel.setRowData(_nodes);

      _table = new MATable(tableModel, new NodeTableColumnModel());
      _table.setColumnSelectionAllowed(false);
      _table.setRowSelectionAllowed(true);
      // Single selection, so getSelectedNode never has to choose among several rows.
      _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _table.setRowHeight(20);

      // Every selection change, including one made by onFilterChanged, re-evaluates the OK button.
      _table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            updateControlStates();
         }
      });

      _table.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent event)
         {
            // If the user double-clicked with the left mouse button,
            // then simulate pressing the OK button.
            if(SwingUtilities.isLeftMouseButton(event))
            {
               // Only a count of exactly two triggers OK, and the selection check skips it when no
               // row is selected.
               if(event.getClickCount() == 2)
               {
                  if(_table.getSelectedRow() >= 0)
                  {
                     doOKClick();
                  }
               }
            }
         }
      });

      JScrollPane sp = new JScrollPane(_table);
      sp.setPreferredSize(new Dimension(350, 200));
      return sp;
   }

   /*************************************************************************************************
    * If only one row is displayed after a change in the filter settings, go ahead and select that
    * row.
    ************************************************************************************************/
   private void onFilterChanged()
   {
      // Example: a filter that matches a single node leaves a row count of 1 and selects that row,
      // and the selection listener then enables OK.
      if(_table.getRowCount() == 1)
      {
         _table.selectFirstRow();
      }
   }

   private class NodeTableModel extends MutableTableModel
   {
      public NodeTableModel()
      {
         super(COL_NAMES);
      }

      public Object getColumnValue(Object rowObject, int col)
      {
         Object rval = null;

         // Rows are the objects from _nodes, so the cast to DiagramNode is applied to each element
         // of that list.
         DiagramNode node = (DiagramNode) rowObject;

         switch(col)
         {
            case NAME_COL:
               rval = node.getNodeName();
               break;

            case TYPE_COL:
               rval = AppHelper.getNodeTypeLabel(node.getModelNodeType());
               break;

            case STATUS_COL:
               // map the node state to a status icon
               switch(node.getModelNode().getNodeState())
               {
                  case 1:
                     // fall-through
                  case 5:
                     rval = PFDStatusUtil.getLargeIcon(3);
                     break;

                  case 2:
                     // fall-through
                  case 101:
                     rval = PFDStatusUtil.getLargeIcon(4);
                     break;

                  case 3:
                     // fall-through
                  case 4:
                     rval = PFDStatusUtil.getLargeIcon(5);
                     break;

                  default:
                     // Any other state falls back to the node's warning messages: one icon when
                     // ProblemReport reports problems, another when it does not.
                     if(ProblemReport.hasProblems(node.getModelNode().getWarningMessages()))
                     {
                        rval = PFDStatusUtil.getLargeIcon(1);
                     }
                     else
                     {
                        rval = PFDStatusUtil.getLargeIcon(0);
                     }
               }
               break;

            // An unknown column leaves the result null.
            default:
         }

         return rval;
      }
   }

   private class NodeTableColumnModel extends DefaultTableColumnModel
   {
      public NodeTableColumnModel()
      {
         // Each column's model index is its constant, so the view order here matches COL_NAMES;
         // the identifier is the raw key while the header is the looked-up text.
         TableColumn nameCol = new TableColumn(NAME_COL);
         nameCol.setIdentifier(COL_NAMES[NAME_COL]);
         nameCol.setHeaderValue(AppResources.getResource(COL_NAMES[NAME_COL]));
         nameCol.setPreferredWidth(COL_WIDTHS[NAME_COL]);
         nameCol.setCellRenderer(new TextCellRenderer());
         addColumn(nameCol);

         TableColumn typeCol = new TableColumn(TYPE_COL);
         typeCol.setIdentifier(COL_NAMES[TYPE_COL]);
         typeCol.setHeaderValue(AppResources.getResource(COL_NAMES[TYPE_COL]));
         typeCol.setPreferredWidth(COL_WIDTHS[TYPE_COL]);
         typeCol.setCellRenderer(new TextCellRenderer());
         addColumn(typeCol);

         TableColumn statusCol = new TableColumn(STATUS_COL);
         statusCol.setIdentifier(COL_NAMES[STATUS_COL]);
         statusCol.setHeaderValue(AppResources.getResource(COL_NAMES[STATUS_COL]));
         statusCol.setPreferredWidth(COL_WIDTHS[STATUS_COL]);
         // The status column holds icons, so it gets an icon renderer instead of a text renderer.
         statusCol.setCellRenderer(new IconCellRenderer(false));
         addColumn(statusCol);
      }
   }
}
