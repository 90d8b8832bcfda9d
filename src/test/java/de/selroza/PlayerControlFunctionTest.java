/*
 * Checks PlayerControl. Its main-menu entry shows under its own permission alone. The per-player
 * menu shows the target's ping, changes his maximum health, game mode and location, and opens his
 * inventory or ender chest for the clicker. Left and right clicks on the hearts item lower or
 * raise both maximum and current health by one point.
 */
package de.selroza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.GameMode;
import org.bukkit.WorldCreator;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PlayerControlFunctionTest extends PluginTest {

    @Test
    void shownUnderItsOwnPermission() {
        // Bob holds the command permission and PlayerControl's, but not ServerControl's, so only
        // the PlayerControl entry appears.
        Player bob = server.join("Bob", "servermanager.permission", "servermanager.playercontrol");
        bob.chat("/servermanager");

        assertTrue(names(bob).contains("§8» §ePlayerControl"));
        assertFalse(names(bob).contains("§8» §eServerControl"));
    }

    @Test
    void playerMenuShowsPingAndChangesHeartsGameModeLocationAndOpensInventories() {
        Player bob = server.join("Bob");
        bob.setDisplayName("§cBobby");
        ((CraftPlayer) bob).getHandle().ping = 42;
        // Bob is moved to another world, so teleporting to him can be checked by world name.
        bob.teleport(server.createWorld(new WorldCreator("arena")).getSpawnLocation());
        alice.chat("/servermanager");
        click(alice, "§8» §ePlayerControl");
        // Entries carry "§6" plus the player's name, not his display name "§cBobby".
        assertTrue(names(alice).containsAll(Arrays.asList("§6Alice", "§6Bob")));

        click(alice, "§6Bob");
        assertEquals("§8» §6Bob", alice.getOpenInventory().getTitle());
        assertEquals("§7Ping§8: §a42", lore(alice, "§8» §bBob").get(1));

        // A left click takes one point: maximum health goes from 20 to 19, and health follows down
        // to 19.
        click(alice, "§7Players change hearts", false);
        assertEquals(19.0, bob.getMaxHealth());
        assertEquals(19.0, bob.getHealth());
        bob.setHealth(10);
        // A right click adds one point: maximum goes from 19 to 20 and health from 10 to 11.
        click(alice, "§7Players change hearts", true);
        assertEquals(20.0, bob.getMaxHealth());
        assertEquals(11.0, bob.getHealth());

        // Each click toggles between survival and creative.
        click(alice, "§7Change player gamemode");
        assertEquals(GameMode.CREATIVE, bob.getGameMode());
        click(alice, "§7Change player gamemode");
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());

        click(alice, "§7Teleport to player");
        assertEquals("arena", alice.getWorld().getName());
        click(alice, "§7Open player's inventory");
        assertSame(bob.getInventory(), alice.getOpenInventory());

        // Opening Bob's inventory replaced the menu, so the route is walked again for the ender
        // chest.
        alice.chat("/servermanager");
        click(alice, "§8» §ePlayerControl");
        click(alice, "§6Bob");
        click(alice, "§7Open player's enderchest");
        assertSame(bob.getEnderChest(), alice.getOpenInventory());
    }
}
