/*
 * Builds the lists of macros and macro variables from two classpath properties files. The public
 * method loads each file through the private helper, which turns every key into a MacroVariable
 * whose description is the client-locale message found by using that key's value as a message key.
 * A load failure becomes a logged ServerErrorException.
 */
package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.representations.MacroVariable;
import com.ralnoro.analytics.commons.representations.MacroVariableList;
import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MacroServiceImpl implements MacroService {

    @Autowired
    private AuditHelper auditHelper;

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public MacroVariableList buildMacroVariableList() throws ServerErrorException {
        MacroVariableList macros = new MacroVariableList();
        // Each file is loaded on its own; if this load throws, the macro-variable file below is
        // never read.
        macros.setMacros(buildMacros("/macros.properties"));
        macros.setMacroVariables(buildMacros("/macrovars.properties"));
        return macros;
    }

    /**
     * Helper method to build the macros list. Since macros and macro variables share the same structure, this allows for
     * easy code reuse. The input stream is closed after loading.
     */
    private List<MacroVariable> buildMacros(String path) throws ServerErrorException {
        final InputStream inputStream = getClass().getResourceAsStream(path);
        final Properties macroProperties = new Properties();
        try {
            macroProperties.load(inputStream);
        } catch (IOException e) {
            ServerErrorException ex = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_FAILED_TO_LOAD_MACRO_PROPERTIES_FILE), 16622,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_FAILED_TO_LOAD_MACRO_PROPERTIES_FILE, ex);
            throw ex;
        } finally {
            try {
                // A failure to close is only logged, so it cannot replace the load outcome or its
                // exception.
                inputStream.close();
            } catch (IOException e) {
                // We've done everything we can and for whatever reason the stream won't close
                // correctly.
                logger.error(LogMessages.ERROR_CLOSING_INPUT_STREAM, e);
            }
        }


        // The list follows the Properties enumeration order, which need not match the line order
        // in the file.
        final Enumeration macroEnumeration = macroProperties.propertyNames();
        List<MacroVariable> macros = new ArrayList<>();
        while (macroEnumeration.hasMoreElements()) {
            MacroVariable macro = new MacroVariable();
            String key = (String) macroEnumeration.nextElement();
            // The property value is used as a message key, and the localized text it resolves to
            // is stored as the description.
            String description = auditHelper.getClientLocaleMessage(macroProperties.getProperty(key));
            macro.setName(key);
            macro.setDescription(description);
            macros.add(macro);
        }

        return macros;
    }
}
