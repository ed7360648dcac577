package com.zalrilin.push;

/**
 * One stored server push, as Gson reads it from the saved push list; time is epoch milliseconds.
 */
public class PushInfo {
    private int id;
    private long time;

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }
}
