/*
 * Puts a BlockingContactPoliciesComposite inside a scrolled container that stretches it to the
 * visible area and scrolls once the area is smaller than the content's minimum. In editable mode
 * it observes the inner panel and forwards each change to the observer given at construction.
 */
package com.ralnoro.analytics.mo.scenario.blockingcontactpolicies;

import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

public class BlockingContactPoliciesScrolledComposite extends ScrolledComposite implements IPropertyChangeObserver {

   private IPropertyChangeObserver propertyChangeObserver;


   public BlockingContactPoliciesScrolledComposite( Composite parent, boolean isReadOnly, Scenario scenario, TableViewerSortingPreference blockingContactPoliciesTableSortingPreferences, IPropertyChangeObserver propertyChangeObserver ) {
      super( parent, SWT.H_SCROLL | SWT.V_SCROLL );
      // Stored before layoutComponents so the observer is in place before the inner panel is
      // built.
      this.propertyChangeObserver = propertyChangeObserver;
      layoutComponents( isReadOnly, scenario, blockingContactPoliciesTableSortingPreferences );
   }


   private void layoutComponents( boolean isReadOnly, Scenario scenario, TableViewerSortingPreference blockingContactPoliciesTableSortingPreferences ) {

      this.setExpandHorizontal( true );
      this.setExpandVertical( true );

      BlockingContactPoliciesComposite composite = new BlockingContactPoliciesComposite( this, scenario, isReadOnly, blockingContactPoliciesTableSortingPreferences );
      // A read-only panel is not observed, so nothing is forwarded from it.
      if ( !isReadOnly ) {
         composite.addPropertyChangeObserver( this );
      }
      this.setContent( composite );
      // Below 150 pixels of height the content stops shrinking and a vertical scroll bar appears.
      this.setMinHeight( 150 );

   }


   public void propertyChanged() {
      // There is no null check here, so the constructor's observer must be non-null whenever the
      // inner panel is editable.
      propertyChangeObserver.propertyChanged();

   }

}
