/*
 * Builds HPFSELECT source for a combination of models. It writes the PROC statement, then a
 * COMBINE statement whose options come from the model's settings. It then writes one SPEC
 * statement per mapped model in the model's selection list, and the list ends with "\n\t;". The
 * specs are sorted so that names starting with DIAG come last. Each SPEC lists its input maps and
 * then its event maps, sorted with _NONE_ symbols first. The field _conditionalSlash carries state
 * from generateInputs into generateEvents within a single SPEC, so those two calls must follow
 * generateSpecStatement's reset.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

import com.ralnoro.analytics.forecasting.client.api.model.support.EventEntry;
import com.ralnoro.analytics.forecasting.client.api.models.CombinedModel;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.client.impl.models.support.MappedModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class CombinedModelCodeGenerator extends RepositoryEntryGenerator {

	/**
	 * Holds " / " until the first input or event map of the current SPEC is written, then holds
	 * "". As a result, only the first map of each spec is preceded by a slash.
	 */
	private String _conditionalSlash;

	public CombinedModelCodeGenerator(String repositoryName) {
		super(repositoryName);
	}

	public String toSas(CombinedModel model) {
		StringBuffer buf = new StringBuffer();
		generateProcStatement(buf, "HPFSELECT", model);
		generateCombinedModelStatement(buf, model);
		return buf.toString();
	}

	private void generateCombinedModelStatement(StringBuffer buf,
			CombinedModel model) {

		buf.append("\n");
		buf.append("COMBINE ");
		generateCombinedModelOptions(buf, model);
		buf.append(";\n\t");
		generateModelList(buf, model);
	}

	private void generateCombinedModelOptions(StringBuffer buf,
			CombinedModel model) {

		generateWeightMethod(buf, model);

		generateEncompassingTest(buf, model);

		generateCriterion(buf, model);

		generatePercentOfMissingForecast(buf, model);

		generatePercentOfMissingHorizon(buf, model);

		generateCombinationOfMissingForecast(buf, model);

		generateSTDERR(buf, model);
	}

	/**
	 * For RANKWGT and USERDEF, a parenthesised, comma-separated weight list follows, with one
	 * weight per model name. USERDEF looks each weight up by model name, and RANKWGT looks it up
	 * by position as a string. For example, with three models under RANKWGT, the keys "0", "1" and
	 * "2" give "METHOD=RANKWGT(0.5,0.3,0.2)". With no model names, the output is "()".
	 */
	private void generateWeightMethod(StringBuffer buf, CombinedModel model) {
		String weightMethod = model.getWeightMethod();
		if (weightMethod != null) {
			buf.append("METHOD=").append(weightMethod);

			if (weightMethod.equalsIgnoreCase("RANKWGT")
					|| weightMethod.equalsIgnoreCase("USERDEF")) {
				buf.append("(");
				String[] modelNames = model.getModelNames();
				for (int i = 0; i < modelNames.length; i++) {
					double weight = 0.0;
					if (weightMethod.equalsIgnoreCase("USERDEF")) {
						weight = model.getModelWeight(modelNames[i]);
					} else if (weightMethod.equalsIgnoreCase("RANKWGT")) {
						weight = model.getModelWeight(Integer.toString(i));
					}
					buf.append(weight);
					if (i < modelNames.length - 1) {
						buf.append(",");
					}
				}
				buf.append(")");
			}
			buf.append(" \n\t");
		}
	}

	/**
	 * Writes ENCOMPASS only when the flag is set and a test name is present. ALPHA is added only
	 * when the alpha value is not NaN.
	 */
	private void generateEncompassingTest(StringBuffer buf,
			CombinedModel model) {

		boolean getDoEncompassTest = model.getDoEncompassTest();
		if (getDoEncompassTest) {

			String encompassTest = model.getEncompassTest();
			if (encompassTest != null) {

				double encompassTestAlfa = model.getEncompassTestAlfa();

				buf.append("ENCOMPASS=").append(encompassTest);

				if (!Double.isNaN(encompassTestAlfa)) {
					buf.append("(").append("ALPHA=").append(encompassTestAlfa)
							.append(")");
				}
				buf.append(" \n\t");
			}
		}
	}

	private void generateCriterion(StringBuffer buf, CombinedModel model) {
		String criterion = model.getCriterion();
		if (criterion != null) {
			buf.append("CRITERION=").append(criterion);
			buf.append(" \n\t");
		}
	}

	/**
	 * Writes MISSPERCENT only when the flag is set and the value is above zero. A value of 0 or
	 * less is dropped even when the flag is on.
	 */
	private void generatePercentOfMissingForecast(StringBuffer buf,
			CombinedModel model) {

		boolean getDoMisspercentTest = model.getDoMisspercentTest();
		if (getDoMisspercentTest) {

			int missPercent = model.getMisspercent();
			if (missPercent > 0) {
				buf.append("MISSPERCENT=").append(missPercent);
				buf.append(" \n\t");
			}

		}
	}

	/**
	 * Follows the same rule as MISSPERCENT: the flag must be set and the value must be positive.
	 */
	private void generatePercentOfMissingHorizon(StringBuffer buf,
			CombinedModel model) {
		boolean getDoHormisspercentTest = model.getDoHormisspercentTest();
		if (getDoHormisspercentTest) {
			int hormissPercent = model.getHormisspercent();
			if (hormissPercent > 0) {
				buf.append("HORMISSPERCENT=").append(hormissPercent);
				buf.append(" \n\t");
			}
		}

	}

	private void generateCombinationOfMissingForecast(StringBuffer buf,
			CombinedModel model) {
		String missMode = model.getMissingMode();
		if (missMode != null) {
			buf.append("MISSMODE=").append(missMode);
			buf.append(" \n\t");
		}
	}

	private void generateSTDERR(StringBuffer buf, CombinedModel model) {
		String stderr = model.getStderrMode();
		if (stderr != null) {
			buf.append("STDERR=").append(stderr);
			buf.append(" \n\t");
		}

	}

	/**
	 * Sorts a copy of the mapped models with DiagLastComparator. For example, names "DiagA",
	 * "Arima1" and "Esm2" are written as Arima1, Esm2, then DiagA.
	 */
	private void generateModelList(StringBuffer buf, CombinedModel combinedModel) {

		HpfModelSelectionList hpfModelSelectionList = combinedModel.getMsl();
		DiagLastComparator diagLastComparator = new DiagLastComparator();

		List models = convertToList(hpfModelSelectionList.getMappedModels());
		Collections.sort(models, diagLastComparator);

		Iterator mappedModels = models.iterator();
		while (mappedModels.hasNext()) {
			MappedModel mappedModel = (MappedModel) mappedModels.next();
			generateSpecStatement(buf, mappedModel);
		}

		appendStatementEnd(buf);
	}

	/**
	 * Resets the slash so that this spec's first map is separated from its name by " / ".
	 */
	private void generateSpecStatement(StringBuffer buf, MappedModel mappedModel) {
		_conditionalSlash = " / ";
		buf.append("\n\tSPEC ");
		buf.append(mappedModel.name());

		generateInputs(buf, mappedModel);
		generateEvents(buf, mappedModel);
		buf.append(" ; ");
	}

	private void generateInputs(StringBuffer buf, MappedModel mappedModel) {

		// Each model variable is paired with the data variable it is mapped to, giving "inputmap (
		// symbol = x var = y )".
		Iterator inputs = mappedModel.getModelVariables().iterator();
		while (inputs.hasNext()) {
			String modelVariable = (String) inputs.next();
			String dataVariable = mappedModel.getDataVariableFor(modelVariable);
			buf.append(_conditionalSlash);
			buf.append("\n\t\tinputmap ( ");
			buf.append("symbol = ").append(modelVariable);
			buf.append(" var = ").append(dataVariable);
			buf.append(" )");
			_conditionalSlash = "";
		}
	}

	private void generateEvents(StringBuffer buf, MappedModel mappedModel) {

		// The comparator needs the mapped model to look up each event's symbol, so the
		// one-argument constructor is required here.
		Comparator comparator = new EventMapNoneFirstComparator(mappedModel);

		List events = convertToList(mappedModel.getEventEntries());
		Collections.sort(events, comparator);

		Iterator eventEntries = events.iterator();
		while (eventEntries.hasNext()) {
			EventEntry eventEntry = (EventEntry) eventEntries.next();
			String symbol = mappedModel.getSymbolNameFor(eventEntry);
			// A nodiff event gets " nodiff", and any other event gets a single space in the same
			// place.
			String diff = eventEntry.isNodiff() ? " nodiff" : " ";

			buf.append(_conditionalSlash);
			buf.append("\n\t\teventmap ( ");
			buf.append(" symbol = ").append(symbol);
			buf.append(" event = ").append(eventEntry.eventName());
			buf.append(diff);
			buf.append(" ) ");
			_conditionalSlash = "";

		}
	}

	/**
	 * Copies the items into a new ArrayList, so the sort changes only the copy and never the
	 * source collection.
	 */
	private List convertToList(Collection collection) {
		Iterator items = collection.iterator();
		return convertToList(items);
	}

	private List convertToList(Iterator items) {
		List ans = new ArrayList();
		while (items.hasNext()) {
			ans.add(items.next());
		}
		return ans;
	}

	private void appendStatementEnd(StringBuffer buf) {
		buf.append("\n\t;");
	}

	protected String labelEqualsString() {
		return "SELECTLABEL=";
	}

	protected String nameEqualsString() {
		return "SELECTNAME=";
	}

	/**
	 * Falls back to "<label not available>" if getSystemName throws anything. It then writes a
	 * tab-indented block comment holding the timestamp, the label and the fixed type "Model
	 * Combination List".
	 */
	protected void generateInformationalComment(StringBuffer buf,
			ForecastModel model) {
		Calendar now = GregorianCalendar.getInstance();
		String label = "<label not available>";
		try {
			label = model.getSystemName();
		} catch (Throwable t) {
		}

		label = "Label: " + label;
		String timeStamp = "Generated at: " + DATE_FORMAT.format(now.getTime());
		String modelType = "Model Combination List";
		startComment(buf, timeStamp);
		appendCommentLine(buf, label);
		appendCommentLine(buf, modelType);
		endComment(buf);
	}

	/**
	 * These three methods build a block comment in which every line starts on a new line and is
	 * indented by a tab.
	 */
	protected void startComment(StringBuffer buf, String text) {
		buf.append("\n\t/* " + text);
	}

	protected void appendCommentLine(StringBuffer buf, String text) {
		buf.append("\n\t * " + text);
	}

	protected void endComment(StringBuffer buf) {
		buf.append("\n\t */");

	}
}
