// Stand-in for the server: a skull's meta, with its owner and, in the field profile, its texture.
package org.bukkit.inventory.meta;

import com.mojang.authlib.GameProfile;

public class SkullMeta extends ItemMeta {
    private String owner;
    private GameProfile profile;

    /**
     * Always returns true in this stub, while Bukkit returns false for owner names longer than
     * sixteen characters.
     */
    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }
}
