/*
 * Copies an existing data selection definition under a new ID and name. runCommand first checks
 * the new name through the business rules checker. It then loads the source with all associations,
 * copies it, relabels the copied facts from the table metadata, and clears the run results so that
 * the copy starts as a DEFINED definition. The copy is only built in memory and handed out through
 * getCopy; this class does not save it.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMExceptionCode;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.martmeta.PAMTableMetadataManager;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionFact;
import com.ralnoro.analytics.mfg.pam.model.dto.FactItem;

import java.util.List;

public class CopyDataSelectionDefinitionCommand extends CommandBase
{
	private DataSelectionDefinitionDAO dataSelectionDefinitionDAO;
	private String dataSelectionId;
	private String newDsdId;
	private String newDataSelectionDefinitionName;
    private String description;
    private DataSelectionDefinition dsdCopy;
	
	public CopyDataSelectionDefinitionCommand(
	        final DataSelectionDefinitionDAO dataSelectionDefinitionDAO, 
	        final String dataSelectionId,
	        final String newDsdId,
	        final String newDataSelectionDefinitionName,
	        final String description )		
	{
	    this.dataSelectionDefinitionDAO = dataSelectionDefinitionDAO;
		this.dataSelectionId = dataSelectionId;
		this.newDsdId = newDsdId;
		this.newDataSelectionDefinitionName = newDataSelectionDefinitionName;
		this.description = description;
	}
	
	public DataSelectionDefinition getCopy()
	{
		// Stays null if runCommand has not run, or if it failed before the copy was made.
		return this.dsdCopy;
	}
	
	@Override
	protected void runCommand() throws PAMException
	{
		try
		{
        	final DataSelectionDefinitionBusinessRulesChecker busRuleChecker =
			            new DataSelectionDefinitionBusinessRulesChecker(this.dataSelectionDefinitionDAO);

        	final boolean isNameModified = busRuleChecker.isNameModifiedOnCopy(
			            this.dataSelectionId,
			            this.newDataSelectionDefinitionName);

			// An unchanged name and a name that is already taken both end in the same
			// duplicate-name error code.
			if (!isNameModified) {
				throw new PAMException(PAMExceptionCode.PAMEXCEPTION_DS_DUP_NAME_TXT);
			} else if (isNameModified && busRuleChecker.isDuplicateNameExists(this.newDataSelectionDefinitionName)) {
				throw new PAMException(PAMExceptionCode.PAMEXCEPTION_DS_DUP_NAME_TXT);
		    }

			// Loading with all associations lets the copy include the facts that are relabelled
			// below.
			final DataSelectionDefinition dsd = this.dataSelectionDefinitionDAO.findDataSelectionDefinitionByIdWithAllAssociations(this.dataSelectionId);
			this.dsdCopy = dsd.copy(this.newDsdId);
			
	    	// now fix up any fields that are not to be copied such as name, description etc.
	    	final List<DataSelectionFact> dataSelectionFactsAsList = this.dsdCopy.getDataSelectionFactsAsList();
			
			// Update fact labels from the table metadata
			fixUpFactLabels(dataSelectionFactsAsList);
			
	    	// Linked info, run date and the filter subset row count, column count and size are
	    	// reset, so the copy carries none of the source's run results.
	    	this.dsdCopy.setDataSelectionlinkedInfo(null);
	    	this.dsdCopy.setDataSelectionName(this.newDataSelectionDefinitionName);
	    	this.dsdCopy.setDataSelectionDescription(this.description);
	        this.dsdCopy.setDataSelectionStatusCode("DEFINED");
	        this.dsdCopy.setRunDateTime(null);
	        this.dsdCopy.setFilterSubsetRowCount(0L);
	    	this.dsdCopy.setFilterSubsetColumnCount(0);
	        this.dsdCopy.setFilterSubsetSize(0L);
		} 
		catch (Exception e)
		{
			// The duplicate-name PAMExceptions thrown above are also caught and wrapped here, so
			// callers find that code on the cause.
			throw new PAMException("Failed to copy data selection definition with ID=" + this.dataSelectionId , e);
		}
	}
	
	/**
	 * Sets each fact's label from the metadata fact item whose fact table code matches
	 * case-insensitively. With several matches the last one wins, and with none the copied label
	 * stays.
	 */
	private void fixUpFactLabels(final List<DataSelectionFact> facts) throws PAMException
	{
		PAMTableMetadataManager fmm = PAMSpringBeanLocator.getTableMetadataManager();
		List<FactItem> factMetaItems = fmm.getFactItems();
		for(DataSelectionFact dsf : facts)
		{
			for(FactItem fi : factMetaItems)
			{
				if(dsf.getId().getFactTableCode().equalsIgnoreCase(fi.getFactTableCode()) )
				{
					dsf.setLabel(fi.getLabel());
				}
			}
			
		}
	}

}
