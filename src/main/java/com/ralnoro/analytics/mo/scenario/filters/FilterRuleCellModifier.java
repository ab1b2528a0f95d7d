package com.ralnoro.analytics.mo.scenario.filters;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.measure.IMeasure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.model.operators.BooleanOperator;
import com.ralnoro.analytics.mo.model.operators.RelationalOperator;
import com.ralnoro.analytics.mo.ui.labels.BooleanOperatorNames;
import com.ralnoro.analytics.mo.ui.labels.RelationalOperatorNames;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.NumberUtil;

import java.util.ArrayList;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Drives in-place editing of filter rule rows. Columns are found by header text: 1 is the measure,
 * 2 the relational operator, 3 the value, 4 the end value and 5 the boolean operator. Any other
 * column keeps its existing editor, and canModify still returns true.
 */
public class FilterRuleCellModifier implements ICellModifier, IPropertyChangeObservable
{

   /**
    * Added as the last entry of the value combo. Choosing it opens the multiple values dialog, and
    * it is stored as the rule's value once the dialog is accepted.
    */
   private static final String SELECT_MULTIPLE_VALUES = Messages.FilterRulesTableViewer_FILTER_RULES_TBL_VIEWER_SELECT_VALUES_ITEM_txt; 


   private FilterRulesTableViewer tableViewer;
   private ArrayList availableMeasures;
   private String[] measureNames;
   private CellEditor[] editors;
   /**
    * Cleared at the start of every edit in canModify. modify opens the values dialog only while
    * this is true, so it has to be set through the setter after the edit begins.
    */
   private boolean selectedComboItemFromValueColumn;
   private IPropertyChangeObserver propertyChangeObserver;
   /**
    * Snapshot of the rule taken in canModify before anything changes. modify puts it back when the
    * user picks the same measure or operator again.
    */
   private MeasureFilterRule editedMeasureFilterRule;
  
   /**
    * The editors array is shared with the viewer. Slots are indexed by column and replaced on each
    * edit.
    */
   public FilterRuleCellModifier(FilterRulesTableViewer tableViewer, ArrayList availableMeasures, String[] measureNames, CellEditor[] editors)
    {
       this.tableViewer = tableViewer; 
       this.availableMeasures = availableMeasures;
       this.measureNames = measureNames;
       this.editors = editors; 
   }  
   
   /**
    * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object, java.lang.String)
    */   
    
