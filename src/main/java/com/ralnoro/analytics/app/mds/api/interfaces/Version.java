package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.Date;
import java.util.List;

public interface Version extends Folder {
    /**
     * Determines whether this Version has ever switched from a test to a production version.
     * 
     * @return <b>true</b> if the Version was once a production version; otherwise, <b>false</b>.
     */
    boolean everDeclaredProduction();

    /**
     * Gets the Default IDS. If none exists and <b>createIfMissing</b> is true, the IDS is
     * created.
     * 
     * @param createIfMissing flag that indicates that the IDS should be created if it is
     * missing.
     */
    String getDefaultIDS( boolean createIfMissing );
    
    /**
     * Gets the ID of the Default ODS table. If none exists and <b>createIfMissing</b> is true, the ODS is
     * created.
     * 
     * @param createIfMissing <b>true</b> if the ODS should be created if it is
     * missing; otherwise, <b>false</b>.
     * @return The ID of the ODS table
     */
    String getDefaultODS( boolean createIfMissing );
    
    /**
     * Gets the ID of the Default NDS table. If none exists and <b>createIfMissing</b> is true, the NDS is
     * created.
     * 
     * @param createIfMissing <b>true</b> if the NDS should be created if it is
     * missing; otherwise, <b>false</b>.
     * @return The ID of the NDS table.
     */
    String getDefaultNDS( boolean createIfMissing );
    
    /**
     * Gets the Default Train table. 
     * 
     * @return Table table
     */
    Table getDefaultTrainTable() ;

    /**
     * Gets the active champion model in this version folder
     * 
     * @return Model model
     */
    Model getChampionModel();

    /**
     * Provides First Date Production was set in this version. When this version was
     * switched to a production availability type. Returns null if the version is a test
     * version or was never switched to production.
     * 
     * @return java.util.Date
     */
    Date getFirstProductionDate();

    /**
     * Raw list with no declared element type; callers cast each element.
     */
    List getMilestones() ;
    /**
     * Models come back as ServerObj, not Model, although removeModel takes a Model, so callers
     * cast before removing.
     */
    List<ServerObj> getModels() ;

    Project getProjectTask();

    List<ReportFolder> getReportFolders() ;

    List<ResourceFolder> getResourceFolders();

    /**
     * Raw list with no declared element type; callers cast each element.
     */
    List getScoringTasks() ;
    
    /**
     * Gets the data date for train data
     */
    Date getTrainDataTime();
    /**
     * Gets the data date for production data
     */
    Date getProductionDataTime();
    
    /**
     * Gets the data date for retirement data
     */
    Date getRetirementDataTime();

    void removeModel( Model model );

    /**
     * Sets this Default table
     * 
     * @param defaultTable
     */
    void setDefaultTable( Table defaultTable );
    /**
     * Read-only flag; the interface declares no setter for it.
     */
    boolean isDefault();
    
    /*
     * Used to copy the variables from project task to the version task folder itself.
     */
    void copyVarFromProject();
    
    /*
     * Used to get input variables associated with this version
     */
    Variable[] getInputVars();
    
    /*
     * Used to get output variables associated with this version
     */
    Variable[] getOutputVars();
}
