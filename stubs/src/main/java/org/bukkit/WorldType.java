// Stand-in for the server: the world types that the plug-in creates.
package org.bukkit;

public enum WorldType {
    NORMAL("DEFAULT"), FLAT("FLAT");

    private final String name;

    WorldType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
