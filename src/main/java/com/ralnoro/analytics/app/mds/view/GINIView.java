/*
 * Shows Gini results for a performance folder as two line charts and a table, refreshed in the
 * background by updateData. getGiniData turns the folder's first resource folder into a result
 * set, opens a workspace JDBC connection, reads the rows flagged model_flg '0' and then releases
 * the connection through closeTableConnections. updateData reads that data twice: one copy feeds
 * the table and the Gini trend chart, and the other gets two random-baseline rows and feeds the
 * ROC-style chart. The worker's finished step swaps the new components into the split panes built
 * by initGUI and clears the application working flag that was set before the worker started.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.DataSetReader;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.WorkspaceServiceUtility;
import com.ralnoro.analytics.app.mds.api.folder.predefined.PerformanceFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.ResourceFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.RoundedBorder;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.ResultsetInfo;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

/**
 * Panels are built with only title labels in the constructor and filled each time updateData runs;
 * isValidDataObjectType decides which selections this view accepts.
 */
public class GINIView extends View
  {
  /**
   * Model from the last update, shared by the table and the trend chart, so relabelling its
   * training rows changes both.
   */
  private SgDataModel dataModel; //table data container
  private JTableComponent dataSetTable;
  private JPanel giniTablePanel;
  private JPanel panel_graph; //来容纳silk组件的容器
  private LinePlotComponent lineGraph;
  private JPanel trend_graph; //存储趋势图的容器
  private LinePlotComponent trendGraph;
  /**
   * split_top puts the ROC chart left of the trend chart; split_center stacks split_top above the
   * table panel.
   */
  JSplitPane split_top;
  JSplitPane split_center;
  /**
   * Set by getGiniData, then closed and nulled by closeTableConnections.
   */
  DataServiceInterface _dataService;
  WorkspaceServiceInterface _workspace;


  Connection _connection;
  /**
   * Project type passed to isProjectTypeBinary when a selection is checked.
   */
  private final String type = "Gini";

  /**
   * Constructor
   *
   * @param title - view title
   * @param icon  - view icon
   * @param owner - view parent perspective
   */
  public GINIView(String title, Icon icon, Perspective owner)
    {
    super(title, icon, owner);

    initGUI();
    }
  
  private void initGUI() {
	panel_graph = new JPanel(new BorderLayout());
	panel_graph.setBorder(new EtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
	panel_graph.add(new JLabel(RB.getString("GINIView.GINI.txt")), BorderLayout.NORTH);
	
	trend_graph = new JPanel(new BorderLayout());
	trend_graph.setBorder(new EtchedBorder(javax.swing.border.EtchedBorder.LOWERED));
	trend_graph.add(new JLabel(RB.getString("GINIView.GINITrend.txt")), BorderLayout.NORTH);
	split_top = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	split_top.setLeftComponent(panel_graph);
	split_top.setRightComponent(trend_graph);
	split_center = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
	split_center.setTopComponent(split_top);
	
	
	// giniTablePanel is still null when the constructor runs, so the bottom pane starts empty
	// until updateData's finished step installs the table.
	split_center.setBottomComponent(giniTablePanel);
	
	add(split_center);
  }

  private JPanel createSGPanel(SgDataModel sgmodel)
    {
    JPanel sgPanel = new JPanel(new BorderLayout());

    sgPanel.setBorder(new RoundedBorder());//设置view的边界
    dataSetTable = new JTableComponent();
    
    // A null model is replaced by an empty one so the table always has a data source.
    if (sgmodel == null)
      sgmodel = new SgDataModel();
    dataSetTable.setDataSource(sgmodel);
    

   
    sgPanel.add(dataSetTable, BorderLayout.CENTER);
    return sgPanel;
    }
    
  private LinePlotComponent createSilkGraphs(SgDataModel data) {
  	LinePlotComponent area = new LinePlotComponent();
  	
  	//必须设置data
  	area.setDataSource(data);
  	
  	// Grouping by TIME draws one curve per TIME value, so the random and training labels set in
  	// updateData each become a curve of their own.
  	area.setRole("ONEMINUSSPEC", RoleInterface.ROLE_X);
  	area.setRole("SENSITIVITY", RoleInterface.ROLE_Y);
  	area.setRole("TIME", RoleInterface.ROLE_GROUP);
	area.setPreferredSize(new Dimension(200, 300));//设置silk的默认大小
	return area;
  }

  private LinePlotComponent createTrendGraphs(SgDataModel data) {//数据趋势
  	LinePlotComponent area = new LinePlotComponent();
    	
  	//必须设置data
  	area.setDataSource(data);
  	
  	area.setRole("TIME", RoleInterface.ROLE_X);
  	area.setRole("GINIINDEX", RoleInterface.ROLE_Y);
  	area.setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_DATA);
  	
	area.setPreferredSize(new Dimension(200, 300));//设置silk的默认大小
	return area;
  }

  /**
   * Get Gini data from the performance result table.
   */
  public SgDataModel getGiniData()
    {
    SgDataModel dataModel1 = new SgDataModel();
    ResourceFolder rfolder = null;
    ResultsetInfo rsi = null;
    // Any master object that is not a PerformanceFolderImpl yields the empty model.
    Object o = perspective.getMasterObj();
    if (o instanceof com.ralnoro.analytics.app.mds.api.folder.predefined.PerformanceFolderImpl)
      {
      PerformanceFolderImpl pf = (PerformanceFolderImpl) perspective.getMasterObj();
      Version track = pf.getVersion();
      List rfolderList = track.getResourceFolders();
      // Only the first resource folder of the version is read; a version without one gives an
      // empty model.
      if (rfolderList.isEmpty())
        {
        return dataModel1;
        }
      rfolder = (ResourceFolder) rfolderList.get(0);
      MetadataDTO metadataObj = (MetadataDTO) rfolder.getRemoteObject();
      
      String sbip = metadataObj.getId();
      // Every "(Resource)" in the id is replaced, so an id "X(Resource)" becomes
      // "X/mm_roc.sas7bdat(MMContent)", the ROC table's content id.
      String targetSBIP = sbip.replace("(Resource)", "/mm_roc.sas7bdat(MMContent)");
      try
			{
			// If the result set info can't be fetched, the error is printed, any open connection
			// closed and the empty model returned.
			rsi = RepositoryImpl.getInstance().getResultsetInfo(targetSBIP);
			}
	   catch(Throwable t)
			{
			t.printStackTrace();
			closeTableConnections();
			return dataModel1;
			}
			
      String libraryStatement = rsi.getLibrefStatement();
      String fullTableName = rsi.getLibrefMemeber();//合并后包含所在目录的表名
      WorkspaceServiceUtility wps = new WorkspaceServiceUtility();

      try
        {
        _workspace = RepositoryImpl.getWorkspace();
        
        LanguageServiceInterface languageService =
          _workspace.getLanguageService(null);
        SubmitType code = new SubmitType();
        // The library statement is submitted before the query, whose table name goes through that
        // library.
        code.setSourceLine(libraryStatement);
        languageService.submit(code);

        _dataService = wps.createDataService(_workspace);
        DataConnectionServiceInterface dataConnection =
          wps.createDataServiceConnection(_dataService);
        dataConnection.setViewByRow(false);
        dataConnection.setViewByColumn(true);
        // The connection and data service stay in fields so closeTableConnections can release them
        // on both the success and the error path.
        _connection = wps.convertToJDBCConnetion(dataConnection);
       
        String _tableName = fullTableName;

        // Only rows with model_flg '0' are read; the table name goes into the SQL exactly as the
        // result set info gives it.
        String queryString = "select * from " + _tableName+" where model_flg='0'";
        Statement statement = null;

        statement =
            _connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                                        ResultSet.CONCUR_READ_ONLY);

        ResultSet rs = statement.executeQuery(queryString);

        rs.setFetchSize(1000);
        DataSetReader.fillDataModel(rs, dataModel1, 1000);


        closeTableConnections();
        }
      catch (Throwable t)
        {
        // Errors are printed, reported through InfoListener and the connections closed; whatever
        // the model holds so far is still returned.
        t.printStackTrace();
        new InfoListener().exceptionThrown(t);
        closeTableConnections();
        }
      }
    return dataModel1;
    }
  

  /**
   * Update data in the view
   */
  @Override
  public void updateData()
    {
    AppWorker worker = new AppWorker()
      {
      public Object construct()
        {
        // getGiniData runs twice, giving two separate models: dataModel for the table and trend
        // chart and giniDataModel for the ROC chart, so the baseline rows added below appear only
        // in the ROC chart.
        dataModel = getGiniData();
          
          giniTablePanel = createSGPanel(dataModel);
          trendGraph = createTrendGraphs(dataModel);
          SgDataModel giniDataModel = getGiniData();
          
          //系统自动为giniDataModel末尾添加两行random_baseLine，以此标识
          //若获取的数据没有数据，不做任何操作
          if(giniDataModel!=null && giniDataModel.getNumObs()!=0){

          	//为silk控件添加random_baseLine,标识模型
          	int rowCount = giniDataModel.getNumObs();
          	// With 5 rows read, rowCount is 5 and two rows are added at indices 5 and 6; row 5
          	// gets (0,0) and row 6 gets (1,1), both labelled as the random line, so the chart
          	// draws the diagonal from (0,0) to (1,1).
          	giniDataModel.addObs(rowCount, 2);
          	
          	//获取各列的序号
          	int timeIndex = giniDataModel.findVarIndex("TIME");
          	int sensiIndex = giniDataModel.findVarIndex("SENSITIVITY");
          	int onemnIndex = giniDataModel.findVarIndex("ONEMINUSSPEC");
          	int isTrainIndex = giniDataModel.findVarIndex("ISTRAIN");
          	// The baseline values are only set when all three columns exist; otherwise the two
          	// added rows stay as addObs left them.
          	if(timeIndex!=-1&sensiIndex!=-1&onemnIndex!=-1){
               	giniDataModel.setValue(timeIndex, rowCount, TXT.View_RandomLine_Name);	
               	giniDataModel.setValue(sensiIndex, rowCount, 0.0);
               	giniDataModel.setValue(onemnIndex, rowCount, 0.0);
               	giniDataModel.setValue(timeIndex, rowCount + 1, TXT.View_RandomLine_Name);	
               	giniDataModel.setValue(sensiIndex, rowCount + 1, 1.0);
               	giniDataModel.setValue(onemnIndex, rowCount + 1, 1.0);
          	}
          	
  					//设置training baseline
          	//为每一行设置标识，是否训练模型TIME字段是training_line
          	
          	if(isTrainIndex!=-1){  //"Y"为是,需要将TIME字段设置为training_line
          		
          		// Rows whose ISTRAIN value is "Y" take the baseline label as TIME, so training
          		// data forms its own curve; the loop bound includes the two added rows.
          		for(int i=0;i<giniDataModel.getNumObs();i++){

          			if(giniDataModel.getValue(isTrainIndex, i).equals("Y")){

          				giniDataModel.setValue(timeIndex, i, TXT.View_BaseLine_Name);
          				
          			}         		
          		}
          		
           		// The same relabelling on dataModel makes the table and trend chart show training
           		// rows under the baseline label too.
           		for(int i=0;i<dataModel.getNumObs();i++){
          			if(dataModel.getValue(isTrainIndex, i).equals("Y")){

           				dataModel.setValue(timeIndex, i, TXT.View_BaseLine_Name);
           			}
           		}
           		
           	
          	}   
          }
  			// The ROC chart is built even when no rows were read, then over an empty model.
  			lineGraph = createSilkGraphs(giniDataModel);           
          
          return null;
        }

      public void finished()
        {
        // Each panel is emptied and rebuilt with a title label and the new chart, replacing the
        // label set in initGUI.
        panel_graph.removeAll();
        
        panel_graph.add(new JLabel(RB.getString("GINIView.GINIChart.txt")), BorderLayout.NORTH);
        panel_graph.add(lineGraph, BorderLayout.CENTER);
        panel_graph.validate();
        
        trend_graph.removeAll();
        trend_graph.add(new JLabel(RB.getString("GINIView.GINITrendChart.txt")), BorderLayout.NORTH);
        trend_graph.add(trendGraph, BorderLayout.CENTER);
        trend_graph.validate();
        
        split_center.setBottomComponent(giniTablePanel);
        
        split_center.validate();
        
        // doViewCleanup re-adds split_center to the view and repaints it.
        doViewCleanup();
        
        App.setWorking(false);  //清除工作状态的请求
        }
      };

    // The working flag set here is cleared in the worker's finished step.
    App.setWorking(true);       //请求工作状态
    worker.start();
    }

  private void doViewCleanup()
    {
    // Removing all children first leaves split_center as the view's only component.
    removeAll();
    this.add(split_center);

    validate();
    repaint();
    }

  /**
   * Check Data Object Type to show in this View
   * Control which selected object will show current view.
   */
  protected boolean isValidDataObjectType(Object selectedObj)
    {
      // The selection is cast to ServerObj before its type is read, so callers must pass a
      // ServerObj.
      if (((ServerObj) selectedObj).getType().equals("PerformanceFolder")){
          ProjectServiceInterface project = ServiceClientFactory.getProjectService();
          boolean isBinary = true;
      	  ServerObj performane =(ServerObj)selectedObj;
      	  MetadataDTO remoteObj = (MetadataDTO)performane.getRemoteObject();
  			// isBinary starts true, so when the project service call fails the error is reported
  			// and the view is still shown.
  			try {
  				
  				isBinary = project.isProjectTypeBinary(remoteObj.getId(), type);
  				
  			} catch (Throwable e) {
  				new InfoListener().exceptionThrown(e);
  			}
      	  return isBinary;
        }
    
    // Any other object type is rejected.
    return false;
    }

  public void closeTableConnections()
    {
    // The working flag is left to updateData: its worker calls this while the update still runs.
    if (_connection != null)
      {
      // Close and destroy failures are only printed, so the method always goes on to null both
      // fields.
      try
        {
        _connection.close();
        }
      catch (Throwable t)
        {
          t.printStackTrace();
        }
      }

      // The data service is destroyed even when no connection exists.
      if (_dataService != null)
        {
        try
          {
          _dataService.destroy();
          }
        catch (Throwable t)
          {
          t.printStackTrace();
          }
        }

      // With both fields null, a repeated call does nothing.
      _connection = null;
      _dataService = null;
    }

  }
