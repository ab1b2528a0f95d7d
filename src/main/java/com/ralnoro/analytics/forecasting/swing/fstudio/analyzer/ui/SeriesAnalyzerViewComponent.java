/*
 * Hosts the series analyzer inside the main application and keeps it in step with domain events.
 * Session, project and hierarchy-selection events fill the userContext, projectHolder and
 * unitHolder fields. The DefaultSeriesAnalyzerView itself is built lazily inside panel once the
 * view is selected, and later events are forwarded to it, while some project events drop the inner
 * view and both holders and empty the panel. detachView opens the current unit in a
 * SeriesAnalyzerDetachViewComponent window, recording it in the inherited maps and the windows
 * menu. getContextMenu builds the Series menu from whatever state these fields hold at that
 * moment.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ApplicationContextView;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.actions.AddModelandToggleAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.detach.DetachingUnitView;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferenceChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.TransformSeriesEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class SeriesAnalyzerViewComponent extends DetachingUnitView implements DomainEventReceiver, ApplicationContextView  {
	private ForecastableUnitHolder unitHolder;
	private ForecastingProjectHolder projectHolder;
	private JPanel panel;
	
	private static ResourceBundle rb = ResourceBundle .getBundle( "com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.resources");
	private String title;
	
	/**
	 * Created lazily by doCustomToggle or by a selection event, and set back to null by project
	 * events with tag 1 or 7.
	 */
	private SeriesAnalyzerView saView;
	
	private JFrame _frame;
	/**
	 * Shared by all instances and only ever increased, by 25 per detachView call, so each new
	 * detached frame opens further down and to the right.
	 */
	private static int detachFrameOffset;
	/**
	 * Remembered from the last getContextMenu call so selection changes can re-evaluate whether
	 * adding a model is allowed.
	 */
	private JMenuItem addModelMenuItem;
  /**
   * Marks a pending project save after an ID 13 event; it is cleared once the save runs, either at
   * once when the view is active or later in doCustomToggle.
   */
  private boolean isGraphStyleChanged = false;
	

	private static Class[] receivableEvents = new Class[] {
		SessionEvent.class, ProjectEvent.class, HierarchySelectionEvent.class, TransformSeriesEvent.class, PreferenceChangeEvent.class };
	
	JMenu seriesMenu=null;
	
	  /**
	   * Filled from the session holder on the session-initialized event; setAddModelMenuState and
	   * getContextMenu read its action permissions.
	   */
	  private UserContext userContext;

	
	public SeriesAnalyzerViewComponent() {
	  		title = rb.getString("SeriesAnalyzerViewComponent.title.txt");
	  		panel = new JPanel();
	  		// Subscribes at construction for the five event types listed in receivableEvents.
	  		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
	}
	
	public String toString() { return title; 
	}
	
	/**
	 * Runs when the view's selection state toggles; it does nothing unless the view is selected
	 * and both holders are known.
	 */
	protected void doCustomToggle() {
		
		if (_isSelected && unitHolder != null && projectHolder != null) {
		  
		  // Flushes a save deferred by an earlier ID 13 event; the flag is cleared even if the
		  // save throws.
		  if(isGraphStyleChanged){
		    try {
          if(projectHolder != null) {
            projectHolder.save();
          }
        } catch (ForecastingProjectException e) {
          e.printStackTrace();
        }
	        isGraphStyleChanged = false;
		  }
		  
			// The first activation builds the inner view and mounts it in panel; revalidate makes
			// Swing lay out the newly added child.
			if (saView == null) {
				try {
						saView = new DefaultSeriesAnalyzerView(projectHolder, unitHolder, true);

						panel.setLayout(new BorderLayout());
						panel.add(saView.getViewComponent(), BorderLayout.CENTER);

						panel.revalidate();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ForecastingException e) {
					e.printStackTrace();
				} catch (AnalyzerException e) {
          e.printStackTrace();
        } finally {
          
        }
				
			} else {
				try {
					// Later activations reuse the inner view and point it at the currently
					// selected unit.
					saView.setUnitHolder(unitHolder);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (AnalyzerException e) {
          e.printStackTrace();
        } catch (ForecastingException e) {
          e.printStackTrace();
        }
			}
			
			// Refreshes with the user context on each activation; the cast relies on saView only
			// ever being assigned a DefaultSeriesAnalyzerView or null in this class.
			if (saView != null) {
				try {
					((DefaultSeriesAnalyzerView)saView).updateView(userContext);
				} catch (ForecastingSessionException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void doCustomSetEditable() {
		
	}

	/**
	 * @return the component associated with this view.
	 */
	@Override
	public Component getViewComponent() {
		return panel;
	}

	public Class[] getReceivableEvents() {
		return receivableEvents;
	}

  /**
   * Dispatches on the event's numeric ID and tag; when a holder lookup fails, the error is printed
   * and later steps still run with the holder stored before.
   */
  public void processEvent(DomainEvent event) {

    // session initialized: pick up the user context
    if (event.getID() == 11
        && event.getTag() == 0) {
      ForecastingSession session = (ForecastingSession) event
          .getDomainObject();

      if (session != null) {

        try {

          ForecastingSessionHolder sessionHolder = DomainHolderMap
              .getSessionHolder(session);

          if (sessionHolder != null) {

            userContext = sessionHolder.getUserDescription();

          }

        } catch (ForecastingException e) {
          e.printStackTrace();
        }
      }
    }

    // hierarchy item selected
    if (event.getID() == 2) {

      ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();
      try {
        ForecastableUnitHolder unitHolder = DomainHolderMap
            .getUnitHolder(unit);
        // Tracked even while the view is not selected, so the next doCustomToggle shows the latest
        // unit.
        this.unitHolder = unitHolder;
      } catch (ForecastingException e) {
        e.printStackTrace();
      }

      if (_isSelected) {

        if (saView != null) {
          // An existing view handles the selection itself; otherwise one is built here with
          // whatever projectHolder the last project event left, which may be null.
          saView.processEvent(event);
        } else {

          try {
            saView = new DefaultSeriesAnalyzerView(this.projectHolder,
                this.unitHolder, true);
            panel.setLayout(new BorderLayout());
            panel.add(saView.getViewComponent(), BorderLayout.CENTER);
            panel.revalidate();

          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          } catch (ForecastingException e) {
            e.printStackTrace();
          } catch (AnalyzerException e) {
            e.printStackTrace();
          }
        }
        // Re-evaluated for the new unit, but only while selected and only once a context menu has
        // created the item.
        setAddModelMenuState();
      }
    } else if (event.getID() == 0) {
      // Tags 0, 5, 3, 4 and 2 record the project's holder; of these, 3, 4 and 2 are also forwarded
      // to an existing inner view whether or not this view is selected.
      if (event.getTag() == 0
          || event.getTag() == 5
          || event.getTag() == 3
          || event.getTag() == 4
          || event.getTag() == 2) {

        ForecastingProject project = (ForecastingProject) event
            .getDomainObject();

        try {

          ForecastingProjectHolder projectHolder = DomainHolderMap
              .getProjectHolder(project);

          this.projectHolder = projectHolder;
        } catch (ForecastingException e) {
          e.printStackTrace();
        }

        if ((event.getTag() == 3 || event
            .getTag() == 4 || event
            .getTag() == 2)
            && saView != null) {

          saView.processEvent(event);
        }
      } else if (event.getTag() == 1
          || event.getTag() == 7) {
        // The inner view sees the event only while active, but the reset below always happens, so
        // a later selection builds a new inner view.
        if (_isSelected && saView != null) {
          saView.processEvent(event);
        }

        saView = null;
        this.unitHolder = null;
        this.projectHolder = null;

        // revalidate and repaint are needed for Swing to show the emptied panel.
        panel.removeAll();
        panel.revalidate();
        panel.repaint();

      }
    }
    else if (event.getID() == 14) {
      // Forwarded only while selected; unlike ID 13, nothing is remembered for later.
      if (_isSelected && saView != null) {
        saView.processEvent(event);
      }
    } else if (event.getID() == 13) {
      // Set first so that, if the view is inactive or the save throws, doCustomToggle retries the
      // save on the next activation.
      isGraphStyleChanged = true;
      if(_isSelected && saView!=null){
        try {
          if(projectHolder != null) {
            projectHolder.save();
          }
          isGraphStyleChanged = false;
        } catch (ForecastingProjectException e) {
          e.printStackTrace();
        }
          saView.processEvent(event);
      }
    }
  }
	
	
	
	  /**
	   * Disables adding models when the unit's standard deviation is zero or it has no
	   * observations (N == 0); otherwise the user's MODIFY_MODELS permission decides.
	   */
	  private void setAddModelMenuState() {

	    if (addModelMenuItem != null && unitHolder != null) {
	      
	      
	        boolean isSTDZero = false;
	        boolean allMiss = false;
	        try {
	          isSTDZero = unitHolder.isStdDevZero();
	          allMiss = unitHolder.getDescriptiveStatistics().getN() == 0;
	        } catch (ForecastableUnitException e) {
	          // If the statistics cannot be read, both checks count as false and the permission
	          // alone decides.
	          isSTDZero = false; allMiss=false;
	        }
	        if(isSTDZero || allMiss) {
	          this.addModelMenuItem.setEnabled(false);
	        }
	        else {
	          this.addModelMenuItem.setEnabled(userContext.actions.get(UserAction.MODIFY_MODELS));  	          
	        }
	    }

	  }

	
	/**
	 * Detaching the same unit again reuses the component found by its holder, so only the first
	 * call creates the window, the maps' entries and the menu item.
	 */
	@Override
	public void detachView(JMenu windowsMenu) {
		
	  // The busy cursor is reset both on the early return and at the normal end.
	  BusyStateIndicator.setCursorBusy(true);
	  menu = windowsMenu;
	  // Grows before each detach: the first call gives 25, so doDetach places that frame at (35,
	  // 35), and the second at (60, 60).
	  detachFrameOffset += 25;
		SeriesAnalyzerDetachViewComponent detachView = 
			(SeriesAnalyzerDetachViewComponent)getDetachedViewByHolder(unitHolder);
	
		if (detachView == null) {
			try {
				detachView = new SeriesAnalyzerDetachViewComponent(projectHolder, unitHolder, this);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ForecastingException e) {
				e.printStackTrace();
			} catch (AnalyzerException e) {
        e.printStackTrace();
      }
			// Creation failed and the exception was only printed, so nothing is registered.
			if (detachView == null) {
				BusyStateIndicator.setCursorBusy(false);
				return;
			}

			// The component, its menu action and its menu item are all stored under the unit's
			// path title.
			_detachedUnits.put(unitHolder.getPathAsTitle(), detachView);
			
			AbstractAction seriesAnalyzerDetachAction = new SeriesAnalyzerDetachViewAction(detachView);
			_detachedUnitActions.put(unitHolder.getPathAsTitle(), seriesAnalyzerDetachAction);
			
			// When the windows menu holds exactly one component, a separator is added before the
			// first detached unit's entry.
			if (menu != null && menu.getMenuComponentCount() == 1) {
				menu.addSeparator();
			} 
			

			JMenuItem menuItem = menu.add(seriesAnalyzerDetachAction);

			// The menu label uses the same colon-joined name as the detached frame's title.
			String menutext = MessageFormat.format(rb
					.getString("SeriesAnalyzerViewComponent.detachedview.menu.fmt.txt"), getDetachedMenuText(unitHolder));

			menuItem.setText(menutext);
			
			_detachedUnitMenuItems.put(unitHolder.getPathAsTitle(), menuItem);
		}
		// The embedded panel's current bounds are passed on so the detached frame matches its
		// width.
		Rectangle rect = this.getViewComponent().getBounds();
		
		detachView.doDetach(detachFrameOffset, rect);
		
		BusyStateIndicator.setCursorBusy(false);
	}
	
	/**
	 * Same naming rule as the detached frame's title: toString for a top-level unit, otherwise the
	 * path title with '/' replaced by ':'.
	 */
	private String getDetachedMenuText(ForecastableUnitHolder uHolder){
		
		String fullNameForUnit = null;
		
		if(uHolder.getParent() == null){
			fullNameForUnit = uHolder.toString();
		}
		else {
			 fullNameForUnit = uHolder.getPathAsTitle().replace('/',
					':');
		}		
		return fullNameForUnit;
	}
	
	/**
	 * Windows-menu action for one detached unit; choosing it calls doDetach, which raises the
	 * frame if it is still open or builds a new one at the current shared offset.
	 */
	class SeriesAnalyzerDetachViewAction extends AbstractAction {
		
		private SeriesAnalyzerDetachViewComponent detachView;
		
		SeriesAnalyzerDetachViewAction(SeriesAnalyzerDetachViewComponent detView){
			detachView = detView;
		}
		
		public void actionPerformed(ActionEvent e) {
			// Takes the embedded panel's bounds at click time, not the ones from when the unit was
			// first detached.
			Rectangle rect = SeriesAnalyzerViewComponent.this.getViewComponent().getBounds();
			detachView.doDetach(detachFrameOffset, rect);
			
		}
		
	}



	  /**
	   * Builds a new Series menu on each call; items tied to the inner view are real only once
	   * saView exists, otherwise they are labelled placeholders.
	   */
	  public JMenu getContextMenu() {
	    JMenuItem item;
	    JMenu plotsMenu;
	    seriesMenu = new JMenu();

	    // The transform dialog gets the holders current at menu build time; each label and its
	    // mnemonic both come from one resource string through Util.
	    item = new JMenuItem(new ModalViewAction(new TransformSeries(
	        projectHolder, unitHolder), Util
	        .getLabelWithoutMnemonic(rb
	            .getString("Series.transform.series.menu.txt"))));

	    item .setMnemonic(Util.getDisplayedMnemonic(rb
	        .getString("Series.transform.series.menu.txt")));

	    seriesMenu.add(item);
	    seriesMenu.addSeparator();

	       // The add-model action is bound to the current holders and enabled by the MODIFY_MODELS
	       // permission, which setAddModelMenuState may then turn off for the item.
	       AddModelandToggleAction addModelandToggleAction = new AddModelandToggleAction(null);
	       addModelandToggleAction.updateUserContext(userContext);
	         addModelandToggleAction.setEnabled( userContext.actions.get(UserAction.MODIFY_MODELS));         
	         
		  addModelandToggleAction.setProjectHolder(projectHolder);
		  addModelandToggleAction.setUnitHolder(unitHolder);
	    addModelMenuItem = new JMenuItem(addModelandToggleAction);
	       addModelMenuItem.setText(Util.getLabelWithoutMnemonic(rb
	         .getString("Series.addmodal.menu.txt")));
	       
	       addModelMenuItem.setMnemonic(Util.getDisplayedMnemonic(rb
	          .getString("Series.addmodal.menu.txt")));

	    setAddModelMenuState();

	    seriesMenu.add(addModelMenuItem);
	    seriesMenu.addSeparator();

	    if (saView != null) {

	      // Plot and table submenus come from the inner view when it exists.
	      plotsMenu = ((DefaultSeriesAnalyzerView) saView).getSeriesPlotMenu();

	    } else {
	      plotsMenu = new JMenu(Util.getLabelWithoutMnemonic(rb
	          .getString("Series.plots.menu.txt")));
	      
	      plotsMenu .setMnemonic(Util.getDisplayedMnemonic(rb
	          .getString("Series.plots.menu.txt")));

	    }
	    seriesMenu.add(plotsMenu);

	    if (saView != null) {

	      plotsMenu = ((DefaultSeriesAnalyzerView) saView)
	          .getSeriesTableMenu();
	    } else {
	      plotsMenu = new JMenu(Util.getLabelWithoutMnemonic(rb
	          .getString("Series.plots.tables.menu.txt")));
	      
	      plotsMenu.setMnemonic(Util.getDisplayedMnemonic(rb
	          .getString("Series.plots.tables.menu.txt")));

	    }
	    seriesMenu.add(plotsMenu);

	    if (saView != null) {

	      item = new JMenuItem(
	          ((DefaultSeriesAnalyzerView) saView).getCascadeAction());

	    } else {

	      // Without an inner view, the cascade and tile items have no action and only show their
	      // labels.
	      item = new JMenuItem();
	    }
	    item.setText(Util.getLabelWithoutMnemonic(rb
	        .getString("Series.cascade.menu.txt")));
	    
	    item.setMnemonic(Util.getDisplayedMnemonic(rb
	        .getString("Series.cascade.menu.txt")));

	    seriesMenu.add(item);

	    if (saView != null) {

	      item = new JMenuItem(
	          ((DefaultSeriesAnalyzerView) saView).getTileAction());

	    } else {

	      item = new JMenuItem();
	    }
	    item.setText(Util.getLabelWithoutMnemonic(rb
	        .getString("Series.tile.menu.txt")));
	    
	    item.setMnemonic(Util.getDisplayedMnemonic(rb
	        .getString("Series.tile.menu.txt")));
	    seriesMenu.add(item);

	    return seriesMenu;
	  }
}
