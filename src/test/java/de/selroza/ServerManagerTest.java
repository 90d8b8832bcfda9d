package de.selroza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ServerManagerTest extends PluginTest {

    @Test
    void commandOpensTheMainMenuWithTheFunctionsAndConfigHoldsTheDefaults() throws Exception {
        alice.chat("/servermanager");

        assertEquals("§8» §aServerManager", alice.getOpenInventory().getTitle());
        assertTrue(names(alice).containsAll(Arrays.asList("§8» §eServerControl", "§8» §eWorldControl",
                "§8» §ePlayerControl", "§8» §eClearLag", "§8» §eChatControl")));
        String config = new String(Files.readAllBytes(new File("plugins/Servermanager/config.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(config.contains("\"format\": \"&aServer &8┃ &7\""));
        assertTrue(config.contains("\"command.permission\": \"servermanager.permission\""));
        assertTrue(config.contains("\"chatControl.needPermission\": true"));
    }
}
