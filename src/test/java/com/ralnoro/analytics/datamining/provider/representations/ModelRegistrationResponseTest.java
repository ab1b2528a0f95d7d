/*
 * Checks that two registration responses built from the same model collection and equal link lists
 * compare equal and hash alike.
 */
package com.ralnoro.analytics.datamining.provider.representations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.commons.rest.representations.Link;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ModelRegistrationResponseTest {

    @Test
    void responsesWithTheSameModelsAndLinksAreEqual() {
        ModelRepCollection reps = new ModelRepCollection();
        Link link = new Link();
        List<Link> links = Collections.singletonList(link);

        // Each response gets its own copy of the list, so equality has to come from the list
        // contents and not from a shared instance.
        ModelRegistrationResponse first = new ModelRegistrationResponse(reps, new ArrayList<>(links));
        ModelRegistrationResponse second = new ModelRegistrationResponse(reps, new ArrayList<>(links));

        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
    }
}
