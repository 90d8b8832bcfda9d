// Stand-in for the server: the server's ticks per second over the last 1, 5 and 15 minutes.
package net.minecraft.server.v1_8_R3;

public class MinecraftServer {
    private static final MinecraftServer SERVER = new MinecraftServer();
    /**
     * Stays at 20.0 until a test writes to it; the server recomputes it as it runs.
     */
    public final double[] recentTps = {20.0, 20.0, 20.0};

    public static MinecraftServer getServer() {
        return SERVER;
    }
}
