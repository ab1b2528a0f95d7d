package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TimeElement;

import java.util.ArrayList;
import java.util.List;

/**
 * One selected flag per time element, in the same order as timeValues. Both arrays have the same
 * length, fixed at construction.
 */
public class DayOfWeekModel
{
   private TimeElement [] timeValues;
   private boolean [] indicesSelected;

   public DayOfWeekModel(TimeElement[] timeValues)
   {
      super();
      this.timeValues = timeValues;
      this.indicesSelected = new boolean[timeValues.length];
   }
   
   public int getTotalIndiceCount()
   {
      return timeValues.length;
   }
   
   /**
    * Has no bounds check, so an out-of-range indice throws.
    */
   public int getIndiceValue(int indice)
   {
      return (int)(timeValues[indice].getValue());
   }
   
   /**
    * Out-of-range indices, including -1, give false rather than throwing, so callers may pass -1
    * as "none".
    */
   public boolean isIndiceSelectable(int indice)
   {
      if (indice >= timeValues.length || indice < 0)
         return false;
      else
         return timeValues[indice].isValid();
   }
   
   public boolean isIndiceSelected(int indice)
   {
      if (indice >= indicesSelected.length || indice < 0)
         return false;
      else
         return indicesSelected[indice];
   }
   /**
    * Counts first, then fills, so the array is exactly sized and in ascending order. Flags
    * {F,T,F,T} give {1,3}.
    */
   public int [] getSelectedIndices()
   {
      int count = 0;
      for (int i = 0; i < indicesSelected.length; i++)
         if (indicesSelected[i])
            count++;
      int[] indices = new int[count];
      for (int i = 0, j = 0; i < indicesSelected.length; i++)
      {
         if (indicesSelected[i])
         {
            indices[j] = i;
            j++;
         }
      }
      return indices;
   }
   /**
    * Selects the whole interval around index. It goes back over valid non-start elements to the
    * start, and forward until the next start or an invalid element. With starts at 0 and 3, index
    * 1 selects 0, 1 and 2. It only adds to the selection and does not bounds-check index.
    */
   public void setIndexSelected(int index)
   {
      // if this index is not selectable, don't do anything at all
      if (!timeValues[index].isValid())
         return;
      indicesSelected[index] = true;
      if (!timeValues[index].isStartOfInterval())
      {
         // select from the index back to the previous index any that are not of a new interval
         int i = index - 1;
         while (i >= 0 && timeValues[i].isValid() && !timeValues[i].isStartOfInterval())
         {
            indicesSelected[i] = true;
            i--;
         }
         // The loop stops on a start, an invalid element or -1. Only a valid start is added.
         if (i >= 0 && timeValues[i].isValid()) // also include the start of the interval
         {
            indicesSelected[i] = true;
         }            
      }
      // from the index to the next index any that are not of a new interval
      int i = index + 1;
      while (i < timeValues.length && timeValues[i].isValid() && !timeValues[i].isStartOfInterval())
      {
         indicesSelected[i] = true;
         i++;
      }
   }
   public void deselectAllIndices()
   {
      for (int i = 0; i < indicesSelected.length; i++)
         indicesSelected[i] = false;
   }
   /**
    * Has no bounds check, unlike isIndiceSelected. Other elements of the interval stay selected.
    */
   public void deselectIndice(int indice)
   {
      indicesSelected[indice] = false;
   }
   /** 
   * Return an array holding the indices of the selected starts of interval, one per selected
   * interval; if the selection begins inside an interval whose start is not selected, the
   * first element is -1.
   */
   public int [] getSelectedIntervalIndices()
   {
      List selected = new ArrayList();
      boolean initialIntervalAdded = false;
      for (int i = 0; i < indicesSelected.length; i++)
      {
         if (indicesSelected[i])
         {
            if (timeValues[i].isStartOfInterval())
            {
               selected.add(new Integer(i));
               initialIntervalAdded = true;
            }
            else
            {
               // Adds -1 at most once, and only before any selected start. Starts 0 and 3 with
               // {1,2,3,4} selected give {-1,3}.
               if (!initialIntervalAdded)
               {
                  selected.add(new Integer(-1));
                  initialIntervalAdded = true;
               }
            }
         }
      }
      int [] ret = new int[selected.size()];
      for (int i = 0; i < selected.size(); i++)
         ret[i] = ((Integer)selected.get(i)).intValue();
      return ret;
   }

}
