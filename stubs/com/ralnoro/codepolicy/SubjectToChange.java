package com.ralnoro.codepolicy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the platform's code-policy annotation (outside code): it marks an API member as subject to change and does nothing else. */
@Retention(RetentionPolicy.CLASS)
public @interface SubjectToChange {
}
