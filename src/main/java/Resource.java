/**
 * Holds one pack entry: its name and the bytes read for it.
 */
public final class Resource {
    public final String name;
    public final byte[] data;

    Resource(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
