/*
 * Builds paged results whose one cell names the page they were requested for, and opens
 * FilterResultsPanel on them through a processor proxy. One test starts on page 2 and checks that
 * both the navigation and the table show it. The other starts on page 1, steps back and checks
 * that nothing moves.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterResults;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * The paged filter results panel opened on a page other than the first: the table and the
 * navigation show that page.
 */
public class FilterResultsPanelTest {

  /** Results of three pages, each with one row naming its page. */
  private static FilterResults page(int page) {
    // Every call reports 3 pages and one column whose variable and format name are null and whose
    // data type is 0; unlisted methods answer null.
    return (FilterResults) Proxy.newProxyInstance(FilterResultsPanelTest.class.getClassLoader(),
        new Class<?>[] { FilterResults.class }, (p, m, a) -> {
          switch (m.getName()) {
            case "getMaxPageNumber": return 3.0;
            case "getColumnVariables": return new FilterVariable[1];
            case "getColumnDataTypes": return new Integer[] { 0 };
            case "getColumnFormatNames": return new String[1];
            case "getResultPages":
              // Three nested lists, pages then rows then cells, give one page with one row whose
              // only cell is the page text.
              return new ArrayList<Object>(Arrays.asList(new ArrayList<Object>(Arrays.asList(
                  new ArrayList<Object>(Arrays.asList("page " + page))))));
            case "hashCode": return System.identityHashCode(p);
            case "equals": return p == a[0];
            default: return null;
          }
        });
  }

  @Test
  void openingOnPageTwoShowsPageTwo() {
    FilterProcessor processor = (FilterProcessor) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { FilterProcessor.class }, (p, m, a) -> {
          // The second argument of getFilterResultPage is taken as the page number, so the table's
          // text reveals which page was fetched.
          if (m.getName().equals("getFilterResultPage")) return page((Integer) a[1]);
          if (m.getName().equals("hashCode")) return System.identityHashCode(p);
          if (m.getName().equals("equals")) return p == a[0];
          return m.getReturnType() == boolean.class ? (Object) false : null;
        });

    FilterResultsPanel panel = new FilterResultsPanel(processor, "Units", 2);

    // The panel's first child is the scroll pane holding the table and its second is the
    // navigation panel; a change of that order breaks these casts.
    JTable table = (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
    FilterResultsPanel.NavigationButtonPanel navigation = (FilterResultsPanel.NavigationButtonPanel) panel.getComponent(1);
    assertEquals(2, navigation.getCurrentPage());
    assertEquals("page 2", table.getValueAt(0, 0));
  }

  @Test
  void goingBackFromTheFirstPageKeepsTheFirstPage() {
    FilterProcessor processor = (FilterProcessor) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { FilterProcessor.class }, (p, m, a) -> {
          if (m.getName().equals("getFilterResultPage")) return page((Integer) a[1]);
          if (m.getName().equals("hashCode")) return System.identityHashCode(p);
          if (m.getName().equals("equals")) return p == a[0];
          return m.getReturnType() == boolean.class ? (Object) false : null;
        });
    FilterResultsPanel panel = new FilterResultsPanel(processor, "Units", 1);

    // Going back from page 1 must not request page 0, which would put page 0 in the cell.
    panel.prevPage();

    JTable table = (JTable) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
    FilterResultsPanel.NavigationButtonPanel navigation = (FilterResultsPanel.NavigationButtonPanel) panel.getComponent(1);
    assertEquals(1, navigation.getCurrentPage());
    assertEquals("page 1", table.getValueAt(0, 0));
  }
}
