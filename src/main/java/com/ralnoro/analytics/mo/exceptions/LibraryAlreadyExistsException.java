/*
 * Checked exception type that carries no state of its own.
 */
package com.ralnoro.analytics.mo.exceptions;

public class LibraryAlreadyExistsException extends Exception
{
    private static final long serialVersionUID = 1L;
}
