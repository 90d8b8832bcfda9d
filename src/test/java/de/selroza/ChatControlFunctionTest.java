/*
 * Checks the chat blacklist. A line equal to a black word, in any case, is cancelled and warns
 * only its writer. The blacklist menu adds words typed in chat and deletes them; changes land in
 * blacklist.yml and take effect at once. Bob joins before each test, after the base class has
 * started the server with Alice.
 */
package de.selroza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChatControlFunctionTest extends PluginTest {
    private Player bob;

    @BeforeEach
    void joinBob() {
        bob = server.join("Bob");
    }

    /**
     * Read from disk on every call, so the asserts see what the plugin wrote.
     */
    private static List<String> blackWords() {
        return YamlConfiguration.loadConfiguration(new File("plugins/Servermanager/blacklist.yml")).getStringList("blackWords");
    }

    private void openBlackList() {
        alice.chat("/servermanager");
        click(alice, "§8» §eChatControl");
        click(alice, "§8» §cChat blacklist");
    }

    @Test
    void lineThatEqualsABlackWordInAnyCaseIsBlocked() {
        // Blocked because it equals the default word Offense in another case. "no offense" only
        // contains the word, so it passes.
        bob.chat("OFFENSE");
        bob.chat("no offense");

        assertEquals(Arrays.asList(FORMAT + "§cYou wrote an inappropriate message.", "<Bob> no offense"), bob.getMessages());
        // Alice sees only the allowed line, so the blocked one reached no one else.
        assertEquals(Arrays.asList("<Bob> no offense"), alice.getMessages());
    }

    @Test
    void wordsAreAddedFromChatUnlessCancelledAndDeleted() {
        openBlackList();
        click(alice, "§8» §aAdd Black word");
        // "cancel" ends the input without adding anything, so the list ends up holding only the
        // default word and Spam.
        alice.chat("cancel");
        openBlackList();
        click(alice, "§8» §aAdd Black word");
        alice.chat("Spam");
        assertEquals(Arrays.asList("Offense", "Spam"), blackWords());
        // Bob received nothing: the typed words were taken as input, not sent as chat.
        assertTrue(bob.getMessages().isEmpty());

        openBlackList();
        click(alice, "§8» §6Offense");
        click(alice, "§8» §cDelete");
        assertEquals(Arrays.asList("Spam"), blackWords());
        // Once deleted, the word passes again.
        bob.chat("Offense");
        assertEquals(Arrays.asList("<Bob> Offense"), bob.getMessages());
    }
}
