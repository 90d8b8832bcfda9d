// Stand-in for the server: what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
