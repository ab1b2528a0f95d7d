/*
 * Spring post-processor that, after each bean is initialized, hands one shared SAS code executor
 * and capability enforcer to beans that implement the matching Aware interfaces. Each bean
 * receives whatever the fields hold when it passes through, so both setters need to run first.
 */
package com.ralnoro.solutions.risk.spring;

import com.ralnoro.solutions.risk.CapabilityEnforcer;
import com.ralnoro.solutions.risk.SasCodeExecutor;
import com.ralnoro.solutions.risk.rmx.CapabilityEnforcerAware;
import com.ralnoro.solutions.risk.rmx.SasCodeExecutorAware;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

public class RmxPostBeanProcessor implements BeanPostProcessor {

    /**
     * Null until setSasCodeExecutor is called; a null here is passed on unchanged to
     * executor-aware beans.
     */
    private SasCodeExecutor _executor;
    private CapabilityEnforcer _enforcer;

    private static Logger log = Logger.getLogger(RmxPostBeanProcessor.class);

    public Object postProcessBeforeInitialization(Object bean,
            String beanName) throws BeansException {
        // The bean is left unchanged here; injection happens only after initialization.
        return bean;
    }

    public Object postProcessAfterInitialization(Object bean,
            String beanName) throws BeansException {
        // The two checks are independent, so a bean that implements both interfaces gets both
        // collaborators.
        if (bean instanceof SasCodeExecutorAware) {
            log.debug("Setting executor on " + bean + " i.e. " + beanName);
            ((SasCodeExecutorAware)bean).setSasCodeExecutor(_executor);
        }
        if (bean instanceof CapabilityEnforcerAware) {
            log.debug("Setting capability enforcer on " + bean + " i.e. " + beanName);
            ((CapabilityEnforcerAware)bean).setCapabilityEnforcer(_enforcer);
        }
        // The same instance is returned, so no wrapper replaces the bean in the container.
        return bean;
    }

    public void setSasCodeExecutor(SasCodeExecutor executor) {
        _executor = executor;
    }

    public void setCapabilityEnforcer(CapabilityEnforcer enforcer) {
        _enforcer = enforcer;
    }
}
