package com.mdroid.lib.core.eventbus;

/**
 * Stand-in for the mdroid core library's EventBus message: an event type code and optional data.
 */
public class EventBusEvent {
    private final int type;
    private final Object data;

    public EventBusEvent(int type) {
        this(type, null);
    }

    public EventBusEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
