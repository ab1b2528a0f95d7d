/*
 * Builds flows and event definitions through the JAXB ObjectFactory, puts them in an in-memory
 * working set, runs PHValidator.validate on the set, and checks which errors and warnings the
 * returned holder files under which activity, flow and event.
 */
package com.ralnoro.analytics.ph.common.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;
import com.ralnoro.analytics.ph.common.jaxb.SubFlowCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import com.ralnoro.analytics.ph.common.util.InMemoryWorkingSet;
import com.ralnoro.analytics.ph.common.validation.results.EventDefinitionAlreadyInUseByAnotherFlow;
import com.ralnoro.analytics.ph.common.validation.results.InvalidActivityNode;
import com.ralnoro.analytics.ph.common.validation.results.InvalidFlowDefinition;
import com.ralnoro.analytics.ph.common.validation.results.UnmappedEventCalledByFlow;

import org.junit.jupiter.api.Test;

/** A working set's flows checked against what the set holds. */
class PHValidatorTest
{
    private final ObjectFactory f = new ObjectFactory();

    /**
     * Each flow gets only a start node with one always-true transition to next. Pointing next at a
     * name the flow does not hold, as otherFlow does, leaves a broken transition.
     */
    private FlowDefinition flow(String name, String eventName, String next)
    {
        FlowDefinition flow = f.createFlowDefinition();
        flow.setName(name);
        flow.setEventName(eventName);
        StartNodeType start = f.createStartNodeType();
        start.setName("start");
        TransitionType t = f.createTransitionType();
        t.setName("next");
        t.setDestinationNodeName(next);
        t.setRule("1 == 1");
        start.getTransitions().add(t);
        flow.setStartNode(start);
        return flow;
    }

    private EventDefinition event(String name)
    {
        EventDefinition event = f.createEventDefinition();
        event.setName(name);
        return event;
    }

    @Test
    void findsWhatTheFlowsReferToAndDoNotHold()
    {
        // offerFlow holds the score node its start points to. That node calls the activity
        // scoring, which the set does not hold. Its subflow node calls the event lookups, which is
        // defined, but no flow is mapped to it.
        FlowDefinition offers = flow("offerFlow", "offers", "score");
        ActivityMethodCallNodeType score = f.createActivityMethodCallNodeType();
        score.setName("score");
        score.setActivityName("scoring");
        score.setActivityMethodName("score");
        offers.getActivityMethodCallNodes().add(score);
        SubFlowCallNodeType lookup = f.createSubFlowCallNodeType();
        lookup.setName("lookup");
        lookup.setEventName("lookups");
        offers.getSubFlowCallNodes().add(lookup);

        InMemoryWorkingSet ws = new InMemoryWorkingSet("offers");
        ws.add(offers);
        // otherFlow also claims the event offers, and its start transition points at a node it
        // lacks.
        ws.add(flow("otherFlow", "offers", "missing"));
        ws.add(event("offers"));
        ws.add(event("lookups"));

        ValidationResultsHolder results = PHValidator.validate(ws);
        assertEquals(1, results.getInvalidFlowErrorsForActivity("scoring").size());
        assertTrue(results.getInvalidFlowErrorsForActivity("scoring").iterator().next() instanceof InvalidActivityNode);
        assertEquals(1, results.getInvalidFlowErrors("otherFlow").size());
        assertTrue(results.getInvalidFlowErrors("otherFlow").iterator().next() instanceof InvalidFlowDefinition);
        // Both flows on the event offers are reported, one error each, and the first one names
        // offerFlow.
        assertEquals(2, results.getEventAlreadyInUseErrors("offers").size());
        assertEquals("offerFlow", ((EventDefinitionAlreadyInUseByAnotherFlow) results.getEventAlreadyInUseErrors("offers").iterator().next()).getFlowName());
        // There are four errors: the unknown activity, otherFlow's broken transition and the two
        // event conflicts. The unmapped lookups event is counted only as a warning.
        assertEquals(4, results.getErrors().size());
        assertEquals(1, results.getWarnings().size());
        assertTrue(results.getWarnings().iterator().next() instanceof UnmappedEventCalledByFlow);
    }
}
