/*
 * These tests run the Bricket MIDlet inside MicroEmulator with its record store held in memory.
 * They check loading, the menu, play, catches and misses, pausing, game over, the high score, the
 * help screens, sound and exit. Every helper works on the one MIDlet that start stores in b, so
 * start has to run first. Helpers wait by polling, move through the menu a step at a time, and
 * read painted text through a recording Graphics. Tests often write the MIDlet's fields directly
 * to set up a position, a score or a count of misses before pressing keys.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Each test starts Bricket in MicroEmulator's headless launcher, presses the phone's keys and
// waits for what the MIDlet's own timer makes of them.
public class BricketTest {
	/**
	 * Being negative, this code goes to keyPressed unchanged; it equals the stub FullCanvas's left
	 * soft key code.
	 */
	static final int SOFT_LEFT = -6;

	Bricket b;
	/**
	 * Collects console output only after the sound test points System.out here; stdout keeps the
	 * real stream so stop can put it back.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream stdout = System.out;

	@Before
	public void start() throws Exception {
		// The system class loader is used so the MIDlet's class is the test's own Bricket class,
		// which the cast in the next lines relies on.
		Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "Bricket"});
		// The launcher can return before the MIDlet is current, so this polls for it.
		waitFor("Bricket to start", () -> MIDletBridge.getCurrentMIDlet() instanceof Bricket);
		b = (Bricket) MIDletBridge.getCurrentMIDlet();
	}

	@After
	public void stop() throws Exception {
		System.setOut(stdout);
		// The exit test has already destroyed the MIDlet, so it is only destroyed here while it is
		// still current.
		if (MIDletBridge.getCurrentMIDlet() == b)
			MIDletBridge.getMIDletAccess(b).destroyApp(true); // ends its display, which its timer paints through
	}

	/**
	 * The condition is tested before the deadline, so one that already holds returns at once;
	 * otherwise it polls every 10 ms and fails after 10 seconds.
	 */
	static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10))
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
	}

	/**
	 * java.util.Timer names its threads "Timer-n", so this counts the timers that are alive.
	 */
	static long timers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	void press(int key) {
		// Game actions such as FIRE become the key code the intro canvas maps them to, which is
		// the code the MIDlet itself decodes.
		MIDletBridge.getMIDletAccess(b).getDisplayAccess().keyPressed(key < 0 ? key : b.intro.getKeyCode(key));
	}

	void toMenu() throws Exception {
		waitFor("the title screen", () -> b.screen == 1);
		press(Canvas.FIRE);
		waitFor("the menu", () -> b.screen == 2);
	}

	void moveTo(int item) throws Exception {
		// Each press is acted on only by the MIDlet's timer, so one step is pressed and awaited
		// before the next; from 1 to 3 this presses DOWN, waits for 2, then DOWN and waits for 3.
		while (b.selectno != item) {
			int next = b.selectno + (b.selectno < item ? 1 : -1);
			press(b.selectno < item ? Canvas.DOWN : Canvas.UP);
			waitFor("item " + next, () -> b.selectno == next);
		}
	}

	void select(int item) throws Exception {
		moveTo(item);
		press(Canvas.FIRE);
	}

	void newGame() throws Exception {
		toMenu();
		select(1);
		waitFor("the game", () -> b.display.getCurrent() == b.gameCanvas);
	}

	// Both walkers stand still, the lower one under the upper one (a catch) or far from it (a miss).
	void throwBrick(boolean caught) throws Exception {
		// The brick sits at 25 past the lower walker, so it is at 65 for a catch and 125 for a
		// miss.
		int mlx = caught ? 40 : 100;
		waitFor("the walkers in place and the brick in hand", () -> {
			b.ux = 0; b.lx = 0; b.mux = 50; b.mlx = mlx; // again, till no paint under way writes over it
			return b.done == 0 && b.bx == mlx + 25;
		});
		press(Canvas.FIRE);
	}

	// What a paint writes on the screen.
	static class Text extends Graphics {
		/**
		 * Each drawString adds one line, so a paint reads as its strings in drawing order; images,
		 * fills, colours and fonts are ignored.
		 */
		StringBuilder s = new StringBuilder();
		public void drawString(String str, int x, int y, int anchor) { s.append(str).append('\n'); }
		public void drawImage(Image img, int x, int y, int anchor) {}
		public void fillRect(int x, int y, int width, int height) {}
		public void setColor(int rgb) {}
		public void setFont(Font font) {}
	}

	static String text(Consumer<Graphics> paint) {
		Text t = new Text();
		paint.accept(t);
		return t.s.toString();
	}

	@Test
	public void startLoadsTheImagesFillsTheBarAndOpensTheMenu() throws Exception {
		waitFor("the loading bar to fill", () -> b.screen == 1);
		// All ten images must be loaded once the title screen shows.
		Image[] images = {b.imgintro, b.imgbg, b.imggameover, b.imgjoy, b.imgmenu, b.mfr1, b.mfr2, b.mfl1, b.mfl2, b.brick};
		for (Image image : images) assertNotNull(image);
		press(SOFT_LEFT);
		waitFor("the menu", () -> b.screen == 2);
		// A pause and restart must bring the title screen back without leaving an extra timer
		// behind.
		long timers = timers();
		MIDletBridge.getMIDletAccess(b).pauseApp(); // as MicroEmulator does when its window is minimised
		MIDletBridge.getMIDletAccess(b).startApp();
		waitFor("the title screen again", () -> b.screen == 1);
		waitFor("one timer left", () -> timers() == timers);
	}

	@Test
	public void menuMovesOverSixItemsAndNoFurther() throws Exception {
		toMenu();
		assertTrue(text(b.intro::paint).startsWith("Start2Play\nGame2play\nHow2play\nSound(on)\nTop Score\nExit\n"));
		press(Canvas.UP);
		waitFor("the up key", () -> b.up == 1);
		// The 300 ms gives the timer time to act on the key; the first item has nothing above it,
		// so selectno stays 1.
		Thread.sleep(300);
		assertEquals(1, b.selectno);
		b.up = 0; // a key that can't move stays pressed until it can
		moveTo(6);
		// Items are 15 pixels apart from 83, so the sixth is at 83 + 5 × 15 = 158.
		assertEquals(83 + 5 * 15, b.selecty);
		press(Canvas.DOWN);
		waitFor("the down key", () -> b.down == 1);
		Thread.sleep(300);
		assertEquals(6, b.selectno);
	}

	@Test
	public void playMovesTheWalkersThrowsAndAMissCostsAChance() throws Exception {
		newGame();
		int mux = b.mux, mlx = b.mlx;
		waitFor("the walkers to move", () -> b.mux != mux || b.mlx != mlx);
		b.ux = 5; b.mux = 124;
		waitFor("the upper walker to bounce at the side", () -> b.ux == -5);
		throwBrick(false);
		waitFor("the brick to fly", () -> b.done == 1);
		// Misses count down from 5, so one miss leaves 4 and nothing is collected.
		waitFor("the miss", () -> b.missed == 4);
		assertEquals(0, b.collected);
		assertEquals(0, b.done);
	}

	@Test
	public void aCatchAddsAFloorAndShiftsTheBuildingOneLevel() throws Exception {
		newGame();
		throwBrick(true);
		waitFor("the catch", () -> b.collected == 1);
		// The background rises past 20 while the level shifts and settles back at 20.
		waitFor("the level shift", () -> b.bgy > 20);
		waitFor("the next level", () -> b.done == 0);
		assertEquals(20, b.bgy);
		assertEquals(50, b.mlx); // the upper walker is the lower one now
		assertEquals(0, b.lx);
		// A catch leaves the misses at 5.
		assertEquals(5, b.missed);
	}

	@Test
	public void pauseAndContinueKeepTheGame() throws Exception {
		newGame();
		// After a pause the first menu item reads Continue2play, and choosing it must keep these
		// counts.
		b.collected = 3; b.missed = 2;
		press(SOFT_LEFT);
		waitFor("the menu", () -> b.display.getCurrent() == b.intro);
		assertEquals(2, b.screen);
		assertTrue(text(b.intro::paint).startsWith("Continue2play\n"));
		select(1);
		waitFor("the game", () -> b.display.getCurrent() == b.gameCanvas);
		assertEquals(3, b.collected);
		assertEquals(2, b.missed);
	}

	@Test
	public void theLastMissEndsTheGameStoresTheBestAndPlayAgainStartsAfresh() throws Exception {
		newGame();
		// With one miss left, the next miss ends the game with 7 floors.
		b.collected = 7; b.missed = 1;
		throwBrick(false);
		waitFor("the game-over screen", () -> b.gameover != null && b.display.getCurrent() == b.gameover);
		assertEquals("You have made 7 floors.\nYOU ARE GETTING SOMEWHERE WITH\nTHE SKYSCRAPER\n", text(b.gameover::paint));
		assertEquals(7, b.HighScoreDisplayDB());
		// The game-over text is chosen from score: 6 gives the lowest message, 7 and 20 the middle
		// one, and 21 the highest.
		b.score = 6;
		assertTrue(text(b.gameover::paint).contains("NOT MUCH OF A SKYSCRAPER"));
		b.score = 20;
		assertTrue(text(b.gameover::paint).contains("YOU ARE GETTING SOMEWHERE WITH"));
		b.score = 21;
		assertTrue(text(b.gameover::paint).contains("YOU CAN BUILD SKYSCRAPER."));
		press(Canvas.FIRE);
		waitFor("the menu", () -> b.display.getCurrent() == b.intro);
		// After a game over the first item reads Play Again, and it starts from 5 misses and 0
		// floors.
		assertTrue(text(b.intro::paint).startsWith("Play Again\n"));
		select(1);
		waitFor("a new game", () -> b.display.getCurrent() == b.gameCanvas && b.missed == 5);
		assertEquals(0, b.collected);
	}

	@Test
	public void aHighScoreIsKeptOnlyWhenBeaten() throws Exception {
		// A score is stored only when it is higher than the stored one, so a second 5 and then a 3
		// are refused.
		assertTrue(b.HighScore(5));
		assertFalse(b.HighScore(5));
		assertFalse(b.HighScore(3));
		assertEquals(5, b.HighScoreDisplayDB());
		assertTrue(b.HighScore(6));
		assertEquals(6, b.HighScoreDisplayDB());
	}

	/**
	 * Opens a menu item, checks the text on its screen, and returns to the menu with FIRE.
	 */
	void openAndBack(int item, int screen, String says) throws Exception {
		select(item);
		waitFor("screen " + screen, () -> b.screen == screen);
		assertTrue(text(b.intro::paint).contains(says));
		press(Canvas.FIRE);
		waitFor("the menu", () -> b.screen == 2);
	}

	@Test
	public void topScoreReadsTheRecordStore() throws Exception {
		toMenu();
		openAndBack(5, 5, "was 0 floors.");
		// The score is written straight to the store, and the Top Score screen shows it the next
		// time it opens, so that screen reads the store when it is opened.
		b.HighScore(4);
		openAndBack(5, 5, "was 4 floors.");
	}

	@Test
	public void game2playTellsTheStory() throws Exception {
		toMenu();
		openAndBack(2, 3, "Go tall with Brickets!");
	}

	@Test
	public void how2playTellsTheControls() throws Exception {
		toMenu();
		openAndBack(3, 4, "To Throw: FIRE or Key 5");
	}

	@Test
	public void soundPlaysAJingleForAThrowACatchAndAMissOnlyWhenOn() throws Exception {
		// Autoflush sends each line of the stub Sound straight into out.
		System.setOut(new PrintStream(out, true));
		newGame();
		throwBrick(true);
		waitFor("the next level", () -> b.collected == 1 && b.done == 0);
		throwBrick(false);
		waitFor("the miss", () -> b.missed == 4);
		// Lines not starting "Sound: " are dropped. The byte counts show the jingles in order:
		// throw (28), catch (23), throw (28), miss (13).
		assertEquals("Sound: play 28 bytes at gain 255\nSound: play 23 bytes at gain 255\n"
				+ "Sound: play 28 bytes at gain 255\nSound: play 13 bytes at gain 255\n", out.toString().replaceAll("(?m)^(?!Sound: ).*\n", ""));
		press(SOFT_LEFT);
		waitFor("the menu", () -> b.screen == 2);
		select(4);
		waitFor("Sound(off)", () -> b.sound == 1);
		assertTrue(text(b.intro::paint).contains("Sound(off)"));
		select(1);
		waitFor("the game", () -> b.display.getCurrent() == b.gameCanvas);
		// Only the output of the throw made with the sound off is checked.
		out.reset();
		throwBrick(false);
		// This is the second miss of the game, so 3 chances remain.
		waitFor("the miss", () -> b.missed == 3);
		assertFalse(out.toString().contains("Sound: "));
	}

	@Test
	public void exitDestroysTheMIDlet() throws Exception {
		toMenu();
		long timers = timers();
		select(6);
		waitFor("MicroEmulator's launcher", () -> MIDletBridge.getCurrentMIDlet() != b);
		// Exit must stop exactly one of the timers counted before it.
		waitFor("its timer to stop", () -> timers() == timers - 1);
	}

	@Test
	public void hexToBytesReadsUpperAndLowerCase() {
		// Two hex digits make each byte, and upper and lower case must give the same bytes.
		byte[] bytes = {0x02, 0x4A, 0x3A};
		assertArrayEquals(bytes, Bricket.hexToBytes("024a3a"));
		assertArrayEquals(bytes, Bricket.hexToBytes("024A3A"));
	}
}
