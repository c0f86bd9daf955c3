// Stand-in for the Nokia UI API's DeviceControl, which no package registry serves. The phone
// runs its vibrator here; this stand-in only prints what it was asked to do.
package com.nokia.mid.ui;

public class DeviceControl {
    /**
     * No range check here; Nokia's startVibra throws IllegalArgumentException for a frequency
     * outside 0-100.
     */
    public static void startVibra(int frequency, long duration) {
        System.out.println(new StringBuffer().append("DeviceControl.startVibra ").append(frequency).append(" ").append(duration).toString());
    }
}
