/*
 * Checks Tag Explorer definition names against stored definitions through the DAO passed to the
 * constructor, and clears the DAO after each lookup.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition;

import java.util.List;

/**
 * Business rule checks on Tag Explorer definition names.
 */

public class TagExplorerDefinitionBusinessRulesChecker
{
   private TagExplorerDefinitionDAO tagExplorerDefinitionDAO; 

   public TagExplorerDefinitionBusinessRulesChecker(
         TagExplorerDefinitionDAO dao)
   {
      super();
      tagExplorerDefinitionDAO = dao;
   }
   
   public void validateDataForUpdateOperation() throws PAMException
   {
      
   }
   
   
   public void validateDataForDeleteOperation() throws PAMException
   {
	   
   }
   
   /**
    * Loads the stored definition by id and returns true when its name differs from the given one,
    * using a case-sensitive comparison. clear() runs after the read.
    */
   public boolean isNameModified(String ID, String name)   
   {
	   boolean modifiedFlag = false;
	   TagExplorerDefinition expDefExisting = tagExplorerDefinitionDAO.findById(ID);
	   if (!expDefExisting.getTagExplorerName().equals(name))
	   {
		   modifiedFlag = true;
	   }
	   tagExplorerDefinitionDAO.clear();
	   return modifiedFlag;
   }
   
   /**
    * Returns true when the DAO finds one or more definitions with exactly that name, and false for
    * an empty result.
    */
   public boolean isDuplicateNameExists(String tagExplorationDefinitionName) 
   {
	   boolean retValue = false;
	   List<TagExplorerDefinition> dsdList = null;
	   dsdList = tagExplorerDefinitionDAO.findAllTagExplorerDefinitionByName(tagExplorationDefinitionName);
	   tagExplorerDefinitionDAO.clear();
	   
	   if(dsdList.size()>0)
	   {
		   retValue = true;
	   }
	   
	   return retValue;
			   
			   
   }



}
