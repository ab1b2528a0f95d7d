/*
 * Loads a text template through Spring's ResourceLoader and fills its ${name}-style tokens from a
 * map using Commons Lang StrSubstitutor. The two-argument replaceTokensWithValues fixes the
 * location to classpath:templates/ and delegates to the three-argument form. That form checks its
 * arguments through MethodArgumentValidator with BadRequestException as the exception type, reads
 * the file into a string via readCodeTemplate, and runs the substitution. I/O failures while
 * reading come back as ServerErrorException.
 */
package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.apache.commons.lang.text.StrSubstitutor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.stereotype.Service;

@Service
public class CodeTemplateReaderImpl implements CodeTemplateReader 
{
	private final Logger logger = LoggerFactory.getLogger(getClass());
	@Autowired
	private ResourceLoader resourceLoader;
	
	 @Autowired
	 private MethodArgumentValidator methodArgumentValidator;
	 
	 @Autowired
	 AuditHelper auditHelper;
	
	public CodeTemplateReaderImpl() {
		super();
	}
	
	/**
	 * @see CodeTemplateReader#replaceTokensWithValues(String, Map)
	 */
	@Override
	public String replaceTokensWithValues(final String filename, Map<String, String> tokenValuesMap) throws ServerErrorException, BadRequestException {

		// validate parameters
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "fileName", filename);  
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "tokenValuesMap", tokenValuesMap);     
        
        // The location and file name are later joined with no separator added, so the trailing
        // slash here is what yields classpath:templates/ followed by the file name.
        String processedValue = replaceTokensWithValues("classpath:templates/", filename, tokenValuesMap);
        
        return processedValue;
        
	}


	/**
	 * @see CodeTemplateReader#replaceTokensWithValues(String, String, Map)
	 */
	@Override
	public String replaceTokensWithValues(String classPath, final String filename, Map<String, String> tokenValuesMap)
			throws ServerErrorException, BadRequestException {

		// validate parameters
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "classPath", classPath);  
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "tokenValuesMap", tokenValuesMap);  
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "fileName", filename);  
        
        String codeTemplate = readCodeTemplate(classPath, filename);
        
        logger.debug("Code Template is:"+ codeTemplate);
        
        // Uses the default ${ and } delimiters. With a map {name=x}, "a ${name} b" becomes "a x
        // b". A token with no map entry is left in the output as written rather than causing an
        // error.
        StrSubstitutor substitutor = new StrSubstitutor(tokenValuesMap);
        
        String processedValue = substitutor.replace(codeTemplate);
        
        logger.debug("Code Template processed value is:"+ processedValue);
        
        return processedValue;
	
	}	
	
	/**
	 * Reads the file from the location specified using the ResourceLoader and returns it as a String.   
	 * @param classpath - Path to where to the file. e.g. - classpath:templates/  
	 * @param filename Filename without the path
	 * @return  Contents of the file
	 * @throws ServerErrorException if the file cannot be read
	 */
	private String readCodeTemplate(String classpath, final String filename) throws ServerErrorException {
		
		// Plain concatenation, so callers of the three-argument form must end classPath with its
		// separator. For example, "classpath:templates" plus "a.txt" would resolve
		// "classpath:templatesa.txt".
		Resource resource = resourceLoader.getResource(classpath+filename);
		
		BufferedReader br = null;
		
		StringBuilder sb = new StringBuilder();
		
		try {
		
		// Throws IOException, for instance FileNotFoundException when the resource does not exist.
		// The catch below turns this into a ServerErrorException.
		InputStream stream = resource.getInputStream();	
		
		// InputStreamReader without an explicit charset decodes with the platform default
		// encoding.
		br = new BufferedReader(new InputStreamReader(stream));
		String line;
	
			// readLine strips each line terminator and the next line re-adds
			// System.lineSeparator(). Original \r\n or \n endings are therefore normalized, and a
			// last line without a terminator still gains one.
			while ((line = br.readLine()) != null) {
				sb.append(line);
				sb.append(System.lineSeparator());
			}
		} catch (IOException e) {
			logger.error(LogMessages.ERROR_READING_CODE_TEMPLATE, filename, e);
			throw new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_READING_CODE_TEMPLATE, filename), 
					16528, 
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
		} finally {
			// br stays null when getInputStream failed, so only a reader that was opened gets
			// closed. A failure on close is only logged, so it neither replaces the returned text
			// nor masks the exception already being thrown.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					logger.error(LogMessages.ERROR_PROCESSING_CODE_TEMPLATE, filename, e);
				}
			}
		}
		return sb.toString();
	}
}
