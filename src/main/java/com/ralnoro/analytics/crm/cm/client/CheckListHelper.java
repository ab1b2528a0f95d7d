package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Helper methods for validation check list items
 * 
 *
 */
public class CheckListHelper{
  private static final String CAMPAIGN_GROUP_BRIEF_PG = "campaignGroupBriefPage";
  
  private static final String CHECKLIST_LABEL_KEY = "campaign.checklist.custom.details.fmt.txt";
  
/**
   * Converts a list of CheckListItemDO to a CheckListInfo object. Checks for null argument and returns null.
   * Checks for legacy checklist steps and "migrates" steps. There is a corresponding method that makes
   * a list of CheckListItemDOs from a CheckListInfo object.
   * @param itemDOs
   * @return CheckListInfo object
   */
  public static CheckListInfo createInfo(List<CheckListItemDO> itemDOs)
  {
    // Null or empty input gives null, not an empty CheckListInfo.
    if(itemDOs == null || itemDOs.isEmpty())
      return null;
    
    // migrate changes the items in place and may insert a budget item into the caller's list.
    itemDOs = migrate(itemDOs);
    
    CheckListInfo clInfo = new CheckListInfo();
    List<CheckListStepVO> steps = new ArrayList<CheckListStepVO>(itemDOs.size());
    
    for(CheckListItemDO itemDO : itemDOs)
    {
      String pgId = itemDO.getPageId();
      // Approval and execution steps are dropped here, so getCheckListItems(createInfo(items))
      // does not return them.
      if("campaignApprovalsPage".equals(pgId) || "campaignExecutionPage".equals(pgId))
      {
        // approval and execution steps are not included
      }
      else
      {
        steps.add(itemDO.toStepVO());
      }
    }
    clInfo.setCheckList(steps);
    
    return clInfo;
  }

/**
 * Migrates old checklists to new checklists. Also works when there is no migration. 
 * Basically, changes stepType of step to be consistent with current checklist page 
 * ids.  Returns the objects passed in.
 * @param items
 * @return migrated list
 */
  public static List<CheckListItemDO> migrate(List<CheckListItemDO> items)
  {
    if(items == null || !(items.size() > 0))
      return items;
     
    // synchronize while migrating the checklist
    synchronized (items)
    {
      boolean budgetPageExists = false;
      boolean propsPageExists = false;
      CheckListItemDO convertedPropsPage = null;
      ListIterator<CheckListItemDO> it = items.listIterator();
      
      while(it.hasNext())
      {
        CheckListItemDO clDo = it.next();
        
        // no modifying user means no modification date either
        if (StringUtil.isEmpty(clDo.getModifiedUser()))
          clDo.setDateModified(null);
        
        String itemType = clDo.getItemType();
  
        // Item types match ignoring case, but the "budgetPage" page id below must match exactly.
        if("approv".equalsIgnoreCase(itemType))
        {
          clDo.setPageId("campaignApprovalsPage");
        }
        else if("brief".equalsIgnoreCase(itemType))
        {
          clDo.setPageId("propertiesPage"); 
          clDo.setPageId("propertiesPage");
          clDo.setItemType("properties");
          convertedPropsPage = clDo;
        }
        else if("execute".equalsIgnoreCase(itemType))
        {
          clDo.setPageId("campaignExecutionPage");
        }
        else if ("budget".equalsIgnoreCase(itemType) || "budgetPage".equals(clDo.getPageId()))
        {
          clDo.setPageId("budgetPage");
          clDo.setItemType("budget");
          budgetPageExists = true;
        }
        
        // Checked after the item-type rewrite, so old brief page ids become properties steps
        // whatever their item type. If several are converted, the last one is kept.
        String pageId = clDo.getPageId();
        if("campaignBriefPage".equalsIgnoreCase(pageId) || CAMPAIGN_GROUP_BRIEF_PG.equalsIgnoreCase(pageId))
        {
          clDo.setPageId("propertiesPage");
          clDo.setItemType("properties");
          convertedPropsPage = clDo;
        }
        
        if("propertiesPage".equalsIgnoreCase(clDo.getPageId()))
          propsPageExists = true;
      }
      
      // A budget step is added only when a properties step exists and no budget step does. Lists
      // that already have both are left the same size.
      if(propsPageExists && !budgetPageExists)
      {
        for(it = items.listIterator(); it.hasNext();)
        {
          CheckListItemDO clDo = it.next();
          String pageId = clDo.getPageId();
          if("propertiesPage".equalsIgnoreCase(pageId))
          {
            CheckListItemDO budgetDO = new CheckListItemDO();
            budgetDO.setPageId("budgetPage");
            // Neutral defaults; the status is replaced below when a converted properties step is
            // available.
            budgetDO.setFollowUpFlag("followupFlagNeutral");
            budgetDO.setStatus("itemStatusNeutral");
            budgetDO.setStepType("page");
            budgetDO.setItemType("budget");
            if(convertedPropsPage != null)
            {
              budgetDO.setModifiedUser(convertedPropsPage.getModifiedUser());
              budgetDO.setDateModified(convertedPropsPage.getDateModified());
              budgetDO.setStatus(convertedPropsPage.getStatus());
            }
            // ListIterator.add puts the new item right after the properties step just returned.
            // The break keeps it to one insert, even if several properties steps exist.
            it.add(budgetDO);//insert after current position
            break;//only one budget step is added
          }
        }
      }
    }
    
    return items;
  }

