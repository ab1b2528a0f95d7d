package com.ralnoro.analytics.mfg.pam.commons.server.listener;

import com.ralnoro.mfg.commons.client.lifecycle.ApplicationLifeCycleListener;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import org.springframework.context.ApplicationContext;

/**
 * This class allows clients to insert code during the application lifecycle.
 * <p/>
 * The {@link #onContextLoad(org.springframework.context.ApplicationContext)} method executes at the initialization of
 * the Spring Application Context, and {@link #onContextClosed(org.springframework.context.ApplicationContext)} method
 * executes at the destruction of the Spring Application Context).
 */
public class PAMWebAppLifecycleListener extends ApplicationLifeCycleListener {
    /**
     * Per-instance logger, named after the runtime class.
     */
    private MfgCommonsLogger logger = LoggerUtil.getLogger(this.getClass());

    @Override
    public void onContextLoad(ApplicationContext applicationContext) {
        // The message says SolutionWebAppLifeCycleListener, not this class name. Search the logs
        // for that text.
        logger.info("SolutionWebAppLifeCycleListener.onContextLoad() context id =" + applicationContext.getId());
    }

    @Override
    public void onContextClosed(ApplicationContext applicationContext) {
        logger.info("SolutionWebAppLifeCycleListener.onContextClosed()");
    }
}
