/*
 * Builds the text of an HPFSELECT procedure from a selection-list model by appending to one
 * StringBuffer, in a fixed order, the procedure header, a DIAGNOSE statement, a SELECT statement
 * and one SPEC statement per mapped model. Mapped models are sorted with DiagLastComparator, and
 * each model's event entries with EventMapNoneFirstComparator, before they are written. The field
 * _conditionalSlash is shared by generateSpecStatement, generateInputs and generateEvents, so
 * those three must run in that order for each SPEC. The protected methods return the SELECTLABEL=
 * and SELECTNAME= keywords and write a timestamped comment block.
 */
package com.ralnoro.analytics.forecasting.models.codegenerator;

import com.ralnoro.analytics.forecasting.model.support.EventEntry;
import com.ralnoro.analytics.forecasting.model.support.MappedModel;
import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.HpfModelSelectionList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

//Description:  Class to generate SAS code from HpfModelSelectionList metadata model

public class SelectionListCodeGenerator extends RepositoryEntryGenerator {
  /**
   * Separator written before the next inputmap or eventmap of the current SPEC. It is " / " until
   * the first map is written, then the empty string, so only the first map of each SPEC is
   * preceded by the slash.
   */
  private String _conditionalSlash;

  public SelectionListCodeGenerator(String repositoryName){
    super(repositoryName);
  }

  /**
   * Each step only appends to buf, so the statements appear in the output exactly in this call
   * order.
   */
  public String toSas(HpfModelSelectionList model){
    StringBuffer buf = new StringBuffer();
    generateProcStatement(buf,"HPFSELECT",model);
    generateDiagnoseStatement(buf,model);
    generateSelectStatement(buf,model);
    generateModelList(buf,model);
    return buf.toString();
  }

  private void generateDiagnoseStatement(StringBuffer buf,HpfModelSelectionList model){
    buf.append("\n\tDIAGNOSE");
    buf.append("\n\t\tSEASONTEST=");
    // When the season test is off, NONE is written; otherwise the significance level is rounded by
    // roundToThreePlaces and wrapped as (SIGLEVEL=...).
    if (model.isSeasonTestOff())
      buf.append("NONE");
    else{
      double siglevel = model.getSeasonTestDoubleValue();
      String sigLevelString = roundToThreePlaces(siglevel);
      buf.append("(SIGLEVEL="+
                 sigLevelString+")");
    }
    buf.append("\n\t\tINTERMITTENT="+model.getIntermittentTestThreshold());
    // LOGTEST is written only when the test is on; when it is off the option is left out rather
    // than written with another value.
    if (model.isLogTestOn())
      buf.append("\n\t\tLOGTEST=YES");
    appendStatementEnd(buf);
  }


  private void generateSelectStatement(StringBuffer buf,HpfModelSelectionList model){
    buf.append("\n\tSELECT");
    buf.append("\n\t\tHOLDOUT="+model.getAbsoluteHoldout());
    buf.append("\n\t\tHOLDOUTPCT="+model.getRelativeHoldout());
    buf.append("\n\t\tCRITERION="+model.getCriterionName());
    // CHOOSE is emitted only when a baseline model is set, so a list without a baseline leaves the
    // choice to the criterion.
    if (model.hasBaseline())
      buf.append("\n\t\tCHOOSE="+model.getBaselineModelname());
    appendStatementEnd(buf);
  }

  private void generateModelList(StringBuffer buf,HpfModelSelectionList model){
    DiagLastComparator diagLastComparator = new DiagLastComparator();
    // Copies the mapped models into a new ArrayList so that Collections.sort reorders the copy and
    // not the model's own collection.
    List models = convertToList(model.getMappedModels());

    Collections.sort(models,diagLastComparator);

    // Use sorted list to drive spawning of spec statements.
    Iterator mappedModels = models.iterator();
    while(mappedModels.hasNext()){
      MappedModel mappedModel = (MappedModel)mappedModels.next();
      generateSpecStatement(buf,mappedModel);
    }
    // One terminator follows all SPEC statements, on top of the " ; " that each SPEC already ends
    // with.
    appendStatementEnd(buf);
  }

