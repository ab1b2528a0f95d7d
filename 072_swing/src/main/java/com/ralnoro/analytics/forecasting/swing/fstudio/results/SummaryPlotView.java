/*
 * Shows a summary overlay plot for one forecastable unit inside a bordered panel. The owner must
 * first supply the model generator and the customizer through the package setters. After that,
 * setUnit builds an OverlayPlotModel from the customizer's switched-on options the first time a
 * unit arrives, and on later calls only retargets that model. resetGraph swaps in a fresh hidden
 * plot component and drops the model. This makes the next setUnit rebuild it, which is how
 * reloadView applies changed options and how disabling the view clears it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ForecastModelsGererator;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.OverlayPlotModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.OverlayPlotModelHelper;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class SummaryPlotView extends AbstractForecastingView{
    
    ForecastModelsGererator _modelGen;
    BaseElementComponent graph;
    JPanel viewPanel;
    OverlayPlotModel plotModel;
    ForecastingProjectHolder _projectHolder;
    ForecastingViewCustomizer _customizer;
    
    /**
     * Builds the panel eagerly so the graph component exists before any setUnit call.
     */
    public SummaryPlotView() {
        getViewComponent();
    }
    
    public Component getViewComponent() {
        // Repeated calls return the same panel; the border adds a highlight line and 15 pixels of
        // top padding.
        if(viewPanel == null) {
            viewPanel = new JPanel();
            viewPanel.setLayout(new BorderLayout());
            viewPanel.setBackground(UIManager.getColor("Table.background"));
            viewPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getColor("textHighlight")), BorderFactory.createEmptyBorder(15,0,0,0)));
            graph = new BaseElementComponent();
            viewPanel.add(graph, BorderLayout.CENTER);
        }
        return viewPanel;
    }
    
    private void removeMenuOptions() {
        JPopupMenu popupMenu = graph.getPopupMenu();
        // All six items are fetched before any removal, so shifting indices during removal do not
        // change which items go: the original entries 0, 2, 3, 4, 5 and 7.
        Component comp1 = popupMenu.getComponent(0);
        Component comp2 = popupMenu.getComponent(2);
        Component comp3 = popupMenu.getComponent(3);
        Component comp4 = popupMenu.getComponent(4);
        Component comp5 = popupMenu.getComponent(5);
        Component comp6 = popupMenu.getComponent(7);
        popupMenu.remove(comp1);
        popupMenu.remove(comp2);
        popupMenu.remove(comp3);
        popupMenu.remove(comp4);
        popupMenu.remove(comp5);
        popupMenu.remove(comp6);
    }
    
    public void setUnit(ForecastableUnitHolder unitHolder) {
        super.setUnit(unitHolder);
        // A null unit leaves the graph as it is.
        if(_unitHolder != null) {
            if(plotModel == null) {
                plotModel = getGraphModel();
                OverlayPlotModelHelper.setUpSilkPlot(graph,plotModel);
            }
            else {
                // Reusing the model keeps the plot setup and only changes the unit and resets the
                // viewport.
                plotModel.setUnit(_unitHolder);
                graph.resetViewport();
            }
            // resetGraph leaves a hidden component, so it is shown again here.
            if(!graph.isVisible()) {
                graph.setVisible(true);
            }
        }
    }
    
    void setModelGenerator(ForecastModelsGererator generator) {
        _modelGen = generator;
    }
    
    void setProjectHolder(ForecastingProjectHolder projectHolder) {
        _projectHolder = projectHolder;
    }
    
    void setCustomizer(ForecastingViewCustomizer customizer) {
        _customizer = customizer;
    }
    
    // maps each summary plot option that is switched on to its plot model id
    int[] getCustomModels() {
        // Example: with options 0, 2 and 8 on, the result is [1, 3, 9]. Ids follow option order,
        // not numeric order, and option 9 is the legend flag, not a model.
        ArrayList<Integer> customModelsList = new ArrayList<Integer>();
        if ( _customizer.getValue(0, 0) )
            customModelsList.add(new Integer( 1 ));
        
        if( _customizer.getValue(0, 1) )
            customModelsList.add(new Integer( 2 ));
        
        if( _customizer.getValue(0, 2) )
            customModelsList.add(new Integer( 3 ));
        if( _customizer.getValue(0, 3) )
            customModelsList.add(new Integer( 13 ));        
        if( _customizer.getValue(0, 4) )
            customModelsList.add(new Integer( 14 ));
        
        if( _customizer.getValue(0, 5) )
            customModelsList.add(new Integer( 5 ));
        if( _customizer.getValue(0, 6) )
            customModelsList.add(new Integer( 6 ));
        if( _customizer.getValue(0, 7) )
            customModelsList.add(new Integer( 7 ));
        if( _customizer.getValue(0, 8) )
            customModelsList.add(new Integer( 9 ));
        
        Integer[] modelList = customModelsList.toArray(new Integer[0]);
        int[] customModels = new int[modelList.length];
        for(int i =0; i < modelList.length; i++){
            customModels[i] = modelList[i].intValue();
        }
        
        return customModels;
    }
    
    OverlayPlotModel getGraphModel(){
        // The plot number format is pushed into the shared generator before the model that uses it
        // is created.
        boolean showLegend = _customizer.getValue(0, 9);
        _modelGen.setNumberFormatForPlot(  _customizer.getPlotFormat() );
        return new OverlayPlotModel(_modelGen,false,getCustomModels(),_unitHolder,showLegend);
    }
    
    protected void doCustomSetEditable() {
        //this view is not editable
    }
    
    void reloadView() {
        // Order matters: the reset clears plotModel, so setUnit takes the build branch and reads
        // the current customizer options.
        resetGraph();
        plotModel = null;
        setUnit(_unitHolder);
    }
    
    
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // Enabling does not rebuild the plot; the next setUnit does.
        if(!enable) {
            resetGraph();
        }
    }
    
    void resetGraph() {
        // The replacement component gets a line border and stays hidden until a unit is set.
        if(graph != null) {
            viewPanel.remove(graph);
            cleanUpSilkComponents();
            graph = new BaseElementComponent();
            graph.setBorder(BorderFactory.createLineBorder(UIManager.getColor("textHighlight")));
            viewPanel.add(graph, BorderLayout.CENTER);
            graph.setVisible(false);
            plotModel = null;
        }
    }
    
    private void cleanUpSilkComponents() {
        // Unregisters every property listener held by the global SILK instance, not only those
        // belonging to this view's graph.
        SILKGlobal sg = SILKGlobal.getInstance();
        PropertyInterface[] listeners = sg.getRegisteredPropertyListeners();
        for(int i = 0; i < listeners.length; i++) {
            SILKGlobal.unregister(listeners[i]);
        }
    }
}
