// Stand-in for the Weex SDK's BasicComponentData: the ref, type, parent ref and attributes of a
// component node.
package com.taobao.weex.ui.action;

import java.util.HashMap;
import java.util.Map;

/**
 * Description of one component node of a page.
 */
public class BasicComponentData {

    private final String mRef;
    private final String mComponentType;
    private final String mParentRef;
    private final Map<String, Object> mAttrs = new HashMap<>();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        this.mRef = ref;
        this.mComponentType = componentType;
        this.mParentRef = parentRef;
    }

    public String getRef() {
        return mRef;
    }

    public String getComponentType() {
        return mComponentType;
    }

    public String getParentRef() {
        return mParentRef;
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
