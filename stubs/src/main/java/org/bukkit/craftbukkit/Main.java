// Stand-in for the server: its start. Run from a server folder, it makes the world "world", loads and
// enables every jar in ./plugins through its plugin.yml, then reads console lines from standard
// input until stop, restart or the end of the input:
//   join NAME [PERMISSION...]   NAME comes online; the permission * grants every permission
//   chat NAME TEXT              NAME types TEXT in chat; a TEXT that starts with / runs that command
//   click NAME SLOT [right]     NAME left-clicks (or right-clicks) SLOT of the inventory NAME has open
//   close NAME                  NAME closes the inventory that NAME has open
//   look NAME                   prints the inventory that NAME has open
//   spawn WORLD item|mob        puts a dropped item or a mob into WORLD
//   entities WORLD              prints how many items, mobs and players WORLD holds
//   anything else               a console command, such as stop, restart or servermanager
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class Main {

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Server server = new Server();
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            // A plug-in that throws while loading or enabling ends the whole start; Bukkit logs it
            // and goes on with the other plug-ins, which it also orders by their depend lists.
            server.loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Main.class.getClassLoader()));
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (server.isRunning() && (line = console.readLine()) != null) {
            try {
                run(server, line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        if (server.isRunning()) {
            server.shutdown();
        }
    }

    private static void run(Server server, String line) {
        String[] words = line.split(" ");
        Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
        World world = words.length > 1 ? server.getWorld(words[1]) : null;
        switch (words[0]) {
            case "join":
                server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
                break;
            case "chat":
                player.chat(line.split(" ", 3)[2]);
                break;
            case "click":
                player.click(Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right"));
                break;
            case "close":
                player.closeInventory();
                break;
            case "look":
                player.look();
                break;
            case "spawn":
                if (words[2].equals("item")) {
                    new Item(world.getSpawnLocation());
                } else {
                    new Entity(world.getSpawnLocation());
                }
                break;
            case "entities":
                List<Entity> entities = world.getEntities();
                long items = entities.stream().filter(entity -> entity instanceof Item).count();
                long players = entities.stream().filter(entity -> entity instanceof Player).count();
                System.out.println(world.getName() + ": " + items + " items, " + (entities.size() - items - players)
                        + " mobs, " + players + " players");
                break;
            default:
                server.dispatchCommand(server.getConsoleSender(), line);
        }
    }
}
