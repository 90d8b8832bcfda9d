// Stand-in for the server: a command that a sender runs.
package org.bukkit.command;

/**
 * Empty here; Bukkit's Command holds name, aliases, usage and permission.
 */
public class Command {
}
