/*
 * Holds a date relative to a base, given as base, unit, direction, multiplier and alignment, and
 * always reports expression type 4. The five fields are set by the constructor or by reading XML.
 * They are written as attributes, with enums stored by constant name so valueOf can read them
 * back. The expression references no model items, so the resource and reference replacement
 * methods do nothing.
 */
package com.ralnoro.iquery.metadata.expr.relational;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.ModelItem;
import com.ralnoro.iquery.metadata.business.impl.AttributesProvider;
import com.ralnoro.iquery.metadata.business.impl.ReadingContext;
import com.ralnoro.iquery.metadata.business.impl.WritingContext;
import com.ralnoro.iquery.metadata.impl.AbstractExpression;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A date (expression type 4) given relative to a base date: the base (TODAY, the date the query runs) moved by a
 * number of units (days, weeks ...) in a direction, then aligned in its unit (unchanged, its start or its end).
 */
public class RelativeDateValueExpression extends AbstractExpression
{
    /** The base date of the date the query runs. */
    public static final String TODAY = "TODAY";

    /**
     * Base the shift is applied to, such as TODAY.
     */
    private String _base;
    private TimeShiftUnit _unit;
    private TimeShiftDirection _direction;
    /**
     * How many units the base is shifted by.
     */
    private int _multiplier;
    private TimeShiftAlignment _alignment;

    public RelativeDateValueExpression()
    {
    }

    public RelativeDateValueExpression(String base, TimeShiftUnit unit, TimeShiftDirection direction, int multiplier,
        TimeShiftAlignment alignment)
    {   _base = base;
        _unit = unit;
        _direction = direction;
        _multiplier = multiplier;
        _alignment = alignment;
    }

    public String getBase()
    {   return _base;
    }

    public TimeShiftUnit getUnit()
    {   return _unit;
    }

    public TimeShiftDirection getDirection()
    {   return _direction;
    }

    public int getMultiplier()
    {   return _multiplier;
    }

    public TimeShiftAlignment getAlignment()
    {   return _alignment;
    }

    /**
     * Fixed at type 4, whatever the fields hold.
     */
    public int getExpressionType()
    {   return 4;
    }

    /**
     * There are no model resources in this expression, so there is nothing to replace.
     */
    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model)
    throws MetadataException
    {
    }

    public void replaceResource(BusinessModelResource oldResource, BusinessModelResource newResource, BusinessModel model,
        boolean recursive)
    throws MetadataException
    {
    }

    @Override
    public String toString()
    {   return _base + (_direction == TimeShiftDirection.PREVIOUS ? " - " : " + ") + _multiplier + " " + _unit
            + (_alignment == TimeShiftAlignment.NONE ? "" : " (" + _alignment + ")");
    }

    @Override
    protected void accumulateDirectlyReferencedItemsInDownwardDefinition(List<? super ModelItem> intoList)
    {
    }

    @Override
    protected void replaceDirectReferences(Object oldObject, Object newObject)
    {
    }

    @Override
    protected String getDefinitionElementName()
    {   return "RelativeDateValue";
    }

    @Override
    protected void writeDefinition(Element thisElement, WritingContext writingContext) throws MetadataException
    {   super.writeDefinition(thisElement, writingContext);
        IQModelImplUtilities.setAttr(thisElement, "base", _base);
        // Enums are saved by name(), which valueOf turns back into the same constant when read.
        IQModelImplUtilities.setAttr(thisElement, "unit", _unit == null ? null : _unit.name());
        IQModelImplUtilities.setAttr(thisElement, "direction", _direction == null ? null : _direction.name());
        IQModelImplUtilities.setIntAttr(thisElement, "multiplier", _multiplier);
        IQModelImplUtilities.setAttr(thisElement, "alignment", _alignment == null ? null : _alignment.name());
    }

    @Override
    public void consumeAttributes(AttributesProvider attrsProvider) throws SAXException
    {   super.consumeAttributes(attrsProvider);
        _base = attrsProvider.consumeAttr("base");
        String unit = attrsProvider.consumeAttr("unit");
        // A missing attribute gives null. A name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        _unit = unit == null ? null : TimeShiftUnit.valueOf(unit);
        String direction = attrsProvider.consumeAttr("direction");
        _direction = direction == null ? null : TimeShiftDirection.valueOf(direction);
        // A missing multiplier reads as 0.
        _multiplier = attrsProvider.consumeIntAttr("multiplier", 0);
        String alignment = attrsProvider.consumeAttr("alignment");
        _alignment = alignment == null ? null : TimeShiftAlignment.valueOf(alignment);
    }

    @Override
    protected void readDefinitionV1(Element thisElement, ReadingContext readingContext) throws MetadataException
    {   _base = IQModelImplUtilities.getAttr(thisElement, "base");
        String unit = IQModelImplUtilities.getAttr(thisElement, "unit");
        _unit = unit == null ? null : TimeShiftUnit.valueOf(unit);
        String direction = IQModelImplUtilities.getAttr(thisElement, "direction");
        _direction = direction == null ? null : TimeShiftDirection.valueOf(direction);
        _multiplier = IQModelImplUtilities.getIntAttr(thisElement, "multiplier", 0);
        String alignment = IQModelImplUtilities.getAttr(thisElement, "alignment");
        _alignment = alignment == null ? null : TimeShiftAlignment.valueOf(alignment);
    }
}
