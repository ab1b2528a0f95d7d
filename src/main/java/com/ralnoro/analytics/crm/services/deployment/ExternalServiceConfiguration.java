package com.ralnoro.analytics.crm.services.deployment;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

/**
 * The data is read from the URL on every toString call, and nothing is cached.
 */
public class ExternalServiceConfiguration extends ServiceConfigurationData {

	private URL dataSource;
	
	public ExternalServiceConfiguration(URL dataSource) {
		this.dataSource = dataSource;
	}
	
	/**
	 * Returns the contents of the configuration data in a text String.  
	 * 
	 * @return	The configuration data in text form.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer(256);
		// An IOException, such as an unreachable URL, yields whatever was read so far, possibly
		// nothing. Text is decoded with the platform default charset.
		try (Reader in = new InputStreamReader(
				new BufferedInputStream(dataSource.openStream(), 4096))) {
			char[] buf = new char[256];
			int count = in.read(buf);
			while (count >= 0) {
				result.append(buf, 0, count);
				count = in.read(buf);
			}
		} catch (IOException e) {
		}
		return result.toString();
	}
}
