/*
 * Builds an admin menu that lists the loaded worlds, opens a settings menu per world to delete it
 * or teleport to it, and guides a player through creating a new world. Clicks are routed by
 * inventory title and item display name, so the strings built in getInventory,
 * openChoseWorldInventory and ChosenWorldSettings must match the ones compared in the click
 * handler. Two pieces of state are shared: settingsList marks players who opened a world's
 * settings, and playerWorldSetupHashMap maps a player to their WorldSetup. Its currentStep (1 name
 * by chat, 2 type by inventory, 3 seed by chat, 4 create) decides which handler acts on that
 * player's input.
 */
package de.selroza.utils.function.functions;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import de.selroza.ServerManager;
import de.selroza.utils.function.Function;
import de.selroza.utils.itemStack.ItemBuilder;
import de.selroza.utils.player.PluginPlayer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class WorldControlFunction extends Function {

    /**
     * A player is added each time they click a world head and removed once on delete or teleport.
     * Since this is a List, repeated clicks leave repeated entries.
     */
    private List<Player> settingsList = Lists.newArrayList();
    /**
     * An entry means a setup is in progress. The chat and close handlers act only for players
     * found here, and WorldSetup.exit removes the entry.
     */
    private HashMap<Player, WorldSetup> playerWorldSetupHashMap = Maps.newHashMap();

    @Override
    public String getName() {
        return "WorldControl";
    }

    @Override
    public String getPermission() {
        return ServerManager.getInstance().getJsonConfig().getString("worldControl.permission");
    }

    @Override
    public Boolean needPermission() {
        // The raw config value is cast, so the key must hold a boolean or be absent.
        return (Boolean) ServerManager.getInstance().getJsonConfig().get("worldControl.needPermission");
    }

    @Override
    public ItemStack getMaterial() {
        return new ItemBuilder(Material.SKULL_ITEM)
                .setData(3)
                .spigot()
                .setSkullTexture("1289d5b178626ea23d0b0c3d2df5c085e8375056bf685b5ed5bb477fe8472d94")
                .build();
    }

    @Override
    public Inventory getInventory() {
        // The 54 slots give six rows. This title is the key the click handler matches to recognise
        // the menu.
        Inventory container = Bukkit.createInventory(null, 54,"§8» §bWorldControl");

        // Fills the top row with panes. The head set later in slot 4 replaces the pane there.
        for (int i = 0; i < 9; i++) {
            container.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
        }

        // Fills slots 41 to 51 only, because slots 52 and 53 get the create and back buttons.
        for (int i = 41; i < 52; i++) {
            container.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
        }

        container.setItem(4, new ItemBuilder(Material.SKULL_ITEM).setData(3).spigot().setSkullTexture("1289d5b178626ea23d0b0c3d2df5c085e8375056bf685b5ed5bb477fe8472d94").setDisplayName("§8» §bWorldControl").build());

        container.setItem(53, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §cBack").spigot().setSkullTexture("816ea34a6a6ec5c051e6932f1c471b7012b298d38d179f1b487c413f51959cd4").build());
        container.setItem(52, new ItemBuilder(Material.SKULL_ITEM).setData(3).setDisplayName("§8» §aCreate a world").spigot().setSkullTexture("2b9f2d4e87a25db4b5ee2f2f1077d7edbec864d991d1fd2feeb08b7841e").build());

        // addItem takes the first empty slot, which is 9 onward, leaving 32 free slots (9 to 40).
        // The "§e" prefix is what the click handler uses to tell a world head from the buttons.
        for(World world: Bukkit.getWorlds()){
            container.addItem(new ItemBuilder(Material.SKULL_ITEM).setData(3).spigot().setSkullTexture("1289d5b178626ea23d0b0c3d2df5c085e8375056bf685b5ed5bb477fe8472d94").setDisplayName("§e" + world.getName()).build());
        }

        return container;
    }

    @EventHandler
    public void handle(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        // Used only by the Back button.
        PluginPlayer pluginPlayer = new PluginPlayer();

        // Skips empty slots and items without a display name, because every branch below reads the
        // item's name.
        if(event.getCurrentItem() == null) return;
        if(event.getCurrentItem().getItemMeta() == null) return;
        if(event.getCurrentItem().getItemMeta().getDisplayName() == null) return;
        if(event.getInventory() == null) return;
        if(event.getInventory().getTitle() == null) return;

        if (event.getClickedInventory().getTitle().equals("§8» §bWorldControl")) {
            event.setCancelled(true);
            // Only world heads carry the "§e" prefix in this menu, so any such click opens that
            // world's settings.
            if(event.getCurrentItem().getItemMeta().getDisplayName().startsWith("§e")){
                // Marks the player so that clicks in the settings menu reach the third branch
                // below.
                settingsList.add(player);
                // replaceAll strips every "§e" from the name, so "§eworld_nether" becomes
                // "world_nether".
                new ChosenWorldSettings(event.getCurrentItem().getItemMeta().getDisplayName().replaceAll("§e", "")).openInventory(player);
                return;
            }

            switch (event.getCurrentItem().getItemMeta().getDisplayName()) {
                case "§8» §cBack":
                    pluginPlayer.openMenu(player);
                    break;

                case "§8» §aCreate a world":
                    // The constructor registers the setup and asks for the name in chat. The menu
                    // is closed so the player can type.
                    new WorldSetup(player);
                    player.closeInventory();
                    break;
            }
        } else if(event.getClickedInventory().getTitle().equals("§8» §bChose a type")){
            // Only players at step 2 are handled here. For anyone else the click in a same-titled
            // inventory is not cancelled.
            if(playerWorldSetupHashMap.get(player) == null) return;
            if(playerWorldSetupHashMap.get(player).getCurrentStep() != 2) return;
            WorldSetup worldSetup = playerWorldSetupHashMap.get(player);
            event.setCancelled(true);

            // Each choice calls nextStep, which moves to step 3 before closing the inventory. The
            // close handler therefore sees step 3 and does not cancel the setup.
            switch(event.getCurrentItem().getItemMeta().getDisplayName()){
                case "§8» §2Default world":
                    worldSetup.setWorldType(WorldType.NORMAL);
                    worldSetup.nextStep(player);
                    break;

                case "§8» §2Nether world":
                    // Nether sets the environment and a normal type. The other choices keep the
                    // field's default of NORMAL.
                    worldSetup.environment = World.Environment.NETHER;
                    worldSetup.setWorldType(WorldType.NORMAL);
                    worldSetup.nextStep(player);
                    break;

                case "§8» §2Flat world":
                    worldSetup.setWorldType(WorldType.FLAT);
                    worldSetup.nextStep(player);
                    break;
            }
        } else if(settingsList.contains(player)){
            // The settings menu's title is "§e" plus the world name, so this identifies it.
            if(event.getClickedInventory().getTitle().startsWith("§e")){
                event.setCancelled(true);
                if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§7» §cDelete world")){
                    settingsList.remove(player);
                    // The world name is read from the head in slot 0 of the settings menu. The
                    // world is unloaded first, without saving, so the server does not write it
                    // back after its folder is gone. A world that stays loaded is not deleted.
                    try {
                        if(!Bukkit.unloadWorld(event.getInventory().getContents()[0].getItemMeta().getDisplayName().replaceAll("§e", ""), false)) throw new IOException("The world is still loaded.");
                        // The folder is named exactly like the world, in the server's world
                        // container.
                        FileUtils.deleteDirectory(new File(Bukkit.getWorldContainer(), event.getInventory().getContents()[0].getItemMeta().getDisplayName().replaceAll("§e", "")));
                        player.sendMessage(ServerManager.getInstance().getFormat() + "§aWorld successfully deleted.");
                    } catch (IOException e) {
                        player.sendMessage(ServerManager.getInstance().getFormat() + "§cWorld not successfully deleted.");
                    }
                    // Runs after success and after failure alike.
                    player.closeInventory();
                    return;
                }
            }

            // This check sits outside the title test, so it matches on the item name alone for any
            // player in settingsList.
            if(event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§7» §bTeleport to world")){
                settingsList.remove(player);
                player.closeInventory();
                // Slot 0 holds the world head, because ChosenWorldSettings adds it first. Its name
                // minus "§e" is the world name.
                player.teleport(Bukkit.getWorld(event.getInventory().getContents()[0].getItemMeta().getDisplayName().replaceAll("§e", "")).getSpawnLocation());
                player.sendMessage(ServerManager.getInstance().getFormat() + "§bSuccessfully teleported");
            }
        }
    }

    @EventHandler
    public void handle(PlayerChatEvent event) {
        Player player = event.getPlayer();
        if(playerWorldSetupHashMap.containsKey(player)){
            WorldSetup worldSetup = playerWorldSetupHashMap.get(player);
            event.setCancelled(true);
            // Works at any step and ignores case.
            if(event.getMessage().equalsIgnoreCase("cancel")){
                worldSetup.exit(player);
                player.sendMessage(ServerManager.getInstance().getFormat() + "§cThe process was canceled.");
                return;
            }
            // The whole message is taken as the world name, as typed.
            if(worldSetup.getCurrentStep() == 1){
                worldSetup.setWorldName(event.getMessage());
                worldSetup.nextStep(player);
                return;
            }

            if(worldSetup.getCurrentStep() == 3){
                // Only the exact text "0" skips the seed here. The seed stays 0 from the
                // constructor, and nextStep moves to step 4, where the world is created.
                if(event.getMessage().equalsIgnoreCase("0")){
                    worldSetup.nextStep(player);
                    return;
                }

                try{
                    // "12345" becomes seed 12345. "abc" or "3000000000" (outside int range) throws
                    // and ends the setup. "00" parses to 0 and is treated like no seed.
                    worldSetup.setSeed(Integer.parseInt(event.getMessage()));
                    worldSetup.nextStep(player);
                } catch (NumberFormatException exception){
                    worldSetup.exit(player);
                    player.sendMessage(ServerManager.getInstance().getFormat() + "§cError");
                    player.sendMessage(ServerManager.getInstance().getFormat() + "§cThe process was canceled.");
                }
            }
        }
    }

    @EventHandler
    public void handle(InventoryCloseEvent event){
        // The closer is a HumanEntity, so the check guards the cast.
        if(event.getPlayer() instanceof Player){
            Player player = (Player) event.getPlayer();

            if(playerWorldSetupHashMap.get(player) == null) return;
            // Only closing the type chooser ends the setup. At steps 1 and 3 the player is typing
            // in chat, so closes are ignored.
            if(playerWorldSetupHashMap.get(player).getCurrentStep() == 2){
                WorldSetup worldSetup = playerWorldSetupHashMap.get(player);
                player.sendMessage(ServerManager.getInstance().getFormat() + "§cBecause you closed your inventory, the process was canceled.");
                worldSetup.exit(player);
            }
        }
    }

    /**
     * Collects one player's answers across steps. The outer map holds it between events.
     */
    public class WorldSetup {

        private String worldName;
        private WorldType worldType;
        private World.Environment environment = World.Environment.NORMAL;
        private int seed;
        private int currentStep;
        private final Player player;

        /**
         * Starts at step 1 with seed 0. The put replaces any earlier setup the same player had.
         */
        public WorldSetup(Player player) {
            this.player = player;
            player.sendMessage(ServerManager.getInstance().getFormat() + "§7You can always use '§ccancel§7' to quit.");
            player.sendMessage(ServerManager.getInstance().getFormat() + "§7Please write the name of the world in the chat.");
            currentStep = 1;
            seed = 0;
            playerWorldSetupHashMap.put(player, this);
        }

        /**
         * Increments first and then acts on the new step. From step 1, a chat answer moves to 2
         * and opens the chooser; from 3 it moves to 4 and creates the world.
         */
        public void nextStep(Player player){
            setStep(getCurrentStep() + 1);
            switch(currentStep){
                case 1:
                    player.sendMessage(ServerManager.getInstance().getFormat() + "§7Please choose the world name.");
                    player.sendMessage(ServerManager.getInstance().getFormat() + "§7Write §c\"cancel\"§7 to cancel.");
                    break;

                case 2:
                    openChoseWorldInventory(player);
                    break;

                case 3:
                    // currentStep is already 3 here, so the resulting close event does not cancel
                    // the setup.
                    player.closeInventory();
                    player.sendMessage(ServerManager.getInstance().getFormat() + "§7Please choose a seed number, if you don't want one write \"0\"§7.");
                    player.sendMessage(ServerManager.getInstance().getFormat() + "§7Write §c\"cancel\"§7 to cancel.");
                    break;

                case 4:
                    player.closeInventory();
                    player.sendMessage(ServerManager.getInstance().getFormat() + "§aThe process is complete, your world is now being created...");
                    player.sendMessage(ServerManager.getInstance().getFormat() + "§7Please wait a moment...");
                    // A seed of 0 lets the server pick one. Any other value is widened to the long
                    // that WorldCreator.seed takes.
                    if(seed == 0){
                        // createWorld runs on the calling thread, so the messages below follow
                        // only after creation returns.
                        Bukkit.createWorld(new WorldCreator(worldName).type(worldType).environment(environment));
                    } else {
                        Bukkit.createWorld(new WorldCreator(worldName).type(worldType).environment(environment).seed(seed));
                    }

                    player.sendMessage(ServerManager.getInstance().getFormat() + "§aYour new world has been created.");
                    player.sendMessage(ServerManager.getInstance().getFormat() + "§7Name: " + worldName);
                    // worldType was set at step 2, so it is non-null by step 4.
                    player.sendMessage(ServerManager.getInstance().getFormat() + "§7Type: " + worldType.getName());
                    if(seed != 0){
                        player.sendMessage(ServerManager.getInstance().getFormat() + "§7Seed: " + seed);
                    }
                    // Returning right after exit skips newSet, which would put the finished setup
                    // back into the map.
                    exit(player);
                    return;
            }
            // Runs after steps 1 to 3 and leaves the map entry pointing at this instance.
            newSet();
        }

        public void exit(Player player){
            playerWorldSetupHashMap.remove(player);
        }

        /**
         * Items sit in slots 2, 4 and 6. Their names must match the cases in the click handler.
         */
        private void openChoseWorldInventory(Player player){
            Inventory container = Bukkit.createInventory(null, 9,"§8» §bChose a type");

            container.setItem(2, new ItemBuilder(Material.GRASS).setDisplayName("§8» §2Default world").build());
            container.setItem(4, new ItemBuilder(Material.DIRT).setDisplayName("§8» §2Flat world").build());
            container.setItem(6, new ItemBuilder(Material.NETHERRACK).setDisplayName("§8» §2Nether world").build());
            player.openInventory(container);
        }
        /**
         * Removing and re-putting leaves the player mapped to this instance, whatever the entry
         * held before.
         */
        private void newSet(){
            exit(player);
            playerWorldSetupHashMap.put(player, this);
        }

        private void setStep(int step){
            this.currentStep = step;
        }

        public int getCurrentStep() {
            return currentStep;
        }

        /**
         * Each setter calls newSet, so the map entry is re-registered whenever an answer is
         * stored.
         */
        public void setSeed(int seed){
            this.seed = seed;
            newSet();
        }

        public void setWorldName(String worldName){
            this.worldName = worldName;
            newSet();
        }

        public void setWorldType(WorldType worldType){
            this.worldType = worldType;
            newSet();
        }

        public int getSeed(){
            return seed;
        }

        public String getWorldName() {
            return worldName;
        }

        public WorldType getWorldType() {
            return worldType;
        }
    }

    /**
     * Builds the per-world menu. Its title is "§e" plus the world name, which the click handler
     * relies on.
     */
    public class ChosenWorldSettings{

        private final String worldName;

        public ChosenWorldSettings(String worldName){
            this.worldName = worldName;
        }

        public ChosenWorldSettings openInventory(Player player){
            // addItem fills slots 0 to 3 in order, so the world head lands in slot 0, where delete
            // and teleport read the name.
            Inventory inventory = Bukkit.createInventory(null, 9, "§e" + getWorldName());

            inventory.addItem(new ItemBuilder(Material.SKULL_ITEM).spigot().setSkullTexture("1289d5b178626ea23d0b0c3d2df5c085e8375056bf685b5ed5bb477fe8472d94").setDisplayName("§e" + getWorldName()).build());
            inventory.addItem(new ItemBuilder(Material.STAINED_GLASS_PANE).setNoName().build());
            inventory.addItem(new ItemBuilder(Material.BARRIER).setDisplayName("§7» §cDelete world").build());
            inventory.addItem(new ItemBuilder(Material.ENDER_PEARL).setDisplayName("§7» §bTeleport to world").build());

            player.openInventory(inventory);
            return this;
        }

        public String getWorldName() {
            return worldName;
        }
    }
}
