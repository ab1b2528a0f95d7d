/*
 * Checks a data selection and does nothing if it is valid. If it is not, it logs each localized
 * reason at error level and throws a GenerationException that carries those reasons.
 */
package com.ralnoro.iquery.strategies.sas.oma.summaryrolap;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DataSelectionValidationUtil {

	private static final Logger _logger;
	private static final Logger _rolapLogger;
	static {
		_logger = Logger.getLogger(DataSelectionValidationUtil.class);
		// This logger uses the summary ROLAP generation category, so the validation errors follow
		// that logger's configuration.
		_rolapLogger = Logger.getLogger("com.ralnoro.iquery.strategies.sas.oma.summaryrolap.SummaryROLAPGeneration");
	}
	
    /**
     * Validates the data selection.
     * @throws GenerationException
     */
    public static void checkValid(DataSelection dataSelection) throws GenerationException {
        
        if (!dataSelection.isValid()) {
            List<Reason> reasons = dataSelection.getReasonsNotValid();
            
            // The reasons are localized and logged only when error logging is enabled for that
            // category. The exception below is thrown either way.
            if (_rolapLogger.isEnabledFor(Level.ERROR)) {
                
                // The messages use the viewer locale taken from the data selection, not the JVM
                // default.
                Locale viewerLocale = LocaleUtilities.getDefaultViewerLocale(dataSelection);
                
                Iterator<Reason> iter = reasons.iterator();
                while (iter.hasNext()) {
                    Reason reason = iter.next();
                    String reasonMessage = reason.getReasonString(viewerLocale);
                    _rolapLogger.error(reasonMessage);
                }
            }
            
            MessageFormatter baseMessage = 
                IQDataServicesResourceBundle.getMessageFormatter("SQLGeneration.checkValid.invalid.txt");
            // Combines the generic invalid-selection message with the list of reasons.
            MessageFormatter reasonListFormatter = Reason.getMessageFormatter(baseMessage, reasons, false);
            
            // The exception carries both the formatted message and the raw reason list.
            GenerationException e = new GenerationException(reasonListFormatter, reasons);
            throw e;
        }
    }
}
