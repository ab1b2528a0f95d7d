/*
 * Builds a real client session and project whose mid tier services are proxies answering by method
 * name, then drives the column customizer of the filtered table view and checks what Ok writes
 * back. The project's filter processor state is seeded with three display-only variables and their
 * positions. The view must list two of them in position order and tick the note box for the third.
 * After the override box is ticked and Ok is clicked, the test reads the processor's display-only
 * map again and compares it as sorted text. The temporary user home is published through a system
 * property for the run and cleared at the end.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationHierarchyOptions;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectPreferences;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingMidtier;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingSessionImpl;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationImpl;
import com.ralnoro.analytics.forecasting.client.impl.dataspec.DataSpecificationState;
import com.ralnoro.analytics.forecasting.client.impl.filter.FilterProcessorState;
import com.ralnoro.analytics.forecasting.client.impl.project.ForecastingProjectImpl;
import com.ralnoro.analytics.forecasting.client.impl.project.ProjectState;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.timeseries.commons.ServicesCache;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;

import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuBar;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The filtered table view's column chooser on a project of the client API, whose mid tier
 * services answer from here (a project opens only through a session at the forecasting server,
 * behind its licence check): it shows the project's display-only columns in their order, and OK
 * stores the chosen columns in the project's filter processor, numbered in list order, then the
 * override and note columns.
 */
public class CustomizeFilteredTableViewTest {

