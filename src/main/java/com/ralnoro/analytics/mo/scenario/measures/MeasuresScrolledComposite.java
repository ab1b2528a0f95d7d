/*
 * Wraps a MeasuresComposite in a ScrolledComposite and passes the inner panel's change
 * notifications on to an outer observer. The constructor builds the inner panel with the four
 * sorting preferences and makes it the scrolled content. It registers itself as the panel's
 * observer only when the panel is editable, so a read-only panel never forwards changes.
 */
package com.ralnoro.analytics.mo.scenario.measures;

import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

/**
 * 
 * Support use of the MeasuresComposite in a scrolled composite so that scroll bars will
 * appear when warranted. 
 *
 */
public class MeasuresScrolledComposite extends ScrolledComposite implements IPropertyChangeObserver {
	
	private IPropertyChangeObserver propertyChangeObserver;
	
	public MeasuresScrolledComposite(Composite parent, boolean isReadOnly, Scenario scenario,
		TableViewerSortingPreference inputDataMeasuresTableSortingPreferences,
		TableViewerSortingPreference calculatedMeasuresTableSortingPreferences,
		TableViewerSortingPreference communicationIndicatorMeasuresTableSortingPreferences,
		TableViewerSortingPreference customerIndicatorMeasuresTableSortingPreferences,
		IPropertyChangeObserver propertyChangeObserver ){
		
		super( parent, SWT.V_SCROLL | SWT.H_SCROLL );
		
		this.propertyChangeObserver = propertyChangeObserver;
		
	    // Both expand flags make the content fill the visible area. With the minimum height of 150
	    // set below, a vertical scroll bar appears once the area is shorter than that.
	    this.setExpandHorizontal( true );
	    this.setExpandVertical( true );
	    
		MeasuresComposite measuresComposite = new MeasuresComposite( this, isReadOnly, scenario,
			inputDataMeasuresTableSortingPreferences, calculatedMeasuresTableSortingPreferences,
			communicationIndicatorMeasuresTableSortingPreferences, customerIndicatorMeasuresTableSortingPreferences );
		
		if ( isReadOnly == false ){
			measuresComposite.addPropertyChangeObserver( this );
		}
	  
		this.setContent( measuresComposite );
		
		this.setMinHeight( 150 );
	}

	/**
	 * Passes the inner panel's changes to the observer given at construction.
	 */
	public void propertyChanged() {
		
		// The observer is called without a null check, so an editable panel needs a non-null
		// observer.
		propertyChangeObserver.propertyChanged();
	}
}
