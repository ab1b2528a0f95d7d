/*
 * Stand-in for the platform workspace's listener to a WsTable's rows (com.ralnoro.workspace.WsTableRowModelListener).
 */
package com.ralnoro.workspace;

import java.util.EventListener;

public interface WsTableRowModelListener extends EventListener
{
}
