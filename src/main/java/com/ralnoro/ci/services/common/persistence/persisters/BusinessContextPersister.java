/*
 * Declares an empty class, holding no state and defining no behaviour.
 */
package com.ralnoro.ci.services.common.persistence.persisters;

public class BusinessContextPersister {
}
