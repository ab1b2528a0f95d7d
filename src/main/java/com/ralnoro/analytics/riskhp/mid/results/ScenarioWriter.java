/*
 * Writes one Scenario as a single JSON object for API v1 through a Jackson 1 JsonGenerator. Fixed
 * fields come first, then optional strings that writeIf drops when they are null or empty. The
 * periods and stresses arrays follow only when the scenario has perturbations, and source, audit
 * and links data come last. Integer keys pass through localKey, so -1 appears as "0". SAS date and
 * datetime numbers become ISO-8601 text through the two shared Joda formatters.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.IOException;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.JsonSerializer;
import org.codehaus.jackson.map.SerializerProvider;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Custom Jackson Serializer for {@link Scenario} in API v1.
 *
 */
class ScenarioWriter extends JsonSerializer<Scenario> {
	/**
	 * Joda formatters are immutable, so these static instances serve every call; yearMonthDay
	 * prints yyyy-MM-dd.
	 */
	private static DateTimeFormatter dateFormat = ISODateTimeFormat.yearMonthDay();
	private static DateTimeFormatter dateTimeFormat = ISODateTimeFormat.dateTime();
	
	@Override
	public void serialize(Scenario scenario, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
		jsonGenerator.writeStartObject();

			// id, name and periodType are written on every scenario; a key of -1 appears as "0"
			// through localKey.
			jsonGenerator.writeStringField("id", localKey(scenario.getKey())); //$NON-NLS-1$
			jsonGenerator.writeStringField("name", scenario.getName()); //$NON-NLS-1$
			jsonGenerator.writeStringField("periodType", scenario.getInterval()); //$NON-NLS-1$
			
			// Without a baseline key, the baseline name is used as the baseline id.
			if(scenario.getBaselineKey() != -1){
				jsonGenerator.writeStringField("baselineId", localKey(scenario.getBaselineKey())); //$NON-NLS-1$
			}
			else if(StringUtils.isNotEmpty(scenario.getBaselineName())) {
				jsonGenerator.writeStringField("baselineId", scenario.getBaselineName());
			}

			// Each writeIf field is left out entirely when its value is null or empty, so clients
			// see an absent key rather than an empty string.
			writeIf(jsonGenerator, "label", scenario.getLabel()); //$NON-NLS-1$
			writeIf(jsonGenerator, "scenarioVersion", scenario.getVersion()); //$NON-NLS-1$
			writeIf(jsonGenerator, "workGroup", scenario.getWorkGroup()); //$NON-NLS-1$
			writeIf(jsonGenerator, "description", scenario.getDescription()); //$NON-NLS-1$
			
			writeIf(jsonGenerator, "filename", scenario.getFilename()); //$NON-NLS-1$
			
			writeIf(jsonGenerator, "dataSourceName", scenario.getDataSourceName()); //$NON-NLS-1$
			writeIf(jsonGenerator, "dataSourceType", Scenario.dataSourceTypeText(scenario.getDataSourceType())); //$NON-NLS-1$

			writeIf(jsonGenerator, "dataSourceArgs", scenario.getDataSourceArgs()); //$NON-NLS-1$

			jsonGenerator.writeBooleanField("readOnly", scenario.getReadOnly()); //$NON-NLS-1$
			jsonGenerator.writeBooleanField("deprecated", scenario.getDeprecated()); //$NON-NLS-1$

			List<VariablePerturbations> stresses = scenario.getVarPerts();
			// A null or empty perturbation list skips both the periods and the stresses arrays.
			if (CollectionUtils.isNotEmpty(stresses)) {
				// Horizons
				jsonGenerator.writeArrayFieldStart("periods"); //$NON-NLS-1$
				if (scenario.hasHorizons()) {
					for (ScenarioHorizon hz: scenario.getScenarioHorizons()) {
						jsonGenerator.writeStartObject();
							jsonGenerator.writeNumberField("horizon", hz.getHorizonNumber()); //$NON-NLS-1$
							jsonGenerator.writeStringField("periodType", scenario.getInterval()); //$NON-NLS-1$
							// The horizon value is a SAS date number, printed as yyyy-MM-dd by
							// formatSASDate.
							jsonGenerator.writeStringField("date", formatSASDate(hz.getValue())); //$NON-NLS-1$
						jsonGenerator.writeEndObject();
					}
				}
				else {
					// With no horizons, one placeholder period is written with horizon -1,
					// periodType as JSON null and no date field.
					jsonGenerator.writeStartObject();
						jsonGenerator.writeNumberField("horizon", -1); //$NON-NLS-1$
						jsonGenerator.writeStringField("periodType", null); //$NON-NLS-1$
					jsonGenerator.writeEndObject();
				}
				jsonGenerator.writeEndArray();

				// Variable Perturbations
				jsonGenerator.writeArrayFieldStart("stresses"); //$NON-NLS-1$
				for (VariablePerturbations stress: stresses) {
					jsonGenerator.writeStartObject();
						jsonGenerator.writeStringField("variable", stress.getVariableRef().getName()); //$NON-NLS-1$
						// getPerturbTypeAsString maps codes 1 to 6 to names, such as 3 to "REL",
						// and any other code to its digits, so 7 is written as "7".
						jsonGenerator.writeStringField("perturbType", stress.getPerturbTypeAsString()); //$NON-NLS-1$
						jsonGenerator.writeArrayFieldStart("perturbations"); //$NON-NLS-1$
						for (Perturbation pert: stress.getPerts()) {
							// Each perturbation value becomes one array element, in list order.
							jsonGenerator.writeObject(pert.getValue());
						}
						jsonGenerator.writeEndArray();
					jsonGenerator.writeEndObject();
				}
				jsonGenerator.writeEndArray();
			}
			String sourceId = scenario.getSourceKey();
			// A source key that parses as an int goes through localKey, so "-1" becomes "0". Other
			// non-empty keys are written as they are, and null or empty keys are left out.
			if (NumberUtils.isNumber(sourceId) && isIntKey(sourceId))
				jsonGenerator.writeStringField("sourceId", localKey(Integer.valueOf(sourceId))); //$NON-NLS-1$
			else if(StringUtils.isNotEmpty(sourceId)) {
				// Numeric but non-integer keys land here verbatim: "12.5" passes
				// NumberUtils.isNumber yet fails isIntKey, and so does "99999999999", which
				// overflows int.
				jsonGenerator.writeStringField("sourceId", sourceId);
			}
			writeIf(jsonGenerator, "reason", scenario.getReason()); //$NON-NLS-1$
			// Modifier and modification time are written only when the updated time is positive;
			// the creation fields below follow the same rule.
			if (scenario.getUpdatedTime() > 0) {
				jsonGenerator.writeStringField("modifiedBy", scenario.getUpdatedByUser()); //$NON-NLS-1$
				jsonGenerator.writeStringField("modifiedTimeStamp", formatSASDateTime(scenario.getUpdatedTime()));
			}
			if (scenario.getCreatedTime() > 0) {
				jsonGenerator.writeStringField("createdBy", scenario.getCreatedByUser()); //$NON-NLS-1$
				jsonGenerator.writeStringField("creationTimeStamp", formatSASDateTime(scenario.getCreatedTime()));
			}
			// This fixed 1 is the representation version, separate from scenarioVersion above.
			jsonGenerator.writeNumberField("version", 1); //$NON-NLS-1$
			jsonGenerator.writeArrayFieldStart("links"); //$NON-NLS-1$
			for (Link link: scenario.getLinks()) {
				jsonGenerator.writeObject(link);
			}
			jsonGenerator.writeEndArray();

		jsonGenerator.writeEndObject();
	}

	/**
	 * StringUtils.isEmpty is true for both null and "", so either value writes nothing.
	 */
	private void writeIf(JsonGenerator jsonGenerator, String field, String value)
			throws IOException {
		if (!StringUtils.isEmpty(value))
			jsonGenerator.writeStringField(field, value);
	}

	/**
	 * parseInt accepts an optional sign but no decimals or exponents, and values outside int range
	 * throw, so each of those returns false.
	 */
	private static boolean isIntKey(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The SAS date is converted to a Java date and reduced to a LocalDate, so any time part is
	 * dropped before printing.
	 */
	private String formatSASDate(double date) {
		return dateFormat.print(new LocalDate(SASDateTimeFormat.SASDateToJavaDate(date)));
	}

	/**
	 * new DateTime uses the JVM default time zone, so the printed offset depends on the host
	 * setting.
	 */
	private String formatSASDateTime(double dttm) {
		return dateTimeFormat.print(new DateTime(SASDateTimeFormat.SASDateTimeToJavaDate(dttm)));
	}

	/**
	 * Only -1 is remapped: -1 gives "0", while 42 gives "42" and -2 gives "-2".
	 */
	private String localKey(int key) {
		return key == -1 ? "0" : String.valueOf(key);
	}
}
