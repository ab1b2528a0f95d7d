/*
 * Builds a collapsible section on ExpandableComposite whose title bar holds a composite with an
 * expand icon, an optional clear icon and a separator line, shown in a bold blue font. Expansion
 * listeners are kept in the panel's own list. One adapter registered with the superclass relayouts
 * the parent on each native expansion change and then forwards the event to that list. The clear
 * icon does nothing itself; its double-click is handed to the clear listeners. Double-clicking the
 * expand icon opens this panel and collapses its sibling panels.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Expandable composite Extends ExpandableComposite using a composite as
 * textClient
 */
public class ExpandablePanel extends ExpandableComposite {
   // Clear Text label
   private Label _clearLabel;
   private boolean _showClearIcon = false;
   private boolean _clearEnabled;
   /**
    * When true, an expanded panel grabs spare vertical space in its parent's GridLayout and gives
    * it back when collapsed.
    */
   private boolean _fillWhenExpanded;
   // List of listeners objects for clear double click event
   private List _clearDoubleClickListeners = new ArrayList();
   // List of listeners objects for Expansion change event
   private List _listeners = new ArrayList();

   public ExpandablePanel(Composite parent, int style) {
      this(parent, style, false);
   }

   public ExpandablePanel(Composite parent, int style, boolean clearEnabled) {
      this(parent, style, clearEnabled, true);
   }

   public ExpandablePanel(Composite parent, int style, boolean clearEnabled, boolean fillWhenExpanded) {
      super(parent, style, 8498);
      // Both flags must be stored before init, because createTextClientPanel reads _clearEnabled
      // to build the title bar.
      _clearEnabled = clearEnabled;
      _fillWhenExpanded = fillWhenExpanded;
      init();
   }

   @Override
   public void setExpanded(boolean expanded) {
      // Programmatic changes relayout here, but registered expansion listeners are not told of
      // them.
      super.setExpanded(expanded);
      onExpansionStateChanged(expanded);
   }

   /**
    * Add a event listener object e for the clear double click event Note
    * the clear option uses a double click
    */
   public void addClearDoubleClickListener(Listener listener) {
      _clearDoubleClickListeners.add(listener);
   }

   /**
    * Remove the event listener object e for the clear double click event
    */
   public void removeClearDoubleClickListener(Listener listener) {
      _clearDoubleClickListeners.remove(listener);
   }

   /**
    * Add a expansion event listener object e
    * 
    */
   @Override
   public void addExpansionListener(IExpansionListener listener) {
      // Overridden to keep listeners in this panel's list, so they hear of changes only through
      // forwardExpansionEvent, after the relayout.
      _listeners.add(listener);
   }

   /**
    * Remove the expansion event listener object e
    * 
    */
   public void removeExpansionListener(IExpansionListener listener) {
      _listeners.remove(listener);
   }

   public void showClearIcon(boolean show) {
      // Without clear support _clearLabel was never created, so the call is ignored rather than
      // failing. Hiding swaps in a blank image instead of removing the label, so its column keeps
      // its place.
      if (_clearEnabled) {
         _showClearIcon = show;
         if (_showClearIcon) {
            _clearLabel.setImage(SWAPlugin.getImage("icons/Reset.gif"));
         } else {
            _clearLabel.setImage(SWAPlugin.getImage("icons/Blank.gif"));
         }
      }
   }

   public void setTitleToolTipText(String text) {
      setToolTipText(text);
      // The text client is a separate composite, so the tip is set on it too for it to show over
      // the title bar.
      getTextClient().setToolTipText(text);
   }

   protected void onPaint(PaintEvent e) {
      Rectangle tcBounds = getTextClient().getBounds();
      Rectangle panelBounds = getBounds();
      // This reduces to panel width minus the text client's x minus 2 * GAP. For a panel at x 10
      // with width 300 and a text client at x 30, it is 300 - 10 - 20 - 2 * GAP, which equals 270
      // - 2 * GAP.
      int width = panelBounds.width - panelBounds.x - (tcBounds.x - panelBounds.x) - 2 * GAP;
      // fit text client to parent
      getTextClient().setSize(width, tcBounds.height);
   }

