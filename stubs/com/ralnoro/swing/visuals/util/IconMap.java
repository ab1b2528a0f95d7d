// Stand-in for the platform's icon map (com.ralnoro.swing.visuals.util.IconMap): icons by name.
package com.ralnoro.swing.visuals.util;

import javax.swing.Icon;

public interface IconMap {
    Icon getIcon(String name);
}
