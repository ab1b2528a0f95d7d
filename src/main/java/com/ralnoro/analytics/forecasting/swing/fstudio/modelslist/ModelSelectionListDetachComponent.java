package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.detach.Detached;
import com.ralnoro.analytics.forecasting.swing.fstudio.detach.DetachingUnitView;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ExportMSLAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ShowModelListCode;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions.CompareModelsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.actions.RollingSimulationAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.actions.CreateCombinedModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.IconScaler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 *	This class shows the model selection list view 
 *	in a detached frame.
 *	
 */

public class ModelSelectionListDetachComponent implements View, Detached, DomainEventReceiver
{
    private DefaultReceiverView _defReceiverView;
    
    private ModelSelectionListView _mslView;
    
    private JFrame _frame;
    
    private DetachingUnitView _detachingView;
    
    /**
     * Simple ModelSelectionListDetachComponent constructor.  
     * The view is created in a read-only state.
     * 
     * @param detachingView the view managing the detached units
     * @param userContext user context
     */
    public ModelSelectionListDetachComponent(
        DetachingUnitView detachingView,
        UserContext userContext) {

        // create the msl view
        _mslView = new ModelSelectionListView(userContext);
        // This must run after the view exists, because setEditable only delegates to it.
        setEditable(false);

        _detachingView  = detachingView;
        
        // register for events
        SubscriptionTokenFactory.createToken().register(_mslView, _mslView.getReceivableEvents(true));
        // Both the list view and this component are subscribed here. They are removed together
        // only in close().
        SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
    }
    
    /**
     * return the msl view
     * @return the component used by the msl view as 
     * its graphical representation. 
     */
    public Component getViewComponent()
    {
        // The true argument asks for the view's detached component, the one placed in the frame.
        return _mslView.getViewComponent(true);
    }

    /**
     * @return the current edit mode
     */
    public boolean isEditable()
    {
        return _mslView.isEditable();
    }
        
    /**
     * Set this view's edit mode
     * @param editable the edit mode for this view
     */
    public void setEditable(boolean editable)
    {
         _mslView.setEditable(editable);
    }
    
    /**
     * Get the current unit holder 
     * @return the current unit holder
     */
    public ForecastableUnitHolder getCurrUnitHolder() {
      return _mslView.getCurrUnitHolder();
    }

    /**
     * Set the current unit holder
     * @param unitholder the unit holder
     */
    public void setCurrUnitHolder(ForecastableUnitHolder unitholder) {
      _mslView.setCurrUnitHolder(unitholder);
    }
    
    /**
     * Get the current Project holder 
     * @return the current project holder
     */
    public ForecastingProjectHolder getCurrProjectHolder() {
      return _mslView.getCurrProjectHolder();
    }

    /**
     * Set the current Project holder
     * @param projHolder the project holder
     */
    public void setCurrProjectHolder(ForecastingProjectHolder projHolder) {
      _mslView.setCurrProjectHolder(projHolder);
    }

  /**
   * These action getters only hand on the list view's actions, so the detached frame shares them.
   */
  public CompareModelsAction getCompareModelsAction() {
    return _mslView.getCompareModelsAction();
  }

  public CreateCombinedModelAction getCombineModelsAction() {
    return _mslView.getCombinemodelsAction();
  }

  public ShowModelListCode getShowModelListCodeAction() {
    return _mslView.getShowModelListCodeAction();
  }

  public ExportMSLAction getExportMSLAction() {
    return _mslView.getExportMslAction();
  }

  public RollingSimulationAction getRollingSimulationAction(){
    return _mslView.getRollingSimulationAction();
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.forecasting.swing.fstudio.detach.Detached#doDetach(java.lang.String, int, java.awt.Rectangle)
   */
  public void doDetach(String title, int offset, Rectangle parentRect) {

      // The frame is built only on the first call. Later calls just restore it and raise it.
      if (_frame == null) {
          _frame = new JFrame();
          _frame.setTitle(title);
          JPanel northPanel = new JPanel(new BorderLayout(5,5));
           
          northPanel.setBorder(BorderFactory.createEmptyBorder(10,5,10,5));
          _frame.setIconImage(((ImageIcon) getIcon()).getImage());
          _frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
              // Closing the window only asks the detaching view to drop this unit. Disposal and
              // unsubscribing happen when close() is called.
              _detachingView.removeDetachedUnits(_mslView.getCurrUnitHolder());
            }});

