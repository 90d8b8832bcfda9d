// Stand-in for the server: a left or right click on a slot of the inventory that a player has open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final Inventory inventory;
    private final ItemStack currentItem;
    private final boolean rightClick;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, int slot, boolean rightClick) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        // Read once when the event is made; Bukkit reads the slot when asked.
        this.currentItem = inventory.getItem(slot);
        this.rightClick = rightClick;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getClickedInventory() {
        // Always the open inventory; Bukkit gives whichever of the view's two inventories holds
        // the slot, or null outside.
        return inventory;
    }

    /**
     * The item in the clicked slot, null for an empty slot.
     */
    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public boolean isLeftClick() {
        return !rightClick;
    }

    public boolean isRightClick() {
        return rightClick;
    }
}
