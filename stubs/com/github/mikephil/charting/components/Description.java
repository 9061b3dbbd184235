// Stand-in for MPAndroidChart's Description (not served by Maven here). The stand-in chart draws
// no description; the component only carries its settings.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
