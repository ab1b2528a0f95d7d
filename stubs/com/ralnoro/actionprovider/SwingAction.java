// Stand-in for the platform's action provider (com.ralnoro.actionprovider): an action of Swing views.
package com.ralnoro.actionprovider;

public class SwingAction extends BaseAction {
    private static final long serialVersionUID = 1L;
}
