// Stand-in for the server: an item dropped on the floor.
package org.bukkit.entity;

import org.bukkit.Location;

public class Item extends Entity {

    public Item(Location location) {
        super(location);
    }
}
