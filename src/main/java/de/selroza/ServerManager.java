/*
 * Plugin entry point that builds the shared state other classes reach through getInstance: the
 * JSON config with its default keys, a cached thread pool, the chat prefix and the
 * FunctionManager. onEnable runs three steps in a fixed order. createConfiguration comes first
 * because init reads "format" from jsonConfig. init must precede register because addFunction
 * registers listeners against getInstance(), which is null until init sets it. register then wires
 * the inventory click listener, the servermanager command executor and the five menu functions,
 * kept in the order they are added.
 */
package de.selroza;

import de.selroza.commands.PluginCommand;
import de.selroza.listeners.InventoryClickListener;
import de.selroza.utils.config.JsonConfig;
import de.selroza.utils.config.SettingsConfig;
import de.selroza.utils.function.FunctionManager;
import de.selroza.utils.function.functions.ChatControlFunction;
import de.selroza.utils.function.functions.ClearLagFunction;
import de.selroza.utils.function.functions.PlayerControlFunction;
import de.selroza.utils.function.functions.ServerControlFunction;
import de.selroza.utils.function.functions.WorldControlFunction;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerManager extends JavaPlugin {
    /**
     * Set in init and read statically by listeners and functions; it stays null until onEnable has
     * reached init.
     */
    private static ServerManager instance;
    /**
     * A cached pool starts threads on demand and reuses idle ones; it is handed out through
     * getExecutorService.
     */
    private ExecutorService executorService;
    private JsonConfig jsonConfig;
    private SettingsConfig settingsConfig;
    private FunctionManager functionManager;

    /**
     * Chat prefix with '&' codes already translated, built once in init; e.g. the default
     * "&aServer &8┃ &7" becomes "§aServer §8┃ §7".
     */
    private String format;

    @Override
    public void onEnable() {
        createConfiguration();
        init();
        register();
    }

    private void init() {
        instance = this;
        this.executorService = Executors.newCachedThreadPool();
        this.functionManager = new FunctionManager();
        format = ChatColor.translateAlternateColorCodes('&',
                this.jsonConfig.getString("format"));
    }

    private void register() {
        Bukkit.getPluginManager().registerEvents(new InventoryClickListener(), this);
        // getCommand finds only commands declared for this plugin, so the name must match that
        // declaration exactly.
        this.getCommand("servermanager").setExecutor(new PluginCommand());
        this.functionManager.addFunction(new ServerControlFunction());
        this.functionManager.addFunction(new WorldControlFunction());
        this.functionManager.addFunction(new PlayerControlFunction());
        this.functionManager.addFunction(new ClearLagFunction());
        this.functionManager.addFunction(new ChatControlFunction());
    }

    /**
     * Builds config.json and, after reload, calls add for every default key; the dotted keys give
     * each function a permission node and a needPermission flag, which that function reads back.
     */
    private void createConfiguration() {
        this.jsonConfig = new JsonConfig(this, "config.json");
        this.settingsConfig = new SettingsConfig();
        jsonConfig.reload();
        this.jsonConfig.add("format", "&aServer &8┃ &7");
        this.jsonConfig.add("language", "english");
        this.jsonConfig.add("command.permission", "servermanager.permission");
        this.jsonConfig.add("serverControl.permission", "servermanager.servercontrol");
        this.jsonConfig.add("serverControl.needPermission", true);
        this.jsonConfig.add("worldControl.permission", "servermanager.worldcontrol");
        this.jsonConfig.add("worldControl.needPermission", true);
        this.jsonConfig.add("playerControl.permission", "servermanager.playercontrol");
        this.jsonConfig.add("playerControl.needPermission", true);
        this.jsonConfig.add("clearLag.permission", "servermanager.clearLag");
        this.jsonConfig.add("clearLag.needPermission", true);
        this.jsonConfig.add("chatControl.permission", "servermanager.chatControl");
        this.jsonConfig.add("chatControl.needPermission", true);
        // Stored with '&' codes; ChatControlFunction translates them when it sends the notice.
        this.jsonConfig.add("chatControl.messageNotSend", "&cYou wrote an inappropriate message.");
    }

    /**
     * Reads server.properties from the working directory on every call and passes the value for
     * path to the consumer. If the file cannot be read, the stack trace is printed and the empty
     * Properties yields null, the same as for an absent key. The consumer runs in both cases.
     */
    public void propertiesValue(String path, Consumer<String> consumer) {
        Properties prop = new Properties();
        try (FileInputStream in = new FileInputStream(new File("server.properties"))) {
            prop.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        consumer.accept(prop.getProperty(path));
    }

    public String getFormat() {
        return format;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public JsonConfig getJsonConfig() {
        return jsonConfig;
    }

    public SettingsConfig getSettingsConfig() {
        return settingsConfig;
    }

    public FunctionManager getFunctionManager() {
        return functionManager;
    }

    public static ServerManager getInstance() {
        return instance;
    }
}
