/*
 * Holds one boolean enabled flag, set by the constructor and readable through the public field or
 * getEnabled.
 */
package com.sybetor.welink.release;

public class ToggleState {

    public boolean enabled;

    public ToggleState(boolean enabled) {
        super();
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
