/*
 * Stand-in for the platform's com.ralnoro.console.plugins.AbstractNavigationPlugin (outside code that cannot be had here): the base of the console's navigation plug-ins: name, icon, description and category.
 */
package com.ralnoro.console.plugins;

public class AbstractNavigationPlugin extends PluginNavigationInterface
{
    private String name;
    private Object description;
    private javax.swing.Icon icon;
    private String categoryID;

    public AbstractNavigationPlugin() {}
    public AbstractNavigationPlugin(com.ralnoro.console.ConsoleInterface console) { setConsole(console); }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Object getDescription() { return description; }
    public void setDescription(Object description) { this.description = description; }
    public javax.swing.Icon getIcon() { return icon; }
    public void setIcon(javax.swing.Icon icon) { this.icon = icon; }
    public javax.swing.Icon getIcon(int size) { return icon; }
    public String getCategoryID() { return categoryID; }
    public void _setCategoryID(String categoryID) { this.categoryID = categoryID; }
}
