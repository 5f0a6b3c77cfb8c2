// Stand-in for SwipeRevealLayout's ViewBinderHelper (com.chauthai.swipereveallayout), written for this project:
// remembers which list row (by id) each recycled layout shows, so rows can be closed by id and, with
// setOpenOnlyOne(true), opening one row closes the others.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /**
     * Keeps no open or closed state per id, unlike the library's bind, which restores the saved
     * state of that id.
     */
    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.setOpenListener(opened -> {
            if (openOnlyOne) {
                for (SwipeRevealLayout other : layouts.values()) {
                    if (other != opened) {
                        other.close();
                    }
                }
            }
        });
    }

    public void closeLayout(String id) {
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) {
            layout.close();
        }
    }
}
