/*
 * Checks the plugin as a whole. The command opens the main menu with five functions and writes
 * config.json with its defaults. Values edited in that file survive a restart and change both the
 * chat prefix and the entries a player sees. The command is refused without permission and from
 * the console. The main menu's paging and Back buttons work. Config contents are matched as text,
 * so these asserts depend on the pretty-printed '"key": value' layout.
 */
package de.selroza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ServerManagerTest extends PluginTest {
    @Test
    void commandOpensTheMainMenuWithTheFunctionsAndConfigHoldsTheDefaults() throws Exception {
        alice.chat("/servermanager");

        assertEquals("§8» §aServerManager", alice.getOpenInventory().getTitle());
        assertTrue(names(alice).containsAll(Arrays.asList("§8» §eServerControl", "§8» §eWorldControl",
                "§8» §ePlayerControl", "§8» §eClearLag", "§8» §eChatControl")));
        String config = new String(Files.readAllBytes(new File("plugins/Servermanager/config.json").toPath()), StandardCharsets.UTF_8);
        // The '&' characters are kept literally, since HTML escaping is turned off.
        assertTrue(config.contains("\"format\": \"&aServer &8┃ &7\""));
        assertTrue(config.contains("\"command.permission\": \"servermanager.permission\""));
        // Stored as a JSON boolean, not a string.
        assertTrue(config.contains("\"chatControl.needPermission\": true"));
    }

    @Test
    void valuesEditedInConfigStayAtTheNextStartAndTakeEffect() throws Exception {
        assertTrue(new String(Files.readAllBytes(new File("plugins/Servermanager/blacklist.yml").toPath()),
                StandardCharsets.UTF_8).contains("- Offense"));
        // Shut down before editing, so the next start reads the edited file.
        server.shutdown();
        Path config = new File("plugins/Servermanager/config.json").toPath();
        // Changes the prefix and lets ClearLag show without its own permission.
        String edited = new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
                .replace("&aServer &8┃ &7", "&bHub &7")
                .replace("\"clearLag.needPermission\": true", "\"clearLag.needPermission\": false");
        Files.write(config, edited.getBytes(StandardCharsets.UTF_8));

        // A new start over the same folder; the reload keeps the edits rather than writing
        // defaults back.
        startServer();
        // Bob holds only the command permission.
        Player bob = server.join("Bob", "servermanager.permission");
        bob.chat("/servermanager");
        // Cleared so that message 0 is the console's refusal.
        server.getConsoleSender().getMessages().clear();
        server.dispatchCommand(server.getConsoleSender(), "servermanager");

        assertTrue(new String(Files.readAllBytes(config), StandardCharsets.UTF_8).contains("\"format\": \"&bHub &7\""));
        // "&bHub &7" is translated to "§bHub §7".
        assertTrue(server.getConsoleSender().getMessages().get(0).startsWith("§bHub §7"));
        // ClearLag now shows without its permission, while ServerControl still requires one.
        assertTrue(names(bob).contains("§8» §eClearLag"));
        assertFalse(names(bob).contains("§8» §eServerControl"));
    }

    @Test
    void commandIsRefusedWithoutItsPermissionAndToTheConsole() {
        // Carol holds a function permission but not the command's, so she is refused.
        Player carol = server.join("Carol", "servermanager.servercontrol");
        carol.chat("/servermanager");
        server.dispatchCommand(server.getConsoleSender(), "servermanager");

        // No menu was opened for her.
        assertNull(carol.getOpenInventory());
        assertTrue(carol.getMessages().get(0).startsWith(FORMAT + "§c"));
        assertTrue(server.getConsoleSender().getMessages().get(0).startsWith(FORMAT + "§c"));
    }

    @Test
    void mainMenuPagesAnswerAndEntriesOpenTheirFunctionAndBackReturns() {
        alice.chat("/servermanager");
        // With only one page, both paging buttons answer with the same message.
        click(alice, "§8« §cBack");
        click(alice, "§8» §eNext page");
        assertEquals(Arrays.asList(FORMAT + "§cThere are no other sites", FORMAT + "§cThere are no other sites"),
                alice.getMessages());

        // Each entry opens its function's menu, and its Back returns to the main menu.
        click(alice, "§8» §eWorldControl");
        assertEquals("§8» §bWorldControl", alice.getOpenInventory().getTitle());
        click(alice, "§8» §cBack");
        assertEquals("§8» §aServerManager", alice.getOpenInventory().getTitle());
    }
}
