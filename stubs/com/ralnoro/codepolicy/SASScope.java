package com.ralnoro.codepolicy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the platform's code-policy annotation (outside code): it marks a member's scope and does nothing else. */
@Retention(RetentionPolicy.CLASS)
public @interface SASScope {
    String value() default "";
}
