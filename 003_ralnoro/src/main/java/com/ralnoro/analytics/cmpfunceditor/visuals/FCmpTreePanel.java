/*
 * Hosts a tree table of data-model entries, with a combo box above it that picks how the tree is
 * constrained, and keeps the tree in step with a DataModelManager. attachToDataModel registers a
 * listener on the manager and starts a load. refreshView and reloadData then run a LoadLibsTask
 * that primes the manager's cache off the Swing thread and afterwards refreshes the tree. The
 * refresh flag and the tree-loaded flag always change together in setRefreshInProgress, which
 * reports both to listeners added through the FCmp listener methods. Mouse and selection events on
 * the tree table are passed to the Actions object once setActions has been called.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfunceditor.visuals.actions.Actions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FCmpTreePanel extends JPanel {
	
	public static final String DISPLAY_CONSTRAINT = "DISPLAY_CONSTRAINT";
	
	public static final String TREE_LOADED = "TREE LOADED";
	public static final String REFRESH_IN_PROGRESS = "REFRESH IN PROGRESS";
	
	/**
	 * Kept only to be returned by applySearchPath; nothing else in this panel reads it.
	 */
	protected boolean _applySearchPath;
	
	//fields
	private Actions _actions = null;
	
	/**
	 * Never null after construction; every tree operation below goes through it.
	 */
	private FCmpTree _tableTreeScrollPane = null;
	
	private StatusBar _statusBar = null;
	
	private JPanel _constraintPrefPanel = null;
	private JComboBox _preferencesCB = null;
	
	/**
	 * Carries the REFRESH_IN_PROGRESS and TREE_LOADED events; these reach only listeners added
	 * through the FCmp listener methods, not through JPanel's own listener methods.
	 */
	private PropertyChangeSupport _propertyChangeSupport;	
	/**
	 * Both flags hold only the shared Boolean.TRUE or Boolean.FALSE constants and are replaced,
	 * never mutated, by setRefreshInProgress.
	 */
	private Boolean _refreshInProgress = Boolean.FALSE;	
	private Boolean _treeLoaded = Boolean.FALSE;
	
	/**
	 * Null until attachToDataModel gets a non-null manager; reloadData does nothing while it is
	 * null.
	 */
	private DataModelManager _dmm = null;
	
	//load the resource bundle before the constants below are resolved
	static {
		ResourceManager.loadBundle(FCmpComponentKeys.class);
		ResourceManager.loadBundle(FCmpComponentKeys.class);
	}
	
	//constants
	private static final String[] CONSTRAINT_COMBO_VALUES = {
		ResourceManager.getString("FCmp.Model.ConstraintAction.allmodels.label.txt"),
		ResourceManager.getString("FCmp.Model.ConstraintAction.envModels.label.txt"),
	};
	
	//Get images for the preference combo box
	private static Hashtable COMBO_IMAGE_MAP = new Hashtable();
	static {
		ImageIcon img = ResourceManager.getImage("InSearchPath.image");
		img.setDescription(ResourceManager.getString("InSearchPath.txt"));
		
		COMBO_IMAGE_MAP.put(
				ResourceManager.getString("FCmp.Model.ConstraintAction.searchpath.label.txt"), img);

		img = ResourceManager.getImage("InRiskEnvironment.image");
		img.setDescription(ResourceManager.getString("InRiskEnvironment.txt"));
		
		COMBO_IMAGE_MAP.put(
				ResourceManager.getString("FCmp.Model.ConstraintAction.envModels.label.txt"), img);		
	}
	
	/**
	 * Handle mouse events for the tree.
	 */
    private transient MouseListener _treeMouseListener = new MouseAdapter()  {
    	
     // On some platforms the popup trigger comes on press and on others on release; this flag
     // stops one click from opening the menu twice, and the release handler always resets it for
     // the next click.
     private boolean _processed = false;
        
     public void mousePressed(MouseEvent e)  {
     	if (e.isPopupTrigger() && !_processed)  {
			_processed = true;
			processTreePopup(e);                        
     	}
     }
        
     public void mouseReleased(MouseEvent e) {
     	if (e.isPopupTrigger() && !_processed)  {
			_processed = true;
			processTreePopup(e);
        }	
        _processed = false;
     }
     
     public void mouseClicked(MouseEvent e) {
     	 // Only a left-button double click counts; other buttons and single clicks are ignored
     	 // here.
     	 if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
                        processDoubleClick(e);
        }
    };
    
	public FCmpTreePanel(final FCmpTree tree, boolean applySearchPath) {
		_applySearchPath = applySearchPath;
		
		_propertyChangeSupport = new PropertyChangeSupport(this);
		
		setLayout(new BorderLayout());
		
		_tableTreeScrollPane = tree;
		_tableTreeScrollPane.getTreeTable().addMouseListener(_treeMouseListener);
		// Single selection means getSelectedId always refers to at most one row, which the popup
		// and double-click handlers rely on.
		_tableTreeScrollPane.getTreeTable().getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);

		_tableTreeScrollPane.getTreeTable().getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Selection changes made before setActions are simply dropped rather than
						// queued.
						if (_actions == null)
							return;
						
						_actions.setSelectedItem(_tableTreeScrollPane.getSelectedId());
					}		
				});
		
		add(_tableTreeScrollPane, BorderLayout.CENTER);
		
		JLabel comboLabel = new JLabel(
				ResourceManager.getString("FCmp.Model.ConstraintAction.label.txt"));
		_preferencesCB = new JComboBox(CONSTRAINT_COMBO_VALUES);
		comboLabel.setLabelFor(_preferencesCB);
		// Draws each entry with its icon from COMBO_IMAGE_MAP next to its text.
		_preferencesCB.setRenderer(new ComboBoxRenderer());
		
		_preferencesCB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				displayPreferencesChanged();
			}
		});
		
		// The label goes in row 0 and the combo box in row 1, both stretched to the panel width;
		// the panel is only added to this component by layoutComponents.
		_constraintPrefPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = .5;
		gbc.gridx = 0;
		gbc.insets = new Insets(5, 5, 5, 5);
		_constraintPrefPanel.add(comboLabel, gbc);
		gbc.gridy = 1;
		gbc.insets = new Insets(0, 5, 10, 5);		
		_constraintPrefPanel.add(_preferencesCB, gbc);		
	}

	public void setStatusBar(StatusBar statusBar) {
		_statusBar = statusBar;
	}
	
	protected StatusBar getStatusBar() {
		return _statusBar;
	}
	
	public void setActions(Actions actions) {
		_actions = actions;
	}
	
	public void expandNode(Object  obj) {
		_tableTreeScrollPane.expand(obj);
		this.repaint();
	}
	
	public void selectNode(Object obj) {
		_tableTreeScrollPane.select(obj);
		this.repaint();
	}
	
	public void makeVisible(Object obj) {
		_tableTreeScrollPane.makeVisible(obj);
	}
	
	/**
	 * Attach the tree to the incoming data model.
	 * @param dmm The DataModelManager that will support the tree.
	 */
	public void attachToDataModel(DataModelManager dmm) {
		// Detaching from the previous manager first stops its events from reaching a tree that now
		// shows a different model.
		if (_dmm != null) {
			_dmm.removePropertyChangeListener(_treeListener);
		}
		_dmm = dmm;
		// Puts the constraint panel north and the tree in the centre; both adds run on every
		// attach, even when dmm is null.
		layoutComponents();
		
		_tableTreeScrollPane.setDataModelManager(_dmm);
		
		// A null manager leaves the tree detached, and no load is started.
		if (_dmm != null) {
			_dmm.addPropertyChangeListener(_treeListener);
			
			//load data
			refreshView(true);
		}
	}
	/**
	 * Refresh the view
	 */
	public void refreshView(final boolean useCache) {
		// reloadData reads and sets Swing-facing state, so it always runs on the event thread,
		// either directly or queued with invokeLater.
		if (SwingUtilities.isEventDispatchThread()) {
			reloadData(useCache);
		}
		else {
			Runnable r = new Runnable() {
				public void run() {
					reloadData(useCache);
				}
			};

			SwingUtilities.invokeLater(r);
		}
		
	}
	
	/**
	 * Get the id of the selected object in the tree.
	 */
	public Object getSelectedUserObject()   {
		
		return _tableTreeScrollPane.getSelectedId();
	}
	/**
	 * Add a PropertyChangeListener to the component.
	 * 
	 * @param listener
	 */
	public void addFCmpPropertyChangeListener(PropertyChangeListener listener) {
		_propertyChangeSupport.addPropertyChangeListener(listener);
	}
	
	/** 
	 * Add a PropertyChangeListener to a named property.
	 * 
	 * @param propertyName
	 * @param listener
	 */
	public void addFCmpPropertyChangeListener(String propertyName, 
									PropertyChangeListener listener) {
		_propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}
	
	/**
	 * Remove a PropertyChangeListener from the component.
	 * 
	 * @param listener
	 */
	public void removeFCmpPropertyChangeListener(PropertyChangeListener listener) {
		_propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
	/** 
	 * Remove a PropertyChangeListener from a named property.
	 * 
	 * @param propertyName
	 * @param listener
	 */
	public void removeFCmpPropertyChangeListener(String propertyName, 
									   PropertyChangeListener listener) {
		_propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}
	
	/**
	 * Fires a property changed event.
	 * 
	 * @param propertyName The name of the property being fired.
	 * @param oldValue
	 * @param newValue
	 */
	protected void fireFCmpPropertyChange(String propertyName, Object oldValue, Object newValue) {
		PropertyChangeEvent event = 
			new PropertyChangeEvent(this, propertyName, oldValue, newValue);
		
		_propertyChangeSupport.firePropertyChange(event);
	}
	
	/**
	 * Starts a separate task to load the data into the tree structure
	 */
	protected void reloadData(final boolean useCache) {
		if (_dmm != null) {
			// Only one LoadLibsTask runs at a time: a call made while a refresh is in progress is
			// dropped, not queued. The flag is set before the task starts, so the listener events
			// fire at once.
			synchronized (_refreshInProgress) {
				boolean refreshInProgress = getRefreshInProgress();
				if (refreshInProgress == false) {
					setRefreshInProgress(true);
					LoadLibsTask wt = new LoadLibsTask(getStatusBar(), useCache);
					wt.start();
				}
			}
		}
	}
	
	/**
	 * Turn on (true) or off (false) "refresh in progress"
	 * 
	 * @param refresh 
	 */
	protected synchronized void setRefreshInProgress(Boolean refresh) {
		
		setRefreshInProgress(refresh.booleanValue());
	}
	
	/**
	 * Turn on or off "refresh in progress".  Also fire property changed
	 * events.
	 * 
	 * @param refresh
	 */
	protected synchronized void setRefreshInProgress(boolean refresh) {
		// Events fire only on a real change, so repeated calls with the same value are silent. For
		// example, going from false to true fires REFRESH_IN_PROGRESS (false, true) and then
		// TREE_LOADED (null, false).
		if (_refreshInProgress.booleanValue() != refresh) {
			
			Boolean b = _refreshInProgress;
			_refreshInProgress = refresh ? Boolean.TRUE : Boolean.FALSE;
			
			//while a refresh is running the tree is not loaded; once it ends, it is
			_treeLoaded = refresh ? Boolean.FALSE : Boolean.TRUE;
			
			//fire change event for both properties
			
			fireFCmpPropertyChange(REFRESH_IN_PROGRESS, b, _refreshInProgress);
			// The old value is passed as null, so PropertyChangeSupport fires this event even when
			// the new value looks unchanged.
			fireFCmpPropertyChange(TREE_LOADED, null, 
					_refreshInProgress.booleanValue() ? Boolean.FALSE : Boolean.TRUE);
		}
	}
	
	/**
	 * @return boolean the refresh in progress state
	 */
	public boolean getRefreshInProgress() {
		return _refreshInProgress.booleanValue();
	}
	
	/**
	 * @return boolean is the tree loaded
	 */
	public boolean isTreeLoaded() {
		return  _treeLoaded.booleanValue();
	}
	
	protected class LoadLibsTask extends FCmpTask {
		
		/**
		 * When true, a cache that is already loaded is reused; when false, the cache is primed
		 * again.
		 */
		boolean _useCache = true;
		
		public LoadLibsTask(StatusBar sb, boolean useCache) {
			super("LoadLibsTask",
				  ResourceManager.getString(
						  "FCmp.loadLibraryTask.errMsg.txt"),
					sb,  
					ResourceManager.getString(
							"FCmp.loadLibraryTask.statusMsg.txt"),
					ResourceManager.getString(
							"FCmp.loadLibraryTask.successMsg.txt"),
					ResourceManager.getString(
							"FCmp.loadLibraryTask.statusErrMsg.txt"));
			_useCache = useCache;
		}
		
		/**
		 * Priming is skipped while the manager is already loading, so two loads never overlap.
		 * Afterwards the thread waits for a load in progress in steps of 2500 ms, at most 6 of
		 * them, which is 15 seconds, and then gives up waiting. It never sleeps on the event
		 * thread.
		 */
		protected void fCmpDoOnBackgroundThread() throws Exception {
			
            //If the cache is already loaded and the cache may be used,
			//then just return
			if (_dmm.isCacheLoaded() && _useCache)
				return;
			
			boolean forcePrime = false;
			// A forced reload: the cache is full, the caller asked not to use it, and no load is
			// running.
			if (_dmm.isCacheLoaded() && !_dmm.isLoading() && !_useCache) {
				_dmm.primeCache();
			}
			// The first load, or a load after the cache was destroyed.
			if (!_dmm.isLoading() && !_dmm.isCacheLoaded()) {            				
				_dmm.primeCache();				
			}
			int timeSlept = 0;
			while(_dmm.isLoading() && !SwingUtilities.isEventDispatchThread() && timeSlept<6) {
				Thread.currentThread();
				Thread.sleep(2500);
				timeSlept++;
			}
		}
		
		/**
		 * The tree is refreshed before the flag is cleared, so a TREE_LOADED true event comes
		 * after the tree data has been refreshed.
		 */
		protected void completedSwingWork() throws Exception {
			refreshData();
			setRefreshInProgress(Boolean.FALSE);
		}
		
		/**
		 * Clearing the flag on failure too lets a later reloadData start a new task; without it
		 * every future refresh would be dropped.
		 */
		protected void failedLastSwingWork(Exception th) {
			setRefreshInProgress(Boolean.FALSE);
		}
	}
	
	/**
	 * Refresh the data managed by the tree.
	 */	
	protected void refreshData() {

		// Like clearData, it calls itself again through invokeLater when off the event thread, so
		// the tree is only touched on that thread.
		if (SwingUtilities.isEventDispatchThread()) {			
			_tableTreeScrollPane.refreshData();
		}
		else {
		
			Runnable r = new Runnable() {
				public void run() {
					refreshData();
				}
			};

			SwingUtilities.invokeLater(r);
		}		

	}
	
	protected void clearData() {
		
		if (SwingUtilities.isEventDispatchThread()) {			
			_tableTreeScrollPane.clear();
		}
		else {
		
			Runnable r = new Runnable() {
				public void run() {
					clearData();
				}
			};

			SwingUtilities.invokeLater(r);
		}		
	}

	/**
	 * Handler for popups - mouse clicks
	 */	
	protected void processTreePopup(MouseEvent e) {
		
		// Popups are shown only for the tree table and only once Actions is set. Actions is
		// updated with the current selection before its popup is built, so the menu matches the
		// row under the click.
		if (e.getSource() == _tableTreeScrollPane.getTreeTable() && 
				_actions != null) {

			Object selection = _tableTreeScrollPane.getSelectedId();			
			_actions.setSelectedItem(_tableTreeScrollPane.getSelectedId());
			
			if (selection != null) {
				JPopupMenu menu = null;
						
				if (selection != null) {
					menu = _actions.getPopup();
				}
				if (menu != null) {
					menu.show(_tableTreeScrollPane.getTreeTable(), e.getX(),
							e.getY());
				}
			}
		}
	}
	
	/**
     * Handler for a double click.
     */    
    protected void processDoubleClick(MouseEvent e)  {
    	Object item = getSelectedUserObject();
        
        // The open action runs only when the selected id equals what Actions last recorded, which
        // the selection listener keeps in step.
        if (item != null && _actions != null && item.equals(_actions.getSelectedItem())) {
            _actions.getOpenAction().actionPerformed(null);
        }
    }
    
    /**
	 * Handler for events to refresh list
	 */
	PropertyChangeListener _treeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			
            // invokeAndWait blocks the manager's notifying thread until the tree has handled the
            // event; an interrupt or an exception thrown by the handler is logged at WARNING and
            // not passed back to the manager.
            if (SwingUtilities.isEventDispatchThread()) {
            	handlePropertyChange(evt);
            }
            else {
            	try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							handlePropertyChange(evt);
						}
					});
				}
				catch (InvocationTargetException ite) {
					AbstractSystemManager.getInstance().getLogger().log(
							Level.WARNING, ite.getMessage(), ite);
				}
				catch (InterruptedException ie) {
					AbstractSystemManager.getInstance().getLogger().log(
							Level.WARNING, ie.getMessage(), ie);
				}
            }
		}
		
		private void handlePropertyChange(PropertyChangeEvent evt) {
			
            if (SwingUtilities.isEventDispatchThread())   {
            	// Registration, rename and list changes all rebuild the tree from the manager;
            	// CACHE_DESTROYED empties it instead.
            	if ("EVENT_DSREG".equals(evt.getPropertyName()) || 
            		"EVENT_DSNAME_CHANGED".equals(evt.getPropertyName()) ||
					"LIST_CHANGED".equals(evt.getPropertyName()) ||											                                
            		"LIST_ITEM_ADDED".equals(evt.getPropertyName()) || 											                                
            		"LIST_ITEM_REMOVED".equals(evt.getPropertyName())) {

            		refreshData();
				}
            	else if ("CACHE_DESTROYED".equals(evt.getPropertyName())) {
            		clearData();
            	}
            	else if ("MAKE_VISIBLE".equals(evt.getPropertyName())) {
					// The entry to reveal comes either as one ETSEntitySummary in the new value or
					// as a List in the old value; list items that are not ETSEntitySummary are
					// skipped.
					if (evt.getNewValue() instanceof ETSEntitySummary) {
						ETSEntitySummary summary = (ETSEntitySummary)evt.getNewValue();
						if (_tableTreeScrollPane != null) {
							_tableTreeScrollPane.makeVisible(summary);							
						}
						
					}
					else if (evt.getOldValue() instanceof List) {
						List l = ((List)evt.getOldValue());
						for (int i=0; i<l.size(); i++) {
							Object o = l.get(i);
							if (o instanceof ETSEntitySummary) {
								ETSEntitySummary summary = (ETSEntitySummary)o;
								if (_tableTreeScrollPane != null) {
									_tableTreeScrollPane.makeVisible(summary);								
								}
							}							
						}
					}
				}
            }
            else {
            	SwingUtilities.invokeLater(new Runnable() {
            		public void run() {
            			handlePropertyChange(evt);
            		}
            	});
            }
		}
	};
	
	/**
	 * Class to render the combo box for the constraint operations
	 */
	class ComboBoxRenderer extends JLabel
                          implements ListCellRenderer {

	    public ComboBoxRenderer() {
	    	// Without opacity the selection background set below would not be painted.
	    	setOpaque(true);
	    }
	    
	    public Component getListCellRendererComponent(
	                                       JList list,
	                                       Object value,
	                                       int index,
	                                       boolean isSelected,
	                                       boolean cellHasFocus) {
	        if (isSelected) {
	            setBackground(list.getSelectionBackground());
	            setForeground(list.getSelectionForeground());
	        } else {
	            setBackground(list.getBackground());
	            setForeground(list.getForeground());
	        }
	 
	        //Set the icon and text.
	        ImageIcon icon = (ImageIcon)COMBO_IMAGE_MAP.get(value);
	        setIcon(icon);
	        setText((String)value);
	 
	        return this;
	    }
	}
	
	/**
	 * Handle combo box selection updates
	 */
	
	private void displayPreferencesChanged()  {
		int oldConstraint = _tableTreeScrollPane.getConstrainMode();
		// The combo index becomes the constrain mode directly, so the order of
		// CONSTRAINT_COMBO_VALUES fixes the mode numbers: index 0 is the all-models entry and
		// index 1 the environment-models entry.
		_tableTreeScrollPane.setConstrainMode(_preferencesCB.getSelectedIndex());
		
		// Fired through JPanel's own firePropertyChange, so only listeners added with
		// addPropertyChangeListener get it, not those added with addFCmpPropertyChangeListener.
		firePropertyChange(DISPLAY_CONSTRAINT, oldConstraint, 
				_preferencesCB.getSelectedIndex());
	}
	
	public int getDisplayConstraint() {
		return 0;
	}
	

	protected boolean applySearchPath() {
		return _applySearchPath;
	}
	
	protected void layoutComponents() {
		
		add(_constraintPrefPanel, BorderLayout.NORTH);
		add(_tableTreeScrollPane, BorderLayout.CENTER);
	}
}
