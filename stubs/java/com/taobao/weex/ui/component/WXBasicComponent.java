// Stand-in for the Weex SDK's non-generic component base: owns a component's BasicComponentData.
// Declaring the attribute methods in a non-generic class lets subclasses of the raw WXComponent
// override updateAttrs(Map<String, Object>).
package com.taobao.weex.ui.component;

import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

/**
 * Attribute storage shared by all components.
 */
public class WXBasicComponent {

    private final BasicComponentData mBasicComponentData;

    public WXBasicComponent(BasicComponentData basicComponentData) {
        this.mBasicComponentData = basicComponentData != null
                ? basicComponentData : new BasicComponentData(null, null, null);
    }

    /** The live attribute map of this component's BasicComponentData. */
    public Map<String, Object> getAttrs() {
        return mBasicComponentData.getAttrs();
    }

    /** Merges attrs into this component's attributes; null is ignored. */
    public void updateAttrs(Map<String, Object> attrs) {
        mBasicComponentData.addAttr(attrs);
    }
}
