package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.draganddrop.msl;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventSubscriber;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncher;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.HierarchyComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelSelectionListView;
import com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.ForecastStudioWorkbench;
import com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.draganddrop.DragFileDemo;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * This is an example of using drag and drop functionality
 * with the ModelSelectionList components.
 * 
 * The hierarchy and the model selection list are shown side by side;
 * a parse action in the model selection list toolbar opens a dialog
 * into which XML files can be dropped.
 */
public class ModelSelectionListPlugin
{
	private ForecastStudioWorkbench workbench =
	  new ForecastStudioWorkbench();

	private ModelSelectionListPlugin modelSelectionListComponentDnD;
	private ModelSelectionListView modelSelectionListView;
	private HierarchyComponent hierarchyComponent =
		new HierarchyComponent();
    private DefaultReceiverView _defReceiverView;
    private JDialog _baseDialog;
    
	public ModelSelectionListPlugin()
	{
		// The model selection list is built on the user's rights, which come with the session that
		// launch opens; the session event reaches this before the workbench is shown.
		SubscriptionTokenFactory.createToken().register(new DomainEventSubscriber() {
			public void processEvent(DomainEvent e) {
				if (e.getTag() == SessionEvent.SESSION_OPENED_TAG && modelSelectionListView == null) {
					createViews(((ForecastingSession) e.getDomainObject()).getUserDescription());
				}
			}
		}, SessionEvent.class);
	}

	private void createViews(UserContext userContext) {
		    modelSelectionListView =
		      new ModelSelectionListView(userContext);
		  	modelSelectionListView.setEditable(true);
		  	  
		  	_defReceiverView = new DefaultReceiverView(modelSelectionListView, modelSelectionListView);
		    doLayout();
	}

	private void doLayout()
	{
	    modelSelectionListView.getViewComponent();
	 	modelSelectionListView.setDoProcessEvents(true);

	   //
	   // Adding parse action above the views: the model selection list shows its own top and
	   // bottom toolbars, not the one getToolBarPanel builds
	   //
	   

       // The path is resolved from the class-path root, not this package, so the image must be
       // found there.
       javax.swing.Icon parseicon =
     	  new ImageIcon(this.getClass().getClassLoader().getResource("images/Collapse.gif"));
       
       ParseModelsAction parseModelsAction =
         new ParseModelsAction(parseicon);
       parseModelsAction.setEnabled(true);

       // The action sits in its own non-floating toolbar, which is then added to the workbench
       // panel as one component.
       JToolBar toolBar = new JToolBar();
       toolBar.setFloatable(false);
     		  
       AbstractButton button5 = toolBar.add(parseModelsAction);
       button5.setToolTipText("parse models");
	   workbench.getWorkbenchPanel().add(toolBar, BorderLayout.NORTH);
	   

	   
	   JSplitPane spiltPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	   spiltPane.setLeftComponent(hierarchyComponent.getViewComponent());
	   spiltPane.setRightComponent(modelSelectionListView.getViewComponent());
	   // The divider starts 200 pixels from the left, so the hierarchy initially gets that width.
	   spiltPane.setDividerLocation(200);
	   
	   workbench.getWorkbenchPanel().add(spiltPane);

	  // The preferred size follows the screen size reported by ScreenSettings.
	  workbench.getWorkbenchPanel().setPreferredSize(ScreenSettings.getScreenSize());
	}

	public void launch()
	{
	  new ApplicationLauncher(workbench).launch();
	}

	public static void main(String[] args)
	{
		ModelSelectionListPlugin ml =
			new ModelSelectionListPlugin();
		ml.launch();
	}
	
	/**
	 * Each call builds a new non-modal dialog; the field keeps only the latest one.
	 */
	private void parseAction(ActionEvent ae)
	{
        // Uses the list's current unit and project holders at the time of the click.
        DragFileDemo modelListDnDDemo =
         new DragFileDemo(ae, modelSelectionListView.getCurrUnitHolder(), modelSelectionListView.getCurrProjectHolder());

        // The action's source must lie inside a Frame, or this cast throws.
        Frame parent = (Frame) SwingUtilities.getWindowAncestor((Component)ae.getSource());
        _baseDialog = new JDialog(parent, false);
        
        _baseDialog.setTitle("Create Modelspec - Drag nd Drop the XML ");
        _baseDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        // Closing the window disposes the dialog, not just hiding it.
        _baseDialog.addWindowListener(new WindowAdapter() {
        	public void windowClosing(WindowEvent e) {
        		_baseDialog.dispose();
       	}
       });
        
        _baseDialog.getContentPane().add(modelListDnDDemo);
        _baseDialog.pack();
        _baseDialog.show();
	}

	
    /**
     * Toolbar action that opens the drop dialog.
     */
    class ParseModelsAction extends AbstractAction
    {
      ParseModelsAction(Icon icon)
      {
        super("Parse models ",icon);
      }

      public void actionPerformed(ActionEvent e)
      {
          parseAction(e);
      }
    }
	
}
