/*
 * Declares no fields or methods; it serves only as a type.
 */
package com.ralnoro.bicommon.shared.repository.location;

public class SASLocationFactory {
}