          // The view switches to detached mode before its component is taken and added to the
          // frame.
          _mslView.doDetach();
          
          _frame.getContentPane().setLayout(new BorderLayout());
          _frame.getContentPane().add(getViewComponent(), BorderLayout.CENTER);
          
          // The offset staggers the windows so they do not stack. An offset of 20 puts the frame
          // at (30, 30).
          _frame.setLocation(10+offset, 10+offset);
          // Height is 105% of the parent's, multiplied before dividing so integer division loses
          // little. A height of 600 gives 630.
          _frame.setSize(new Dimension(parentRect.width,(parentRect.height*105/100))); 	
          _frame.setVisible(true);
          
      } else {
    	  //restore the frame if it is minimized
          _frame.setExtendedState(JFrame.NORMAL);
          _frame.toFront();
      }
  }
  
  /**
   * unsubscribe msl view.  This can be called when 
   * the msl view contained in this class is not used.
   * Note the detached view needs to unsubscribe once 
   * it is closed.
   */
  private void unsubsribe() {
      SubscriptionTokenFactory.createToken().unregister(_mslView);
      SubscriptionTokenFactory.createToken().unregister(this);
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.forecasting.swing.fstudio.detach.Detached#getIcon()
   */
  public Icon getIcon() {
    ClassLoader cl = this.getClass().getClassLoader();
    return IconScaler.getScaledIcon(new ImageIcon(
        cl.getResource("images/Forcaststdo16.gif")));

  }

  
  /* (non-Javadoc)
   * @see com.ralnoro.analytics.forecasting.swing.fstudio.detach.Detached#close()
   */
  public void close() {
	  // Unsubscribing happens only when a frame existed. Calling close() again, or before any
	  // detach, does nothing.
	  if (_frame != null) {
		  _frame.dispose();
		  unsubsribe();
	  }
	  _frame = null;
  }
  
  
  /**
   * Gets an array of event classes that this object will listen for. Events
   * not included in this list will not be delivered by the event dispatcher.
   * 
   * @return Class[] of receivable events.
   */
  public Class[] getReceivableEvents() {
    return new Class[] { ProjectEvent.class, HierarchySelectionEvent.class,
        ForecastableUnitEvent.class };
  }
  
  /**
   * Event dispatch for received events.
   * 
   * @param event the received domain event
   */
  public void processEvent(DomainEvent event) {
    
    // The listed events are split first on ID and then on tag. Tags 1, 7 and 3 close every
    // detached view, and tag 2 refreshes this one.
    if (event.getID() == 0) {
      if ((event.getTag() == 1) || 
          (event.getTag() == 7)) {
        
          _detachingView.closeAllDetachedViews();
      }
      else if (event.getTag() == 2) {
        // refresh the detached view for the project
        ForecastingProject project = (ForecastingProject) event.getDomainObject();
        ForecastingProjectHolder projectHolder = null;
        try {
          // If the lookup fails, the holder stays null and the refresh below is skipped.
          projectHolder = DomainHolderMap.getProjectHolder(project);
        } catch (ForecastingException e) {
          e.printStackTrace();
        }
        if (projectHolder != null)
          _mslView.refreshDetachAfterReforcast(projectHolder);
      }
      else if (event.getTag() == 3) {
          _detachingView.closeAllDetachedViews();
      }
    }
    
    // unit events: refresh only if the event concerns the displayed unit
    if (event.getID() == 2          || 
        event.getID() == 1) {
      // For IDs 1 and 2 the domain object is cast to a unit. Any other object type throws
      // ClassCastException.
      ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();
      try {
        ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
        String path =  unitHolder.getPathAsTitle(); 
        // Units are matched by their path title, so only the unit shown here refreshes. Events for
        // other units are ignored.
        if(path != null && getCurrUnitHolder() != null && path.compareTo(getCurrUnitHolder().getPathAsTitle()) ==0){
          _mslView.refreshDetachAfterReforcast(unitHolder);
        }  
      } catch (ForecastingException e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Event dispatch for received in window events.
   * 
   * @param ae event on button press
   */
  public void doDefaultButtonAction(ActionEvent ae) {
    //do nothing
  
  }
}
