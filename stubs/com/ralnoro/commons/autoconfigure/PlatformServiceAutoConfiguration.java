/* Stand-in for the platform's service auto-configuration (outside code, not available). */
package com.ralnoro.commons.autoconfigure;

import com.ralnoro.commons.rest.controllers.apimeta.ApiMetaController;
import com.ralnoro.commons.rest.exceptions.ResourceExceptionHandler;
import com.ralnoro.commons.service.bootstrap.support.ServiceBootstrapRunner;
import com.ralnoro.platform.standin.AnalyticsGatewayStandIn;
import com.ralnoro.platform.standin.AuthorizationServiceStandIn;
import com.ralnoro.platform.standin.AnalyticsServicesStandIn;
import com.ralnoro.platform.standin.DataMiningResultsServiceStandIn;
import com.ralnoro.platform.standin.DataTablesServiceStandIn;
import com.ralnoro.platform.standin.FilesServiceStandIn;
import com.ralnoro.platform.standin.FoldersServiceStandIn;
import com.ralnoro.platform.standin.JobExecutionServiceStandIn;
import com.ralnoro.platform.standin.PreferencesServiceStandIn;
import com.ralnoro.commons.service.bootstrap.support.ServiceBootstrapper;
import com.ralnoro.security.oauth2.client.ClientCredentialsAccessTokenProvider;
import com.ralnoro.security.oauth2.token.ResourceOwnerOTPAccessTokenProvider;
import com.ralnoro.security.oauth2.token.ResourceOwnerPasswordResourceDetailsSource;

import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.security.oauth2.client.token.AccessTokenProvider;
import org.springframework.web.client.RestTemplate;

/**
 * What the platform gives every service: the user of each request, a RestTemplate for calling the
 * other services, the build information controller, the REST error answers, the tokens with which
 * the service acts for itself and for users, and the run of the service's bootstrappers; and, in
 * place of the platform's folders, files, preferences and authorization services, which are not
 * here, their in-memory stand-ins on the same server. It applies to a service that names the
 * address of the platform's services (sas.services.baseUrl).
 */
@Configuration
@ConditionalOnProperty(name = "sas.services.baseUrl")
@Import({ApiMetaController.class, ResourceExceptionHandler.class, FoldersServiceStandIn.class, FilesServiceStandIn.class,
        PreferencesServiceStandIn.class, AuthorizationServiceStandIn.class, DataTablesServiceStandIn.class,
        DataMiningResultsServiceStandIn.class, AnalyticsServicesStandIn.class, JobExecutionServiceStandIn.class,
        AnalyticsGatewayStandIn.class})
public class PlatformServiceAutoConfiguration {

    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder builder) {
        return builder.build();
    }

    @Bean
    public ClientCredentialsAccessTokenProvider clientCredentialsAccessTokenProvider(
            @Value("${spring.application.name:service}") String clientId) {
        return new ClientCredentialsAccessTokenProvider(clientId);
    }

    @Bean
    public AccessTokenProvider otpAccessTokenProvider(RestTemplate restTemplate) {
        return new ResourceOwnerOTPAccessTokenProvider(restTemplate);
    }

    @Bean
    public ResourceOwnerPasswordResourceDetailsSource resourceOwnerPasswordResourceDetailsSource() {
        return new ResourceOwnerPasswordResourceDetailsSource();
    }

    @Bean
    public RequestUserFilter requestUserFilter() {
        return new RequestUserFilter();
    }

    @Bean
    public ServiceBootstrapRunner serviceBootstrapRunner(List<ServiceBootstrapper> bootstrappers) {
        return new ServiceBootstrapRunner(bootstrappers);
    }
}
