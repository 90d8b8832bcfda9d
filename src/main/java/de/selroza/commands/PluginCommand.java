/*
 * Runs the plugin's command. A console sender is refused, and so is a player without the
 * permission named under "command.permission" in the JSON config. Any other player gets the menu
 * from PluginPlayer.openMenu. Every branch returns true, so Bukkit never prints the command's
 * usage line.
 */
package de.selroza.commands;

import de.selroza.ServerManager;
import de.selroza.utils.player.PluginPlayer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /servermanager opens the main menu for players who hold the configured command permission.
 */
public class PluginCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Checked first, so the cast to Player at the end can never fail.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ServerManager.getInstance().getFormat() + "§cOnly players can use this command.");
            return true;
        }
        if (!sender.hasPermission(ServerManager.getInstance().getJsonConfig().getString("command.permission"))) {
            sender.sendMessage(ServerManager.getInstance().getFormat() + "§cYou do not have permission to do that.");
            return true;
        }
        new PluginPlayer().openMenu((Player) sender);
        return true;
    }
}
