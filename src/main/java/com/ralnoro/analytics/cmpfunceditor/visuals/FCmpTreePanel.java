/*
 * Shows navigation data in a single-selection tree table and keeps it in step with a data model's
 * navigation model. attachToDataModel registers a listener and calls refreshView, which runs
 * reloadData on the Event Dispatch Thread. reloadData starts a LoadLibsTask only when a session
 * exists and no refresh is already running. The task primes or waits for the cache in the
 * background, then redraws the tree and clears the refresh flag, firing REFRESH_IN_PROGRESS and
 * TREE_LOADED to listeners added through addFCmpPropertyChangeListener. Navigation model events
 * are handed to the Event Dispatch Thread, and selection and mouse events feed the Actions object
 * for its popup and open action.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.sasconnect.SASSession;
import com.ralnoro.analytics.cmpfunceditor.app.BusyMechanism;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpEnvironment;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.Actions;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A tree panel for SAS content.
 */
public class FCmpTreePanel extends JPanel {
      
   static {
      ResourceManager.loadBundle(FCmpComponentKeys.class);
      ResourceManager.loadBundle(FCmpComponentKeys.class);
   }
      
   public static final String DISPLAY_CONSTRAINT = "DISPLAY_CONSTRAINT";
   public static final String TREE_LOADED = "TREE LOADED";     // Sent when the refresh state changes
   public static final String REFRESH_IN_PROGRESS = "REFRESH IN PROGRESS";  // sent when refresh kicked off (false/true) and completed/aborted (true/false)
 
   protected boolean _applySearchPath;
   
   /**
    * Stays null until setActions is called; the selection listener, processTreePopup and
    * processDoubleClick all check for null and do nothing without it.
    */
   private Actions _actions = null;
   private FCmpTree _tableTreeScrollPane = null;
   // Status bar and busy mechanism for visual rendering
   private StatusBar    _statusBar = null;
   private PropertyChangeSupport _propertyChangeSupport;
   /**
    * Guards against overlapping loads: reloadData sets it to true, and LoadLibsTask sets it back
    * to false when it completes or fails.
    */
   private Boolean _refreshInProgress = Boolean.FALSE;
   /**
    * After each change made through setRefreshInProgress this holds the inverse of
    * _refreshInProgress; it starts FALSE, so isTreeLoaded is false before the first load finishes.
    */
   private Boolean _treeLoaded = Boolean.FALSE;
   
   private DataModelManager _dmm = null;
   private BusyMechanism _busyMechanism = null;
   
