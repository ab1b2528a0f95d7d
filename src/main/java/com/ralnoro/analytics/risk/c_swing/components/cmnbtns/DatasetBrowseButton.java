package com.ralnoro.analytics.risk.c_swing.components.cmnbtns;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.commands.TableSelectCommand;
import com.ralnoro.analytics.risk.c_swing.components.ImageCache;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * This is an extension of the JButton and allows the user
 * to browse for a dataset.
 *
 * This is an abstract class that allow you to hook up the
 * return of the picked dataset
 */
public abstract class DatasetBrowseButton extends JButton
{
   /**
    * Created once per button and reused for every browse, so the command keeps its state between
    * clicks.
    */
   TableSelectCommand _command = null;

   public DatasetBrowseButton(String toolTip, boolean displayText, boolean displayIcon)
   {
       this(toolTip, null, displayText, displayIcon);
   }

   /**
    * If altText is given, it replaces the resource label. The tooltip then falls back only to a
    * resource string, because text stays null.
    */
   public DatasetBrowseButton(String toolTip, String altText, boolean displayText, boolean displayIcon)
   {
       super();
       _command = new TableSelectCommand();

       String text = null;
       String buttonLabel = null;
       if (displayText)
       {
           if (altText != null)
               buttonLabel = altText;
           else
           {
               try
               {
                   text = ResourceManager.getResource(DatasetBrowseButton.class,
                                                       "DataSetBrowseButton.browse.button.txt");
               }
               catch (Exception ex) { /* ignore */ }

               // A missing resource or a failed lookup leaves text null, so the label falls back
               // to the literal.
               buttonLabel = (text == null) ? "Browse..." : text;
           }
       }

       // Without a label, the zero gap keeps an icon-only button from reserving space for text.
       if (displayText)
           setText(buttonLabel);
       else
           setIconTextGap(0);

       if (displayIcon)
           setIcon(ImageCache.getIcon("Browse.gif"));

       if (toolTip == null)
       {
           try {
                toolTip = ResourceManager.getResource(DatasetBrowseButton.class,
                                                      "DataSetBrowseButton.browse.button.tooltip.txt");
            }
           catch (Exception e) { /* ignore */ }
           // With displayText false, text is null, so no tooltip is set unless the tooltip
           // resource exists.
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
                   datasetBrowseActionPerformed(evt);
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
   protected void datasetBrowseActionPerformed(ActionEvent evt)
   {
       datasetBrowseImpl();
   }

   /**
    * The busy state is set on the calling thread before the worker starts, so it is already
    * visible while the dialog opens. doRun clears it in its finally block.
    */
   protected void datasetBrowseImpl()
   {
       UIUtilities.setBusy(this, true,
                           ResourceManager.getResource(DatasetBrowseButton.class,
                                                       "DatasetBrowseButton.status.msg.txt"));

       Thread t = AbstractSystemManager.getNewThread(new Runnable()
                                                     { public void run() { doRun(); } });
       t.start();
   }

   /**
    * Runs on the worker thread. The finally block clears the busy state even when the command
    * throws.
    */
   public void doRun()
   {
       try
       {
           if (_command == null)
               _command = new TableSelectCommand();
           {
               String selectName = null;
               try
               {
                   selectName = preSelectedName();
               }
               catch (Exception e)
               {
                   e.printStackTrace(); // will continue executing to get the errors on screen
               }
               if ((selectName != null) && (selectName.trim().length() == 0))
                   selectName = null;

               _command.setDataSetName(selectName);
           }

           // execute the command to prompt for the name
           if (_command.execute())
           {
               String name = _command.getDataSetName();
               // Subclasses always receive a trimmed, non-null name. An empty string stands for no
               // name.
               if (name == null)
                   name = "";
               name = name.trim();
               setSelectedName(name);
           }
       }
       finally
       {
           UIUtilities.setBusy(this, false);
       }
   }

   // ----------------------------------------------------------------

   // Return the name of the preselected name of the text field,
   // so that the browse dialog can open with it selected

   public abstract String preSelectedName();

   // Set the return value from the browser in the text field

   public abstract void setSelectedName(String name);

}
