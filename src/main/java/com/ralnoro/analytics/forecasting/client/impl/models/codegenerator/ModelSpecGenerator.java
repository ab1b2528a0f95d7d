/*
 * Appends SAS/ETS model-specification fragments to a caller's StringBuffer. These cover polynomial
 * filters (as degree lists and coefficient lists), transforms, name=value pairs and INPUT
 * statements for predictors. Subclasses write the PROC header with the inherited
 * generateProcStatement, then call these helpers in the order their procedure needs. INPUT
 * generation hands the numerator and denominator text to
 * generateNumeratorAndDenominatorForPredictor, which throws unless a subclass overrides it.
 * Subclasses can also rename predefined symbols through tweakSymbol and change how difference
 * orders are written through generateDifferenceOrder.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

import com.ralnoro.analytics.forecasting.client.api.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.client.api.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.client.api.model.support.PolynomialTerm;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSFilter;

import java.util.Iterator;

/**
 * Description: This class provides methods required for generation of the SAS code to specify a model to SAS/ETS.
 */
public abstract class ModelSpecGenerator extends RepositoryEntryGenerator {

  public ModelSpecGenerator(String repositoryName) {
    super(repositoryName);
  }

  /**
   * A null filter writes nothing. Otherwise the degrees are always written, and the coefficients
   * only when the filter is fully specified. With keyword NUM and coefficient name NC, two
   * polynomials and three coefficients give "\n\tNUM = p1\n\t\tp2\n\tNC = ( c1 c2 c3 )".
   */
  protected void generatePolynomial(StringBuffer buf, TSFilter polynomialFilter, String polynomialKeyword, String PolynomialCoefficientsName) {
    if (polynomialFilter != null) {
      Iterator polynomials = polynomialFilter.getPolynomials().iterator();
      generatePolynomialDegrees(buf, polynomialKeyword, polynomials);
      if (polynomialFilter.isFullySpecified()) {
        // A fresh iterator is needed because the degrees pass has already used up the first one.
        polynomials = polynomialFilter.getPolynomials().iterator();
        generatePolynomialCoefficients(buf, PolynomialCoefficientsName, polynomials);
      }
    }
  }

  private void generateBasicPolynomialTerms(StringBuffer buf, String keyword, Iterator polynomials) {
    String prefix = keyword + " = ";
    while ( polynomials.hasNext()) {
      buf.append(prefix);
      prefix="";
      Polynomial polynomial = (Polynomial) polynomials.next();
      Iterator coefficients = polynomial.getCoefficients().iterator();
      while ( coefficients.hasNext()) {
        PolynomialTerm coefficient = (PolynomialTerm) coefficients.next();
        buf.append(coefficient.getCoefficient());
        buf.append(" ");
      }
    }
  }

  /**
   * The keyword and "( " are written once, before the first polynomial. The coefficients of all
   * polynomials then run together, each followed by a space. The closing ")" is set only once a
   * polynomial has been seen, so an empty list adds nothing at all.
   */
  private void generatePolynomialCoefficients(StringBuffer buf, String keyword, Iterator polynomials) {
    String prefix = "\n\t" + keyword + " = ( ";
    String suffix = "";
    while ( polynomials.hasNext()) {
      buf.append(prefix);
      prefix = "";
      suffix = ")";
      Polynomial polynomial = (Polynomial) polynomials.next();
      Iterator coefficients = polynomial.getCoefficients().iterator();
      while ( coefficients.hasNext()) {
        PolynomialTerm coefficient = (PolynomialTerm) coefficients.next();
        buf.append(coefficient.getCoefficient());
        buf.append(" ");
      }
    }
    buf.append(suffix);
  }

  /**
   * The first polynomial follows "KEYWORD = ", and each later one starts on its own line indented
   * by two tabs. An empty list writes nothing.
   */
  private void generatePolynomialDegrees(StringBuffer buf, String keyword, Iterator polynomials) {
    String prefix = "\n\t" + keyword + " = ";
    while ( polynomials.hasNext()) {
      buf.append(prefix);
      prefix="\n\t\t";
      Polynomial polynomial = (Polynomial) polynomials.next();
      buf.append(polynomial.toSas());
    }
  }

  /**
   * A null transform writes nothing; otherwise its SAS text is followed by one space.
   */
  protected void generateTransform(Transform transform, StringBuffer buf) {
    if (transform != null) {
      buf.append(transform.toSas());
      buf.append(" ");
    }
  }

  /**
   * Null values and values whose toString is empty are skipped. Name "P" with value 12 writes
   * "P=12 ".
   */
  protected void generateSimpleNameValuePairs(StringBuffer buf, String name, Object value) {
    if (null != value) {
      String valStr = value.toString();
      if (!"".equals(valStr)) {
        buf.append(name);
        buf.append("=");
        buf.append(value + " ");
      }
    }
  }

