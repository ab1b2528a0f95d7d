/*
 * Checks the comment text that ForecastingProjectDocs builds for numbered tasks. For task 113 it
 * expects one header starting with asterisks, the task name, and the library in lower case and
 * angle brackets placed before the select text. Tasks 103 and 124 must not name that library or
 * hpfrecon, and task 107 must be refused with code 312. projectOn fakes a project with dynamic
 * proxies that answer only openDataSpecification and getLibraryName; every other call returns
 * null.
 */
package com.ralnoro.analytics.forecasting.client.impl.codegen;

import static org.junit.jupiter.api.Assertions.*;

import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecification;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/** The comment blocks that head a project's batch code (ForecastingProjectImpl hands itself in). */
public class ForecastingProjectDocsTest {

  private static ForecastingProject projectOn(String library) {
    Object ds = Proxy.newProxyInstance(DataSpecification.class.getClassLoader(), new Class<?>[] { DataSpecification.class },
        (p, m, a) -> "getLibraryName".equals(m.getName()) ? library : null);
    return (ForecastingProject) Proxy.newProxyInstance(ForecastingProject.class.getClassLoader(),
        new Class<?>[] { ForecastingProject.class }, (p, m, a) -> "openDataSpecification".equals(m.getName()) ? ds : null);
  }

  private static int count(String s, String part) {
    // Pattern.quote makes the part literal, and limit -1 keeps trailing empty pieces, so pieces
    // minus one counts every match, even one at the end: "a,b," split on "," gives 3 pieces, so 2
    // matches.
    return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
  }

  @Test
  void importTaskHasOneHeaderTheLibraryAndThePartnerBody() throws Exception {
    ForecastingProjectDocs docs = new ForecastingProjectDocs(projectOn("SALES"));
    String c = docs.getComment(113);
    assertEquals(1, count(c, "SAS BATCH CODE FOR"));
    assertTrue(c.startsWith("****"), c);
    assertTrue(c.contains("SELECT_MODELS_IMPORT_DATA."));
    assertTrue(c.contains(": <sales>"), c);
    // The library line must come before the select task text, which fixes the order of the two
    // blocks.
    assertTrue(c.indexOf("<sales>") < c.indexOf("(task=select)"), c);
    // Tasks that import nothing name no library.
    assertFalse(docs.getComment(103).contains("<sales>"));
    assertFalse(docs.getComment(124).contains("hpfrecon"));
  }

  @Test
  void unsupportedTaskIsRefusedWithCode312() {
    // This builder is made without a project, so the refusal must come from the task number alone.
    ForecastingProjectException e = assertThrows(ForecastingProjectException.class,
        () -> new ForecastingProjectDocs().getComment(107));
    assertEquals(312, e.getCode());
  }
}
