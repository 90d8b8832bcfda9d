// Stand-in for the server: a loaded world, holding its entities in memory.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {
    public enum Environment {
        NORMAL, NETHER
    }

    private final WorldCreator creator;
    private final Location spawnLocation = new Location(this);
    private final List<Entity> entities = new ArrayList<>();

    public World(WorldCreator creator) {
        this.creator = creator;
    }

    public String getName() {
        return creator.name();
    }

    public WorldType getWorldType() {
        return creator.type();
    }

    public Environment getEnvironment() {
        return creator.environment();
    }

    public long getSeed() {
        return creator.seed();
    }

    /**
     * The same Location object every call; Bukkit returns a new one each time.
     */
    public Location getSpawnLocation() {
        return spawnLocation;
    }

    /**
     * A copy: the items, mobs and players in this world.
     */
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    /**
     * The live list, which entities join and leave.
     */
    public List<Entity> entities() {
        return entities;
    }
}