  protected void generateInputStatement(StringBuffer buf, Iterator predictors) {
    while ( predictors.hasNext()) {
      Predictor predictor = (Predictor) predictors.next();
      generateInputStatement(buf, predictor, null);
    }
  }

  /**
   * The same shared delay/difference, which may be null, is offered to every predictor as a
   * fallback.
   */
  protected void generateInputStatement(StringBuffer buf, Iterator predictors, DelayDifference delayDif) {
    while ( predictors.hasNext()) {
      Predictor predictor = (Predictor) predictors.next();
      generateInputStatement(buf, predictor, delayDif);
    }
  }
  
  /**
   * Writes "\nINPUT ", the symbol kind and symbol, the transform, the difference order, an
   * optional DELAY, the numerator/denominator terms and ";". A null predictor writes nothing. A
   * null symbol skips only the kind line; the rest is still written.
   */
  private void generateInputStatement(StringBuffer buf, Predictor predictor, DelayDifference delayDif) {
    
    if (null != predictor) {
      buf.append("\n");
      buf.append("INPUT ");
      String predictorSymbol = predictor.getSymbol();
      if (null != predictorSymbol) {
        // Predefined is tested before event, so a predictor reporting both is written as
        // PREDEFINED. That branch uses getPredefinedSymbol, passed through tweakSymbol, rather
        // than getSymbol.
        if (predictor.isPredefined()) {
          String tweakedSymbol = tweakSymbol(predictor.getPredefinedSymbol());
          buf.append("PREDEFINED = ");
          buf.append(tweakedSymbol);
        } else if (predictor.isEvent()) {
          buf.append("EVENT = ");
          buf.append(predictorSymbol);
        } else {
          buf.append("SYMBOL = ");
          buf.append(predictorSymbol);
        }

        // fall back to the shared delay/difference when the predictor has none of its own
        if (predictor.getDelayDifference() != null && predictor.getDelayDifference().toSas().trim().length() == 0) {
          // The shared value is used only when its own text is non-blank. The predictor's blank
          // text is still appended below but adds nothing visible.
          if (delayDif != null && delayDif.toSas().trim().length() > 0) {
            generateDifferenceOrder(buf, delayDif);
          }
        }
        buf.append("\n\t");
      }

      Transform transform = predictor.getTransform();
      // The transform text is appended directly, with no trailing space.
      buf.append(transform.toSas());

      DelayDifference delayDifference = predictor.getDelayDifference();
      generateDifferenceOrder(buf, delayDifference);
      
      int delay = predictor.getDelay();
      // A zero delay is left out; a delay of 2 writes "\n\tDELAY = 2 ".
      if (0 != delay) {
        buf.append("\n\t");
        buf.append("DELAY = ");
        buf.append(delay + " ");
      }
      generateNumeratorAndDenominatorForPredictor(buf, predictor);
      buf.append(";");
    }
  }

  /**
   * Returns the symbol unchanged here; subclasses override it to rename predefined symbols for
   * their procedure.
   */
  protected String tweakSymbol(String symbol) {
    return symbol;
  }
  
  /**
   * Throws an Error naming this generator. Every subclass whose models reach
   * generateInputStatement must therefore override this method.
   */
  protected void generateNumeratorAndDenominatorForPredictor(StringBuffer buf, Predictor predictor) {
    throw new Error("You must handle the predictor numerator and denominator for " + this);
  }
  
  /**
   * Requires a non-null delayDif and writes its no-argument SAS form.
   */
  protected void generateDifferenceOrder(StringBuffer buf, DelayDifference delayDif){
    buf.append(delayDif.toSas());
  }

  /**
   * Writes the denominator degrees under DEN and, when fully specified, the coefficients under DC.
   */
  protected void generateDenominatorTerm(Predictor predictor, StringBuffer buf) {
    TSFilter denominator = predictor.getDenominator();
    generatePolynomial(buf, denominator, "DEN", "DC");
  }

  /**
   * Writes NUM degrees and NC coefficients, then a space. NZ follows only when the scale is not
   * NaN; a scale of 2.5 gives "\n\tNZ=2.5".
   */
  protected void generateNumeratorTerm(Predictor predictor, StringBuffer buf) {
    TSFilter numerator = predictor.getNumerator();
    generatePolynomial(buf, numerator, "NUM", "NC");
    
    buf.append(" ");
    double scale = predictor.getScale();
    if ( ! Double.isNaN(scale)) {
      buf.append("\n\tNZ=" + scale);
    }
  }
}
