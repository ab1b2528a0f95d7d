package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.util.Map;

/**
 * The class path and the file name are joined with no separator added, so a class path must end
 * with '/' as in classpath:templates/. Tokens are resolved from tokenValuesMap.
 */
public interface CodeTemplateReader 
{
	/**
	 * Replaces the tokens in the file with values specified.
	 * Uses the path to templates from the default classpath for datamining . 
	 *
	 * @param filename - Name of the code template file
	 * @param tokenValuesMap - Map of token names to values.
	 * @return - Contents of the code template file with tokens replaced with values.
	 */
	public String replaceTokensWithValues(String filename, Map<String, String> tokenValuesMap ) throws ServerErrorException, BadRequestException;
	/**
	 * Replaces the tokens in the file with values specified.
	 * @param classPath - Path where the file is present e.g. classpath:templates/
	 * @param fileName - Name of the code template file
	 * @param tokenValuesMap - Map of token names to values.
	 * @return - Contents of the code template file with tokens replaced with values.
	 */
	public String replaceTokensWithValues(String classPath, String fileName, Map<String, String> tokenValuesMap ) throws ServerErrorException, BadRequestException;
}
