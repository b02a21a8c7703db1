// Stand-in for the MPAndroidChart library (v3.1 API shape), written from the app's callers.
package com.github.mikephil.charting.components;

/** A chart part that can be switched on and off. */
public abstract class ComponentBase {

    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