   public boolean canModify(Object element, String property)
   {
     
      // Reset here so a flag left over from an earlier edit cannot open the values dialog.
      selectedComboItemFromValueColumn = false;

      ArrayList entries = (ArrayList)tableViewer.getInput();
      int lastIndex = entries.size() - 1;
      int rowIndex  = tableViewer.getRowIndex(element); 
      int columnIndex = getColumnIndex(property);
      MeasureFilterRule measureFilterRule = (MeasureFilterRule)element;
      // The copy is taken before any listener or modify call can change the rule.
      this.editedMeasureFilterRule = (MeasureFilterRule)measureFilterRule.copy();
      
      boolean canModify = true;
      
      // Attribute column was selected
      
      if (columnIndex == 1)
      {
         // A new editor is built for every edit because the listener is bound to this particular
         // rule.
         disposeEditor(columnIndex);
         editors[columnIndex] = new ComboBoxCellEditor(tableViewer.getTable(), measureNames, 16777224);
         FilterRuleCellComboSelectionListener tableCellComboSelectionListener = new FilterRuleCellComboSelectionListener(tableViewer, availableMeasures, editors, measureFilterRule, columnIndex);
         ((CCombo)editors[columnIndex].getControl()).addSelectionListener(tableCellComboSelectionListener); 
         canModify = true;      
      }
      // RelationalOperator column was selected 
      else if (columnIndex == 2)
      {
         // Measure is a string 
         if (measureFilterRule.getMeasure().getValueType().isString()) 
         { 
            // getValue and modify use the same string/number test. STRING_LABELS_ARRAY must
            // therefore list operators in the same order as
            // RelationalOperator.STRING_VALUES_ARRAY, and the number arrays must match likewise.
            disposeEditor(columnIndex);
            editors[columnIndex] = new ComboBoxCellEditor(tableViewer.getTable(), RelationalOperatorNames.STRING_LABELS_ARRAY, 16777224); 
            FilterRuleCellComboSelectionListener tableCellComboSelectionListener = new FilterRuleCellComboSelectionListener(tableViewer, availableMeasures, editors, measureFilterRule, columnIndex);
            ((CCombo)editors[columnIndex].getControl()).addSelectionListener(tableCellComboSelectionListener); 
         }
         // Measure is a number 
         else 
         {
            disposeEditor(columnIndex);
            editors[columnIndex] = new ComboBoxCellEditor(tableViewer.getTable(), RelationalOperatorNames.NUMBER_LABELS_ARRAY, 16777224);
            FilterRuleCellComboSelectionListener tableCellComboSelectionListener = new FilterRuleCellComboSelectionListener(tableViewer, availableMeasures, editors, measureFilterRule, columnIndex);
            ((CCombo)editors[columnIndex].getControl()).addSelectionListener(tableCellComboSelectionListener); 
         }
      }
      // Value column was selected
      else if (columnIndex == 3)
      {
         // Check if the relational operator of the rule is defined for single values or ranges
         if (measureFilterRule.getRelationalOperator().isSingleValue())
         {
            disposeEditor(columnIndex);
            editors[columnIndex] = new TextCellEditor(tableViewer.getTable()); 
         }
         else
         {
            // The between operator also uses a textbox
            if (measureFilterRule.getRelationalOperator().isBetween())
            {
               disposeEditor(columnIndex);
               editors[columnIndex] = new TextCellEditor(tableViewer.getTable()); 
            } // end between
            else
            {
               // The relational operator for the rule is defined for multiple values
               String distinctValues[] = measureFilterRule.getMeasure().getDistinctCharacterValuesAsStrings();               
               
               // Inject a new item at the end of the list which when selected, will launch the select values dialog
               String valuesArray[] = new String[distinctValues.length+1]; 
               // With distinct values {"a","b","c"} the combo gets 4 items, and
               // SELECT_MULTIPLE_VALUES lands at index 3. modify treats index ==
               // distinctValues.length as the dialog entry.
               System.arraycopy(distinctValues, 0, valuesArray, 0, distinctValues.length);
               valuesArray[valuesArray.length-1] = SELECT_MULTIPLE_VALUES; 
                              
               disposeEditor(columnIndex);
               editors[columnIndex] = new ComboBoxCellEditor(tableViewer.getTable(), valuesArray, 16777224); 
               FilterRuleCellComboSelectionListener tableCellComboSelectionListener = new FilterRuleCellComboSelectionListener(tableViewer, availableMeasures, editors, measureFilterRule, columnIndex);
               ((CCombo)editors[columnIndex].getControl()).addSelectionListener(tableCellComboSelectionListener);
               
            }   
         }
      }
      
      // End value column was selected
      else if (columnIndex == 4)
      { 
        // The end value is only editable for the between operator. Otherwise the cell is locked.
        if (measureFilterRule.getRelationalOperator().isBetween())
        {
           disposeEditor(columnIndex);
           editors[columnIndex] = new TextCellEditor(tableViewer.getTable());
        }
        else
        {
           canModify = false;
        }
        
      }
      // Boolean column was selected
      else if (columnIndex == 5)
      {
         // The last rule in the table will not have a boolean operator
         if (rowIndex == lastIndex)
         {
            // The last row has no following rule to combine with, so its boolean operator cell is
            // locked.
            canModify = false;
         }
         else 
         {
            disposeEditor(columnIndex);
            editors[columnIndex] = new ComboBoxCellEditor(tableViewer.getTable(), BooleanOperatorNames.VALUES_ARRAY, 16777224);
            FilterRuleCellComboSelectionListener tableCellComboSelectionListener = new FilterRuleCellComboSelectionListener(tableViewer, availableMeasures, editors, measureFilterRule, columnIndex);
            ((CCombo)editors[columnIndex].getControl()).addSelectionListener(tableCellComboSelectionListener); 
         }
      }
      return canModify;
  }

