/*
 * Base for one menu feature: subclasses supply the name, permission settings, icon and inventory.
 * As a Listener, each is registered by FunctionManager, and a click on its entry opens
 * getInventory() by default.
 */
package de.selroza.utils.function;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public abstract class Function implements Listener {
    public abstract String getName();
    public abstract String getPermission();
    public abstract Boolean needPermission();
    public abstract ItemStack getMaterial();
    public abstract Inventory getInventory();

    public String[] getDescription() {
        return new String[] {};
    }

    public void onInventoryClick(Player player) {
        player.openInventory(getInventory());
    }
}
