/*
 * Stand-in for the platform's wiring of Flex remoting destinations to Spring beans (outside code): the message
 * broker's factory that answers a destination's source with the bean of that name in the mid tier's Spring
 * application (the context that the host's DispatcherServlet "rest" publishes in the servlet context).
 */
package com.ralnoro.appserver;

import flex.messaging.FactoryInstance;
import flex.messaging.FlexContext;
import flex.messaging.FlexFactory;
import flex.messaging.config.ConfigMap;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.servlet.FrameworkServlet;

public class SpringFlexFactory implements FlexFactory {

    static final String CONTEXT_ATTRIBUTE = FrameworkServlet.SERVLET_CONTEXT_PREFIX + "rest";

    public void initialize(String id, ConfigMap configMap) {
    }

    public FactoryInstance createFactoryInstance(String id, ConfigMap properties) {
        FactoryInstance instance = new FactoryInstance(this, id, properties) {
            @Override
            public Class getInstanceClass() {
                WebApplicationContext context = context();
                return context == null ? null : context.getType(getSource());
            }
        };
        instance.setSource(properties.getPropertyAsString(SOURCE, id));
        return instance;
    }

    public Object lookup(FactoryInstance instance) {
        return context().getBean(instance.getSource());
    }

    private static WebApplicationContext context() {
        return FlexContext.getServletContext() == null ? null
            : WebApplicationContextUtils.getWebApplicationContext(FlexContext.getServletContext(), CONTEXT_ATTRIBUTE);
    }
}
