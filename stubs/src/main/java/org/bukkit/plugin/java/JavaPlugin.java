// Stand-in for the server: a plug-in's main class, which the server creates and enables.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;

public class JavaPlugin {
    private File dataFolder;

    /**
     * Called by the server's loader before onEnable.
     */
    public final void init(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        // Returns the command whichever plugin owns it, while Bukkit returns null unless this
        // plugin owns it.
        return Bukkit.getServer().getPluginCommand(name);
    }
}
