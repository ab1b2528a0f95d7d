package com.ralnoro.analytics.risk.c_swing.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.NoSuchElementException;

import javax.swing.event.EventListenerList;

/**
 * A <code>MultiListChoiceSubmodel</code> wraps a contiguous subset of the
 * <code>ListChoiceModel</code>s in a <code>MultiListChoiceModel</code> as a
 * new <code>MultiListChoiceModel</code>, leaving the original untouched.
 * This new <code>MultiListChoiceModel</code> delegates to the parent
 * <code>MultiListChoiceModel</code>, so it keeps track of the parent
 * and picks up any changes to its lists.
 *
 */
public class MultiListChoiceSubmodel implements MultiListChoiceModel {

	/**
	 * Holds no selection state of its own; every read and write goes through this parent.
	 */
	private MultiListChoiceModel parent;

	/**
	 * The window into the parent: list i of this submodel is list start+i of the parent.
	 */
	private int start, count;
	
    private EventListenerList listenerList = new EventListenerList();

    private ItemListener parentListener;

	
	/**
	 * Constructs a new <code>MultiListChoiceSubmodel</code>
	 * based on a supplied parent <code>MultiListChoiceModel</code>
	 * @param parent the parent <code>MultiListChoiceModel</code> on which this
	 * new submodel is based
	 * @param start the starting list in the parent, zero-based
	 * (Note 0 &lt;= start &lt;= parent.getSize())
	 * @param count the number of sublists to present, beginning at
	 * <code>start</code>
	 * @throws IllegalArgumentException if the requested lists do not
	 * lie within the parent model
	 */
	public MultiListChoiceSubmodel( MultiListChoiceModel parent, int start, 
								    int count ){
		// Checked only against the parent's size at construction time. With a parent of 5 lists,
		// start 3 and count 2 pass, but count 3 fails because 3+3 > 5. A start equal to the
		// parent's size is accepted with a count of 0.
		if(start < 0 || start + count > parent.getSize())
			throw new IllegalArgumentException( "requested "+count+
			" lists, starting at "+start+", but parent model contains only "+
			parent.getSize()+" lists" );
		this.parent = parent;
		this.start = start;
		this.count = count;
		
		// While this submodel has listeners, any change in the parent is passed on to them,
		// including changes to lists outside this window.
		parentListener = new ItemListener() {
			public void itemStateChanged( ItemEvent e ){
				fireItemSelected();
			}
		};
		
	}
	
	
	/**
	 * Returns the number of <em>lists</em> this 
	 * <code>MultiListChoiceModel</code> represents, which may differ from
	 * the number of the same in its parent
	 * @return the number of lists in the submodel
	 */
	public int getSize(){
		return count;
	}

	/**
	 * Returns the <code>ListChoiceModel</code>
	 * with the given index.
	 * 
	 * @param level
	 *            the index of the model desired
	 * @exception NoSuchElementException
	 *                if the index is invalid
	 * @return the named model
	 */
	public ListChoiceModel getList( int level ){
		// Checked against the window, not the parent, so level == count throws even if the parent
		// has more lists.
		if(level < 0 || level >= count)
			throw new NoSuchElementException( "list "+level );
		return parent.getList(start+level);
	}

	/**
	 * Returns the currently-selected item in the 
	 * list with the given index.
	 * 
	 * @param level
	 *            index of the list in question
	 * @return the selected object, or <code>null</code> if the model is
	 *         empty or nothing is selected
	 * @throws NoSuchElementException
	 *             if the index is invalid
	 */
	public Object getSelectedItem( int level ){
		if(level < 0 || level >= count)
			throw new NoSuchElementException( "list "+level );
		return parent.getSelectedItem(start+level);
	}

	
	/**
	 * Returns an array containing the selected items,
	 * indexed, in the same order as the lists.
	 * @return the selected items
	 */
	public Object[] getSelectedItems(){
		// Copies this window out of the parent's array. With start 2 and count 3, the result holds
		// parent entries 2, 3 and 4. If the parent now has fewer than start+count lists, arraycopy
		// throws IndexOutOfBoundsException.
		Object[] all = parent.getSelectedItems();
		Object[] result = new Object[count];
		System.arraycopy( all, start, result, 0, count );
		return result;
	}

	/**
	 * Sets the selected item of one of the lists
	 * in this model.
	 * @param index the index of the list in question
	 * @param itemIndex the index of the desired item, within its list
	 * @throws NoSuchElementException if the given index is invalid
	 */
	public void setSelectedItem( int index, int itemIndex ){
		if(index < 0 || index >= count )
			throw new NoSuchElementException( "list "+index );
		parent.setSelectedItem( start+index, itemIndex );
	}

	/**
	 * Sets the selected item of one of the lists
	 * in this model.
	 * @param index the index of the list in question
	 * @param item the desired selected item
	 * @throws NoSuchElementException if the given index is invalid
	 */
	public void setSelectedItem( int index, Object item ){
		if(index < 0 || index >= count )
			throw new NoSuchElementException( "list "+index );
		parent.setSelectedItem( start+index, item );
	}

