/*
 * Keeps the registered functions in insertion order and lets menus look them up by name.
 * addFunction also registers each function's event handlers with the plugin, so it needs
 * ServerManager.getInstance() to be set. getConfirmInventory builds a 9-slot dialog titled "§8»
 * §b" plus the given text, with Confirm at slot 3 and Back at slot 5.
 */
package de.selroza.utils.function;

import com.google.common.collect.Lists;

import de.selroza.ServerManager;
import de.selroza.utils.itemStack.ItemBuilder;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class FunctionManager {
    private final List<Function> functions;

    public FunctionManager() {
        this.functions = Lists.newArrayList();
    }

    public void addFunction(Function function) {
        this.functions.add(function);
        Bukkit.getServer().getPluginManager().registerEvents(function, ServerManager.getInstance());
    }

    public Inventory getConfirmInventory(String whatDo) {
        Inventory inventory = Bukkit.createInventory(null, 9, "§8» §b"+whatDo);
        inventory.setItem(3, new ItemBuilder(Material.SKULL_ITEM).setDisplayName("§8» §aConfirm").spigot().setSkullTexture("930f4537d214d38666e6304e9c851cd6f7e41a0eb7c25049c9d22c8c5f6545df").build());
        inventory.setItem(5, new ItemBuilder(Material.SKULL_ITEM).setDisplayName("§8» §cBack").spigot().setSkullTexture("bd8a99db2c37ec71d7199cd52639981a7513ce9cca9626a3936f965b131193").build());
        return inventory;
    }

    /**
     * Linear scan with a case-sensitive exact match; with duplicate names the first one added
     * wins, and null comes back when none matches.
     */
    public Function getFunctionByName(String name) {
        for(Function function : this.functions) {
            if(function.getName().equals(name)) {
                return function;
            }
        }
        return null;
    }

    /**
     * Returns the field itself, so callers see later additions.
     */
    public List<Function> getFunctions() {
        return functions;
    }
}
