/*
 * Loads the plugins for the manager's current activity, then starts statistics, in that order.
 */
package com.solvivik.union.sdk.channelManager;

class PluginLoadTask implements Runnable {

    private final ChannelManager channelManager;

    PluginLoadTask(ChannelManager channelManager) {
        this.channelManager = channelManager;
    }

    @Override
    public void run() {
        // activity is read when run executes, not when the task is built.
        channelManager.initPlugins(channelManager.activity);
        channelManager.initStatistics();
    }
}
