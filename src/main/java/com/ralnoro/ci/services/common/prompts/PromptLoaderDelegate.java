/*
 * Builds remoting clients for the prompt loader service. The first constructor call resolves the
 * service URL once into a static field. In development mode it takes the URL from a system
 * property, otherwise from the CI application's registration in the configuration service, then
 * appends the remote path. getPromptLoader wraps that URL in a ticketing HTTP invoker proxy for
 * PromptLoaderInterface.
 */
package com.ralnoro.ci.services.common.prompts;

import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.remoting.CookieSnipingHttpClient;
import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.remoting.client.SASClientTicketingProxy;

import org.apache.commons.httpclient.HttpClient;
import org.springframework.remoting.httpinvoker.CommonsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor;

public class PromptLoaderDelegate {
    private static final boolean developmentMode = Boolean.getBoolean("sas.development.mode");

    public static String promptLoaderServiceUrl = null;

    public PromptLoaderDelegate(final ConfigurationServiceInterface configurationService) {
        if (promptLoaderServiceUrl == null) {
            String url = null;
            if (developmentMode) {
                url = System.getProperty("sas.crm.ciShellURL");
            }

            if (url == null) {
                Application app = (new ConfigurationService()).getCIApp();
                if (app != null) {
                    url = app.getRegistration().getUrl();
                }
            }

            // At least one of the two sources must yield a URL, since concat on a null url throws.
            // Later instances reuse the stored value because the null check above then sees it
            // set.
            promptLoaderServiceUrl = url.concat("/remote/CIPromptLoader");
        }
    }

    public PromptLoaderInterface getPromptLoader() {
        // Each call builds its own HTTP client, executor and proxy around the shared URL.
        HttpClient httpClient = new CookieSnipingHttpClient();
        HttpInvokerRequestExecutor executor = new CommonsHttpInvokerRequestExecutor(httpClient);

        SASClientTicketingProxy factory = new SASClientTicketingProxy();
        factory.setServiceInterface(PromptLoaderInterface.class);
        factory.setServiceUrl(promptLoaderServiceUrl);
        factory.setHttpInvokerRequestExecutor(executor);

        factory.afterPropertiesSet();

        return (PromptLoaderInterface) factory.getObject();
    }

}
