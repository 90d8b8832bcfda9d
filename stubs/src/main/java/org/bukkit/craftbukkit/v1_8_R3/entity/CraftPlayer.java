// Stand-in for the server: CraftBukkit's player, with the server's own player behind it.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
    private final EntityPlayer handle = new EntityPlayer();

    public CraftPlayer(String name, Location location, String... permissions) {
        super(name, location, permissions);
    }

    public EntityPlayer getHandle() {
        return handle;
    }
}
