/*
 * Registers two listeners under "s1", the id the MockHttpSession carries, so that passing that
 * session's destruction to the dispatcher reaches both of them. The first listener unregisters
 * itself during the call, which changes the dispatcher's listeners while they are being notified.
 */
package com.ralnoro.analytics.ets.tsx.midtier.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class HttpSessionListenerDispatcherTest
{
    /** A listener that unregisters itself when its session ends does not stop the ones after it. */
    @Test
    void everyListenerHearsTheEndOfItsSession() {
        final HttpSessionListenerDispatcher dispatcher = new HttpSessionListenerDispatcher();
        final List<String> heard = new ArrayList<String>();
        MockHttpSession session = new MockHttpSession(null, "s1");
        dispatcher.addHttpSessionListener("s1", new HttpSessionListener() {
            @Override
            public void sessionDestroyed(HttpSessionEvent se) {
                heard.add("first");
                // This removal runs inside sessionDestroyed, before the second listener has been
                // called.
                dispatcher.removeHttpSessionListener(this);
            }
        });
        dispatcher.addHttpSessionListener("s1", new HttpSessionListener() {
            @Override
            public void sessionDestroyed(HttpSessionEvent se) {
                heard.add("second");
            }
        });
        dispatcher.sessionDestroyed(new HttpSessionEvent(session));
        // heard is printed on failure to show which listener was not reached.
        assertEquals(2, heard.size(), heard.toString());
    }
}
