/*
 * Places a ConstraintsComposite inside a ScrolledComposite with horizontal and vertical scroll
 * bars and passes the inner composite's change notifications on to the observer given to the
 * constructor.
 */
package com.ralnoro.analytics.mo.scenario.constraints;

import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

public class ConstraintsScrolledComposite extends ScrolledComposite implements IPropertyChangeObserver {
  
  private IPropertyChangeObserver propertyChangeObserver;
  private ConstraintsComposite composite;
  
  public ConstraintsScrolledComposite (Composite parent, boolean isReadOnly, 
		  boolean inputDataContainsHouseholds, Scenario scenario, TableViewerSortingPreference tableViewerSortingPreference, IPropertyChangeObserver observer) {
    super(parent,SWT.H_SCROLL | SWT.V_SCROLL);
    // Stored before layoutComponents, so the observer is in place before the inner composite can
    // report changes.
    this.propertyChangeObserver = observer;    
    layoutComponents(isReadOnly, inputDataContainsHouseholds, scenario, tableViewerSortingPreference);
  }
  
  private void layoutComponents(boolean isReadOnly, boolean inputDataContainsHouseholds, Scenario scenario, TableViewerSortingPreference tableViewerSortingPreference) {
    // Expanding in both directions stretches the content to fill the viewport when there is room.
    setExpandHorizontal(true);
    setExpandVertical(true);
    
    composite = new ConstraintsComposite(this,scenario,isReadOnly, inputDataContainsHouseholds, tableViewerSortingPreference);
    // Only editable panels register for notifications, so a read-only panel never forwards
    // changes.
    if (!isReadOnly) {
      composite.addPropertyChangeObserver(this);
    }    
    setContent(composite);
    // Once the visible area is shorter than 150 pixels, the content keeps that height and becomes
    // scrollable.
    setMinHeight(150);
  }

  public void refreshIncludeInSensitivityAnalysisColumn() {
	  this.composite.refreshIncludeInSensitivityAnalysisColumn();
  }

  /**
   * Invoked by the inner composite and relayed to the observer passed to the constructor.
   */
  public void propertyChanged() {
	  this.propertyChangeObserver.propertyChanged();
  }
}
