package cast;

import model.CastingDevice;

/**
 * Told which device the user picked in the casting list.
 */
public interface CastListener {
    /**
     * Receives the device the user chose; the implementer decides what happens with it.
     */
    void onDeviceSelected(CastingDevice device);
}
