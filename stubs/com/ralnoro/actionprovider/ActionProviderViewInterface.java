// Stand-in for the platform's action provider (com.ralnoro.actionprovider): a view whose actions
// an action provider supplies.
package com.ralnoro.actionprovider;

public interface ActionProviderViewInterface {
}
