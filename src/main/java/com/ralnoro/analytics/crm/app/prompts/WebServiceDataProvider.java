/*
 * Replaces prompt value providers with wrappers that fetch values from the remote prompts service.
 * Each wrapper gets the registry URL, service URL, user and password given to this object's
 * constructor. OLAP data-item providers get the OLAP variant, which can answer with tree models.
 * Other dynamic providers get the generic wrapper, and any other provider is returned unchanged.
 */
package com.ralnoro.analytics.crm.app.prompts;

import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.valueprovider.dynamic.DataProvider;
import com.ralnoro.prompts.valueprovider.dynamic.iq.OLAPDataItemValueProvider;
import com.ralnoro.storage.valueprovider.ValueProviderInterface;

public class WebServiceDataProvider extends DataProvider
{
    private String serviceRegistryURL;
    private String promptsServiceUrl;
    private String user;
    private String password;

    public WebServiceDataProvider(String serviceRegistryURL, String promptsServiceUrl, String user, String password)
    {
        super(null);
        
        this.serviceRegistryURL = serviceRegistryURL;
        this.promptsServiceUrl = promptsServiceUrl;
        this.user = user;
        this.password = password;
    }

    public ValueProviderInterface getValueProvider(ValueProviderInterface valueProvider)
    {
        ValueProviderInterface newValueProvider = valueProvider;

        // Tested before the general dynamic case, so an OLAP provider, which is also cast to
        // DynamicValueProviderInterface here, gets the OLAP wrapper and its tree support.
        if (valueProvider instanceof OLAPDataItemValueProvider)
        {
            newValueProvider =
                    new OLAPPromptsServiceDataItemValueProvider((DynamicValueProviderInterface) valueProvider, 
                                                                serviceRegistryURL,
                                                                promptsServiceUrl, 
                                                                user, 
                                                                password);
        }
        else if (valueProvider instanceof DynamicValueProviderInterface)
        {
            newValueProvider =
                    new PromptsServiceDynamicValueProvider((DynamicValueProviderInterface) valueProvider,
                                                           serviceRegistryURL,
                                                           promptsServiceUrl,                                                           
                                                           user,
                                                           password);
        }

        return newValueProvider;
    }

    /**
     * Reports a connection for every definition without contacting the service.
     */
    public boolean isConnected(PromptDefinitionInterface definition)
    {
        return true;
    }
}
