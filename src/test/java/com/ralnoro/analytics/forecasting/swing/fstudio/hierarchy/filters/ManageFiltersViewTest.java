/*
 * Builds a project, its filter processor and three server-side filters as proxies answering by
 * method name, opens the manage filters view on the project's holder and sends it a filter event
 * naming Austria. The check reads the name in the table's selected row, so it holds whichever row
 * the sorting puts Austria in.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.ServerSideFilter;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationLauncherTest;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.Container;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * The filter list of the manage filters window, sorted by name: a modified filter is the one
 * selected afterwards.
 */
public class ManageFiltersViewTest {

  /** An object of the given interface that answers the named methods with the given values. */
  private static <T> T answering(Class<T> type, Map<String, Object> answers) {
    // hashCode and equals work by identity. getFilter looks up its first argument in the map
    // stored under its name and gives null for an unknown filter. Any other unlisted method gets
    // false if it returns boolean and null otherwise.
    return type.cast(Proxy.newProxyInstance(ManageFiltersViewTest.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
      if (m.getName().equals("hashCode")) return System.identityHashCode(p);
      if (m.getName().equals("equals")) return p == a[0];
      if (m.getName().equals("getFilter")) return ((Map<?, ?>) answers.get("getFilter")).get(a[0]);
      if (answers.containsKey(m.getName())) return answers.get(m.getName());
      return m.getReturnType() == boolean.class ? (Object) false : null;
    }));
  }

  @Test
  void aModifiedFilterIsTheSelectedOne() throws Exception {
    Map<String, ServerSideFilter> filters = new HashMap<String, ServerSideFilter>();
    // The names are given unsorted; sorted by name, Austria moves from second place to first.
    for (String name : new String[] { "Stores", "Austria", "Germany" }) {
      Map<String, Object> filter = new HashMap<String, Object>();
      filter.put("getName", name);
      // Each filter reports a valid definition and an empty list of where clause elements.
      filter.put("isDefinitionValid", true);
      filter.put("getWhereClauseElements", new ArrayList<Object>());
      filters.put(name, answering(ServerSideFilter.class, filter));
    }
    Map<String, Object> processor = new HashMap<String, Object>();
    processor.put("getFilterNames", new String[] { "Stores", "Austria", "Germany" });
    processor.put("getFilter", filters);
    Map<String, Object> project = new HashMap<String, Object>();
    project.put("getFilterProcessor", answering(FilterProcessor.class, processor));
    ForecastingProjectHolder holder = DomainHolderMap.getProjectHolder(answering(ForecastingProject.class, project));
    ManageFiltersView view = new ManageFiltersView(holder, null);
    JTable table = (JTable) ApplicationLauncherTest.find((Container) view.getViewComponent(), k -> k instanceof JTable);

    view.processEvent(holder.createFilterEvent(1, new String[] { "Austria" }));

    // With no selection getSelectedRow is -1 and getValueAt throws, so this also proves that some
    // row got selected.
    assertEquals("Austria", table.getValueAt(table.getSelectedRow(), 0));
  }
}
