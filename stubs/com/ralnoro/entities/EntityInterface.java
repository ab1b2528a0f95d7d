/*
 * Stand-in for the platform's metadata entity (com.ralnoro.entities.EntityInterface): the metadata server's object behind
 * a query or a model's extended attributes; no member of it is called yet.
 */
package com.ralnoro.entities;

public interface EntityInterface {
}
