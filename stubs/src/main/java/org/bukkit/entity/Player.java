// Stand-in for the server: an online player, who receives messages, chats and clicks in the
// inventory that they have open. What they receive and see is printed too.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Player extends Entity implements CommandSender {
    private final String name;
    private String displayName;
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();
    private final Inventory inventory = new Inventory("Inventory", 36);
    private final Inventory enderChest = new Inventory("Ender Chest", 27);
    private Inventory openInventory;
    private double health = 20;
    private double maxHealth = 20;
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(String name, Location location, String... permissions) {
        super(location);
        this.name = name;
        this.displayName = name;
        this.permissions = new HashSet<>(Arrays.asList(permissions));
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public boolean hasPermission(String permission) {
        // The wildcard * has no such meaning in Bukkit itself.
        return permissions.contains("*") || permissions.contains(permission);
    }

    /**
     * A chat line; one that starts with / runs that command. Other lines fire AsyncPlayerChatEvent,
     * then PlayerChatEvent, and reach every player unless one of them was cancelled.
     */
    public void chat(String message) {
        if (message.startsWith("/")) {
            // Fires no PlayerCommandPreprocessEvent, unlike Bukkit.
            Bukkit.dispatchCommand(this, message.substring(1));
            return;
        }
        AsyncPlayerChatEvent asyncEvent = new AsyncPlayerChatEvent(this, message);
        Bukkit.getPluginManager().callEvent(asyncEvent);
        PlayerChatEvent event = new PlayerChatEvent(this, message);
        event.setCancelled(asyncEvent.isCancelled());
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            // Listeners can change neither text, format nor recipients here; Bukkit sends the
            // event's formatted message to its recipients and logs it to the console.
            Bukkit.getOnlinePlayers().forEach(player -> player.sendMessage("<" + getDisplayName() + "> " + message));
        }
    }

    /**
     * A left or right click on a slot of the inventory that this player has open.
     */
    public void click(int slot, boolean right) {
        Bukkit.getPluginManager().callEvent(new InventoryClickEvent(this, openInventory, slot, right));
    }

    public Inventory getOpenInventory() {
        // Null when nothing is open; Bukkit returns an InventoryView, the player's crafting view
        // then.
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        // Fires no InventoryOpenEvent, which Bukkit fires and lets listeners cancel.
        closeInventory();
        openInventory = inventory;
        look();
    }

    public void closeInventory() {
        Inventory closed = openInventory;
        if (closed == null) {
            return;
        }
        openInventory = null;
        System.out.println(name + " closed \"" + closed.getTitle() + "\"");
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this));
    }

    /**
     * Prints the open inventory's title and each filled slot with its name and lore.
     */
    public void look() {
        if (openInventory == null) {
            System.out.println(name + " sees nothing");
            return;
        }
        System.out.println(name + " sees \"" + openInventory.getTitle() + "\"");
        ItemStack[] contents = openInventory.getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null) {
                ItemMeta meta = contents[slot].getItemMeta();
                StringBuilder line = new StringBuilder("  " + slot + ": " + contents[slot].getType() + " \"" + meta.getDisplayName() + "\"");
                if (meta.getLore() != null) {
                    meta.getLore().forEach(lore -> line.append(" | ").append(lore));
                }
                System.out.println(line);
            }
        }
    }

    @Override
    public void teleport(Location location) {
        // Fires no PlayerTeleportEvent, unlike Bukkit.
        super.teleport(location);
        System.out.println(name + " teleported to " + location.getWorld().getName());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
        }
        this.health = health;
    }

    /**
     * Lowers a health above the new maximum to it.
     */
    public void setMaxHealth(double maxHealth) {
        if (maxHealth <= 0) {
            throw new IllegalArgumentException("Max health must be greater than 0");
        }
        this.maxHealth = maxHealth;
        health = Math.min(health, maxHealth);
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        // Fires no PlayerGameModeChangeEvent, unlike Bukkit.
        this.gameMode = gameMode;
    }
}
