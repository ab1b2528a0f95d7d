/*
 * Shows a model's lift data as a line chart above a table of the same rows, for the performance
 * folder that is the perspective's master object. updateData runs a worker whose construct step
 * loads the dataset through getLiftData, adds two reference rows, relabels training rows and
 * builds a new table panel and line graph. Its finished step swaps those into the split pane and
 * graph panel, then rebuilds the view. The app-wide working flag is set before the worker starts
 * and cleared when finished ends.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.PerformanceFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.ResourceFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.i18n.TXT;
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
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

/**
 * 
 * Generation Graph for the lift calculations
 * 
 */
public class LiftView extends View
{

    /**
     * Loaded lift rows; written only by the worker's construct step, since getLiftData fills a
     * local of the same name.
     */
    private SgDataModel dataModel;

    private JTableComponent dataSetTable;

    /**
     * Table panel for the bottom of the split; null until the first load finishes.
     */
    private JPanel liftPanel;

    /**
     * Top half of the split: a caption label at first, then the caption plus the line graph after
     * each load.
     */
    private JPanel panel_graph;

    private LineComponent lineGraph;

    private JSplitPane jsplit;


    public LiftView(String title, Icon icon, Perspective p)
    {
        super(title, icon, p);
        initGUI();
    }

    private void initGUI()
    {
        // The graph panel exists from the start so the split has a top component before any data
        // arrives.
        panel_graph = new JPanel(new BorderLayout());
        panel_graph.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        panel_graph.add(new JLabel(TXT.VIEW_LIFT_CHART), BorderLayout.NORTH);

        jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);

        // The lift table panel is only created once data has been loaded.
        jsplit.setBottomComponent(liftPanel);
        jsplit.setTopComponent(panel_graph);