   protected Composite createTextClientPanel(Composite parent) {
      Composite panel = new Composite(parent, SWT.NONE);
      // 2 or 3 columns depending on clear support, not equal width
      GridLayout layout = new GridLayout(_clearEnabled ? 3 : 2, false);
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      panel.setLayout(layout);
      panel.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, true));

      // The expand icon takes the first column at its natural size; the separator, created last,
      // fills the remaining width.
      final Label expandLabel = new Label(panel, SWT.NONE);
      expandLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
      expandLabel.addListener(SWT.MouseDoubleClick, new Listener() {
         public void handleEvent(Event event) {
            // Two parents up from the label is this panel, because the text-client composite was
            // created with this panel as its parent.
            Object o = expandLabel.getParent().getParent(); // ExpandablePanel
            // Siblings that are not ExpandablePanels are skipped. Each panel sibling is expanded
            // only if it is this one, and each setExpanded call relayouts the parent.
            Control[] controls = ExpandablePanel.this.getParent().getChildren();
            for (int i = 0; i < controls.length; i++) {
               Control control = controls[i];
               if (control instanceof ExpandablePanel) {
                  if (control.equals(o)) {
                     ((ExpandablePanel) control).setExpanded(true);
                  } else {
                     ((ExpandablePanel) control).setExpanded(false);
                  }
               }
            }
         }
      });
      expandLabel.setImage(SWAPlugin.getImage("icons/DiamondBlue.gif"));
      expandLabel.setToolTipText(RB.getStringResource("ExpandablePanel.expandIcon.tip"));

      // add a new clear text support
      if (_clearEnabled) {
         _clearLabel = new Label(panel, SWT.NONE);
         _clearLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
         _clearLabel.addListener(SWT.MouseDoubleClick, new Listener() {
            public void handleEvent(Event event) {
               fireClearDoubleClickEvent(event);
            }
         });

         _clearLabel.setImage(SWAPlugin.getImage("icons/Reset.gif"));
         _clearLabel.setToolTipText(RB.getStringResource("ExpandablePanel.searchIcon.tip"));
      }
      // separator using a horizontal separator line
      Label separator = new Label(panel, SWT.HORIZONTAL | SWT.SEPARATOR);
      separator.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, true));
      return panel;
   }

   protected void onExpansionStateChanged(boolean expanded) {
      if (_fillWhenExpanded) {
         // This assumes the layout data is still the GridData that init installed; any other type
         // throws a ClassCastException.
         GridData gd = (GridData) getLayoutData();
         gd.grabExcessVerticalSpace = expanded;
      }
      // layout(true, true) discards cached sizes and lays out all descendants, so the changed grab
      // setting takes effect at once.
      getParent().layout(true, true);
   }

   private void init() {
      marginWidth = 0; // no margin
      titleBarTextMarginWidth = 0;
      GridData gd = new GridData();
      gd.horizontalAlignment = GridData.FILL;
      gd.verticalAlignment = GridData.FILL;
      gd.grabExcessHorizontalSpace = true;
      setLayoutData(gd);
      setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
      // The current font's data is restyled to bold and used to make a new Font that this panel
      // owns.
      FontData[] fds = getFont().getFontData();
      for (int i = 0; i < fds.length; i++) {
         fds[i].setStyle(SWT.BOLD);
      }
      final Font font = new Font(getDisplay(), fds);
      setFont(font);
      setTextClient(createTextClientPanel(this));

      // Relayout on native expansion changes and forward the event to the
      // listeners registered on this panel
      super.addExpansionListener(new ExpansionAdapter() {
         @Override
         public void expansionStateChanged(ExpansionEvent e) {
            onExpansionStateChanged(e.getState());
            forwardExpansionEvent(e);
         }
      });
      // The bold font was created by this panel, so it must be disposed with it; SWT does not free
      // fonts a program creates.
      addDisposeListener(new DisposeListener() {
         public void widgetDisposed(DisposeEvent e) {
            font.dispose();
         }
      });
   }

   private void fireClearDoubleClickEvent(Event event) {
      // Listeners run newest first, in reverse order of registration, as forwardExpansionEvent
      // does for expansion events.
      for (int i = _clearDoubleClickListeners.size() - 1; i >= 0; i--) {
         Listener listener = (Listener) _clearDoubleClickListeners.get(i);
         listener.handleEvent(event);
      }
   }

   private void forwardExpansionEvent(ExpansionEvent evt) {
      for (int i = _listeners.size() - 1; i >= 0; i--) {
         IExpansionListener listener = (IExpansionListener) _listeners.get(i);
         listener.expansionStateChanged(evt);
      }
   }

   @Override
   public boolean setFocus() {
      // Focus goes to the client control; with no client the panel takes no focus and returns
      // false.
      boolean result = false;
      Control control = getClient();
      if (control != null) {
         result = control.setFocus();
      }
      return result;
   }
}