  /**
   * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object, java.lang.String)
   */    
   public Object getValue(Object element, String property)
   {
      // Columns without a case below return this empty string.
      Object value = "";
      int columnIndex = getColumnIndex(property); 
      MeasureFilterRule measureFilterRule = (MeasureFilterRule)element;
      
      // Measure column 
      if (columnIndex == 1)
      {
         String measureName = measureFilterRule.getMeasure().getName();

         // Need to get the index associated with the combobox entry of this measure name
         int valueInArray = 0;
         // If the name is not in measureNames, index 0 is kept and the first combo entry shows.
         for (int i=0; i<measureNames.length; i++)
         {
           if (measureName.equals(measureNames[i]))
           {
              valueInArray = i;
              break;
           } 
         }
         value = new Integer(valueInArray);
         return value;
      }
      // Operator column 
      else if (columnIndex == 2)
      {
         // The name is matched against the same label array that canModify chose by measure type,
         // so the index points at the right combo item.
         String relationalOperatorName = RelationalOperatorNames.getName(measureFilterRule.getRelationalOperator());
         
         String labelsArray[] = null;
         if (measureFilterRule.getMeasure().getValueType().isString())
         {
            labelsArray = RelationalOperatorNames.STRING_LABELS_ARRAY;
         }
         else
         {
            labelsArray = RelationalOperatorNames.NUMBER_LABELS_ARRAY;
         }
         
         // Need to get the index associated with the combobox entry of this operator name
         int valueInArray = 0;
         for (int i=0; i<labelsArray.length; i++)
         {
           if (relationalOperatorName.equals(labelsArray[i]))
           {
              valueInArray = i;
              break;
           } 
         }
         value = new Integer(valueInArray);

         return value;
      }
      // Value column 
      else if (columnIndex == 3)
      {
         // Check if the filter rule is under the 'in' or 'not in' operator
         if (measureFilterRule.getRelationalOperator().isIn() || measureFilterRule.getRelationalOperator().isNotIn())
         {
            // The list is rebuilt exactly as in canModify so the indexes match the combo items.
            String distinctValues[] = measureFilterRule.getMeasure().getDistinctCharacterValuesAsStrings();
            String labelsArray[] = new String[distinctValues.length+1]; 
            System.arraycopy(distinctValues, 0, labelsArray, 0, distinctValues.length);
            labelsArray[labelsArray.length-1] = SELECT_MULTIPLE_VALUES;
            
            
            // Get the values which were selected from the select values dialog 
            String selectedValues[] = measureFilterRule.getSelectedValues();
            
            // Will contain the index of the selected item in the combobox list
            int valueInArray = 0;  
            
            // Check if there is more then 1 value selected. If so then select the 'Select Values' item in the list, otherwise select the value which
            // was selected in the dialog
            if (selectedValues.length > 1)
            {
               // Several selected values are shown as the SELECT_MULTIPLE_VALUES entry, the last
               // index.
               valueInArray = labelsArray.length-1;
               value = new Integer(valueInArray);
            }
            else if (selectedValues.length == 1)
            {
               value = new Integer(-1);
               String selectedValue = selectedValues[0];
               
               // Need to get the index associated with the combobox entry of this selected value
               for (int i=0; i<labelsArray.length; i++)
               {
                 // A single value is matched by text. For example, with distinct values {"a","b"}
                 // and selection "b", the index is 1.
                 if (labelsArray[i].equals(selectedValue))
                 {
                    valueInArray = i;
                    value = new Integer(valueInArray);
                    break;
                 } 
               }
            }
            else
            {
               // -1 selects no combo item. modify ignores -1 and leaves the value unchanged.
               value = new Integer(-1);
            }
         }
         // The filter rule is not under the 'in' or 'not in' operator
         else
         {
           // Other operators are edited as plain text in a TextCellEditor.
           value = measureFilterRule.getFormattedValue();
         }
      }
      // End value column 
      else if (columnIndex == 4)
      {
         value = measureFilterRule.getFormattedEndValue();
      }
      // Boolean column 
      else if (columnIndex == 5)
      {
         // modify passes the combo index to BooleanOperator.getOperator as a code. Each name's
         // position in VALUES_ARRAY therefore has to equal that operator's code.
         String booleanOperatorName = measureFilterRule.getBooleanOperator().toString();

         // Need to get the index associated with the combobox entry of this boolean operator
         int valueInArray = 0;
         for (int i=0; i<BooleanOperatorNames.VALUES_ARRAY.length; i++)
         {
           if (booleanOperatorName.equals(BooleanOperatorNames.VALUES_ARRAY[i]))
           {
              valueInArray = i;
              break;
           } 
         }
         value = new Integer(valueInArray);  
         return value;
      }

      return value; 
   }

