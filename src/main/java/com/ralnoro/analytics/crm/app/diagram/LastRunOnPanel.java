package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.client.TextFormatter;

import java.awt.Dimension;
import java.util.Date;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/***************************************************************************************************
 * Panel that displays the date/time a node was last run.
 **************************************************************************************************/
public class LastRunOnPanel extends JPanel
{
   private JLabel _lastRunField;

   /*************************************************************************************************
    * Class constructor.
    ************************************************************************************************/
   public LastRunOnPanel()
   {
      super();
      // init creates _lastRunField; it must run before setLastRunDate or getPreferredSize touch
      // that field.
      init();
   }

   /*************************************************************************************************
    * Class constructor.
    *
    * @param lastRunDate Date/time this node was last run.
    ************************************************************************************************/
   public LastRunOnPanel(Date lastRunDate)
   {
      // Chains to the no-argument constructor so the label exists before the date is set.
      this();
      setLastRunDate(lastRunDate);
   }

   public void setLastRunDate(Date lastRunDate)
   {
      _lastRunField.setText(TextFormatter.formatDateTime(lastRunDate));
   }

   public Dimension getPreferredSize()
   {
      Dimension rval = super.getPreferredSize();

      // ensure enough width when there is no text for last run date...
      if(_lastRunField.getText().equals("")){
         // Adds the width of a current date formatted the same way as real values, so the panel
         // does not widen once a date appears.
         rval.width += new JLabel(TextFormatter.formatDateTime(new Date())).getPreferredSize().width;
      }

      // add a little space for cosmetic purposes
      rval.width += 20;

      return rval;
   }

   protected void init()
   {
      // Lays out the caption, a 5-pixel gap, then the date value, from left to right.
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

      JLabel lastRunLabel = new JLabel(AppResources.getResource("LastRunOnPanel.lastRunLabel.txt"));
      add(lastRunLabel);
      add(Box.createHorizontalStrut(5));

      _lastRunField = new JLabel();
      add(_lastRunField);
   }
}
