package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.WindowManager;

/**
 * Simply causes application windows to be tiled.
 */
public class TileWindowsCommand extends BaseCommand
{
   /**
    * Delegates to the WindowManager singleton; the command keeps no state.
    */
   protected void execute() throws Exception
   {
      WindowManager.getInstance().tileWindows();
   }
}
