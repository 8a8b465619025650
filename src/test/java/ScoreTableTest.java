import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class ScoreTableTest extends GameHarness {
	@Test
	public void leavingRanksTheScoreBestFirstAndStoresTheTable() throws Exception {
		newGame();
		int[] left = { 100, 300, 200, 500, 250, 50 };
		for (int i = 0; i < left.length; i++) {
			game.score = left[i];
			tap(LEFT_SOFT);
			tap(FIRE);
		}
		int[] table = { 500, 300, 250, 200, 100 };
		assertArrayEquals(table, (int[]) get("scores"));
		RecordStore store = RecordStore.openRecordStore("Pheny", false);
		assertEquals(1, store.getNumRecords());
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		store.closeRecordStore();
		for (int i = 0; i < table.length; i++)
			assertEquals(table[i], in.readInt());
		assertEquals(-1, in.read());
	}
}
