/*
 * Builds a chest-menu control panel for server properties, broadcasts and shutdown, and routes
 * every click and chat line back into it. getInventory draws the main menu, and its item display
 * names are what the click handler switches on to open sub-menus for broadcast text, a property's
 * allowed values, or the motd. Menus are told apart by exact title strings, so each title built in
 * an open method must equal the one tested in handle. Typing a broadcast or motd is a two-step
 * flow: a click adds the player to a pending list, and the next chat line from that player is used
 * as the new text and removes the player from the list.
 */
package de.selroza.utils.function.functions;

import com.google.common.collect.Lists;

import de.selroza.ServerManager;
import de.selroza.utils.function.Function;
import de.selroza.utils.itemStack.ItemBuilder;
import de.selroza.utils.player.PluginPlayer;
import de.selroza.utils.properties.Properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ServerControlFunction extends Function {

    /**
     * Holds the broadcast text shared by every player using this menu, so one player's edit
     * replaces another's. The empty string means no message has been set yet and makes the cast
     * menu show "Empty".
     */
    private String nextBroadcastMessage = "";
    /**
     * Players whose next chat line becomes the broadcast text; handle(InventoryClickEvent) adds
     * them and handle(PlayerChatEvent) removes them.
     */
    private ArrayList<Player> changingBroadcastMessagePlayers = Lists.newArrayList();
    /**
     * Players whose next chat line becomes the new motd. It works like the broadcast list, but the
     * chat handler checks it only when the player is not waiting on a broadcast.
     */
    private ArrayList<Player> changeMotdPlayers = Lists.newArrayList();

    @Override
    public String getName() {
        return "ServerControl";
    }

    @Override
    public String getPermission() {
        // Reads the permission node from the plugin's JSON config on each call, so a config change
        // applies without rebuilding this object.
        return ServerManager.getInstance().getJsonConfig().getString("serverControl.permission");
    }

    @Override
    public Boolean needPermission() {
        // The cast throws ClassCastException if the config holds a non-boolean under this key.
        return (Boolean)ServerManager.getInstance().getJsonConfig().get("serverControl.needPermission");
    }

    @Override
    public ItemStack getMaterial() {
        return new ItemBuilder(Material.SKULL_ITEM).setData(3).spigot().setSkullTexture("109cde1afc95a474d222554097ed6d391e7cc7ae1f202fdbfd2d6dbc98309370").build();
    }

    @Override
    public Inventory getInventory() {
        // Six rows give slots 0 to 53; the top row and slots 41 to 52 get filler panes, so the
        // property items added below land in the free slots in between.
        Inventory container = Bukkit.createInventory(null, 9*6, "§8» §bServerControl");
        for(int i = 0; i < 9; i++) {
            container.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
        }
        // Slots 51 and 52 are filled with panes here and then overwritten by the broadcast and
        // stop buttons right after; slot 53 is set separately as the back button.
        for(int i = 41; i < 53; i++) {
            container.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
        }
        // handle finds these buttons by the exact display-name strings set here, so a changed name
        // must also be changed in the matching switch case.
        container.setItem(51, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §bBroadcast Message").spigot().setSkullTexture("8ae7bf4522b03dfcc866513363eaa9046fddfd4aa6f1f0889f03c1e6216e0ea0").build());
        container.setItem(52, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §cStop the server").spigot().setSkullTexture("65ed481e04524f8ebcaf840a7d6f167f9941670c57ac88a93c14cec239d88389").build());
        container.setItem(53, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §cBack").spigot().setSkullTexture("816ea34a6a6ec5c051e6932f1c471b7012b298d38d179f1b487c413f51959cd4").build());
        container.setItem(4, new ItemBuilder(Material.SKULL_ITEM).setData(3).spigot().setSkullTexture("109cde1afc95a474d222554097ed6d391e7cc7ae1f202fdbfd2d6dbc98309370").setDisplayName("§8» §bServerControl").build());
        // Each property item is added through a value callback using addItem, which places it in
        // the first empty slot. The order of these calls therefore sets slot order, starting at
        // slot 9 because the top row is already full.
        ServerManager.getInstance().propertiesValue("pvp", value -> container.addItem(new ItemBuilder(Material.IRON_SWORD).setDisplayName("§aPVP").addLore("§7Current§8: §7" + value).build()));
        ServerManager.getInstance().propertiesValue("white-list", value -> container.addItem(new ItemBuilder(Material.SIGN).setDisplayName("§aWhitelist").addLore("§7Current§8: §7" + value).build()));
        // Only this item has click-direction behaviour: handle lowers max-players by one on left
        // click and raises it by one on right click.
        ServerManager.getInstance().propertiesValue("max-players", value -> container.addItem(new ItemBuilder(Material.NAME_TAG).setDisplayName("§aMax players").addLore("§7Current§8: §7" + value, " ", "§7Rightclick§8: §7+1", "§7Leftclick§8: §7-1").build()));
        ServerManager.getInstance().propertiesValue("difficulty", value -> container.addItem(new ItemBuilder(Material.MOB_SPAWNER).setDisplayName("§aDifficulty").addLore("§7Current§8: §7" + value).build()));
        ServerManager.getInstance().propertiesValue("motd", value -> container.addItem(new ItemBuilder(Material.ANVIL).setDisplayName("§aMotd").addLore("§7Current§8: §7" + value).build()));
        ServerManager.getInstance().propertiesValue("announce-player-achievements", value -> container.addItem(new ItemBuilder(Material.GOLD_INGOT).setDisplayName("§aPlayer achievements").addLore("§7Current§8: §7" + value).build()));
        return container;
    }

    private void openBroadcastInventory(Player player) {
        // The title keeps a space before the separator, unlike the Change and Motd menus, and must
        // match the Cast branch in handle character for character.
        Inventory container = Bukkit.createInventory(null, 9*1, "§8» §bServerControl §8 ┃ §6Cast");
        // With no message set, the lore shows "Empty" instead of an empty lore line.
        if(nextBroadcastMessage.equals("")) {
            container.setItem(0, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §6Current message").addLore("§cEmpty").spigot().setSkullTexture("8ae7bf4522b03dfcc866513363eaa9046fddfd4aa6f1f0889f03c1e6216e0ea0").build());
        } else {
            container.setItem(0, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §6Current message").addLore(nextBroadcastMessage).spigot().setSkullTexture("8ae7bf4522b03dfcc866513363eaa9046fddfd4aa6f1f0889f03c1e6216e0ea0").build());
        }
        container.setItem(1, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
        container.setItem(2, new ItemBuilder(Material.BOOK_AND_QUILL).setDisplayName("§8» §aChange message").build());
        container.setItem(7, new ItemBuilder(Material.INK_SACK).setDisplayName("§8» §aSend broadcast").setData(10).build());
        container.setItem(8, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §cBack").spigot().setSkullTexture("816ea34a6a6ec5c051e6932f1c471b7012b298d38d179f1b487c413f51959cd4").build());
        player.openInventory(container);
    }

    /**
     * Shows one property's current value in slot 0 and one paper per allowed value. The handler
     * later rebuilds the property name from slot 0's display name and the chosen value from the
     * paper's name.
     */
    private void openSettingChangeInventory(Player player, Properties.ServerProperty serverProperty, Material icon, List<String> answerOptions) {
        Inventory container = Bukkit.createInventory(null, 9*1, "§8» §bServerControl §8┃ §7Change");
        ServerManager.getInstance().propertiesValue(serverProperty.getPropertyName(), value -> {
            // Slot 0's display name is the "§8» §b" prefix followed by the raw property name;
            // handle strips that prefix to look the property up again, so the format must stay in
            // step.
            container.setItem(0, new ItemBuilder(icon).setDisplayName("§8» §b" + serverProperty.getPropertyName()).addLore("§7" + value).build());
        });
        container.setItem(1, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
        container.setItem(8, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §cBack").spigot().setSkullTexture("816ea34a6a6ec5c051e6932f1c471b7012b298d38d179f1b487c413f51959cd4").build());
        // Slots 0, 1 and 8 are taken, so addItem puts options into slots 2 to 7. Up to six options
        // fit; for difficulty, "0" to "3" fill slots 2 to 5.
        for (String answerOption : answerOptions) {
            container.addItem(new ItemBuilder(Material.PAPER).setDisplayName("§e" + answerOption).build());
        }
        player.openInventory(container);
    }

    /**
     * The motd is not edited in this menu; the "Change motd" button starts the chat prompt handled
     * in handle(PlayerChatEvent).
     */
    private void openChangeMotdInventory(Player player) {
        Inventory container = Bukkit.createInventory(null, 9*1, "§8» §bServerControl §8┃ §7Motd");
        ServerManager.getInstance().propertiesValue("motd", value -> {
            container.setItem(0, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §6Current motd").addLore(value).spigot().setSkullTexture("8ae7bf4522b03dfcc866513363eaa9046fddfd4aa6f1f0889f03c1e6216e0ea0").build());
        });
        container.setItem(1, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
        container.setItem(2, new ItemBuilder(Material.BOOK_AND_QUILL).setDisplayName("§8» §aChange motd").build());
        container.setItem(8, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §cBack").spigot().setSkullTexture("816ea34a6a6ec5c051e6932f1c471b7012b298d38d179f1b487c413f51959cd4").build());
        player.openInventory(container);
    }

    @EventHandler
    public void handle(InventoryClickEvent event) {
        // The cast assumes only players click inventories.
        Player player = (Player) event.getWhoClicked();
        PluginPlayer pluginPlayer = new PluginPlayer();
        // These guards leave clicks on empty slots, meta-less items or unnamed items to other
        // handlers, because every branch below compares display names.
        if(event.getCurrentItem() == null) return;
        if(event.getCurrentItem().getItemMeta() == null) return;
        if(event.getCurrentItem().getItemMeta().getDisplayName() == null) return;
        if(event.getInventory() == null) return;
        if(event.getInventory().getTitle() == null) return;
        // Access depends on the config permission node alone; needPermission is not consulted
        // here.
        if(player.hasPermission(ServerManager.getInstance().getJsonConfig().getString("serverControl.permission"))) {
            if(event.getClickedInventory().getTitle().equalsIgnoreCase("§8» §bServerControl")) {
                // Cancelling stops the clicked menu item from being taken out of the chest.
                event.setCancelled(true);
                switch (event.getCurrentItem().getItemMeta().getDisplayName()) {
                    case "§8» §bBroadcast Message": {
                        openBroadcastInventory(player);
                        break;
                    }
                    case "§8» §cStop the server": {
                        // The confirm menu comes from the function manager; a Restart button is
                        // added in slot 4, and the "Stop server?" branch below responds to it.
                        Inventory container = ServerManager.getInstance().getFunctionManager().getConfirmInventory("Stop server?");
                        container.setItem(4, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §eRestart").spigot().setSkullTexture("2e3f50ba62cbda3ecf5479b62fedebd61d76589771cc19286bf2745cd71e47c6").build());
                        player.openInventory(container);
                        break;
                    }
                    case "§8» §cBack": {
                        pluginPlayer.openMenu(player);
                        break;
                    }
                    case "§aPVP": {
                        openSettingChangeInventory(player, Properties.ServerProperty.PVP, Material.IRON_SWORD, Arrays.asList("true", "false"));
                        break;
                    }
                    case "§aWhitelist": {
                        openSettingChangeInventory(player, Properties.ServerProperty.WHITE_LIST, Material.SIGN, Arrays.asList("true", "false"));
                        break;
                    }
                    case "§aMax players": {
                        // Reads the current value, parses it and writes it back one lower or
                        // higher; for example "20" becomes 19 on left click and 21 on right click.
                        // A non-numeric value makes parseInt throw NumberFormatException.
                        if (event.isLeftClick()) {
                            ServerManager.getInstance().propertiesValue("max-players", value -> {
                                int result = Integer.parseInt(value) - 1;
                                Properties.setServerProperty(Objects.requireNonNull(Properties.getPropertyByName("max-players")), result);
                            });
                        } else if (event.isRightClick()) {
                            ServerManager.getInstance().propertiesValue("max-players", value -> {
                                int result = Integer.parseInt(value) + 1;
                                Properties.setServerProperty(Objects.requireNonNull(Properties.getPropertyByName("max-players")), result);
                            });
                        }
                        // Saves the file and rebuilds the main menu so the lore shows the new
                        // count, even when the click was neither left nor right.
                        Properties.savePropertiesFile();
                        player.openInventory(getInventory());
                        player.sendMessage(ServerManager.getInstance().getFormat() + "§7Please restart the server to §aapply§7 the setting.");
                        break;
                    }
                    case "§aDifficulty": {
                        openSettingChangeInventory(player, Properties.ServerProperty.DIFFICULTY, Material.SIGN, Arrays.asList("0", "1", "2", "3"));
                        player.sendMessage(ServerManager.getInstance().getFormat() + "§7Please restart the server to §aapply§7 the setting.");
                        break;
                    }
                    case "§aMotd": {
                        openChangeMotdInventory(player);
                        break;
                    }
                    case "§aPlayer achievements": {
                        openSettingChangeInventory(player, Properties.ServerProperty.ANNOUNCE_PLAYER_ACHIEVEMENTS, Material.SIGN, Arrays.asList("true", "false"));
                        break;
                    }
                }
            } else if (event.getClickedInventory().getTitle().equalsIgnoreCase("§8» §bStop server?")) {
                event.setCancelled(true);
                // Confirm shuts the server down, Restart runs the console "restart" command, and
                // any other named item goes back to the main menu.
                if(event.getCurrentItem().getItemMeta().getDisplayName().equals("§8» §aConfirm")) {
                    Bukkit.shutdown();
                } else if(event.getCurrentItem().getItemMeta().getDisplayName().equals("§8» §eRestart")) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "restart");
                } else {
                    player.openInventory(getInventory());
                }
            } else if (event.getClickedInventory().getTitle().equalsIgnoreCase("§8» §bServerControl §8 ┃ §6Cast")) {
                event.setCancelled(true);
                switch (event.getCurrentItem().getItemMeta().getDisplayName()) {
                    case "§8» §aChange message": {
                        player.closeInventory();
                        player.sendMessage(ServerManager.getInstance().getFormat() + "§7Please write a message to be sent as a §6broadcast");
                        player.sendMessage(ServerManager.getInstance().getFormat() + "§7Write '§ccancel§7' to cancel");
                        // The contains check keeps a player from being listed twice when they
                        // press the button again before typing.
                        if(!changingBroadcastMessagePlayers.contains(player)) changingBroadcastMessagePlayers.add(player);
                        break;
                    }
                    case "§8» §aSend broadcast": {
                        player.openInventory(getInventory());
                        // Broadcasts the stored text as it is, including the empty string when no
                        // message has been set.
                        Bukkit.broadcastMessage(nextBroadcastMessage);
                        break;
                    }
                    case "§8» §cBack": {
                        player.openInventory(getInventory());
                        break;
                    }
                }
            } else if (event.getClickedInventory().getTitle().equalsIgnoreCase("§8» §bServerControl §8┃ §7Change")) {
                event.setCancelled(true);
                // Back is checked before slot 0 is read, so leaving the menu never touches the
                // property lookup.
                if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cBack")) {
                    player.openInventory(getInventory());
                    return;
                }
                // Slot 0 carries the property name for this menu instance, so the handler needs no
                // per-player state to know which property is being edited.
                ItemStack itemStack = event.getClickedInventory().getItem(0);
                if(event.getCurrentItem().getType().equals(Material.PAPER)) {
                    // For example, slot 0 named "§8» §bpvp" gives "pvp" after the prefix is
                    // removed, and a paper named "§efalse" gives the value "false".
                    Properties.ServerProperty serverProperty = Properties.getPropertyByName(itemStack.getItemMeta().getDisplayName().replaceAll("§8» §b", ""));
                    Properties.setServerProperty(serverProperty, event.getCurrentItem().getItemMeta().getDisplayName().replaceFirst("§e", ""));
                    Properties.savePropertiesFile();
                    // Only slot 0 of the open menu is redrawn with the saved value, with its old
                    // lore cleared first, so the player stays in this menu after choosing.
                    ServerManager.getInstance().propertiesValue(serverProperty.getPropertyName(), value -> {
                        event.getClickedInventory().setItem(0, new ItemBuilder(itemStack).setDisplayName("§8» §b" + serverProperty.getPropertyName()).clearLore().addLore("§7" + value).build());
                    });
                }
            } else if (event.getClickedInventory().getTitle().equals("§8» §bServerControl §8┃ §7Motd")) {
                event.setCancelled(true);
                if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cBack")) {
                    player.openInventory(getInventory());
                    return;
                }
                if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §aChange motd")) {
                    // As with broadcasts, the player is listed once and the inventory is closed so
                    // the next chat line can be typed.
                    if(!changeMotdPlayers.contains(player)) changeMotdPlayers.add(player);
                    player.sendMessage(ServerManager.getInstance().getFormat() + "§7Please write the motd in the chat");
                    player.sendMessage(ServerManager.getInstance().getFormat() + "§7Write '§ccancel§7' to cancel");
                    player.closeInventory();
                }
            }
        }
    }

    @EventHandler
    public void handle(PlayerChatEvent event) {
        Player player = event.getPlayer();
        String message = event.getMessage();
        // Broadcast editing is checked first, so a player listed for both flows has the line used
        // as the broadcast text and stays listed for the motd.
        if(changingBroadcastMessagePlayers.contains(player)) {
            // Cancelling keeps the typed text out of public chat.
            event.setCancelled(true);
            // The word cancel in any letter case leaves the stored text unchanged and reopens the
            // cast menu.
            if(message.equalsIgnoreCase("cancel")) {
                changingBroadcastMessagePlayers.remove(player);
                openBroadcastInventory(player);
                return;
            }
            // '&' colour codes become section-sign codes, so "&aHello" is stored as "§aHello".
            nextBroadcastMessage = ChatColor.translateAlternateColorCodes('&', message);
            changingBroadcastMessagePlayers.remove(player);
            openBroadcastInventory(player);
        } else if(changeMotdPlayers.contains(player)) {
            event.setCancelled(true);
            if(message.equalsIgnoreCase("cancel")) {
                changeMotdPlayers.remove(player);
                openChangeMotdInventory(player);
                return;
            }
            // The motd is written and saved to the properties file immediately, but the player is
            // told that only a restart applies it.
            Properties.setServerProperty(Properties.ServerProperty.MOTD, ChatColor.translateAlternateColorCodes('&', message));
            Properties.savePropertiesFile();
            changeMotdPlayers.remove(player);
            player.sendMessage(ServerManager.getInstance().getFormat() + "§7Please restart the server to §aapply§7 the setting.");
            openChangeMotdInventory(player);
        }
    }
}