   /**
    * Creates a new tree panel.
    * Needs a constructor that takes no parms if using as a bean.
    */
   public FCmpTreePanel() {
      super();
      // Created before any other setup, because setRefreshInProgress fires events through it.
      _propertyChangeSupport = new PropertyChangeSupport(this);
   
      setLayout(new BorderLayout());


      _tableTreeScrollPane = new FCmpTree(true);
      // The listener sits on the inner tree table, not on the scroll pane, and processTreePopup
      // relies on this when it compares the event source with getTreeTable().
      _tableTreeScrollPane.getTreeTable().addMouseListener(_treeMouseListener);  
      // Single selection means getSelectedEntity refers to at most one row, and that row is what
      // Actions acts on.
      _tableTreeScrollPane.getTreeTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      
      // Keeps the selected item in Actions in step with the tree, so the equality check in
      // processDoubleClick passes for the row the user clicked.
      _tableTreeScrollPane.getTreeTable().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
         public void valueChanged(ListSelectionEvent e) {
            if (_actions == null) return;
            ETSEntitySummary ees = _tableTreeScrollPane.getSelectedEntity();
            _actions.setSelectedItem(ees);
         }
      });
      
     add(_tableTreeScrollPane, BorderLayout.CENTER);
          
   }             
       
   
   public void setStatusBar( StatusBar sb ) {
      _statusBar = sb;
   }

   protected StatusBar getStatusBar() {
      return _statusBar;
   }
   
   public void setBusyMechanism( BusyMechanism sb ) {
      _busyMechanism = sb;

   }

   protected BusyMechanism getBusyMechanism() {
      return _busyMechanism;
   }
   
   public void setActions( Actions actions ) {
      _actions = actions;      
   }
        
   /**
    * Finds the node by its full name; repaint is called so the expanded or selected state is drawn
    * at once.
    */
   public void expandNode(String  fullname ) {
      _tableTreeScrollPane.expand(fullname);
      repaint();
   }

   public void selectNode(String  fullname ) {
      _tableTreeScrollPane.select(fullname);
      repaint();
   }

   public void makeVisible(String  fullname ) {
      _tableTreeScrollPane.makeVisible(fullname);
   }

   public void attachToDataModel( DataModelManager dmm ) {
      // Removes the listener from the previous model, so the panel never gets events from two
      // models, and attaching the same manager again does not register it twice.
      if ( _dmm != null ) {
         _dmm.getNavigationModel().removePropertyChangeListener(_treeListener);
      }
      _dmm = dmm;
      // Empty in this class; it is a hook that subclasses can override, and it runs before the
      // tree receives the new manager.
      layoutComponents();

      _tableTreeScrollPane.setDataModelManager(_dmm);
      
      // Passing null detaches the panel: the tree gets a null manager, and no listener is added
      // and no refresh is run.
      if ( _dmm != null ) {
         _dmm.getNavigationModel().addPropertyChangeListener(_treeListener);
         // Passes true, so LoadLibsTask primes the cache only if it is not loaded yet.
         refreshView(true);                                                        
      }
   }
   
   public void refreshView(final boolean useCache) {
      // reloadData always runs on the Event Dispatch Thread; a call from another thread is queued
      // with invokeLater instead.
      if ( SwingUtilities.isEventDispatchThread ()) {
         reloadData(useCache);
      }
      else {
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               reloadData(useCache);
            }
         });
      }
   }  
   
   /** The display constraint of the tree (0: none); the risk client's panels constrain it. */
   public int getDisplayConstraint() {
      return 0;
   }

   public String getSelectedFullName() {
      return _tableTreeScrollPane.getSelectedFullName();
   }
     
   // Property support
   
   public void addFCmpPropertyChangeListener( PropertyChangeListener listener ) {
      _propertyChangeSupport.addPropertyChangeListener(listener);
   }

   public void addFCmpPropertyChangeListener( String propertyName, PropertyChangeListener listener ) {
      _propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
   }

   public void removeFCmpPropertyChangeListener( PropertyChangeListener listener ) {
      _propertyChangeSupport.removePropertyChangeListener(listener);
   }

   public void removeFCmpPropertyChangeListener( String propertyName, PropertyChangeListener listener ) {
      _propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
   }
   /**
    * The event source is this panel, not the tree inside it.
    */
   protected void fireFCmpPropertyChange( String propertyName, Object oldValue, Object newValue ) {
      PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName,oldValue, newValue);

      _propertyChangeSupport.firePropertyChange( event );
   }
 
   protected void layoutComponents() { }
   
      
    
   protected void reloadData(boolean useCache ){  
      
      // Without a session there is nothing to load, so the method returns quietly and leaves the
      // refresh flag unchanged.
      SASSession session = FCmpEnvironment.getSession();
      
      if (session == null ) {
         return;
      }
      
      // Check and set are done together, so only one LoadLibsTask runs at a time; a call made
      // during a refresh is dropped, not queued.
      synchronized ( _refreshInProgress) {
         boolean refreshInProgress = getRefreshInProgress();
         if ( !refreshInProgress ) {
            setRefreshInProgress(true);
            LoadLibsTask wt = new LoadLibsTask(this._busyMechanism, getStatusBar(),useCache);
            wt.start();
         }
      }                                                                                       
   }
   
   /**
    * Unboxes the value and delegates to the primitive overload, which holds all the logic.
    */
   protected synchronized void setRefreshInProgress(Boolean refresh) {
      this.setRefreshInProgress(refresh.booleanValue());
   }
   
   protected synchronized void setRefreshInProgress(boolean refresh) {
      // Events fire only on a real change, so a repeated call with the same value sends nothing.
      // Example: going from false to true fires REFRESH_IN_PROGRESS(false, true) and
      // TREE_LOADED(null, false).
      if ( _refreshInProgress.booleanValue() != refresh ) {            
         Boolean b = _refreshInProgress;
         _refreshInProgress = refresh ? Boolean.TRUE : Boolean.FALSE;
         _treeLoaded = refresh?Boolean.FALSE:Boolean.TRUE;
         fireFCmpPropertyChange(REFRESH_IN_PROGRESS, b, _refreshInProgress);   
         // The old value is null, so PropertyChangeSupport always delivers this event; it skips an
         // event only when the old and new values are equal and non-null.
         fireFCmpPropertyChange(TREE_LOADED, null, _refreshInProgress.booleanValue()?Boolean.FALSE:Boolean.TRUE);
      }
   }
   public boolean getRefreshInProgress() {
      return _refreshInProgress;
   }

   public boolean isTreeLoaded() {
      return _treeLoaded;
   }
   
   
    /*
      * This task loads the library navigation cache into the data model.
      */
   protected class LoadLibsTask extends FCmpTask {
      /**
       * The default of true is always replaced by the constructor argument.
       */
      boolean _useCache = true;
      public LoadLibsTask( BusyMechanism b, StatusBar sb,boolean useCache) {
         super("LoadLibsTask", 
                  ResourceManager.getString("FCmp.loadLibraryTask.errMsg.txt"), 
                  sb,
                  ResourceManager.getString("FCmp.loadLibraryTask.statusMsg.txt"), 
                  ResourceManager.getString("FCmp.loadLibraryTask.successMsg.txt"),
                  ResourceManager.getString("FCmp.loadLibraryTask.statusErrMsg.txt"),
                  b);
         _useCache = useCache;       
      }

      @Override
      protected void fCmpDoOnBackgroundThread() throws Exception {

        // Load the Cache off the Event Dispatch Thread
         if (! _dmm.getNavigationModel().isCacheLoaded() || _useCache == false) {
            if ( _dmm.getNavigationModel().isCacheLoaded() && !_dmm.getNavigationModel().isLoading() && _useCache == false) {
               // Kick off a prime Cache
               _dmm.getNavigationModel().primeCache();
            }

            // If this is the first time through and we have not primed the Cache, then prime it
            if (! _dmm.getNavigationModel().isLoading()&& ! _dmm.getNavigationModel().isCacheLoaded()) {
               // Prime the Cache
               _dmm.getNavigationModel().primeCache();
            }

            // Counts sleeps, not milliseconds: at most 6 sleeps of 2500 ms gives the 15-second
            // limit, after which the task goes on even if loading has not finished.
            int timeSlept = 0;

            // Now we wait for Cache loading to finish.  We know the Cache is loading because
            // the primeCache method kicks off the reload.  We don't want to wait more than 15 seconds.
            while (_dmm.getNavigationModel().isLoading() && ! SwingUtilities.isEventDispatchThread() && timeSlept < 6 ) {
               Thread curr = Thread.currentThread();
               curr.sleep(2500);
               timeSlept++;
            }
         }
      }

      @Override
      protected void completedSwingWork() throws Exception {
         // The tree redraw is requested before the flag is cleared and the REFRESH_IN_PROGRESS and
         // TREE_LOADED events are fired.
         refreshData();
         setRefreshInProgress(Boolean.FALSE);
      }

      @Override
      protected void failedSwingWork(Exception e, int step){
         super.failedSwingWork(e, step);
         // A failure also clears the flag; without this, every later reloadData would see a
         // refresh still running and do nothing.
         setRefreshInProgress(Boolean.FALSE);
      }
   }
  
   /**
    * This method will best be called on the Swing Thread.  
    * The affects of this call are pushed into the Event Dispatch Thread.  
    */
   protected void refreshData() {
      // When called off the Event Dispatch Thread, the method schedules itself to run again on
      // that thread.
      if ( SwingUtilities.isEventDispatchThread ()) {
         _tableTreeScrollPane.refreshData();
      }
      else {
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               refreshData();
            }
         });
      }               
   }
   
   /**
    * This method will best be called on the Swing Thread.  
    * The affects of this call are pushed into the Event Dispatch Thread.  
    */
   protected void clearData() {
      // Used for CACHE_DESTROYED; like refreshData, it moves itself onto the Event Dispatch Thread
      // when needed.
      if ( SwingUtilities.isEventDispatchThread ()) {
         _tableTreeScrollPane.clear();
      }
      else {
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               clearData();
            }
         });
      }
   }
   
   private transient MouseListener _treeMouseListener = new MouseAdapter(){
      // Some platforms report the popup trigger on press and some on release; this flag lets one
      // press and release pair show only one popup, and it is reset on every release.
      private boolean _processed;
      public void mousePressed( MouseEvent e ) {
         if ( e.isPopupTrigger() && !_processed ) {
            _processed = true;
            processTreePopup( e );
         } 
      }
      
      public void mouseReleased( MouseEvent e ) {
        if ( e.isPopupTrigger() && !_processed ) { 
          _processed = true;                                              
          processTreePopup( e );
        } 
        _processed = false;
      }
      
      public void mouseClicked(final MouseEvent e) {
         
         // Reacts only to a double click of the left button; processDoubleClick decides whether to
         // open anything.
         if ( e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) { 
             processDoubleClick( e );            
         }
      }
      
      
   };
   
   protected void processTreePopup( final MouseEvent e ) {
      // Ignores events from other sources and does nothing until Actions has been set.
      if ( e.getSource() == _tableTreeScrollPane.getTreeTable() &&  _actions != null ) {
               
         // Pushes the current tree selection into Actions before the menu is fetched, so the popup
         // acts on the selected row.
         ETSEntitySummary ees = _tableTreeScrollPane.getSelectedEntity();
         _actions.setSelectedItem(ees);
         JPopupMenu menu = _actions.getPopup();
         if ( menu != null)  {
            // The menu opens at the click point, in the tree table's coordinates.
            menu.show(_tableTreeScrollPane.getTreeTable() , e.getX(), e.getY());
         } 
      }    
   }
   /**
    * The event for double clicking on an item
    */
   protected void processDoubleClick( final MouseEvent e ) {
      ETSEntitySummary item = _tableTreeScrollPane.getSelectedEntity();
      // Opens only when a row is selected and it equals the item Actions holds; the open action is
      // invoked with a null event.
      if ( item != null && _actions != null && item.equals(_actions.getSelectedItem() )) {
         _actions.getOpenAction().actionPerformed(null);
      }
   }
   
   
   /** Property listener. Navigation model changes are handled
     * on the AWT Event Dispatch Thread.
     */
   PropertyChangeListener _treeListener = new PropertyChangeListener() {
         public void propertyChange(final PropertyChangeEvent evt) {
            // invokeAndWait blocks the model's thread until the event has been handled, so events
            // are applied in the order they were fired; errors and interrupts are logged as
            // warnings, not rethrown.
            if (SwingUtilities.isEventDispatchThread()) {
               handlePropertyChange(evt);
            } else {
               try {
                  SwingUtilities.invokeAndWait(
                     new Runnable() {
                        public void run() {
                           handlePropertyChange(evt);
                        }
                     }
                  );
               } catch (InvocationTargetException ite) {
                  AbstractSystemManager.getInstance().getLogger().log( Level.WARNING, ite.getMessage(), ite );
               } catch (InterruptedException ie) {
                  AbstractSystemManager.getInstance().getLogger().log( Level.WARNING, ie.getMessage(), ie );
               }
            }
         }
         private void handlePropertyChange(final PropertyChangeEvent evt) {
            // When reached through propertyChange this is always on the Event Dispatch Thread; the
            // invokeLater branch covers any other caller.
            if (SwingUtilities.isEventDispatchThread()) {
               // LIST_CHANGED redraws the tree, LIST_ITEM_REMOVED deletes the row named by the old
               // value, CACHE_DESTROYED clears the tree, and MAKE_VISIBLE reveals the row named by
               // the new value; any other property name is ignored.
               if ("LIST_CHANGED".equals(evt.getPropertyName())){
                                  
                  refreshData();
               }
               else
               if ("LIST_ITEM_REMOVED".equals(evt.getPropertyName())) {
                  // An old value that is null or not an ETSEntitySummary is ignored.
                  if (evt.getOldValue() instanceof ETSEntitySummary) {
                     ETSEntitySummary  summary = (ETSEntitySummary)evt.getOldValue();
                     if ( _tableTreeScrollPane != null ) {
                        _tableTreeScrollPane.deleteRow(summary.getFullName() );
                     }
                  }
               }
               else
               if ( "CACHE_DESTROYED".equals(evt.getPropertyName())) {
                  clearData();                                                                  
               }
               else
               if ( "MAKE_VISIBLE".equals(evt.getPropertyName())) {
                  // A new value that is null or not an ETSEntitySummary is ignored; otherwise its
                  // full name selects the row to reveal.
                  if (evt.getNewValue() instanceof ETSEntitySummary) {
                     ETSEntitySummary  summary = (ETSEntitySummary)evt.getNewValue();
                     if ( _tableTreeScrollPane != null ) {
                        _tableTreeScrollPane.makeVisible(summary.getFullName());
                     }
                  }
               }
            } else {
               SwingUtilities.invokeLater(
                  new Runnable() {
                     public void run() { 
                        handlePropertyChange(evt); 
                     } 
                  }
               );
            }
         }
    };

    public ETSEntitySummary getSelectedEntity() {
        return _tableTreeScrollPane.getSelectedEntity();
    }
}
