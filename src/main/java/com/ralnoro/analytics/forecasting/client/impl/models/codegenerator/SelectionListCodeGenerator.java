/*
 * Writes a PROC HPFSELECT program for a model selection list. It consists of the shared PROC
 * header, a DIAGNOSE statement, a SELECT statement, one SPEC line per mapped model and a closing
 * ";". Each SPEC may carry input maps, event maps, external functions and a label. The instance
 * field _conditionalSlash ensures that " / " comes before the first of these options and before no
 * other. Because that field is instance state reset for each SPEC, one instance is not suited to
 * building two lists concurrently.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

import com.ralnoro.analytics.forecasting.client.api.model.support.EventEntry;
import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;
import com.ralnoro.analytics.forecasting.client.api.models.HpfModelSelectionList;
import com.ralnoro.analytics.forecasting.client.impl.models.support.MappedModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Description: This class provides methods required for generation of the SAS code to specify a model selection list.
 */
public class SelectionListCodeGenerator extends RepositoryEntryGenerator {

  /**
   * Holds " / " until the first inputmap, eventmap, exmfunc or label of the current SPEC is written, then
   * "". The slash therefore appears once, and only when such an option exists.
   */
  private String _conditionalSlash;

  /**
   * Create a SelectionListCodeGenerator for the provided repository.
   * 
   * @param repositoryName
   *          The name of the SAS repository to which the model selection list should be added.
   */
  public SelectionListCodeGenerator(String repositoryName) {
    super(repositoryName);
  }

  /**
   * Return the SAS code for the specified HPF model selection list.
   * 
   * @param model
   *          The HpfModelSelectionList to be converted to SAS.
   * @return The SAS code to create the same model selection list.
   */
  public String toSas(HpfModelSelectionList model) {
    // The statements must appear in this order, and generateModelList supplies the final ";" that
    // closes the procedure.
    StringBuffer buf = new StringBuffer();
    generateProcStatement(buf, "HPFSELECT", model);
    generateDiagnoseStatement(buf, model);
    generateSelectStatement(buf, model);
    generateModelList(buf, model);
    return buf.toString();
  }

  private void generateDiagnoseStatement(StringBuffer buf, HpfModelSelectionList model) {
    buf.append("\n\tDIAGNOSE");
    buf.append("\n\t\tSEASONTEST=");
    // A switched-off test writes NONE. Otherwise the level is rounded to three places, so 0.0499
    // writes "SEASONTEST=(SIGLEVEL=0.05)".
    if (model.isSeasonTestOff()) {
      buf.append("NONE");
    } else {
      double siglevel = model.getSeasonTestDoubleValue();
      String sigLevelString = roundToThreePlaces(siglevel);
      buf.append("(SIGLEVEL=" + sigLevelString + ")");
    }
    buf.append("\n\t\tINTERMITTENT=" + model.getIntermittentTestThreshold());
    // LOGTEST is written only when the test is on; when it is off, no option is written at all.
    if (model.isLogTestOn()) {
      buf.append("\n\t\tLOGTEST=YES");
    }
    appendStatementEnd(buf);
  }

  private void generateSelectStatement(StringBuffer buf, HpfModelSelectionList model) {
    buf.append("\n\tSELECT");
    buf.append("\n\t\tHOLDOUT=" + model.getAbsoluteHoldout());
    buf.append("\n\t\tHOLDOUTPCT=" + model.getRelativeHoldout());
    buf.append("\n\t\tCRITERION=" + model.getCriterionName());
    // CHOOSE is added only when a baseline model is set.
    if (model.hasBaseline()) {
      buf.append("\n\t\tCHOOSE=" + model.getBaselineModelname());
    }
    appendStatementEnd(buf);
  }

  private void generateModelList(StringBuffer buf, HpfModelSelectionList model) {

    DiagLastComparator diagLastComparator = new DiagLastComparator();
    // The mapped models are copied into a new list because Collections.sort needs a List. Sorting
    // the copy leaves the model's own collection in its original order.
    List models = convertToList(model.getMappedModels());
    Collections.sort(models, diagLastComparator);

    Iterator mappedModels = models.iterator();
    while ( mappedModels.hasNext()) {
      MappedModel mappedModel = (MappedModel) mappedModels.next();
      generateSpecStatement(buf, mappedModel);
    }
    // This single ";" closes the whole procedure; each SPEC line has already ended with its own "
    // ; ".
    appendStatementEnd(buf);
  }

  private List convertToList(Collection collection) {
    Iterator items = collection.iterator();
    return convertToList(items);
  }

  /**
   * Copies the items in iteration order into a new ArrayList; an empty iterator gives an empty
   * list.
   */
  private List convertToList(Iterator items) {
    List ans = new ArrayList();
    while ( items.hasNext()) {
      ans.add(items.next());
    }
    return ans;
  }

