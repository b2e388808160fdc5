package com.selvobex.chess.app;

public final class TimeUtils {

    private TimeUtils() {
        throw new AssertionError(StringTable.decode("Em9x6rMMB9&TTTFQBRd2ATqutR&9xR&29/qTV/q>-"));
    }

    /**
     * Returns the number of hours between two points in time, rounded to the
     * nearest hour.
     *
     * @param earlier time in milliseconds
     * @param later   time in milliseconds
     * @return hours between the two points in time
     */
    public static long hoursBetween(long earlier, long later) {
        // An hour is 3,600,000 ms. For example, 5,400,000 ms gives 1.5, which rounds to 2. If
        // later precedes earlier, the result is negative.
        return Math.round((later - earlier) / 3.6E06);
    }

}