  private List convertToList(Collection collection){
    Iterator items = collection.iterator();
    return convertToList(items);
  }

  /**
   * Drains the iterator into a new list in iteration order; an empty iterator gives an empty list.
   */
  private List convertToList(Iterator items){
    List ans = new ArrayList();
    while(items.hasNext()){
      ans.add(items.next());
    }
    return ans;
  }

  private void generateSpecStatement(StringBuffer buf,MappedModel mappedModel){
    // Reset for every SPEC. Without it only the first SPEC would get the slash. For example, a
    // model with inputs x1 and x2 and no events gives "SPEC name / inputmap (...) inputmap (...) ;
    // ", and a model with neither gives "SPEC name ; ".
    _conditionalSlash = " / ";
    buf.append("\n\tSPEC ");
    buf.append(mappedModel.name());
    generateInputs(buf,mappedModel);
    generateEvents(buf,mappedModel);
    buf.append(" ; ");
  }

  private void generateInputs(StringBuffer buf,MappedModel mappedModel){
    Iterator inputs = mappedModel.getModelVariables().iterator();
    while(inputs.hasNext()){
      String modelVariable = (String)inputs.next();
      // The data variable is appended as returned; StringBuffer writes a null String as the text
      // "null".
      String dataVariable = mappedModel.getDataVariableFor(modelVariable);
      buf.append(_conditionalSlash);
      buf.append("\n\t\tinputmap ( ");
      buf.append("symbol = ");
      buf.append(modelVariable);
      buf.append(" var = ");
      buf.append(dataVariable);
      buf.append(" )");
      _conditionalSlash="";
    }
  }

  private void generateEvents(StringBuffer buf,MappedModel mappedModel){
    // Events are copied and sorted per mapped model, because the comparator is built from that
    // model.
    Comparator comparator = new EventMapNoneFirstComparator(mappedModel);
    List events = convertToList(mappedModel.getEventEntries());
    Collections.sort(events,comparator);


    Iterator eventEntries = events.iterator();
    while(eventEntries.hasNext()){
      EventEntry eventEntry = (EventEntry)eventEntries.next();
      String symbol = mappedModel.getSymbolNameFor(eventEntry);
      // Gives " nodiff" when the entry is flagged, and a single space otherwise, so the event name
      // is always followed by a space before " ) ".
      String diff = eventEntry.isNodiff()?" nodiff":" ";
      buf.append(_conditionalSlash);
      buf.append("\n\t\teventmap ( ");
      buf.append(" symbol = ");
      buf.append(symbol);
      buf.append(" event = ");
      buf.append(eventEntry.eventName());
      buf.append(diff);
      buf.append(" ) ");
      _conditionalSlash="";
    }
  }

  private void appendStatementEnd(StringBuffer buf){
    buf.append("\n\t;");
  }

  protected String labelEqualsString(){
    return "SELECTLABEL=";
  }

  protected String nameEqualsString(){
    return "SELECTNAME=";
  }

  protected void generateInformationalComment(StringBuffer buf,ForecastModel model){
    // The time is read at call time, so every generated comment carries its own timestamp
    // formatted by DATE_FORMAT.
    Calendar now = GregorianCalendar.getInstance();
    String label = "<label not available>";
    // Any Throwable from getSystemName keeps the placeholder label, so the comment is written even
    // when the name cannot be read.
    try {
      label = model.getSystemName();
    }
    catch(Throwable t){}
    label = "Label: "+label;
    String timeStamp = "Generated at: "+DATE_FORMAT.format(now.getTime());
    String modelType = "Model Selection List";
    // The comment holds the timestamp line followed by the model type line and the label line.
    startComment(buf,timeStamp);
    appendCommentLine(buf,modelType);
    appendCommentLine(buf,label);
    endComment(buf);
  }
}
