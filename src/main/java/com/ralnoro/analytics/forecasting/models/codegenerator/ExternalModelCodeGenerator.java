package com.ralnoro.analytics.forecasting.models.codegenerator;

import com.ralnoro.analytics.forecasting.models.ExternalModel;

/**
 * SAS code generator for the external model.
 */

public class ExternalModelCodeGenerator extends ModelSpecGenerator
  {
    /**
     * Constructor. Saves repository name.
     */
    public ExternalModelCodeGenerator (String repositoryName)
      {
        super (repositoryName);
      }

    /**
     * Returns SAS code.
     */
    public String toSas (ExternalModel model)
      {
        StringBuffer buf = new StringBuffer();
        // The external spec is only the PROC statement with its repository, name, label and type
        // options.
        generateProcStatement (buf, "HPF-EXTERNAL-MODEL-SPEC", model);
        // no other statements are required.
        return buf.toString();
      }
  }
