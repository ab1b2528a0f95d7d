/*
 * Builds the text of an HPFUCMSPEC procedure from a Ucm model. It writes the header, a FORECAST
 * statement for the dependent series and an INPUT statement from the predictors. It then writes
 * the irregular, level, slope and autoregressive components, each cycle, season and block season,
 * and last an optional DEPLAG statement. Component text comes from each component's own toSas;
 * this class decides only the order. Input and polynomial generation from ModelSpecGenerator is
 * adjusted through tweakSymbol, generateNumeratorAndDenominatorForPredictor and
 * generateDifferenceOrder.
 */
package com.ralnoro.analytics.forecasting.models.codegenerator;

import com.ralnoro.analytics.forecasting.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.model.support.UcmBlockSeason;
import com.ralnoro.analytics.forecasting.model.support.UcmCycle;
import com.ralnoro.analytics.forecasting.model.support.UcmModelComponent;
import com.ralnoro.analytics.forecasting.model.support.UcmSeason;
import com.ralnoro.analytics.forecasting.models.Ucm;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSUCMDependent;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSUCMDeplag;

import java.util.Iterator;
import java.util.List;

//Description:  Class to generate SAS code from Ucm metadata model

public class UcmCodeGenerator extends ModelSpecGenerator{

  public UcmCodeGenerator(String repositoryName){
    super(repositoryName);
  }

  /**
   * The statement order here is the order of the output, since every step only appends to buf.
   */
  public String toSas(Ucm model){
    StringBuffer buf = new StringBuffer();
    generateProcStatement(buf,"HPFUCMSPEC",model);
    generateForecastStatement(buf,model);
    generateInputStatement(buf,model);
    // The four single components are passed on whether present or not; each component's toSas
    // decides what it writes.
    generateComponentStatement(buf,model.getIrregular());
    generateComponentStatement(buf,model.getLevel());
    generateComponentStatement(buf,model.getSlope());
    generateComponentStatement(buf,model.getAutoreg());
    generateCycleStatement(buf,model);
    generateSeasonStatement(buf,model);
    generateBlockSeasonStatement(buf,model);
    generateDepLagStatement(buf,model);
    return buf.toString();
  }

  private void generateSeasonStatement(StringBuffer buf,Ucm model){
    // One statement per season in collection order; an empty list writes nothing. The cycle and
    // block-season loops below work the same way.
    Iterator seasons = model.getSeasons().iterator();

    while(seasons.hasNext()){
      UcmSeason season = (UcmSeason)seasons.next();
      generateComponentStatement(buf,season);
    }
  }

  private void generateBlockSeasonStatement(StringBuffer buf,Ucm model){
    Iterator blockSeasons = model.getBlockSeasons().iterator();

    while(blockSeasons.hasNext()){
      UcmBlockSeason blockSeason = (UcmBlockSeason)blockSeasons.next();
      generateComponentStatement(buf,blockSeason);
    }
  }

  private void generateCycleStatement(StringBuffer buf,Ucm model){
    Iterator cycles = model.getCycles().iterator();

    while(cycles.hasNext()){
      UcmCycle cycle = (UcmCycle)cycles.next();
      generateComponentStatement(buf,cycle);
    }
  }

  private void generateDependentSymbol(Ucm model,StringBuffer buf){
      String symbol = model.getDependent().getSymbol();
      // SYMBOL = is written only when the dependent has a symbol. The transform text is always
      // appended, so getTransform must return an object or a NullPointerException is thrown.
      if (symbol!=null){
        buf.append("SYMBOL = ");
        buf.append(symbol);
        buf.append("\n\t");
      }
      TSUCMDependent udep = model.getDependent();
      Transform transform = udep.getTransform();
      buf.append(transform.toSas());
  }

  private void generateForecastStatement(StringBuffer buf,Ucm model){
    buf.append("\nFORECAST ");
    generateDependentSymbol(model, buf);
    // Ends the FORECAST statement with ";\n" after the symbol and transform text.
    buf.append(";\n");
  }

  private void generateInputStatement(StringBuffer buf,Ucm model){
    List originalPredictors = model.getPredictors();
    tweakPredictorForHpfUcmProc(originalPredictors);
    Iterator predictors = originalPredictors.iterator();
    // Hands the predictors to the inherited overload that takes an Iterator.
    generateInputStatement(buf,predictors);
  }

  // Walks the predictors without changing them.
  private void tweakPredictorForHpfUcmProc(List originalPredictors){
    Iterator predictors = originalPredictors.iterator();
    while(predictors.hasNext()){
      Predictor predictor = (Predictor)predictors.next();
    }
  }

  protected String tweakSymbol(String symbol){
    String ans = symbol;
    // A symbol of SEASONAL in any letter case becomes SEASONALDUMMIES; for example "seasonal"
    // gives "SEASONALDUMMIES", and every other symbol is returned unchanged.
    if ("SEASONAL".equalsIgnoreCase(symbol)) ans = "SEASONALDUMMIES";
    return ans;
  }
  
  private void generateComponentStatement(StringBuffer buf,UcmModelComponent component){
    buf.append(component.toSas());
  }

  private void generateDepLagStatement(StringBuffer buf,Ucm model){
    TSUCMDeplag depLag = model.getDeplag();
    // DEPLAG is written only when present: the lags under the LAGS keyword and the coefficients
    // under PHI, then NOEST if estimation is switched off, then " ; ".
    if (depLag.isPresent()){
      buf.append("\n\tDeplag ");
      generatePolynomial(buf,depLag,"LAGS","PHI");
      if (depLag.isNoest())
        buf.append(" NOEST ");
      buf.append(" ; ");
    }
  }

  // Override to make a no-op.
  protected void generateNumeratorAndDenominatorForPredictor(StringBuffer buf,Predictor predictor){;}

  // Override to render the difference orders with a comma.
  protected void generateDifferenceOrder(StringBuffer buf,DelayDifference delayDif){
    // Passes "," as the separator to DelayDifference.toSas, so that orders 1 and 12 come out
    // joined by a comma.
    buf.append(delayDif.toSas(","));
  }
}
