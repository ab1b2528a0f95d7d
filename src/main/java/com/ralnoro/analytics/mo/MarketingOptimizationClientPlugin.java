package com.ralnoro.analytics.mo;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The activator of the marketing optimization client plug-in. It holds the Spring beans of the
 * client (the remote services manager, the HTTP invoker request executor, the session service),
 * defined in the plug-in's applicationContext.xml and made on first use.
 */
public class MarketingOptimizationClientPlugin extends AbstractUIPlugin {

	/** The plug-in id. */
	public static final String PLUGIN_ID = "com.ralnoro.analytics.mo";

	private static final String BEAN_DEFINITIONS = "com/ralnoro/analytics/mo/applicationContext.xml";

	private static MarketingOptimizationClientPlugin plugin;

	private ClassPathXmlApplicationContext beanFactory;

	public MarketingOptimizationClientPlugin() {
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		if (beanFactory != null) {
			beanFactory.close();
			beanFactory = null;
		}
		plugin = null;
		super.stop(context);
	}

	public static MarketingOptimizationClientPlugin getDefault() {
		return plugin;
	}

	public synchronized BeanFactory getBeanFactory() {
		if (beanFactory == null) {
			beanFactory = new ClassPathXmlApplicationContext(new String[] { BEAN_DEFINITIONS }, false);
			beanFactory.setClassLoader(getClass().getClassLoader());
			beanFactory.refresh();
		}
		return beanFactory;
	}
}
