/*
 * Provides an abstract button that opens a modal interval prompt and hands the confirmed interval
 * to a subclass. The constructor takes the label from altText, else a resource string, else a
 * fixed default, and the tooltip from the argument, else a resource string, else that resource
 * label. A click marks the button busy and starts a thread from AbstractSystemManager that calls
 * doRun. doRun seeds the prompt with getIntervalString and isAlignmentEnabled and calls
 * setInterval only when the prompt returns 0. A finally block clears the busy state once doRun
 * ends, however it ends.
 */
package com.ralnoro.analytics.risk.c_swing.components.cmnbtns;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.risk.c_swing.components.IntervalPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * This is an extension of the JButton and allows the user
 * to specify an interval.
 *
 * This is an abstract class that allow you to hook up setting
 * the return of the picked interval
 */
public abstract class NewIntervalButton extends JButton
{
   /**
    * Given to IntervalPrompt as its item on every click.
    */
   RiskItem _item = null;

   public NewIntervalButton(String toolTip, String altText,
                            boolean displayText, boolean displayIcon, RiskItem item)
   {
       super();

       displayText = true;
       displayIcon = false;

       _item = item;

       String text = null;
       String buttonLabel = null;
       if (displayText)
       {
           if (altText != null)
               buttonLabel = altText;
           else
           {
               // A failed lookup is ignored, leaving text null so the fixed default label is used.
               try
               {
                   text = ResourceManager.getResource(NewIntervalButton.class,
                                                       "NewIntervalButton.interval.button.txt");
               }
               catch (Exception ex) { /* ignore */ }

               buttonLabel = (text == null) ? "Specify..." : text;
           }
       }

       if (displayText)
           setText(buttonLabel);
       else
           setIconTextGap(0);

       if (displayIcon)
           setIcon(ImageCache.getIcon("Interval.gif"));

       // When altText was given, text stays null, so if the tooltip resource is also missing no
       // tooltip is set.
       if (toolTip == null)
       {
           try {
                toolTip = ResourceManager.getResource(NewIntervalButton.class,
                                                      "NewIntervalButton.button.tooltip.txt");
            }
           catch (Exception e) { /* ignore */ }
           if (toolTip == null)
               toolTip = text;
       }
       if (toolTip != null)
           setToolTipText(toolTip);

       addActionListener(new ActionListener()
       {
               @Override
               public void actionPerformed(ActionEvent evt)
               {
                   actionPerformedButton(evt);
               }
       });
   }

   /**
    * Called from inside the actionPerformed method. Derived classes
    * can optionally implement this method to perform some action
    * before executing the click handling code.
    *
    * @param evt the passed ActionEvent object specifying the button
    * that was clicked
    */
   protected void actionPerformedButton(ActionEvent evt)
   {
       // An override of actionPerformedButton must still reach intervalImpl, directly or through
       // super, for the prompt to open.
       intervalImpl();
   }

   protected void intervalImpl()
   {
       UIUtilities.setBusy(this, true,
                           ResourceManager.getResource(NewIntervalButton.class,
                                                       "NewIntervalButton.status.msg.txt"));

       // The prompt runs on the new thread, and the finally clears the busy state even when the
       // prompt or setInterval throws.
       Thread t = AbstractSystemManager.getNewThread(new Runnable()
                                                     {
                                                      @Override
                                                      public void run()
                                                      {
                                                              try { doRun(); }
                                                              finally
                                                              { UIUtilities.setBusy(NewIntervalButton.this, false); }
                                                          }
                                                         });
       t.start();
   }

   // ----------------------------------------------------------------

   public abstract String getIntervalString();
   public abstract void setInterval(Interval newInterval);

   /**
    * Override to return false to open the prompt with alignment disabled.
    */
   public boolean isAlignmentEnabled()
   {
       return true;
   }

   public void doRun()
   {
       IntervalPrompt prompt = new IntervalPrompt(this, _item, getIntervalString(), isAlignmentEnabled());
       // Because the prompt is modal, setVisible blocks until it closes, so the return code read
       // next is final.
       prompt.setModal(true);
       prompt.setVisible(true);
       // Only code 0 passes an interval on; any other code leaves the current value unchanged.
       switch (prompt.getReturnCode())
       {
       case 0: // the prompt was confirmed
       {
           // get the returned interval
           Interval interval = prompt.getInterval();
           setInterval(interval);
           break;
       }

       default:
           break;
       }
   }
}
