/*
 * Describes a version folder that reports its owning project, champion model and lists of models,
 * milestones, report and resource folders and scoring tasks. It also exposes several dates, a
 * default table and whether it is the default.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import java.util.Date;
import java.util.List;

public interface Version extends Folder
{
   boolean everDeclaredProduction();

   String getDefaultIDS(boolean freeze);

   String getDefaultODS(boolean freeze);

   Model getChampionModel();

   Date getFirstProductionDate();

   List getMilestones();

   List getModels();

   Project getProjectTask();

   List getReportFolders();

   List getResourceFolders();

   List getScoringTasks();

   Date getTrainDataTime();

   Date getProductionDataTime();


   Date getRetirementDataTime();

   /**
    * Removes model from version.
    */
   void removeModel(Model model);

   void setDefaultTable(Table table);

   boolean isDefault();
}
