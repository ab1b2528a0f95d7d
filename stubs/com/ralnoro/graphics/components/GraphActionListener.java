/* Stand-in for the platform graphics library's graph action listener (com.ralnoro.graphics.components.GraphActionListener, not available): a plain
 * stand-in with only the members that the suite's callers use. */
package com.ralnoro.graphics.components;

import java.util.EventListener;

/** Hears mouse actions on a chart. */
public interface GraphActionListener extends EventListener {
    void actionPerformed(GraphActionEvent e);
}
