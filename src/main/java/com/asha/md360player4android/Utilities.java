/*
 * Stateless integer conversions between milliseconds, time labels and seek bar percentages; every
 * fraction is truncated.
 */
package com.asha.md360player4android;

import java.util.Locale;

/**
 * Time label and percentage conversions for the seek bar, which runs from 0 to 100.
 */
public class Utilities {

    /** m:ss below one hour, h:mm:ss from one hour on. */
    public String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        // Example: 3723000 ms gives 1 hour; 3723000 % 3600000 = 123000, and 123000 / 60000 = 2
        // minutes.
        long minutes = milliseconds % 3600000 / 60000;
        // For the same value, 3723000 % 60000 = 3000 gives 3 seconds, so the label is 1:02:03.
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    /** The whole percentage of the total; 0 while the total is 0. */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration == 0) {
            return 0;
        }
        // Multiplying before dividing keeps integer precision: 930750 of 3723000 gives 93075000 /
        // 3723000 = 25.
        return (int) (currentDuration * 100 / totalDuration);
    }

    /** The position in ms that a percentage of the total stands for. */
    public int progressToTimer(int progress, int totalDuration) {
        // The widening to long comes before the multiply so that the product cannot overflow int.
        // For example, 50 of 3723000 gives 186150000 / 100 = 1861500 ms.
        return (int) ((long) progress * totalDuration / 100);
    }
}
