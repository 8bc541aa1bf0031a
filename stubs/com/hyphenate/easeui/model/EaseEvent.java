// Stand-in for EaseUI's EaseEvent (com.hyphenate.easeui.model): a change event posted on the
// LiveDataBus channels.
package com.hyphenate.easeui.model;

public class EaseEvent {

    public enum TYPE {
        MESSAGE, NOTIFY, GROUP, GROUP_LEAVE, CHAT_ROOM, CHAT_ROOM_LEAVE, CONTACT
    }

    /** The channel name, e.g. "message_change". */
    public String event;
    public TYPE type;

    public EaseEvent(String event, TYPE type) {
        this.event = event;
        this.type = type;
    }

    public boolean isMessageChange() {
        return type == TYPE.MESSAGE;
    }

    public boolean isNotifyChange() {
        return type == TYPE.NOTIFY;
    }

    public boolean isGroupChange() {
        return type == TYPE.GROUP;
    }

    public boolean isGroupLeave() {
        return type == TYPE.GROUP_LEAVE;
    }

    public boolean isChatRoomLeave() {
        return type == TYPE.CHAT_ROOM_LEAVE;
    }

    public boolean isContactChange() {
        return type == TYPE.CONTACT;
    }
}
