/* Stand-in for the platform's event bus (outside code, not available): called members only. */
package com.ralnoro.event.consumer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a listener of the platform's event bus. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventConsumer {
    String address();

    String subject();

    Class<? extends EventListener> listener();
}
