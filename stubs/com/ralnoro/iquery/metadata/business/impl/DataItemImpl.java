// Stand-in for the platform query engine's data item implementation (com.ralnoro.iquery.metadata.business.impl.DataItemImpl):
// a label, a structure and an expression, as the risk client's OLAP viewer reads them, and the settings that the engine's
// callers give a data item (result set id, usage, supported actions, sort direction, format, aggregation, steps), kept as given; each
// change is told to the item's listeners. An item made here belongs to no business model.
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.NonCalculatedValue;
import com.ralnoro.iquery.metadata.serverprop.Function;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Every setter stores the new value and then calls fire, which builds one PropertyChangeEvent and
 * hands it to a copy of the listener list, so a listener may add or remove listeners while it is
 * being told. addListener ignores a listener that is already registered. The supported-action and
 * supported-aggregation sets fire only when add or remove really changes them, with null as the
 * old value. getSteps and getListeners return copies, so changing them leaves the item as it is.
 * replaceResource passes the expression to Utils.replaceResource and goes through setExpression
 * only when a different object comes back, so listeners hear of it. The locale overloads ignore
 * the locale, and propertyChange turns any event it receives into an object-definition-changed
 * event for this item's own listeners.
 */
public class DataItemImpl implements DataItem {
    private final String _id;
    private String _label;
    private String _description;
    private final StructureOfDataItem _structure;
    private ExpressionInterface _expression;
    private String _resultSetID;
    private DataItemActionType _usage;
    private final Set<DataItemActionType> _supportedActions = new LinkedHashSet<DataItemActionType>();
    private DataItemActionType _sortDirection;
    private String _format;
    private Function _aggregationType;
    private final Set<Function> _supportedAggregations = new LinkedHashSet<Function>();
    private final List<StepInterface> _steps = new ArrayList<StepInterface>();
    private final List<PropertyChangeListener> _listeners = new ArrayList<PropertyChangeListener>();

    /** An item whose id is its label. */
    public DataItemImpl(String label, StructureOfDataItem structure, ExpressionInterface expression) {
        this(label, label, structure, expression);
    }

    public DataItemImpl(String id, String label, StructureOfDataItem structure, ExpressionInterface expression) {
        _id = id;
        _label = label;
        _structure = structure;
        _expression = expression;
    }

