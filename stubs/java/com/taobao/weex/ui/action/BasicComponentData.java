// Stand-in for the Weex SDK's BasicComponentData: the ref, type, parent ref and attributes of a
// component node.
package com.taobao.weex.ui.action;

import java.util.HashMap;
import java.util.Map;

/**
 * Description of one component node of a page.
 */
public class BasicComponentData {

    private final Map<String, Object> mAttrs = new HashMap<>();

    /** Only the attributes are kept: nothing here lays out a tree of nodes. */
    public BasicComponentData(String ref, String componentType, String parentRef) {
    }

    /** The live, mutable attribute map. */
    public Map<String, Object> getAttrs() {
        return mAttrs;
    }

    /** Merges attrs into the attribute map; null is ignored. */
    public void addAttr(Map<String, Object> attrs) {
        if (attrs != null) {
            mAttrs.putAll(attrs);
        }
    }
}
