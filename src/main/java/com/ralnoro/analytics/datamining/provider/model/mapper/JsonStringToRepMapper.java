/*
 * Reads JSON text into an instance of the requested class with Jackson, and turns every read
 * failure into a ServerErrorException. That exception carries a localized error message naming the
 * class, code 16501 and a localized contact-support remediation, and it is logged at error level
 * before being thrown. The three catch blocks build the same exception and differ only in the log
 * message, one each for syntax errors, mapping errors and other I/O errors.
 */
package com.ralnoro.analytics.datamining.provider.model.mapper;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * This class contains a convertJSONStringToRep method to convert a string of valid JSON to a new REST representation. 
 * The REST representation will match the JSON string. 
 * 
 */
@Component
public class JsonStringToRepMapper {

	private final Logger 		logger = LoggerFactory.getLogger(getClass()); 
	
	@Autowired
	private AuditHelper auditHelper;
	
	public <T> T convertJSONStringToRep(String inputString, Class<T> classType) throws ServerErrorException {
		
		T returnValue = null;
		final ServerErrorException toThrow;
		// A new ObjectMapper with default configuration is created on each call, so no mapper
		// settings are shared between calls.
		ObjectMapper objectMapper = new ObjectMapper();
		
		try {
			returnValue = objectMapper.readValue(inputString, classType);
			
		} catch (JsonParseException toCatch) {
			// JsonParseException and JsonMappingException both extend IOException, so these two
			// catches must stay ahead of the IOException catch or they would never be reached.
			toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_READING_FILE, classType.getName()),
					16501,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
					toCatch);

			logger.error(LogMessages.ERROR_REPRESENTATION_OUTPUT_SYNTAX_INVALID, classType.getName(), toThrow);
			throw toThrow;
		} catch (JsonMappingException toCatch) {
			toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_READING_FILE, classType.getName()),
					16501,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
					toCatch);

			logger.error(LogMessages.ERROR_REPRESENTATION_OUTPUT_MAP_INVALID, classType.getName(), toThrow);
			throw toThrow;
		} catch (IOException toCatch) {
			// Catches any remaining IOException that Jackson reports while reading.
			toThrow = new ServerErrorException(
					auditHelper.getClientLocaleMessage(MessageKey.ERROR_READING_FILE, classType.getName()),
					16501,
					auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT),
					toCatch);

			logger.error(LogMessages.ERROR_REPRESENTATION_OUTPUT_CANNOT_PROCESS, classType.getName(), toThrow);
			throw toThrow;
		}
		
		// Reached only on success; the result is null only when the JSON text is the literal null.
		return returnValue;
	}

}
