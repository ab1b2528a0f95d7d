/*
 * Gives the expression editor a small CalculatedItemInterface implementation for calculated
 * variables. Only the label, description, expression text and expression type are held, in plain
 * fields with getters and setters, and getName and setName share the label. The constructor builds
 * what the editor browses: a DataPatternTreeModel over the given data patterns, plus a function
 * tree and an operation list loaded from resource bundles. The valid type lists come from two
 * static arrays, all three validate methods report success, and most other members return fixed
 * values such as null, false, -1 or 0 or ignore their input.
 */
package com.ralnoro.analytics.crm.app.calcdataitem;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.dataselectors.calculateditems.CalculatedItemInterface;
import com.ralnoro.expressions.visuals.DataSourceTreeInterface;
import com.ralnoro.expressions.visuals.DefaultFunctionTree;
import com.ralnoro.expressions.visuals.DefaultOperationList;
import com.ralnoro.expressions.visuals.FunctionTreeInterface;
import com.ralnoro.expressions.visuals.OperationListInterface;

import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class CalcVarAdapter implements CalculatedItemInterface {

    private FunctionTreeInterface _functionTree;
    private OperationListInterface _opList;
    private DataPatternTreeModel _dataTree;
    /**
     * Starts at 4, which sits at index 2 of EXP_TYPE_VALUES and so pairs with the numericInterval
     * name until setExpressionType changes it.
     */
    private int _expressionType = 4;
    /**
     * The text fields start as empty strings, so their getters return null only after a setter has
     * stored null.
     */
    private String _expression = "";
    private String _description = "";
    private String _label = "";
    
    // Define the valid expression types for calculated variables
    private static final int[] EXP_TYPE_VALUES = {0, 3, 4, 1, 2, 5};
    
    /**
     * Resolved once when the class loads and index-aligned with EXP_TYPE_VALUES, e.g. value 0
     * pairs with the character name and 5 with the boolean name, so the two arrays must be
     * reordered together.
     */
    private static final String[] EXP_TYPE_NAMES = {
        AppResources.getResource("CalcVarDialog.expType.character.txt"),
        AppResources.getResource("CalcVarDialog.expType.numericNominal.txt"),
        AppResources.getResource("CalcVarDialog.expType.numericInterval.txt"),
        AppResources.getResource("CalcVarDialog.expType.date.txt"),
        AppResources.getResource("CalcVarDialog.expType.timestamp.txt"),
        AppResources.getResource("CalcVarDialog.expType.boolean.txt")};
    
    
    
    public CalcVarAdapter(List dataPatterns, String subjectId, String editedVarInfoId) {
        // The data tree is built from the patterns, the subject id and the id of the variable
        // being edited; ResourceBundle.getBundle throws MissingResourceException if either bundle
        // cannot be found, which makes the constructor fail.
        _dataTree = new DataPatternTreeModel(dataPatterns, subjectId, editedVarInfoId);
        _functionTree = 
            new DefaultFunctionTree(0,
                    ResourceBundle.getBundle("com/ralnoro/analytics/crm/app/calcdataitem/DecisionFunctionTree"));
        _opList = 
            new DefaultOperationList("SQL", ResourceBundle.getBundle("com/ralnoro/analytics/crm/app/calcdataitem/DecisionOperationList"));
    }

    /**
     * Reports false because nothing is held here that could be committed.
     */
    public boolean commitChanges() {
        // No-op
        return false;
    }

    /**
     * Both conversions ignore their arguments and return -1 every time.
     */
    public int convertToCalcItemType(int expType, boolean notUsed) {
        // No-op
        return -1;
    }

    public int convertToExpressionType(int calcItemType, boolean notUsed) {
        // No-op
        return -1;
    }

    public String getLastInvalidCalculatedItemMessage() {
        // No-op
        return null;
    }

    public Exception getLastInvalidExpressionException() {
        // No-op
        return null;
    }

    /**
     * Name and label are the same stored value, so setName and setLabel overwrite each other.
     */
    public String getName() {
        return getLabel();
    }

    public void setName(String name) {
        setLabel(name);
    }

    public String getLabel() {
        return _label;
    }

    public void setLabel(String label) {
        _label = label;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String desc) {
        _description = desc;
    }

    public String getExpression() {
        return _expression;
    }

    public void setExpression(String expression) {
        _expression = expression;
    }

    public String getFormat() {
        // No-op
        return null;
    }

    public void setFormat(String format) {
        // No-op
    }

    public int getExpressionType() {
        return _expressionType;
    }

    public void setExpressionType(int type) {
        _expressionType = type;
    }

    /**
     * Returns the shared static array itself rather than a copy, so changing its elements changes
     * it for every instance.
     */
    public String[] getValidExpressionTypeNames() {
        return EXP_TYPE_NAMES;
    }

    public int[] getValidExpressionTypeValues() {
        return EXP_TYPE_VALUES;
    }

    public Map getLevelNameMap(boolean flag) {
        // No-op
        return null;
    }

    public Map getMeasureNameMap() {
        // No-op
        return null;
    }

    /**
     * Every validation entry point returns true without looking at the expression.
     */
    public boolean validate() {
        return true;
    }

    public boolean validate(boolean flag) {
        return true;
    }

    public boolean validateCalculation() {
        return true;
    }

    public DataSourceTreeInterface getDataSourceTree() {
        // Only this data source tree is backed by a model; the business, physical and prompt trees
        // below return null.
        return _dataTree;
    }

    public DataSourceTreeInterface getBusinessDataSourceTree() {
        // No-op
        return null;
    }

    public DataSourceTreeInterface getPhysicalDataSourceTree() {
        // No-op
        return null;
    }

    public DataSourceTreeInterface getPromptDataSourceTree() {
        // No-op
        return null;
    }

    public FunctionTreeInterface getFunctionListTree() {
        return _functionTree;
    }

    public OperationListInterface getOperationList() {
        return _opList;
    }

    public String[] getLevelNames(boolean flag) {
        // No-op
        return null;
    }

    public String[] getMeasureNames() {
        // No-op
        return null;
    }

    public String[] getMemberNames(String levelName) {
        // No-op
        return null;
    }

    public boolean getLevelHasMembers() {
        // No-op
        return false;
    }

    public int getMaxOutputObservations() {
        // No-op
        return 0;
    }

    public void setMaxOutputObservations(int maxObservations) {
        // No-op
    }

    public String getId() {
        // No-op
        return null;
    }

    public void setId(String id) {
        // No-op
    }

    public boolean isValidateCalculationEnabled() {
        // No-op
        return false;
    }

    public void setValidateCalculationEnabled(boolean enabled) {
        // No-op
    }

}
