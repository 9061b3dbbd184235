// Stand-in for MPAndroidChart's Legend (not served by Maven here). The stand-in chart draws no
// legend; the component only carries its settings.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
