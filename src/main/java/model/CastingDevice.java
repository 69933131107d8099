package model;

/**
 * A device found for casting; its name titles its row and its type picks the list's icon.
 */
public class CastingDevice {
    public enum Type { TV, SPEAKER, COMPUTER, OTHER }

    private final Type type;
    private final String name;

    /**
     * Both fields are fixed at construction; nothing here checks them for null.
     */
    public CastingDevice(Type type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }
}
