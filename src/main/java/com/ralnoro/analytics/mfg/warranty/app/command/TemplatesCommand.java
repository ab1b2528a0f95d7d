/*
 * Runs the four template actions. A link panel can save its current values as a template or apply
 * a chosen template. A table panel can delete or rename the templates selected in it. Each action
 * loads the template list through the analysis manager proxy and opens its dialog through
 * runSyncSWT. On OK it saves or deletes through the proxy and then pushes the result back into the
 * panel. The constructor ties each action to the panel type that its execute method casts _panel
 * to.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.templates.ManageTemplatesDialog;
import com.ralnoro.analytics.mfg.warranty.app.templates.SaveAsTemplateDialog;
import com.ralnoro.analytics.mfg.warranty.app.templates.TemplateRenameDialog;
import com.ralnoro.analytics.mfg.warranty.app.templates.TemplatesLinkPanel;
import com.ralnoro.analytics.mfg.warranty.app.templates.TemplatesTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOptionTemplate;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public class TemplatesCommand extends ThreadedCommand
{
   /**
    * SAVE_AS and MANAGE work with a TemplatesLinkPanel; DELETE and RENAME work with a
    * TemplatesTablePanel.
    */
   public enum TemplateActionEnum
   {
      SAVE_AS,
      MANAGE,
      DELETE,
      RENAME
   }

   /**
    * Both fields are set once, in the constructor, after validation.
    */
   private TemplateActionEnum _action;
   private Composite _panel;

   public TemplatesCommand(TemplateActionEnum action, Composite panel)
   {
      // Allowed pairs are SAVE_AS or MANAGE with a TemplatesLinkPanel, and DELETE or RENAME with a
      // TemplatesTablePanel. Any other pair throws, including a null action or a null panel
      // (instanceof is false for null). For example, DELETE with a TemplatesLinkPanel fails here,
      // so the casts in the execute methods cannot fail later.
      if (!((action == TemplateActionEnum.SAVE_AS || action == TemplateActionEnum.MANAGE) && panel instanceof TemplatesLinkPanel) &&
          !((action == TemplateActionEnum.DELETE || action == TemplateActionEnum.RENAME) && panel instanceof TemplatesTablePanel))
         throw new IllegalArgumentException("invalid args: action=" + action + ", panel=" + (panel != null ? panel.getClass().getName() : null));

      _action = action;
      _panel = panel;
   }

   protected void execute() throws Exception
   {
      // The constructor rejects a null action, so this switch cannot hit a null. The default
      // branch is reached only by enum constants added later without a case of their own.
      switch (_action)
      {
         case SAVE_AS:
            executeSaveAs();
            break;
         case MANAGE:
            executeManage();
            break;
         case DELETE:
            executeDelete();
            break;
         case RENAME:
            executeRename();
            break;
         default:
            break;
         // do nothing
      }

   }

   /**
    * Saves the link panel's selected values into the template chosen in the dialog.
    */
   private void executeSaveAs() throws Exception
   {
      AnalysisManagerProxy proxy = WarrantyAnalysisApplication.getInstance().getAnalysisManager();
      // Fetched on the command thread before the dialog opens, so the dialog is given this list as
      // it stood at that moment.
      final List templates = proxy.getAnalysisOptionTemplates();

      final SaveAsTemplateDialog dialog = new SaveAsTemplateDialog(AppUtil.getActiveShell());
      AppUtil.runSyncSWT(new Runnable()
      {
         public void run()
         {
            dialog.init(templates);
            dialog.create();
            dialog.open();
         }
      });

      // The dialog result is read after runSyncSWT returns. Cancelling leaves all templates
      // unchanged.
      if (dialog.returnIsOK())
      {
         List panelValues = ((TemplatesLinkPanel)_panel).getSelectedTemplateValues();
         AnalysisOptionTemplate template = dialog.getSelectedTemplate();
         // A null value list is saved as an empty list, so the saved template never carries null
         // values.
         template.setValues(panelValues != null ? panelValues : Collections.EMPTY_LIST);

         proxy.saveAnalysisOptionTemplate(template);
      }
   }

   /**
    * Lets the user pick a template and copies its values into the link panel. The panel's
    * available values are passed to the dialog.
    */
   private void executeManage() throws Exception
   {
      AnalysisManagerProxy proxy = WarrantyAnalysisApplication.getInstance().getAnalysisManager();
      final List templates = proxy.getAnalysisOptionTemplates();

      final ManageTemplatesDialog dialog = new ManageTemplatesDialog(AppUtil.getActiveShell());
      AppUtil.runSyncSWT(new Runnable()
      {
         public void run()
         {
            dialog.init(templates, ((TemplatesLinkPanel)_panel).getAvailableTemplateValues());
            dialog.create();
            dialog.open();
         }
      });

      if (dialog.returnIsOK())
      {
         final AnalysisOptionTemplate template = dialog.getSelectedTemplate();
         // No selection, or a template whose values are null, leaves the panel unchanged even
         // after OK.
         if (template != null && template.getValues() != null)
         {
            AppUtil.runSyncSWT(new Runnable()
            {
               public void run()
               {
                  ((TemplatesLinkPanel)_panel).setTemplateValues(template.getValues());
               }
            });
         }
      }
   }

   /**
    * Deletes the table's selected templates in one proxy call, then reloads the table.
    */
   private void executeDelete() throws Exception
   {
      AnalysisManagerProxy proxy = WarrantyAnalysisApplication.getInstance().getAnalysisManager();

      final ArrayList templateIds = new ArrayList();

      // Collect the ids of the selected templates on the SWT thread.
      AppUtil.runSyncSWT(new Runnable()
      {
         public void run()
         {
            List templates = ((TemplatesTablePanel)_panel).getSelectedTemplates();
            int len = templates.size();
            for (int i = 0; i < len; i++)
            {
               AnalysisOptionTemplate template = (AnalysisOptionTemplate)templates.get(i);
               templateIds.add(template.getTemplateId());
            }
         }
      });

      // The proxy call is skipped when nothing is selected, but the table is still reloaded and
      // its first template selected.
      if (!templateIds.isEmpty())
         proxy.deleteAnalysisOptionTemplates(templateIds);

      // Reloaded from the proxy after the delete, so the table shows what the server now holds,
      // not a locally trimmed list.
      final List templates = proxy.getAnalysisOptionTemplates();
      AppUtil.runSyncSWT(new Runnable()
      {
         public void run()
         {
            ((TemplatesTablePanel)_panel).setTemplates(templates);
            ((TemplatesTablePanel)_panel).selectFirstTemplate();
         }
      });
   }

   /**
    * Renames the table's selected template and saves it, then reloads the table and reselects the
    * renamed template.
    */
   private void executeRename() throws Exception
   {
      // Grab the selected template and name list on the SWT thread
      final ArrayList<String> templateNames = new ArrayList<String>();
      // A one-element array lets the anonymous Runnable hand a value back through a final local.
      final AnalysisOptionTemplate[] template = new AnalysisOptionTemplate[1];
      AppUtil.runSyncSWT(new Runnable()
      {
         public void run()
         {
            List<String> names = ((TemplatesTablePanel)_panel).getTemplateNames();
            templateNames.addAll(names);
            template[0] = ((TemplatesTablePanel)_panel).getSelectedTemplate();
         }
      });

      // With no selected template no dialog opens and nothing is saved.
      if (template[0] != null)
      {
         // bring up the dialog, and bring over just the name of the current template based on what was selected in the table
         final TemplateRenameDialog dialog = new TemplateRenameDialog(AppUtil.getActiveShell());
         AppUtil.runSyncSWT(new Runnable()
         {
            public void run()
            {
               dialog.init(template[0].getTemplateName(), templateNames);
               dialog.create();
               dialog.open();
            }
         });

         if (dialog.returnIsOK())
         {
            // rename the selected template and save it
            template[0].setTemplateName(dialog.getNewName());
            // The proxy is fetched only on the OK path, because nothing is saved on cancel.
            AnalysisManagerProxy proxy = WarrantyAnalysisApplication.getInstance().getAnalysisManager();
            proxy.saveAnalysisOptionTemplate(template[0]);

            // After the save the list is reloaded and the template is reselected by id. Only its
            // name changed, so the same id still finds it.
            final List templates = proxy.getAnalysisOptionTemplates();
            AppUtil.runSyncSWT(new Runnable()
            {
               public void run()
               {
                  ((TemplatesTablePanel)_panel).setTemplates(templates);
                  ((TemplatesTablePanel)_panel).selectTemplate(template[0].getTemplateId());
                  _panel.getParent().layout(true, true);  // relayout for the new name
               }
            });
         }
      }
   }
}
