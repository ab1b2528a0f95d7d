package com.ralnoro.analytics.mo.inputdata.wizard;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.common.table.ColumnType;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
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

/**
 * Single-column, headerless list of CustomerAttributes shown by physical name. The constructor
 * flag chooses between a plain sorted list and a required-first list that marks required entries
 * with an icon.
 */
public class SelectCustomerAttributeTableViewer extends TableViewer
{
   public static final String NAME_txt = Messages.SelectCustomerAttributeTableViewer_NAME_txt;

   public static String[] COLUMN_NAMES = { "" };
   public static int[] COLUMN_ALIGNMENTS = { SWT.LEFT };
   public static int[] COLUMN_WIDTHS = { 217 };   
   public static ColumnType[] COLUMN_TYPES = { ColumnType.IMAGE_TEXT };

   public static final int NAME_INDEX = 0;

/**
 * @param parent the parent
 * 
 */
   public SelectCustomerAttributeTableViewer(Composite parent, boolean containsSelectedItems )
   {
      super(createTable(parent));
      setColumnProperties(COLUMN_NAMES);
      setUseHashlookup(true);

      // The providers ignore this input and keep their own lists. Setting it only gives the viewer
      // an input so it fetches elements.
      ArrayList model = new ArrayList();
      if ( containsSelectedItems )
      {
         setLabelProvider(new TableLabelProviderWithRequiredAttributes());
         // The content provider type depends on the flag, so any cast of getContentProvider() must
         // match the flag passed here.
         setContentProvider(new SelectCustomerAttributesTableContentProviderWithRequiredAttributes(this));
      }
      else
      {
         setLabelProvider(new TableLabelProvider());         
         setContentProvider(new SelectCustomerAttributesTableContentProvider(this));
      }
      setInput(model);
   }
   // End constructor()

