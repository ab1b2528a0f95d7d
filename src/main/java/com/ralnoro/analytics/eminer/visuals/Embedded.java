/*
 * Loads one Spring application context from app.home/conf/em-config.xml, shared by all instances,
 * and hands out its "ap:sessionFactory" bean.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.session.SessionFactory;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class Embedded {
	private static ApplicationContext _appctx = null;
	
	public Embedded() {
		// Only the first constructor call builds the static context; later instances reuse it.
		if (_appctx == null) {
			// load configuration from xml
			String appHome = System.getProperty("app.home");
			System.out.println("app.home: " + appHome);
			
			_appctx = new FileSystemXmlApplicationContext (
							new String[] {appHome+"/conf/em-config.xml"}
					  );
		}
	}
	
	public SessionFactory newSessionFactory() {
		return (SessionFactory) _appctx.getBean("ap:sessionFactory");
	}
}
