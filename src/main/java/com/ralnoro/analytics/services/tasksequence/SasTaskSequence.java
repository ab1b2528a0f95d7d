/*
 * Keeps no state; add accepts any object and returns null for every type argument T.
 */
package com.ralnoro.analytics.services.tasksequence;

public class SasTaskSequence
{
    public SasTaskSequence() { }
    public SasTaskSequence(com.ralnoro.services.user.UserContextInterface userContext, java.lang.String id) { }
    public <T> T add(java.lang.Object task) { return null; }
}
