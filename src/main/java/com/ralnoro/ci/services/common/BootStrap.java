package com.ralnoro.ci.services.common;

import com.ralnoro.ci.services.common.util.ContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the CI services in a command-line utility: the environment's properties (a file, else a
 * class-path resource) become system properties, then the Spring context of the file given (a
 * class-path resource) is started and held by ContextHolder. Either may be null.
 */
public class BootStrap {

	private BootStrap() {
	}

	public static void init(String springCtxFile, String envPropFile) throws IOException {
		if (null != envPropFile) {
			Properties props = new Properties();
			File file = new File(envPropFile);
			try (InputStream in = file.isFile() ? new FileInputStream(file)
					: BootStrap.class.getClassLoader().getResourceAsStream(envPropFile)) {
				if (null == in) {
					throw new IOException("No environment properties " + envPropFile);
				}
				props.load(in);
			}
			for (String name : props.stringPropertyNames()) {
				System.setProperty(name, props.getProperty(name));
			}
		}
		if (null != springCtxFile) {
			new ContextHolder().setApplicationContext(new ClassPathXmlApplicationContext(springCtxFile));
		}
	}
}
