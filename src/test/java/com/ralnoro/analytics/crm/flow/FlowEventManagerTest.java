/*
 * Checks that FlowEventManager still delivers an event to every listener when one of them removes
 * itself from the manager while handling it.
 */
package com.ralnoro.analytics.crm.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FlowEventManagerTest
{
    /** A listener that removes itself while handling an event does not keep the next one from it. */
    @Test
    void listenerRemovingItselfLetsTheNextOneHearTheEvent() throws Exception
    {
        final FlowEventManager manager = new FlowEventManager();
        final List<String> heard = new ArrayList<String>();
        manager.register(new FlowEventListener() {
            public void handleEvent(FlowEvent event) {
                heard.add("first");
                // The listener removes itself while the manager is still dispatching this same
                // event.
                manager.remove(this);
            }
        });
        manager.register(new FlowEventListener() {
            public void handleEvent(FlowEvent event) {
                heard.add("second");
            }
        });

        manager.fire("node1", "rename");

        // Both listeners heard the event, and the second one heard it after the first.
        assertEquals(2, heard.size());
        assertEquals("second", heard.get(1));
    }
}
