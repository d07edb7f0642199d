/*
 * Reads a resource pack. The stream holds a five-byte header that checkHeader verifies, a signed
 * short entry count, and then, for each entry, a UTF name and an int length followed by that many
 * bytes. The constructor loads every entry into memory, while readEntry scans a stream up to one
 * index and returns only that entry. Both readers close the stream they are given, so each call
 * needs a fresh stream.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourcePack {
    private Resource[] entries;

    public ResourcePack(String resourcePath) throws IOException {
        // The String's class only serves to reach getResourceAsStream, which resolves the absolute
        // path.
        this(resourcePath.getClass().getResourceAsStream(resourcePath));
    }

    private ResourcePack(InputStream inputStream) throws IOException {
        this.entries = readAll(inputStream);
    }

    /**
     * The cast to short matches the short count stored in the file.
     */
    public final short count() {
        return (short) this.entries.length;
    }

    public static Resource readEntry(InputStream inputStream, int i) throws IOException {
        DataInputStream dataInputStream;
        if (inputStream instanceof DataInputStream) {
            dataInputStream = (DataInputStream) inputStream;
        } else {
            dataInputStream = new DataInputStream(inputStream);
        }
        try {
            checkHeader(dataInputStream);
            short count = dataInputStream.readShort();
            for (int index = 0; index < count; index++) {
                if (index == i) {
                    // Returns right after this entry, leaving the later entries unread.
                    Resource resource = new Resource(dataInputStream.readUTF(), new byte[dataInputStream.readInt()]);
                    dataInputStream.readFully(resource.data);
                    return resource;
                }
                // skip the name and the data of the entries before the wanted one
                dataInputStream.readFully(new byte[dataInputStream.readUnsignedShort()]);
                dataInputStream.readFully(new byte[dataInputStream.readInt()]);
            }
            // Reached when i is negative or not below the count.
            return null;
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static Resource[] readAll(InputStream inputStream) throws IOException {
        DataInputStream dataInputStream;
        if (inputStream instanceof DataInputStream) {
            dataInputStream = (DataInputStream) inputStream;
        } else {
            dataInputStream = new DataInputStream(inputStream);
        }
        try {
            checkHeader(dataInputStream);
            // A negative stored count makes this allocation throw NegativeArraySizeException.
            Resource[] resourceArr = new Resource[dataInputStream.readShort()];
            for (int i = 0; i < resourceArr.length; i++) {
                resourceArr[i] = new Resource(dataInputStream.readUTF(), new byte[dataInputStream.readInt()]);
                dataInputStream.readFully(resourceArr[i].data);
            }
            return resourceArr;
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public final boolean equals(Object obj) {
        int i;
        if (obj instanceof ResourcePack) {
            ResourcePack resourcePack = (ResourcePack) obj;
            if (this.entries.length != resourcePack.entries.length) {
                return false;
            }
            // All names are compared before any data, and the data is compared byte by byte in
            // entry order.
            for (i = 0; i < this.entries.length; i++) {
                if (!this.entries[i].name.equals(resourcePack.entries[i].name)) {
                    return false;
                }
            }
            for (i = 0; i < this.entries.length; i++) {
                if (this.entries[i].data.length != resourcePack.entries[i].data.length) {
                    return false;
                }
                for (int j = 0; j < this.entries[i].data.length; j++) {
                    if (this.entries[i].data[j] != resourcePack.entries[i].data[j]) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Built from the entry names and data lengths, so packs that equals calls equal hash the same.
     */
    public final int hashCode() {
        int hash = this.entries.length;
        for (int i = 0; i < this.entries.length; i++) {
            hash = hash * 31 + this.entries[i].name.hashCode() + this.entries[i].data.length;
        }
        return hash;
    }

    private static void checkHeader(DataInputStream dataInputStream) throws IOException {
        // The check stops at the first byte that differs, because || short-circuits; a mismatch
        // throws IllegalArgumentException, not IOException.
        if ((dataInputStream.readByte() & 255) != 136 || dataInputStream.readByte() != 66 || dataInputStream.readByte() != 73 || dataInputStream.readByte() != 78 || (dataInputStream.readByte() & 255) != 9) {
            throw new IllegalArgumentException("资源包数据不正确。");
        }
    }
}