   /**
    * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object, java.lang.String, java.lang.Object)
    */   
   public void modify(Object element, String property, Object value)
   {
 
      // The property is the column header text, resolved the same way as in canModify.
      int columnIndex = getColumnIndex(property);
      int rowIndex  = tableViewer.getRowIndex(element);  

      // Here the element is the table item rather than the rule. The rule is held as the item's
      // data.
      TableItem tableItem = (TableItem)element;
      
      if (tableItem != null)
      {  
         MeasureFilterRule measureFilterRule = (MeasureFilterRule)tableItem.getData();
         
         // Update measure name
         if ((columnIndex == 1) && (element instanceof Item))
         {
            Integer valueInArray = (Integer)value;
            // The combo index is used directly on availableMeasures, so measureNames must be in
            // the same order as availableMeasures.
            IMeasure measure = (IMeasure)availableMeasures.get(valueInArray.intValue());

            // If the attribute selected is the same as the original attribute then replace that item with the unedited copy
            if (editedMeasureFilterRule.getMeasure().getName().equals(measure.getName()))
            {
               FilterRulesContentProvider contentProvider = (FilterRulesContentProvider)tableViewer.getContentProvider();
               // Restoring the snapshot undoes anything changed on the rule since this edit began.
               // replace also refreshes the table and notifies observers.
               contentProvider.replace(rowIndex, editedMeasureFilterRule);
            }
            else
            {
              // A different measure resets the operator, because the old one may not suit the new
              // value type: IN for strings, EQUAL for numbers.
              measureFilterRule.setMeasure(measure);

               // Set the default comparison operator depending on the measure type
               RelationalOperator defaultRelationalOperator = null;
               if (measure.getValueType().isString())
               {
                  defaultRelationalOperator = RelationalOperator.IN;
               }
               else
               {
                  defaultRelationalOperator = RelationalOperator.EQUAL;
               }
               measureFilterRule.setRelationalOperator(defaultRelationalOperator);               
               tableViewer.update(measureFilterRule, null);              
            }
         }

         // Update operator
         else if ((getColumnIndex(property) == 2) && (element instanceof Item))
         {  
            Integer valueInArray = (Integer)value;
            RelationalOperator relationalOperator = null;
        	if (measureFilterRule.getMeasure().getValueType().isString())
          	{
        		// The combo index indexes the operator array directly. This relies on the order
        		// matching the label arrays used in canModify.
        		relationalOperator = RelationalOperator.STRING_VALUES_ARRAY[valueInArray.intValue()]; 	
          	}
        	else        
        	{
        		relationalOperator = RelationalOperator.NUMBER_VALUES_ARRAY[valueInArray.intValue()];
        	}
        	
            // If the operator selected is the same as the original operator then replace that item with the unedited copy
            if (editedMeasureFilterRule.getRelationalOperator().getCode() == relationalOperator.getCode())
            {
               FilterRulesContentProvider contentProvider = (FilterRulesContentProvider)tableViewer.getContentProvider();
               contentProvider.replace(rowIndex, editedMeasureFilterRule);
            }
            else
            {
               measureFilterRule.setRelationalOperator(relationalOperator);
               tableViewer.update(measureFilterRule, null);
            }

         } // end update operator


         // Update value
         else if ((getColumnIndex(property) == 3) && (element instanceof Item))
         {
            // For character measures, the relational operator can be in or not in. If so then the value will be selected from a combo, otherwise
            // it will be editted in a textbox
            if (measureFilterRule.getMeasure().getValueType().isString())
            {
               // Check if the relational operator is for multiple values
               if (measureFilterRule.getRelationalOperator().isIn() || measureFilterRule.getRelationalOperator().isNotIn())
               {
                  // -1 means no item was chosen. Nothing is changed, but the row is still updated
                  // below.
                  Integer valueInArray = (Integer)value;
                  
                  // An item was selected in the combobox
                  if (valueInArray.intValue() != -1)
                  {
                     String distinctValues[] = measureFilterRule.getMeasure().getDistinctCharacterValuesAsStrings();
                     
                     // Check if the user selected the last item from the combobox list. This will launch the select values dialog
                     if (valueInArray.intValue() == distinctValues.length)
                     {
                        // Only launch the dialog when the item was selected from the value column combo
                        if (selectedComboItemFromValueColumn)
                        {
                           // Get the measure's selected categories, if any and pass them into the select values dialog
                           String selectedValues[] = measureFilterRule.getSelectedValues();  
                           // The dialog starts with the rule's current selections. If it is
                           // cancelled, the rule keeps its previous values.
                           SelectFilterRuleValuesDialog dialog = new SelectFilterRuleValuesDialog(tableViewer.getTable().getShell(), distinctValues, selectedValues);
                           if (dialog.open() == Window.OK)
                           {
                              measureFilterRule.setSelectedValues(dialog.getSelectedValues()); 
                              // The label becomes the value, which is what the cell shows for
                              // several selected values.
                              measureFilterRule.setValue(SELECT_MULTIPLE_VALUES); 
                           }
                        } 
                     }
                     else
                     {
                        // A value was selected from the combobox. Replace all previous selections with it
                        String valuesArray[] = new String[1];
                        // A single pick replaces any earlier multiple selection, so the selected
                        // values and the value always agree.
                        valuesArray[0] = distinctValues[valueInArray.intValue()]; 
                        measureFilterRule.setSelectedValues(valuesArray);
                        
                        // Update the measure rule's value with the selected value in the combobox
                        measureFilterRule.setValue(distinctValues[valueInArray.intValue()]);                         
                     }
                     
                  }
               }
               // Single character value will be selected from a textbox
               else
               {
                  // The TextCellEditor hands back a String.
                  measureFilterRule.setValue((String)value);
               }
            }
            // Numeric value will be selected from a textbox
            else
            {
               measureFilterRule.setValue((String)value);
            }            
            tableViewer.update(measureFilterRule, null);        

         } // end Update value

         // Update 'to' value 
         else if ((getColumnIndex(property) == 4) && (element instanceof Item))
         {
            // Same guard as canModify. Without between, the end value is left alone.
            if (measureFilterRule.getRelationalOperator().isBetween())
            {
               measureFilterRule.setEndValue((String)value);
               tableViewer.update(measureFilterRule, null);
            }
         }
         
         // Update 'boolean operator 
         else if ((getColumnIndex(property) == 5) && (element instanceof Item))
         {
            Integer booleanOperatorCode = (Integer)value;
            // The combo index is used as the operator code.
            BooleanOperator booleanOperator = BooleanOperator.getOperator(booleanOperatorCode.intValue());
            measureFilterRule.setBooleanOperator(booleanOperator);
            tableViewer.update(measureFilterRule, null);

         }


	     //  update the viewer's property listeners
	     if (propertyChangeObserver != null)
	     {
	     	// Observers are notified after every modify on a non-null item, even when nothing
	     	// changed.
	     	propertyChangeObserver.propertyChanged();
	     }
      }
   }
    
