/*
 * Checks that the macro list iterator throws NoSuchElementException when an attribute is read
 * after a list is loaded but before next() is called. An anonymous bridge returns one-element
 * arrays holding null, so each list has an element but none is current yet.
 */
package com.ralnoro.analytics.forecasting.bridge.macros;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.api.project.ProjectDescription;

/**
 * The macro list iterator has no current element before the first next() call.
 */
class ListIteratorTest
{
    @Test
    void readingAnAttributeBeforeTheFirstNextSaysThereIsNoElement() throws Throwable
    {
        ForecastStudioBridge bridge = new ForecastStudioBridge()
        {
            protected ProjectDescription[] getProjectDescriptions()
            {
                // One null entry keeps the list non-empty, so the failure comes from the missing
                // next() call.
                return new ProjectDescription[1];
            }

            protected EnvironmentDescription[] getEnvironmentDescriptions()
            {
                return new EnvironmentDescription[1];
            }
        };
        ListIterator list = new ListIterator(bridge);

        list.getProjectDescriptions();
        assertThrows(NoSuchElementException.class, () -> list.getAttribute("name"));

        // Loading the second list checks that the same rule holds after the list changes.
        list.getEnvironmentDescriptions();
        assertThrows(NoSuchElementException.class, () -> list.getAttribute("name"));
    }
}
