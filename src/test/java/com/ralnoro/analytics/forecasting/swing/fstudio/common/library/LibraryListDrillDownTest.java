/*
 * Drives LibraryListDrillDown against a dynamic-proxy ForecastingSession that answers from fixed
 * arrays: one environment, two libraries, and member lists chosen by library name. The session is
 * installed into LibraryModelHelper's shared state through a session holder. The library state
 * held there is reset before and after the test so runs do not leak into each other. The test
 * drills down by index, then resets and selects by a LIB.TABLE path, checking the shown lists, the
 * environment calls and the selection notices.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JList;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The library drill-down of its main, behind the session (which opens only at the forecasting
 * server): servers, then the libraries of the chosen one, then their data sets.
 */
public class LibraryListDrillDownTest {

  /**
   * Records each environment name passed to setEnvironment, in call order.
   */
  private final List<String> environmentsSet = new ArrayList<String>();

  private ForecastingSession session() {
    EnvironmentDescription env = new EnvironmentDescription();
    env.setName("Default");
    UserContext user = new UserContext("librarian", "librarian", Locale.getDefault());
    // Any method not named in the switch returns null, so a call there to a method with a
    // primitive return would fail on unboxing.
    return (ForecastingSession) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { ForecastingSession.class }, (proxy, m, args) -> {
          switch (m.getName()) {
            // equals is identity and hashCode is constant, which keeps the proxy consistent if it
            // is used as a key.
            case "equals": return proxy == args[0];
            case "hashCode": return 1;
            case "getUserDescription": return user;
            case "getEnvironmentDescriptions": return new EnvironmentDescription[] { env };
            case "getCurrentEnvironment": return env;
            case "setEnvironment": environmentsSet.add((String) args[0]); return null;
            case "getSASLibraryNames": return new String[] { "SASHELP", "SALES" };
            case "getSASMemberNames":
              // SALES holds PRICEDATA; any other library, such as SASHELP, gets AIR and CITIDAY.
              return "SALES".equals(args[0]) ? new String[] { "PRICEDATA" } : new String[] { "AIR", "CITIDAY" };
            default: return null;
          }
        });
  }

  /**
   * Reads the labels the drill-down's list currently shows, in model order.
   */
  private static List<String> shown(LibraryListDrillDown d) {
    JList l = d.getListSource();
    List<String> r = new ArrayList<String>();
    for (int i = 0; i < l.getModel().getSize(); i++) r.add(l.getModel().getElementAt(i).toString());
    return r;
  }

  @AfterEach
  public void forgetLibraries() {
    // LibraryModelHelper keeps static state, so it is reset after each test.
    LibraryModelHelper.resetLibraries();
  }

  @Test
  void drillsFromServerToLibrariesToDataSetsAndSelectsAPath() throws Exception {
    LibraryModelHelper.setSessionHolder(DomainHolderMap.getSessionHolder(session()));
    // The reset comes after the holder is set, so the drill-down starts at the server level, as
    // the next check shows.
    LibraryModelHelper.resetLibraries();
    LibraryListDrillDown d = new LibraryListDrillDown(LibraryListDrillDown.SELECT_DATASETS);
    List<TreeNode> heard = new ArrayList<TreeNode>();
    // Only selection changes are recorded; notices that a level was reached are ignored.
    d.addSelectionListener(new DataSelectionListener() {
      public void dataSelectionChanged(TreeNode node) { heard.add(node); }
      public void drillDownLevelReached(TreeNode node) { }
    });
    assertEquals(java.util.Arrays.asList("Default"), shown(d));

    // Entering a server makes it the session's environment and lists its libraries.
    d.doDrillDown(0);
    assertEquals(java.util.Arrays.asList("Default"), environmentsSet);
    assertEquals(java.util.Arrays.asList("SASHELP", "SALES"), shown(d));
    // Index 1 is SALES, whose only member is PRICEDATA.
    d.doDrillDown(1);
    assertEquals(java.util.Arrays.asList("PRICEDATA"), shown(d));

    // A path LIB.TABLE, from the top: the current environment, the library, then the table selected.
    d.resetSelection();
    d.setSelection("SASHELP.CITIDAY");
    assertEquals(java.util.Arrays.asList("AIR", "CITIDAY"), shown(d));
    // CITIDAY is second in AIR, CITIDAY, hence index 1.
    assertEquals(1, d.getListSource().getSelectedIndex());
    assertEquals("CITIDAY", heard.get(heard.size() - 1).toString());
    // The last node heard is the table, and its parent is the library, so the selection is
    // reported as a tree path.
    assertEquals("SASHELP", heard.get(heard.size() - 1).getParent().toString());
  }
}
