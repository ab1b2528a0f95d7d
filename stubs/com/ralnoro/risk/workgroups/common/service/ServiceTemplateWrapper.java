package com.ralnoro.risk.workgroups.common.service;

import com.ralnoro.commons.rest.links.Link;

import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;

/** Stand-in for the platform's wrapper of the REST template bean that reaches the work-group service (outside code). */
public abstract class ServiceTemplateWrapper {

    private final String templateBeanName;
    private final ApplicationContext applicationContext;

    public ServiceTemplateWrapper(String templateBeanName, ApplicationContext applicationContext) {
        this.templateBeanName = templateBeanName;
        this.applicationContext = applicationContext;
    }

    /** The template bean of that name, or null when the application has none. */
    public Object getTemplate() {
        return applicationContext != null && applicationContext.containsBean(templateBeanName) ? applicationContext.getBean(templateBeanName) : null;
    }

    public abstract Map getRWGCache();

    public abstract List<Link> getRootLinks() throws Exception;
}
