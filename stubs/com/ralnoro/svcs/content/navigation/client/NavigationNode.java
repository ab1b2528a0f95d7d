// Stand-in for the platform's content services (com.ralnoro.svcs.content.navigation.client): a node (folder or item) of the navigation service.
package com.ralnoro.svcs.content.navigation.client;

public interface NavigationNode
{
}
