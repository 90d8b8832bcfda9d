// Stand-in for the server: the item types that the plug-in's menus show.
package org.bukkit;

public enum Material {
    ANVIL, APPLE, BARRIER, BOOK_AND_QUILL, CHEST, DIRT, ENDER_CHEST, ENDER_PEARL, GOLD_INGOT, GRASS, INK_SACK,
    IRON_SWORD, MOB_SPAWNER, NAME_TAG, NETHERRACK, PAPER, SIGN, SKULL_ITEM, STAINED_GLASS_PANE
}
