package com.ralnoro.analytics.forecasting.models.codegenerator;

import com.ralnoro.analytics.forecasting.models.ForecastModel;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Superclass for classes that support code generation of repository entries.
 */

public abstract class RepositoryEntryGenerator
  {
    /**
     * Constructor. Sets the repository name.
     */
    public RepositoryEntryGenerator (String repositoryName)
      {
        _repositoryName = repositoryName;
      }

    /**
     * Returns the repository name.
     */
    protected String getRepositoryName()
      {
        // The assertion only runs when assertions are enabled. Without them, a null name is
        // returned and StringBuffer appends it as "null".
        assert null != _repositoryName;
        return _repositoryName;
      }

    /**
     * Generate the PROC statement with its repository, name, label and type options.
     */
    protected void generateProcStatement (StringBuffer buf, String procName,
            ForecastModel model)
      {
        // Proc
        buf.append("Proc ");
        buf.append(procName);
        // The informational comment sits inside the PROC statement, right after the procedure name
        // and before any option.
        generateInformationalComment (buf, model);
        buf.append(" \n\t");
        buf.append("MODELREPOSITORY = ");
        buf.append(getRepositoryName());
        String name = model.getSASNameString();
        if (name != null)
          {
            buf.append("\n\t");
            buf.append(nameEqualsString());
            buf.append(name);
          }
        String specLabel = model.getUserName();
        if (specLabel != null)
          {
            buf.append("\n\t");
            buf.append(labelEqualsString());
            buf.append("\"");
            buf.append(specLabel);
            buf.append("\"");
          }
        String type = model.getSpecType();
        // SPECTYPE and the source option are written only when the spec type is non-null. The
        // source value is always the same literal.
        if (type != null) {
            buf.append("\n\t");
            buf.append("SPECTYPE=");
            buf.append(type);
            String source = "FSUI";
            buf.append("\n\t");
            buf.append(model.getSourceKeyword());
            buf.append(source);
        }
        buf.append("\n\t; ");
      }

    /*
     * Adds an informational comment with general information for the user.
     */
    protected void generateInformationalComment(StringBuffer buf, ForecastModel model)
      {
        Calendar now = GregorianCalendar.getInstance();
        String label = "<label not available>";
        // Any Throwable from getSystemName() is swallowed, and the placeholder label is kept.
        try
          {
            label = model.getSystemName();
          }
        catch (Throwable t)
          {
            // failure of getting the label is not important.
          }
        label = "Label: " + label;
        // The timestamp uses the default locale's date-time style.
        String timeStamp = "Generated at: " + DATE_FORMAT.format(now.getTime());
        String modelType = "Model: " + model.getSpecType();

        // The comment is placed inside the PROC statement,
        // right after the procedure name.
        
        startComment(buf, timeStamp);
        appendCommentLine(buf, modelType);
        appendCommentLine(buf, label);
        endComment(buf);
      }

    // Subclasses may override the keyword used for the label
    protected String labelEqualsString()
      {
        return "SPECLABEL=";
      }
    
    // Subclasses may override the keyword used for the name
    protected String nameEqualsString()
      {
        return "SPECNAME=";
      }

    protected void startComment(StringBuffer buf, String text)
      {
        buf.append("\n\t/* " + text);
      }

    protected void appendCommentLine(StringBuffer buf, String text)
      {
        buf.append("\n\t * " + text);
      }

    protected void endComment(StringBuffer buf)
      {
        buf.append("\n\t */");
      }

    // returns string with 3 decimal places of accuracy.
    public static String roundToThreePlaces (double siglevel)
      {
        return rounded (siglevel, 3);
      }

    public static String rounded (double siglevel, int i)
      {
        String ans = "0.0";
        // Zero returns "0.0" directly. Otherwise, e.g. rounded(0.12345, 3) gives round(123.45) =
        // 123, which becomes "0.123". rounded(2.5, 3) gives "2.5", because trailing zeros are not
        // kept.
        if (0.0 != siglevel)
          {
            double fuzz = Math.pow(10, i);
            long temp = Math.round(siglevel * fuzz);
            ans = "" + temp / fuzz;
          }
        return ans;
      }

    private String _repositoryName;

    protected static DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance();
    protected static NumberFormat NUMBER_FORMAT = new DecimalFormat(".###");

  }
