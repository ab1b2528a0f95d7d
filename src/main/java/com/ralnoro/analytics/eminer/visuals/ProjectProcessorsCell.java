/*
 * A text cell for a project's processor setting that shows two special values as localized labels
 * and any other number as its digits. Numbers are right-aligned and labels left-aligned, and
 * getValue turns the labels back into Utility constants.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Utility;

import javax.swing.SwingConstants;

/**
 * Processors cell.
 * 
 */
public class ProjectProcessorsCell extends TextCell
{
  public Object getValue()
  {
    String s = tf.getText().trim();

    if (s.equals(RB.getString("properties.project.processors.unlimited.txt")))
      return Utility.MINUS_TWO;

    if (s.equals(RB.getString("properties.project.processors.hardware.txt")))
      return Utility.MINUS_ONE;

    // Any other text goes to the Integer constructor, which throws NumberFormatException if it is
    // not a number.
    return new Integer(s);
  }

  public void setValue(Object value)
  {
    // Starts at -1, so a null value, a string that does not parse, or any other type shows the
    // hardware label.
    int i = -1;

    if (value != null)
      if (value instanceof String)
      {
        try
        {
          i = Integer.parseInt((String) value);
        }
        catch (Throwable t)
        {}
      }
      else if (value instanceof Integer)
      {
        i = ((Integer) value).intValue();
      }

    switch (i)
    {
      case -2 :

        if (i == -2)
          tf.setText(RB.getString("properties.project.processors.unlimited.txt"));

        tf.setHorizontalAlignment(SwingConstants.LEFT);
        break;

      case -1 :
        tf.setText(RB.getString("properties.project.processors.hardware.txt"));
        tf.setHorizontalAlignment(SwingConstants.LEFT);
        break;

      default :

        // Shows the original value rather than i. For example, the string "8" parses to 8 and is
        // displayed as "8", right-aligned.
        tf.setText(value.toString());
        tf.setHorizontalAlignment(SwingConstants.RIGHT);
        break;
    }
  }
}
