/*
 * Swaps certain platform bean classes for CI replacements while the Spring bean factory is being
 * built, and, in developer mode, starts a background thread that fills in playpen system
 * properties. The static block decides, once at class load, which classes get swapped, and
 * postProcessBeanFactory applies that map only for the studio application named by the servlet
 * context. onApplicationEvent starts DeveloperInitialization, which waits for a
 * SharedServiceRegistry and the WIP startup latch before writing URL properties and refreshing the
 * registry. The volatile initialized flag, shared with the background thread, stops repeat runs,
 * and the run also tells DeveloperAuthenticationEntryPoint that it may start serving logons.
 */
package com.ralnoro.ci.services.common.spring.development;

import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.coordinator.StartupCompleteLatches;
import com.ralnoro.ci.services.common.services.registry.SharedServiceRegistry;
import com.ralnoro.ci.services.common.spring.CIClientRemoteInvocationApplicationProcessor;
import com.ralnoro.ci.services.common.spring.CIClientRemoteInvocationSecurityProcessor;
import com.ralnoro.ci.services.common.spring.CISingleSignOutHandler;
import com.ralnoro.ci.services.common.util.JarUtil;
import com.ralnoro.ci.services.common.util.StringUtil;
import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.remoting.ClientRemoteInvocationApplicationProcessor;
import com.ralnoro.svcs.remoting.security.ClientRemoteInvocationSecurityProcessor;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.svcs.security.authentication.session.jasig.SingleSignOutHandler;
import com.ralnoro.svcs.security.authentication.web.AuthenticationEntryPoint;

import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.web.context.ServletContextAware;

