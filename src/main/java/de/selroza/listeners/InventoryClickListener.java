/*
 * Handles clicks in the menu titled "§8» §aServerManager" for players holding the
 * command.permission node. It cancels the click so nothing can be taken out, and answers the Back
 * and Next page items with a single-page notice. Glass panes are ignored, and any other item opens
 * the Function whose name matches the clicked item.
 */
package de.selroza.listeners;

import de.selroza.ServerManager;
import de.selroza.utils.function.Function;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClickListener implements Listener {

    @EventHandler
    public void handle(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        // Each guard returns early because the checks below dereference the item meta, display
        // name and title.
        if(event.getCurrentItem() == null)
            return;
        if (event.getCurrentItem().getItemMeta() == null)
            return;
        if (event.getCurrentItem().getItemMeta().getDisplayName() == null)
            return;
        if (event.getInventory() == null)
            return;
        if (event.getInventory().getTitle() == null)
            return;
        if (player.hasPermission(ServerManager.getInstance().getJsonConfig().getString("command.permission"))
                && event.getClickedInventory().getTitle().equals("§8» §aServerManager")) {
            event.setCancelled(true);
            if(event.getCurrentItem().getItemMeta().getDisplayName().equals("§8« §cBack") || event.getCurrentItem().getItemMeta().getDisplayName().equals("§8» §eNext page")) {
                player.sendMessage(ServerManager.getInstance().getFormat()
                        + "§cThere are no other sites");
                return;
            }
            if(event.getCurrentItem().getType().equals(Material.STAINED_GLASS_PANE))
                return;
            // Strips the "§8» §e" prefix to recover the function name, e.g. "§8» §eClearLag"
            // becomes "ClearLag"; the pattern has no regex metacharacters, so replaceAll acts as a
            // literal replace.
            Function function = ServerManager.getInstance().getFunctionManager().getFunctionByName(event.getCurrentItem().getItemMeta().getDisplayName().replaceAll("§8» §e", ""));
            function.onInventoryClick(player);
        }
    }
}
