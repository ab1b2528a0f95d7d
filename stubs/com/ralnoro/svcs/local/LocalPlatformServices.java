package com.ralnoro.svcs.local;

import java.util.Properties;

import org.springframework.security.core.context.SecurityContext;

import com.ralnoro.svcs.authentication.client.CloneService;
import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.jobexecution.client.JobException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionException;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobStatus;
import com.ralnoro.svcs.jobexecution.client.SASTaskInterface;
import com.ralnoro.svcs.jobexecution.client.TaskType;
import com.ralnoro.svcs.prefs.client.SASPreferences;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.saslog.client.types.ReadSASLogListing;
import com.ralnoro.svcs.validation.client.SASProduct;
import com.ralnoro.svcs.validation.client.SASSite;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;

/**
 * Stand-ins for the platform's services that a web application deployed on it is handed: the
 * service registry and URL generator (which know only this application), the configuration service
 * (which holds the settings it is given), the preferences service (which holds nothing), and the licence, job execution, workspace and
 * sign-on services of the analytics server, which is not here: the licence stand-in always
 * refuses, jobs cannot be run, and workspaces accept code without running it.
 */
public final class LocalPlatformServices {

    private static final String NO_SERVER = "no analytics server here";

    private LocalPlatformServices() {
    }

    /** A registry in which only the named application (this one) is deployed. */
    public static ServiceRegistryInterface serviceRegistry(final String applicationName) {
        return new ServiceRegistryInterface() {
            public String getServiceUrl(Class<?> serviceInterface) {
                return null;
            }

            public RegisteredService getServiceByInterface(String serviceInterface) {
                return applicationName.equals(serviceInterface) ? new RegisteredService(serviceInterface) : null;
            }

            public java.util.Map<String, RegisteredService> getAllServices(com.ralnoro.svcs.authentication.client.SecurityContext context) {
                return java.util.Collections.singletonMap(applicationName, new RegisteredService(applicationName));
            }
        };
    }

    /** Gives this application's own root URL; no other application is deployed. */
    public static UrlGeneratorInterface urlGenerator(final String applicationName, final String rootUrl) {
        return new UrlGeneratorInterface() {
            public String getRootInternalUrl(String application) {
                return applicationName.equals(application) ? rootUrl : null;
            }

            /** Inside and outside reach this process at the same URL. */
            public String getRootExternalUrl(String application) {
                return getRootInternalUrl(application);
            }
        };
    }

    /**
     * A configuration service that holds the same settings for every component and application,
     * and the registrations of the applications deployed beside.
     */
    public static ConfigurationServiceInterface configurationService(final Properties settings,
            final java.util.List<com.ralnoro.svcs.config.client.ApplicationRegistration> registrations) {
        return new ConfigurationServiceInterface() {
            public Properties getSettings(String componentName) {
                Properties copy = new Properties();
                copy.putAll(settings);
                return copy;
            }

            public com.ralnoro.svcs.config.client.Application getApplication(String applicationName) {
                return new com.ralnoro.svcs.config.client.Application(applicationName, getSettings(applicationName));
            }

            public java.util.List<com.ralnoro.svcs.config.client.ApplicationRegistration> getRegistrations() {
                return registrations;
            }
        };
    }

    /** A configuration service that holds the same settings for every component. */
    public static ConfigurationServiceInterface configurationService(final Properties settings) {
        return new ConfigurationServiceInterface() {
            public Properties getSettings(String componentName) {
                Properties copy = new Properties();
                copy.putAll(settings);
                return copy;
            }
        };
    }

    /** The preferences of this process: what is set is kept, reset removes the names. */
    public static SASPreferences preferences() {
        final java.util.Map<String, String> values = new java.util.concurrent.ConcurrentHashMap<String, String>();
        return new SASPreferences() {
            public void reset(java.util.List<String> names) {
                values.keySet().removeAll(names);
            }

            public void setPreference(String name, String value) {
                values.put(name, value);
            }

            @Override
            public String toString() {
                return values.toString();
            }
        };
    }

    /** The licence stand-in: no site licence and no product licence, ever. */
    public static SystemValidationServiceInterface systemValidation() {
        return new SystemValidationServiceInterface() {
            public boolean check(String productName) {
                return false;
            }

            public SASProduct getProductInformation(String productId) {
                return new SASProduct();
            }

            public SASSite getSiteInformation() {
                return new SASSite();
            }
        };
    }

