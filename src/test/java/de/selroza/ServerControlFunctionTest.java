/*
 * Checks the ServerControl menu, which is opened from the main menu before each test. The settings
 * list shows current server.properties values, and clicks write changed values back. The motd and
 * broadcast text are typed in chat with '&' codes translated. The stop menu confirms, restarts or
 * goes back. The file is read directly, so asserts see what was written.
 */
package de.selroza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerControlFunctionTest extends PluginTest {

    @BeforeEach
    void openServerControl() {
        alice.chat("/servermanager");
        click(alice, "§8» §eServerControl");
    }

    /**
     * Reads the file afresh on each call, and throws if the file is absent.
     */
    private static String property(String key) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream("server.properties")) {
            properties.load(in);
        }
        return properties.getProperty(key);
    }

    @Test
    void settingsShowServerPropertiesAndChangesAreWritten() throws Exception {
        assertTrue(names(alice).containsAll(Arrays.asList("§aPVP", "§aWhitelist", "§aMax players",
                "§aDifficulty", "§aMotd", "§aPlayer achievements")));
        // Defaults in the fresh file: pvp is true and the motd is "A Minecraft Server".
        assertEquals("§7Current§8: §7true", lore(alice, "§aPVP").get(0));
        assertEquals("§7Current§8: §7A Minecraft Server", lore(alice, "§aMotd").get(0));

        click(alice, "§aPVP");
        // Choosing false writes pvp only, leaving max-players at its default of 20.
        click(alice, "§efalse");
        assertEquals("false", property("pvp"));
        assertEquals("20", property("max-players"));

        click(alice, "§8» §cBack");
        // A right click raises max-players by one, from 20 to 21; a left click lowers it back.
        click(alice, "§aMax players", true);
        assertEquals("21", property("max-players"));
        click(alice, "§aMax players", false);
        assertEquals("20", property("max-players"));
    }

    @Test
    void motdFromChatIsTranslatedAndWrittenUnlessCancelled() throws Exception {
        click(alice, "§aMotd");
        click(alice, "§8» §aChange motd");
        // "cancel" leaves the motd unchanged.
        alice.chat("cancel");
        assertEquals("A Minecraft Server", property("motd"));

        click(alice, "§8» §aChange motd");
        alice.chat("&aWelcome &lhome");
        // "&a" and "&l" become "§a" and "§l" before writing, and the motd menu's lore shows the
        // new value.
        assertEquals("§aWelcome §lhome", property("motd"));
        assertEquals("§aWelcome §lhome", lore(alice, "§8» §6Current motd").get(0));
    }

    @Test
    void broadcastFromChatReachesEveryPlayerAndTheChatLineNobody() {
        Player bob = server.join("Bob");
        click(alice, "§8» §bBroadcast Message");
        click(alice, "§8» §aChange message");
        alice.chat("&eRestart at noon");
        // Typing the text only stores it; it is not sent as chat.
        assertTrue(bob.getMessages().isEmpty());

        // Sending reaches every online player and the console.
        click(alice, "§8» §aSend broadcast");
        assertEquals("§eRestart at noon", bob.getMessages().get(0));
        assertTrue(alice.getMessages().contains("§eRestart at noon"));
        assertTrue(server.getConsoleSender().getMessages().contains("§eRestart at noon"));
    }

    @Test
    void stopMenuConfirmsRestartsOrGoesBack() throws Exception {
        click(alice, "§8» §cStop the server");
        assertEquals("§8» §bStop server?", alice.getOpenInventory().getTitle());
        click(alice, "§8» §cBack");
        assertEquals("§8» §bServerControl", alice.getOpenInventory().getTitle());

        click(alice, "§8» §cStop the server");
        click(alice, "§8» §aConfirm");
        assertFalse(server.isRunning());

        // Starts a new server over the same files and reopens the menu by hand, since @BeforeEach
        // ran only once.
        startServer();
        openServerControl();
        click(alice, "§8» §cStop the server");
        // Restart also leaves this server stopped.
        click(alice, "§8» §eRestart");
        assertFalse(server.isRunning());
    }
}
