package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

/**
 * A list model that keeps dates and holidays in two separately sorted sets.
 * Holidays are listed first, followed by dates.
 * 
 *
 */
public class CustomSortedListModel extends AbstractListModel{
	/**
	 * Holidays occupy indices 0 to holidayCount-1 and dates follow. The sets drop elements equal
	 * by the comparator, so re-adding one fires no event.
	 */
	private SortedSet dateModel;
	private SortedSet holidayModel;
    
	/**
	 * Default Constructor.Creates the 2 models
	 * 
	 */
    public CustomSortedListModel()  {
        dateModel = new TreeSet();
        holidayModel = new TreeSet();        
    }
    /**
	 * public Constructor.Creates the 2 models with the given comparator
	 * 
	 */
    public CustomSortedListModel(Comparator comp)  {
        dateModel = new TreeSet(comp);
        holidayModel = new TreeSet(comp);        
    }   
/* (non-Javadoc)
 * @see javax.swing.ListModel#getSize()
 */
public int getSize() {
   
    return holidayModel.size() + dateModel.size();
}
/**
 * toArray copies the whole set on every call, so each lookup costs O(n).
 */
public Object getElementAt(int index) {
    if(index < holidayModel.size())
        return holidayModel.toArray()[index];
    else
        return dateModel.toArray()[index- holidayModel.size()];
}
public void addElement(Object o) {
	// Objects that are neither Date nor HolidayElements are ignored.
	if(o instanceof Date){
		if(dateModel.add(o)){
		 // A sorted insert can shift any index, so the whole range is reported as changed.
		 fireContentsChanged(this, 0, getSize()) ;
		}
	}else if(o instanceof HolidayElements){
		if(holidayModel.add(o)){
		 fireContentsChanged(this, 0, getSize()) ;
		}
	}
   
}
/**
 * Adds an element, optionally without notifying listeners
 * @param o the object to append to the candidate model
 * @param isLastObject an indicator to whether a "soft Refresh" should take place
 * 
 */
public void addElement(Object o,boolean isLastObject) {
	// With false, the model updates silently; the final call with true fires one event for the
	// batch. If that last object is a duplicate, no event fires at all.
	if(!isLastObject){
		if(o instanceof Date){
			dateModel.add(o) ;
		}else if(o instanceof HolidayElements){
			holidayModel.add(o);
		}
	}else{
		addElement(o);
	}
	
   
}

public void addAll(Object o[]) {
   
}

public void addAll(Collection c) {
   
}

public void clear() {
   
}

public boolean contains(Object arg0) {
    boolean flag = false;
    return flag;
}

/**
 * Throws NoSuchElementException only when there are neither holidays nor dates.
 */
public Object firstElement() {
	if(holidayModel.isEmpty())
		return dateModel.first();
	return holidayModel.first();
}

public Iterator iterator() {
    return null;
}

/**
 * Throws NoSuchElementException only when there are neither dates nor holidays.
 */
public Object lastElement() {
	if(dateModel.isEmpty())
		return holidayModel.last();
	return dateModel.last();
}

/**
 * @param o the element to remove
 * @return true if the element was removed
 */
public boolean removeElement(Object o) {
	boolean removed =false;
	if(o instanceof Date){
		removed = dateModel.remove(o);
		if(removed){
			 fireContentsChanged(this, 0, getSize()) ;
			}
	}else if(o instanceof HolidayElements){
		removed =  holidayModel.remove(o);
		if(removed){
		 fireContentsChanged(this, 0, getSize()) ;
		}
	}
    return removed;
}

/**
 * Removes an element, optionally without notifying listeners
 * @param o the object to remove from the candidate model
 * @param isLastObject an indicator to whether a "soft Refresh" should take place
 * 
 */
public void removeElement(Object o,boolean isLastObject) {
	if(!isLastObject){
		if(o instanceof Date){
			dateModel.remove(o) ;
		}else if(o instanceof HolidayElements){
			holidayModel.remove(o);
		}	
	}else{
		removeElement(o);
	}
}

/**
* @return the dates followed by the holidays
*/
public Object[] getValues(){
	// Dates come first here, the reverse of the getElementAt order.
	Object retValues[] = new Object[getSize()];
	Object dates[] = dateModel.toArray();
	Object hols[] = holidayModel.toArray();
	int i = 0;
	for(i=0; i<dateModel.size(); i++) {
		retValues[i] = dates[i];
	}
	for(int k = 0; k < hols.length; k++, i++){
		retValues[i] = hols[k];
	}
	return retValues;
}
/**
* @return the dates followed by the holidays
*/
public ArrayList getValueList(){
	Object retValues[] = new Object[getSize()];
	Object dates[] = dateModel.toArray();
	Object hols[] = holidayModel.toArray();
	int i = 0;
	for(i=0; i<dateModel.size(); i++) {
		retValues[i] = dates[i];
	}
	for(int k = 0; k < hols.length; k++, i++){
		retValues[i] = hols[k];
	}
	return new ArrayList(Arrays.asList(retValues));
}
/**
* 
* Utility method to allow other classes to fetch all the currently selected dates from the
* main dialog
* @return the dates selected. 
*/
public Date[] getSelectedDates() {
	
	Object datesObj[] = dateModel.toArray();
	Date retArr[] = new Date[datesObj.length];
	for(int i=0; i<datesObj.length;i++){
		Object element = datesObj[i];
		retArr[i] = (Date)element;
	}
	return retArr;
}
/**
* 
* Utility method to allow other classes to fetch all the currently selected holidays
* from the main dialog
* @return the holidays selected. 
*/
public String[] getSelectedHolidays() {
	Object holsObj[] = holidayModel.toArray();
	String retArr[] = new String[holsObj.length];
	for(int i=0; i<retArr.length;i++){
		Object element = holsObj[i];
		// Returns keys, ordered by display name.
		retArr[i] = ((HolidayElements)element).getKey();
	}
	return retArr;
}

}
