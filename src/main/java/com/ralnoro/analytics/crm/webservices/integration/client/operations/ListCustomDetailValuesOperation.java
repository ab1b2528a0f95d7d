package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.DefinitionDO;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.CustomDetailListValueWrapper;
import com.ralnoro.analytics.crm.security.client.MAUser;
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
 * 
 * Retrieve the possible values for the definition.
 *
 */
public class ListCustomDetailValuesOperation extends MarketingIntegrationBaseStory
{
    /**
     * Execute the operation
     */
    public ListCustomDetailValuesOutput execute(ListCustomDetailValues input) throws MarketingExceptionHolder
    {
        // Entry and exit are logged only when listCustomDetailValues returns normally; an
        // exception skips logMethodExit.
        logMethodEntry();

        // do the list
        ListCustomDetailValuesOutput list = listCustomDetailValues(input);

        logMethodExit();

        return list;
    }

    /**
     * Returns possible values of a custom detail of a campaign or communication definition
     */
    public ListCustomDetailValuesOutput listCustomDetailValues(ListCustomDetailValues input) throws MarketingExceptionHolder
    {
        MarketingIntegrationLog.logWarn(">> listCustomDetailValues");
        MAUser mauser = null;
        ListCustomDetailValuesOutput retList  = new ListCustomDetailValuesOutput();
        boolean isCampaignDefinition  = true;
        try
        {
            validateParameters(input);

            String businessContextName = input.getBusinessContextName();
            // get MA user
            mauser = loginAndSwitchBusinessContextByName(businessContextName);

            String definitionName = input.getDefinitionName(); // campaign or communication definition name.
            JAXBElement<String> JAXBdefinitionFolder = input.getDefinitionFolder(); // campaign or communication definition folder.
            // An absent optional element gives a null JAXBElement, and this is turned into a null
            // string.
            String definitionFolder  = (JAXBdefinitionFolder==null)?null:JAXBdefinitionFolder.getValue();
            JAXBElement<String> JAXBdefinitionType = input.getDefinitionType();
            String definitionType = (JAXBdefinitionType == null) ? null : JAXBdefinitionType.getValue();
         
            // default to a campaign definition if no definition type is given.
            if (null == definitionType)
            {
                // A missing type is treated as a campaign definition.
                definitionType = "campaign";
            }
            DefinitionDO dDO = null;
            
            String errorTxtResource = null;
            
            //business page
            JAXBElement<String> JAXBPage = input.getCustomDetailsPage();
            // An absent page element gives null, which is passed on unchanged to
            // getPossibleCustomDetailValues.
            String customDetailsPage  = (JAXBPage == null||"".equals(JAXBPage.getValue())) ? null : JAXBPage.getValue();
            
            //validate campaign, communication, and folder names.
            if (null != definitionFolder)
            {
                // The folder is only validated when one is supplied. getDefinition receives the
                // folder name string, not the resolved folder.
                validateFolderParameter( mauser, definitionFolder, businessContextName );
            }
            // Matching ignores case. Any other value, including an unknown or misspelled one, is
            // handled as a campaign definition.
            if (definitionType.equalsIgnoreCase("Communication"))
            {
                isCampaignDefinition = false; // communication definition
                // The resource key is picked with the type, so a not-found message names the right
                // kind of definition.
                errorTxtResource = "Validation.CommunicationDefinitionNotFound.fmt";
                dDO = getDefinition( mauser, definitionName, definitionFolder, businessContextName, isCampaignDefinition);
            }
            else
            {
                isCampaignDefinition = true; // campaign definition
                errorTxtResource = "Validation.CampaignDefinitionNotFound.fmt";
                dDO = getDefinition( mauser, definitionName, definitionFolder, businessContextName, isCampaignDefinition);
            }

            // If we can't find the definition, then throw a validation exception
            if (null == dDO)
            {
                // The definition name is the only argument to the not-found message format.
                Object[] args = { definitionName };
                String errorTxt = MarketingIntegrationResources.getResource(errorTxtResource, args );
                UserException ae = new UserException( errorTxt );
                MarketingExceptionHolder meh = getMarketingExceptionHolder( ae );
                throw meh;
            }
            
            String customDetailsName  = input.getCustomDetailsName(); // custom details name       
            
            //get a list of the possible values
            Map<CustomDetailListValueWrapper, String> possibleValues = MarketingIntegrationHelper.getInstance()
                    .getPossibleCustomDetailValues(mauser, dDO, customDetailsName, isCampaignDefinition,
                            customDetailsPage);

            //build the return list of values
            retList = getReturnValue( possibleValues );
            
            // If we got back a null list, then we probably have a customDetailsName that doesn't point to
            // an enumeration list
            if ( null == retList )
            {
                Object[] args = { definitionName , customDetailsName};
                String errorTxt = MarketingIntegrationResources.getResource( "Validation.ListTypeCustomDetailNotFound.fmt", args );
                UserException ae = new UserException( errorTxt );
                MarketingExceptionHolder meh = getMarketingExceptionHolder( ae );
                throw meh;
            }
        }
        finally
        {
            // decrement cache counts for artefacts used by this operation
            List<String> artefactsInCache = new ArrayList<String>();
            // Runs even when validation threw before login, in which case mauser is still null.
            // The cache key is derived from the request credentials, not the logged-in user.
            String key = getUserArtefactKey(getCredentials());
            artefactsInCache.add(key);
            ArtefactCache.decrementUsageCount(artefactsInCache);
            
            MarketingIntegrationHelper.closeAnyOneTimeLogOn(mauser, getCiJavaSessionHolderId());
        }
        MarketingIntegrationLog.logWarn("<< listCustomDetailValues");
        return retList;
    }