  private void generateSpecStatement(StringBuffer buf, MappedModel mappedModel) {

    // Reset for each SPEC. Spec m1 with input x mapped to y and label L gives "\n\tSPEC m1 /
    // \n\t\tinputmap ( symbol = x var = y ) label=\"L\"  ; ". A spec with no options gives
    // "\n\tSPEC m1 ; ".
    _conditionalSlash = " / ";
    buf.append("\n\tSPEC ");
    buf.append(mappedModel.name());
    generateInputs(buf, mappedModel);
    generateEvents(buf, mappedModel);
    generateExternal(buf, mappedModel);
    generateLabel(buf, mappedModel);
    buf.append(" ; ");
  }

  private void generateInputs(StringBuffer buf, MappedModel mappedModel) {
    // One inputmap is written per model variable, with the data variable looked up from the same
    // mapped model.
    Iterator inputs = mappedModel.getModelVariables().iterator();
    while ( inputs.hasNext()) {
      String modelVariable = (String) inputs.next();
      String dataVariable = mappedModel.getDataVariableFor(modelVariable);
      buf.append(_conditionalSlash);
      buf.append("\n\t\tinputmap ( ");
      buf.append("symbol = ");
      buf.append(modelVariable);
      buf.append(" var = ");
      buf.append(dataVariable);
      buf.append(" )");
      _conditionalSlash = "";
    }
  }

  private void generateEvents(StringBuffer buf, MappedModel mappedModel) {

    // The events are sorted on a copy, using a comparator built from this mapped model, so the
    // mapped model's own collection keeps its order.
    Comparator comparator = new EventMapNoneFirstComparator(mappedModel);
    List events = convertToList(mappedModel.getEventEntries());
    Collections.sort(events, comparator);

    Iterator eventEntries = events.iterator();
    while ( eventEntries.hasNext()) {
      EventEntry eventEntry = (EventEntry) eventEntries.next();
      String symbol = mappedModel.getSymbolNameFor(eventEntry);
      // Events marked nodiff get the " nodiff" option; the others get a plain space.
      String diff = (eventEntry.isNodiff()) ? " nodiff" : " ";
      buf.append(_conditionalSlash);
      buf.append("\n\t\teventmap ( ");
      buf.append(" symbol = ");
      buf.append(symbol);
      buf.append(" event = ");
      buf.append(eventEntry.eventName());
      buf.append(diff);
      buf.append(" ) ");
      _conditionalSlash = "";
    }
  }

  private void generateExternal(StringBuffer buf, MappedModel mappedModel) {
    // Only the map's values are written; the keys are not used in the output. HashMap iteration
    // order is unspecified, so the order of several exmfunc options can vary. Unlike inputmap and
    // eventmap, exmfunc is not placed on a new line.
    HashMap<String, String> userfunc = mappedModel.getUserunc();
    Set<String> singatures = userfunc.keySet();
    Iterator<String> iterator = singatures.iterator();
    while (iterator.hasNext()) {
      String signature =  iterator.next();
      String signatureValue = userfunc.get(signature);
      buf.append(_conditionalSlash);
      buf.append("exmfunc( '");
      buf.append(signatureValue);
      buf.append("') ");
      _conditionalSlash = "";
    }
  }
  
  private void generateLabel(StringBuffer buf, MappedModel mappedModel) {
    String label = mappedModel.getLabel();
    // A null or empty label writes nothing and leaves the slash pending.
    if (label != null && label.length() > 0) {
      buf.append(_conditionalSlash);
      _conditionalSlash = "";
      buf.append(" label=\"");
      buf.append(label);
      buf.append("\" ");
    }
  }

  private void appendStatementEnd(StringBuffer buf) {
    buf.append("\n\t;");
  }

  @Override
  protected String labelEqualsString() {
    // The inherited PROC statement writes SELECTLABEL= here instead of SPECLABEL=.
    return "SELECTLABEL=";
  }

  @Override
  protected String nameEqualsString() {
    // The inherited PROC statement writes SELECTNAME= here instead of SPECNAME=.
    return "SELECTNAME=";
  }

  @Override
  protected void generateInformationalComment(StringBuffer buf, ForecastModel model) {
    Calendar now = GregorianCalendar.getInstance();
    String label = "<label not available>";
    try {
      label = model.getSystemName();
    } catch (Throwable t) {
      // no op...swallow the exception
    }
    label = "Label: " + label;
    String timeStamp = "Generated at: " + DATE_FORMAT.format(now.getTime());
    String modelType = "Model Selection List";
    startComment(buf, timeStamp);
    appendCommentLine(buf, modelType);
    appendCommentLine(buf, label);
    endComment(buf);
  }
}
