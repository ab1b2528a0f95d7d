/*
 * Builds the opening shared by every generated repository entry. It is a PROC line with a
 * timestamped block comment, then MODELREPOSITORY, the name, the label, the spec type and the
 * source, ending with ";". Subclasses append their own statements afterwards and may override the
 * name and label keywords and the comment. Static helpers round numeric option values for output.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

import com.ralnoro.analytics.forecasting.client.api.models.ForecastModel;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Description: This class provides methods required for generation of the SAS code needed to write an entry to the
 * model repository.
 */
public abstract class RepositoryEntryGenerator {

  private String _repositoryName;

  /**
   * Static and shared by all generators; it uses the default locale's date-time style for the
   * comment timestamp.
   */
  protected static DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance();
  protected static NumberFormat NUMBER_FORMAT = new DecimalFormat(".###");

  /**
   * Construct the RepositoryEntryGenerator that will be used to build repository entries.
   * 
   * @param repositoryName
   *          The name of the SAS repository into which the entries will be written
   */
  public RepositoryEntryGenerator(String repositoryName) {
    _repositoryName = repositoryName;
  }

  protected String getRepositoryName() {
    // The assertion is checked only when assertions are enabled with -ea.
    assert null != _repositoryName;
    return _repositoryName;
  }

  /**
   * The name, label and spec-type lines are each left out when their value is null, and the label
   * is wrapped in double quotes. The statement always ends with "\n\t; ".
   */
  protected void generateProcStatement(StringBuffer buf, String procName, ForecastModel model) {
    buf.append("Proc ");
    buf.append(procName);
    generateInformationalComment(buf, model);
    buf.append(" \n\t");
    buf.append("MODELREPOSITORY = ");
    buf.append(getRepositoryName());

    String name = model.getSASNameString();
    if (name != null) {
      buf.append("\n\t");
      buf.append(nameEqualsString());
      buf.append(name);
    }

    String specLabel = model.getUserName();
    if (specLabel != null) {
      buf.append("\n\t");
      buf.append(labelEqualsString());
      buf.append("\"");
      buf.append(specLabel);
      buf.append("\"");
    }

    String type = model.getSpecType();
    if (type != null) {
      buf.append("\n\t");
      buf.append("SPECTYPE=");
      buf.append(type);
      // The source value is fixed. It is written after the model's own source keyword, and only
      // when a spec type exists.
      String source = "FSUI"; // default source
      
      buf.append("\n\t");
      buf.append(model.getSourceKeyword());
      buf.append(source);
    }

    buf.append("\n\t; ");
  }

  protected void generateInformationalComment(StringBuffer buf, ForecastModel model) {
    Calendar now = GregorianCalendar.getInstance();
    String label = "<label not available>";
    // Any Throwable from getSystemName leaves the placeholder label in place.
    try {
      label = model.getSystemName();
    } catch (Throwable t) {
      // no op...swallow the exception
    }
    label = "Label: " + label;
    String timeStamp = "Generated at: " + DATE_FORMAT.format(now.getTime());
    String modelType = "Model: " + model.getSpecType();
    startComment(buf, timeStamp);
    appendCommentLine(buf, modelType);
    appendCommentLine(buf, label);
    endComment(buf);
  }

  protected String labelEqualsString() {
    return "SPECLABEL=";
  }

  protected String nameEqualsString() {
    return "SPECNAME=";
  }

  protected void startComment(StringBuffer buf, String text) {
    buf.append("\n\t/* " + text);
  }

  protected void appendCommentLine(StringBuffer buf, String text) {
    buf.append("\n\t * " + text);
  }

  protected void endComment(StringBuffer buf) {
    buf.append("\n\t */");
  }

  /**
   * Zero returns "0.0" directly. Otherwise the value is scaled, rounded to the nearest long and
   * divided back: 0.04567 with 3 places gives 45.67, then 46, then "0.046". The text comes from
   * double concatenation, so trailing zeros are dropped and very small values appear in exponent
   * form.
   */
  public static String rounded(double siglevel, int places) {
    String ans = "0.0";
    if (0 != siglevel) {
      double fuzz = Math.pow(10, places);
      long temp = Math.round(siglevel * fuzz);
      ans = "" + (temp / fuzz);
    }
    return ans;
  }

  public static String roundToThreePlaces(double siglevel) {
    return rounded(siglevel, 3);
  }
}
