/*
 * Derives a data selection name that does not clash with an owner's existing names. runCommand
 * loads that owner's selections whose names share the current name's first five characters and
 * collects those names into a set. It then applies AutoNameGenerator, with a suffix chosen by
 * uniqueNameRequiredFor, until the result is not in the set. Callers set the current name and the
 * mode, and for modes 2 and 3 also the owner, before running; they then read
 * getUniqueDataSelectionName.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.util.AutoNameGenerator;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.DataSelectionDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.DataSelectionDefinition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSelectionDefinitionUniqueNameGeneratorCommand extends CommandBase {
	
	private String currentDataSelectionName;
	private String uniqueDataSelectionName;
	/**
	 * In mode 1 the check runs against the current user with the copy suffix. Mode 2 checks
	 * against dataSelectionOwnerToCheckAgainst with the restored suffix, and mode 3 checks against
	 * that owner with the reassigned suffix. Any other value loads nothing and sets no suffix.
	 */
	private int uniqueNameRequiredFor;
	private String dataSelectionOwnerToCheckAgainst;
	
	
	public String getDataSelectionOwnerToCheckAgainst() {
		return dataSelectionOwnerToCheckAgainst;
	}

	public void setDataSelectionOwnerToCheckAgainst(
			String dataSelectionOwner) {
		this.dataSelectionOwnerToCheckAgainst = dataSelectionOwner;
	}

	public String getUniqueDataSelectionName() {
		return uniqueDataSelectionName;
	}


	public void setUniqueNameRequiredFor(int uniqueNameRequiredFor) {
		this.uniqueNameRequiredFor = uniqueNameRequiredFor;
	}

	public int getUniqueNameRequiredFor() {
		return uniqueNameRequiredFor;
	}


	public DataSelectionDefinitionUniqueNameGeneratorCommand(){
		
	}

	@Override
	protected void runCommand() throws PAMException {
		
		try{
			// The search pattern is a prefix match of at most five characters. For example, "Pump
			// Line A" gives "Pump %", "Fan" gives "Fan%", and an empty name gives "%"; a null
			// current name fails before any lookup.
			String dataSelectionNameSearchCriteria = "";
			List<DataSelectionDefinition> dataSelectionDefinitionList = new ArrayList<DataSelectionDefinition>();
			Set<String> dsNameSet = new HashSet<String>();
			AutoNameGenerator gen = new AutoNameGenerator();
			
			DataSelectionDefinitionDAO dataSelectionDefinitionDAO = PAMSpringBeanLocator.getDataSelectionDefinitionDAO();
			//obtain Data Selection like the given name
			if (currentDataSelectionName.length() > 5)
				dataSelectionNameSearchCriteria = currentDataSelectionName.substring(0,5) + "%";
			else
				dataSelectionNameSearchCriteria = currentDataSelectionName.substring(0,currentDataSelectionName.length()) + "%";
			
			
			if (this.getUniqueNameRequiredFor() == 2){
				dataSelectionDefinitionList = dataSelectionDefinitionDAO.findAllDataSelectionsByOwnerAndLikeName(dataSelectionNameSearchCriteria, dataSelectionOwnerToCheckAgainst);
				gen.setSufix(I18NUtil.getRestoredSuffixLabel());
				
			}else if (this.getUniqueNameRequiredFor() == 1){
				dataSelectionDefinitionList = dataSelectionDefinitionDAO.findAllDataSelectionsByOwnerAndLikeName(dataSelectionNameSearchCriteria, this.getUserUniqueName());
				gen.setSufix(I18NUtil.getCopySuffixLabel());

				
			}else if (this.getUniqueNameRequiredFor() == 3){
				dataSelectionDefinitionList = dataSelectionDefinitionDAO.findAllDataSelectionsByOwnerAndLikeName(dataSelectionNameSearchCriteria, dataSelectionOwnerToCheckAgainst);
				gen.setSufix(I18NUtil.getReassignedSuffixLabel());

			}
			
			
			for (DataSelectionDefinition d : dataSelectionDefinitionList){
				dsNameSet.add(d.getDataSelectionName());
			}
			
			// The generator runs at least once, even when the current name is unused, and each
			// pass starts from the previous output. Set membership is case-sensitive, so "Pump"
			// and "pump" count as different names.
			this.uniqueDataSelectionName = this.currentDataSelectionName;
			
			do{
				uniqueDataSelectionName = gen.generateUniqueNameUsingRegularExpression(uniqueDataSelectionName);
			}while (dsNameSet.contains(uniqueDataSelectionName));
			
		}catch(Exception e){
			throw new PAMException("Failed to generate unique name for DataSelection", e);
		}
	}


	public void setCurrentDataSelectionName(String currentDataSelctionName) {
		this.currentDataSelectionName = currentDataSelctionName;
	}

	public String getCurrentDataSelectionName() {
		return currentDataSelectionName;
	}

}
