/*
 * Returns the allowed values of a list-type custom detail on a campaign or communication
 * definition, as a flat tree of display value and value pairs. listCustomDetailValues validates
 * the request, logs in and switches business context, and resolves the definition by name,
 * optional folder and type. It then asks MAConfigInterface for the detail's value map and converts
 * it with getReturnValue. A missing definition or a null value map becomes a UserException with
 * localized text, wrapped in a MarketingExceptionHolder. Whatever the outcome, the finally block
 * decrements the artefact cache usage count for the caller's key and closes any one-time log-on.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCustomDetailValues;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCustomDetailValuesOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TreeNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

/**
 * This class implements the listCustomDetailValues operation
 *
 */
public class ListCustomDetailValuesOperation extends MarketingIntegrationBaseStory
{


    public ListCustomDetailValuesOperation()
    {
        super();
    }


    public ListCustomDetailValuesOutput execute (ListCustomDetailValues input)
    throws com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder
    {
    	// Adds only entry and exit logging around listCustomDetailValues, which can also be called
    	// directly.
    	logMethodEntry();
        ListCustomDetailValuesOutput list = listCustomDetailValues(input);
    	logMethodExit();
        return list;
    }

    /**
     * This method combines validation and returning the correct results.
     *
     * @param input
     * @return ListCustomDetailValuesOutput instance
     * @throws MarketingExceptionHolder
     */
    public ListCustomDetailValuesOutput listCustomDetailValues (ListCustomDetailValues input)
    throws com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder
    {
        MarketingIntegrationLog.logWarn(">> listCustomDetailValues");
        MAUser mauser = null;
        ListCustomDetailValuesOutput retList = new ListCustomDetailValuesOutput();
        boolean isCampaignDefinition = true;
        try
        {

            // Only the business context, definition name and custom details name are required;
            // folder, type and page are optional JAXB elements read below.
            validateParameters(input);

            String businessContextName = input.getBusinessContextName();
            mauser = loginAndSwitchBusinessContextByName(businessContextName);

            String definitionName = input.getDefinitionName();
            JAXBElement<String> JAXBdefinitionFolder = input.getDefinitionFolder();
            // An absent element and an element with a null value both give a null folder, which
            // skips folder validation and reaches getDefinition as null.
            String definitionFolder = JAXBdefinitionFolder == null ? null : JAXBdefinitionFolder.getValue();
            JAXBElement<String> JAXBdefinitionType = input.getDefinitionType();
            String definitionType = JAXBdefinitionType == null ? null : JAXBdefinitionType.getValue();

            // Only "Communication", in any letter case, selects a communication definition below;
            // null, "campaign" and any other text such as "offer" all select a campaign
            // definition.
            if (null == definitionType)
            {
                //default to campaign definition
                definitionType = "campaign";
            }

            DefinitionDO dDO = null;
            String errorTxtResource = null;
            
            JAXBElement<String> JAXBPage = input.getCustomDetailsPage();
            
            // An empty page is treated like an absent one: "" becomes null, while "Details" is
            // passed on unchanged.
            String customDetailsPage  = (JAXBPage != null && !"".equals(JAXBPage.getValue()))? JAXBPage.getValue() : null;

            // A given folder is checked against the business context before the definition is
            // looked up; the returned value is not kept.
            if (null != definitionFolder)
            {
                validateFolderParameter(mauser, definitionFolder, businessContextName);
            }

            // Each branch records its own resource key, so the error for a missing definition
            // names the right kind of definition.
            if (definitionType.equalsIgnoreCase("Communication"))
            {
                isCampaignDefinition = false;
                errorTxtResource = "Validation.CommunicationDefinitionNotFound.fmt";
                dDO = getDefinition(mauser, definitionName, definitionFolder, businessContextName, isCampaignDefinition);
            }
            else
            {
                isCampaignDefinition = true;
                errorTxtResource = "Validation.CampaignDefinitionNotFound.fmt";
                dDO = getDefinition(mauser, definitionName, definitionFolder, businessContextName, isCampaignDefinition);
            }
            if (null == dDO)
            {
                // The message takes the definition name as its only argument.
                Object[] args = {definitionName};
                String errorTxt = MarketingIntegrationResources.getResource(errorTxtResource, args);
                UserException ae = new UserException(errorTxt);
                MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
                throw meh;
            }

            String customDetailsName = input.getCustomDetailsName();

            // The flag chosen above decides both which overload getPossibleValues calls and the
            // cast it applies to dDO.
            Map<String, String> possibleValues = getPossibleValues(mauser, dDO, customDetailsName, isCampaignDefinition,customDetailsPage);
            retList = getReturnValue(possibleValues);
            // getReturnValue returns null only for a null map, reported with the
            // Validation.ListTypeCustomDetailNotFound.fmt text naming the definition and the
            // custom detail; an empty map gives an output with no values.
            if (null == retList)
            {
                Object[] args = {definitionName, customDetailsName};
                String errorTxt = MarketingIntegrationResources.getResource("Validation.ListTypeCustomDetailNotFound.fmt",
                    args);
                UserException ae = new UserException(errorTxt);
                MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
                throw meh;
            }
        }
        finally
        {
            // The key is derived from the request credentials rather than from mauser, so this
            // step does not depend on login having succeeded.
            List<String> artefactsInCache = new ArrayList<String>();
            String key = getUserArtefactKey(getCredentials());
            artefactsInCache.add(key);
            ArtefactCache.decrementUsageCount(artefactsInCache);
            // Receives mauser as is, which is null when the failure came before login.
            MarketingIntegrationHelper.closeAnyOneTimeLogOn(mauser,getCiJavaSessionHolderId());
        }

        MarketingIntegrationLog.logWarn("<< listCustomDetailValues");

        return retList;
    }

