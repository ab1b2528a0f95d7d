/*
 * Produces a Tag Explorer definition name that no stored definition sharing its first five
 * characters already uses. The caller sets currentTagExplorerDefinitionName, executes the command,
 * then reads getUniqueTagExplorerDefinitionName. runCommand loads candidate names with a prefix
 * pattern search. It then repeatedly passes the name through AutoNameGenerator, using the
 * localized copy suffix, until the result is not among those names.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.i18n.I18NUtil;
import com.ralnoro.analytics.mfg.pam.common.util.AutoNameGenerator;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.TagExplorerDefinitionDAO;
import com.ralnoro.analytics.mfg.pam.model.domain.TagExplorerDefinition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagExplorerDefinitionUniqueNameGeneratorCommand extends
                                                            CommandBase
{
   private TagExplorerDefinitionDAO tagExplorerDefinitionDAO;
   private String                   currentTagExplorerDefinitionName;
   
   private String uniqueTagExplorerDefinitionName;

   public String getUniqueTagExplorerDefinitionName()
   {
      return uniqueTagExplorerDefinitionName;
   }

   public TagExplorerDefinitionUniqueNameGeneratorCommand(TagExplorerDefinitionDAO tagExplorerDefinitionDAO)
   {
      this.tagExplorerDefinitionDAO = tagExplorerDefinitionDAO;
   }

   @Override
   protected void runCommand() throws PAMException
   {
      try
      {
         String                         tagExplorerDefinitionNameSearchCriteria = "";
         List<TagExplorerDefinition>    tagExplorerDefinitionList = new ArrayList<TagExplorerDefinition>();
         Set<String>                    teNameSet = new HashSet<String>(); 

         AutoNameGenerator gen = new AutoNameGenerator();  
         
         // The search pattern is at most the first five characters followed by %. For example,
         // "Furnace Temp" gives "Furna%" and "Pump" gives "Pump%", and only names matching the
         // pattern enter the set checked below.
         if(currentTagExplorerDefinitionName.length() > 5)
            tagExplorerDefinitionNameSearchCriteria = currentTagExplorerDefinitionName.substring(0, 5) + "%";
         else
            tagExplorerDefinitionNameSearchCriteria = currentTagExplorerDefinitionName.substring(0, currentTagExplorerDefinitionName.length()) + "%";  

         tagExplorerDefinitionList = 
            tagExplorerDefinitionDAO.findAllTagExplorerDefinitionLikeName(tagExplorerDefinitionNameSearchCriteria);
 
         gen.setSufix(I18NUtil.getCopySuffixLabel());              
         for(TagExplorerDefinition t : tagExplorerDefinitionList)
         {
            teNameSet.add(t.getTagExplorerName());
         }      
  
         uniqueTagExplorerDefinitionName = currentTagExplorerDefinitionName;
         
         // Starts from the current name and feeds each generated name back in, so at least one
         // generation happens even when the current name is not yet used.
         do
         {
            uniqueTagExplorerDefinitionName = gen.generateUniqueNameUsingRegularExpression(uniqueTagExplorerDefinitionName); 
         }
         while(teNameSet.contains(uniqueTagExplorerDefinitionName));
         //If uniqueTagExplorerDefinitionName exists already in the name set loop again
         
      }
      catch(Exception e)
      {
         // Any failure, including a null current name, which fails at length() inside the try, is
         // wrapped in a PAMException with a fixed message.
         throw new PAMException("Failed to generate unique name for Tag Explorer Definition", e);
      }
   }

   public void setCurrentTagExplorerDefinitionName(String currentTagExplorerDefinitionName)
   {
      this.currentTagExplorerDefinitionName = currentTagExplorerDefinitionName;
   }

   public String getCurrentTagExplorerDefinitionName()
   {
      return currentTagExplorerDefinitionName;
   }
}
