// Stand-in for the server: an item of a type and durability, with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    private final Material type;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    /**
     * A copy of the item's meta, which changes nothing until it is set again.
     */
    public ItemMeta getItemMeta() {
        if (meta == null) {
            return type == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
        }
        return meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
        // Always true; Bukkit returns false for a meta that does not suit the type.
        return true;
    }
}
