/*
 * Checks that copying a prepopulated blocking contact policy keeps the id of the policy it was
 * prepopulated from.
 */
package com.ralnoro.analytics.mo.model.scenario;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BlockingContactPolicyTest {

    @Test
    void copyKeepsTheLinkToThePrepopulatedPolicy() {
        BlockingContactPolicy policy = new BlockingContactPolicy();
        // The flag is set with the id, the state in which the link has to survive a copy.
        policy.setPrepopulated(true);
        policy.setPrepopulatedContactPolicyId(7);

        BlockingContactPolicy copy = (BlockingContactPolicy) policy.copy();

        assertEquals(7, copy.getPrepopulatedContactPolicyId());
    }
}
