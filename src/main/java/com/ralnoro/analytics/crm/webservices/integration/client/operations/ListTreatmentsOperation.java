/*
 * Lists all treatments of a business context as a folder tree. execute validates the context name,
 * logs in, fetches the treatments, and builds the output, where each treatment is a leaf whose
 * path is its folder below the context's root data folder. The context's external-treatment flag
 * decides both where the treatments come from and whether full TreatmentDO records must first be
 * reduced to concise ones. Each leaf carries name, code, description, relative folder and asset
 * link as named values. closeUserSession and the timing trace run in a finally block, so they also
 * run when a step throws.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListTreatments;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListTreatmentsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TreatmentTypeList;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TreeNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.TreatmentConciseInfoDOComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListTreatmentsOperation extends MarketingIntegrationBaseStory {

  // Upper bound on the number of treatments written to the tree
  private static int debugTreatmentLimit = 500000;
  
  public ListTreatmentsOutput execute(ListTreatments listTreatments) throws MarketingExceptionHolder {

    // Started before validation, so the traced time includes login and treatment retrieval.
    StopWatch stopWatch = new StopWatch();
    stopWatch.start();
    MarketingIntegrationLog.logTrace(">> Into ListTreatments:execute");

    MAUser mauser = null;
    String businessContextName = null;
    ListTreatmentsOutput ret = new ListTreatmentsOutput();

    try {
      // Validation runs before login, so a bad context name fails without opening a session.
      validateListTreatmentsParameters(listTreatments);
      
      businessContextName = listTreatments.getBusinessContextName();

      // Log the user in and switch to the business context
      mauser = loginAndSwitchBusinessContextByName(businessContextName);

      // The same flag is passed to getAllTreatments and to getReturnValue, so the list's element
      // type matches the conversion applied later.
      boolean useExternalTreatments = mauser.getBusinessContext().getUseExternalTreatmentList();
      
      // Retrieve all treatments for the business context
      List allTreatments = getAllTreatments( mauser , useExternalTreatments );
      
      // Get the top level folder of the business context data
      String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);

      // Write the treatments to the tree object
      ret = getReturnValue(allTreatments, bcRootDataFolderPath, useExternalTreatments);
      
    } finally {

      // Clean up all resources
      closeUserSession(mauser, getCiJavaSessionHolderId());
      // Stopped in finally, so the trace line is also written on failure.
      stopWatch.stop();
      MarketingIntegrationLog.logTrace("<< Out of ListTreatments:execute in " + stopWatch.toString());
    }
    return ret;
  }

  
  /**
   * Builds the output tree by normalizing the input to concise records and sorting them with
   * TreatmentConciseInfoDOComparator. Each treatment then gets one node under a fresh root, placed
   * along its folder path relative to bcRootDataFolderPath and split on backslash.
   */
  private ListTreatmentsOutput getReturnValue(List allTreatmentsIn, String bcRootDataFolderPath, boolean useExternalTreatments) throws MarketingExceptionHolder {
      
      ListTreatmentsOutput ret = new ListTreatmentsOutput();

      TreatmentTypeList treatmentsHolder = new TreatmentTypeList();

      List<TreatmentConciseInfoDO> allTreatments = new ArrayList<TreatmentConciseInfoDO>();
      
      // A null list returns an output with no tree set; an empty list returns an output holding
      // just an empty root.
      if ( null == allTreatmentsIn ) return ret;

      // Internal lists already hold TreatmentConciseInfoDO and are copied as is. External lists
      // hold TreatmentDO and must be converted, otherwise sorting or iterating would throw
      // ClassCastException.
      if ( ! useExternalTreatments) {
        allTreatments.addAll(allTreatmentsIn);
      } else {
        allTreatments = getConciseListFromTreatmentDO(allTreatmentsIn); 
      }
      
        boolean sort = true;
        Comparator<TreatmentConciseInfoDO> comparator = new TreatmentConciseInfoDOComparator();
        // Sorting first fixes the order in which nodes are added under each folder.
        Collections.sort(allTreatments, comparator);
      
      TreeNodeType rootNode = new TreeNodeType();
      // The root is attached before the loop, so every node added below appears in the returned
      // output.
      ret.setTreeNodes(rootNode);

      int debugTreamtentCount = 0;
      for (TreatmentConciseInfoDO tcido : allTreatments) {
          // The counter rises before the check, so at most debugTreatmentLimit treatments (500000)
          // are written and any beyond that are dropped without notice.
          debugTreamtentCount++;
          if ( debugTreamtentCount > debugTreatmentLimit ) break;
        String name = tcido.getName();
        String chopPrefix = bcRootDataFolderPath;
        FolderDO folderDO = tcido.getFolder();
        // A treatment without a folder gets an empty path and sits directly under the root.
        // Otherwise the context's root data folder path is chopped from the front of its full
        // path.
        String folderPath =  (folderDO == null) ? "" : FolderDO.chopPrefix(chopPrefix, folderDO.getFullPathName());
        String code = tcido.getCode();
        String description = tcido.getDescription();
        LinkDO assetLink = tcido.getAssetLink();
        // Without an asset link, both URL and URL description are null.
        String treatmentURL = (assetLink == null) ? null: assetLink.getLink();
        String treatmentURLDescription = (assetLink == null) ? null: assetLink.getLabel();
        
        TreeNodeType newTreeNode = null;
          // The separator is a single backslash, matching the folder path format of the full path
          // names.
          newTreeNode = MarketingIntegrationHelper.addTreeNode(rootNode, folderPath, name, "\\");
        String treatmentFolder = folderPath;
        MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "TreatmentName", name);
        MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "TreatmentCode", code);
        MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "TreatmentDescription", description);
        // TreatmentFolder holds the path relative to the root data folder, not the full folder
        // path.
        MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "TreatmentFolder", treatmentFolder);
        MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "TreatmentURL", treatmentURL);
        MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "TreatmentURLDescription", treatmentURLDescription);
      }
      
      return ret;
  }

  /**
   * Converts full TreatmentDO records into concise ones, copying id, name, description,
   * modification date and user, code, folder and asset link. Any element that is not a TreatmentDO
   * throws ClassCastException.
   */
  private List<TreatmentConciseInfoDO> getConciseListFromTreatmentDO(List allTreatmentsIn) {
    // Construct list of concise details from full treatment information
    List<TreatmentConciseInfoDO> retList = new ArrayList<TreatmentConciseInfoDO>();
    for (int i = 0; i < allTreatmentsIn.size(); ++i) {
      TreatmentDO treatmentDO = (TreatmentDO) allTreatmentsIn.get(i);
      TreatmentConciseInfoDO tcido = new TreatmentConciseInfoDO(
          treatmentDO.getId(), 
          treatmentDO.getName(), 
          null, 
          treatmentDO.getDescription(), 
          treatmentDO.getDateModified(), 
          treatmentDO.getWhoModified(), 
          treatmentDO.getCode());
      tcido.setFolder(treatmentDO.getFolder());
      tcido.setAssetLink(treatmentDO.getAssetLink());
      retList.add(tcido);
    }
    return retList;
  }
  
  private void validateListTreatmentsParameters(ListTreatments listTreatments) throws MarketingExceptionHolder {
    ProblemReport problems = null;
    // A null listTreatments throws NullPointerException here, before any validation message.
    String businessContextName = listTreatments.getBusinessContextName();
  
    if (problems != null) {
      MarketingExceptionHolder meh = getMarketingExceptionHolder(problems);
      throw meh;
    }
  
    // Does business context name exist
    validateBusinessContextName(businessContextName);
  }


  /**
   * Alternative tree writer that fills listTreatmentsOutput in place instead of returning a new
   * output. It does nothing if either argument is null, and it skips null entries.
   */
  private void xxxwriteTreatmentsToTree(List<TreatmentConciseInfoDO> treatments, String bcRootDataFolderPath, ListTreatmentsOutput listTreatmentsOutput) throws MarketingExceptionHolder {
    if ((treatments != null) && (listTreatmentsOutput != null)) {
      // Create the tree root node
      TreeNodeType rootNode = new TreeNodeType();
      for (TreatmentConciseInfoDO treatment : treatments) {
        if (treatment == null) continue;
        // The relative folder path comes from getFolderPathAboveRoot, computed from the treatment
        // and the root data folder path.
        String folderPath = MarketingIntegrationHelper.getFolderPathAboveRoot(treatment, bcRootDataFolderPath); 
        String treatmentName = treatment.getName();
        String treatmentCode = treatment.getCode();
        String treatmentDescription = treatment.getDescription();
        
        // Add treatment to a path existing in a tree. Add new branch and leaf if necessary
        TreeNodeType newTreeNode = MarketingIntegrationHelper.addTreeNode(rootNode, folderPath, treatmentName, "\\");
        
        // Write the treatment values as named values under the newTreeNode
        String treatmentFolder = folderPath;
        MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "TreatmentName", treatmentName);
        MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "TreatmentCode", treatmentCode);
        MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "TreatmentDescription", treatmentDescription);
        MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "TreatmentFolder", treatmentFolder);
        MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "TreatmentURL", treatmentFolder);
      }
      
      // The root is attached only after every node is added, so an exception in the loop leaves
      // the output's tree unchanged.
      listTreatmentsOutput.setTreeNodes(rootNode);
    }
  }
}
