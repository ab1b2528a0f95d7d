/*
 * Shows GINI results for a performance folder: an ROC-style line chart and a GINI trend chart side
 * by side, above a table of the same dataset. initGUI builds the split-pane layout once, with
 * empty chart panels. updateData later runs an AppWorker: its construct step fetches data through
 * getGiniData and builds the table and both charts, and its finished step swaps them into the
 * panels. The table and trend chart share the dataModel field. The ROC chart uses a model from a
 * second getGiniData call, which gets extra rows.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.PerformanceFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.ResourceFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.i18n.TXT;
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
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

public class GINIView extends View {

	/**
	 * Dataset from the latest updateData run; it backs both the table and the trend chart.
	 */
	private SgDataModel dataModel;
    private JTableComponent dataSetTable;
    private JPanel giniTablePanel;

    /**
     * Holds the ROC chart; its contents are replaced on every updateData.
     */
    private JPanel panel_graph;
    private LineComponent lineGraph;

    private JPanel trend_graph;
    private LineComponent trendGraph;

    JSplitPane split_top;
    JSplitPane split_center;

    public GINIView(String title, Icon icon, Perspective p)
	{
		super(title, icon, p);
		this.initGUI();
		
	}

    private void initGUI()
    {
    	panel_graph = new JPanel(new BorderLayout());
        panel_graph.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        panel_graph.add(new JLabel(RB.getString("GINIView.GINI.txt")), "North");


        trend_graph = new JPanel(new BorderLayout());
        trend_graph.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        trend_graph.add(new JLabel(RB.getString("GINIView.GINITrend.txt")), "North");


        split_top = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split_top.setLeftComponent(panel_graph);
        split_top.setRightComponent(trend_graph);

        split_center = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        split_center.setTopComponent(split_top);
        // giniTablePanel is still null on the first build, so the bottom pane stays empty until
        // updateData's finished step sets the table panel.
        split_center.setBottomComponent(giniTablePanel);
        
        this.add(split_center);
    }

  //create the table:
    private JPanel createSGPanel(SgDataModel sgmodel)
    {
        JPanel sgPanel = new JPanel(new BorderLayout());
        sgPanel.setBorder(new RoundedBorder());
        //create the table component;
        dataSetTable = new JTableComponent();
        // A null model becomes an empty SgDataModel, so the table always gets a data source.
        if(sgmodel == null)
        {
          sgmodel = new SgDataModel();
        }
        //Set data source of the table.
        dataSetTable.setDataSource(sgmodel);

        //add the table in the JPanel;
        sgPanel.add(dataSetTable, BorderLayout.CENTER);
        //return JPanel holding the Silk JtableComponent.
        return sgPanel;
    }

    //draw graphs
    private LineComponent createSilkGraphs(SgDataModel data)
    {
    	LineComponent area = new LineComponent();

        area.setDataSource(data);
        // Plots sensitivity against one minus specificity, with TIME as the group role. updateData
        // rewrites TIME on some rows so they appear under the random-line and baseline labels.
        area.setRole("ONEMINUSSPEC", RoleInterface.ROLE_X);
        area.setRole("SENSITIVITY", RoleInterface.ROLE_Y);
        area.setRole("TIME", RoleInterface.ROLE_GROUP);
        area.setPreferredSize(new Dimension(200, 300));

        return area;
    }

    //draw graphs
    private LineComponent createTrendGraphs(SgDataModel data)
    {
    	LineComponent area = new LineComponent();

        area.setDataSource(data);
        // Plots GINIINDEX per TIME value, with the X role sorted using ROLE_SORT_DATA.
        area.setRole("TIME", RoleInterface.ROLE_X);
        area.setRole("GINIINDEX", RoleInterface.ROLE_Y);
        area.setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_DATA);
        area.setPreferredSize(new Dimension(200, 300));

        return area;
    }

    public SgDataModel getGiniData()
    {
    	Content content = null;
    	//Set default data model... create an empty one.
    	SgDataModel dataModel = new SgDataModel();
    	ResourceFolder rfolder = null;
        Object whatsIT = perspective.getMasterObj();
        if (whatsIT instanceof PerformanceFolderImpl)
        {
          PerformanceFolderImpl pf = (PerformanceFolderImpl) perspective
                  .getMasterObj();
          Version track = pf.getVersion();
          track.getChampionModel();
          List rfolderList = track.getResourceFolders();
          // Only the first resource folder of the version is read, and get(0) needs the list to be
          // non-empty.
          rfolder = (ResourceFolder) rfolderList.get(0);
          content = rfolder.getROCDataset();
          // Content with a null ID is not opened; the empty default model is returned instead.
          if(content.getID() == null)
          {
        		  return dataModel;
          }
          // The ROC dataset is loaded from the repository singleton and becomes the returned
          // model.
          dataModel = RepositoryImpl.getInstance()
                  .openSASDataSet(content);
        }
        return dataModel;
    }

    public void updateData()
	{
    	//Use AppWorker to reconstruct the whole view...
		AppWorker worker = new AppWorker()
	    {
	      public Object construct()
	      {
	    	  
	    	  // The table and trend chart are built from this call's model before any rows are
	    	  // added or relabelled below.
	    	  dataModel = getGiniData();
	    	  giniTablePanel = createSGPanel(dataModel);
	    	  trendGraph = createTrendGraphs(dataModel);
	    		
	    	  // A second fetch supplies the ROC chart's model, which receives the two extra rows.
	    	  SgDataModel giniDataModel = getGiniData();
	    	  
	          // random line!
	          if ((giniDataModel != null) && (giniDataModel.getNumObs() != 0)) {
	            int rowCount = giniDataModel.getNumObs();
	            // Appends two rows at the end: with 10 existing rows, rows 10 and 11 are added,
	            // and rowCount still points at the first new one.
	            giniDataModel.addObs(rowCount, 2);

	            int timeIndex = giniDataModel.findVarIndex("TIME");
	            int sensiIndex = giniDataModel.findVarIndex("SENSITIVITY");
	            int onemnIndex = giniDataModel.findVarIndex("ONEMINUSSPEC");
	            int isTrainIndex = giniDataModel.findVarIndex("ISTRAIN");

	            // Each index becomes a 1/0 flag, and the bitwise & of the flags is nonzero only
	            // when TIME, SENSITIVITY and ONEMINUSSPEC were all found (index not -1).
	            if (((timeIndex != -1 ? 1 : 0) & (sensiIndex != -1 ? 1 : 0) & (onemnIndex != -1 ? 1 : 0)) != 0) {
	              // The two new rows share the random-line label and sit at (0,0) and (1,1),
	              // giving a diagonal reference series in the ROC chart.
	              giniDataModel.setValue(timeIndex, rowCount, TXT.View_RandomLine_Name);
	              giniDataModel.setValue(sensiIndex, rowCount, Double.valueOf(0.0D));
	              giniDataModel.setValue(onemnIndex, rowCount, Double.valueOf(0.0D));

	              giniDataModel.setValue(timeIndex, rowCount + 1, TXT.View_RandomLine_Name);
	              giniDataModel.setValue(sensiIndex, rowCount + 1, Double.valueOf(1.0D));
	              giniDataModel.setValue(onemnIndex, rowCount + 1, Double.valueOf(1.0D));
	            }

	            // Rows with ISTRAIN equal to "Y" get the baseline name in TIME, in both the ROC
	            // model and the table/trend model. The second loop uses column indices found in
	            // the ROC model, so both models are read as having the same columns.
	            if (isTrainIndex != -1) {
	              for (int i = 0; i < giniDataModel.getNumObs(); i++) {
	                if (giniDataModel.getValue(isTrainIndex, i).equals("Y"))
	                  giniDataModel.setValue(timeIndex, i, TXT.View_BaseLine_Name);
	              }
	              for (int i = 0; i < dataModel.getNumObs(); i++) {
	                if (dataModel.getValue(isTrainIndex, i).equals("Y"))
	                  dataModel.setValue(timeIndex, i, TXT.View_BaseLine_Name);
	              }
	            }
	          }

	          // The ROC chart is created only after the extra rows and relabelling, from the
	          // finished model.
	          lineGraph = createSilkGraphs(giniDataModel);
	          
	          return null;
	      }

	      public void finished()
	      {
	    	  // Each panel is cleared and given its title label and new chart; validate then lays
	    	  // out the replaced children.
	    	  panel_graph.removeAll();
	          panel_graph.add(new JLabel(RB.getString("GINIView.GINIChart.txt")), "North");
	          panel_graph.add(lineGraph,"Center");
	          panel_graph.validate();
	          
	          trend_graph.removeAll();
	          trend_graph.add(new JLabel(RB.getString("GINIView.GINITrendChart.txt")), "North");
	          trend_graph.add(trendGraph,"Center");
	          trend_graph.validate();
	          
	          // Puts the freshly built table panel into the bottom of the vertical split.
	          split_center.setBottomComponent(giniTablePanel);
	          split_center.validate();

	          // Re-adds split_center as the only child of the view, then validates and repaints
	          // it.
	          GINIView.this.doViewCleanup();
	    	  
	    	  App.setWorking(false);
		    }
		};
	    
	    // The busy flag is raised before the worker starts and cleared at the end of finished.
	    App.setWorking(true);
	    worker.start();
		
	}

    private void doViewCleanup()
    {
        this.removeAll();
        this.add(split_center);
        this.validate();
        this.repaint();
    }
    
    protected boolean isValidDataObjectType(Object selectedObj)
    {
      // selectedObj must be a ServerObj or the cast throws; only objects of type
      // "PerformanceFolder" are accepted.
      if (((ServerObj)selectedObj).getType().equals("PerformanceFolder"))
      {
        return true;
      }
      return false;
    }
    
    

}
