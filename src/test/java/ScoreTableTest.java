/*
 * Checks that each game left ranks its score only once, even after Continue, and that the table
 * keeps the best five, highest first, stored as a single record of exactly five ints.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ScoreTableTest extends GameHarness {
	@Test
	public void leavingRanksEachGameOnceBestFirstAndStoresTheTable() throws Exception {
		newGame();
		game.score = 120;
		tap(LEFT_SOFT);
		// Continuing and then leaving again replaces the 120 with 300 instead of adding a second
		// entry.
		tap(FIRE);
		game.score = 300;
		tap(LEFT_SOFT);
		assertArrayEquals(new int[] { 300, 0, 0, 0, 0 }, (int[]) get("scores"));
		int[] left = { 200, 500, 250, 100, 50 };
		for (int i = 0; i < left.length; i++) {
			newGame();
			game.score = left[i];
			tap(LEFT_SOFT);
		}
		// Of 300, 200, 500, 250, 100 and 50, the lowest, 50, falls off the five.
		int[] table = { 500, 300, 250, 200, 100 };
		assertArrayEquals(table, (int[]) get("scores"));
		RecordStore store = RecordStore.openRecordStore("Pheny", false);
		assertEquals(1, store.getNumRecords());
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		store.closeRecordStore();
		for (int i = 0; i < table.length; i++)
			assertEquals(table[i], in.readInt());
		// Nothing may follow the five ints.
		assertEquals(-1, in.read());
	}
}
