package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.RangeControl;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;
import com.ralnoro.analytics.tminer.visuals.texttopic.TextTopicModelImpl;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Cell editor/renderer base class for the TMTableEditor1 class.
 * <BR>Its "newInstance" method determines which subclass to use.
 * <ul>
 * <li>Both rendering and editing require that subclasses supply the "get/setValue" methods.</li>
 * <li>TMColumnDataCell provides methods that render the component for proper display in the table.
 * </li>
 * </ul>
 *
 */
@SuppressWarnings("serial")
public abstract class TMColumnDataCell implements TableCellEditor, TableCellRenderer,
    ActionListener, FocusListener
{
  /**
   * nonEditable and selectedLight mark read-only cells. White and selectedEditableLight mark
   * editable cells. highlightColor marks topic rows at or above a cutoff.
   */
  public static final Color nonEditable = new Color(211, 211, 211);
  public static final Color selectedEditableLight = new Color(204, 204, 232);
  public static final Color selectedLight = new Color(153, 153, 204);  
  public static final Color highlightColor= new Color(255,249,178);
  
  
  /**
   * Used to determine what type of TMColumnDataCell to instantiate for the current data.
   */
  public static TMColumnDataCell newInstance(TMTableEditor1 t, TableEditorModel cm,
                                             ColumnDescriptor type, boolean isWrap)
  {
    TMColumnDataCell n=null;
    if(type.getType().equalsIgnoreCase("boolean"))
    {
        n=(TMColumnDataCell)new TMBooleanCell(t, cm, type);
        
        return n;
        
    }
    
    if(isWrap)
    {
        return new TMTextAreaCell(t, cm, type);
    }
    // choose the cell by control type; control may be null
    Control c = type.getControl();
    if (c == null)
    	return new TMTextCell(t, cm, type);
    	
    if (c instanceof ChoiceListControl)
    	return new TMComboBoxCell(t, cm, type);
    
    if (c instanceof RangeControl)
    	return new TMRangeCell(t, cm, type);
    
    return new TMTextCell(t, cm, type);
  }

  public static TMColumnDataCell newInstance(TMTableEditor1 t, TableEditorModel cm,
                                             ColumnDescriptor type)
  {
    return newInstance(t, cm, type, false);
  }

  //data dictionary
  public ColumnDescriptor c_type= null;

  //to determine which cell is being edited.
  protected transient ChangeEvent        changeEvent= null;
  protected int                          selCol;
  protected int                          selRow;
  public Component                    editorComponent= null;
  public boolean                      initialize= true;
  public Component                    rendererComponent= null;
  
  
TMColumnDataCell cell;
  
  /**
   * Constructor to use the TMColumnDataCell to render its text.
   *
   * @param t - The table that will use this cell
   * @param cm - A specific column's column meta data
   * @param type - A column's control type.
   */
  public TMColumnDataCell(TMTableEditor1 t, TableEditorModel cm, ColumnDescriptor type)
  {
    c_columnMeta= cm;
    c_type= type;
    c_table= t;
    c_tableModel= null;
    String datasetName="";
	if (cm instanceof TMTableEditorModelImpl)
		datasetName= ((TMTableEditorModelImpl) cm).getDataset();
	else if (cm instanceof TextTopicModelImpl)
		datasetName= ((TextTopicModelImpl) cm).getDataset();
    // Numeric cell values are displayed with the BEST12. format.
    format= SASFormat.getInstance("BEST12.");
    // c_tableModel stays null unless the table's model is a TMTableEditorDataModel. The Term and
    // Document rendering paths read from it.
    if (c_table != null)
    {
      TableModel model= c_table.getModel();
      if(model != null && model instanceof TMTableEditorDataModel){
    	  c_tableModel= (TMTableEditorDataModel) model;
      }
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    //implemented by subclasses.
  }

  public void addCellEditorListener(CellEditorListener cel)
  {
    listenerList.add(CellEditorListener.class, cel);
  }

  public void cancelCellEditing()
  {
    fireEditingCanceled();
  }

  
  /**
   * Destroys/dispose a cell editor/renderer
   */
  @SuppressWarnings("unchecked")
public void dispose()
  {
	    c_columnMeta = null;
	    c_type = null;
    c_table= null;
    c_tableModel = null;
    editorComponent = null;
    rendererComponent = null;

    // getListeners returns a separate array, so removing listeners inside the loop does not skip
    // any.
    EventListener[] listeners= listenerList.getListeners(CellEditorListener.class);
    for (int i= 0; i < listeners.length; i++)
    {
      removeCellEditorListener((CellEditorListener) listeners[i]);
    }

    changeEvent = null;
  }

  /**
   * The listener list holds class/listener pairs, so i steps by 2 and listeners[i + 1] is the
   * listener. One ChangeEvent is reused for every notification from this cell.
   */
  protected void fireEditingCanceled()
  {
    // Guaranteed to return a non-null array
    Object[] listeners= listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i= listeners.length - 2; i >= 0; i-=2)
    {
      if (listeners[i] == CellEditorListener.class)
      {
        // Lazily create the event:
        if (changeEvent == null)
        {
          changeEvent= new ChangeEvent(this);
        }
        ((CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
      }
    }
  }

  /**
   * The list is walked pairwise, as in fireEditingCanceled, and shares the same cached
   * ChangeEvent.
   */
  protected void fireEditingStopped()
  {
    // Guaranteed to return a non-null array
    Object[] listeners= listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i= listeners.length - 2; i >= 0; i-=2)
    {
      if (listeners[i] == CellEditorListener.class)
      {
        // Lazily create the event:
        if (changeEvent == null)
        {
          changeEvent= new ChangeEvent(this);
        }
        ((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
      }
    }
  }

  /**
   * @return <code>ColumnDescriptor</code> data dictionary.
   */
  protected ColumnDescriptor getColumnDescriptor()
  {
    return c_type;
  }
  /*
   * Returns a map holding the previously selected rows and the edited value,
   * or an empty map if the edited row is not among the previously selected rows.
   */
  public Object getCellEditorValue()
  {
    Object obj= getValue();
    Map m = new HashMap();
    // c_table must be set, so this must not be called after dispose. For example, with previous
    // rows {2, 5}, selRow 5 gives rows=[2, 5] and value=v, while selRow 3 gives an empty map.
    int[] prevRows = c_table.getPreviousRows();
    int sel_length = 0;
    boolean hasPrevSel = false;
    
    if(prevRows!=null){
    	sel_length = prevRows.length;
    	for (int k=0; k < sel_length; k++){
    	    if(prevRows[k] == selRow){
    	    	hasPrevSel = true;
    	    }
    	}
    }
    
    if(hasPrevSel == false){
    	return m;
    }
    
    if(sel_length > 0){
    	m.put("rows", prevRows);
    	m.put("value", obj);
    }
    
    return m;
    
    
  }

  protected int getClickCountToStart()
  {
    return 1;
  }

  protected TableEditorModel getColumnMetadata()
  {
    return c_columnMeta;
  }

  protected TableEditorModel c_columnMeta;
  protected TMTableEditor1         c_table;
  protected TMTableEditorDataModel c_tableModel;
  Object _value = null;
  
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                               int row, int column)
  {
	   // A null shows "." for "int" columns and an empty string for other columns.
	   if (value == null) {
	        if (c_type.getType().equals("int")) {
	        	setValue(".", isSelected);
	        } else {
	        	setValue("", isSelected);
	        }
	    }
	    if (value != null) {
	        String val = value.toString();
	        // Numeric text is shown in BEST12., NaN shows as ".", and a format error falls back to
	        // the raw text.
	        if(isNumber(value.toString())){
		        Double dbl = Double.parseDouble(value.toString());
		        if (Double.isNaN(dbl.doubleValue()))
		            val = ".";
		        else {
		            if (format != null) {
		                try {
		                    val = format.format(dbl);
		                } catch (IllegalArgumentException e) {
		                    val = value.toString();
		                }
		            } else {
		                val = value.toString();
		            }
		        }
	
	        }
	        setValue(val.trim(), isSelected);
	    }
    // map the view column to its model column
    selCol= setActualColumnIndex(column);
    selRow= row;
      makeEditor(table, value, isSelected, row, column);
      // Keeps the unformatted value, which focusLost writes back.
      _value = value;
    // In the topic table only the selected topic row is editable.
    if(c_columnMeta instanceof TextTopicModelImpl && ((TextTopicModelImpl)c_columnMeta).getTopicTable().equalsIgnoreCase("Topic"))    
    {
    	if(c_table.getSelectedTopicIndex()!=row)
    	{
    		// For other topic rows the editor is disabled and greyed out, and null is returned
    		// instead of the component.
    		editorComponent.setEnabled(false);
    		editorComponent.setBackground(isSelected?selectedLight:nonEditable);
    		return null;
    	}
    	else
    	{
    		editorComponent.setEnabled(true);
    		editorComponent.setBackground(isSelected?selectedEditableLight:Color.white);
    	}
    }

      return editorComponent;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                 boolean hasFocus, int row, int column)
  {
	  if (value == null) {
	        if (c_type.getType().equals("int")) {
	            // A null "int" value becomes NaN, so it renders as ".".
	            value= Double.NaN;
	        } else {
	            value= "";
	        }

	    }

	    
	    if (value != null) {
	        String val = value.toString();
	        if(isNumber(value.toString())){
		        Double dbl = Double.parseDouble(value.toString());
		        if (Double.isNaN(dbl.doubleValue()))
		            val = ".";
		        else {
		            if (format != null) {
		                try {
		                    val = format.format(dbl);
		                } catch (IllegalArgumentException e) {
		                    val = value.toString();
		                }
		            } else {
		                val = value.toString();
		            }
		        }
	
	        }
	        setValue(val.trim(), isSelected);
	    }
	    
	  Object model=null;
	  if(table!=null)
	  {
		  model= table.getModel();
	  }
    boolean editable= c_type.isEditable();
    if (model != null && model instanceof TMTableEditorDataModel){
    	// A read-only data model makes the cell render as non-editable whatever the descriptor
    	// says.
    	editable= !((TMTableEditorDataModel)model).isReadOnly() && editable;
    }
    
    // Formatting goes to the renderer component when there is one, otherwise to the editor
    // component.
    Component c = (rendererComponent != null)? rendererComponent: editorComponent; 
    c.setFont(c.getFont().deriveFont(Font.PLAIN));
        
    if (c_columnMeta instanceof TextTopicModelImpl) 
    {
    	// Terms or documents whose weight reaches the cutoff are highlighted.
    	// In the topic table only the selected topic row is shown as editable.
    	if(((TextTopicModelImpl)c_columnMeta).getTopicTable().equalsIgnoreCase("Topic"))
    	{
    		if (editable && c_table.getSelectedTopicIndex()==row )
    		{
    			c.setFont(c.getFont().deriveFont(Font.BOLD));
    			c.setBackground(isSelected?TMColumnDataCell.selectedEditableLight:Color.white);
		    } 
		    else 
		    {
		    		c.setBackground(isSelected? TMColumnDataCell.selectedLight: TMColumnDataCell.nonEditable);
		    }
    	}
    	else
    	{
	    	// Term and Document rows compare the magnitude of column 0 against the cutoff. With a
	    	// cutoff of 0.5, a value of -0.7 is highlighted. A null value becomes NaN and is never
	    	// highlighted. Non-numeric text throws NumberFormatException.
	    	Object termValue = c_tableModel.getValueAt(row,0);
			Double termValueDouble = Double.NaN;		
			if (termValue !=null)
				termValueDouble = new Double(termValue.toString());
	    	
			if (((TextTopicModelImpl)c_columnMeta).getTopicTable().equalsIgnoreCase("Term"))
			{
		    	if (((TextTopicModelImpl)c_columnMeta).get_termCutoff() <= Math.abs(termValueDouble.doubleValue()))
		    	{
		    		// Term rows at or above the cutoff keep their selection colours while
		    		// selected. Only unselected rows get highlightColor.
		    		if(isSelected)
		    		{
		    			if (editable)
		    			{
		    				c.setFont(c.getFont().deriveFont(Font.BOLD));
		    				c.setBackground((isSelected)?TMColumnDataCell.selectedEditableLight:Color.white);
		    			}
		    			else 
					    {
					    	c.setBackground((isSelected)? TMColumnDataCell.selectedLight: TMColumnDataCell.nonEditable);
					    }
		    		}
		    		else
		    		{
		    			c.setBackground(TMColumnDataCell.highlightColor);
		    		}
				}
			    else 
			    {
			    	if (editable)
			    	{
			    		c.setFont(c.getFont().deriveFont(Font.BOLD));
					    c.setBackground(isSelected?TMColumnDataCell.selectedEditableLight:Color.white);
			    	}
			    	else
			    	{
			    		c.setBackground(isSelected? TMColumnDataCell.selectedLight: TMColumnDataCell.nonEditable);
			    	}
			    } 
	    	}
	    	if (((TextTopicModelImpl)c_columnMeta).getTopicTable().equalsIgnoreCase("Document"))
	    	{
		    	if (((TextTopicModelImpl)c_columnMeta).get_doccutoff() <= Math.abs(termValueDouble.doubleValue()))
		    	{
		    		// Document rows at or above the cutoff get highlightColor even when selected.
		    		c.setBackground(TMColumnDataCell.highlightColor);
				}
			    else 
			    {
			    	if (editable)
			    	{
			    		c.setFont(c.getFont().deriveFont(Font.BOLD));
					    c.setBackground(isSelected?TMColumnDataCell.selectedEditableLight:Color.white);
			    	}
			    	else
			    	{
			    		c.setBackground(isSelected? TMColumnDataCell.selectedLight: TMColumnDataCell.nonEditable);
			    	}
			    } 
	    	}
    	}
    	
    } 
    else 
    {
	    if (editable) 
	    {
	      c.setFont(c.getFont().deriveFont(Font.BOLD));
	      c.setBackground(isSelected?TMColumnDataCell.selectedEditableLight:Color.white);
	    }
	    else 
	    {
	      c.setBackground(isSelected? TMColumnDataCell.selectedLight: TMColumnDataCell.nonEditable);
	    }
    }

    return c;
  }

  /**
   * Derived classes must implement this method to return the object being edited.
   *
   * @return the Object being edited
   */
  public abstract Object getValue();

  /**
   * A cell is editable if its column descriptor is editable.
   */
  public boolean isCellEditable(EventObject e)
  {
	  // Only the descriptor is consulted here; the data model's read-only flag is not.
	  return c_type.isEditable();
  }

  public void itemStateChanged(ItemEvent e)
  {
    //implemented by subclasses.
  }

  // hook for subclasses to prepare the editor component
  public void makeEditor(JTable table, Object value, boolean isSelected, int row, int column)
  {
  }

  
  
  public void removeCellEditorListener(CellEditorListener cel)
  {
    listenerList.remove(CellEditorListener.class, cel);
  }

  protected void setClickCountToStart()
  {
  }

  public abstract void setValue(Object value);

  public void setValue(Object value, boolean selected)
  {
    // The selected flag is ignored unless a subclass overrides this method.
    setValue(value);
  }

  public boolean shouldSelectCell(EventObject e)
  {
    return true;
  }

  public boolean startCellEditing(EventObject e)
  {
    return true;
  }

  public boolean stopCellEditing()
  {
    // Always reports success. Listeners are notified with no check on the edited value.
    fireEditingStopped();
    return true;
  }

  // Maps the view column index to the model index when the column identifier matches this cell's descriptor.
  protected int setActualColumnIndex(int selectedCol)
  {
    // The model index is used only when the view column's identifier equals the descriptor name;
    // otherwise the view index is returned unchanged. For example, view column 1 showing model
    // column 3 gives 3.
    TableColumnModel attributesColumnModel= c_table.getColumnModel();
    TableColumn tc= attributesColumnModel.getColumn(selectedCol);
    Object id= tc.getIdentifier();
    int actualSelCol= selectedCol;
    if (id != null)
    {
      String idName= id.toString();
      ColumnDescriptor cd= getColumnDescriptor();
      if (cd.getName().equals(idName))
      {
        actualSelCol= tc.getModelIndex();
      }
    }
    return actualSelCol;
  }

  public void focusGained(FocusEvent arg0) {
  }

  public void focusLost(FocusEvent arg0) {
	// Ends the edit, then resets the shown value to the last value passed to
	// getTableCellEditorComponent.
	stopCellEditing() ;
	setValue(_value);
  }

  // listeners
  protected EventListenerList            listenerList= new EventListenerList();

  private SASFormat format;
  
  /**
   * Returns false for null or unparsable text. Double.parseDouble also accepts "NaN", "Infinity",
   * exponents and surrounding whitespace.
   */
  private boolean isNumber(String value)
	{
		boolean isBool= false;
		try
		{
			if(value==null){
				isBool= false;
			}else{
				Double.parseDouble(value);
				isBool= true;
			}
		}
		catch (NumberFormatException e)
			{isBool= false;}
		
		return isBool;
	}

}
