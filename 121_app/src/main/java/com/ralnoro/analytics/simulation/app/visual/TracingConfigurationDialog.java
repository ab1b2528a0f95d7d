/*
 * Builds a two-tab dialog that edits the trace filtering used for a project's activated model. The
 * constructor checks the project, its model and the filterer, then creates a Configuration page
 * and an Overview page. The Configuration page builds one panel per sub-filter of the filterer's
 * current filter by reflection. On apply, it adds each panel's result back into that filter and
 * sets the filter on the filterer. Both pages read the outer fields, so _model and _traceFilterer
 * must be assigned before the pages are created and initialised.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilter;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilterPanel;
import com.ralnoro.analytics.simulation.app.visual.tracefiltering.TraceFilterer;
import com.ralnoro.analytics.simulation.visual.SimTabbedDialog;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.text.Format;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Tracing configuration dialog.
 */
public class TracingConfigurationDialog extends SimTabbedDialog
{
   /**
    * The activated model of the project, passed as the third argument to every reflectively built
    * sub-panel constructor.
    */
   private SimModel _model;

   /**
    * Source of the filter shown on the Configuration page and the target that onApply writes the
    * edited filter back to.
    */
   private TraceFilterer _traceFilterer;

   /**
    * Creates a tracing configuration dialog.
    * 
    * @param owner frame that owns the dialog
    * @param title dialog's title
    * @param modal true to make the dialog modal; otherwise false to make it modeless.
    * @param project not null, a project with an activated model
    * @param traceFilterer not null, the trace filterer that retains trace configuration
    * @throws IllegalArgumentException if traceFilterer or project null, or project does not have model associated
    */
   public TracingConfigurationDialog(Frame owner, String title, boolean modal, Project project,
         TraceFilterer traceFilterer)
   {
      super(owner, title, modal);

      // Rejected before getActivatedModel is called, so a null project fails with a clear message
      // rather than a NullPointerException.
      if (project == null)
         throw new IllegalArgumentException("project parameter may not be null");
      _model = project.getActivatedModel();
      if (_model == null)
         throw new IllegalArgumentException("project must have an activated model");
      // Replaces the title passed to super; for a project P and model M this reads "Tracing
      // Configuration For P Experiments Using M".
      setTitle("Tracing Configuration For " + project.toString() + " Experiments Using "
            + _model.toString());

      // Must be checked before the pages are built, because TracingConfigurationPage.init reads
      // _traceFilterer at once.
      if (traceFilterer == null)
         throw new IllegalArgumentException("traceFilterer parameter may not be null");
      _traceFilterer = traceFilterer;

      // init is called here, with a null cookie, so the components exist before the page is added
      // as a tab.
      SimTabbedPage configurationPage = new TracingConfigurationPage();
      configurationPage.init(null);
      this.addPage("Configuration", configurationPage);

      SimTabbedPage overviewPage = new TracingOverviewPage();
      overviewPage.init(null);
      this.addPage("Overview", overviewPage);
   }

   /**
    * Tracing page that captures tracing information.
    */
   public class TracingConfigurationPage extends SimTabbedPage
   {
      /**
       * Holds only the panels that were built successfully, in sub-filter order; onApply walks
       * this list.
       */
      private List<TraceFilterPanel> _subPanels = new ArrayList<TraceFilterPanel>();

      TracingConfigurationPage()
      {
      }

      /**
       * Builds the components from the outer dialog's filterer first, then runs the base page
       * initialisation.
       */
      @Override
      public void init(Object object)
      {
         createComponents(_traceFilterer);
         super.init(object);
      }

      @Override
      public void setModified(boolean modified)
      {
         super.setModified(modified);
      }

      @Override
      public JFormattedTextField createFormattedTextField(Format format,
            boolean toListenToValueChanges)
      {
         return super.createFormattedTextField(format, toListenToValueChanges);
      }

