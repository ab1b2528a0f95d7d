package com.ralnoro.analytics.mfg.pam.common.util.init;

import com.ralnoro.svcs.springframework.servlet.ContextLoaderListener;

import javax.servlet.ServletContextEvent;

import org.springframework.context.ApplicationContext;

/**
 * Extends the ContextLoaderListener to run PAM infrastructure initialization on a separate thread.
 */
public class PAMContextLoaderListener extends ContextLoaderListener {

    /**
     * Spring application context.
     */
    private static ApplicationContext staticAppContext;

    /**
     * Sets web application context for use after the listener has been initialized.
     *
     * @param appContext
     *            the web application context
     */
    public static void setApplicationContext(ApplicationContext appContext) {
        // Set when Spring injects the context into the pamInit bean; later read by the initializer
        // thread and on shutdown.
        staticAppContext = appContext;
    }

    /**
     * Initializes the Spring context, then starts PAM infrastructure initialization on a separate thread.
     */
    @Override
    public void contextInitialized(ServletContextEvent event) {
        // Spring must be started first, because the bean lookup below depends on staticAppContext
        // having been set.
        super.contextInitialized(event);

        // Initialization runs on its own thread, so this listener returns without waiting. Use
        // isInitialized() to tell when it has finished.
        Thread initializer = new Thread(new Runnable() {
            @Override
            public void run() {
                PAMApplicationInitializer appInit = (PAMApplicationInitializer) staticAppContext.getBean("pamInit");
                appInit.initializeInfrastructure();
            }
        });
        initializer.start();
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        PAMApplicationInitializer appInit = (PAMApplicationInitializer) staticAppContext.getBean("pamInit");
        // Runs before super.contextDestroyed so the housekeeping manager bean can still be looked
        // up.
        appInit.destroy();
        super.contextDestroyed(event);
    }
}
