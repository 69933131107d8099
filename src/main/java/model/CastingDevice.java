package model;

/**
 * A device found for casting; its type picks the list's icon.
 */
public class CastingDevice {
    public enum Type { TV, SPEAKER, COMPUTER, OTHER }

    private final Type type;

    public CastingDevice(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