      /**
       * Stacks one panel per sub-filter vertically at the top of the page, inside a 10-pixel empty
       * margin.
       */
      void createComponents(TraceFilterer traceFilterer)
      {
         TraceFilter traceFilter = traceFilterer.getTraceFilter();

         setLayout(new BorderLayout());

         JPanel mainPanel = new JPanel();
         Border mainBorder = new EmptyBorder(10, 10, 10, 10);
         mainPanel.setBorder(mainBorder);
         mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
         add(mainPanel, BorderLayout.NORTH);

         TraceFilter[] subFilters = traceFilter.getTraceFilters();
         for (int i = 0; i < subFilters.length; i++)
         {
            // The panel class is found by naming convention. For a filter class a.b.XFilter, it is
            // a.b.XFilterPanel in the same package.
            String nextSubPanelClassName = subFilters[i].getClass().getName() + "Panel";
            TraceFilterPanel nextSubPanel;
            try
            {
               @SuppressWarnings("unchecked")
               Class<? extends TraceFilterPanel> subPanelClass = (Class<? extends TraceFilterPanel>) Class.forName(nextSubPanelClassName);
               // The panel class needs a public constructor taking (TraceFilter,
               // TracingConfigurationPage, DefaultSimModel). _model is typed as SimModel, so
               // newInstance throws if it is not a DefaultSimModel.
               Constructor subPanelConstructor = subPanelClass.getConstructor(new Class[]
               {
                     TraceFilter.class, TracingConfigurationPage.class, DefaultSimModel.class
               });
               nextSubPanel = (TraceFilterPanel) subPanelConstructor.newInstance(new Object[]
               {
                     subFilters[i], this, _model
               });
            }
            catch (Exception e)
            {
               // Any failure is printed and that sub-filter gets no panel, so onApply leaves it
               // untouched. Failures include a missing class, a missing constructor, a wrong
               // argument type or an exception in the constructor.
               System.err.println(e);
               // ignore this sub-panel and try the next one, if any
               continue;
            }
            _subPanels.add(nextSubPanel);
            mainPanel.add(nextSubPanel);
            // The 15-pixel gap is chosen by sub-filter index, not by how many panels were added.
            if (i != subFilters.length - 1)
            {
               mainPanel.add(Box.createVerticalStrut(15));
            }
         }
      }

      /**
       * Applies the setting to the associated trace filterer.
       */
      @Override
      public void onApply()
      {
         // An exception from any sub-panel's onApply or from setTraceFilter skips the rest,
         // including super.onApply, and is shown in an error dialog.
         try
         {
            // The filterer's current filter object is changed in place: each panel's result goes
            // through addTraceFilter, and then the same filter is set back on the filterer.
            TraceFilter traceFilter = _traceFilterer.getTraceFilter();
            for (Iterator<TraceFilterPanel> iter = _subPanels.iterator(); iter.hasNext();)
            {
               traceFilter.addTraceFilter(iter.next().onApply());
            }
            _traceFilterer.setTraceFilter(traceFilter);

            super.onApply();
         }
         catch (Exception e)
         {
            // The message box is parented to the window holding this page, so it centres over the
            // dialog.
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), e.getMessage(),
                  "Tracing Configuration Error", JOptionPane.ERROR_MESSAGE);
         }
      }
   }

   /**
    * Simple page that displays overview HTML documentation.
    */
   class TracingOverviewPage extends SimTabbedPage
   {
      // name for resource that contains HTML
      private static final String HTML_FILENAME_SUFFIX = "Overview.html";

      /** Creates page that displays documentation for the tracing dialog. */
      public TracingOverviewPage()
      {
      }

      /**
       * The page starts unmodified, then builds its components before the base initialisation.
       */
      @Override
      public void init(Object cookie)
      {
         setModified(false);
         createComponents();
         super.init(cookie);
      }

      /** Creates UI components for page. */
      public void createComponents()
      {
         JEditorPane editorPane = new JEditorPane();
         editorPane.setEditable(false);
         // The resource name comes from the outer dialog's runtime simple class name, so this
         // class gives "TracingConfigurationDialogOverview.html". It is resolved relative to this
         // inner class's package.
         String urlString = TracingConfigurationDialog.this.getClass().getSimpleName()
               + HTML_FILENAME_SUFFIX;
         URL helpURL = this.getClass().getResource(urlString);
         try
         {
            // A missing resource yields a null URL, which setPage rejects with IOException. The
            // error is printed and the pane stays empty.
            editorPane.setPage(helpURL);
         }
         catch (IOException e)
         {
            System.err.println(e.getMessage() + ": " + urlString);
         }
         JScrollPane editorScrollPane = new JScrollPane(editorPane);
         editorScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
         setLayout(new BorderLayout());
         add(editorScrollPane, BorderLayout.CENTER);
      }
   }
}