    public static JobRetrievalServiceInterface jobRetrieval() {
        return new JobRetrievalServiceInterface() {
            public JobInterface newJob() {
                return new JobInterface() {
                    public void addTask(SASTaskInterface task) {
                    }

                    public void setExecutionType(com.ralnoro.svcs.jobexecution.client.JobExecutionType type) {
                    }

                    public void setName(String name) {
                    }

                    public void setReusingConnections(boolean reusing) {
                    }
                };
            }

            public Object newTask(TaskType type) {
                return new SASTaskInterface() {
                    public void setName(String name) {
                    }

                    public void setReadSASLogListingFromServer(ReadSASLogListing read) {
                    }

                    public void setRunAsClientIdentityOnServer(boolean runAsClient) {
                    }

                    public void setServerContextName(String name) {
                    }

                    public void setSASCode(java.util.List<String> lines) {
                    }
                };
            }
        };
    }

    /** Refuses every job: there is no analytics server to run it. */
    public static JobExecutionServiceInterface jobExecution() {
        return new JobExecutionServiceInterface() {
            public String submitJob(JobInterface job) throws JobExecutionException {
                throw new JobExecutionException(NO_SERVER);
            }

            public JobStatus getJobStatus(String jobId) throws JobExecutionException {
                throw new JobExecutionException(NO_SERVER);
            }

            public void cancelJob(String jobId) throws JobException {
                throw new JobException(NO_SERVER);
            }

            public void releaseJob(String jobId) throws JobException {
                throw new JobException(NO_SERVER);
            }
        };
    }

    /** Opens workspace stand-ins (see LocalWorkspace): submitted code is accepted, not run. */
    public static WorkspaceFactoryServiceInterface workspaceFactory() {
        return new WorkspaceFactoryServiceInterface() {
            public com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface newWorkspaceByLogicalName(String logicalName) {
                return new LocalWorkspace();
            }

            public com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface newWorkspace() {
                return new LocalWorkspace();
            }
        };
    }

    /** The sign-on service is not here: there is no session to clone. */
    public static CloneService cloneService() {
        return new CloneService() {
            public String cloneCurrentSession() {
                return null;
            }
        };
    }

    /** A security context signed in as the login, with no authorities. */
    public static SpringSecurityContextFactory securityContextFactory() {
        return new SpringSecurityContextFactory();
    }

    // ---- member used by 024's client configuration
    /** A registry of the given services (name to address), as a desktop client is configured to reach them. */
    public static ServiceRegistryInterface serviceRegistry(final java.util.Map<String, String> services) {
        return new ServiceRegistryInterface() {
            public String getServiceUrl(Class<?> serviceInterface) {
                return null;
            }

            public RegisteredService getServiceByInterface(String serviceInterface) {
                return null;
            }

            public java.util.Map<String, RegisteredService> getAllServices(com.ralnoro.svcs.authentication.client.SecurityContext context) {
                java.util.Map<String, RegisteredService> all = new java.util.LinkedHashMap<String, RegisteredService>();
                for (java.util.Map.Entry<String, String> e : services.entrySet()) {
                    RegisteredService service = new RegisteredService();
                    service.setName(e.getKey());
                    service.setUrl(e.getValue());
                    all.put(e.getKey(), service);
                }
                return all;
            }
        };
    }
    // ---- member used by the CRM core host's bootstrap service
    /** The platform's sign-in: the user service of this process signs the user on (any named user), else it refuses; the user context is the answer's details. */
    public static org.springframework.security.authentication.AuthenticationManager authenticationManager() {
        return authentication -> {
            com.ralnoro.services.user.UserContextInterface user;
            try {
                user = com.ralnoro.services.deployment.CorePlatformServices.getUserService().newUser(authentication.getName(),
                        String.valueOf(authentication.getCredentials()), null);
            } catch (Exception e) {
                throw new org.springframework.security.authentication.BadCredentialsException(e.getMessage(), e);
            }
            org.springframework.security.authentication.UsernamePasswordAuthenticationToken token = new org.springframework.security.authentication.UsernamePasswordAuthenticationToken(authentication.getName(),
                    authentication.getCredentials(), java.util.Collections.<org.springframework.security.core.GrantedAuthority>emptyList());
            token.setDetails(user);
            return token;
        };
    }
}
