/*
 * Static helpers for lists of flow line items, with no shared state. createPattern turns user
 * wildcard text into an anchored regex, and performFilterMatch uses it to select discrete items
 * and number them in list order. resetPriorities renumbers positive priorities through reflective
 * getPriority and setPriority calls, ordered by PriorityComparator. The toggle methods add or
 * remove one flagged group at the head of a list.
 */
package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FlowUIHelper {

    /**
     * Removes the first missing-group item if there is one, else inserts a new one at index 0, so
     * two calls in a row restore the list. Elements must be IntervalLineItemDO, and the list must
     * allow removal and insertion.
     */
    public static void toggleIntervalMissingValue(List groups) {
        boolean groupDeleted = false;
        for (Iterator iter = groups.iterator(); iter.hasNext();) {
            IntervalLineItemDO group = (IntervalLineItemDO)iter.next();
            if (group.isMissingGroup()) {
                iter.remove();
                groupDeleted = true;
                break;
            }
        }
        if (groupDeleted == false) {
            IntervalLineItemDO missingGroup = new IntervalLineItemDO();
            missingGroup.setMissingGroup(true);
            groups.add(0, missingGroup);
        }
    }

    /**
     * Same toggle, applied to the control-group flag of SplitNodeLineItemDO items.
     */
    public static void toggleControlGroup(List groups) {
        boolean groupDeleted = false;
        for (Iterator iter = groups.iterator(); iter.hasNext();) {
            SplitNodeLineItemDO group = (SplitNodeLineItemDO)iter.next();
            if (group.isControlGroup()) {
                iter.remove();
                groupDeleted = true;
                break;
            }
        }
        if (groupDeleted == false) {
            SplitNodeLineItemDO controlGroup = new SplitNodeLineItemDO();
            controlGroup.setControlGroup(true);
            groups.add(0, controlGroup);
        }
    }

    /**
     * '?' is rewritten before '_', so the '?' that '_' introduces is not rewritten again; "ab*_c"
     * becomes "^ab.*.?c$". The anchors make find() in performFilterMatch match whole values only.
     * Other regex characters pass through, so an unbalanced '(' fails to compile and becomes a
     * BAD_MATCH_PATTERN UserException.
     */
    public static Pattern createPattern(String pattern) throws ApplicationException {
        try {
            pattern = pattern.replaceAll("\\?", ".?"); // Single character wildcard
            pattern = pattern.replaceAll("\\*", ".*"); // Multi character wildcard
            pattern = pattern.replaceAll("\\_", ".?"); // Sql undefined wildcard
            pattern = pattern.replaceAll("\\[", "\\\\["); // Sql brackets match the literal character
            pattern = pattern.replaceAll("\\%", ".*"); // Sql multi wildcard
            pattern = '^'+pattern+'$'; // Force exact match
            Pattern regexPattern = Pattern.compile(pattern);
            return regexPattern;
        }
        catch(PatternSyntaxException e) {
            throw new UserException(ErrorCode.BAD_MATCH_PATTERN);
        }
    }

    /**
     * Maps only '?' and '*' to their SQL forms, so "a*b?" becomes "a%b_".
     */
    public static String convertWildcards(String value) {
        value = value.replaceAll("\\?", "_"); // 1 char wildcard: Java to sql
        value = value.replaceAll("\\*", "%"); // multi char wildcard: Java to sql
        return value;
    }

    /**
     * Matching items are selected and get priorities 1, 2, 3 in list order, while non-matching
     * items are deselected with priority 0. Items whose formatted value is null keep their old
     * selection and priority. Elements must be DiscreteLineItemDO.
     */
    public static void performFilterMatch(List lineItems, String pattern) throws ApplicationException {

        Pattern regexPattern = createPattern(pattern);

        int priority = 1;

        for(Iterator iter = lineItems.iterator(); iter.hasNext(); ) {

            DiscreteLineItemDO item = (DiscreteLineItemDO)iter.next();

            String searchStr = item.getFormattedValue();

            if (searchStr != null) {
                Matcher match = regexPattern.matcher(searchStr);
                if (match.find() == true) {
                    item.setSelected(true);
                    item.setPriority(priority++);
                }
                else {
                    item.setSelected(false);
                    item.setPriority(0);
                }

            }
        }
    }

    /**
     * Accepts a pattern only if it contains at least one of '*', '?', '_', '[' or '%', so "abc" is
     * rejected and "ab%" passes.
     */
    public static void validatePattern(String pattern) throws ApplicationException {
        if ((pattern.indexOf("*") < 0) && (pattern.indexOf("?") < 0) && (pattern.indexOf("_") < 0)
            && (pattern.indexOf("[") < 0) && (pattern.indexOf("%") < 0)) {
            // Not using wildcards so throw an exception
            throw new UserException(ErrorCode.BAD_MATCH_PATTERN);
        }
    }   

    /**
     * Sorts a copy, so the caller's list order is untouched, then renumbers only positive
     * priorities from 1. For example, [5, 0, 2] sorts to [0, 2, 5], so 2 becomes 1 and 5 becomes
     * 2, and the list reads [2, 0, 1]. Zero or negative priorities keep their value.
     */
    public static void resetPriorities(List dataObjectList) throws ApplicationException {
        List copyList = new ArrayList(dataObjectList);
        Collections.sort(copyList, new PriorityComparator());

        int nextPriority = 1;
        for (Iterator iter = copyList.iterator(); iter.hasNext();) {
            Object dataObj = iter.next();
            Integer priority = getPriority(dataObj);
            if (priority.intValue() > 0) {
                setPriority(dataObj, nextPriority++);
            }
        }
    }

    /**
     * A null start means the current time, and the end is 24 hours later, so a start at 09:00 ends
     * at 09:00 the next day.
     */
    public static ScheduleDO createDefaultDiagramSchedule(Date startDate) {
        ScheduleDO schedule = new ScheduleDO();
        if (startDate == null) {
            startDate = new Date();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.add(Calendar.HOUR, 24);
        Date endDate = cal.getTime();
        schedule.setStartDate(startDate);
        schedule.setEndDate(endDate);
        return schedule;
    }

    /**
     * Needs a public no-argument getPriority; an int result comes back boxed from invoke. A bad
     * argument becomes a CodingException, and any other reflection failure becomes an
     * InfrastructureException.
     */
    private static Integer getPriority(Object dataObj) throws ApplicationException {
        try {
            Method method = dataObj.getClass().getMethod("getPriority", (Class[])null);
            return (Integer)method.invoke(dataObj, (Object[])null);
        }
        catch(SecurityException e) {
            throw new InfrastructureException("Could not get priority.",e);
        }
        catch(IllegalArgumentException e) {
            throw new CodingException("Could not get priority.",e);
        }
        catch(NoSuchMethodException e) {
            throw new InfrastructureException("Could not get priority.",e);
        }
        catch(IllegalAccessException e) {
            throw new InfrastructureException("Could not get priority.",e);
        }
        catch(InvocationTargetException e) {
            throw new InfrastructureException("Could not get priority.",e);
        }
    }

    /**
     * Looks up setPriority(int) specifically, so a class that also has an Integer overload
     * resolves to the primitive one; invoke unboxes the argument.
     */
    private static void setPriority(Object dataObj, int priority) throws ApplicationException {
        try {
            Method method = dataObj.getClass().getMethod("setPriority", int.class);
            method.invoke(dataObj, new Integer(priority));
        }
        catch(SecurityException e) {
            throw new InfrastructureException("Could not set priority.",e);
        }
        catch(IllegalArgumentException e) {
            throw new CodingException("Could not set priority.",e);
        }
        catch(NoSuchMethodException e) {
            throw new InfrastructureException("Could not set priority.",e);
        }
        catch(IllegalAccessException e) {
            throw new InfrastructureException("Could not set priority.",e);
        }
        catch(InvocationTargetException e) {
            throw new InfrastructureException("Could not set priority.",e);
        }
    }

    /**
     * Orders by ascending priority. compare cannot throw the checked ApplicationException, so a
     * reflection failure leaves Collections.sort as an IllegalArgumentException.
     */
    private static class PriorityComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            try {
                Integer p1 = getPriority(o1);
                Integer p2 = getPriority(o2);
                return p1.compareTo(p2);
            }
            catch(ApplicationException e) {
                throw new IllegalArgumentException("Error comparing priorities.");
            }
        }
    }

}
