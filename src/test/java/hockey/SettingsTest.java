/*
 * Checks how Settings.parse reads a mixed argument list, and that Util.await returns at once for a
 * thread that has already ended.
 */
package hockey;

import static org.junit.Assert.*;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void parseReadsTheOptionsBeforeTheFirstArgument() {
		String[] args = {"-gruppspel", "-sudden", "-length", "30", "-path", "lag", "Lag.A", "-penalty"};
		// 6 is the index of "Lag.A", the first argument that is not an option; "-penalty" after it
		// is left unread.
		assertEquals(6, Settings.parse(args));
		assertTrue(Settings.getSudden());
		assertEquals(30, Settings.getPeriodLength());
		assertEquals("lag", Settings.getHockeyPath());
		assertFalse(Settings.getPenalty());
	}

	@Test
	public void awaitingAThreadThatHasEndedReturnsAtOnce() throws InterruptedException {
		Thread t = new Thread(() -> { });
		t.start();
		t.join();
		long start = System.nanoTime();
		Util.await(t, 10000);
		assertTrue(System.nanoTime() - start < 500000000L);
	}
}
