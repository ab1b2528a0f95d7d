/*
 * Placeholder tab page whose label switches from "not initialized yet" to "block is initialized"
 * once init receives a Block.
 */
package com.ralnoro.analytics.simulation.block.des.visual;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import javax.swing.JLabel;

public class TestPage extends SimTabbedPage
{
   private JLabel _content = new JLabel();

   public TestPage()
   {
      add(_content);
      _content.setText("not initialized yet");
   }

   public void init(Object block)
   {
      // Null or non-Block arguments are rejected and the label keeps its initial text.
      if (block == null || (! (block instanceof Block)))
      {
         throw new IllegalArgumentException("block is not specified");
      }
      _content.setText("block is initialized");
   }
}
