// Stand-in for the server: something in a world; a plain Entity stands for a mob.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    private Location location;

    public Entity(Location location) {
        this.location = location;
        location.getWorld().entities().add(this);
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        remove();
        this.location = location;
        location.getWorld().entities().add(this);
    }

    public void remove() {
        getWorld().entities().remove(this);
    }
}