public class CIBeanFactoryPostProcessor implements ServletContextAware, BeanFactoryPostProcessor,
        ApplicationListener<ContextRefreshedEvent> {
    private static final String PROP_CISHELL_URL = "sas.crm.ciShellURL";
	private static final String PROP_PLAYPEN_AUTOCONFIGURE = "sas.ci.playpen.autoconfigure";

    private final Logger log = Logger.getLogger(CIBeanFactoryPostProcessor.class);
    /**
     * One runnable instance is reused by every thread this class starts, so they all share its
     * registry reference and its semaphore.
     */
    private final DeveloperInitialization initializationRunnable = new DeveloperInitialization();
    /**
     * Read once per instance at construction; any value of the property, even an empty one, turns
     * developer mode on.
     */
    private final boolean developerModeEnabled = null != System.getProperty("sas.development.mode");

    private String applicationName;

    /**
     * Written by the background initialization thread and read on the event thread, hence
     * volatile.
     */
    private volatile boolean initialized = false;

    /**
     * Fixed once at class load, so a redirect property set later, including the one the playpen
     * run writes, never adds the entry point replacement. Here the autoconfigure flag counts only
     * when it is explicitly true, unlike getDefaultTrueBoolean.
     */
    private static final boolean replacePlatformAuthenticationClass;
    private static Map<String, String> beanReplacements;

    static {
        // the logon handler and AuthenticationClientHolder need to be in THREADLOCAL mode to work under Flex
        AuthenticationClientHolder.setStrategyName("MODE_THREADLOCAL");

        // look for logon redirectURL override. If it is set, this is probably a developer playpen
        replacePlatformAuthenticationClass = (null != getOverrideValue("sas.ci.login.redirectURL")) || Boolean.getBoolean(PROP_PLAYPEN_AUTOCONFIGURE);

        // platform bean classes mapped to the CI classes that replace them
        beanReplacements = new HashMap<String, String>() {
            private static final long serialVersionUID = 1L;

            {
                // replace the authentication entry point only if a property is set to force this behavior
                if (replacePlatformAuthenticationClass) {
                    put(AuthenticationEntryPoint.class.getName(), DeveloperAuthenticationEntryPoint.class
                            .getName());
                }

                put(ClientRemoteInvocationApplicationProcessor.class.getName(),
                    CIClientRemoteInvocationApplicationProcessor.class.getName());
                put(ClientRemoteInvocationSecurityProcessor.class.getName(),
                    CIClientRemoteInvocationSecurityProcessor.class.getName());

                // we use a custom CI Session Handler for SLO
                put(SingleSignOutHandler.class.getName(), CISingleSignOutHandler.class.getName());
            }
        };
    }

    @Override
    public void setServletContext(ServletContext servletContext) {
        applicationName = servletContext.getInitParameter("application-name");
    }

    public void setSharedServiceRegistry(SharedServiceRegistry serviceRegistry) {
        initializationRunnable.setSharedServiceRegistry(serviceRegistry);
    }

    public static String getOverrideValue(final String propName) {
        if (null == propName) {
            return null;
        }
        String propValue = System.getProperty(propName);

        if (null != propValue) {
            // see if this is double resolution thing.
            propValue = System.getProperty(propValue, propValue);
        }

        if (StringUtil.isEmpty(propValue)) {
            return null;
        }

        return propValue;
    }

    /**
     * Runs before any bean is instantiated, so changing the class name on a definition makes
     * Spring create the replacement class instead. It depends on setServletContext having stored
     * applicationName first; while it is null the name check fails and nothing is replaced.
     */
    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
        // replace beans in the Bean Factory, if we know their name and want to replace it with another bean
        if ("Customer Intelligence Studio 6.3".equals(applicationName)) {
            String[] beanDefinitions = beanFactory.getBeanDefinitionNames();

            if (null != beanDefinitions) {
                for (String beanName : beanDefinitions) {
                    BeanDefinition bd = beanFactory.getBeanDefinition(beanName);
                    // Definitions without a class name, such as factory-method beans, give null
                    // here, and HashMap.get(null) finds no entry, so they are left alone.
                    String className = bd.getBeanClassName();

                    String replacementName = beanReplacements.get(className);

                    if (null != replacementName) {
                        log.info("Replacing " + className + " with " + replacementName);
                        bd.setBeanClassName(replacementName);
                    }
                }
            }
        }
    }

    /**
     * The jar date check runs on every refresh event, even when playpen setup is off. Setup needs
     * developer mode, no finished run, and the autoconfigure property unset or true.
     */
    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        // 1st, make sure the jar time stamps are OK
        JarUtil.sanityCheckJarDates();

        // 2nd, is this enabled?
        boolean shouldInitialize = !initialized && this.developerModeEnabled
                && getDefaultTrueBoolean(PROP_PLAYPEN_AUTOCONFIGURE);

        if (shouldInitialize) {

            // ok, this looks like it could be a local instance, so kick it off
            try {

                log.trace("Looking for SharedServiceRegestries on RefreshedEvent...");

                Map<String, SharedServiceRegistry> registries =
                        event.getApplicationContext().getBeansOfType(SharedServiceRegistry.class);

                if (null != registries && !registries.isEmpty()) {
                    // Only the first registry in the map is offered, and the runnable ignores it
                    // if it already holds one, for example from setSharedServiceRegistry.
                    initializationRunnable.setSharedServiceRegistry(registries.values().iterator().next());
                } else {
                    log.trace("No SharedServiceRegistries available...");
                }

                // Every qualifying refresh event starts a new thread. Because initialized only
                // becomes true at the end of a run, extra threads queue on the semaphore and then
                // return once they see the flag.
                new Thread(initializationRunnable).start();
            }

            catch (Throwable t) {
                // Any failure starting initialization is logged as an error, and the
                // context carries on.
                log.error("Failed to start developer playpen initialization: ", t);
            }
        } else {
            log.trace("shouldInitialize == false");
        }
    }

    /**
     * An unset property counts as true; a set one is true only for "true" in any case. For example
     * "yes" gives false.
     */
    private static boolean getDefaultTrueBoolean(final String key) {
        return null == System.getProperty(key) || (Boolean.getBoolean(key));
    }

    /**
     * Background setup that blocks until services are up, derives URLs from the local host name,
     * and publishes them as system properties before marking the playpen initialized.
     */
    private class DeveloperInitialization implements Runnable {
        private final AtomicReference<SharedServiceRegistry> sharedServiceRegistry =
                new AtomicReference<SharedServiceRegistry>();
        /**
         * One permit, so only one run at a time reaches the initialized check and the setup steps.
         */
        private final Semaphore multipleRunSemaphore = new Semaphore(1);

        @Override
        public void run() {
            // check to see if this is a playpen instance while blocking; only the first run configures
            try {
                // Acquired outside the inner try, so release happens only after a successful
                // acquire. An interrupt while waiting skips straight to the outer catch.
                multipleRunSemaphore.acquire();
                try {
                    if (initialized) {
                        // some one already did this
                        return;
                    }

                    log.debug("Starting initializationRunnible...");

                    // Polls until a registry is set, then blocks on the WIP startup latch, so the
                    // configuration lookup below has live services.
                    waitForServiceInitialization();

                    // see if clustering is off
                    try {
                        boolean autoCluster = false;
                        final String canonicalHostName = InetAddress.getLocalHost().getCanonicalHostName();

                        try {
                            // A successful TCP connect to port 8012 on this host is taken as a
                            // sign that clustering is present. Any failure, whether refused,
                            // unknown host or another error, falls back to the non-cluster port.
                            Socket pingSocket = new Socket(canonicalHostName, 8012);

                            pingSocket.close();

                            autoCluster = true;
                        }

                        catch (Throwable t) {
                            autoCluster = false;
                        }

                        int autoPort =
                                autoCluster ? 8012 : Integer.getInteger("sas.auto.publish.port", 8080);

                        URL autoURL = new URL("http", canonicalHostName, autoPort, "");

                        Application app =
                                new ConfigurationService()
                                        .getConfigurationService(sharedServiceRegistry.get())
                                        .getApplication("Customer Intelligence Studio 6.3");

                        String autoConfigureCIShellURL =
                                autoURL.toString() + app.getRegistration().getExternalContext();

                        // Uses override resolution, so an empty value or one that resolves to
                        // empty is replaced as well. The three checks below use a plain null test,
                        // so any set value is kept as is.
                        if (null == getOverrideValue(DeveloperAuthenticationEntryPoint.PROP_DEVELOPMENT_REDIRECT)) {
                            System.setProperty(DeveloperAuthenticationEntryPoint.PROP_DEVELOPMENT_REDIRECT, autoConfigureCIShellURL);
                            log.debug("Automatically configured " + DeveloperAuthenticationEntryPoint.PROP_DEVELOPMENT_REDIRECT + " with "
                                    + autoConfigureCIShellURL);

                        } else {
                            log.warn("Using forced override for " + DeveloperAuthenticationEntryPoint.PROP_DEVELOPMENT_REDIRECT
                                    + getOverrideValue(DeveloperAuthenticationEntryPoint.PROP_DEVELOPMENT_REDIRECT));
                        }

                        if (null == System.getProperty(PROP_CISHELL_URL)) {
                            System.setProperty(PROP_CISHELL_URL, autoConfigureCIShellURL);
                            log.debug("Automatically configured " + PROP_CISHELL_URL + " with "
                                    + autoConfigureCIShellURL);
                        } else {
                            log.warn("Using forced override for " + PROP_CISHELL_URL + ": "
                                    + System.getProperty(PROP_CISHELL_URL));
                        }

                        if (System.getProperty("sas.ci.cluster.services.internalURL") == null) {
                            System.setProperty("sas.ci.cluster.services.internalURL", autoURL.toString());

                            log.debug("Automatically configured sas.ci.cluster.services.internalURL with "
                                    + autoURL.toString());
                        } else {
                            log.warn("Using forced override for sas.ci.cluster.services.internalURL: "
                                    + System.getProperty("sas.ci.cluster.services.internalURL"));
                        }

                        if (System.getProperty("sas.ci.cluster.services.externalURL") == null) {
                            System.setProperty("sas.ci.cluster.services.externalURL", autoURL.toString());

                            log.debug("Automatically configured sas.ci.cluster.services.externalURL with "
                                    + autoURL.toString());
                        } else {
                            log.warn("Using forced override for sas.ci.cluster.services.externalURL: "
                                    + System.getProperty("sas.ci.cluster.services.externalURL"));
                        }
                    } catch (Throwable t) {
                        // A failure anywhere above is only logged; the refresh, the flag updates
                        // and the cache save still run, so the playpen is marked initialized even
                        // without these properties.
                        log.error("FAILED to autoconfigure: ", t);
                    }

                    // now, refresh the service registries after these messages so they pick up the
                    // additions
                    log.debug("Refreshing SharedServiceRegistries");
                    // The registry is non-null here, because waitForServiceInitialization did not
                    // return until one was set.
                    sharedServiceRegistry.get().refresh();

                    // give the refreshed registries some time to settle
                    Thread.sleep(5000);

                    System.out.println("CI Developer Playpen automatic configuration completed.");

                    // Setting these flags lets DeveloperAuthenticationEntryPoint stop throwing,
                    // and stops any later thread from repeating setup. An interrupt during the
                    // sleep above leaves both false.
                    DeveloperAuthenticationEntryPoint.setInitialized(true);
                    initialized = true;	
                    
                    // Save properties to playpen cache
                    StorePlaypenSystemConfiguration spsc = new StorePlaypenSystemConfiguration();
                    spsc.savePropertiesToCache();
                }

                finally {
                    multipleRunSemaphore.release();
                }

            } catch (InterruptedException e) {
                // An interrupt ends this run with initialized still false, so a later refresh
                // event can start setup again.
                log.error("Interrupted: ", e);
            }

        }

        private void waitForServiceRegistry() throws InterruptedException {
            log.debug("Developer playpen initialization is waiting for the creation"
                    + " of a SharedServiceRegistry...");

            // Waits with no timeout, one second per poll. The registry comes from the setter or
            // from a refresh event.
            while (null == sharedServiceRegistry.get()) {
                Thread.sleep(1000);
            }

            log.debug("Developer playpen initialization found Service Registry "
                    + sharedServiceRegistry.get());
        }

        private void waitForServiceInitialization() throws InterruptedException {
            waitForServiceRegistry();

            log.debug("Developer playpen initialization is waiting for WIP serices"
                    + " to become available...");

            // Blocks until the registry's WIP startup latch reports that startup is complete.
            StartupCompleteLatches.waitWIPAvailableLatch(sharedServiceRegistry.get())
                    .waitForStartupComplete();

            log.debug("Developer playpen initialization found WIP Services were available.");
        }

        public void setSharedServiceRegistry(SharedServiceRegistry registry) {
            // The first registry wins; later calls are ignored, even with a different registry.
            if (null == sharedServiceRegistry.get()) {
                sharedServiceRegistry.set(registry);
            }
        }
    }
}