        add(jsplit);

    }

    /**
     * Builds a fresh table panel on each call and replaces dataSetTable; a null model becomes an
     * empty SgDataModel so the table always has a data source.
     */
    private JPanel createSGPanel(SgDataModel sgmodel)
    {
        JPanel sgPanel = new JPanel(new BorderLayout());
        sgPanel.setBorder(new RoundedBorder());

        dataSetTable = new JTableComponent();

        if (sgmodel == null)
        {
            sgmodel = new SgDataModel();
        }

        dataSetTable.setDataSource(sgmodel);

        sgPanel.add(dataSetTable, BorderLayout.CENTER);

        return sgPanel;
    }

    /**
     * Draws one line per distinct TIME value, with PERCENT on the x axis and CULIFT on the y axis,
     * ordered by the data sort mode on x.
     */
    private LineComponent createSilkGraphs(SgDataModel data)
    {
        lineGraph = new LineComponent();

        lineGraph.setDataSource(data);
        lineGraph.setRole("PERCENT", RoleInterface.ROLE_X);
        lineGraph.setRole("CULIFT", RoleInterface.ROLE_Y);

        lineGraph.setRole("TIME", RoleInterface.ROLE_GROUP);
        lineGraph.setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_DATA);
        lineGraph.setPreferredSize(new Dimension(200, 300));
        return lineGraph;
    }

    /**
     * Returns an empty model unless the master object is a PerformanceFolderImpl. Only the first
     * resource folder of the folder's version and that folder's lift dataset are read. A dataset
     * content with a null ID also yields the empty model; otherwise the dataset is opened from the
     * repository.
     */
    public SgDataModel getLiftData()
    {
        Content content = null;

        SgDataModel dataModel = new SgDataModel();
        ResourceFolder rfolder = null;

        Object whatsIT = perspective.getMasterObj();

        if (whatsIT instanceof PerformanceFolderImpl)
        {
            PerformanceFolderImpl pf = (PerformanceFolderImpl) perspective.getMasterObj();
            Version track = pf.getVersion();
            List rfolderList = track.getResourceFolders();
            rfolder = (ResourceFolder) rfolderList.get(0); //for now only 1 folder

            content = rfolder.getLiftDataset(); //for now, only 1 dataset per folder

            if (content.getID() == null)
            {
                return dataModel;
            }

            //Open the dataset from repository
            dataModel = RepositoryImpl.getInstance().openSASDataSet(content);
        }

        return dataModel;
    }
    
    @Override
    public void updateData()
    {
        AppWorker worker = new AppWorker()
        {

            public java.lang.Object construct()
            {
                dataModel = getLiftData();

                // An empty or missing dataset skips the extra rows but still gets an empty table
                // and graph below.
                if (dataModel != null && dataModel.getNumObs()!=0)
                {
                    int rowCount = dataModel.getNumObs();

                    //Add 2 more obs for the chart to draw baseline
                    dataModel.addObs(rowCount, 2);

                    // findVarIndex returns -1 for a missing column, so each column is looked up
                    // before it is written.
                    int timeIndex = dataModel.findVarIndex("TIME");
                    int percentIndex = dataModel.findVarIndex("PERCENT");
                    int culiftIndex = dataModel.findVarIndex("CULIFT");
                    int isTrainIndex = dataModel.findVarIndex("ISTRAIN");

                    if ((timeIndex != -1) & (percentIndex != -1) & (culiftIndex != -1))
                    {

                        // The two added rows form a flat line at lift 1.0 from 0 to 100 percent,
                        // grouped under the random-line name. Example: with 10 rows, rows 10 and
                        // 11 become (0.0, 1.0) and (100.0, 1.0).
                        dataModel.setValue(timeIndex, rowCount, TXT.View_RandomLine_Name);
                        dataModel.setValue(percentIndex, rowCount, 0.0);
                        dataModel.setValue(culiftIndex, rowCount, 1.0);

                        dataModel.setValue(timeIndex, rowCount + 1, TXT.View_RandomLine_Name);
                        dataModel.setValue(percentIndex, rowCount + 1, 100.0);
                        dataModel.setValue(culiftIndex, rowCount + 1, 1.0);

                    }

                    if (isTrainIndex != -1)
                    {
                        // The loop bound includes the two added rows. Rows whose ISTRAIN value is
                        // "Y" move into the baseline group, so the graph draws them as a separate
                        // line.
                        for (int i = 0; i < dataModel.getNumObs(); i++)
                        {
                            if (dataModel.getValue(isTrainIndex, i).equals("Y"))
                            {
                                dataModel.setValue(timeIndex, i, TXT.View_BaseLine_Name);
                            }
                        }

                    }
                }//if
                liftPanel = createSGPanel(dataModel);
                lineGraph = createSilkGraphs(dataModel);

                return null;
            }

            public void finished()
            {

                // Replaces the bottom component created in an earlier run, or the null one set at
                // start.
                jsplit.setBottomComponent(liftPanel);
                panel_graph.removeAll();

                // The graph panel is cleared first so repeated loads do not stack old labels or
                // graphs.
                panel_graph.add(new JLabel(TXT.VIEW_LIFT_CHART + ": "), BorderLayout.NORTH);
                panel_graph.add(lineGraph, BorderLayout.CENTER);

                jsplit.validate();
                panel_graph.validate();

                doViewCleanup();

                AppLog.debug("LiftView Worker Done");
                // Pairs with setWorking(true) before start.
                App.setWorking(false);

            }
        };//worker class

        AppLog.debug("LiftView Worker Start");
        App.setWorking(true);
        // Start the worker (calls construct(), then finished())
        worker.start();

    }

    /**
     * Removes every child of the view and re-adds only the split pane.
     */
    private void doViewCleanup()
    {
        // Rebuild the view so that only the split pane is shown.
        this.removeAll();

        this.add(jsplit);
        this.validate();
        this.repaint();
    }

    protected boolean isValidDataObjectType(Object selectedObj)
    {
        // Accepts only objects whose type string is "PerformanceFolder"; the argument must be a
        // ServerObj or the cast throws ClassCastException.
        if (((ServerObj) selectedObj).getType().equals("PerformanceFolder")) { return true; }
        return false;
    }

}
