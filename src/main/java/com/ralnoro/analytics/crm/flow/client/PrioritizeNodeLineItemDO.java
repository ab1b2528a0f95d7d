/*
 * Holds one row of a prioritize node: an input cell (name, id, count) leading to an output cell
 * (name, id, count, member table, code), with a priority, a required count or percent, a sort-by
 * list and remainder and percents flags. The CellLineItem methods reuse these fields: cell code
 * reads and writes the output cell code, actual count the output cell count, and target node id
 * and name the output cell id and name, so either setter changes the same value. The control-group
 * methods of that interface return fixed values. The output cell code is left out of persistence.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.HoldOutControlGroupDO;

import java.util.Arrays;
import java.util.List;

public class PrioritizeNodeLineItemDO extends BaseDO implements CellLineItem
{
   private static final long serialVersionUID = 4L;
   private int _priority = 0;
   private String _inputCellName = "";
   private String _inputCellId = "";
   /**
    * Input and output counts start at -1 until a count is set.
    */
   private long _inputCellCount = -1;
   private String _outputCellName = "";
   /**
    * The output id starts null while the input id starts as an empty string.
    */
   private String _outputCellId = null;
   private long _outputCellCount = -1;
   private MemberTableDO _memberTableDO = null;
   private long _outputCellRequiredCount = -1;
   /**
    * Required count and percent both start at -1.
    */
   private int _outputCellRequiredPercent = -1;
   private List _outputCellSortByList = null;
   private String _outputCellCode = null;
   private boolean _isRemainderRow = false;
   private boolean _percents = false;

  /**
   * Field names left out of persistence; here only outputCellCode.
   */
  private static List<String> fieldsToNotPersist = Arrays.asList(
                                                  new String[]{
                                                               "outputCellCode",
                                                              });

   /**
    * Adds outputCellCode to the list the superclass returns and returns that same list.
    */
   @Override
   public List<String> getFieldsToNotPersist() {
      List<String> list = super.getFieldsToNotPersist();
      list.addAll(fieldsToNotPersist);
      return list;
   }


   public PrioritizeNodeLineItemDO()
   {
   }

   /**
    * The one argument becomes the input cell id.
    */
   public PrioritizeNodeLineItemDO(String nodeId)
   {
      _inputCellId = nodeId;
   }

   public int getPriority()
   {
      return _priority;
   }

   public void setPriority(int priority)
   {
      _priority = priority;
   }

   /**
    * The Integer and Long overloads unbox their argument, so passing null throws
    * NullPointerException.
    */
   public void setPriority(Integer priority)
   {
      _priority = priority.intValue();
   }

   public String getInputCellName()
   {
      return _inputCellName;
   }

   public void setInputCellName(String inputCellName)
   {
      _inputCellName = inputCellName;
   }

   public String getInputCellId()
   {
      return _inputCellId;
   }

   public void setInputCellId(String cellId)
   {
      _inputCellId = cellId;
   }

   public long getInputCellCount()
   {
      return _inputCellCount;
   }

   public void setInputCellCount(long inputCellCount)
   {
      _inputCellCount = inputCellCount;
   }

   public void setInputCellCount(Long inputCellCount)
   {
      _inputCellCount = inputCellCount.longValue();
   }

   public String getOutputCellName()
   {
      return _outputCellName;
   }

   public void setOutputCellName(String outputCellName)
   {
      _outputCellName = outputCellName;
   }

   public String getOutputCellId()
   {
      return _outputCellId;
   }

   public void setOutputCellId(String cellId)
   {
      _outputCellId = cellId;
   }

   public long getOutputCellCount()
   {
      return _outputCellCount;
   }

   public void setOutputCellCount(long outputCellCount)
   {
      _outputCellCount = outputCellCount;
   }

   public void setOutputCellCount(Long outputCellCount)
   {
      _outputCellCount = outputCellCount.longValue();
   }

   /**
    * The output-cell member table accessors and getMemberTableDO/setMemberTableDO all use the
    * single _memberTableDO field.
    */
   public MemberTableDO getOutputCellMemberTableDO()
   {
      return getMemberTableDO();
   }

   /**
    * Null when no member table is set; otherwise that table's name.
    */
   public String getOutputCellMemberTableName()
   {
      if (getOutputCellMemberTableDO() == null)
      {
         return null;
      }

      return getOutputCellMemberTableDO().getTableName();
   }

   public void setOutputCellMemberTableDO(MemberTableDO memberTableDO)
   {
      setMemberTableDO(memberTableDO);
   }

   public long getOutputCellRequiredCount()
   {
      return _outputCellRequiredCount;
   }

   public void setOutputCellRequiredCount(long count)
   {
      _outputCellRequiredCount = count;
   }

   public int getOutputCellRequiredPercent()
   {
      return _outputCellRequiredPercent;
   }

   public void setOutputCellRequiredPercent(int percent)
   {
      _outputCellRequiredPercent = percent;
   }

   public List getOutputCellSortByList()
   {
      return _outputCellSortByList;
   }

   /**
    * An empty list leaves the current value in place, while null clears it; for example, setting
    * [a] and then [] still leaves [a].
    */
   public void setOutputCellSortByList(List outputCellSortByList)
   {
      // never assign the instance variable an empty list
      if ((outputCellSortByList != null) && (outputCellSortByList.size() == 0))
      {
         return;
      }

      _outputCellSortByList = outputCellSortByList;
   }

   public boolean getIsRemainderRow()
   {
      return _isRemainderRow;
   }

   public void setIsRemainderRow(boolean bool)
   {
      _isRemainderRow = bool;
   }

   public String getOutputCellCode()
   {
      return _outputCellCode;
   }

   public void setOutputCellCode(String code)
   {
      _outputCellCode = code;
   }

   public boolean isPercents()
   {
      return _percents;
   }

   public void setPercents(boolean flag)
   {
      // Assigns only when the inherited isValueChanged check returns true for the new and current
      // flag.
      if( isValueChanged(flag, _percents ) )
         _percents = flag;
   }

   /**
    * Example results: "Remainder => Top" for a remainder row, "High value => Top" otherwise.
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer(32);
      if (getIsRemainderRow())
      {
         sb.append("Remainder");
      }
      else
      {
         sb.append(getInputCellName());
      }

      sb.append(" => ");
      sb.append(getOutputCellName());

      return sb.toString();
   }

   public MemberTableDO getMemberTableDO()
   {
   return _memberTableDO;
   }

   public void setMemberTableDO(MemberTableDO tableDO)
   {
   _memberTableDO = tableDO;
   }

    private String _lineItemId;

    public String getLineItemId() {
        return _lineItemId;
    }

    public void setLineItemId(String lineItemId) {
        _lineItemId = lineItemId;
    }

    /**
     * Same field as getOutputCellCode, so both names see the same code.
     */
    public String getCellCode() {
        return _outputCellCode;
    }

    public void setCellCode(String cellCode) {
        _outputCellCode = cellCode;
    }

    /**
     * Same field as getOutputCellCount.
     */
    public long getActualCount() {
        return _outputCellCount;
    }

    public void setActualCount(long actualCount) {
        _outputCellCount = actualCount;
    }

    /** The output cell of this line item is its target node. */
    public String getTargetNodeID() {
        return _outputCellId;
    }

    public void setTargetNodeID(String targetNodeID) {
        _outputCellId = targetNodeID;
    }

    public String getTargetNodeName() {
        return _outputCellName;
    }

    public void setTargetNodeName(String targetNodeName) {
        _outputCellName = targetNodeName;
    }

    /**
     * This line item is never a virtual cell and has no control group; these methods return fixed
     * false or null.
     */
    public boolean isVirtualCell() {
        return false;
    }

    public boolean isControlGroupEnabled() {
        return false;
    }

    /** A line item carries no control group of its own, so the cell's settings stand. */
    public boolean isOverrideControlGroup() {
        return false;
    }

    public String getControlGroupType() {
        return null;
    }

    public HoldOutControlGroupDO getHoldOutControlGroupDO() {
        return null;
    }
}
