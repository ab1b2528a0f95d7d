/*
 * Builds the row-aggregated details table from the models the generator returns for a set of model
 * IDs, an editable flag and a unit holder, and keeps those three inputs so the model list can be
 * regenerated later.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

/**
 * Aggregates the data models generated for the details table.
 */
public class DetailsTableModel extends AggregationByRowsTableModel {
    ForecastModelsGererator _modelGen;
    int[] _modelIds;
    ForecastableUnitHolder _unitHolder;
    boolean _editable;
    
    public DetailsTableModel(ForecastModelsGererator modelGen, boolean editable, int[] customModels){
        this(modelGen, editable, customModels, null);  
    }
    
    public DetailsTableModel(ForecastModelsGererator modelGen, boolean editable, int[] customModels, ForecastableUnitHolder unitHolder){
        super(modelGen.getModelsForDataTable(customModels,editable, unitHolder));    
        _modelGen = modelGen;
        _modelIds = customModels;
        _editable = editable;
        _unitHolder = unitHolder;
    }
    
    /**
     * The new models use the stored editable flag and the last unit holder set.
     */
    public void reset(int[] customModels) {
        _modelIds = customModels;
        resetModels(_modelGen.getModelsForDataTable(_modelIds, _editable, _unitHolder));    
    }
    
    /**
     * The holder is stored first so a later reset builds models for this unit. The superclass then
     * passes it to each current model and fires a data change.
     */
    public void setUnit(ForecastableUnitHolder unitHolder) {
        _unitHolder = unitHolder;
        super.setUnit(_unitHolder);
    }
}
