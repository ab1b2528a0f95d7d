/*
 * Produces a PROC HPFUCMSPEC program for an unobserved-components model. It writes the shared PROC
 * header, a FORECAST statement for the dependent series and INPUT statements for the predictors.
 * Component statements follow in a fixed order: irregular, level, slope, autoreg, cycles, seasons,
 * block seasons, then DEPLAG. Component text comes from each component's own toSas. The inherited
 * INPUT generation is specialized here by renaming the SEASONAL predefined symbol, writing
 * difference orders with ",", and emitting no numerator or denominator terms.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.codegenerator;

import com.ralnoro.analytics.forecasting.client.api.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmBlockSeason;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmCycle;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmModelComponent;
import com.ralnoro.analytics.forecasting.client.api.model.support.UcmSeason;
import com.ralnoro.analytics.forecasting.client.api.models.Ucm;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSUCMDependent;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSUCMDeplag;

import java.util.Iterator;
import java.util.List;

/**
 * Description: This class provides methods required for generation of the SAS code to specify a UCM model to SAS/ETS.
 */
public class UcmCodeGenerator extends ModelSpecGenerator {

  /**
   * Create a UcmCodeGenerator for the provided model repository.
   *
   * @param repositoryName
   *          The name of the model repository where the result will be stored.
   */
  public UcmCodeGenerator(String repositoryName) {
    super(repositoryName);
  }

  /**
   * Each step appends to the same buffer, so the call order here is the statement order in the
   * output.
   */
  public String toSas(Ucm model) {
    StringBuffer buf = new StringBuffer();
    generateProcStatement(buf, "HPFUCMSPEC", model);
    generateForecastStatement(buf, model);
    generateInputStatement(buf, model);
    // The irregular, level, slope and autoreg components are written directly and so must be
    // non-null.
    generateComponentStatement(buf, model.getIrregular());
    generateComponentStatement(buf, model.getLevel());
    generateComponentStatement(buf, model.getSlope());
    generateComponentStatement(buf, model.getAutoreg());
    generateCycleStatement(buf, model);
    generateSeasonStatement(buf, model);
    generateBlockSeasonStatement(buf, model);
    generateDepLagStatement(buf, model);
    return buf.toString();
  }

  private void generateSeasonStatement(StringBuffer buf, Ucm model) {
    Iterator seasons = model.getSeasons().iterator();
    while ( seasons.hasNext()) {
      UcmSeason season = (UcmSeason) seasons.next();
      generateComponentStatement(buf, season);
    }
  }

  private void generateBlockSeasonStatement(StringBuffer buf, Ucm model) {
    Iterator blockSeasons = model.getBlockSeasons().iterator();
    while ( blockSeasons.hasNext()) {
      UcmBlockSeason blockSeason = (UcmBlockSeason) blockSeasons.next();
      generateComponentStatement(buf, blockSeason);
    }
  }

  private void generateCycleStatement(StringBuffer buf, Ucm model) {
    Iterator cycles = model.getCycles().iterator();
    while ( cycles.hasNext()) {
      UcmCycle cycle = (UcmCycle) cycles.next();
      generateComponentStatement(buf, cycle);
    }
  }

  private void generateDependentSymbol(Ucm model, StringBuffer buf) {
    // A null symbol leaves out the SYMBOL line, but the transform is always written. Symbol SALES
    // with transform text T gives "\nFORECAST SYMBOL = SALES\n\tT;\n".
    String symbol = model.getDependent().getSymbol();
    if (symbol != null) {
      buf.append("SYMBOL = ");
      buf.append(symbol);
      buf.append("\n\t");
    }
    TSUCMDependent udep = model.getDependent();
    Transform transform = udep.getTransform();
    buf.append(transform.toSas());
  }

  private void generateForecastStatement(StringBuffer buf, Ucm model) {
    buf.append("\nFORECAST ");
    generateDependentSymbol(model, buf);
    buf.append(";\n");
  }

  private void generateInputStatement(StringBuffer buf, Ucm model) {
    List originalPredictors = model.getPredictors();
    tweakPredictorForHpfUcmProc(originalPredictors);
    Iterator predictors = originalPredictors.iterator();
    // Uses the inherited overload, which passes no shared delay/difference to the predictors.
    generateInputStatement(buf, predictors);
  }

  private void tweakPredictorForHpfUcmProc(List originalPredictors) {
    Iterator predictors = originalPredictors.iterator();
    while ( predictors.hasNext()) {
      Predictor predictor = (Predictor) predictors.next();
    }
  }

  // HPFUCMSPEC names the predefined seasonal predictor SEASONALDUMMIES
  @Override
  protected String tweakSymbol(String symbol) {
    // Symbols other than SEASONAL, including null, are returned unchanged.
    String ans = symbol;
    if ("SEASONAL".equalsIgnoreCase(symbol)) {
      ans = "SEASONALDUMMIES";
    }
    return ans;
  }

  private void generateComponentStatement(StringBuffer buf, UcmModelComponent component) {
    buf.append(component.toSas());
  }

  private void generateDepLagStatement(StringBuffer buf, Ucm model) {
    TSUCMDeplag depLag = model.getDeplag();
    // The deplag object must be non-null, and nothing is written unless it is present. Otherwise
    // the output looks like "\n\tDeplag \n\tLAGS = ... \n\tPHI = ( ... ) NOEST  ; ", with PHI only
    // when fully specified and NOEST only when requested.
    if (depLag.isPresent()) {
      buf.append("\n\tDeplag ");
      generatePolynomial(buf, depLag, "LAGS", "PHI");
      if (depLag.isNoest()) {
        buf.append(" NOEST ");
      }
      buf.append(" ; ");
    }

  }

  @Override
  protected void generateNumeratorAndDenominatorForPredictor(StringBuffer buf, Predictor predictor) {
  }

  @Override
  protected void generateDifferenceOrder(StringBuffer buf, DelayDifference delayDif) {
    buf.append(delayDif.toSas(","));
  }

}
