// Stand-in for the MPAndroidChart library (v3.1 API shape), written from the app's callers.
package com.github.mikephil.charting.components;

/** The chart's description text; only its enabled flag is kept. */
public class Description extends ComponentBase {
}
