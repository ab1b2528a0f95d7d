package com.ralnoro.analytics.forecasting.models.codegenerator;

import com.ralnoro.analytics.forecasting.models.ZeroModel;

//Description:  Class to generate SAS code for a Zero model. This
//              model is renders only as a comment as it has no
//               associated code.

public class ZeroModelGenerator extends ModelSpecGenerator{

  public ZeroModelGenerator(String repositoryName){
    super(repositoryName);
  }

  /**
   * The output is only a SAS comment statement, with no PROC statement and nothing read from the
   * model.
   */
  public String toSas(ZeroModel model){
    return  "\n*ZeroModel ; \n ";
  }
}
