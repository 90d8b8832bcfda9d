/*
 * Base class of the function tests. The static helpers find menu items by display name in the
 * inventory a player has open, then click them or read their lore. Tests therefore name buttons as
 * players see them. A name that is not present fails the test, and the message names the menu's
 * title.
 */
package de.selroza;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in server in a clean folder; each start loads the plug-in through its plugin.yml
 * and lets Alice, who holds every permission, join.
 */
abstract class PluginTest {
    /**
     * The default config format "&aServer &8┃ &7" with '&' codes turned into '§'; plugin messages
     * begin with it.
     */
    protected static final String FORMAT = "§aServer §8┃ §7";
    protected Server server;
    protected Player alice;

    @BeforeEach
    void startCleanServer() throws Exception {
        // Both files are removed so that every test starts from default configs and default server
        // properties, and no test's edits leak into the next.
        FileUtils.deleteDirectory(new File("plugins"));
        new File("server.properties").delete();
        startServer();
    }

    /**
     * Kept separate so a test can start again after a shutdown over the same files.
     */
    protected void startServer() throws Exception {
        server = new Server();
        server.loadPlugin(getClass().getClassLoader());
        alice = server.join("Alice", "*");
    }

    /**
     * Display names of the filled slots of the inventory that the player has open.
     */
    protected static List<String> names(Player player) {
        List<String> names = new ArrayList<>();
        // Empty slots are null and skipped, so list positions do not match slot numbers.
        for (ItemStack item : player.getOpenInventory().getContents())
            if (item != null)
                names.add(item.getItemMeta().getDisplayName());
        return names;
    }

    protected static void click(Player player, String displayName) {
        click(player, displayName, false);
    }

    /**
     * The slot whose item bears this display name in the inventory that the player has open.
     */
    protected static int slot(Player player, String displayName) {
        ItemStack[] contents = player.getOpenInventory().getContents();
        for (int slot = 0; slot < contents.length; slot++)
            if (contents[slot] != null && displayName.equals(contents[slot].getItemMeta().getDisplayName()))
                return slot;
        // fail always throws; its generic return type lets it be returned from an int method.
        return fail(displayName + " is not in " + player.getOpenInventory().getTitle());
    }

    protected static List<String> lore(Player player, String displayName) {
        // Returns the whole lore list, which tests index, e.g. get(1) for the ping line.
        return player.getOpenInventory().getItem(slot(player, displayName)).getItemMeta().getLore();
    }

    protected static void click(Player player, String displayName, boolean right) {
        // right chooses a right click; the two-argument click always clicks left.
        player.click(slot(player, displayName), right);
    }
}
