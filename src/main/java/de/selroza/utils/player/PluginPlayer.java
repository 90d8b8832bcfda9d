/*
 * Builds a six-row chest menu of the functions from the shared ServerManager's function manager
 * and opens it for one player. Glass panes and two page heads are placed first, so that function
 * items fill only the free slots between them.
 */
package de.selroza.utils.player;

import de.selroza.ServerManager;
import de.selroza.utils.function.Function;
import de.selroza.utils.itemStack.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PluginPlayer {

    public void openMenu(Player player) {
        // 54 slots make six rows of nine, and the null holder ties the inventory to no block or
        // entity.
        Inventory container = Bukkit.createInventory(null, 54, "§8» §aServerManager");

        for(int i = 0; i < 9; i++)
            container.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());

        // Covers slots 42 to 51, which are the end of the fifth row and the bottom row up to the
        // two page heads.
        for (int i = 42; i < 52; i++)
            container.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());


        container.setItem(52, backPageItem());
        container.setItem(53, nextPageItem());

        // addItem puts each item into the first empty slot, so entries land in slots 9 to 41, and
        // once those 33 are full, later items are not placed.
        for(Function function : ServerManager.getInstance().getFunctionManager().getFunctions()) {
            if(!function.needPermission()) {
                container.addItem(new ItemBuilder(function.getMaterial())
                        .setDisplayName("§8» §e" + function.getName())
                        .addLore(function.getDescription()).build());
            } else {
                // A function that needs a permission is shown only when the player holds it;
                // otherwise it is skipped.
                if(player.hasPermission(function.getPermission())) {
                    container.addItem(new ItemBuilder(function.getMaterial())
                            .setDisplayName("§8» §e" + function.getName())
                            .addLore(function.getDescription()).build());
                }
            }
        }
        player.openInventory(container);
    }


    private ItemStack backPageItem() {
        return new ItemBuilder(Material.SKULL_ITEM)
                .setDisplayName("§8« §cBack")
                .setData(3).spigot()
                .setSkullTexture("816ea34a6a6ec5c051e6932f1c471b7012b298d38d179f1b487c413f51959cd4")
                .build();
    }

    private ItemStack nextPageItem() {
        return new ItemBuilder(Material.SKULL_ITEM)
                .setDisplayName("§8» §eNext page")
                .setData(3).spigot()
                .setSkullTexture("9c9ec71c1068ec6e03d2c9287f9da9193639f3a635e2fbd5d87c2fabe6499")
                .build();
    }
}
