// Stand-in for the platform's content services (com.ralnoro.svcs.content.navigation.client): the navigation service over content folders.
package com.ralnoro.svcs.content.navigation.client;

public interface NavigationService
{
}
