/*
 * Feeds FilterPageMemoizer a processor proxy that hands out the same one-page result for every
 * page request, then asks for pages 1 and 3. Page 1 must yield a model; page 3 lies past the
 * reported maximum of 1 and must yield none.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.table;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.filter.FilterProcessor;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterResults;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The page cache of a filter's results: a page past the last one has no model.
 */
public class FilterPageMemoizerTest {

  /**
   * The cast of the proxy to T is unchecked. Unlisted primitive-returning methods get zero values
   * because a proxy that returns null for them throws NullPointerException.
   */
  @SuppressWarnings("unchecked")
  private static <T> T answering(Class<T> type, Map<String, Object> answers) {
    return (T) Proxy.newProxyInstance(FilterPageMemoizerTest.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
      if (m.getName().equals("hashCode")) return System.identityHashCode(p);
      if (m.getName().equals("equals")) return p == a[0];
      if (answers.containsKey(m.getName())) return answers.get(m.getName());
      Class<?> r = m.getReturnType();
      if (r == boolean.class) return false;
      if (r == int.class) return 0;
      if (r == double.class) return 0.0;
      return r == long.class ? (Object) 0L : null;
    });
  }

  @Test
  void aPagePastTheLastOneHasNoModel() {
    // One page of results with one row.
    Map<String, Object> result = new HashMap<>();
    result.put("getColumnVariables", new FilterVariable[0]);
    result.put("getColumnDataTypes", new Integer[0]);
    result.put("getColumnFormatNames", new String[0]);
    result.put("getMaxPageNumber", 1.0);
    // Pages nest as a list of pages, each a list of rows; here one page holds the single row text
    // row.
    result.put("getResultPages", new ArrayList<Object>(Arrays.asList(new ArrayList<Object>(Arrays.asList("row")))));
    FilterResults results = answering(FilterResults.class, result);
    Map<String, Object> processor = new HashMap<>();
    // Any page number gets these same results, so the null for page 3 comes from the memoizer, not
    // from the processor.
    processor.put("getFilterResultPage", results);
    FilterPageMemoizer memoizer = new FilterPageMemoizer(answering(FilterProcessor.class, processor), "Units");

    assertNotNull(memoizer.getModelAtPage(1));
    assertNull(memoizer.getModelAtPage(3));
  }
}
