/*
 * Shared helpers that build short text labels for forecast models. getDisturbanceLabel and
 * getPredictorLabel each fill a fresh buffer with the polynomial, lag and difference parts and,
 * when full is true, prefix the variable name wrapped in its transform by generateVarLabel.
 * Subclasses call these helpers and the smaller generators from their own getLabel methods.
 */
package com.ralnoro.analytics.forecasting.models.labelgenerator;

import com.ralnoro.analytics.forecasting.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.model.support.Disturbance;
import com.ralnoro.analytics.forecasting.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSFilter;

import java.util.Iterator;

//Description:  Base class for label generation support. Includes
//              some utility methods. 

public abstract class LabelGenerator {

  protected StringBuffer getStringBuffer(){
    return new StringBuffer();
  }

  protected void generatePolynomialLabel(StringBuffer buf,TSFilter polynomialFilter,
                                         String polynomialKeyword){
    // A null filter writes nothing at all, not even the trailing space.
    if (polynomialFilter!=null){
      Iterator polynomials = polynomialFilter.getPolynomials().iterator();
      generatePolynomialDegrees(buf,polynomialKeyword,polynomials);
    }
  }

  /**
   * The orders are written inside one "D=(...)" group, separated by spaces, with -1 shown as "s".
   * For example, orders [1, -1] give "D=(1 s) ". An empty list writes nothing, because suffix is
   * set only inside the loop.
   */
  protected void generateDifferenceLabel(StringBuffer buf,DelayDifference dif){
    String prefix = "D=(";
    String suffix = "";
    String seperator = "";
    Iterator orders = dif.getDifferenceOrders().iterator();
    while(orders.hasNext()){
      Integer order = (Integer)orders.next();
      buf.append(prefix);
      buf.append(seperator);
      if (-1==order.intValue())
        buf.append("s");
      else
        buf.append(order);
      prefix="";
      suffix=") ";
      seperator = " ";
    }
    buf.append(suffix);
  }

  protected void generateLag(StringBuffer buf, int lag){
    // Zero or a negative lag is left out of the label.
    if (lag >0){
      buf.append("LAG="+lag+" ");
    }
  }

  protected String getDisturbanceLabel(Disturbance dist,boolean full){
    StringBuffer rightBuf = getStringBuffer();

    if (dist.getArPolynomial()!=null)
      generatePolynomialLabel(rightBuf,dist.getArPolynomial(), "P");
    if (dist.getDelayDifference()!=null)
      generateDifferenceLabel(rightBuf,dist.getDelayDifference());
    if (dist.getMaPolynomial()!=null)
      generatePolynomialLabel(rightBuf,dist.getMaPolynomial(), "Q");
    if (dist.isNoIntercept()){
      rightBuf.append("NOINT ");
    }
    // When no AR, difference, MA or NOINT text was written, the right side becomes "CONST ".
    if ((rightBuf.toString().trim()).length()==0)
      rightBuf.append("CONST ");

    if (full){
      // A null or empty symbol falls back to "Y". For example, a LOG transform (index 1) with no
      // parts gives "LOG(Y) = CONST ".
      String ySymbol = (dist.getSymbol()!=null&&dist.getSymbol().length()>0) ?
                       dist.getSymbol() : "Y";
      String varLabel = generateVarLabel(ySymbol,
                           dist.getTransform().getTransformTypeIndex());
      return varLabel+" = "+rightBuf.toString();
    }
    else {
      return rightBuf.toString();
    }
  }

  protected String getPredictorLabel(Predictor pred,boolean full){
    StringBuffer rightBuf = getStringBuffer();
    // This is pretty much a stub so it will contain a numerator, denominator, and
    // a delay value. Many predictor parameters are unaccounted for.
     if (pred.getNumerator()!=null)
      generatePolynomialLabel(rightBuf,pred.getNumerator(), "NUM");
    generateLag(rightBuf,pred.getDelay());
    if (pred.getDelayDifference()!=null)
      generateDifferenceLabel(rightBuf,pred.getDelayDifference());
    if (pred.getDenominator()!=null)
      generatePolynomialLabel(rightBuf,pred.getDenominator(), "DEN");
    if (full){
      // Insert transformation instructions
      String varLabel = generateVarLabel(pred.getSymbol(),
                           pred.getTransform().getTransformTypeIndex());
      // A predictor with no numerator, lag, difference or denominator text is labelled by its
      // variable alone, with no " : ".
      if ((rightBuf.toString().trim()).length()==0)  // just return the label
        return varLabel;
      else
        return varLabel+" : "+rightBuf.toString();
    }
    else {
       return rightBuf.toString();
    }
  }

  /**
   * Index 0 or below means no transform and returns the symbol unchanged; indexes 1 to 4 wrap it
   * as LOG, SQRT, LOGISTIC or BOXCOX.
   */
  protected String generateVarLabel(String symbol,int transIndex){
    if (transIndex<=0) // No transform to apply to variable
      return symbol;
    if (transIndex<=0 && transIndex>4)
      return symbol;
    StringBuffer buf = getStringBuffer();
    // LOG, SQRT, LOGISTIC, BOXCOX
    if (transIndex==1)
      buf.append("LOG("+symbol+")");
    else if (transIndex==2)
      buf.append("SQRT("+symbol+")");
    else if (transIndex==3)
      buf.append("LOGISTIC("+symbol+")");
    else if (transIndex==4)
      buf.append("BOXCOX("+symbol+")");
    return buf.toString();
  }

  private void generatePolynomialDegrees(StringBuffer buf,String keyword,
                                              Iterator polynomials){
    // The keyword is written once, before the first polynomial only. The polynomial texts follow
    // with no separator between them, and one space always ends the part.
    String prefix = keyword+"=";
    while (polynomials.hasNext()){
       buf.append(prefix);
       prefix="";
       Polynomial polynomial = (Polynomial)polynomials.next();
       buf.append(polynomial.toSas());
    }
    buf.append(" ");
  }
}
