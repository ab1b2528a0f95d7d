/*
 * Holds the application's static entry points: main opens the MainWindow, whose constructor also
 * fills windowManager, and setEnabled blocks or unblocks that window. openSPK loads one SPK file,
 * then builds and shows a separate results viewer for it inside a ProcessRunner run.
 */
package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.analytics.spkviewer.MiningResults;
import com.ralnoro.analytics.spkviewer.MiningResultsImpl;
import com.ralnoro.analytics.spkviewer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.spkviewer.visuals.results.MiningResultsContentProvider;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultsContentProvider;

import java.io.File;

import javax.swing.JFrame;

public class Main
{
  public static MainWindow window;
  public static WindowManager windowManager;
  private static boolean _enabled = true;

  public static void openSPK(
    final File file)
  {
	// The load runs before the wait window. A failure is printed and reported, and nothing is
	// opened.
	String filePathName = file.getAbsolutePath();
	try {
		// Stored in the static field, which the process reads when it runs.
		results = new MiningResultsImpl(filePathName);
	} catch (Throwable e) {
	
		e.printStackTrace();
		ExceptionHandler.handle(e);
		return;
	}
	Process process = new Process()
    {
      public void run() throws Throwable
      {
        try
        {
        	
          ResultsContentProvider provider =
            new MiningResultsContentProvider(results);
          DefaultResultsViewer viewer = new DefaultResultsViewer("SPK Viewer", results.getName());
          viewer.display(provider, results.getNodeID());
        }
        catch (Throwable t)
        {
          t.printStackTrace();
          // Rethrown so that ProcessRunner passes it to ExceptionHandler and returns false.
          throw t;
        }
      }
    };
   // The new frame is a Window, so ProcessRunner uses it as the wait window's owner.
   if (!ProcessRunner.run(process, "Opening SPK file(s)", new JFrame()))
    return;
   
  }

  private static MiningResults results;
  
  public static void main(String[] args) {
	  window = new MainWindow();
	  window.show();
  }

  public static boolean isEnabled() {return _enabled;}

  public static void setEnabled(boolean enabled)
  {
    // Before main creates the window this does nothing, and the flag keeps its value.
    if (window == null) return;
    window.setBlocked(!enabled);
    _enabled = enabled;
  }
}