  /**
   * Given a CheckListInfo returns the nested list of CheckListItemDOs. Reverse of createInfo().
   * @param cli
   * @return a list or null if cli is null or empty;
   */
  public static List<CheckListItemDO> getCheckListItems(CheckListInfo cli)
  {
    // Stays null for a null or empty CheckListInfo, matching createInfo's null for empty input.
    List<CheckListItemDO> items = null;
    if(cli != null && !cli.isEmpty())
    {
      items = new ArrayList<CheckListItemDO>(cli.getCheckList().size());

      for(CheckListStepVO stepVO : cli.getCheckList())
      {
        CheckListItemDO itemDO = new CheckListItemDO();
        itemDO.updateFromVO(stepVO );
        items.add(itemDO);
      }
    }
    
    return items;
  }
  
  /**
   * Fix the labels for customDetailPage step type that the users entered.
   * The method formats the label with the localized custom details pattern.
   * Will not have a effect if the label already ends with the custom details suffix.
   * @param itemDo
   */
  public static void fixCustomDetailLabels(CheckListItemDO itemDo)
  {
    try{      
      if("customDetailPage".equals(itemDo.getStepType()))
      {
        ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
        String label = itemDo.getLabel();
        // The pattern formatted with an empty argument. A label already ending with this text is
        // left as is, so repeated calls do not wrap it twice.
        String suffix = resource.getResource(CHECKLIST_LABEL_KEY, new String[]{""});

        if(!label.endsWith(suffix))
        {
          // add the custom details suffix to the step label
          label = resource.getResource(CHECKLIST_LABEL_KEY, new Object[]{label});
          itemDo.setLabel(label );         
        }
      }        
    }
    catch (Exception e) { }
     // make sure to not fail on this.
  }
  
    /**
   * Retrieves a localized label from the campaign resource bundle
   * @param pageId the page id used to build the resource key
   * @param defaultLabel a label used when resource can't be found
   * @return a localized label for the pageId or default label
   * 
   */
  public static String getLabel(String pageId, String defaultLabel)
  {
    try{
      ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
      // The key is built from the page id. defaultLabel is used only when the lookup throws, not
      // when it returns without an exception.
      String label = resource.getResource("CampaignDefinition.pageLabel." + pageId + ".txt");
      return label; 
    }
    catch (Exception e) { }
    
    return defaultLabel;
  }

  /**
   * Puts every check list item of the campaign, sub items included, back to the status a new item
   * has (incomplete).
   */
  public static void reconstructCheckListInfoDefaultStatus(CampaignDO campaignDO)
  {
    if(campaignDO != null && campaignDO.getDefinition() != null)
      resetStatus(campaignDO.getDefinition().getCheckListItems());
  }

  private static void resetStatus(List items)
  {
    if(items == null)
      return;
    for(Object item : items)
    {
      if(item instanceof CheckListItemDO)
      {
        ((CheckListItemDO)item).setStatus(CheckListItemDO.STATUS_INCOMPLETE);
        resetStatus(((CheckListItemDO)item).getSubItems());
      }
    }
  }
}