    // Validate the definition parameters
    private void validateParameters( ListCustomDetailValues input)
            throws MarketingExceptionHolder
    {
        ProblemReport problems = null;

        // Only presence is checked here. The folder and type are read but not checked. Whether the
        // definition exists is checked after login in listCustomDetailValues.
        String businessContextName  = input.getBusinessContextName();

        String campaignDefinitionName  = input.getDefinitionName(); // campaign or communication definition name.

        String customDetailsName  = input.getCustomDetailsName(); // custom details name

        JAXBElement<String> JAXBdefinitionFolder = input.getDefinitionFolder(); // campaign or communication definition folder.
        String definitionFolder  = (JAXBdefinitionFolder==null)?null:JAXBdefinitionFolder.getValue();
        JAXBElement<String> JAXBdefinitionType = input.getDefinitionType();
        String definitionType = (JAXBdefinitionType == null) ? null : JAXBdefinitionType.getValue();

        // Validate the business context.
        validateBusinessContextName(businessContextName);

        // validate the custom details name is provided / not null
        validateMandatoryParameter( customDetailsName, "customDetailsName" );

        // validate the definitionName is provided.
        validateMandatoryParameter( campaignDefinitionName, "campaignDefinitionName" );

        // if definitionType is not provided, then campaign definition will be used by default.
    }

    /**
     * Return the possible values wrapped in a ListCustomDetailValuesOutput object
     * @param possibleValues
     * @return
     */
    private ListCustomDetailValuesOutput getReturnValue(Map<CustomDetailListValueWrapper, String> possibleValues) throws MarketingExceptionHolder
    {
        ListCustomDetailValuesOutput ret = new ListCustomDetailValuesOutput();
        
        // A null map yields no output at all. An empty map yields an empty root node.
        if (null == possibleValues)
        {
            return null;
        }
        
        TreeNodeType rootNode = new TreeNodeType();
        ret.setTreeNodes(rootNode);
        
        // Nodes follow the map's iteration order; unlike the other list operations, no sort is
        // applied.
        Iterator<CustomDetailListValueWrapper> iter = possibleValues.keySet().iterator();
        while (iter.hasNext())
        {
            CustomDetailListValueWrapper key = iter.next();
            // Null keys are skipped and produce no node.
            if (key != null)
            {
                Object objectValue = key.getObject();
                String displayValue = possibleValues.get(key);
                
                // A key with a null object still gets a node, with a null Value and its display
                // value set.
                String value = (objectValue == null) ? null : objectValue.toString();
    
                // add the tree node directly under the root.
                TreeNodeType newTreeNode = null;
                // An empty path puts each value directly under the root. The display value is used
                // as the node name.
                newTreeNode = MarketingIntegrationHelper.addTreeNode(rootNode, "",
                        displayValue,
                        "\\");
                
                // Add the values
                MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "DisplayValue", displayValue);
                MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "Value", value);     
            }
        }

        return ret;

    }
}
