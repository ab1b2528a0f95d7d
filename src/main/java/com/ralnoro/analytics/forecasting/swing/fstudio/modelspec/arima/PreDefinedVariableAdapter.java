/*
 * Adapts a Predictor to the InputCardVariable interface so that a predefined variable can appear
 * as a row on an input card. Alongside the wrapped predictor it keeps per-row state that the card
 * edits: whether the row is used, a raw transform name, and display text that summarizes the
 * predictor's options. The symbol and dynamic-regression queries tolerate a null predictor. The
 * shape tests compare the predictor's predefined symbol case-insensitively and need a predictor to
 * be set.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;

public class PreDefinedVariableAdapter implements InputCardVariable
{
   private Predictor                  predictor;

   private boolean                    isUsed;

   private String                     transform;

   private static final String        QUADRATIC = "QUADRATIC";
   private static final String        LINEAR    = "LINEAR";
   private static final String        CUBIC     = "CUBIC";
   private static final String        INVERSE   = "INVERSE";
   private static final String        SEASONAL  = "SEASONAL";

   /**
    * Text shown for the predictor's options until setPredictorString replaces it, which the card
    * does after its options dialog closes.
    */
   private String                     predictorString    = rb
                                                               .getString("InputCardVariable.novalue.txt");

   public PreDefinedVariableAdapter(Predictor predictor)
   {
      this.predictor = predictor;
   }

   public Predictor getPredictor()
   {
      return this.predictor;
   }

   public String getSymbol()
   {
      String symbol = null;
      if (this.predictor != null)
      {
         symbol = this.predictor.getSymbol();
      }
      return symbol;
   }

   public boolean isDynamicRegression()
   {
      boolean isDynamic = false;
      if (this.predictor != null)
      {
         if (this.predictor.isDynamicRegression() == true)
         {
            isDynamic = true;
         }
      }

      return isDynamic;
   }

   public boolean isUsed()
   {
      return isUsed;
   }

   public void setUsed(boolean isUsed)
   {
      this.isUsed = isUsed;
   }

   /**
    * Requires a non-null predictor; equalsIgnoreCase means a predefined symbol of "Quadratic" also
    * matches.
    */
   public boolean isQuadratic()
   {
      return QUADRATIC.equalsIgnoreCase(predictor.getPredefinedSymbol());
   }

   public boolean isLinear()
   {
      return LINEAR.equalsIgnoreCase(predictor.getPredefinedSymbol());
   }

   public boolean isCubic()
   {
      return CUBIC.equalsIgnoreCase(predictor.getPredefinedSymbol());
   }

   public boolean isInverse()
   {
      return INVERSE.equalsIgnoreCase(predictor.getPredefinedSymbol());
   }

   public boolean isSeasonal()
   {
      return SEASONAL.equalsIgnoreCase(predictor.getPredefinedSymbol());
   }

   /**
    * Always returns null.
    */
   public String getSystemName()
   {
      return null;
   }

   public void setPredictor(Predictor predictor)
   {
      this.predictor = predictor;
   }

   public String getVariableName()
   {
      // The key is built from the predictor's symbol, so LINEAR gives
      // PreDefinedVariabledCard.symbol.LINEAR.txt; with no predictor the symbol is null and the
      // key contains the text null.
      return rb.getString("PreDefinedVariabledCard.symbol." + getSymbol()
            + ".txt");
   }

   public String isTransform()
   {
      // Normalizes the stored transform to Log, Square-root, Logistic, Boxcox or None. Log,
      // Logistic and Boxcox match in any case, but square-root matches only the exact spellings
      // Square-root or SQRT, so sqrt yields None; a null or unknown transform also yields None.
      String trans = "None";

      if (this.transform != null)
      {
         if(this.transform.equalsIgnoreCase("Log"))
         {
            trans = "Log";
         }
         else if(this.transform.equals("Square-root") || this.transform.equals("SQRT"))
         {
            trans = "Square-root";
         }
         else if(this.transform.equalsIgnoreCase("Logistic"))
         {
            trans = "Logistic";
         }
         else if(this.transform.equalsIgnoreCase("Boxcox"))
         {
            trans = "Boxcox";
         }
         else
         {
            trans = "None";
         }
      }

      return trans;
   }

   public void setTransform(String transform)
   {
      this.transform = transform;
   }

   public String getPredictorString()
   {
      return this.predictorString;
   }

   public void setPredictorString(String predStr)
   {
      this.predictorString = predStr;
   }

}
