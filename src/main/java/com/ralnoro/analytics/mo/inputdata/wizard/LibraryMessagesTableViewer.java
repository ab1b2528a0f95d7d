/*
 * Shows a list of validation message strings in a two-column, multi-select wizard table. Column 0
 * is a fixed zero-width placeholder and column 1 shows each message. Clicking a header sorts
 * through TableViewerSorter, which gets the comparator at that column's index. The content
 * provider returns the list given to the constructor, and every element is cast to String. One
 * TableMetadata built from the column arrays feeds both the paint listener and the hover listener.
 */
package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableHeaderSelectionAdapter;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemPaintListener;
import com.ralnoro.analytics.mo.common.tree.TableViewerSorter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class LibraryMessagesTableViewer extends TableViewer
{
   public static final String DUMMY = "";
   public static final String MESSAGE = Messages.CopyScenarioMessagesTableViewerConstants_COPY_SCENARIO_MSGS_TBL_VIEWER_CONSTS_COLNAME_MESSAGE_txt;

   /**
    * These arrays are parallel: createTable and TableMetadata read every one of them at the same
    * column index, and DUMMY_INDEX and MESSAGE_INDEX name those positions.
    */
   public static String[] COLUMN_NAMES = { DUMMY, MESSAGE };
   public static int[] COLUMN_ALIGNMENTS = { SWT.LEFT, SWT.LEFT };
   /**
    * Width 0 keeps the placeholder column out of sight, while the messages get 600 pixels.
    */
   public static int[] COLUMN_WIDTHS = { 0, 600 };   
   public static ColumnType[] COLUMN_TYPES = { ColumnType.TEXT, ColumnType.TEXT };
   public static boolean[] COLUMN_TOOLTIPS = { false, true } ;

   public static final int DUMMY_INDEX = 0;
   public static final int MESSAGE_INDEX = 1;

/**
 * @param parent the parent
 */
   public LibraryMessagesTableViewer(Composite parent, List validationMessages)
   {
      // createTable is static because the Table must exist before the superclass constructor runs,
      // before any instance state is set up.
      super(createTable(parent));

      setColumnProperties(COLUMN_NAMES);
      setUseHashlookup(true);

      addTableHeaderListener();
      Comparator[] comparators = createComparators();
      // The comparators arrive in column order, so header listener i sorts with comparator i.
      TableViewerSorter sorter = new TableViewerSorter(getTable(), comparators);
      setSorter(sorter);

      // The same list goes to both the provider and setInput. getElements ignores the input and
      // reads the provider's own reference, so later changes to that list show up on the next
      // refresh.
      setContentProvider(new TableContentProvider(validationMessages));
      setLabelProvider(new TableLabelProvider());
      setInput(validationMessages);
      // Add table metadata for row customization
      TableMetadata tableMetadata = new TableMetadata(COLUMN_WIDTHS, COLUMN_ALIGNMENTS, COLUMN_TYPES, COLUMN_TOOLTIPS);
      getTable().addListener( SWT.PaintItem, new TableRowItemPaintListener(tableMetadata));
      getTable().addListener( SWT.EraseItem, new TableRowItemEraseListener());
      getTable().addListener( SWT.MouseHover, new TableRowItemHoverListener(this.getTable(), tableMetadata));
      getTable().setToolTipText("");
      
   }
   // End constructor()

   private static Table createTable( Composite parent )
   {
      Table table = new Table(parent, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
      table.setLinesVisible(true);
      table.setHeaderVisible(true);
      
      for (int i = 0; i < COLUMN_NAMES.length; i++)
      {
         TableColumn column = new TableColumn(table, COLUMN_ALIGNMENTS[i]);
         column.setText(COLUMN_NAMES[i]);
         column.setWidth(COLUMN_WIDTHS[i]);
         // The placeholder column cannot be resized, so the user cannot drag it wider than its
         // width of 0.
         if ( i == 0 ) column.setResizable(false);
      }
      return table;
   }
   // End createTable()
   
   /**
    * Create the selection listener for the table column headers for sorting
    */
   private void addTableHeaderListener()
   {
      Table table = getTable();
      for ( int i = 0; i < table.getColumnCount(); i++ )
      {
         TableColumn column = table.getColumn(i);
         column.addSelectionListener(new TableHeaderSelectionAdapter(this, i, column));
      }
   }
   // End addTableHeaderListener()

   /**
    * Create the table comparators for the table column headers for sorting
    * 
    * @return array of Comparators
    */
   private static Comparator[] createComparators()
   {
      Comparator dummyComparator = new Comparator()
      {
         // Every pair compares equal, so sorting on the placeholder column defines no order of its
         // own.
         public int compare(Object o1, Object o2) { return 0; }
      };

      Comparator messageComparator = new Comparator()
      {
         public int compare(Object o1, Object o2)
         {
            String message1 = (String) o1;
            String message2 = (String) o2;
            // Collator.getInstance compares by the default locale's rules, not by raw char codes.
            // An element that is not a String throws ClassCastException here.
            return Collator.getInstance().compare(message1, message2);
         }
      };

      ArrayList comparators = new ArrayList();
      comparators.add(dummyComparator);
      comparators.add(messageComparator);

      // The list order must match the column indexes, placeholder first and message second.
      return (Comparator[])comparators.toArray(new Comparator[comparators.size()]);
   }
   // End createComparators()

   /**
    * Content provider class for the message table
    */
   class TableContentProvider implements
      IStructuredContentProvider
   {
      private List model;

 /**
 *  Create a table content provider
 * @param model List of messages
 * 
 */
      public TableContentProvider(List model)
      {
         this.model = model;
      }

      public Object[] getElements(Object inputElement)
      {
         // Each call copies the list into a new array, so the viewer sees the list as it stands at
         // that moment.
         return model.toArray();
      }

      public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
      {
         // Do nothing.
      }

      public void dispose()
      {
         // Do nothing
      }
   }
   // End class TableContentProvider()
   
   /**
    * Class for the data in the table
    */
   class TableLabelProvider implements
      ITableLabelProvider
   {
      private ArrayList listeners; // stores ILabelProviderListeners

      public TableLabelProvider()
      {
         listeners = new ArrayList();
      }

      public Image getColumnImage(Object element, int columnIndex)
      {
         return null;
      }

      public String getColumnText(Object element, int columnIndex)
      {
         // Any column other than MESSAGE_INDEX falls to the default case and gets the empty DUMMY
         // text, so the placeholder column always draws blank.
         String text = DUMMY;
         String entry = (String) element;
         switch ( columnIndex )
         {
            case MESSAGE_INDEX:
               text = entry;
               break;

            default:
               break;
         }
         return text;
      }

      public boolean isLabelProperty(Object element, String property)
      {
         return false;
      }

      public void addListener(ILabelProviderListener listener)
      {
         listeners.add(listener);
      }

      public void removeListener(ILabelProviderListener listener)
      {
         listeners.remove(listener);
      }

      public void dispose()
      {
         // Do nothing.
      }
   }
   // End class TableLabelProvider
}
