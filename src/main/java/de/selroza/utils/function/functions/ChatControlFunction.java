/*
 * Chat blacklist feature: on construction it loads the words from
 * plugins/Servermanager/blacklist.yml, seeding "Offense" when the key is absent. The chat handler
 * cancels any message that equals a blacklisted word, ignoring case. It also treats the next
 * message of a player waiting in playerList as a new word. The click handler routes by inventory
 * title through three menus: the feature menu, the word list built by ChatBlackList, and a
 * per-word menu whose Delete entry removes the word. Both list and configuration hold the words,
 * and adding or deleting writes both before saving the file.
 */
package de.selroza.utils.function.functions;

import com.google.common.collect.Lists;

import de.selroza.ServerManager;
import de.selroza.utils.function.Function;
import de.selroza.utils.itemStack.ItemBuilder;
import de.selroza.utils.player.PluginPlayer;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ChatControlFunction extends Function {
    /**
     * In-memory copy of the words; the delete path writes this list back as the whole "blackWords"
     * entry, so it must hold every stored word.
     */
    private List<String> list;
    /**
     * Players whose next chat message is consumed as a new word; the "Add Black word" click adds
     * them and that next message removes them.
     */
    private List<Player> playerList;

    private YamlConfiguration configuration;
    private File file;

    public ChatControlFunction() {
        this.playerList = Lists.newArrayList();
        config();
    }

    /**
     * Creates the file if absent and loads it. Then it either seeds "blackWords" with "Offense"
     * and saves, or copies the stored words into list, so list matches the loaded entry either
     * way.
     */
    private void config() {
        file = new File("plugins/Servermanager/blacklist.yml");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        configuration = YamlConfiguration.loadConfiguration(file);
        try {
            configuration.load(file);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidConfigurationException e) {
            e.printStackTrace();
        }
        list = Lists.newArrayList();
        if (!configuration.isSet("blackWords")) {
            list.add("Offense");
            configuration.set("blackWords", list);
            try {
                configuration.save(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else
            for (String word : configuration.getStringList("blackWords"))
                list.add(word);
    }

    @Override
    public String getName() {
        return "ChatControl";
    }

    @Override
    public String getPermission() {
        return ServerManager.getInstance().getJsonConfig().getString("chatControl.permission");
    }

    @Override
    public Boolean needPermission() {
        return (Boolean) ServerManager.getInstance().getJsonConfig().get("chatControl.needPermission");
    }

    @Override
    public ItemStack getMaterial() {
        return new ItemBuilder(Material.SKULL_ITEM)
                .setData(3)
                .spigot()
                .setSkullTexture("e825419e429afc040c9e68b10523b917d7b8087d63e7648b10807da8b768ee")
                .build();
    }

    @Override
    public Inventory getInventory() {
        // 54-slot menu: glass fills slots 0-8 and 41-52, the icon sits at 4 and Back at 53, so
        // addItem puts the blacklist entry in the first free slot, 9.
        Inventory container = Bukkit.createInventory(null, 54, "§8» §cChatControl");
        for (int i = 0; i < 9; i++)
            container.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
        for (int i = 41; i < 53; i++)
            container.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
        container.setItem(4, new ItemBuilder(Material.SKULL_ITEM).setData(3).spigot()
                .setSkullTexture("e825419e429afc040c9e68b10523b917d7b8087d63e7648b10807da8b768ee").setDisplayName("§8» §cChatControl")
                .build());
        container.setItem(53, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §cBack").spigot()
                .setSkullTexture("816ea34a6a6ec5c051e6932f1c471b7012b298d38d179f1b487c413f51959cd4")
                .build());
        container.addItem(new ItemBuilder(Material.BARRIER).setDisplayName("§8» §cChat blacklist").build());
        return container;
    }

    /**
     * Appends to the stored list read fresh from the configuration with no duplicate check, so the
     * same word can be listed twice.
     */
    private void addWord(String word) {
        List<String> list = configuration.getStringList("blackWords");
        list.add(word);
        configuration.set("blackWords", list);
        // keep the in-memory list in sync so later deletions don't drop this word
        this.list.add(word);
        try {
            configuration.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @EventHandler
    public void handle(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // Only whole-message matches are blocked, ignoring case: with "Offense" listed, "offense"
        // is cancelled but "an offense" is sent.
        for (String blackWord : configuration.getStringList("blackWords"))
            if (event.getMessage().equalsIgnoreCase(blackWord)) {
                player.sendMessage(ServerManager.getInstance().getFormat() + ChatColor.translateAlternateColorCodes('&',
                        ServerManager.getInstance().getJsonConfig().getString("chatControl.messageNotSend")));
                event.setCancelled(true);
            }
        // Runs after the blacklist check. The message is cancelled here so the typed word never
        // reaches chat, and the player leaves playerList whichever branch is taken.
        if (playerList.contains(player)) {
            event.setCancelled(true);
            // "cancel" in any case aborts; any other text, including an already blacklisted word,
            // is stored verbatim.
            if (event.getMessage().equalsIgnoreCase("cancel")) {
                playerList.remove(player);
                player.sendMessage(ServerManager.getInstance().getFormat() + "§cThe process was canceled.");
            } else {
                playerList.remove(player);
                addWord(event.getMessage());
                player.sendMessage(ServerManager.getInstance().getFormat() + "§aThe word was added.");
            }
        }
    }

    @EventHandler
    public void handle(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        PluginPlayer pluginPlayer = new PluginPlayer();
        // The early returns matter because every branch below reads the display name and the
        // title.
        if (event.getCurrentItem() == null)
            return;
        if (event.getCurrentItem().getItemMeta() == null)
            return;
        if (event.getCurrentItem().getItemMeta().getDisplayName() == null)
            return;
        if (event.getInventory() == null)
            return;
        if (event.getInventory().getTitle() == null)
            return;
        // The three menus are told apart by title: the feature menu, the word list, and titles
        // starting with "§8» §6", which settingsInventory uses.
        if (event.getInventory().getTitle().equalsIgnoreCase("§8» §cChatControl")) {
            // Cancelling keeps items in this menu from being taken or moved.
            event.setCancelled(true);
            switch (event.getCurrentItem().getItemMeta().getDisplayName()) {
                case "§8» §cChat blacklist":
                    new ChatBlackList(player).inventory();
                    break;
                case "§8» §cBack":
                    pluginPlayer.openMenu(player);
					break;
            }
        } else if (event.getInventory().getTitle().equalsIgnoreCase("§8» §cBlackList")) {
            event.setCancelled(true);
            // Word entries carry the "§8» §6" prefix, and stripping it recovers the word; e.g.
            // "§8» §6Offense" opens a menu titled "§8» §6Offense".
            if (event.getCurrentItem().getItemMeta().getDisplayName().startsWith("§8» §6")) {
                new ChatBlackList(player).settingsInventory(
                        event.getCurrentItem().getItemMeta().getDisplayName().replaceAll("§8» §6", ""));
            } else {
                switch (event.getCurrentItem().getItemMeta().getDisplayName()) {
                    case "§8» §cBack":
                        player.openInventory(getInventory());
						break;
                    // Closes the menu so the player can type, then marks them in playerList so the
                    // chat handler consumes their next message.
                    case "§8» §aAdd Black word":
                        player.closeInventory();
                        player.sendMessage(ServerManager.getInstance().getFormat()
                                + "§7Write the word you want to ban in the chat.");
                        player.sendMessage(ServerManager.getInstance().getFormat()
                                + "§7You can always use '§ccancel§7' to quit.");
                        playerList.add(player);
						break;
                }
            }
        } else if (event.getInventory().getTitle().startsWith("§8» §6"))
            for (String blackWord : configuration.getStringList("blackWords"))
                if (event.getInventory().getTitle().equals("§8» §6" + blackWord)) {
                    // Reached when this menu's title is "§8» §6" plus a stored word; a title with
                    // the prefix but no matching word leaves the click uncancelled.
                    event.setCancelled(true);
                    if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§8» §cDelete")) {
                        // Removes the word from the in-memory list, writes that list back as the
                        // whole entry and saves; the return ends the scan because the word is
                        // gone.
                        list.remove(blackWord);
                        configuration.set("blackWords", list);
                        try {
                            configuration.save(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        player.closeInventory();
                        player.sendMessage(ServerManager.getInstance().getFormat() + "§cSuccessfully deleted.");
                        return;
                    }
                }
    }

    /**
     * Inner class, so it reads the outer configuration; each instance builds menus for one player.
     */
    public class ChatBlackList {
        private final Player player;

        public ChatBlackList(Player player) {
            this.player = player;
        }

        /**
         * Same frame as the feature menu, with Add at 52 and Back at 53. Words fill free slots
         * 9-40 in stored order, so at most 32 appear, and addItem does not place the rest.
         */
        private void inventory() {
            Inventory container = Bukkit.createInventory(null, 54, "§8» §cBlackList");
            for (int i = 0; i < 9; i++)
                container.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
            for (int i = 41; i < 53; i++)
                container.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
            container.setItem(4, new ItemBuilder(Material.SKULL_ITEM).setData(3).spigot()
                    .setSkullTexture("e825419e429afc040c9e68b10523b917d7b8087d63e7648b10807da8b768ee")
                    .setDisplayName("§8» §cChat BlackList").build());
            container.setItem(52,
                    new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §aAdd Black word").spigot()
                            .setSkullTexture("3edd20be93520949e6ce789dc4f43efaeb28c717ee6bfcbbe02780142f716")
                            .build());
            container.setItem(53, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §cBack").spigot()
                    .setSkullTexture("816ea34a6a6ec5c051e6932f1c471b7012b298d38d179f1b487c413f51959cd4")
                    .build());
            for (String blackWord : configuration.getStringList("blackWords"))
                container.addItem(
                        new ItemBuilder(Material.PAPER).setDisplayName("§8» §6" + blackWord).addLore("§7Click to edit").build());
            player.openInventory(container);
        }

        /**
         * Nine-slot menu for one word: addItem places the word at slot 0, a pane at 1 and Delete
         * at 2. The title, "§8» §6" plus the word, is what the click handler matches.
         */
        public void settingsInventory(String setting) {
            Inventory container = Bukkit.createInventory(null, 9, "§8» §6" + setting);
            container.addItem(
                    new ItemBuilder(Material.PAPER).setDisplayName("§8» §6" + setting).build());
            container.addItem(new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
            container.addItem(new ItemBuilder(Material.BARRIER).setDisplayName("§8» §cDelete").build());
            player.openInventory(container);
        }
    }
}
