/*
 * Lists the world kinds a world can be created as, each given a Bukkit WorldType.
 */
package de.selroza.utils.function.functions.enums;

import org.bukkit.WorldType;

public enum WorldCreateType {
    NORMAL(WorldType.NORMAL), FLAT(WorldType.FLAT), NETHER(WorldType.NORMAL);

    WorldCreateType(WorldType type) {

    }
}
