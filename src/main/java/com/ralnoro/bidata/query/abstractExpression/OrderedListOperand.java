/*
 * Holds an ordered sequence of operands for an operator and applies list-wide work by walking that
 * sequence in order: cleaning string constants, prefix comparison, string rendering, hashing and
 * the constant check. Subclasses supply makeCopy for a single GenericOperand, and the list-level
 * makeCopy calls it once per element and appends each result to the destination.
 * getOrderedOperandList returns the live list itself, so callers that add to it change this
 * operand.
 */
package com.ralnoro.bidata.query.abstractExpression;

import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

/************************************************************************************
 *
 * This class is an operand made of an ordered list of operands.
 *
 ************************************************************************************/
public abstract class OrderedListOperand implements OperandInterface
{
    //the ordered list of operands to the operator
    protected List<OperandInterface> _genericOperandList = new ArrayList<OperandInterface>();
    
    /**
     * Only GenericOperand elements are copied; any other operand kind in the source is passed
     * over, so destList can end up with fewer entries. Each copy comes from destList's own
     * makeCopy and is appended after whatever destList already holds.
     */
    public void makeCopy(OrderedListOperand sourceList, OrderedListOperand destList)
    {
        for(OperandInterface sourceOperand : sourceList._genericOperandList)
        {
            if(sourceOperand instanceof GenericOperand)
            {
                GenericOperand destOperand = destList.makeCopy((GenericOperand)sourceOperand);
                destList.addOperand(destOperand);
            }
        }
    }

    public abstract GenericOperand makeCopy(GenericOperand sourceOperand);
    
    @Override
    public void cleanExpressionForConstantModifiers(ConstantModifiers constantModifiers)
    {
        if(_genericOperandList != null)
        {
            for(OperandInterface operand : _genericOperandList)
            {
                if(operand != null)
                    operand.cleanExpressionForConstantModifiers(constantModifiers);
            }
        }
    }
    
    /**
     * True when this list is a prefix of the other, compared position by position with EqualsUtil.
     * For example, [a,b] against [a,b,c] is true, [a,c] against [a,b] is false, and any list
     * longer than the other is false. An empty list matches every list.
     */
    public boolean equalsOrSubsets(OrderedListOperand otherDataStep)
    {
        boolean result = false;

        if(_genericOperandList.size() <= otherDataStep._genericOperandList.size())
        {
            result = true;

            for(int index=0; index<_genericOperandList.size(); index++)
            {
                OperandInterface ourOperand = _genericOperandList.get(index);
                OperandInterface theirOperand = otherDataStep._genericOperandList.get(index);

                if(!EqualsUtil.areEquals(ourOperand, theirOperand))
                    result = false;
            }
        }

        return result;
    }

    public List<String> getAsStringList()
    {
        List<String> result = new ArrayList<String>();

        for(OperandInterface genericDataStepOperand : _genericOperandList)
        {
            result.add(genericDataStepOperand.getExpressionAsString());
        }

        return result;
    }

    /**
     * A list has no single data item of its own, so replacing does nothing here and the identifier
     * getters below return null.
     */
    public void replaceDataItemIdentifier(String newIdentifier)
    {
        return;
    }

    public void addOperand(OperandInterface operand)
    {
        _genericOperandList.add(operand);
    }

    public List<OperandInterface> getOrderedOperandList()
    {
        return _genericOperandList;
    }

    public String getDataItemIdentifier()
    {
        return null;
    }

    public String getTimeframeDataItemIdentifier()
    {
        return null;
    }

    public int getSize()
    {
        int result = 0;

        if(_genericOperandList != null)
            result = _genericOperandList.size();

        return result;
    }

    /**
     * Equality needs the same operands in the same order; the concrete subclass of the other
     * object is not compared.
     */
    @Override
    public boolean equals(Object potentialDataStepOperand)
    {
        if ( this == potentialDataStepOperand )
            return true;
        if ( !(potentialDataStepOperand instanceof OrderedListOperand) )
            return false;

        //potential GenericDataStepOperand has the right class type so do the cast and the real comparison
        OrderedListOperand dataStepOperand = (OrderedListOperand)potentialDataStepOperand;

        //guarantees that both instances have exactly same value or both are null
        return EqualsUtil.areEquals(_genericOperandList, dataStepOperand._genericOperandList);
    }

    /**
     * Element hashes are summed, so equal lists, having equal elements, hash alike, while
     * reordered lists also collide.
     */
    @Override
    public int hashCode()
    {
        int result = 0;

        if(_genericOperandList != null)
        {
            for(OperandInterface dataStepOperand: _genericOperandList)
                result += dataStepOperand.hashCode();
        }

        return result;
    }

    /**
     * Output has no spaces, for example [a,'b',3]; an empty list gives an empty string rather than
     * [].
     */
    @Override
    public String getExpressionAsString()
    {
        StringBuilder result = new StringBuilder();

        boolean separatorRequired = false;
        if((_genericOperandList != null) && (_genericOperandList.size() > 0))
        {
            result.append('[');

            for(OperandInterface operand : _genericOperandList)
            {
                if(separatorRequired)
                    result.append(',');

                result.append(operand.getExpressionAsString());

                separatorRequired = true;
            }

            result.append(']');
        }

        return result.toString();
    }

    @Override
    public String toString()
    {
        return getExpressionAsString();
    }

    /**
     * An empty list counts as all constants; a single operand that is not constant makes the
     * result false.
     */
    @Override
    public boolean isOnlyConstants()
    {
        boolean result = true;

        if((_genericOperandList != null) && (_genericOperandList.size() > 0))
        {
            for(OperandInterface genericOperand: _genericOperandList)
            {
                result &= genericOperand.isOnlyConstants();
            }
        }

        return result;
    }
}
