package com.ralnoro.bireport.models.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.ralnoro.bireport.models.ReportElement;

/**
 * Stand-in for the platform's report model visitor helpers: ReportElementVisitorUtils.
 * Only the member that the suite calls; it walks the elements that an element's getters hold.
 */
public final class ReportElementVisitorUtils {

    private ReportElementVisitorUtils() {
    }

    /** The elements of the given type in the tree under (and including) the given element, in visiting order. */
    public static List<ReportElement> getElementsByType(ReportElement root, Class<?> type) {
        List<ReportElement> result = new ArrayList<ReportElement>();
        collect(root, type, result, new ArrayList<Object>());
        return result;
    }

    private static void collect(Object value, Class<?> type, List<ReportElement> result, List<Object> seen) {
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                collect(item, type, result, seen);
            }
            return;
        }
        if (!(value instanceof ReportElement)) {
            return;
        }
        for (Object s : seen) {
            if (s == value) {
                return;
            }
        }
        seen.add(value);
        if (type.isInstance(value)) {
            result.add((ReportElement) value);
        }
        for (Method m : value.getClass().getMethods()) {
            if (m.getParameterTypes().length == 0 && m.getName().startsWith("get") && !m.getName().equals("getParent")
                    && !Modifier.isStatic(m.getModifiers())
                    && (ReportElement.class.isAssignableFrom(m.getReturnType()) || Collection.class.isAssignableFrom(m.getReturnType()))) {
                try {
                    collect(m.invoke(value), type, result, seen);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot read " + m.getName() + " of " + value.getClass().getName(), e);
                }
            }
        }
    }
}
