/*
 * Builds a panel of two stacked FilterComposite tables, one for measure filter A and one for
 * filter B, both offered the same list of available measures. The panel lays itself out as a
 * one-column grid with the caller's margins and size hints, then creates the two filters in order,
 * so A sits above B. It observes both filters and relays any change from either one to its own
 * single observer.
 */
package com.ralnoro.analytics.mo.scenario.blockingcontactpolicies;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.model.measure.MeasureFilter;
import com.ralnoro.analytics.mo.scenario.filters.FilterComposite;
import com.ralnoro.analytics.mo.scenario.filters.FilterCompositeHeaderType;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;
import com.ralnoro.analytics.mo.util.Margins;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class BlockingCommunicationFiltersComposite extends Composite implements IPropertyChangeObserver, IPropertyChangeObservable {

   public static final String COMMUNICATION_FILTER_B = Messages.BlockingCommunicationFiltersComposite_BLOCKING_COMM_FILTERS_COMP_COMM_FILTER_B_txt;
   public static final String COMMUNICATION_FILTER_A = Messages.BlockingCommunicationFiltersComposite_BLOCKING_COMM_FILTERS_COMP_COMM_FILTER_A_txt;

   /**
    * Holds a single observer: each addPropertyChangeObserver call replaces the previous one, and
    * while it is null propertyChanged drops the notification.
    */
   private IPropertyChangeObserver observer;


   public BlockingCommunicationFiltersComposite( Composite parent, int width, int height, Margins margins, String headerText,
                                                 boolean applyFilter,
                                                 ArrayList availableMeasures,
                                                 MeasureFilter blockingCommunicationMeasureFilterA,
                                                 MeasureFilter blockingCommunicationMeasureFilterB ) {
      super( parent, SWT.NONE );
      layoutComponents( width, height, margins, headerText, applyFilter, availableMeasures, blockingCommunicationMeasureFilterA, blockingCommunicationMeasureFilterB );
   }


   private void layoutComponents( int width,
                                  int height,
                                  Margins margins,
                                  String headerText,
                                  boolean applyFilter,
                                  ArrayList availableMeasures,
                                  MeasureFilter blockingCommunicationMeasureFilterA,
                                  MeasureFilter blockingCommunicationMeasureFilterB ) {

      // One equal-width column stacks the filters vertically. Vertical spacing is 0, so the only
      // gap between them is the 2-pixel bottom margin each filter receives.
      GridLayout layout = new GridLayout( 1, true );
      layout.marginTop = margins.getTop();
      layout.marginBottom = margins.getBottom();
      layout.marginLeft = margins.getLeft();
      layout.marginRight = margins.getRight();
      layout.verticalSpacing = 0;

      // Fills and grabs space in both directions, with the caller's width and height as the
      // preferred size.
      GridData gridData = new GridData( SWT.FILL, SWT.FILL, true, true );
      gridData.widthHint = width;
      gridData.heightHint = height;

      setLayout( layout );
      setLayoutData( gridData );

      // Filter composites
      int filterCompositeHeight = 150;
      // Both filters share a height of 150 and this one margin object: no top or side margin and a
      // 2-pixel bottom margin.
      Margins filterCompositeMargins = new Margins();
      filterCompositeMargins.setTop( 0 );
      filterCompositeMargins.setBottom( 2 );
      filterCompositeMargins.setLeft( 0 );
      filterCompositeMargins.setRight( 0 );
      // Creation order is display order in the one-column grid, so filter A is placed above filter
      // B.
      createBlockingCommunicationFilter( this, width, filterCompositeHeight, filterCompositeMargins, COMMUNICATION_FILTER_A, availableMeasures, blockingCommunicationMeasureFilterA );
      createBlockingCommunicationFilter( this, width, filterCompositeHeight, filterCompositeMargins, COMMUNICATION_FILTER_B, availableMeasures, blockingCommunicationMeasureFilterB );
   }


   private void createBlockingCommunicationFilter( Composite parent, int width, int height, Margins margins, String tableHeaderText, ArrayList availableMeasures, MeasureFilter measureFilter ) {
      // The filter composite is not stored. After creation, its only link back to this panel is
      // the observer registration below, through which its edits reach propertyChanged.
      FilterComposite filterComposite = new FilterComposite( parent, width, height, margins, FilterCompositeHeaderType.LABEL_HEADER, tableHeaderText, availableMeasures, measureFilter );
      filterComposite.addPropertyChangeObserver( this );
   }


   public boolean isApplyFilter() {
      return true;
   }


   /**
    * Called by either filter composite when its filter changes, and passes the event up unchanged.
    */
   public void propertyChanged() {
      if ( observer != null ) {
         observer.propertyChanged();
      }
   }


   public void addPropertyChangeObserver( IPropertyChangeObserver observer ) {
      this.observer = observer;
   }

}
