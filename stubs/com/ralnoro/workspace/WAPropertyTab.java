/*
 * Stand-in for the platform's com.ralnoro.workspace.WAPropertyTab (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.workspace;

public class WAPropertyTab extends javax.swing.JPanel
{
    private String helpTopic;
    public void setHelpTopic(String helpTopic) { this.helpTopic = helpTopic; }
    public String getHelpTopic() { return helpTopic; }
}
