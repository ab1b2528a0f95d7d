/*
 * Fetches the sharing privileges recorded for one data selection definition and keeps them as a
 * list of identity groups, minus the definition owner's own entry. runCommand sets up the share
 * fetch executor from the definition, runs it, then filters the returned list by comparing names
 * with a locale-aware collator. The result is read back through getIdenfityGroups once the command
 * has run.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.PublicTypeObjectShareFetchExecutor;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.util.Iterator;
import java.util.List;

public class FetchDataSelectionDefinitionIdentityGroupsCommand extends CommandBase
{
	private DataSelectionDefinition dataSelectionDefinition;
	/**
	 * Null until runCommand completes; then holds the list returned by the executor, with at most
	 * one entry removed.
	 */
	private List<IdentityInfo> idenfityGroups;
	
	public FetchDataSelectionDefinitionIdentityGroupsCommand(DataSelectionDefinition dataSelectionDefinition)
	{
		this.dataSelectionDefinition = dataSelectionDefinition;
		idenfityGroups = null;
	}

	public DataSelectionDefinition getDataSelectionDefinition()
	{
		return dataSelectionDefinition;
	}

	public void setDataSelectionDefinition(DataSelectionDefinition dataSelectionDefinition)
	{
		this.dataSelectionDefinition = dataSelectionDefinition;
	}

   public List<IdentityInfo> getIdenfityGroups()
   {
      return idenfityGroups;
   }

   public void setIdenfityGroups(List<IdentityInfo> idenfityGroups)
   {
      this.idenfityGroups = idenfityGroups;
   }
    
   @Override
	protected void runCommand() throws PAMException
	{
      try
      {
         // Collation under the current locale, so a name counts as the owner's when the collator
         // ranks it equal, not only when the strings are identical.
         SASStringComparator comparator = SASCollatorFactory.createCollator(I18NUtil.getLocale());

			PublicTypeObjectShareFetchExecutor  ptoShareExec = new PublicTypeObjectShareFetchExecutor();
	
	      ptoShareExec.setDatabaseKey(dataSelectionDefinition.getDataSelectionId());
	      ptoShareExec.setObjectType("PredictiveAssetMaintenanceDataSelectionDefinition");
	
	      // Key and object type must already be set here, since execute() runs the lookup they
	      // describe.
	      ptoShareExec.execute();
	
	      // fetch privilege information
	      idenfityGroups = ptoShareExec.getPrivilegeInformation();

	      Iterator<IdentityInfo> itr = idenfityGroups.iterator();

	      IdentityInfo group = null;

	      // drop the owner's own entry from the list
	      while(itr.hasNext())
	      {
	        group = itr.next();

	        if (comparator.compare(dataSelectionDefinition.getPersonOmrName(), group.getName()) == 0)
	        {
	           // Removing through the list rather than the iterator is safe only because break
	           // follows at once, so the iterator is never advanced after the change; only the
	           // first match is dropped.
	           idenfityGroups.remove(group);
	           break;
	        }
	      }
	      
	    }
	    catch(Exception e)
	    {
	    	// Any failure, including a null definition or a null returned list, surfaces as this
	    	// PAMException with the cause attached.
	    	throw new PAMException("Failed to retrieve Identity Groups", e);
	    }
	}
}
