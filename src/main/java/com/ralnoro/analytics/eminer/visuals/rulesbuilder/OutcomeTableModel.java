/*
 * Presents one outcome list both as a Swing table model and as a combo box model, built from an
 * OutcomeRegistry over the given connection and table. The list is the registry's own list, so
 * rows added, edited or removed here are what saveData later writes back through saveOutcomes.
 * Table column 0 shows the value, column 1 shows the status, and the third column has no data. The
 * selection is kept as the selected outcome's string form. outcomeLength tracks the longest value
 * seen, in bytes under the SAS Java encoding; it never drops below its starting 6 and does not
 * shrink when a value is removed.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

public class OutcomeTableModel extends AbstractTableModel implements MutableComboBoxModel
{
	private List _modelListeners;

	public final int COLUMN_COUNT = 3;
	public final int  VALUE_COLUMN = 0;

	private int selected;

	/**
	 * Column headers. The constructor replaces this array with the caller's, which needs at least
	 * COLUMN_COUNT entries for getColumnName.
	 */
	private String[] col = new String[COLUMN_COUNT];

	private ArrayList arrlistOutcomeList = new ArrayList();

	private OutcomeRegistry outcomeReg;

	/**
	 * String form of the selected outcome, not the outcome itself; getSelectedIndex matches it
	 * against each element's toString.
	 */
	private String selectedObject;

	/**
	 * Longest outcome value in bytes, starting at 6; it is only ever raised.
	 */
	private int outcomeLength = 6;

	private String _outcometable = null;

	private String sasJavaEncoding = null;


	public OutcomeTableModel(Connection con, String outcometable, String[] cols)
	{
		col = cols;
		_outcometable = outcometable;
		outcomeReg = new OutcomeRegistry(con, outcometable);
		sasJavaEncoding = outcomeReg.getSASJavaEncoging();
		arrlistOutcomeList = outcomeReg.getOutcomes();
		// The first row becomes the initial selection when any rows exist.
		if(getSize() > 0)
		 selectedObject = ((OutcomeImpl)getElementAt(0)).toString();

		for(int i = 0; i<arrlistOutcomeList.size(); i++)
		{
			OutcomeImpl o = (OutcomeImpl)arrlistOutcomeList.get(i);
		    int outcomeValueLength = 0;
		    try
		    {
		      // Length is counted in bytes under the SAS Java encoding: a 4-character value with
		      // one two-byte character counts 5 in UTF-8. If encoding fails, the character count
		      // is used instead.
		      byte[] buf = o.getValue().getBytes(sasJavaEncoding);
		      outcomeValueLength = buf.length;
		    }
		    catch(Exception ex)
		    {
		      	outcomeValueLength = o.getValue().length();
		    }
		    if(outcomeValueLength > outcomeLength)
		      outcomeLength = outcomeValueLength;
		}
	}

	@Override
    public String getColumnName(int i)
	{
		return col[i];
	}

	/**
	 * Columns 0 and 1 are read-only; every other column index reports editable.
	 */
	public boolean isCellEditable(int row, int column)
	{
		if(column == 1 || column == 0)
		{
			return false;
		}
		else
		{

			return true;
		}
	}

	public void deleteRow(int row)
	{
		arrlistOutcomeList.remove(row);
		fireTableDataChanged();
	}

	public int getColumnCount()
	{
		return COLUMN_COUNT;

	}

     public Object getValueAt(int row, int col)
     {
         if (arrlistOutcomeList == null)
             return null;

         Object obj = arrlistOutcomeList.get(row);
         OutcomeImpl data = (OutcomeImpl)obj;
         // An empty value is shown as a single dot.
         if (col == 0)
         {
             if(data.getValue().equals(""))
            	 return ".";
             else
                 return data.getValue();
         }
         else if (col == 1)
         {
             return data.getStatus();
         }
         return null;
     }


	public int getRowCount()
	{
		return arrlistOutcomeList.size();
	}

	public void addOutcome(OutcomeImpl newOutcome)
	{
	    if(newOutcome == null)
	        return;

	    // Duplicates are detected by value ignoring case, so an existing Yes blocks adding yes.
	    // The length is updated either way.
	    if(!hasElement(newOutcome.getValue()))
	    {
	        addElement(newOutcome);
	    }
	    setOutcomeLength(newOutcome.getValue());
	}

	public void deleteOutcomeAt(int index)
	{
		if(index < 0 || index >= arrlistOutcomeList.size())
			return;

		arrlistOutcomeList.remove(index);
		fireTableRowsDeleted(index, index);
	}

	public void deleteOutcome(OutcomeImpl outcome)
	{
		if(outcome == null)
			return;

		// The index is taken before removal because removing shifts later rows up.
		int index = arrlistOutcomeList.indexOf(outcome);
		arrlistOutcomeList.remove(outcome);
		fireTableRowsDeleted(index, index);
	}

	public void editOutcomeAt(OutcomeImpl outcome, int index)
	{
	    if(index < 0 || index >= arrlistOutcomeList.size())
	           return;

	    // The row is removed and put back at the same index, so listeners see a delete followed by
	    // an insert.
	    arrlistOutcomeList.remove(index);
	    fireTableRowsDeleted(index, index);

	    arrlistOutcomeList.add(index, outcome);//add object back to ArrayList
	    arrlistOutcomeList.trimToSize();//trim to size
	    // A shorter replacement value does not lower outcomeLength.
	    setOutcomeLength(outcome.getValue());
	    fireTableRowsInserted(index, index);//fire a table insert
	}

	public Object getOutcome(int index)
	{
		return arrlistOutcomeList.get(index);
	}


	public Class getColumnClass(int c)
	{
		return String.class;
	}

	//methods implemented from MutableComboBoxModel
	public Object getSelectedItem()
	{
		return selectedObject;
	}

	public int getSelectedIndex()
	{
		for(int i = 0; i < arrlistOutcomeList.size(); i++)
		{
			// Returns the first element whose toString equals the selected string, or -1 if none
			// does.
			if(arrlistOutcomeList.get(i).toString().equals(selectedObject))
				return i;
		}
		return -1;
	}

	public void setSelectedItem(Object anObject)
	{
		// Only a real change of selection, including a change to or from null, updates the stored
		// string and notifies list listeners; -1,-1 is the Swing range used for a selection
		// change.
		if((selectedObject != null && !selectedObject.equals(anObject)) || (selectedObject == null && anObject != null)) {
			selectedObject = anObject == null ? null : anObject.toString();
			fireContentsChanged(this, -1, -1);
		}
	}

	public int getSize()
	{
		return arrlistOutcomeList.size();
	}

	public Object getElementAt(int index)
	{
		return arrlistOutcomeList.get(index);
	}

	public void addListDataListener(ListDataListener l)
	{
	}

	public void removeListDataListener(ListDataListener l)
	{
	}

	public void addElement(Object anObject)
	{
	    addElement(anObject, true);
		setOutcomeLength(((OutcomeImpl)anObject).getValue());
	}

	public void addElement(Object anObject, boolean fire)
	{
	    // New elements go to the top, at index 0, and become the selected item.
	    arrlistOutcomeList.add(0,anObject);
	    setSelectedItem(anObject);
	    setOutcomeLength(((OutcomeImpl)anObject).getValue());
	    if(fire)
	    {
	    	fireTableRowsInserted(0, 0);
	    }
	}

	public void insertElementAt(Object anObject, int index)
	{
		// Unlike addElement, this changes neither the selection nor fires a table event.
		arrlistOutcomeList.add(index,anObject);
		setOutcomeLength(((OutcomeImpl)anObject).getValue());
	}

	public void removeElementAt(int index)
	{
		arrlistOutcomeList.remove(index);
	}

	public void removeElement(Object anObject)
	{
		int index = arrlistOutcomeList.indexOf(anObject);

		if(index != -1)
		{
			removeElementAt(index);
		}
	}

	public void removeAllElements()
	{
		if(arrlistOutcomeList.size() > 0)
		{
			int firstIndex = 0;
			int lastIndex = arrlistOutcomeList.size() -1;

			arrlistOutcomeList.clear();

		}
	}

	public boolean hasElement(String element)
	{
		for(int i = 0;i<arrlistOutcomeList.size(); i++)
		{
			if(((OutcomeImpl)arrlistOutcomeList.get(i)).getValue().equalsIgnoreCase(element))
			{
				return true;
			}
		}

		return false;
	}


	protected void fireContentsChanged(Object source,
			int index0,
			int index1)
	{
		// Walks the shared listener list from the end in class/listener pairs, and builds the
		// event only once a ListDataListener is found.
		Object[] listeners = listenerList.getListenerList();
		ListDataEvent e = null;

		for(int i = listeners.length - 2; i >= 0; i-=2)
		{
			if(listeners[i] == ListDataListener.class)
			{
				if(e == null)
				{
					e = new ListDataEvent(source,ListDataEvent.CONTENTS_CHANGED,index0,index1);
				}
				((ListDataListener)listeners[i+1]).contentsChanged(e);
			}
		}
	}

	public void saveData()
	{
		try
		{
			// Rewrites the whole outcome table. Any failure, after the registry's rollback, goes
			// to ExceptionHandler instead of propagating.
			outcomeReg.saveOutcomes(arrlistOutcomeList);
		}catch(Exception e)
		{
			ExceptionHandler.handle(e);
		}

	}

	protected List getModelListeners()
	{
		return _modelListeners;
	}

	public int getIndexOf(String outcomeValue)
	{
		int index = 0;
		// Matches the value exactly, case included, and returns 0 when nothing matches.
		for(int i = 0; i < arrlistOutcomeList.size(); i++)
		{
			if(((OutcomeImpl)arrlistOutcomeList.get(i)).getValue().equals(outcomeValue))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Applies the same byte-length rule as the constructor to one value.
	 */
	private void setOutcomeLength(String str)
	{
		int length = 0;
	    try
	    {
	      byte[] buf = str.getBytes(getSASJavaEncoding());
	      length = buf.length;
	    }
	    catch(Exception ex)
	    {
	   		length = str.length();
	    }
	    if(length > outcomeLength)
	      outcomeLength = length;
	}

    /**
     * Method getOutcomeLength.
     * @return int
     */
    public int getOutcomeLength() 
    {
        return outcomeLength;
    }
    
    public int getDatabaseOutcomeColumnLength()
    {
    	// Declared database size of the Value column, or 0 if the metadata lookup found none.
    	return outcomeReg.getOutcomColumnLength();
    }

    /**
     * Method getSASJavaEncoding.
     * @return String
     */
    public String getSASJavaEncoding() {
        // Normally set in the constructor; it is fetched again from the registry only if still
        // null.
        if(sasJavaEncoding == null)
        {
            sasJavaEncoding = outcomeReg.getSASJavaEncoging();
        }
        return sasJavaEncoding;
    }

}
