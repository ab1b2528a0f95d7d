/*
 * Builds an InputFieldHolder for an analysis taken from an earlier task's inter-task result. It
 * reads the option group tree from the database through AnalysisOptionMetadataReader and prunes it
 * with InputFieldHolder.removeEmptyGroups against the analysis's input fields. It then pairs the
 * remaining groups with those fields as the holder's members. The holder returned from doExecute
 * becomes this task's result.
 */
package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.AnalysisOptionMetadataReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataCache;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.sql.Connection;

/**
 * Read the user-configurable analysis options from the database and
 * apply the set-values from the specified analysis
 */
public class FetchAnalysisOptionsHolderTask extends BaseSqlTask
{
   /**
    * Creates a new FetchAnalysisOptionsHolderTask task
    *
    * @param si session info
    */
   public FetchAnalysisOptionsHolderTask(SessionInfo si)
   {
      super(si);
   }


   @Override
   protected Object doExecute(Connection dbx)
      throws WarrantyException, QueuingException
   {
      Analysis analysis = (Analysis)getInterTaskResult(Analysis.class.getName(),
                                                       false);

      AnalysisOptionMetadataReader reader =
         new AnalysisOptionMetadataReader(getSQLUtil(), dbx);

      // The cache flag is passed through so the reader can draw on cached metadata when
      // MetadataCache reports caching as active.
      Tree groups = reader.readAnalysisOptionGroups(MetadataCache.isCachingActive());
      // Pruning changes the tree before it is set on the holder, so the holder only sees the
      // groups that remain.
      InputFieldHolder.removeEmptyGroups(groups, analysis.getInputFields());
      InputFieldHolder holder = new InputFieldHolder();
      holder.setGroups(groups);
      holder.setMembers(analysis.getInputFields());

      return holder;
   }
}
