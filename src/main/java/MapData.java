/*
 * Loads a two-layer tile map from a resource into static arrays and draws a window of it. Each
 * constructor call reads a whole file and replaces baseLayer and overlayLayer, which all instances
 * share. draw walks viewRows by viewColumns cells from a start cell and paints 24-pixel tiles from
 * tileImages, which must be filled before the first draw.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapData {
    public static int tilesPerRow = 0;
    public static int viewColumns = 11;
    private static int viewRows = 9;
    public static Image[] tileImages = null;
    private int columns = 0;
    private int rows = 0;
    public static byte[][] baseLayer = null;
    public static byte[][] overlayLayer = null;

    public MapData(int i) {
        load(i);
    }

    private void load(int i) {
        baseLayer = null;
        overlayLayer = null;
        // Layout: a column byte, a row byte, then rows*columns baseLayer bytes row by row, then the
        // same again for the overlayLayer.
        InputStream resourceAsStream = getClass().getResourceAsStream("/maps/" + i + ".data");
        DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
        try {
            // header: column count, then row count as an unsigned byte
            this.columns = dataInputStream.readByte();
            int readByte = dataInputStream.readByte();
            // The row byte is read signed, so it is corrected to unsigned; e.g. a stored 0xC8
            // reads as -56 and becomes 200.
            if (readByte < 0) {
                readByte += 256;
            }
            this.rows = readByte;
            baseLayer = new byte[this.rows][this.columns];
            overlayLayer = new byte[this.rows][this.columns];
            int row = 0;
            while (row < this.rows) {
                int column = 0;
                while (column < this.columns) {
                    baseLayer[row][column] = dataInputStream.readByte();
                    column++;
                }
                row++;
            }
            for (int overlayRow = 0; overlayRow < this.rows; overlayRow++) {
                for (int overlayColumn = 0; overlayColumn < this.columns; overlayColumn++) {
                    overlayLayer[overlayRow][overlayColumn] = dataInputStream.readByte();
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            try {
                dataInputStream.close();
            } catch (IOException e) {
            }
        }
    }

    private static void drawTile(Graphics graphics, int x, int y, Image image) {
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so x and y give the tile's top-left corner.
        graphics.drawImage(image, x, y, 20);
    }

    public final void draw(Graphics graphics, int startColumn, int startRow, int x, int y) {
        int row = 0;
        int mapRow = startRow;
        while (mapRow < startRow + viewRows) {
            int mapColumn = startColumn;
            // column and row count cells within the window from 0; e.g. window row 2, column 3 is
            // drawn at x+72, y+48.
            int column = 0;
            // Columns also stop at map index 80. Rows have no such cap, so startRow + viewRows
            // must not exceed the map's row count.
            while (mapColumn < startColumn + viewColumns && mapColumn <= 80) {
                // Cell values are 1-based tile numbers: baseLayer must be at least 1, while an
                // overlayLayer of 0 means no tile.
                drawTile(graphics, x + (column * 24), y + (row * 24), tileImages[baseLayer[mapRow][mapColumn] - 1]);
                if (overlayLayer[mapRow][mapColumn] != 0) {
                    drawTile(graphics, x + (column * 24), y + (row * 24), tileImages[overlayLayer[mapRow][mapColumn] - 1]);
                }
                column++;
                mapColumn++;
            }
            row++;
            mapRow++;
        }
    }
}
