/*
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves.
 * The backlight is the phone's; the emulator has none, so setting it does nothing.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void setLights(int num, int level) {
    }
}
