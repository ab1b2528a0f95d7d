package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Defines a plot of dataset contents.
 * 
 */
public interface DatasetPlot extends Report {

    /**
     * The tag comes from ObjectType.OBJ_DSPLOT_REP; the dataset name and label are set
     * independently.
     */
    public static final String OBJECT_TYPE = ObjectType.OBJ_DSPLOT_REP.getSlistTag();

    public String getDatasetName();

    public void setDatasetName(String datasetName);
    
    public String getDatasetLabel();
    
    public void setDatasetLabel(String datasetLabel);

} // end public interface DatasetPlot
