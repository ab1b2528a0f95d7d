/*
 * Shows a chart of rolling-simulation error statistics, with a combo box above it that picks which
 * statistic is plotted. getViewComponent builds the panel and the graph lazily, and it must run
 * before setSimulationStats, because that method and the selection listener both draw into the
 * graph it creates. setSimulationStats stores the statistics and the format helper, then builds an
 * ErrorPlotModel from them, the back-value range and the current PLOT choice. When the user picks
 * another statistic, the listener rebuilds the model from those same stored fields.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations;

import com.ralnoro.analytics.forecasting.client.api.simulations.RollingSimulationStatistics;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.ErrorPlotModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.SimulationPlotModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models.StatsScatterElementModel.PLOT;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class StatsPlotView implements View{
    
    private BaseElementComponent _graph;    
    
    private ErrorPlotModel _plotModel;
    
    private JPanel _mainPanel;
    
    /**
     * Back-value range handed to each new ErrorPlotModel; set it before setSimulationStats, since
     * the model reads it at construction time.
     */
    private int _backValueRange;

    private JLabel _lblStatSelector;
    
    private JComboBox _statSelector;

    /**
     * Currently selected statistic; it is null until the panel is built, then set to MAPE and
     * afterwards updated by the selection listener.
     */
    private PLOT plot;
    
    private RollingSimulationStatistics[] statistics;
    
    private FormatHelper simHelper;
    
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.resources");
    
    /**
     * Maps the localized display text of each statistic back to its PLOT value, so the combo box
     * can hold plain strings; the keys come from the same bundle entries used to fill the combo
     * box.
     */
    private HashMap<String, PLOT> statsMap = new HashMap<String, PLOT>(5);
    
    public StatsPlotView(){
        
        statsMap.put(rb.getString("StatsPlotView.stat.Mean.txt"), PLOT.MEAN);
        statsMap.put(rb.getString("StatsPlotView.stat.MAE.txt"), PLOT.MAE);
        statsMap.put(rb.getString("StatsPlotView.stat.MAD.txt"), PLOT.MAD);
        statsMap.put(rb.getString("StatsPlotView.stat.MAPE.txt"), PLOT.MAPE);
        statsMap.put(rb.getString("StatsPlotView.stat.MADMEANRATIO.txt"), PLOT.MADMEANRATIO);
    }
    public int getBackValueRange() {
        return _backValueRange;
    }

    public void setBackValueRange(int range) {
        _backValueRange = range;
    }

    public void doDefaultButtonAction(ActionEvent buttonClicked) {
    }

    public Component getViewComponent() {
        if(_mainPanel == null){
            _mainPanel = new JPanel();
            _lblStatSelector = new JLabel(rb.getString("StatsPlotView.StatSelector.label.txt"));
            // Items are added in a different order than statsMap is filled; lookups go by text, so
            // this order only affects what the user sees.
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            model.addElement(rb.getString("StatsPlotView.stat.Mean.txt"));
            model.addElement(rb.getString("StatsPlotView.stat.MAE.txt"));
            model.addElement(rb.getString("StatsPlotView.stat.MAPE.txt"));
            model.addElement(rb.getString("StatsPlotView.stat.MAD.txt"));
            model.addElement(rb.getString("StatsPlotView.stat.MADMEANRATIO.txt"));
            _statSelector = new JComboBox(model);
            _graph = new BaseElementComponent();
            
            JPanel panel = new JPanel();
            GridBag.addTo(panel, _lblStatSelector, 0, 0, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 
                0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 3, 6, 3) );
            GridBag.addTo(panel, _statSelector, 1, 0, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(6, 3, 6, 3) );
            // An empty filler panel with horizontal weight 1.0 takes up the spare width of the
            // selector row.
            GridBag.addTo(panel, new JPanel(), 1, 0, GridBagConstraints.REMAINDER, 
                    1, 
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH );
            
            
            // The selector row gets no vertical weight while the graph gets weight 1.0 both ways,
            // so resizing grows only the chart.
            GridBag.addTo(_mainPanel, panel, 0, 0, 1, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
            GridBag.addTo(_mainPanel, _graph, 0, 1, 1, 1,
                    1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
     
            Color color = UIManager.getColor("Table.background");
            
            _mainPanel.setBackground(color);
            // MAPE is preselected and plot is set to match before the listener is attached, so
            // this initial selection does not trigger a redraw while no data is present.
            _statSelector.setSelectedItem(rb.getString("StatsPlotView.stat.MAPE.txt"));
            plot = PLOT.MAPE;
            _statSelector.addItemListener(new StatSelectorListener());
            
        }
        return _mainPanel;
    }

    public boolean isEditable() {
        return false;
    }

    public void setEditable(boolean enabled) {
    }
    
    /**
     * Requires getViewComponent to have run first, because _graph is created there and is used
     * here without a null check.
     */
    public void setSimulationStats(RollingSimulationStatistics[] statistics, FormatHelper simHelper) {
        this.statistics = statistics;
        this.simHelper = simHelper;
        // Clears the global SILK listener registrations before the old plot model is dropped and a
        // new one is installed.
        resetGraph();
        SimulationPlotModelHelper.resetAll(_graph);
        _plotModel = new ErrorPlotModel(statistics, _backValueRange, this.plot, simHelper);
        SimulationPlotModelHelper.setUpSilkPlot(_graph, _plotModel);
        if(!_graph.isVisible()){
            _graph.setVisible(true);
        }
        // Done last so that the viewport reset applies to the newly installed model rather than to
        // the one just cleared.
        _graph.resetViewport();    
    }
    
    private void resetGraph(){

            if(_graph != null){
                cleanUpSilkComponents();
                _plotModel = null;
            }
    }
    
    private void cleanUpSilkComponents(){

            // unregister properties 
            SILKGlobal sg = SILKGlobal.getInstance();
            // Takes every listener the global SILK registry reports, not only ones tied to this
            // view's graph.
            PropertyInterface[] listeners = sg.getRegisteredPropertyListeners();
            for(int i = 0; i < listeners.length; i++){
                SILKGlobal.unregister(listeners[i]);
            }
            
    }
    
    class StatSelectorListener implements ItemListener{

        public void itemStateChanged(ItemEvent e) {
            // JComboBox fires DESELECTED for the old item and SELECTED for the new one; only the
            // latter rebuilds, so each change redraws once.
            if(e.getStateChange() == ItemEvent.SELECTED){
                // The selected item is always one of the five bundle strings put into the model,
                // each of which is also a key in statsMap.
                plot = statsMap.get(_statSelector.getSelectedItem());
                SimulationPlotModelHelper.resetAll(_graph);
                // Rebuilds from the data last passed to setSimulationStats, so the chart keeps the
                // same series and changes only the statistic shown.
                _plotModel = new ErrorPlotModel(statistics, _backValueRange, plot, simHelper);
                SimulationPlotModelHelper.setUpSilkPlot(_graph, _plotModel);
                if(!_graph.isVisible()){
                    _graph.setVisible(true);
                }
                _graph.resetViewport(); 
            }            
        }
        
    }

}
