/*
 * Shows a workbench perspective in the given window, then updates the check marks of the
 * perspective-switch actions. Only the action mapped to the perspective just shown stays checked.
 * _map pairs each perspective id with its action id.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Implements the switch perspective command.
 */
public class SwitchPerspectiveCommand extends BaseCommand
{
   private final String _id;
   private final IWorkbenchWindow _window;
   /**
    * Static and shared by all instances. Keys are perspective ids and values are action ids. An
    * _id that is not a key leaves all five actions unchecked.
    */
   private static Map _map = new HashMap(5);

   static
   {
      _map.put("WrtyAnl.ProjectPerspective", "projects");
      _map.put("WrtyAnl.ReportPerspective", "reports");
      _map.put("WrtyAnl.FilterPerspective", "dataSelections");
      _map.put("WrtyAnl.EmergingIssuePerspective", "emergingIssues");
      _map.put("WrtyAnl.AdminPerspective", "admin");
   }

   public SwitchPerspectiveCommand(IWorkbenchWindow window, String id)
   {
      super();
      _window = window;
      _id = id;
   }

   protected void execute() throws Exception
   {
      // Runs before the check marks are touched, so if showPerspective throws, the existing check
      // state is left as it was.
      PlatformUI.getWorkbench().showPerspective(_id, _window);

      // Check only the action of the perspective that was shown.
      Iterator iter = _map.keySet().iterator();
      while (iter.hasNext())
      {
         String perspectiveId = (String)iter.next();
         String showPerspectiveActionId = (String)_map.get(perspectiveId);

         // Example: with _id "WrtyAnl.ReportPerspective", "reports" is checked and the other four
         // actions are unchecked.
         AppUtil.setActionChecked(showPerspectiveActionId, perspectiveId.equals(_id));
      }
   }
}