   private static Table createTable( Composite parent )
   {
      Table table = new Table(parent, SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
      table.setLinesVisible(false);
      table.setHeaderVisible(false);
      
      for (int i = 0; i < COLUMN_NAMES.length; i++)
      {
         TableColumn column = new TableColumn(table, COLUMN_ALIGNMENTS[i]);
         column.setText(COLUMN_NAMES[i]);
         column.setWidth(COLUMN_WIDTHS[i]);
      }
      return table;
   }
   // End createTable()
   
   /**
    * Content provider class for the customer data table
    */
   public class SelectCustomerAttributesTableContentProvider implements
      IStructuredContentProvider
   {
      /**
       * Kept sorted by physical name after every change made through this class, so get(index)
       * follows display order.
       */
      private ArrayList model;
      private TableViewer tableViewer;
      private CustomerAttributeComparator comparator;

      public SelectCustomerAttributesTableContentProvider(TableViewer tableViewer)
      {
         model = new ArrayList();
         comparator = new CustomerAttributeComparator();
         this.tableViewer = tableViewer;
      }

      public void setModel(ArrayList model)
      {
         // Copies the caller's list, so later changes to it don't reach the table. The sort also
         // applies only to the copy.
         this.model = new ArrayList(model);
         Collections.sort(this.model, comparator);
         tableViewer.refresh();
      }

      public ArrayList getModel()
      {
         // Returns the live list; changes made to it skip both the sort and the refresh.
         return model;
      }
      
      /** @return size of the model */
      
      public int size()
      {
         return model.size();
      }

      /**
       * Remove all entries from the model
       */
      public void removeAll()
      {
         model = new ArrayList();
         tableViewer.refresh();
      }

      /**
       * Add entry to the model
       * 
       * @param entry thing to add to the model
       */
      public void add(CustomerAttribute entry)
      {
         model.add(entry);
         // There is no duplicate check, so adding an attribute whose physical name is already
         // present shows it twice.
         Collections.sort(model, comparator);

         tableViewer.refresh();
      }

      /**
       * Add entries to the model
       * 
       * @param entries things to add to the model
       */
      public void add(List entries)
      {
         for (int i = 0; i < entries.size(); i++)
         {
            model.add(entries.get(i));
         }
         // Sorts and refreshes once for the whole batch rather than once per entry.
         Collections.sort(model, comparator);

         tableViewer.refresh();
      }

      /**
       * Remove entry from the model
       * 
       * @param entry thing to remove from the model
       * @return entry that was removed
       */
      public CustomerAttribute remove(CustomerAttribute entry)
      {
         CustomerAttribute removedEntry = null;
         // Matches by physical name, not by identity or equals(). It removes the first entry with
         // that name, which may be a different object from the argument.
         int index = getIndex(entry);
         if (index != -1)
         {
            removedEntry = (CustomerAttribute) model.remove(index);
            Collections.sort(model, comparator);
            tableViewer.refresh();
         }
         return removedEntry;
      }
      
      /**
       * Get the entry with the specified name
       * @param name physical name to look for
       * @return entry with the specified name
       */
      public CustomerAttribute getEntryWithName(String name)
      {
         CustomerAttribute customerAttribute = null;
         for (int i = 0; i < model.size(); i++)
         {
            CustomerAttribute temp = (CustomerAttribute)model.get(i);
            // A null name never matches, so the result is null. An entry with a null physical name
            // throws NullPointerException here.
            if ( temp.getPhysicalName().equals(name))
            {
               customerAttribute = temp;
               break;
            }
         }
         return customerAttribute;
      }

      /**
       * Get the entry's index in the model
       * 
       * @param entry thing to get its index in the model
       * @return int's index in the model
       */
      public int getIndex(CustomerAttribute entry)
      {
         int index = -1;
         for (int i = 0; i < model.size(); i++)
         {
            CustomerAttribute attribute = (CustomerAttribute) model.get(i);
            if (attribute.getPhysicalName().equals(entry.getPhysicalName()))
            {
               index = i;
               break;
            }
         }
         return index;
      }

      /**
       * Remove entries from the model
       * 
       * @param entries things to remove from the model
       */
      public void remove(List entries)
      {
         for (int i = 0; i < entries.size(); i++)
         {
            // Unlike remove(CustomerAttribute), this uses List.remove(Object), which depends on
            // CustomerAttribute.equals and removes only the first equal entry.
            model.remove(entries.get(i));
         }
         Collections.sort(model, comparator);

         tableViewer.refresh();
      }

      /**
       * Get the model entry at the specified index
       * 
       * @param index model index
       * @return model entry
       */
      public CustomerAttribute get(int index)
      {
         // The index is into the sorted model; an index out of range throws
         // IndexOutOfBoundsException.
         return (CustomerAttribute) model.get(index);
      }

      public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
      {
         // Do nothing.
      }

      public void dispose()
      {
         // Do nothing
      }

      public Object[] getElements(Object inputElement)
      {
         return model.toArray();
      }
   }
   
   /**
    * Orders by physical name with the default-locale Collator; a null name throws
    * NullPointerException. Equal names compare 0, and Collections.sort is stable, so their prior
    * order is kept.
    */
   class CustomerAttributeComparator implements Comparator
   {
      public int compare(Object o1, Object o2)
      {
         CustomerAttribute entry1 = (CustomerAttribute) o1;
         CustomerAttribute entry2 = (CustomerAttribute) o2;        
         return Collator.getInstance().compare(entry1.getPhysicalName(), entry2.getPhysicalName());
      }
   }

   /**
    * Content provider class for the customer data table
    */
   public class SelectCustomerAttributesTableContentProviderWithRequiredAttributes implements
      IStructuredContentProvider
   {
      /**
       * model is derived: required entries first, then optional entries, each sorted. It is
       * rebuilt by updateModel after every change to either list.
       */
      private ArrayList model;
      private ArrayList requiredModel;
      private ArrayList optionalModel;
      private TableViewer tableViewer;
      private CustomerAttributeComparator comparator;

      public SelectCustomerAttributesTableContentProviderWithRequiredAttributes(TableViewer tableViewer)
      {
         this.tableViewer = tableViewer;
         model = new ArrayList();
         requiredModel = new ArrayList();
         optionalModel = new ArrayList();      
         comparator = new CustomerAttributeComparator();
      }
      
      /**
       * Set the required model to the specified list of customer attributes
       * @param requiredModel required customer attributes
       */
      public void setRequiredModel(ArrayList requiredModel)
      {
         this.requiredModel = new ArrayList(requiredModel);
         updateModel();
      }
      
      /**
       * Set the optional model to the specified list of customer attributes
       * 
       * @param selectedModel customer attributes
       */
      public void setOptionalModel(ArrayList selectedModel)
      {
         this.optionalModel = new ArrayList(selectedModel);
         updateModel();
      }
      
      public ArrayList getModel()
      {
         return model;
      }
      
      public ArrayList getRequiredModel()
      {
         return requiredModel;
      }
      
      /**
       * 
       * @return optional name list not required
       */
      public ArrayList getOptionalModel()
      {
         return optionalModel;
      }
      
      /** @return size of required names model */
      public int sizeRequiredModel()
      {
         return requiredModel.size();
      }
      
      /** @return size of selected names model */
      public int sizeSelectedModel()
      {
         return optionalModel.size();
      }

      /**
       * Remove all selected entries from the optional model
       */
      public void removeAll()
      {
         // Clears only the optional entries; the required entries stay listed.
         optionalModel = new ArrayList();
         updateModel();
      }

      /**
       * Add entry to the optional model
       * 
       * @param entry customer attribute to add to the optional model
       */
      public void add(CustomerAttribute entry)
      {
         optionalModel.add(entry);
         updateModel();
      }

      /**
       * Add entries to the optional model
       * 
       * @param entries customer attributes to add to the optional model
       */
      public void add(List entries)
      {
         for (int i = 0; i < entries.size(); i++)
         {
            optionalModel.add(entries.get(i));
         }
         updateModel();
      }

      /**
       * Remove entry from the optional model
       * 
       * @param entry customer attribute to remove from the optional model
       */
      public void remove(CustomerAttribute entry)
      {
         // Removal uses CustomerAttribute.equals, not the physical name.
         optionalModel.remove(entry);
         updateModel();
      }

      /**
       * Remove entries from the optional model
       * 
       * @param entries customer attributes to remove from the optional model
       */
      public void remove(List entries)
      {
         for (int i = 0; i < entries.size(); i++)
         {
            optionalModel.remove(entries.get(i));
         }
         updateModel();
      }

      /**
       * Get the model entry at the specified index
       * 
       * @param index model index
       * @return model entry
       */
      public CustomerAttribute get(int index)
      {
         // The index counts required entries first. With 2 required and 3 optional entries, index
         // 2 is the first optional one.
         return (CustomerAttribute) model.get(index);
      }

      public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
      {
         // Do nothing.
      }

      public void dispose()
      {
         // Do nothing
      }

      public Object[] getElements(Object inputElement)
      {
         return model.toArray();
      }
      
      private void updateModel()
      {
         // Sorts requiredModel and optionalModel in place, so the lists returned by their getters
         // end up sorted too.
         Collections.sort(requiredModel, comparator);
         // A new list is built on every update, so a list obtained earlier from getModel() is not
         // updated afterwards.
         model = new ArrayList(requiredModel); // add required first in table
         Collections.sort(optionalModel, comparator);
         model.addAll(optionalModel);          // then the optional items
         tableViewer.refresh();
         tableViewer.getTable().redraw();
      }
   }
   // End class SelectCustomerAttributesTableContentProviderWithRequiredAttributes()
   
   /**
    * Class for the data in the table
    */
   class TableLabelProvider implements ITableLabelProvider
   {
      public TableLabelProvider()
      {
      }

      public Image getColumnImage(Object element, int columnIndex)
      {
         return null;
      }

      public String getColumnText(Object element, int columnIndex)
      {
         String text = "";
         CustomerAttribute entry = (CustomerAttribute) element;
         switch (columnIndex)
         {
            case NAME_INDEX:
               text = entry.getPhysicalName();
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
         // Do nothing
      }

      public void removeListener(ILabelProviderListener listener)
      {
         // Do nothing
      }

      public void dispose()
      {
         // Do nothing.
      }
   }
   // End class TableLabelProvider
   
   /**
    * Class for the data in the table
    */
   class TableLabelProviderWithRequiredAttributes implements ITableLabelProvider
   {
      public TableLabelProviderWithRequiredAttributes()
      {
      }

      /**
       * The icon follows entry.isRequired(), not which list holds the entry. columnIndex is
       * ignored because the table has one column.
       */
      public Image getColumnImage(Object element, int columnIndex)
      {
         // Required attributes are marked with the required icon
         Image image = null;

         CustomerAttribute entry = (CustomerAttribute) element;
         if (entry.isRequired())
         {
            image = ApplicationResources.getInstance().getRequiredImage();
         }
         return image;
      }

      public String getColumnText(Object element, int columnIndex)
      {
         String text = "";
         CustomerAttribute entry = (CustomerAttribute) element;
         switch (columnIndex)
         {
            case NAME_INDEX:
               text = entry.getPhysicalName();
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
         // Do nothing
      }

      public void removeListener(ILabelProviderListener listener)
      {
         // Do nothing
      }

      public void dispose()
      {
         // Do nothing.
      }
   }
   // End class TableLabelProviderWithRequiredAttributes()
}
