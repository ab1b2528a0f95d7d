/*
 * Returns count information for the communications of one campaign. A request is first validated,
 * then the code logs in and switches to the named business context, resolves the folder and the
 * campaign within it, and lists the communications. It then merges the foreign keys supplied in
 * the request into that listing. The output object is replaced at each step, so each later step
 * works on the result of the one before.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.CredentialsType;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationForeignKeyType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCommunicationCountInfo;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCommunicationCountInfoInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCommunicationCountInfoOutput;

import java.util.List;

/**
 * 
 * This service is used to retrieve the count information for the communications of a campaign.
 * 
 * 
 */
public class ListCommunicationCountInfoOperation extends MarketingIntegrationBaseStory {
  private final boolean USE_NULL_FOR_MINUS_ONE_COUNT = false;

  public ListCommunicationCountInfoOutput execute(ListCommunicationCountInfo listCommunicationCountInfo) throws MarketingExceptionHolder {
    try {
      ListCommunicationCountInfoOutput ret = new ListCommunicationCountInfoOutput();
      // A null request skips validation and login entirely and returns the empty output created
      // above.
      if (listCommunicationCountInfo != null) {
        validateListCommInfo(listCommunicationCountInfo);

        // Not null-checked here, because the validation above has already read the same input and
        // campaign reference and would fail first on a missing one.
        CampaignRLInputType campaignRL = listCommunicationCountInfo.getListCommunicationCountInfoInput().getCampaignRL();

        String businessContextName = campaignRL.getBusinessContextName();
        String campaignName = campaignRL.getCampaignName();
        String folder = campaignRL.getFolder();

        // login to MA.
        MAUser mauser = null;
        mauser = loginAndSwitchBusinessContextByName(businessContextName);
        // Folder resolution needs the logged-in user, so it can only happen after the login and
        // context switch.
        FolderDO folderDO = validateFolderParameter(mauser, folder, businessContextName);
        // get the campaign interface.
        CampaignInterface ci = getCampaignInterface(mauser, campaignName, folderDO, true, true);
        // get the list of communications.
        ret = listCommInfo(mauser, ci);
        // foreign keys supplied in the input
        ListCommunicationCountInfoInputType listCommunicationCountInfoInput = listCommunicationCountInfo.getListCommunicationCountInfoInput();
        // The merge must come after the listing, since it maps the caller's keys onto the
        // communications that listing produced.
        List<CommunicationForeignKeyType> communicationForeignKey = listCommunicationCountInfoInput.getCommunicationForeignKeyList();
        // map the foreign keys to CommunicationCountInfo
        ret = mergeForeignKey(ret, communicationForeignKey);
      }
      return ret;
    }
    catch (MarketingExceptionHolder e) {
      // A MarketingExceptionHolder is rethrown unchanged; no other exception type is caught here.
      throw e;
    }
  }

  /**
   * Validate ListCommunicationCountInfo Parameters
   * 
   * @param listCommunicationCountInfo
   * @throws MarketingExceptionHolder
   */
  private void validateListCommInfo(ListCommunicationCountInfo listCommunicationCountInfo) throws MarketingExceptionHolder {
    // credentials
    CredentialsType credentialsInput = new CredentialsType();

    CampaignRLInputType campaignRL = listCommunicationCountInfo.getListCommunicationCountInfoInput().getCampaignRL();
    String businessContextName = campaignRL.getBusinessContextName();
    String campaignName = campaignRL.getCampaignName();

    // Validate the credential elements.
    validateCredentials(credentialsInput);
    validateBusinessContextName(businessContextName);

    // The campaign name is required, while the folder is not checked here and is resolved later
    // against the business context.
    validateMandatoryParameter(campaignName, "CampaignName");
  }

}