    /**
     * @param mauser
     * @param cdDO
     * @return Map of display value to value
     * @throws MarketingExceptionHolder
     */
    private Map<String, String> getPossibleValues (MAUser mauser, DefinitionDO cdDO, String customDetailsName,
        boolean isCampaignDefinition,String customDetailsPage)
    throws com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder
    {
        // The session id and MAConfigInterface both come from the logged-in user; only
        // ApplicationException from the map lookup is converted below.
        SID sid = mauser.getSessionId();
        Map<String, String> ret = null;
        MAConfigInterface maConfig = getMAConfig(mauser);
        try
        {
			if (isCampaignDefinition)
			{
			    // Only the campaign overload takes the page, so customDetailsPage has no effect
			    // for communication definitions.
			    ret = maConfig.getCustomDetailsMap(sid, customDetailsName, (CampaignDefinitionDO) cdDO,customDetailsPage);
			}
			else
			{
				ret = maConfig.getCustomDetailsMap(sid, customDetailsName, (CommunicationDefinitionDO) cdDO);				
			}
        
			return ret;
		} catch (ApplicationException e) 
		{
            // Converted with getMarketingExceptionHolder and thrown, so the failure reaches the
            // caller as a business error.
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
		}
    }


    /**
     * Validate Parameters
     * @param input
     * @throws MarketingExceptionHolder
     */
    private void validateParameters (ListCustomDetailValues input)
    throws com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder
    {

        ProblemReport problems = null;

        String businessContextName = input.getBusinessContextName();
        String campaignDefinitionName = input.getDefinitionName();
        String customDetailsName = input.getCustomDetailsName();
        JAXBElement<String> JAXBdefinitionFolder = input.getDefinitionFolder();
        String definitionFolder = JAXBdefinitionFolder == null ? null : JAXBdefinitionFolder.getValue();
        JAXBElement<String> JAXBdefinitionType = input.getDefinitionType();
        String definitionType = JAXBdefinitionType == null ? null : JAXBdefinitionType.getValue();

        //Validation

        validateBusinessContextName(businessContextName);

        // Folder and type need no check here: a null folder is skipped and a null type defaults to
        // campaign in listCustomDetailValues.
        validateMandatoryParameter(customDetailsName, "customDetailsName");
        validateMandatoryParameter(campaignDefinitionName, "campaignDefinitionName");

    }


    /**
     * Build and return result instance
     * @param possibleValues
     * @return instance of ListCustomDetailValuesOutput
     *
     */
    private ListCustomDetailValuesOutput getReturnValue (Map<String, String> possibleValues)
    throws com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder
    {
        ListCustomDetailValuesOutput ret = new ListCustomDetailValuesOutput();
        // A null map gives no output at all, whereas an empty map gives a root
        // with no children.
        if (null == possibleValues)
        {
            return null;
        }

        TreeNodeType rootNode = new TreeNodeType();
        ret.setTreeNodes(rootNode);
        // Iterate through map

        for (Iterator iter = possibleValues.keySet().iterator(); iter.hasNext();)
        {
            // Each key is a display value and maps to the stored value; an entry "High" -> "H"
            // becomes a child named "High" with DisplayValue "High" and Value "H". Children follow
            // the map's key iteration order.
            String displayValue = (String)iter.next();
            String value = (String)possibleValues.get(displayValue);
            TreeNodeType newTreeNode = null;
            newTreeNode = MarketingIntegrationHelper.addTreeNode(rootNode, "", displayValue, "\\");;
            MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "DisplayValue", displayValue);
            MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "Value", value);
        }

        return ret;
    }


}
