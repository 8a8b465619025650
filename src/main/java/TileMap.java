import java.io.DataInputStream;

/**
 * A level read from its .map file at the jar's root. The file holds signed bytes: the width and
 * the height in 16 px tiles, then the tiles row by row, then the object cells row by row.
 * Arrays are [column][row]. The shipped levels draw with no offset.
 */
public class TileMap {
	public int width;
	public int height;
	public int[][] tiles;
	public int[][] objects;
	public int offsetX;
	public int offsetY;

	public TileMap(String name) {
		try {
			DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/" + name));
			width = dis.readByte();
			height = dis.readByte();
			tiles = new int[width][height];
			objects = new int[width][height];
			for (int j = 0; j < height; j++)
				for (int i = 0; i < width; i++)
					tiles[i][j] = dis.readByte();
			for (int j = 0; j < height; j++)
				for (int i = 0; i < width; i++)
					objects[i][j] = dis.readByte();
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
