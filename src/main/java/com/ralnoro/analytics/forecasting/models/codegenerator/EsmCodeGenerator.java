/*
 * Produces SAS HPFESMSPEC text for an Esm model: the inherited PROC statement followed by a single
 * ESM statement. ESM options are appended in a fixed order: first the method and selection
 * settings with optional NOSTABLE and NOEST flags, then any transform, then the level, trend,
 * damping and season components, and finally the forecast bounds. Each component supplies its own
 * SAS text, and a null component adds nothing.
 */
package com.ralnoro.analytics.forecasting.models.codegenerator;

import com.ralnoro.analytics.forecasting.model.support.EsmComponent;
import com.ralnoro.analytics.forecasting.model.support.EsmForecastBounds;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.Esm;

/**
 * SAS code generator for the Esm model.
 */

public class EsmCodeGenerator extends ModelSpecGenerator
  {
    /**
     * Constructor. Saves repository name.
     */
    public EsmCodeGenerator (String repositoryName)
      {
        super (repositoryName);
      }


    /**
     * Returns SAS code.
     */
    public String toSas (Esm model)
      {
        StringBuffer buf = new StringBuffer();
        generateProcStatement (buf, "HPFESMSPEC", model);
        generateEsmStatement (buf, model);
        return buf.toString();
      }

    /**
     * Generates esm statement.
     */
    private void generateEsmStatement(StringBuffer buf,
            Esm model) {
        buf.append("\n");
        buf.append("ESM ");
        generateEsmOptions(buf, model);
        buf.append("\n\t; ");
    }

    /**
     * Generates the options of the esm statement.
     */
    private void generateEsmOptions(StringBuffer buf, Esm model) {
        generateModelProperties(buf, model);
        Transform transform = model.getTransform();
        if (transform != null) {
            // This uses the transform text without its TRANSOPT part. A null transform writes
            // nothing, not even the separating space.
            buf.append(transform.toSasMinusTransopt());
            buf.append(" ");
        }
        // The newline is always written, so the component options start on a fresh line even when
        // there is no transform.
        buf.append("\n");
        generateLevelComponent(buf, model);
        generateTrendComponent(buf, model);
        generateDampComponent(buf, model);
        generateSeasonComponent(buf, model);
        generateForecastBounds(buf, model);
    }

    private void generateForecastBounds (StringBuffer buf, Esm model)
    {
        EsmForecastBounds bounds = model.getForecastBounds();
        // The bounds text is appended as the last ESM option, just before the statement's closing
        // semicolon.
        buf.append (bounds.toSas());
    }

    // Generates ESM model selection properties.
    private void generateModelProperties(StringBuffer buf, Esm model)
      {

        buf.append("METHOD = ");
        buf.append(model.getForecastMethod());
        buf.append("\n\t");
        buf.append("SELECT = ");
        buf.append(model.getSelectionCode());
        buf.append("\n\t");
        // The two flags have opposite senses: NOSTABLE is written when stability is off, while
        // NOEST is written when no-estimate is on. Each flag is followed by a newline and tab.
        if (!model.isStability())
          {
            buf.append("NOSTABLE");
            buf.append("\n\t");
          }

        if (model.isNoEstimate())
          {
            buf.append("NOEST");
            buf.append("\n\t");
          }
      }

    private void generateSeasonComponent(StringBuffer buf, Esm model)
      {
        generateComponent(buf, model.getSeasonComponent());
      }

    private void generateDampComponent(StringBuffer buf, Esm model)
      {
        generateComponent(buf, model.getDampingComponent());
      }

    private void generateTrendComponent(StringBuffer buf, Esm model)
      {
        generateComponent(buf, model.getTrendComponent());
      }

    private void generateLevelComponent(StringBuffer buf, Esm model)
      {
        generateComponent(buf, model.getLevelComponent());
      }

    private void generateComponent(StringBuffer buf,
            EsmComponent comp)
      {
        // A missing component is omitted, so the ESM statement lists only the components the model
        // sets.
        if (null != comp)
          {
            buf.append(comp.toSas());
          }
      }

  }