   /**
    * Return the index associated with the given column name
    * 
    * @param   columnName
    * @return  columnIndex
    */
   private int getColumnIndex(String columnName)
   {
      // Find the column whose header text matches the given name
      int columnIndex = -1;
 
      // The first column whose header matches wins. -1 means no column has that text.
      for (int i=0; i<tableViewer.getTable().getColumns().length; i++)
      {
          TableColumn column = tableViewer.getTable().getColumn(i);
          
          if (column.getText().equals(columnName))
          {
            columnIndex = i;
            break; 
          }
      }      
      return columnIndex;
   }

   /**
    * Dispose the editor currently held in the given slot, if any, before it is replaced.
    */
   private void disposeEditor(int columnIndex)
   {
      if (editors[columnIndex] != null)
      {
         editors[columnIndex].dispose();
      }
   }

   /**
    * @see com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable#addPropertyChangeObserver(com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver)
    */
   public void addPropertyChangeObserver(IPropertyChangeObserver o)
   {      
      // Only one observer is kept, so a second call replaces the first.
      this.propertyChangeObserver = o;
   }
   
   
   public boolean isSelectedComboItemFromValueColumn()
   {
		return selectedComboItemFromValueColumn;
   }
   
   public void setSelectedComboItemFromValueColumn(boolean selectedComboItemFromValueColumn)
   {
		this.selectedComboItemFromValueColumn = selectedComboItemFromValueColumn;
   }   

   
   
   /* Inner class defining a cell value validator */
   class ValueCellEditorValidator implements ICellEditorValidator
   {
	   /**
	    * @see org.eclipse.jface.viewers.ICellEditorValidator#isValid(java.lang.Object)
	    */
	   public String isValid(Object value)
	   {
		   String message = null;
	
		   String valueAsString = (String)value; 
		   if (!NumberUtil.isValidNumber(valueAsString))
		   {
		      message = Messages.GenericMessage_INVALID_NUMBER_txt;
		   }
		   return message;  
	   }
   }
}
