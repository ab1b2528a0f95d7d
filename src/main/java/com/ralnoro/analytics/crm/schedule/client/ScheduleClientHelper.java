/*
 * Builds a multi-line description of a metadata-generation job from localized resource strings. It
 * writes one line for each piece, in a fixed order: the info-map name when the job name has a dot,
 * the generation type, the clear-cache setting, the user and the current date and time. The lines
 * are collected in a StringWriter and returned as one string.
 */
package com.ralnoro.analytics.crm.schedule.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.TextFormatter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class ScheduleClientHelper {
	/**
	 * The resource bundle is named after this class.
	 */
	private static ResourceHelper _helper = new ResourceHelper("com.ralnoro.analytics.crm.schedule.client.ScheduleClientHelper");

	public static String createMetadataGenerationDetailsString(InfoMapMetatableJob job) {                         

		String label = null;
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		// getName returns the override or falls back to the job's default name. The text after the
		// last dot becomes the label, so a.b.c gives c. A name with no dot skips this line, and a
		// null name throws.
		int ind = job.getName().lastIndexOf(".");
		
		if (ind >= 0) { 
			label = getResource("label.metadataGenerationInfoMap.fmt.txt", job.getName().substring(ind + 1));
			pw.println(label);
		}

		// A flag of 1 selects the SQL label, and any other value selects the procedure-summary
		// label.
		if (job.getFlag() == 1) {
			label = getResource("label.metadataGenerationTypeSQL.txt");			
		} else {
			label = getResource("label.metadataGenerationTypeProcSummary.txt");
		}

		pw.println(label);

		label = getResource("label.metadataGenerationClearCache.fmt.txt", String.valueOf(job.getClearCache()));
		pw.println(label);

		// The job's user must be set, or this line throws NullPointerException.
		label = getResource("label.metadataGenerationUser.fmt.txt", job.getUser().getUserName());
		pw.println(label);

		// The current time is used, so calling this twice gives different text.
		String dateStr = TextFormatter.formatDateTime(new Date());
		label = getResource("label.metadataGenerationDate.fmt.txt", dateStr);
		pw.println(label);

		// The writer is flushed before the buffer is read so that no printed line is lost.
		pw.flush();

		label = sw.toString();
		
		pw.close();

		return label;
	}

	//get resource methods -- helper shortcuts
	private static String getResource(String key) {
		return _helper.getResource(key);
	}

	private static String getResource(String key, Object obj) {
		// A single argument is wrapped in an array for the array-based lookup.
		return getResource(key, new Object[] { obj });
	}

	private static String getResource(String key, Object obj1, Object obj2) {
		return getResource(key, new Object[] { obj1, obj2 });
	}

	private static String getResource(String key, Object[] args) {
		// The key and the argument array are handed to the shared ResourceHelper.
		return _helper.getResource(key, args);
	}
}
