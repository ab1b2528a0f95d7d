/*
 * Shows a stability dataset for the master object as a line chart above a table, in a vertical
 * split pane. updateData starts an AppWorker. Its construct step loads the dataset through
 * getStabilityData and builds the table panel and the chart. Its finished step, on the
 * event-dispatching thread, places both into the split pane, relabels the graph panel and rebuilds
 * the view. The App working flag is set before the worker starts and cleared in finished.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.MFuncPrediction;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFunction;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.RoundedBorder;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.LineComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

public class ModelStabilityView extends View
{
	/**
	 * Holds the dataset from the latest worker run; getStabilityData uses its own local of the
	 * same name and does not touch this field.
	 */
	private SgDataModel         dataModel;
	private JTableComponent     dataSetTable;
	/**
	 * Stays null until the first updateData run creates the table panel.
	 */
	private JPanel stabilityPanel;

	private JPanel panel_graph;
	private LineComponent lineGraph;
	
	private JSplitPane jsplit;

	public ModelStabilityView(String title, Icon icon, Perspective p)
	{
		super(title, icon, p);
		initGUI();
		
	}

	private void initGUI()
	{
		panel_graph = new JPanel(new BorderLayout());
		panel_graph.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		panel_graph.add(new JLabel(RB.getString("ModelStabilityView.0.txt")), BorderLayout.NORTH); //$NON-NLS-1$

		jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		// stabilityPanel is still null at this point, so the bottom of the split stays empty until
		// the worker's finished step fills it.
		jsplit.setBottomComponent(stabilityPanel);
		jsplit.setTopComponent(panel_graph);

		add(jsplit);

	}
	
	private JPanel createSGPanel(SgDataModel sgmodel)
	{
		JPanel sgPanel = new JPanel(new BorderLayout());
		sgPanel.setBorder(new RoundedBorder());

		dataSetTable = new JTableComponent();
		
		// A null dataset is replaced with an empty SgDataModel, so the table always has a data
		// source.
		if( sgmodel == null)
			sgmodel = new SgDataModel(); 
		
		dataSetTable.setDataSource(sgmodel);
		sgPanel.add(dataSetTable, BorderLayout.CENTER);

		return sgPanel;
	}
	
    private LineComponent createSilkGraphs(SgDataModel stabilityData)
	{
		LineComponent line = new LineComponent();		
		line.setDataSource(stabilityData);		
		// The DATE column feeds the x axis and devIndex the y values, and each distinct varname
		// becomes its own line.
		line.setRole("DATE", RoleInterface.ROLE_X);
		line.setRole("devIndex", RoleInterface.ROLE_Y);
		line.setRole("varname", RoleInterface.ROLE_GROUP);
		line.setPreferredSize(new Dimension(200, 200));
		// Only rows that pass this where clause on devIndex are drawn.
		String whereClause = "devIndex ^= 0";
		line.applyWhereClause(whereClause, true);
		return line;
	}
    
    public SgDataModel getStabilityData()
	{
		Content   content   = null;
		SgDataModel dataModel = new SgDataModel();
		
		// A Version is resolved through its champion model, and a Model is used directly; any
		// other master object returns the empty dataset.
		Object whatsIT = perspective.getMasterObj();
		if(whatsIT instanceof Version)
		{
			Version track = (Version)perspective.getMasterObj();			
			Model champ = track.getChampionModel();
			// A missing champion, or one whose type is not classification, returns the empty
			// dataset.
			if( champ == null )
				return dataModel;
				
			if( !champ.getType().equals( ModelFunction.CLASSIFICATION ))
				return dataModel;		
		

			content = ((MFuncPrediction)champ.getModelFunctions()).getStatbilityDevDataset();

			// A content whose ID is null means no stability dataset is stored, so nothing is
			// opened.
			if( content.getID() == null )
				return dataModel;

			dataModel = RepositoryImpl.getInstance().openSASDataSet(content);
		}
		else if (whatsIT instanceof Model)
		{
			Model model = (Model)perspective.getMasterObj();

			// A NullPointerException from null model functions or null content is treated as
			// having no dataset.
			try
			{
				content = ((MFuncPrediction)model.getModelFunctions()).getStatbilityDevDataset();
				if (content.getID() == null)
					return dataModel;
			}
			catch (NullPointerException npe)
			{
				return dataModel;
			}

			dataModel = RepositoryImpl.getInstance().openSASDataSet(content);
		}
		
		return dataModel;
	}
    
	public void updateData()
	{
    	AppWorker worker = new AppWorker()
        {    	                                                	                                          
    	   // Both components are built here from the same dataset, off the event thread, before
    	   // finished shows them.
    	   public Object construct() 
        	{    		  	   		    		   		    		   
    		   dataModel = getStabilityData();
    		   stabilityPanel = createSGPanel( dataModel );
    		   lineGraph = createSilkGraphs( dataModel);    		   
    		   return null;
            }
    	   
    	   //Runs on the event-dispatching thread.
    	   public void finished()
    	   {    		   
    		   jsplit.setBottomComponent(stabilityPanel);
    		   
    		   // The old label and chart are cleared first, so repeated refreshes do not stack
    		   // charts in the panel.
    		   panel_graph.removeAll();
    		   panel_graph.add(new JLabel(RB.getString("ModelStabilityView.5.txt")), BorderLayout.NORTH); //$NON-NLS-1$
    		   panel_graph.add(lineGraph, BorderLayout.CENTER);
    		   			   
    		   jsplit.validate();
    		   panel_graph.validate();   		   
    		   
    		   // Rebuilds the view with the split pane as its only child, then validates and
    		   // repaints.
    		   doViewCleanup();    		   
    		   
    		   AppLog.debug("Model Stability View Worker Done");
    		   // Clears the working flag that was set just before worker.start.
    		   App.setWorking(false);
    	   }
        };

        AppLog.debug("LiftView Worker Start");
        App.setWorking(true);
       
        worker.start();
    }
	
	private void doViewCleanup() 
	{
	    // Removing every child and adding only jsplit back drops any other component added to this
	    // view.
	    this.removeAll();
	    this.add(jsplit);
	    this.validate();
	    this.repaint();
	}
	
	protected boolean isValidDataObjectType(Object selectedObj) 
	{
		// Only objects whose type string equals classification or prediction are accepted.
		if( ((ServerObj) selectedObj).getType().equals(ModelFunction.CLASSIFICATION) || ((ServerObj) selectedObj).getType().equals(ModelFunction.PREDICTION))
		{
			return true;
		}
		
		return false;
	}
}
