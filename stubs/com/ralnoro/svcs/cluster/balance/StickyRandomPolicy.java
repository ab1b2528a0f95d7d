// Stand-in for the platform's cluster load-balancing policy (com.ralnoro.svcs.cluster.balance.StickyRandomPolicy):
// a call may be pinned to a server with setSelectionTarget; with no cluster configured here there is
// no server to choose at random, so getRandomChoice gives the pinned target of the thread or null.
package com.ralnoro.svcs.cluster.balance;

import java.net.URI;

public final class StickyRandomPolicy {
    private static final ThreadLocal<URI> TARGET = new ThreadLocal<URI>();

    private StickyRandomPolicy() {}

    public static URI getRandomChoice() { return TARGET.get(); }

    public static void setSelectionTarget(URI target) { TARGET.set(target); }
}
