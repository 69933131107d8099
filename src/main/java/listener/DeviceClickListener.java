/*
 * Each row gets its own instance holding its device, so a tap on the row's button reports exactly
 * that device to the adapter's listener.
 */
package listener;

import android.view.View;

import com.elleno.download.adapter.CastingDeviceAdapter;

import model.CastingDevice;

/**
 * A casting row's action button: hands its device to the adapter's listener.
 */
public class DeviceClickListener implements View.OnClickListener {
    private final CastingDeviceAdapter adapter;
    private final CastingDevice device;

    public DeviceClickListener(CastingDeviceAdapter adapter, CastingDevice device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
    public void onClick(View v) {
        // The listener is looked up on each tap; while it is null a tap is ignored.
        if (adapter.listener != null) {
            adapter.listener.onDeviceSelected(device);
        }
    }
}
