/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

class ThreadedCommand$1
{
}
