// Stand-in for the server: the name, type, environment and seed of a world to create.
package org.bukkit;

import java.util.Random;

public class WorldCreator {
    private final String name;
    private WorldType type = WorldType.NORMAL;
    private World.Environment environment = World.Environment.NORMAL;
    private long seed = new Random().nextLong();

    /**
     * A null name is stored here as it is, unlike Bukkit, which throws IllegalArgumentException.
     */
    public WorldCreator(String name) {
        this.name = name;
    }

    public WorldCreator type(WorldType type) {
        this.type = type;
        return this;
    }

    public WorldCreator environment(World.Environment environment) {
        this.environment = environment;
        return this;
    }

    public WorldCreator seed(long seed) {
        this.seed = seed;
        return this;
    }

    public String name() {
        return name;
    }

    public WorldType type() {
        return type;
    }

    public World.Environment environment() {
        return environment;
    }

    public long seed() {
        return seed;
    }
}
