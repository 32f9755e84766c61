package com.brinonex.net.service.event;

import java.util.EventObject;

/**
 * The gateway link's state: 1 online (confirmed, keys exchanged), 0 closed, -1 not reachable.
 */
public class OnlineEvent extends EventObject {
    private int onlinestatus;

    public OnlineEvent(Object source) {
        super(source);
    }

    public int getOnlinestatus() {
        return onlinestatus;
    }

    public void setOnlinestatus(int onlinestatus) {
        this.onlinestatus = onlinestatus;
    }
}
