/*
 * Cleanup and performance menu. getInventory builds a 54-slot menu with the same frame as the
 * other feature menus, and the three actions land in slots 9, 10 and 11 because addItem fills the
 * first free slot. The click handler acts only on the inventory titled "§8» §3ClearLag" and
 * matches the clicked display name ignoring case. It reports TPS and heap use, removes entities or
 * dropped items in the clicker's current world, or goes back.
 */
package de.selroza.utils.function.functions;

import de.selroza.ServerManager;
import de.selroza.utils.function.Function;
import de.selroza.utils.itemStack.ItemBuilder;
import de.selroza.utils.player.PluginPlayer;

import net.minecraft.server.v1_8_R3.MinecraftServer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ClearLagFunction extends Function {

    @Override
    public String getName() {
        return "ClearLag";
    }

    @Override
    public String getPermission() {
        return ServerManager.getInstance().getJsonConfig().getString("clearLag.permission");
    }

    @Override
    public Boolean needPermission() {
        return (Boolean) ServerManager.getInstance().getJsonConfig().get("clearLag.needPermission");
    }

    @Override
    public ItemStack getMaterial() {
        return new ItemBuilder(Material.SKULL_ITEM)
                .setData(3)
                .spigot()
                .setSkullTexture("4d827d49faaddec8e4731ba1635dd16edea659fd343e57e19c349352ea724bd")
                .build();
    }

    @Override
    public Inventory getInventory() {
        Inventory container = Bukkit.createInventory(null, 54, "§8» §3ClearLag");
        for (int i = 0; i < 9; i++)
            container.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
        for (int i = 41; i < 53; i++)
            container.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
        container.setItem(4, new ItemBuilder(Material.SKULL_ITEM).setData(3).spigot().setSkullTexture("4d827d49faaddec8e4731ba1635dd16edea659fd343e57e19c349352ea724bd").setDisplayName("§8» §3ClearLag").build());
        container.setItem(53, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §cBack").spigot().setSkullTexture("816ea34a6a6ec5c051e6932f1c471b7012b298d38d179f1b487c413f51959cd4").build());
        container.addItem(new ItemBuilder(Material.ANVIL).setDisplayName("§8» §2Delete all items on the floor").build());
        container.addItem(new ItemBuilder(Material.ANVIL).setDisplayName("§8» §2Delete all entities").build());
        container.addItem(new ItemBuilder(Material.PAPER).setDisplayName("§8» §2See Performance Utilization").build());
        return container;
    }

    @EventHandler
    public void handle(InventoryClickEvent event) {
        // The early returns keep the name and title comparisons below from dereferencing null.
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
        Player player = (Player) event.getWhoClicked();
        if (event.getInventory().getTitle().equalsIgnoreCase("§8» §3ClearLag")) {
            // Cancelled for every click in this menu, so no item can be taken.
            event.setCancelled(true);
            if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §2See Performance Utilization")) {
                // Heap in use in MiB; e.g. a total of 512 MiB with 128 MiB free gives 384. The
                // total shown beside it is the heap currently reserved, not the maximum.
                long usedMemory =  (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L;
                StringBuilder sb = new StringBuilder("§7Current TPS §8» §6");
                // Appends one formatted figure per recent TPS average, each followed by ", ", and
                // the substring below trims the trailing separator; e.g. "§a20.0, §a19.87,
                // §e17.5".
                for (final double tps : MinecraftServer.getServer().recentTps) {
                    sb.append(this.format(tps));
                    sb.append(", ");
                }
                player.sendMessage(ServerManager.getInstance().getFormat() + "§2Performance Utilization:");
                player.sendMessage(ServerManager.getInstance().getFormat() + sb.substring(0, sb.length() - 2));
                player.sendMessage(ServerManager.getInstance().getFormat() + "§7Used memory §8» §6" + usedMemory + "/" + Runtime.getRuntime().totalMemory() / 1048576L);
                player.closeInventory();
            } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §2Delete all entities")) {
                // Removes every entity except players, in the clicker's world only; the message is
                // sent before the removal runs.
                player.sendMessage(ServerManager.getInstance().getFormat() + "§aYou have successfully deleted all entities.");
                player.closeInventory();
                for (Entity entity : player.getWorld().getEntities()) {
                    if(!(entity instanceof Player))
                        entity.remove();
                }
            } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §2Delete all items on the floor")) {
                player.sendMessage(ServerManager.getInstance().getFormat() + "§aYou have successfully deleted all the items lying on the floor.");
                player.closeInventory();
                // Item is the dropped-item entity, so mobs and other entities stay.
                for (Entity entity : player.getWorld().getEntities()) {
                    if(entity instanceof Item)
                        entity.remove();
                }
            } else if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cBack")) {
                new PluginPlayer().openMenu(player);
            }
        }
    }

    /**
     * Green above 18, yellow above 16, red otherwise. Values over 20 get a "*" and are capped at
     * 20 after rounding to two decimals; e.g. 20.456 gives "§a*20.0" and 17.234 gives "§e17.23".
     */
    private String format(final double tps) {
        return ((tps > 18.0D) ? ChatColor.GREEN : ((tps > 16.0D) ? ChatColor.YELLOW : ChatColor.RED)).toString() + ((tps > 20.0D) ? "*" : "") + Math.min(Math.round(tps * 100.0D) / 100.0D, 20.0D);
    }
}
