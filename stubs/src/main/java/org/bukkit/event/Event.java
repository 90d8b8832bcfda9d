// Stand-in for the server: an event that the plugin manager hands to listeners; any may cancel it.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Every event can be cancelled here; in Bukkit only those implementing Cancellable.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
