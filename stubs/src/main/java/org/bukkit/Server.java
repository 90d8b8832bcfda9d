// Stand-in for the Minecraft server: keeps in memory the players, worlds, console, commands and
// plug-ins of a running Bukkit 1.8.8 server, and loads plug-ins from their plugin.yml.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final List<Player> players = new ArrayList<>();
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private boolean running = true;

    /**
     * Starts in the working directory: writes a default server.properties where none is, and makes
     * the world "world".
     */
    public Server() throws IOException {
        Bukkit.setServer(this);
        File properties = new File("server.properties");
        if (!properties.exists()) {
            Files.write(properties.toPath(), Arrays.asList("pvp=true", "white-list=false", "max-players=20",
                    "difficulty=1", "motd=A Minecraft Server", "announce-player-achievements=true"));
        }
        createWorld(new WorldCreator("world"));
    }

    /**
     * Loads the plug-in that plugin.yml of the given loader describes, with its data folder
     * plugins/NAME and its commands, and enables it.
     */
    @SuppressWarnings("unchecked")
    public void loadPlugin(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Object> declared = (Map<String, Object>) description.get("commands");
        if (declared != null) {
            for (String name : declared.keySet()) {
                commands.put(name.toLowerCase(), new PluginCommand());
            }
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(new File("plugins", (String) description.get("name")));
        plugins.add(plugin);
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
     * NAME comes online at the spawn of the first world; the permission * grants every permission.
     */
    public Player join(String name, String... permissions) {
        Player player = new CraftPlayer(name, worlds.get(0).getSpawnLocation(), permissions);
        players.add(player);
        return player;
    }

    public List<Player> getOnlinePlayers() {
        return new ArrayList<>(players);
    }

    public Player getPlayer(String name) {
        // Names match only exactly, ignoring case; Bukkit's getPlayer also takes the online player
        // whose name best starts with the given text.
        return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds);
    }

    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
    }

    /**
     * The folder that holds the worlds' folders: the working directory.
     */
    public File getWorldContainer() {
        return new File(".");
    }

    /**
     * Adds the world and makes its folder in the world container, as a server does.
     */
    public World createWorld(WorldCreator creator) {
        // A second world of a name already loaded is added again here; Bukkit returns the loaded
        // one.
        World world = new World(creator);
        new File(getWorldContainer(), world.getName()).mkdirs();
        worlds.add(world);
        System.out.println("world " + world.getName() + " created (" + world.getWorldType() + ", "
                + world.getEnvironment() + ", seed " + world.getSeed() + ")");
        return world;
    }

    /**
     * Refuses the main world, the first one, and a world that a player is in.
     */
    public boolean unloadWorld(String name, boolean save) {
        // The save flag is ignored, and no WorldUnloadEvent is fired.
        World world = getWorld(name);
        if (world == null || world == worlds.get(0)
                || world.getEntities().stream().anyMatch(entity -> entity instanceof Player)) {
            return false;
        }
        worlds.remove(world);
        System.out.println("world " + name + " unloaded");
        return true;
    }

    /**
     * Runs stop and restart, which both shut the server down, or a plug-in's command.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" ");
        if (words[0].equals("stop") || words[0].equals("restart")) {
            shutdown();
            return true;
        }
        // No permission from plugin.yml is checked and aliases are not registered, unlike Bukkit.
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public int broadcastMessage(String message) {
        // Every player gets the message here; Bukkit sends it only to those with the broadcast
        // permission.
        players.forEach(player -> player.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    public void shutdown() {
        running = false;
        plugins.forEach(JavaPlugin::onDisable);
        System.out.println("server stopped");
    }

    public boolean isRunning() {
        return running;
    }
}
