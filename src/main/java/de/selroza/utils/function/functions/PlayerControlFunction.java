/*
 * Adds a menu entry that lets a player view and change other online players through chest menus.
 * getInventory builds a 54-slot overview with one head per online player. handle recognises menus
 * only by their titles and clicked items only by their display names. A named head opens a 9-slot
 * menu for that target from openChosenPlayerInventory. Clicks there open the target's inventory or
 * ender chest, change health, teleport or switch game mode, and most actions rebuild the menu to
 * show the new values. Permission settings come from keys under playerControl in the shared JSON
 * config.
 */
package de.selroza.utils.function.functions;

import de.selroza.ServerManager;
import de.selroza.utils.function.Function;
import de.selroza.utils.itemStack.ItemBuilder;
import de.selroza.utils.player.PluginPlayer;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PlayerControlFunction extends Function {

    @Override
    public String getName() {
        return "PlayerControl";
    }

    @Override
    public String getPermission() {
        // Read from the JSON config on every call rather than kept in a field.
        return ServerManager.getInstance().getJsonConfig().getString("playerControl.permission");
    }

    @Override
    public Boolean needPermission() {
        // The config value is cast straight to Boolean, so a value of another type throws
        // ClassCastException here.
        return (Boolean) ServerManager.getInstance().getJsonConfig().get("playerControl.needPermission");
    }

    @Override
    public ItemStack getMaterial() {
        // Data value 3 selects the player-head variant; the texture matches the header head in
        // slot 4 of the overview.
        return new ItemBuilder(Material.SKULL_ITEM).setData(3).spigot().setSkullTexture("bb8eea7a7d31ea09245d7bd543a932e82b58ef5958dda152fdb3531238437091").build();
    }

    @Override
    public Inventory getInventory() {
        // handle compares clicked titles against this exact string, so the two must stay
        // identical.
        Inventory container = Bukkit.createInventory(null, 54, "§8» §bPlayerControl");

        // Top row, slots 0 to 8; slot 4 is replaced below by the header head.
        for(int i=0;i<9;i++){
            container.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
        }

        // Slots 41 to 52 are filled, so addItem can place heads only in slots 9 to 40; with more
        // than 32 online players the extra heads get no slot and are not shown.
        for(int i=41;i<53;i++){
            container.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
        }

        // handle matches this display name to return to the main menu.
        container.setItem(53, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §cBack").spigot().setSkullTexture("816ea34a6a6ec5c051e6932f1c471b7012b298d38d179f1b487c413f51959cd4").build());

        container.setItem(4, new ItemBuilder(Material.SKULL_ITEM).setData(3).spigot().setSkullTexture("bb8eea7a7d31ea09245d7bd543a932e82b58ef5958dda152fdb3531238437091").setDisplayName("§8» §cPlayerControl").build());

        Bukkit.getOnlinePlayers().forEach(player -> {
            // The §6 prefix marks a player head; handle strips it to look the player up by name,
            // e.g. "§6Steve" gives "Steve".
            container.addItem(new ItemBuilder(Material.SKULL_ITEM).setOwner(player.getName()).setDisplayName("§6" + player.getName()).build());
        });

        return container;
    }

    /**
     * addItem fills slots 0 to 6 in order, leaving 7 and 8 empty. The title embeds the target's
     * name so handle can find the target again. Ping, health and game mode are read when the menu
     * is built.
     */
    private void openChosenPlayerInventory(Player player, Player target){

        Inventory container = Bukkit.createInventory(null, 9, "§8» §6" + target.getName());

        // Ping is read from the server handle through a CraftPlayer cast, which ties this line to
        // the v1_8_R3 server classes.
        container.addItem(new ItemBuilder(Material.SKULL_ITEM).setData(3).setOwner(target.getName()).setDisplayName("§8» §b" + target.getName()).addLore(" ", "§7Ping§8: §a" + ((CraftPlayer) target).getHandle().ping).build());

        container.addItem(new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());

        container.addItem(new ItemBuilder(Material.CHEST).setDisplayName("§7Open player's inventory").build());

        container.addItem(new ItemBuilder(Material.ENDER_CHEST).setDisplayName("§7Open player's enderchest").build());

        // These display names must match the switch cases in handle exactly.
        container.addItem(new ItemBuilder(Material.APPLE).setDisplayName("§7Players change hearts").addLore("§7Current §8» §7" + target.getHealth(), "§7Rightclick§8 » §7+1", "§7Leftclick§8 » §7-1").build());

        container.addItem(new ItemBuilder(Material.ENDER_PEARL).setDisplayName("§7Teleport to player").build());

        container.addItem(new ItemBuilder(Material.ANVIL).setDisplayName("§7Change player gamemode").addLore("", "§7Current §8» §7" + target.getGameMode().name()).build());

        player.openInventory(container);
    }

    @EventHandler
    public void handle(InventoryClickEvent event){
        // Assumes the clicker is a Player; any other HumanEntity would throw ClassCastException.
        Player player = (Player) event.getWhoClicked();
        PluginPlayer pluginPlayer = new PluginPlayer();

        // Clicks on empty slots or items without a display name stop here, as every later step
        // matches on that name.
        if(event.getCurrentItem() == null) return;
        if(event.getCurrentItem().getItemMeta() == null) return;
        if(event.getCurrentItem().getItemMeta().getDisplayName() == null) return;
        if(event.getInventory() == null) return;
        if(event.getInventory().getTitle() == null) return;

        // Checks the configured permission directly, whatever needPermission returns.
        if(player.hasPermission(ServerManager.getInstance().getJsonConfig().getString("playerControl.permission"))){
            if(event.getClickedInventory().getTitle().equals("§8» §bPlayerControl")){
                // Cancelling keeps the clicked item in the menu instead of letting it be taken.
                event.setCancelled(true);


                if(event.getCurrentItem().getItemMeta().getDisplayName().equals("§8» §cBack")){
                    pluginPlayer.openMenu(player);
                } else if(event.getCurrentItem().getItemMeta().getDisplayName().startsWith("§6")){
                    if(Bukkit.getPlayer(event.getCurrentItem().getItemMeta().getDisplayName().replace("§6", "")) != null) {
                        openChosenPlayerInventory(player, Bukkit.getPlayer(event.getCurrentItem().getItemMeta().getDisplayName().replace("§6", "")));
                    } else {
                        player.closeInventory();
                    }
                }
                // Stops overview clicks from also being tested against the per-target titles
                // below.
                return;
            }

            // A target menu is found by comparing the clicked title with "§8» §6" plus each online
            // player's name.
            Bukkit.getOnlinePlayers().forEach(target -> {
                if(event.getClickedInventory().getTitle().equals("§8» §6" + target.getName())){
                    event.setCancelled(true);

                    // The ping head and the glass pane match no case, so clicks on them are only
                    // cancelled.
                    switch (event.getCurrentItem().getItemMeta().getDisplayName()) {
                        case "§7Open player's inventory":
                            player.openInventory(target.getInventory());
                            break;

                        case "§7Open player's enderchest":
                            player.openInventory(target.getEnderChest());
                            break;

                        case "§7Players change hearts":
                            if(event.isRightClick()){
                                // Max health and health both go up by one. For example, health 10
                                // of 20 gives health 11 of 21.
                                target.setMaxHealth(target.getMaxHealth() + 1);
                                target.setHealth(target.getHealth() + 1);
                                // Reopening rebuilds the lore so it shows the new health.
                                openChosenPlayerInventory(player, target);
                            } else if(event.isLeftClick() && target.getMaxHealth() > 1){
                                // Health goes down first, as lowering the maximum also lowers a
                                // health above it. Health 20 of 20 gives health 19 of 19.
                                target.setHealth(target.getHealth() - 1);
                                target.setMaxHealth(target.getMaxHealth() - 1);
                                openChosenPlayerInventory(player, target);
                            }
                            // A left click at max health 1 or less changes nothing and leaves the
                            // menu as it is.
                            break;
                        case "§7Teleport to player":
                            player.teleport(target.getLocation());
                            break;

                        case "§7Change player gamemode":
                            // Only creative and survival swap; any other mode stays as it is,
                            // though the menu is still reopened.
                            if(target.getGameMode().equals(GameMode.CREATIVE)){
                                target.setGameMode(GameMode.SURVIVAL);
                            } else if(target.getGameMode().equals(GameMode.SURVIVAL)){
                                target.setGameMode(GameMode.CREATIVE);
                            }
                            openChosenPlayerInventory(player, target);
                            break;
                    }
                }
            });

        }
    }
}
