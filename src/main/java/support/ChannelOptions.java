package support;

import android.app.NotificationChannel;

/**
 * The download status channel shows no light.
 */
public final class ChannelOptions {
    private ChannelOptions() {
    }

    public static void configure(NotificationChannel channel) {
        // Must be set before the channel is registered; the system ignores later changes.
        channel.enableLights(false);
    }
}
