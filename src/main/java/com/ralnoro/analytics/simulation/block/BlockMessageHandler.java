package com.ralnoro.analytics.simulation.block;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is to be used to indicate the message handler in {@code Block}.
 * Multiple methods can handle the same message, and each method can apply to multiple
 * types of message.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.METHOD)
@Inherited
public @interface BlockMessageHandler {
	/**
	 * @return The message names that the method is supposed to handle
	 */
	String[] messageNames() default {};
}
