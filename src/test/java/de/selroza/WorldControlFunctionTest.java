/*
 * Checks the WorldControl menu. Creating a world asks for a name in chat, then a type in a menu,
 * then a seed in chat, and builds the world from them. A seed that is not a number aborts, and so
 * does closing the type menu. A world's own menu teleports to its spawn and deletes it, but
 * deletion fails while a player is in that world.
 */
package de.selroza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorldControlFunctionTest extends PluginTest {

    @BeforeEach
    void openWorldControl() {
        alice.chat("/servermanager");
        click(alice, "§8» §eWorldControl");
    }

    @Test
    void createsTheWorldFromNameTypeAndSeed() {
        click(alice, "§8» §aCreate a world");
        // The name comes from chat, after which the type menu opens.
        alice.chat("arena");
        assertEquals("§8» §bChose a type", alice.getOpenInventory().getTitle());
        click(alice, "§8» §2Flat world");
        // The seed is typed as text; 42 becomes the world's seed.
        alice.chat("42");

        World world = server.getWorld("arena");
        assertEquals(WorldType.FLAT, world.getWorldType());
        assertEquals(42, world.getSeed());
        // The world's folder is created in the working directory.
        assertTrue(new File("arena").isDirectory());
        assertTrue(alice.getMessages().contains(FORMAT + "§aYour new world has been created."));
        assertTrue(alice.getMessages().contains(FORMAT + "§7Type: FLAT"));

        openWorldControl();
        click(alice, "§8» §aCreate a world");
        // The Nether type sets the environment; the seed here is 0.
        alice.chat("hell");
        click(alice, "§8» §2Nether world");
        alice.chat("0");
        assertEquals(World.Environment.NETHER, server.getWorld("hell").getEnvironment());
    }

    @Test
    void seedThatIsNoNumberOrClosingTheTypeMenuAborts() {
        click(alice, "§8» §aCreate a world");
        alice.chat("lobby");
        click(alice, "§8» §2Default world");
        // "abc" is not a number, so only the error message follows.
        alice.chat("abc");
        assertTrue(alice.getMessages().contains(FORMAT + "§cError"));

        openWorldControl();
        click(alice, "§8» §aCreate a world");
        alice.chat("lobby");
        // Closing the type menu cancels the whole process, so the seed typed afterwards creates
        // nothing.
        alice.closeInventory();
        assertTrue(alice.getMessages().contains(FORMAT + "§cBecause you closed your inventory, the process was canceled."));
        alice.chat("7");

        // Neither attempt created lobby.
        assertNull(server.getWorld("lobby"));
    }

    @Test
    void worldSettingsTeleportToItsSpawnAndDeleteIt() {
        World arena = server.createWorld(new WorldCreator("arena"));
        openWorldControl();
        click(alice, "§earena");
        click(alice, "§7» §bTeleport to world");
        assertEquals(arena, alice.getWorld());

        openWorldControl();
        click(alice, "§earena");
        // Alice is still in arena, so the delete fails and both the world and its folder remain.
        click(alice, "§7» §cDelete world");
        assertEquals(arena, server.getWorld("arena"));
        assertTrue(new File("arena").isDirectory());
        assertTrue(alice.getMessages().contains(FORMAT + "§cWorld not successfully deleted."));

        // Moved back to the main world, so arena holds no players.
        alice.teleport(server.getWorld("world").getSpawnLocation());
        openWorldControl();
        click(alice, "§earena");
        alice.click(1, false);
        click(alice, "§7» §cDelete world");
        assertNull(server.getWorld("arena"));
        // This time the world is unloaded and its folder removed.
        assertFalse(new File("arena").exists());
    }
}
