/*
 * Builds Bukkit item stacks in a fluent chain. The constructor takes the meta once, and each
 * setter changes either that meta or the stack itself before returning the builder. build writes
 * the meta back and returns the same stack. setData acts on the stack at once, while name, lore
 * and owner changes appear only after build. spigot() returns an inner helper that edits the same
 * meta to put a custom texture on a skull.
 */
package de.selroza.utils.itemStack;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Builds an item in one chain. The meta is changed on a copy and set on the item by build.
 */
public class ItemBuilder {
    private final ItemStack itemStack;
    private final ItemMeta itemMeta;

    public ItemBuilder(Material material) {
        this(new ItemStack(material));
    }

    public ItemBuilder(ItemStack itemStack) {
        this.itemStack = itemStack;
        // Taken once here; any meta set on the stack elsewhere after this point is overwritten
        // when build runs.
        this.itemMeta = itemStack.getItemMeta();
    }

    /**
     * The durability, e.g. 3 makes a skull the player-head variant.
     */
    public ItemBuilder setData(int data) {
        // The cast to short makes values above 32767 wrap around.
        itemStack.setDurability((short) data);
        return this;
    }

    public ItemBuilder setDisplayName(String displayName) {
        itemMeta.setDisplayName(displayName);
        return this;
    }

    /**
     * A blank name, so the filler panes show no item name.
     */
    public ItemBuilder setNoName() {
        return setDisplayName(" ");
    }

    public ItemBuilder addLore(String... lines) {
        // Appends to the lore the item already has; call clearLore first to replace it.
        List<String> lore = itemMeta.getLore() == null ? new ArrayList<>() : itemMeta.getLore();
        lore.addAll(Arrays.asList(lines));
        itemMeta.setLore(lore);
        return this;
    }

    public ItemBuilder clearLore() {
        itemMeta.setLore(new ArrayList<>());
        return this;
    }

    /**
     * Only for skulls: the player whose head it shows.
     */
    public ItemBuilder setOwner(String owner) {
        ((SkullMeta) itemMeta).setOwner(owner);
        return this;
    }

    public Spigot spigot() {
        // Each call makes a new helper, but every helper edits this builder's meta.
        return new Spigot();
    }

    public ItemStack build() {
        // Returns the very stack passed in, not a copy, so building twice hands out the same
        // object.
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    public class Spigot {

        /**
         * Only for skulls: puts the texture with this id on the head, as a profile whose property
         * "textures" holds the Base64 of the texture's URL. A 1.8 server keeps the profile in the
         * meta's private field "profile", so it is set by reflection.
         */
        public ItemBuilder setSkullTexture(String textureId) {
            // A random UUID and no name: the profile exists only to carry the texture property.
            GameProfile profile = new GameProfile(UUID.randomUUID(), null);
            String textures = "{\"textures\":{\"SKIN\":{\"url\":\"http://textures.minecraft.net/texture/" + textureId + "\"}}}";
            profile.getProperties().put("textures", new Property("textures",
                    Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8))));
            try {
                // getDeclaredField searches only the meta's own runtime class, not its
                // superclasses. If the field is not found, the error is printed and the meta is
                // left unchanged.
                Field field = itemMeta.getClass().getDeclaredField("profile");
                // The field is private, so access checks are lifted before set.
                field.setAccessible(true);
                field.set(itemMeta, profile);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
            // Returns the outer builder, so the chain can go on to build.
            return ItemBuilder.this;
        }
    }
}
