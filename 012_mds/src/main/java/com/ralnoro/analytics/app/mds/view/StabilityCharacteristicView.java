/*
 * Shows two deviation datasets of the selected performance folder side by side, each as a line
 * graph above a table. Construction lays out three split panes with title labels. updateData then
 * fetches both datasets through the folder's first resource folder and builds the table panels and
 * graphs on an AppWorker; its finished step swaps them into the panes. Results pass from construct
 * to finished through the shared fields stabilityData, characteristicData, the two panels and the
 * two graphs, so finished relies on construct having set them. The stability graph plots rows with
 * nonzero DEVINDEX, and the characteristic graph plots rows with DEVINDEX above 0.01.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.PerformanceFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.ResourceFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.model.RequiredInVariablesAdapter;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.RoundedBorder;
import com.ralnoro.analytics.avp.swing.table.AppTable;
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

public class StabilityCharacteristicView extends View
{
    private AppTable tableReqInVars;
    protected RequiredInVariablesAdapter reqTableModel;
    private SgDataModel dataModel;
    private JTableComponent dataSetTable;
    
    JPanel characteristicPanel;
    JPanel stabilityPanel;
    JPanel panel_graph_char_upper;
    JPanel panel_graph_stability_upper;
    LineComponent graphStable;
    LineComponent graphCharacteristic;
    SgDataModel stabilityData;
    SgDataModel  characteristicData;

    JSplitPane jsplit_left;
    JSplitPane jsplit_right;	
    JSplitPane split_center;
  
    public StabilityCharacteristicView(String title, Icon icon, 
                            Perspective p)
    {
        super(title, icon, p);
        
        initGUI();

    }
    
    private void initGUI()
    {
		// The upper panels use BorderLayout so that a title label sits at NORTH and, once
		// updateData finishes, a graph fills CENTER.
		panel_graph_char_upper = new JPanel(new BorderLayout());
		panel_graph_char_upper.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		panel_graph_stability_upper =new JPanel(new BorderLayout());
		panel_graph_stability_upper.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		panel_graph_char_upper.add(new JLabel(RB.getString("StabilityCharacteristicView.0.txt")), BorderLayout.NORTH); 
		panel_graph_stability_upper.add(new JLabel(RB.getString("StabilityCharacteristicView.1.txt")), BorderLayout.NORTH);
		
		jsplit_left = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		// characteristicPanel and stabilityPanel are still null at this point, so both bottom
		// panes start empty until updateData's finished step installs the table panels.
		jsplit_left.setBottomComponent(characteristicPanel);	
		jsplit_left.setTopComponent(panel_graph_char_upper);
		jsplit_right = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		jsplit_right.setBottomComponent(stabilityPanel);
		jsplit_right.setTopComponent(panel_graph_stability_upper);
		// split_center holds the characteristic column on the left and the stability column on the
		// right, and each column is split vertically into graph above and table below.
		split_center = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		split_center.setLeftComponent(jsplit_left);
		split_center.setRightComponent(jsplit_right);
		this.add(split_center);
    }

	
	private JPanel createSGPanel(SgDataModel sgmodel)
	{
		
		JPanel	sgPanel = new JPanel(new BorderLayout());
		sgPanel.setBorder(new RoundedBorder());
		// The shared dataSetTable field is reassigned on every call, so after updateData it refers
		// to the table built last, the stability one.
		dataSetTable = new JTableComponent();
		// A null model is replaced by an empty SgDataModel, so the table always gets a data
		// source.
		if (sgmodel == null) {
			sgmodel = new SgDataModel();
		}
		dataSetTable.setDataSource(sgmodel);
		sgPanel.add(dataSetTable, BorderLayout.CENTER);		
		
		return sgPanel;
	}    
	
	private LineComponent createCharacteristicSilkGraphs(SgDataModel characteristicData)
	{
		LineComponent line = new LineComponent();
		line.setDataSource(characteristicData);
		// TIME gives the x axis, DEVINDEX the y value, and VARNAME splits the rows into one line
		// per variable; x values are sorted by data.
		line.setRole("TIME",RoleInterface.ROLE_X);
		line.setRole("DEVINDEX", RoleInterface.ROLE_Y);
		line.setRole("VARNAME", RoleInterface.ROLE_GROUP);
		line.setSortOrder(RoleInterface.ROLE_X,RoleInterface.ROLE_SORT_DATA);
		line.setPreferredSize(new Dimension(200,200));	
		// Only rows with DEVINDEX greater than 0.01 are plotted. The where clause is applied
		// before applyPropertyChanges, so the graph picks up both the roles and the filter.
		String whereClause = "DEVINDEX >.01";
		line.applyWhereClause(whereClause, true);
		line.applyPropertyChanges();
		return line;
	}
	
	private LineComponent createStabilitySilkGraphs(SgDataModel stabilityData)
	{
		LineComponent line = new LineComponent();
		line.setDataSource(stabilityData);
		line.setRole("TIME",RoleInterface.ROLE_X);
		line.setRole("DEVINDEX", RoleInterface.ROLE_Y);
		line.setRole("VARNAME", RoleInterface.ROLE_GROUP);
		line.setSortOrder(RoleInterface.ROLE_X,RoleInterface.ROLE_SORT_DATA);
		line.setPreferredSize(new Dimension(200,200));		
		// The roles match the characteristic graph, but this filter drops only rows whose DEVINDEX
		// equals zero (^= is the SAS not-equal operator).
		String whereClause = "DEVINDEX ^= 0";
		line.applyWhereClause(whereClause, true);
		line.applyPropertyChanges();
		return line;
	}

	public SgDataModel getStabilityDeviationData()
	{
	   Content content = null;
	   SgDataModel stabilityModel = new SgDataModel();
	    // The master object is cast to PerformanceFolderImpl, which matches the only type
	    // isValidDataObjectType accepts.
	    PerformanceFolderImpl pf = (PerformanceFolderImpl) perspective.getMasterObj();
	    Version track = pf.getVersion();
	    track.getChampionModel();
	    List rfolderList = track.getResourceFolders();
		// Only the first resource folder is used; an empty list makes get(0) throw.
		ResourceFolder rfolder = (ResourceFolder)rfolderList.get(0);
		content = rfolder.getStabilityDeviationDataset();
		// A dataset entry without an ID returns an empty model without a repository read, so the
		// view shows an empty table and graph.
		if (content.getID() == null) {
			return stabilityModel;
		}
		   RepositoryImpl ri = RepositoryImpl.getInstance();
		   stabilityModel =  ri.openSASDataSet(content);
		   return stabilityModel;
	}
	
	public SgDataModel getCharacteristicData()
	{
		Content content = null;
		 SgDataModel characteristicModel = new SgDataModel();
		PerformanceFolderImpl pf = (PerformanceFolderImpl) perspective.getMasterObj();
	    Version track = pf.getVersion();
		List rfolderList = track.getResourceFolders();
		ResourceFolder rfolder = (ResourceFolder)rfolderList.get(0);
		// Reads the datasource deviation dataset and otherwise follows the same path as
		// getStabilityDeviationData.
		content = rfolder.getDatasourceDeviationDataset();
		
		if (content.getID() == null) {
			return characteristicModel;
		}
        RepositoryImpl ri = RepositoryImpl.getInstance();
         characteristicModel  =  ri.openSASDataSet(content);
		return characteristicModel;
	}	    
    @Override
    public void updateData()
    {
    	// construct does the repository reads and builds the components; finished then installs
    	// the results, so the field writes in construct must come first.
    	AppWorker t = new AppWorker() {

            public Object construct()
            {
            	stabilityData = getStabilityDeviationData();
            	characteristicData = getCharacteristicData();
            	characteristicPanel = createSGPanel(characteristicData);
            	stabilityPanel = createSGPanel(stabilityData);
            	
        		graphStable = createStabilitySilkGraphs(stabilityData);
        		graphCharacteristic = createCharacteristicSilkGraphs(characteristicData);
            	
                return null;				
            }

            public void finished()
            {
            	// Swap the freshly built table panels and graphs into the split panes
            	jsplit_right.setBottomComponent(stabilityPanel);
            	jsplit_left.setBottomComponent(characteristicPanel);
            	// Clearing both upper panels removes the labels added in initGUI and any graph
            	// from a previous update, so repeated updates don't stack components.
            	panel_graph_char_upper.removeAll();
            	panel_graph_stability_upper.removeAll();
            	String titleCReport = RB.getString("CharacteristicReportTitle.txt"); 
            	String titleSReport = RB.getString("StabilityReportTitle.txt"); 
        		panel_graph_char_upper.add(new JLabel(titleCReport), BorderLayout.NORTH);
        		  panel_graph_stability_upper.add(new JLabel(titleSReport), BorderLayout.NORTH);

               	panel_graph_char_upper.add(graphCharacteristic, BorderLayout.CENTER);
            	panel_graph_stability_upper.add(graphStable, BorderLayout.CENTER);
        		
            	// validate after swapping children lays out the changed containers again.
            	jsplit_right.validate();
            	jsplit_left.validate();
         		panel_graph_char_upper.validate();
         		panel_graph_stability_upper.validate();
            	// doViewCleanup removes everything from the view, re-adds split_center, then
            	// validates and repaints the whole view.
            	doViewCleanup();
                App.setWorking(false);
            }
        };
        // The busy flag is set before the worker starts and cleared at the end of finished.
        App.setWorking(true);
        t.start();
    }
    
    private void doViewCleanup() 
    {

    	removeAll();
    	add(split_center);
    	validate();
        repaint();
      	
    }
    protected boolean isValidDataObjectType(Object selectedObj)
    {
        // Only selections whose server type is exactly "PerformanceFolder" are accepted; the cast
        // assumes a ServerObj.
        if ( ((ServerObj)selectedObj).getType().equals("PerformanceFolder"))
                return true;
            
        return false;
    }

}
