/*
 * Restricts selection-list retrieval to lists that reference one model specification by adding a
 * specifications filter to the inherited selections query.
 */
package com.ralnoro.analytics.forecasting.client.impl.models.repository;

public class RetrieveSelectionListsThatUseModel extends RetrieveSelectionLists {

    private String _modelName;
    
    /**
    * Creates a RetrieveSelectionListsThatUseModel.
    */
    public RetrieveSelectionListsThatUseModel(String modelName) {
      _modelName = modelName;
    }
    
    /**
    * @see com.ralnoro.analytics.forecasting.client.impl.models.visitors.GenerateRepository#appendFilter(java.lang.StringBuffer)
    */
    protected void appendFilter(StringBuffer buf) {
      // The output stays selection lists; the keyword only names what is filtered on, so model M1
      // yields "specifications M1".
      buf.append("specifications ");
      buf.append(_modelName);
    }

}
