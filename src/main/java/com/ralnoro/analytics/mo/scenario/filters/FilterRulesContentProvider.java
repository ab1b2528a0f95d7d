package com.ralnoro.analytics.mo.scenario.filters;

import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * IStructuredContentProvider which will manage the filter rules displayed in a table viewer
 */
public class FilterRulesContentProvider implements IStructuredContentProvider, IPropertyChangeObservable
{

	/**
	 * The list passed in is held, not copied. Changes should go through this provider so row
	 * indexes and the table stay in step.
	 */
	private ArrayList model;
	private TableViewer tableViewer;
	private IPropertyChangeObserver propertyChangeObserver; 

	public FilterRulesContentProvider(ArrayList model, TableViewer tableViewer)
	{
		this.model = model;
		this.tableViewer = tableViewer;
		// Rules get their row numbers as soon as the provider is created.
		updateRowIndex();
	}

	/**
	 * Adds a filter rule to the model and updates the associated table viewer
	 * 
	 * @param entry
	 */
	public void add(MeasureFilterRule entry)
	{

		model.add(entry);
		updateRowIndex(); 
		tableViewer.refresh();
		
		if (propertyChangeObserver != null)
		{
	    	propertyChangeObserver.propertyChanged();
		}
	}

	/**
	 * Adds a filter rule at a specific location to the model. It updates the associated table viewer
	 * 
	 * @param index
	 * @param entry
	 */
	public void add(int index, MeasureFilterRule entry)
	{
		
		model.add(index, entry);
		updateRowIndex(); 
		tableViewer.refresh();
	
		if (propertyChangeObserver != null)
		{
	    	propertyChangeObserver.propertyChanged();
		}
	}

	/**
	 * Replaces the filter rule at the specified index. It updates the associated table viewer
	 * 
	 * @param index
	 * @param entry
	 */	
	public void replace(int index, MeasureFilterRule entry)
	{
		// The new object takes this position, and renumbering gives it the matching row index.
		model.set(index, entry);
		updateRowIndex();
		tableViewer.refresh();
	
		if (propertyChangeObserver != null)
		{
	    	propertyChangeObserver.propertyChanged();
		}
		
		 
	}

	/**
	 * Get the filter rule at the specified index
	 * 
	 * @param index
	 * @return the filter rule
	 */
	public MeasureFilterRule get(int index)
	{
		return (MeasureFilterRule)model.get(index);
	}

	/**
	 * Remove the indexed filter rule from the model. It updates the associated table viewer
	 * 
	 * @param index
	 * @return the removed filter rule
	 */
	public MeasureFilterRule remove(int index)
	{  
		MeasureFilterRule removedRule = (MeasureFilterRule)model.remove(index);
		
		this.updateRowIndex();
		
		tableViewer.refresh();
		
		if (propertyChangeObserver != null)
		{
		    	propertyChangeObserver.propertyChanged();
		}
		
		return removedRule;
	}

	
	/**
	 * Remove the filter rule from the model. It updates the associated table viewer
	 * 
	 * @param entry
	 */
	public void remove(MeasureFilterRule entry)
	{
		// Removes the first equal element. If none is found, the list is unchanged, but the table
		// is still refreshed and observers notified.
		model.remove(entry); 	
		this.updateRowIndex();
		tableViewer.refresh();
		
		if (propertyChangeObserver != null)
		{
		    propertyChangeObserver.propertyChanged();
		}
	}

	
	
	/** 
	 * Update the filter rule row indexes
	 */
	private void updateRowIndex()
	{
		// Row indexes are one-based and follow list order. After the second of three rules is
		// removed, the former third becomes 2.
		for (int i=0; i<model.size(); i++)
		{
			MeasureFilterRule rule = (MeasureFilterRule)model.get(i);
			int rowIndex = i+1;
			rule.setRowIndex(rowIndex);		
		}
	}
	
	



	/**
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	
	public Object[] getElements(Object inputElement)
	{
		// Returns a snapshot array, so table rows follow the model's current order.
		return model.toArray();
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	
	public void dispose()
	{
	}

	/**
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(Viewer, Object, Object)
	 */	
	
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}
	
	   
	/**
	 * @see com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable#addPropertyChangeObserver(com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver)
	 */
	
	public void addPropertyChangeObserver(IPropertyChangeObserver o)
	{

		// Only one observer is kept, so a second call replaces the first.
		this.propertyChangeObserver = o; 		
	}

}
