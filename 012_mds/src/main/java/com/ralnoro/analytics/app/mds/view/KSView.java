package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.PerformanceFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.ResourceFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.RoundedBorder;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

/**
 * Shows the KS data of a performance folder: a cutoff chart for the selected
 * time interval, a KS statistic trend chart and the data table.
 */
public class KSView extends View {
    /**
     * Filled in the worker of updateData; the combo listener and the chart builders read it from
     * here.
     */
    private SgDataModel dataModel;
    private JTableComponent dataSetTable;
    /**
     * Null until updateData builds it, so the split pane has no table below until then.
     */
    private JPanel ksPanel; // dataset table
    private JPanel panel_graph;      // LineComponent
    private LineComponent lineGraph;      // cutoff vs PCUE/PCUNE for the selected time
    private JComboBox varsCombo;      // box for selection time interval
    private int varIndex;             // index of column TIME
    private JPanel trend_graph;
    private LineComponent trendGraph;
    JSplitPane split_center;
    JSplitPane split_top;

    public KSView(String title, Icon icon, Perspective p) {
        super(title, icon, p);
        initGUI();
    }

    /**
     * Builds the graph panels, the time interval combo box and the split panes.
     */
    private void initGUI() {
        // Graph panel; containing the cutoff line chart
        panel_graph = new JPanel(new BorderLayout());
        panel_graph.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        //build trend panel
        trend_graph = new JPanel(new BorderLayout());
        trend_graph.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        JPanel comboPanel = new JPanel(new BorderLayout());

        // create TIME VAR type combo box
        varsCombo = new JComboBox();
        // Picking another TIME rebuilds the cutoff chart; the old chart is removed first so the
        // panel holds one chart under the combo box.
        varsCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                panel_graph.remove(lineGraph);
                lineGraph = createSilkGraphs(dataModel);
                panel_graph.add(lineGraph, BorderLayout.CENTER);
                panel_graph.validate();
            }
        });
        comboPanel.add(new JLabel(TXT.TIME_INTERVAL + ": "), BorderLayout.WEST);
        comboPanel.add(varsCombo, BorderLayout.CENTER);

        panel_graph.add(comboPanel, BorderLayout.NORTH);

        //top split pane; Graph panel | trend panel
        split_top = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split_top.setLeftComponent(panel_graph);
        split_top.setRightComponent(trend_graph);

        //center split pane; top split pane / dataset
        split_center = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
        split_center.setTopComponent(split_top);
        // In a vertical split the right component is the bottom one; the real table is set there
        // later by updateData.
        split_center.setRightComponent(ksPanel);

        add(split_center);

    }

    /**
     * create the table panel; an empty table when there is no KSDataset
     *
     * @param sgmodel KSDataSet
     * @return panel table
     */
    private JPanel createSGPanel(SgDataModel sgmodel) {
        JPanel sgPanel = new JPanel(new BorderLayout());
        sgPanel.setBorder(new RoundedBorder());

        dataSetTable = new JTableComponent();
        if (sgmodel == null) {
            sgmodel = new SgDataModel();
        }
        dataSetTable.setDataSource(sgmodel);
        sgPanel.add(dataSetTable, BorderLayout.CENTER);

        return sgPanel;
    }

    /**
     * Builds the cutoff chart (CUTOFF on X, PCUE and PCUNE on Y) for the TIME selected in the
     * combo box. The row check uses the dataModel field, not the parameter; with no rows the chart
     * has a data source but no roles. Also replaces the lineGraph field.
     */
    private LineComponent createSilkGraphs(SgDataModel data) {

        lineGraph = new LineComponent();

        lineGraph.setDataSource(data);

        if (dataModel.getNumObs() != 0) {
            //bind variable to roles
            lineGraph.setRole("CUTOFF", RoleInterface.ROLE_X);
            lineGraph.setRole("PCUE", RoleInterface.ROLE_Y);
            // add PCUNE as a second Y series
            lineGraph.addRole("PCUNE", RoleInterface.ROLE_Y);
            //select Cutoff value when Time == what user select;
            String whereClause = "TIME = \"" + varsCombo.getSelectedItem().toString() + "\"";

            lineGraph.applyWhereClause(whereClause, true);
            // all the chart UI assignments
            lineGraph.setPreferredSize(new Dimension(200, 300));

        }

        return lineGraph;
    }

    /**
     * Builds the KSSTATISTIC-over-TIME chart and replaces the trendGraph field; with no rows in
     * dataModel no roles are bound.
     */
    private LineComponent createTrendGraphs(SgDataModel data) {

        trendGraph = new LineComponent();

        trendGraph.setDataSource(data);

        if (dataModel.getNumObs() != 0) {
            //bind variable to roles
            trendGraph.setRole("TIME", RoleInterface.ROLE_X);
            trendGraph.setRole("KSSTATISTIC", RoleInterface.ROLE_Y);
            //sort the data along the X axis
            trendGraph.setSortOrder(RoleInterface.ROLE_X, RoleInterface.ROLE_SORT_DATA);

            // all the chart UI assignments
            trendGraph.setPreferredSize(new Dimension(200, 300));

        }

        return trendGraph;
    }

    /**
     * Get the KS Data set object.
     *
     * @return SgDataModel object.
     */
    public SgDataModel getKSData() {
        // Returns an empty model when the master object is not a PerformanceFolderImpl or the KS
        // dataset content has no ID.
        Content content = null;
        SgDataModel result = new SgDataModel();
        ResourceFolder rfolder = null;

        Object masterObj = perspective.getMasterObj();
        if (masterObj instanceof PerformanceFolderImpl) {
            PerformanceFolderImpl pf = (PerformanceFolderImpl) perspective.getMasterObj();
            Version track = pf.getVersion();
            track.getChampionModel();
            List rfolderList = track.getResourceFolders();
            // Only the first resource folder of the version is read; an empty list makes get(0)
            // throw.
            rfolder = (ResourceFolder) rfolderList.get(0);
            content = rfolder.getKSDataset();
            // no dataset to open while the content has no ID
            if (content.getID() == null) {
                return result;
            }
            // call the API method
            result = RepositoryImpl.getInstance().openSASDataSet(content);
        }
        return result;
    }

    /**
     * Loads the KS data in a background worker and then rebuilds the combo box,
     * the graphs and the data table.
     */
    @Override
    public void updateData() {
        // construct loads the data off the UI thread; finished builds every new component and
        // puts them into the panels.
        AppWorker worker = new AppWorker() {
            private SgDataModel loadedModel;
            private TreeSet distinct;

            public Object construct() {
                //1. set ks data table
                loadedModel = getKSData();
                // rows with ISTRAIN == 'Y' get the baseline name as TIME
                int isTrainIndex = loadedModel.findVarIndex("ISTRAIN");
                int timeIndex = loadedModel.findVarIndex("TIME");
                if (isTrainIndex != -1) {
                    for (int i = 0; i < loadedModel.getNumObs(); i++) {
                        if (loadedModel.getValue(isTrainIndex, i).equals("Y")) {
                            loadedModel.setValue(timeIndex, i, TXT.View_BaseLine_Name);

                        }

                    }

                }

                //2. get TIME type list
                // TreeSet drops duplicates and sorts, so each TIME appears once, in natural order;
                // the values must be comparable with each other.
                distinct = new TreeSet();
                for (int i = 0; i < loadedModel.getNumObs(); i++) {
                    distinct.add(loadedModel.getValue(timeIndex, i));
                }

                return null;
            }

            public void finished() {
                dataModel = loadedModel;
                //set up the time variable drop down menu
                varIndex = dataModel.findVarIndex("TIME");
                ChoiceList choiceList = new ChoiceList(distinct.toArray());
                // Set before createSilkGraphs, which reads the selected item to build its where
                // clause.
                varsCombo.setModel(choiceList);

                //dataSet Panel
                ksPanel = createSGPanel(dataModel);

                //3. create silk      
                lineGraph = createSilkGraphs(dataModel);

                trendGraph = createTrendGraphs(dataModel);

                //remove old components
                //add selected side and create content
                panel_graph.removeAll();
                panel_graph.validate();
                //create combo box panel
                JPanel comboPanel = new JPanel(new BorderLayout());
                comboPanel.add(new JLabel(TXT.TIME_INTERVAL + ": "), BorderLayout.WEST);
                comboPanel.add(varsCombo, BorderLayout.CENTER);
                panel_graph.add(comboPanel, BorderLayout.NORTH);
                //create graph
                panel_graph.add(lineGraph, BorderLayout.CENTER);
                panel_graph.validate();
                trend_graph.removeAll();
                trend_graph.validate();
                trend_graph.add(trendGraph, BorderLayout.CENTER);
                panel_graph.validate();
                //ksTablePanel
                split_center.setBottomComponent(ksPanel);
                split_center.validate();
                
                // Puts split_center back as the view's only child and repaints.
                doViewCleanup();


                App.setWorking(false);
            }
        };
        // Marked busy before the worker starts; finished clears it.
        App.setWorking(true);
        worker.start();
    }

    /**
     * Replaces the view's content with the center split pane and repaints it.
     */
    private void doViewCleanup() {
        removeAll();
        add(split_center);
        validate();
        repaint();
    }

    /**
     * Accepts only objects of type "PerformanceFolder"; selectedObj must be a ServerObj or the
     * cast throws.
     */
    protected boolean isValidDataObjectType(Object selectedObj) {
        if (((ServerObj) selectedObj).getType().equals("PerformanceFolder")) {
            return true;
        } else {
            return false;
        }
    }
}
