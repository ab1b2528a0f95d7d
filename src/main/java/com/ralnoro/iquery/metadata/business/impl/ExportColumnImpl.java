/*
 * Wraps one data item for an export: most getters forward to the underlying item at each call, so
 * they show its current state, while the role is fixed when the column is made. The type is mapped
 * from the item's expression type code, and pre-aggregation is judged by checking the expression
 * against the aggregate functions of the item's business model's server properties.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.ExportColumn;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportObjectFactoryInterface;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.serverprop.Function;

/**
 * Export view of a DataItem in the role it has in the export. Its text is derived from the data
 * item's expression; character items have the character type, numeric, date and time items the
 * numeric one.
 */
class ExportColumnImpl extends ExportObjectAbstract<DataItem, ExportColumn> implements ExportColumn {

    /**
     * The only state the column holds itself; every other property comes from the data item.
     */
    private final Role _role;

    public ExportColumnImpl(DataItem objectToExport, String uniqueExportName,
            ExportObjectFactoryInterface<DataItem, ExportColumn> factory, ExportGeneralMetadata exportMetadata,
            Role role) throws MetadataException {
        // The base constructor throws MetadataException for a null item or a null or empty export
        // name, so the role is stored only for a valid column and getUnderlyingObject is never
        // null afterwards.
        super(objectToExport, uniqueExportName, factory, exportMetadata);
        _role = role;
    }

    @Override
    public String getID() throws MetadataException {
        return getUnderlyingObject().getID();
    }

    @Override
    public String getLabel() {
        return getUnderlyingObject().getLabel();
    }

    @Override
    public String getDescription() {
        return getUnderlyingObject().getDescription();
    }

    @Override
    public boolean isCalculated() throws MetadataException {
        return getUnderlyingObject().isCalculatedItem();
    }

    @Override
    public String getText() throws MetadataException {
        // Renders the item's expression through the shared StringExpressionUtil instance rather
        // than keeping any text of its own.
        return StringExpressionUtil.getInstance().getText(getUnderlyingObject().getExpression());
    }

    @Override
    public String getFormat() throws MetadataException {
        return getUnderlyingObject().getFormat();
    }

    @Override
    public DataItemActionType getUsage() throws MetadataException {
        return getUnderlyingObject().getUsage();
    }

    @Override
    public Role getRole() throws MetadataException {
        return _role;
    }

    @Override
    public String getType() throws MetadataException {
        // Type code 3 gives the character type; 2, 4, 5 and 6 give the numeric type; any other
        // code, such as 7, gives the unknown type.
        switch (getUnderlyingObject().getExpressionType()) {
        case 3:
            return SAS_TYPE_CHARACTER;
        case 2:
        case 4:
        case 5:
        case 6:
            return SAS_TYPE_NUMERIC;
        default:
            return SAS_TYPE_UNKNOWN;
        }
    }

    /** Whether the item's expression already aggregates (uses an aggregate function of the server). */
    @Override
    public boolean isPreAggregated() throws MetadataException {
        ExpressionInterface expression = getUnderlyingObject().getExpression();
        BusinessModel model = getUnderlyingObject().getBusinessModel();
        // The short-circuit reads the server properties only for a StringExpression on an item
        // with a business model; any other expression, or no model, gives false.
        return expression instanceof StringExpression && model != null
            && ((StringExpression) expression).containsAggregateFunction(model.getServerProperties());
    }

    @Override
    public Function getAggregationType() throws MetadataException {
        return getUnderlyingObject().getAggregationType();
    }
}
