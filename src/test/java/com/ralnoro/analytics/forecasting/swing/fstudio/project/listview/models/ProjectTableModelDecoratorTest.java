/*
 * Checks that the project list's sorting decorator reports every row after a reload that grows the
 * list from one project to three. A session proxy answers getProjectDescriptions from a
 * replaceable array slot and gives its own user. It passes other calls to an empty session. A
 * table-model listener copies the project-name column on each change event, so the rows are read
 * through the decorator at the moment the change is fired.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.listview.models;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The project list's sorting model: a reload that brings more projects is shown in full.
 */
public class ProjectTableModelDecoratorTest {

  /**
   * Builds a description that carries only a name.
   */
  private static ProjectDescription project(String name) {
    ProjectDescription d = new ProjectDescription();
    d.setName(name);
    return d;
  }

  @Test
  void reloadWithMoreProjectsShowsEveryRow() throws Exception {
    ForecastingSession empty = ApplicationLauncherTest.emptySession();
    UserContext user = new UserContext("lister", "lister", Locale.getDefault());
    // The outer one-element array lets the proxy hand out a new project list after the model is
    // built.
    ProjectDescription[][] projects = { { project("Sales") } };
    ForecastingSession session = (ForecastingSession) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { ForecastingSession.class }, (proxy, m, args) -> {
          if (m.getName().equals("getProjectDescriptions")) return projects[0];
          // A user of its own: the holders are cached by user and server for the whole run.
          if (m.getName().equals("getUserDescription")) return user;
          if (m.getName().equals("equals")) return proxy == args[0];
          try {
            return m.invoke(empty, args);
          } catch (InvocationTargetException e) {
            throw e.getCause();
          }
        });
    ProjectTableModelDecorator model =
        new ProjectTableModelDecorator(new ProjectTableModel(DomainHolderMap.getSessionHolder(session), false));
    List<Object> shown = new ArrayList<Object>();
    model.addTableModelListener(e -> {
      shown.clear();
      for (int row = 0; row < model.getRowCount(); row++) shown.add(model.getValueAt(row, ProjectTableModel.PROJECT_NAME));
    });

    projects[0] = new ProjectDescription[] { project("Sales"), project("Costs"), project("Stock") };
    // The reload comes before the change event, so the listener reads the three new projects
    // through the decorator: Sales, Costs, Stock.
    model.initProjectDescriptions();
    model.fireTableDataChanged();

    assertEquals(Arrays.asList("Sales", "Costs", "Stock"), shown);
  }
}
