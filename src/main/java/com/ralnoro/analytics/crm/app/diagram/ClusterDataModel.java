package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.flow.client.ClusterDO;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.util.List;

/**
 * Data model that holds cluster information such as names, counts, centroids and sizes.
 */
class ClusterDataModel extends SgDataModel {

    /**
     * Each index constant must equal the position at which init adds that variable. Variables are
     * added in index order, one at a time.
     */
    public static final int NAME_VAR_INDEX = 0;
    public static final String NAME_VAR = AppResources.getResource("ClusterDialog.nameVariable.txt");
    public static final int COUNT_VAR_INDEX = 1;
    public static final String COUNT_VAR = AppResources.getResource("ClusterDialog.countVariable.txt");
    public static final int CENTROID_X_INDEX = 2;
    public static final String CENTROID_X_VAR = AppResources.getResource("ClusterDialog.centroidxVariable.txt");
    public static final int CENTROID_Y_INDEX = 3;
    public static final String CENTROID_Y_VAR = AppResources.getResource("ClusterDialog.centroidyVariable.txt");
    public static final int SIZE_INDEX = 4;
    public static final String SIZE_VAR = "Size";

    /**
     * Creates a new ClusterDataModel based on the data passed in.
     * @param clusterData list of ClusterDOs from which to create the data model
     */
    public ClusterDataModel(List clusterData) {
        // Start with no variables and one row per cluster; init adds the five columns.
        super(0,clusterData.size());
        this.init(clusterData);
    }

    /**
     * Initializes the contents of the data model.
     * @param clusterData list of ClusterDOs that contain the cluster info
     */
    public void init(List clusterData) {
        // name variable
        this.addVars(NAME_VAR_INDEX,1,"Charater Variable");
        this.setVarName(NAME_VAR_INDEX,NAME_VAR);

        // count variable
        this.addVars(COUNT_VAR_INDEX,1,"Numeric Variable");
        this.setVarName(COUNT_VAR_INDEX,COUNT_VAR);
        this.setVarFormat(COUNT_VAR_INDEX,Const.NUMBER_FORMAT);

        // centroidx variable
        this.addVars(CENTROID_X_INDEX,1,"Numeric Variable");
        this.setVarName(CENTROID_X_INDEX,CENTROID_X_VAR);

        // centroidy variable
        this.addVars(CENTROID_Y_INDEX,1,"Numeric Variable");
        this.setVarName(CENTROID_Y_INDEX,CENTROID_Y_VAR);

        // size variable: larger of the x and y extents
        this.addVars(SIZE_INDEX,1,"Numeric Variable");
        this.setVarName(SIZE_INDEX, SIZE_VAR);

        // copy the data from the DOs
        for (int i = 0; i < clusterData.size(); i++) {
            ClusterDO cluster = (ClusterDO) clusterData.get(i);
            this.setValue(NAME_VAR_INDEX,i,cluster.getClusterName());
            // Numeric columns store Double values.
            this.setValue(COUNT_VAR_INDEX,i,new Double(cluster.getCount()));
            this.setValue(CENTROID_X_INDEX,i,new Double(cluster.getCentroidX()));
            this.setValue(CENTROID_Y_INDEX,i,new Double(cluster.getCentroidY()));
            double sizex = cluster.getMaxX() - cluster.getMinX();
            double sizey = cluster.getMaxY() - cluster.getMinY();
            // Example: x from 2 to 10 and y from 1 to 4 give extents 8 and 3, so size is 8.
            this.setValue(SIZE_INDEX,i,new Double(Math.max(sizex,sizey)));
        }
    }

}