  /** Mid tier services that answer the calls named in answers, and nothing else. */
  private static ServiceLoaderInterface services(Map<String, Object> answers) {
    // Each loadService call makes a new proxy of the requested type, and answers are matched by
    // method name alone, so the same value serves that name on every service type and for any
    // arguments.
    return new ServiceLoaderInterface() {
      public <T> T loadService(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
          // Identity-based hashCode and equals let a proxy serve as a map key or be compared
          // without reaching the answer table.
          if (m.getName().equals("hashCode")) return System.identityHashCode(p);
          if (m.getName().equals("equals")) return p == a[0];
          Class<?> r = m.getReturnType();
          if (answers.containsKey(m.getName())) return answers.get(m.getName());
          // A proxy must not return null for a primitive return type, because unboxing it throws
          // NullPointerException, so unanswered boolean, int and long calls get zero values and
          // other types get null.
          if (r == boolean.class) return false;
          if (r == int.class) return 0;
          return r == long.class ? (Object) 0L : null;
        }));
      }
    };
  }

  @Test
  void okStoresTheColumnsInListOrderThenOverridesAndNotes() throws Exception {
    // Creating a JFrame throws HeadlessException without a display, so the test is skipped there
    // instead of failing.
    Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
    // The main window that the studio's busy indicator stands on.
    JFrame main = new JFrame();
    main.setJMenuBar(new JMenuBar());
    // The indicator is not kept; only its construction on the frame matters to the rest of the
    // test.
    new BusyStateIndicator(main);
    // A fresh temporary directory serves as the user home property, the environment's content path
    // and the parent of the project's path.
    File home = Files.createTempDirectory("fs-home").toFile();
    System.setProperty("forecasting.user.home", home.getPath());
    EnvironmentDescription env = new EnvironmentDescription();
    env.setName("Default");
    env.setContentPath(home.getPath());
    ProjectPreferences preferences = new ProjectPreferences();
    // Project-scope default procedure settings, handed out to any loadProjectPreferences call.
    preferences.setProjectProcedureSettings(ProcedureSettings.getDefaultSettingsForScope(ProcedureSetting.SCOPE_PROJECT));
    Map<String, Object> answers = new HashMap<String, Object>();
    answers.put("open", "session-1");
    answers.put("getUser", new UserContext("columns", "columns", Locale.getDefault()));
    answers.put("getEnvironmentDescription", env);
    answers.put("loadProjectPreferences", preferences);

    // The session runs over an embedded mid tier built on the answering services, and its user
    // matches the one getUser returns.
    ForecastingSessionImpl session = new ForecastingSessionImpl(
        new ForecastingMidtier(services(answers), ForecastingMidtier.MidtierType.EMBEDDED), null,
        new UserContext("columns", "columns", Locale.getDefault()), new ServicesCache(), "test");
    // Variables are mapped to their column positions: RMSE 1, _MODEL_ 2 and the type 1004 variable
    // _NOTE_ 3. HashMap iteration order is arbitrary, so any ordering the view shows must come
    // from these numbers.
    Map<FilterVariable, Integer> shown = new HashMap<FilterVariable, Integer>();
    shown.put(new FilterVariable(FilterVariable.TYPE_MODELINFO, "_MODEL_"), 2);
    shown.put(new FilterVariable(FilterVariable.TYPE_SOF_MODEL, "RMSE"), 1);
    shown.put(new FilterVariable(1004, "_NOTE_"), 3);
    ProjectState state = new ProjectState();
    state.setStage(1);
    state.remoteFilterProcessor = new FilterProcessorState();
    // The seeded map goes straight into the remote filter processor state that the project is
    // built from.
    state.remoteFilterProcessor.displayOnlyVariables = shown;
    ForecastingProjectImpl project = new ForecastingProjectImpl(session, home.getPath() + "/Project1", state);
    DataSpecificationState dataState = new DataSpecificationState();
    dataState.setStage(101);
    dataState.setSystemName("DS1");
    dataState.setDataVariables(new java.util.ArrayList<Object>());
    dataState.setDataSpecificationHierarchyOptions(new DataSpecificationHierarchyOptions());
    // The project gets a data specification named DS1 with no data variables and default hierarchy
    // options before the view is built on it.
    project.setDataSpecification(new DataSpecificationImpl(session, dataState), true);

    CustomizeFilteredTableView view = new CustomizeFilteredTableView(DomainHolderMap.getProjectHolder(project));
    Container c = (Container) view.getViewComponent();
    // The chosen-columns list is told apart from other lists in the view by holding exactly two
    // elements with a FilterVariableAdapter first.
    JList selected = (JList) ApplicationLauncherTest.find(c, k -> k instanceof JList && ((JList) k).getModel().getSize() == 2
        && ((JList) k).getModel().getElementAt(0) instanceof FilterVariableAdapter);
    // RMSE, at position 1, must come before _MODEL_ at position 2, and _NOTE_ is not listed at
    // all.
    assertEquals("RMSE", ((FilterVariableAdapter) selected.getModel().getElementAt(0)).getFilterVariable().getName());
    assertEquals("_MODEL_", ((FilterVariableAdapter) selected.getModel().getElementAt(1)).getFilterVariable().getName());
    // Check boxes are found by words in their labels, so the label texts must keep containing note
    // and overrides.
    JCheckBox notes = (JCheckBox) ApplicationLauncherTest.find(c, k -> k instanceof JCheckBox && ((JCheckBox) k).getText().contains("note"));
    JCheckBox overrides = (JCheckBox) ApplicationLauncherTest.find(c, k -> k instanceof JCheckBox && ((JCheckBox) k).getText().contains("overrides"));
    // Notes start ticked because a _NOTE_ variable was among the shown ones; no override variable
    // was, so that box starts clear.
    assertTrue(notes.isSelected());
    assertFalse(overrides.isSelected());

    overrides.setSelected(true);
    ((AbstractButton) ApplicationLauncherTest.find(c, k -> k instanceof AbstractButton && "Ok".equals(((AbstractButton) k).getText()))).doClick();
    // Keys are turned into text and sorted, so the comparison depends neither on hash order nor on
    // the key class's equals.
    Map<String, Object> byName = new TreeMap<String, Object>();
    for (Map.Entry<?, ?> e : ((Map<?, ?>) project.getFilterProcessor().getDisplayOnlyVariables()).entrySet()) {
      byName.put(e.getKey().toString(), e.getValue());
    }
    // Keys print as name, underscore, type: RMSE is type 1006 and _MODEL_ is 1012. The two listed
    // columns keep 1 and 2, the newly ticked overrides take 3 and notes move from 3 to 4. R sorts
    // before underscore, so the entries appear by name, not by number.
    assertEquals("{RMSE_1006=1, _MODEL__1012=2, _NOTE__1004=4, _OVERRIDE__1003=3}", byName.toString());
    main.dispose();
    // Clears the property so later tests do not see this run's temporary home.
    System.clearProperty("forecasting.user.home");
  }
}
