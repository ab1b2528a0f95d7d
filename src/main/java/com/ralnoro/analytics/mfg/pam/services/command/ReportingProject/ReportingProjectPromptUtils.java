package com.ralnoro.analytics.mfg.pam.services.command.ReportingProject;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.dao.ContentDAO;
import com.ralnoro.analytics.mfg.pam.dao.messaging.impl.ContentDAOImpl;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.DateDefinitionInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This Class will provide the util functionality for ReportingProject Prompts.
 * 
 */
public class ReportingProjectPromptUtils {

	/**
	 * This method retrieves prompt definition XML string for a stored process from SAS Content Server.
	 * 
	 * @param baseURL
	 * @param relativePathToXml
	 * @param byPassCache
	 * @return
	 */
	public static String getPromptGroupXMLFromSasContentServer(String baseURL, String relativePathToXml, boolean byPassCache) throws Exception {

		// Get retrieved metadata file from SAS Content Server.
		ContentDAO contentDAO = new ContentDAOImpl();
		
		// Connects with the platform information service and the logged-in user's context.
		// byPassCache below decides whether a cached copy may be returned.
		contentDAO.connectToContentServer(baseURL, PAMSpringBeanLocator.getPlatformServicesBean().getInformationServiceInstance(),PAMSpringBeanLocator.getPlatformServicesBean().getLoggedInUserContext(), null);
		String stringContent = contentDAO.getContentAsString(relativePathToXml, byPassCache);

		return stringContent;

	}

	/**
	 * This method is to be called to retrieve the set of macro variables and their values for all static (non-fixed) prompts from the cached prompt definitions and values objects.
	 * 
	 * @param storedProcessStaticPrompts
	 * @param promptValues
	 * @param context
	 * @param searchDelegates
	 * @param locale
	 * @return
	 */
	public static Map getMacroVariableForNonFixedValues(List<String> storedProcessStaticPrompts, PromptValuesInterface promptValues, Map context, boolean searchDelegates, Locale locale) {
		Map outputMap = new LinkedHashMap();
		// Prompts are walked in visual order. A later prompt writing the same macro key replaces
		// the value but keeps the key's first position in the LinkedHashMap.
		List definitions = PromptUtil.getVisualOrderOfDefinitions(promptValues, false);
		Iterator iter = definitions.iterator();
		while (iter.hasNext()) {
			PromptDefinitionInterface definition = (PromptDefinitionInterface) iter.next();
			try {
				Map macroValues = null;
				// Prompts named in storedProcessStaticPrompts are skipped entirely and contribute
				// no macro variables.
				if (storedProcessStaticPrompts.contains(definition.getPromptName())) {
					continue;
				} else {
					// A prompt with no value still contributes its "unset" macro variables.
					if (!promptValues.isPromptValueAvailable(definition)) {
						// No value set for this prompt: use the unset macro variable values.
						macroValues = definition.getPromptDataType().getUnsetMacroVariableValues(definition);
					} else {
						Object value = promptValues.getPromptValue(definition);

						// For date prompts, the fetched value is written back. Any error from that
						// is ignored, so the macro values are still built.
						if (definition != null && definition instanceof DateDefinitionInterface) {
							try {
								promptValues.setPromptValue(definition, value);
							} catch (Exception ex) {
								// Do Nothing
							}
						}
						macroValues = definition.getPromptDataType().getMacroVariableValues(definition, value, locale);
					}
					// Each prompt's macro keys are added in sorted order.
					ArrayList keys = new ArrayList(macroValues.keySet());
					Collections.sort(keys);
					Iterator iterator = keys.iterator();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						Object vvalue = macroValues.get(key);
						outputMap.put(key, vvalue);
					}
				}
			} catch (PromptValueNotFoundException ex) {
				// Ignore
			}

		}

		

		if (searchDelegates) {
			List delegates = promptValues.getPromptValuesDelegates();
			Iterator delegatesIterator;
			if (delegates != null) {
				delegatesIterator = delegates.iterator();
				while (delegatesIterator.hasNext()) {
					PromptValuesInterface delegatePromptValues = (PromptValuesInterface) delegatesIterator.next();
					// Delegates are searched recursively with the same arguments. putAll lets a
					// delegate's values replace same-named keys already collected.
					Map delegateMap = getMacroVariableForNonFixedValues(storedProcessStaticPrompts, delegatePromptValues, context, searchDelegates, locale);
					outputMap.putAll(delegateMap);
				}
			}
		}
		return outputMap;
	}
}
