package com.ralnoro.analytics.forecasting.models.codegenerator;

import com.ralnoro.analytics.forecasting.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.model.support.PolynomialTerm;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSFilter;

import java.util.Iterator;

/**
 * This is an abstract class containing common code needed for generating code
 * from models that derive from ModelSpec. 
 * 
 *  Return the repository name via the getRepositoryName() method.  The repository name will not be null.
 *  Assertions prevent this.
 *  
 */

abstract public class ModelSpecGenerator extends RepositoryEntryGenerator
  {



    /**
     * Constructor.  Sets with repository name.
     */
    public ModelSpecGenerator (
    String repositoryName)
      {
        super(repositoryName);
      }

    /**
     * Appends SAS code for the polynomial terms.
     */
    protected void generatePolynomial (StringBuffer buf,
            TSFilter polynomialFilter, String polynomialKeyword,
            String PolynomialCoefficientsName)
      {
        // A null filter writes nothing. Degrees are always written, but coefficients only when the
        // filter is fully specified.
        if (polynomialFilter != null)
          {

            Iterator polynomials = polynomialFilter.getPolynomials().iterator();
            generatePolynomialDegrees(buf, polynomialKeyword, polynomials);
            if (polynomialFilter.isFullySpecified())
              {
                // A fresh iterator is needed because writing the degrees consumed the first one.
                polynomials = polynomialFilter.getPolynomials().iterator();
                generatePolynomialCoefficients(buf, PolynomialCoefficientsName,
                        polynomials);
              }
          }
      }

    /**
     * The keyword prefix appears only before the first polynomial. Coefficients of all polynomials
     * run together, separated by spaces, e.g. "AR = 0.5 0.2 ".
     */
    private void generateBasicPolynomialTerms(StringBuffer buf, String keyword,
            Iterator polynomials)
      {
        String prefix = keyword + " = ";
        while (polynomials.hasNext())
          {
            buf.append(prefix);
            prefix = "";

            Polynomial polynomial = (Polynomial) polynomials.next();
            Iterator coefficients = polynomial.getCoefficients().iterator();
            while (coefficients.hasNext())
              {
                PolynomialTerm coefficient = (PolynomialTerm) coefficients
                        .next();
                buf.append(coefficient.getCoefficient());
                buf.append(" ");
              }
          }
      }

    private void generatePolynomialCoefficients(StringBuffer buf,
            String keyword, Iterator polynomials)
      {
        // The "( " opener is written only before the first polynomial, and ")" only if one was
        // written, so an empty iterator writes nothing. For example, polynomials {0.5} and {0.3,
        // 0.1} give "AR = ( 0.5 0.3 0.1 )".
        String prefix = "\n\t" + keyword + " = ( ";
        String suffix = "";
        while (polynomials.hasNext())
          {
            buf.append(prefix);
            prefix = "";
            suffix = ")";

            Polynomial polynomial = (Polynomial) polynomials.next();
            Iterator coefficients = polynomial.getCoefficients().iterator();
            while (coefficients.hasNext())
              {
                PolynomialTerm coefficient = (PolynomialTerm) coefficients
                        .next();
                buf.append(coefficient.getCoefficient());
                buf.append(" ");
              }
          }
        // closes the list only if anything was opened.
        buf.append(suffix);
      }

    private void generatePolynomialDegrees(StringBuffer buf, String keyword,
            Iterator polynomials)
      {
        // The keyword precedes the first polynomial only. Each later one starts on its own
        // double-indented line, and an empty iterator writes nothing.
        String prefix = "\n\t" + keyword + " = ";
        while (polynomials.hasNext())
          {
            buf.append(prefix);

            // This makes the list of polynomials
            // look pretty
            prefix = "\n\t\t";

            Polynomial polynomial = (Polynomial) polynomials.next();
            buf.append(polynomial.toSas());
          }
      }

    /**
     * generates SAS transformation options - but not if it is null.
     */
    protected void generateTransform (Transform transform, StringBuffer buf)
      {
        // Not all models have a transform option
        if (transform != null)
          {
            buf.append (transform.toSas());
            buf.append (" ");
          }
      }

    /**
     * Generates code for one simple option (object must have toString()).
     * Nothing is written if the value is null or its string form is empty.
     */
    protected void generateSimpleNameValuePairs (StringBuffer buf, String name,
            Object value)
      {
        // Callers put a newline and tab in the name so that each option lands on its own line,
        // e.g. "\n\tMAXITER=50 ".
        if (null != value)
          {
            String valStr = value.toString();
        	// avoid "CONVERGE = " when  value is an empty string
            if (! "".equals(valStr) )
            {
                buf.append(name);
                buf.append("=");
                buf.append(value + " ");
            }
          }
      }

    /**
     * Generate the SAS code for all input variables.
     */
    protected void generateInputStatement (StringBuffer buf, Iterator predictors)
      {
        // Each non-null predictor produces its own INPUT statement ending in ";". Null entries are
        // skipped.
        while (predictors.hasNext())
          {
            Predictor predictor = (Predictor) predictors.next();
            generateInputStatement(buf, predictor);
          }
      }

    /**
     * Generate the SAS code for one independent.
     */
    private void generateInputStatement (StringBuffer buf, Predictor predictor)
      {
        if (null != predictor)
          {

            buf.append("\n");
            buf.append("INPUT ");

            String predictorSymbol = predictor.getSymbol();
            // When the symbol is null, no PREDEFINED, EVENT or SYMBOL option is written.
            // Predefined is checked before event, and uses the predefined symbol passed through
            // tweakSymbol rather than getSymbol().
            if (null != predictorSymbol)
              {
                if (predictor.isPredefined())
                  {
                    String tweakedSymbol = tweakSymbol(predictor
                            .getPredefinedSymbol());
                    buf.append("PREDEFINED = ");
                    buf.append(tweakedSymbol);
                  }
                else if (predictor.isEvent())
                  {
                    buf.append("EVENT = ");
                    buf.append(predictorSymbol);
                  }
                else
                  {
                    buf.append("SYMBOL = ");
                    buf.append(predictorSymbol);
                  }
                buf.append("\n\t");
              }

            // The predictor transform must not be null, because toSas() is called on it directly.
            Transform transform = predictor.getTransform();
            buf.append(transform.toSas());

            //
            // Delay statement
            //
            DelayDifference delayDifference = predictor.getDelayDifference();
            generateDifferenceOrder(buf, delayDifference);
            int delay = predictor.getDelay();
            // A zero delay leaves DELAY out.
            if ( 0 != delay)
              {
                buf.append("\n\t");
                buf.append ("DELAY = ");
                buf.append (delay + " ");
              }
            // The base version throws, so any subclass that writes predictors must override it.
            generateNumeratorAndDenominatorForPredictor(buf, predictor);
            buf.append(";");
          }
      }

    /**
     * Performs standard fix-ups on the symbol. By default, it does nothing.
     * Subclasses may override this. It gets run against predefined symbol
     * names.
     * 
     * @return the adjusted symbol.
     */
    protected String tweakSymbol (String symbol)
      {
        return symbol;
      }

    /**
     * Produces the numerator and denominator polynomials for a predictor.
     * Subclasses that support them must override this.
     */
    protected void generateNumeratorAndDenominatorForPredictor (
            StringBuffer buf, Predictor predictor)
      {
        // Thrown as an Error, so ordinary catch blocks for Exception do not stop it.
        throw new Error("You must handle the predictor numerator and denominator for "+this);
      }

    /**
     * Generate code for the difference orders.
     */
    protected void generateDifferenceOrder (StringBuffer buf,
            DelayDifference delayDif)
      {
        // The argument must not be null, because toSas() is called on it directly.
        buf.append (delayDif.toSas());
      }

    
    /**
     * generates the denominator term of the generalized polynomial.
     */
    protected void generateDenominatorTerm (Predictor predictor, StringBuffer buf)
      {
        TSFilter denominator = predictor.getDenominator();
        generatePolynomial(buf, denominator, "DEN", "DC");
      }

    /**
     * generates the numerator term for the polynomial.
     */
    protected void generateNumeratorTerm (Predictor predictor, StringBuffer buf)
      {
        TSFilter numerator = predictor.getNumerator();
        generatePolynomial(buf, numerator, "NUM", "NC");
        buf.append(" ");

        // generate scale factor.
        double scale = predictor.getScale();
        // NaN marks an unset scale, so NZ is left out.
        if (! Double.isNaN(scale) )
          {
            buf.append("\n\tNZ=" + scale);
          }

      }

  }
