// Stand-in for PlayerBase's ReceiverGroup, which the registry does not serve.
package com.kk.taurus.playerbase.receiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The covers laid over a video view, in the order added, and the values they share.
 */
public class ReceiverGroup {

    private final Map<String, BaseCover> covers = new HashMap<>();
    private final List<BaseCover> order = new ArrayList<>();
    private final Map<String, Object> groupValue;

    /** A group sharing groupValue; null starts an empty one. */
    public ReceiverGroup(Map<String, Object> groupValue) {
        this.groupValue = groupValue == null ? new HashMap<String, Object>() : groupValue;
    }

    /** Adds a cover under key (a cover under the same key is replaced). */
    public void addReceiver(String key, BaseCover cover) {
        BaseCover old = covers.put(key, cover);
        if (old != null) order.remove(old);
        order.add(cover);
    }

    /** The covers, bottom first. */
    public List<BaseCover> getCovers() {
        return order;
    }

    /** Sets a shared value and tells every cover. */
    public void putValue(String key, Object value) {
        groupValue.put(key, value);
        for (BaseCover cover : order) cover.onGroupValueChanged(key, value);
    }
}
