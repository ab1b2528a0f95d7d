/*
 * Factory contract for SubmitHelper objects. One overload takes only a Session. The other three
 * take a task string, a session, an environment and flags, each adding one more flag. A Session
 * receives its creator through setSubmitHelperCreator.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_midtier.models.iom.SubmitHelper;

public interface SubmitHelperCreator
{
  SubmitHelper create(Session session);

  SubmitHelper create(String string, Session session,
    Environment environment, boolean logOutput, boolean suffixLibraries,
    boolean suppressTraces);

  SubmitHelper create(String string, Session session,
    Environment environment, boolean logOutput, boolean suffixLibraries,
    boolean suppressTraces, boolean inputFromStdin);

  SubmitHelper create(String string, Session session,
    Environment environment, boolean logOutput2, boolean suffixLibraries2,
    boolean suppressTraces, boolean inputFromStdin, boolean writeOutputToSession);
}