    private void fire(String property, Object oldValue, Object newValue) {
        PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldValue, newValue);
        for (PropertyChangeListener listener : new ArrayList<PropertyChangeListener>(_listeners)) listener.propertyChange(event);
    }

    public String getID() {
        return _id;
    }

    public String getIntraModelID() {
        return _id;
    }

    public String getIdentityString() {
        return _label + " (" + _id + ")";
    }

    public String getLabel() {
        return _label;
    }

    public void setLabel(String label) throws MetadataException {
        String old = _label;
        _label = label;
        fire("label", old, label);
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) throws MetadataException {
        String old = _description;
        _description = description;
        fire("description", old, description);
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isUnresolved() {
        return false;
    }

    public StructureOfDataItem getStructure() {
        return _structure;
    }

    public ExpressionInterface getExpression() {
        return _expression;
    }

    public void setExpression(ExpressionInterface expression) throws MetadataException {
        ExpressionInterface old = _expression;
        _expression = expression;
        fire(EVENT_DATA_ITEM_EXPRESSION_CHANGED, old, expression);
    }

    /** The type of the item's expression (0 where it has none). */
    public int getExpressionType() {
        return _expression == null ? 0 : _expression.getExpressionType();
    }

    public int getExpressionTypeIgnoringFormattingForced() {
        return getExpressionType();
    }

    /** An item is calculated where its expression is one that is calculated. */
    public boolean isCalculatedItem() {
        return _expression != null && !(_expression instanceof NonCalculatedValue);
    }

    public String getResultSetID() {
        return _resultSetID;
    }

    public void setResultSetID(String resultSetID) throws MetadataException {
        String old = _resultSetID;
        _resultSetID = resultSetID;
        fire(EVENT_RESULT_SET_ID_CHANGED, old, resultSetID);
    }

    public DataItemActionType getUsage() {
        return _usage;
    }

    public void setUsage(DataItemActionType usage) throws MetadataException {
        DataItemActionType old = _usage;
        _usage = usage;
        fire(EVENT_DATA_ITEM_USAGE_CHANGED, old, usage);
    }

    public boolean isActionSupported(DataItemActionType action) {
        return _supportedActions.contains(action);
    }

    public void setActionSupported(DataItemActionType action, boolean support) throws MetadataException {
        boolean changed = support ? _supportedActions.add(action) : _supportedActions.remove(action);
        if (changed) fire(EVENT_DATA_ITEM_SUPPORTED_ACTIONS_CHANGED, null, action);
    }

    public DataItemActionType getSortDirection() {
        return _sortDirection;
    }

    public void setSortDirection(DataItemActionType sortDirection) throws MetadataException {
        DataItemActionType old = _sortDirection;
        _sortDirection = sortDirection;
        fire(EVENT_DATA_ITEM_SORT_DIRECTION_CHANGED, old, sortDirection);
    }

    public String getFormat() {
        return _format;
    }

    public void setFormat(String format) throws MetadataException {
        String old = _format;
        _format = format;
        fire(EVENT_DATA_ITEM_FORMAT_CHANGED, old, format);
    }

    /** The item's aggregation (null until one is set). */
    public Function getAggregationType() {
        return _aggregationType;
    }

    public void setAggregationType(Function aggregationType) throws MetadataException {
        Function old = _aggregationType;
        _aggregationType = aggregationType;
        fire(EVENT_DATA_ITEM_AGGREGATION_TYPE_CHANGED, old, aggregationType);
    }

    public void setAggregationTypeSupported(Function aggregationType, boolean supported) throws MetadataException {
        boolean changed = supported ? _supportedAggregations.add(aggregationType) : _supportedAggregations.remove(aggregationType);
        if (changed) fire(EVENT_DATA_ITEM_SUPPORTED_ACTIONS_CHANGED, null, aggregationType);
    }

    /**
     * Whether the format fits the values of an item of that expression, usage and aggregation: a character format
     * (one that starts with '$') fits character values only, any other format fits numeric values only. A counting
     * aggregation (N, COUNT, FREQ ...) gives numbers whatever it counts; an item with no expression fits any format.
     */
    public static boolean isValidFormatForType(String format, ExpressionInterface expression, DataItemActionType usage,
            Function aggregationFunction) {
        if (format == null || format.trim().length() == 0 || expression == null) {
            return true;
        }
        boolean characterFormat = format.trim().startsWith("$");
        boolean counted = aggregationFunction != null
            && aggregationFunction.getCategory() == com.ralnoro.iquery.metadata.serverprop.Category.CAT_COUNTING_AGGREGATE;
        boolean characterValues = !counted && expression.getExpressionType() == CHARACTER_EXPRESSION_TYPE;
        return characterFormat == characterValues;
    }

    /** The engine's expression type of character values. */
    private static final int CHARACTER_EXPRESSION_TYPE = 3;

    public <T> List<T> getResources(Class<T> klass, int flags) {
        return _expression == null ? new ArrayList<T>() : _expression.getResources(klass, flags);
    }

    public boolean hasSteps() {
        return !_steps.isEmpty();
    }

    public List<StepInterface> getSteps() {
        return new ArrayList<StepInterface>(_steps);
    }

    public void setSteps(List<? extends StepInterface> steps) throws MetadataException {
        _steps.clear();
        if (steps != null) _steps.addAll(steps);
        fire(EVENT_DATA_ITEM_STEPS_CHANGED, null, steps);
    }

    /** Adds the step after the others. */
    public void addStep(StepInterface step) throws MetadataException {
        _steps.add(step);
        fire(EVENT_DATA_ITEM_STEPS_CHANGED, null, step);
    }

    public void removeStep(int index) {
        _steps.remove(index);
        fire(EVENT_DATA_ITEM_STEPS_CHANGED, null, null);
    }

    public BusinessModel getBusinessModel() {
        return null;
    }

    public void addListener(PropertyChangeListener listener) {
        if (!_listeners.contains(listener)) _listeners.add(listener);
    }

    public void removeListener(PropertyChangeListener listener) {
        _listeners.remove(listener);
    }

    public List<PropertyChangeListener> getListeners() {
        return new ArrayList<PropertyChangeListener>(_listeners);
    }

    public String toString() {
        return _label;
    }

    // ---- members used by the cycle's callers: a data item is an expression, which can be copied, and a
    // business item; one made here belongs to no business model (so it is orphaned and cannot be persisted), it keeps
    // one label and description for every locale and its extended attributes as set, and refers to the resources of
    // its expression
    private final long _created = System.currentTimeMillis();
    private long _updated = _created;
    private com.ralnoro.entities.EntityInterface _extendedAttributes;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public java.util.Date getCreated() {
        return new java.util.Date(_created);
    }

    public java.util.Date getUpdated() {
        return new java.util.Date(_updated);
    }

    public boolean isPersistable() {
        return false;
    }

    public List<com.ralnoro.iquery.metadata.business.Reason> getReasonsNotPersistable() {
        List<com.ralnoro.iquery.metadata.business.Reason> reasons = new ArrayList<com.ralnoro.iquery.metadata.business.Reason>();
        reasons.add(new com.ralnoro.iquery.metadata.business.Reason(this, 1, 6,
            "BusinessModelObjectImplObjectNotFoundInModel.fmt.txt", getIdentityString()));
        return reasons;
    }

    public boolean isContainedInBusinessModel() {
        return false;
    }

    public boolean isIDOK() {
        return _id != null && _id.length() > 0;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isOrphaned() {
        return true;
    }

    public boolean isUsableInQuery() {
        return getReasonsUnusable().isEmpty();
    }

    public List<com.ralnoro.iquery.metadata.business.Reason> getReasonsUnusable() {
        List<com.ralnoro.iquery.metadata.business.Reason> reasons = new ArrayList<com.ralnoro.iquery.metadata.business.Reason>();
        if (_expression == null)
            reasons.add(new com.ralnoro.iquery.metadata.business.Reason(this, 2, 32,
                "Expression.ReferencesInvalidExpressionType.txt"));
        return reasons;
    }

    public com.ralnoro.entities.EntityInterface getExtendedAttributes() {
        return _extendedAttributes;
    }

    public void setExtendedAttributes(com.ralnoro.entities.EntityInterface attributes) throws MetadataException {
        _extendedAttributes = attributes;
        _updated = System.currentTimeMillis();
    }

    public void replaceResource(com.ralnoro.iquery.metadata.business.BusinessModelResource oldResource,
            com.ralnoro.iquery.metadata.business.BusinessModelResource newResource, BusinessModel model)
            throws MetadataException {
        replaceResource(oldResource, newResource, model, true);
    }

    public void replaceResource(com.ralnoro.iquery.metadata.business.BusinessModelResource oldResource,
            com.ralnoro.iquery.metadata.business.BusinessModelResource newResource, BusinessModel model,
            boolean recursive) throws MetadataException {
        Object replaced = com.ralnoro.iquery.metadata.impl.Utils.replaceResource(_expression, oldResource, newResource, model, recursive);
        if (replaced != _expression)
            setExpression((ExpressionInterface) replaced);
    }

    public String getLabel(java.util.Locale locale) {
        return getLabel();
    }

    public String getDescription(java.util.Locale locale) {
        return getDescription();
    }

    public void setLabel(String label, java.util.Locale locale) throws MetadataException {
        setLabel(label);
    }

    public void setDescription(String description, java.util.Locale locale) throws MetadataException {
        setDescription(description);
    }

    public String getLocalizationID() {
        return _id;
    }

    /** A change of what the item refers to changes the item's definition. */
    public void propertyChange(PropertyChangeEvent event) {
        fire(EVENT_OBJECT_DEFINITION_CHANGED, null, null);
    }
}
