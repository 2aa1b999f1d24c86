// Stand-in for MPAndroidChart's LimitLine (only named by the code).
package com.github.mikephil.charting.components;

public class LimitLine {
}
