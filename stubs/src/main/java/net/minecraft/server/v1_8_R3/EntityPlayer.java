// Stand-in for the server: the server's own player, with its ping in milliseconds.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {
    public int ping;
}