	/**
	 * Sets the selected items of all of the lists in this model
	 * @param itemIndices the indices of the items to be selected, indexed by list
	 */
	public void setSelectedItems( int[] itemIndices ){
		// The length must match the window exactly.
		if(itemIndices.length != count)
			throw new IllegalArgumentException("wrong number of indices");
		// Applied one list at a time through the parent. If list i throws, lists before i have
		// already changed.
		for(int i = 0; i < count; i++)
			parent.setSelectedItem(start+i, itemIndices[i]);
	}
	
	/**
	 * Sets the selected items of all of the lists in this model
	 * @param items the items to be selected, indexed by list
	 */
	public void setSelectedItems( Object[] items ){
		// The same rule as the index version: exact length, applied list by list.
		if(items.length != count)
			throw new IllegalArgumentException("wrong number of indices");
		for(int i = 0; i < count; i++)
			parent.setSelectedItem(start+i, items[i]);
	}
	
	/**
	 * Returns the name of a sublist, if available
	 * @param index the index of the sublist for which the name is sought
	 * @return the sublist's name, as defined in the parent
	 * @throws NoSuchElementException if the index is out of bounds
	 */
	public String getName( int index ){
		if(index < 0 || index >= count)
			throw new NoSuchElementException( "list "+index );
		return parent.getName( start+index );
	}
	
	/**
	 * Returns an array of String containing the names of each sublist,
	 * as currently defined by the model (<i>i.e.</i> taking into
	 * account modifications introduced by the parent) 
	 * @return the sublists' names, as defined in the parent
	 */
	public String[] getNames(){
		// The same windowing as getSelectedItems: parent names start to start+count-1.
		String[] all = parent.getNames();
		String[] result = new String[count];
		System.arraycopy(all, start, result, 0, count);
		return result;
	}
	
	/**
	 * Returns an array containing the current selection
	 * for each list
	 * @return an object array, indexed by list,
	 * <b>not</b> by item, that contains the selected items
	 * @see #getSelectedItems()
	 */
	public Object[] getSelectedObjects(){
		// Same result as getSelectedItems.
		return getSelectedItems();
	}

    /**
     * Adds an <code>ItemListener</code> so that it will be notified
     * if any changes are made to this model (for example by selecting new
     * items)
     * @param l the listener to be added
     */
    public void addItemListener(ItemListener l) {
        // These listeners are separate from the parent's and are reached only through
        // fireItemSelected.
        boolean had = listenerList.getListenerCount(ItemListener.class) > 0;
        listenerList.add(ItemListener.class, l);
        if (!had && listenerList.getListenerCount(ItemListener.class) > 0)
            parent.addItemListener(parentListener);
    }


    /**
     * Removes an <code>ItemListener</code>
     * @param l the listener to be removed
     */
    public void removeItemListener(ItemListener l) {
        boolean had = listenerList.getListenerCount(ItemListener.class) > 0;
        listenerList.remove(ItemListener.class, l);
        if (had && listenerList.getListenerCount(ItemListener.class) == 0)
            parent.removeItemListener(parentListener);
    }

    
    /**
     * For this model, this method is used to notify listeners
     * of any changes it may have picked up from its parent, rather than
     * ones it itself has made
     */
    protected void fireItemSelected() {
        // The listener list holds pairs of class and listener, so the loop steps by two.
        Object[] listeners = listenerList.getListenerList();
        ItemEvent selectionEvent = null;
        for (int i = 0; i < listeners.length; i += 2) {
            if (ItemListener.class == listeners[i]) {
                // Built only once a matching listener is found, then shared by all of them. Its
                // item is this window's whole selection array, and its state is always SELECTED,
                // whatever changed in the parent.
                if (null == selectionEvent) {
                    selectionEvent = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                                            getSelectedItems(), ItemEvent.SELECTED);
                }
                ((ItemListener)listeners[i+1]).itemStateChanged(selectionEvent);
            }
        }
    }
	

    /**
     * Creates an object array that contains all the possible permutations 
     * of the states of this <code>MultiListChoiceModel</code>. The permutations 
     * are indexed first by state number (<i>i.e.</i> the first possible state,
     * the next state, <i>etc.</i>) and then by list.
     * 
     * @return the set of states by list
     */
	public Object[][] getAllCombinations(){
		// Combinations cover only this window's lists.
		return parent.getAllCombinations(start, count);
	}

	/**
	 * Returns a two-dimensional object array representing all possible
	 * combinations of the selections for a contiguous subset of this
	 * <code>MultiListChoiceModel</code>'s lists.  The first "dimension" 
	 * of the array describes each possible combination; the second
	 * gives each combination's selected item from each list.
	 * 
	 * @param startLevel the index of the first list in the subset
	 * @param howMany the number of contiguous lists in the subset
	 * @return the set of possible combinations of the subset's lists
	 */
	public Object[][] getAllCombinations( int startLevel, int howMany ) {
		// The offset is relative to this window. startLevel and howMany are not checked against
		// count here.
		return parent.getAllCombinations(start+startLevel, howMany);
	}
}
