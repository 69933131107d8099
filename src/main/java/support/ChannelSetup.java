package support;

import android.app.NotificationChannel;

/**
 * The download status channel is quiet: no sound and no vibration.
 */
public final class ChannelSetup {
    private ChannelSetup() {
    }

    public static void configure(NotificationChannel channel) {
        // A null sound leaves the channel silent; set it before the channel is registered.
        channel.setSound(null, null);
        channel.enableVibration(false);
    }
}
