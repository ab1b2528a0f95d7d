/*
 * Loads template text from a URL into the inherited Template, keeping each URL's content in a
 * process-wide cache, and resolves a localized file path inside the web application.
 * getLocalizedFileName falls back from the language-and-country directory to the language
 * directory, then to the en directory.
 */
package com.ralnoro.framework.webapp.util;

import com.ralnoro.collection.Dictionary;
import com.ralnoro.framework.commons.util.HttpUtil;
import com.ralnoro.util.Template;

import java.io.File;
import java.net.URL;
import java.util.Hashtable;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

public class TemplateFile extends Template {
	static Hashtable cache = new Hashtable();
	private final static Logger logger = Logger.getLogger(TemplateFile.class);
	private static final long serialVersionUID = 1L;

	public TemplateFile() {
		super();
	}

	public TemplateFile(Dictionary dictionary) {
		super(dictionary);

	}

	public void setTemplate(java.lang.String template) {
		synchronized (template) {
			String cached = System
					.getProperty("com.ralnoro.solutions.developer.cache.templates");
			// When the property is unset, caching counts as on; any value other than "true" forces
			// a fresh read, though the result is still stored in the cache.
			if ((null == cached || "true".equals(cached))
					&& cache.containsKey(template)) {
				super.setTemplate((String) cache.get(template));
				return;
			}
			try {
				URL templateURL = new URL(template);

				String templateContent = HttpUtil.readUrl(templateURL,
						2,
						1000, null, "sas.theme");
				cache.put(template, templateContent);
				super.setTemplate(templateContent);
			} catch (Exception e) {
				logger.error(e);
				throw new RuntimeException(e);
			}
		}

	}

	public static String getLocalizedFileName(ServletContext sc, String directory,
			String filename, String lang, String country) {
		String path;
		File file;

		if (null!=lang && !"".equals(lang) && null!=country && !"".equals(country)) {
			path = sc
					.getRealPath(directory + "/" + lang + "/" + country);
			file = new File(path, filename);
			if (file.exists()) {
				return file.toString();
			}
		}

		if (null!=lang && !"".equals(lang)) {
			path = sc
					.getRealPath(directory + "/" + lang);
			file = new File(path, filename);
			if (file.exists()) {
				return file.toString();
			}
		}

		// The last fallback is never checked for existence; for lang "fr" and country "CA" the
		// tries are directory/fr/CA, directory/fr, then directory/en.
		path = sc.getRealPath(directory
				+ "/en");
		file = new File(path, filename);
		return file.toString();
	}
}
