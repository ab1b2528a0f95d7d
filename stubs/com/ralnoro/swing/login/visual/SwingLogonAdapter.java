// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.visual.SwingLogonAdapter): the
// handler of the sign-on dialog's events; it does nothing.
package com.ralnoro.swing.login.visual;

public class SwingLogonAdapter
{
}
