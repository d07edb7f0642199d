import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Archive layout, big-endian as DataInputStream reads it: an int CRC-32 of all the bytes after it,
 * a short frame group count, and for each group a short source count with five shorts a source
 * (image index, x, y, width, height) and a short part count with four shorts a part (source index,
 * offset x, offset y, transform). Then a short panel count, and for each panel a UTF name and a
 * short entity count; each entity is a short frame group index, short x, short y, an int time in
 * ms, then its hit cells and its danger cells, each list a short count and four shorts a cell (x,
 * y, width, height).
 */
public final class ArchiveReader {
    private final Hashtable panels = new Hashtable();

    private ArchiveReader() {
    }

    /**
     * Reads the whole stream and closes it. extra goes to every Entity. A CRC mismatch throws
     * IllegalArgumentException.
     */
    public static ArchiveReader open(InputStream inputStream, Object extra) throws IOException {
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        try {
            int crc = dataInputStream.readInt();
            ByteArrayOutputStream rest = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = dataInputStream.read(buffer)) > 0) {
                rest.write(buffer, 0, read);
            }
            byte[] data = rest.toByteArray();
            if (Crc32.compute(data, 0, 0, data.length) != crc) {
                throw new IllegalArgumentException("动画数据不正确。");
            }
            return read(new DataInputStream(new ByteArrayInputStream(data)), extra);
        } finally {
            dataInputStream.close();
        }
    }

    private static ArchiveReader read(DataInputStream in, Object extra) throws IOException {
        FrameGroup[] groups = new FrameGroup[in.readShort()];
        for (int i = 0; i < groups.length; i++) {
            int[][] sources = readRows(in, 5);
            groups[i] = new FrameGroup(sources, readRows(in, 4));
        }
        ArchiveReader archive = new ArchiveReader();
        int panelCount = in.readShort();
        for (int i = 0; i < panelCount; i++) {
            String name = in.readUTF();
            Entity[] entities = new Entity[in.readShort()];
            for (int j = 0; j < entities.length; j++) {
                entities[j] = new Entity(in.readShort(), in.readShort(), in.readShort(), in.readInt(), extra, groups);
                int[][] hitCells = readRows(in, 4);
                for (int k = 0; k < hitCells.length; k++) {
                    entities[j].addHitCell(new GridKey(hitCells[k][0], hitCells[k][1], hitCells[k][2], hitCells[k][3], null));
                }
                int[][] dangerCells = readRows(in, 4);
                for (int k = 0; k < dangerCells.length; k++) {
                    entities[j].addDangerCell(new GridKey(dangerCells[k][0], dangerCells[k][1], dangerCells[k][2], dangerCells[k][3], null));
                }
            }
            archive.panels.put(name, new Panel(entities));
        }
        return archive;
    }

    // A short row count, then that many rows of width shorts.
    private static int[][] readRows(DataInputStream in, int width) throws IOException {
        int[][] rows = new int[in.readShort()][width];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < width; j++) {
                rows[i][j] = in.readShort();
            }
        }
        return rows;
    }

    /**
     * The panel of that name, or null.
     */
    public final Panel get(String name) {
        return (Panel) this.panels.get(name);
    }
}
