/*
 * A class that declares no fields or methods of its own.
 */
package com.ralnoro.ci.services.common;

public class BaseObjectVO {
}
