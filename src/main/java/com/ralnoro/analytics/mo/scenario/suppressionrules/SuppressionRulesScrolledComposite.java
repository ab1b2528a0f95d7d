/*
 * Places a SuppressionRulesComposite inside a scrolled container with both scroll bars. Change
 * notifications from the inner panel are relayed to the observer given to the constructor, but
 * only when the panel is editable.
 */
package com.ralnoro.analytics.mo.scenario.suppressionrules;

import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

/**
 * 
 * Support use of the SuppressionRulesComposite in a scrolled composite so that scroll bars will
 * appear when warranted. 
 *
 */
public class SuppressionRulesScrolledComposite extends ScrolledComposite implements IPropertyChangeObserver {
	
	private IPropertyChangeObserver propertyChangeObserver;
	
	public SuppressionRulesScrolledComposite(Composite parent, boolean isReadOnly, 
		Scenario scenario, TableViewerSortingPreference suppressionRulesTableSortingPreferences, IPropertyChangeObserver propertyChangeObserver ){
		
		// The observer is stored before layoutComponents so it is in place before the inner panel
		// can send notifications.
		super( parent, SWT.V_SCROLL | SWT.H_SCROLL );
		
		this.propertyChangeObserver = propertyChangeObserver;
		
		this.layoutComponents( isReadOnly, scenario, suppressionRulesTableSortingPreferences );
	}
	
	private void layoutComponents( boolean isReadOnly, Scenario scenario, TableViewerSortingPreference suppressionRulesTableSortingPreferences ){
		
		// Define ScrolledComposite structure
	    this.setExpandHorizontal( true );
	    // With expansion on both axes the content fills the viewport, and scroll bars appear only
	    // when the viewport drops below the minimum height set below.
	    this.setExpandVertical( true );
	    
	    // Create and set content for ScrolledComposite
		SuppressionRulesComposite suppressionRulesComposite = new SuppressionRulesComposite( 
			this, scenario, isReadOnly, suppressionRulesTableSortingPreferences  );
		
		// Read-only panels are not observed, so no notifications are forwarded from them.
		if ( isReadOnly == false ){
			suppressionRulesComposite.addPropertyChangeObserver( this );
		}
	  
		// The inner panel becomes the scrolled content; it is sized by the scrolled composite
		// rather than by its own layout data.
		this.setContent( suppressionRulesComposite );
		
		// Minimum height
		this.setMinHeight( 150 );
	}

	public void propertyChanged() {
		
		// Each notification goes to the constructor's observer without a null check, so an
		// editable instance needs a non-null observer.
		propertyChangeObserver.propertyChanged();
	}
}
