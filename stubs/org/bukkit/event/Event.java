// Stand-in for Bukkit's event. Cancel state is kept here for every event, where the server keeps it
// on the Cancellable ones.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
