/*
 * Edits server.properties through one shared java.util.Properties table. setServerProperty reloads
 * the whole file into the table and sets one key, and savePropertiesFile writes the table back.
 * Call one set, then one save: each set clears the table, so any earlier change that was never
 * saved is lost. ServerProperty maps menu settings to their keys, and getPropertyByName maps a key
 * back to its setting.
 */
package de.selroza.utils.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes settings into server.properties in the working directory, the file that
 * ServerManager.propertiesValue reads. Its other keys are kept.
 */
public class Properties {
    /**
     * Relative path, resolved against the process's working directory.
     */
    private static final File FILE = new File("server.properties");
    private static final java.util.Properties PROPERTIES = new java.util.Properties();

    public enum ServerProperty {
        PVP("pvp"), WHITE_LIST("white-list"), MAX_PLAYERS("max-players"), DIFFICULTY("difficulty"), MOTD("motd"),
        ANNOUNCE_PLAYER_ACHIEVEMENTS("announce-player-achievements");

        private final String propertyName;

        ServerProperty(String propertyName) {
            this.propertyName = propertyName;
        }

        /**
         * The key in server.properties.
         */
        public String getPropertyName() {
            return propertyName;
        }
    }

    /**
     * Null where no property has this key.
     */
    public static ServerProperty getPropertyByName(String name) {
        // Linear, exact and case-sensitive search: "max-players" gives MAX_PLAYERS, while
        // "MAX-PLAYERS" gives null.
        for (ServerProperty serverProperty : ServerProperty.values())
            if (serverProperty.getPropertyName().equals(name))
                return serverProperty;
        return null;
    }

    /**
     * Reads the file again and sets the value; savePropertiesFile writes it.
     */
    public static void setServerProperty(ServerProperty property, Object value) {
        PROPERTIES.clear();
        // On a read error the table holds only the new key, and a following save writes just that
        // key.
        try (InputStream in = new FileInputStream(FILE)) {
            PROPERTIES.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // String.valueOf turns Integer 21 into "21" and Boolean false into "false"; a null value
        // becomes "null".
        PROPERTIES.setProperty(property.getPropertyName(), String.valueOf(value));
    }

    public static void savePropertiesFile() {
        try (OutputStream out = new FileOutputStream(FILE)) {
            // store rewrites the whole file, putting the comment and a timestamp line on top. Key
            // order is not kept.
            PROPERTIES.store(out, "Minecraft server properties");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
