/*
 * Stand-in for Eclipse 3's IPlatformRunnable (org.eclipse.core.runtime), the application entry
 * interface that Eclipse 4's runtime jars no longer hold. Equinox's application container still
 * starts an application class that is no IApplication through its run(Object) method.
 */
package org.eclipse.core.runtime;

public interface IPlatformRunnable
{
    Integer EXIT_OK = Integer.valueOf(0);
    Integer EXIT_RESTART = Integer.valueOf(23);
    Integer EXIT_RELAUNCH = Integer.valueOf(24);

    Object run(Object args) throws Exception;
}
