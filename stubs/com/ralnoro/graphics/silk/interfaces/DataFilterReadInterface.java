// Stand-in for the platform's interface (com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface).
package com.ralnoro.graphics.silk.interfaces;

public interface DataFilterReadInterface {
    default Object getValue(int variable, int observation)
    {
      throw new UnsupportedOperationException("getValue");
    }
    default Object getVariableId(int variable)
    {
      throw new UnsupportedOperationException("getVariableId");
    }
    default int getNumberVariables()
    {
      throw new UnsupportedOperationException("getNumberVariables");
    }
    default java.lang.Object getFormat(java.lang.Object variable, java.lang.Class formatClass) { return null; }
    default java.lang.String getFormattedValue(java.lang.Object variable, java.lang.Object observation, java.lang.Object format) { return null; }
    default int getNumberObservations(java.lang.Object variable) { return 0; }
    default double getNumericValue(java.lang.Object variable, long observation) { return 0; }
    default com.ralnoro.graphics.silk.data.SelectionIterator getSelections() { return null; }
    default java.lang.Object getSubsetList() { return null; }
    default java.lang.Object getValue(java.lang.Object variable, long observation) { return null; }
    default java.lang.Object getVariableDescription(java.lang.Object variable) { return null; }
    default int getVariableIndex(java.lang.Object variable) { return 0; }
    default boolean isGraphed(int observation) { return false; }
    default boolean isNumericVariable(java.lang.Object variable) { return false; }
    default boolean isSelected(int observation) { return false; }
    default void setGraphed(int observation, boolean graphed) {  }
    default void setSelected(java.lang.Object observation, boolean selected) {  }
    default boolean setSubsetList(java.lang.Object subsetList) { return false; }
    default void unselectAll() {  }
    default boolean verifyVariable(java.lang.Object variable) { return false; }
    // ---- members used by the data-mining client's where panels
    default void addDataFilterListener(com.ralnoro.graphics.silk.event.DataFilterListenerInterface l) { }
    default void removeDataFilterListener(com.ralnoro.graphics.silk.event.DataFilterListenerInterface l) { }
    default java.lang.String getWhereClause() { return null; }
    default boolean applyWhereClause(java.lang.String where, boolean clearPrevious) { return false; }
    // ---- members used by the warranty graphs
    /** A missing value: null, a missing number (NaN) or a blank text. */
    default boolean isMissing(int variable, java.lang.Object value) { return isMissing((java.lang.Object) Integer.valueOf(variable), value); }
    default boolean isMissing(java.lang.Object variable, java.lang.Object value) {
        return value == null || (value instanceof Double && ((Double) value).isNaN()) || (value instanceof String && ((String) value).trim().isEmpty());
    }
    // ---- members used by the warranty client's graph panel
    /** The data that the filter reads. */
    default java.lang.Object getSource() { return null; }
}
