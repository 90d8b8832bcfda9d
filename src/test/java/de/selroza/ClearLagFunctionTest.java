/*
 * Checks the ClearLag menu, which each test first opens from the main menu. Clearing dropped
 * items, and then all entities except players, acts only on the clicking player's world. The
 * performance entry prints the three stored TPS values, each coloured by range, followed by the
 * memory in use. Back leads to the main menu.
 */
package de.selroza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import net.minecraft.server.v1_8_R3.MinecraftServer;

import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClearLagFunctionTest extends PluginTest {

    @BeforeEach
    void openClearLag() {
        alice.chat("/servermanager");
        click(alice, "§8» §eClearLag");
    }

    @Test
    void deletesTheItemsThenAllEntitiesButPlayersOfTheClickersWorld() {
        World world = alice.getWorld();
        Entity mob = new Entity(world.getSpawnLocation());
        new Item(world.getSpawnLocation());
        World arena = server.createWorld(new WorldCreator("arena"));
        // An item in another world, which the clear must leave in place.
        Item elsewhere = new Item(arena.getSpawnLocation());

        click(alice, "§8» §2Delete all items on the floor");
        assertEquals(Arrays.asList(alice, mob), world.getEntities());
        assertEquals(Collections.singletonList(elsewhere), arena.getEntities());

        // Reopened before the second action.
        openClearLag();
        click(alice, "§8» §2Delete all entities");
        assertEquals(Collections.singletonList(alice), world.getEntities());
    }

    @Test
    void performanceShowsEachTpsInItsColourAndTheMemory() {
        double[] tps = MinecraftServer.getServer().recentTps;
        // 20.5 lies above 20, so it prints as green "*20.0"; 17.0 prints yellow; 12.345 prints
        // red, rounded to 12.35.
        tps[0] = 20.5;
        tps[1] = 17.0;
        tps[2] = 12.345;
        click(alice, "§8» §2See Performance Utilization");
        // Reset at once, because MinecraftServer.getServer returns one static instance shared by
        // every test.
        tps[0] = tps[1] = tps[2] = 20.0;

        // Message 1 holds the TPS line and message 2 the memory line.
        assertEquals(FORMAT + "§7Current TPS §8» §6§a*20.0, §e17.0, §c12.35", alice.getMessages().get(1));
        // Memory is matched by pattern, since the used and total figures change between runs.
        assertTrue(alice.getMessages().get(2).matches(FORMAT + "§7Used memory §8» §6\\d+/\\d+"));
    }

    @Test
    void backOpensTheMainMenu() {
        click(alice, "§8» §cBack");
        assertEquals("§8» §aServerManager", alice.getOpenInventory().getTitle());
    }
}
