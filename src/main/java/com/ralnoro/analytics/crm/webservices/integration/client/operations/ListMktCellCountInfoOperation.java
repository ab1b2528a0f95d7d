/*
 * Answers a cell-count listing request for one campaign. execute validates the request, logs in
 * and switches to the named business context, resolves the folder and the campaign interface, and
 * builds the output rows. It then merges the request's foreign key list into that output. The row
 * builder walks each communication of the campaign and each audience of that communication, and
 * turns remote and application failures into MarketingExceptionHolder. A null request skips every
 * step and returns an empty output.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.CredentialsType;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListMktCellCountInfo;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListMktCellCountInfoInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListMktCellCountInfoOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListMktCellCountInfoOutputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.MktCellCountInfoType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.MktForeignKeyType;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.List;

public class ListMktCellCountInfoOperation extends MarketingIntegrationBaseStory {

  /**
   * Kept false, so the null branch below is never taken and a total count of -1 is returned as
   * BigInteger -1 rather than as a null cell count.
   */
  private final boolean USE_NULL_FOR_MINUS_ONE_COUNT = false;
  

  public ListMktCellCountInfoOutput execute(ListMktCellCountInfo listCellCommInfo) throws MarketingExceptionHolder {
    try {
      ListMktCellCountInfoOutput ret = new ListMktCellCountInfoOutput();

      // A null request skips validation and login and returns the newly built output, which has no
      // rows.
      if (listCellCommInfo != null) {
        // Campaign name and business context are checked here, before any login or campaign
        // lookup.
        validateListCellCommInfo(listCellCommInfo);

        // Extract the parameters
        CampaignRLInputType campaignRL = listCellCommInfo.getListMktCellCountInfoInput().getCampaignRL();
        String businessContextName = campaignRL.getBusinessContextName();
        String campaignName = campaignRL.getCampaignName();
        // The folder is not checked by validation; validateFolderParameter below receives it as
        // given.
        String folder = campaignRL.getFolder();

        // Get a user and switch to the business context
        MAUser mauser = loginAndSwitchBusinessContextByName(businessContextName);

        // Properly initialise the passed in folder name to represent a fully qualified path name
        FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);
        
        // Get the CampaignInterface for the campaign
        CampaignInterface ci = getCampaignInterface(mauser, campaignName, folderDO, true, true);
        
        // Do the real work - get communications and return the result
        ret = listMktCellCountInfo(ci);

        // List MktForeignKeyGroups
        ListMktCellCountInfoInputType listMktCellCountInfoInput = listCellCommInfo.getListMktCellCountInfoInput();
        List<MktForeignKeyType> mktForeignKeyList = listMktCellCountInfoInput.getMktForeignKeyList();
        // Foreign keys are merged into the output already built from the campaign, so this step
        // must come after the cell listing.
        ret = mergeForeignKey(ret, mktForeignKeyList);
      }
      return ret;
    } catch (MarketingExceptionHolder e) {
      // Only MarketingExceptionHolder is caught, and it is rethrown as is; any other exception
      // propagates unchanged.
      throw e;
    }
  }


  // Validate the list communications input
  private void validateListCellCommInfo(ListMktCellCountInfo listMktCellCountInfo) throws MarketingExceptionHolder {

    CredentialsType credentialsInput = new CredentialsType();
    // getListMktCellCountInfoInput() and its campaign RL must be non-null, or a
    // NullPointerException is thrown before any validation message.
    CampaignRLInputType campaignRL = listMktCellCountInfo.getListMktCellCountInfoInput().getCampaignRL();
    String businessContextName = campaignRL.getBusinessContextName();
    String campaignName = campaignRL.getCampaignName();

    validateCredentials(credentialsInput);
    validateBusinessContextName(businessContextName);
    // CampaignName is the only mandatory parameter checked by name.
    validateMandatoryParameter(campaignName, "CampaignName");
  }


  /**
   * Flattens a campaign into one row per audience cell per communication, each row carrying cell
   * code and name, communication code and name, subject and total count. For example, two
   * communications with three and one audiences give four rows, all in one shared list holder.
   */
  private ListMktCellCountInfoOutput xxxlistMktCellCountInfo(CampaignInterface ci) throws MarketingExceptionHolder {
    ListMktCellCountInfoOutput ret = new ListMktCellCountInfoOutput();

    ListMktCellCountInfoOutputType listHolder = new ListMktCellCountInfoOutputType();

    try {
      List<CommunicationDO> allCommunications = ci.getAllCommunications();
      for (CommunicationDO cdo : allCommunications) {
        String commCode = cdo.getCode();
        String commName = cdo.getName();
        String subjectName = cdo.getSubjectName();
        List<AudienceDO> audienceList = cdo.getAudienceList();
        // A communication with an empty audience list contributes no rows.
        for (AudienceDO audienceDO : audienceList) {
          MktCellCountInfoType cellCommInfo = new MktCellCountInfoType();
          String cellCode = audienceDO.getCellCode();
          String cellName = audienceDO.getNodeName();

          cellCommInfo.setCellCode(cellCode);
          cellCommInfo.setCellName(cellName);
          cellCommInfo.setCommunicationCode(commCode);
          cellCommInfo.setCommunicationName(commName);
          long totalCount = audienceDO.getTotalCount();
          if ( (USE_NULL_FOR_MINUS_ONE_COUNT) && (totalCount == -1) ) {
            cellCommInfo.setCellCount(null);
          } else {
            // For example, a total count of 1200 becomes BigInteger 1200, and -1 stays -1.
            cellCommInfo.setCellCount(BigInteger.valueOf(totalCount));
          }

          cellCommInfo.setSubject(subjectName);
          listHolder.getList().add(cellCommInfo);
        }
        // The same holder is set again on each communication; if the campaign has no
        // communications it is never set, and the output carries no list instance.
        ret.setListMktCellCountInfoOutputInstance(listHolder);
      }
    } catch (RemoteException e) {
      // Remote and application failures are both converted into the holder type that the web
      // service layer throws.
      MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
      throw meh;
    } catch (ApplicationException e) {
      MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
      throw meh;
    }
    return ret;
  }
}
