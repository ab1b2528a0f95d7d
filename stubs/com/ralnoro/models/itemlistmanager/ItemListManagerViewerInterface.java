/* Stand-in for the platform's item list manager (com.ralnoro.models.itemlistmanager.ItemListManagerViewerInterface),
 * HAND written: the buttons that a list viewer places by id. */
package com.ralnoro.models.itemlistmanager;

public interface ItemListManagerViewerInterface {
    int BUTTON_SPACER = 0, BUTTON_ADD = 1, BUTTON_DELETE = 2, BUTTON_MOVE_UP = 3, BUTTON_MOVE_DOWN = 4,
        BUTTON_GROUP = 5, BUTTON_UNGROUP = 6, BUTTON_UNGROUP_ALL = 7;
}
