/*
 * Plays the one-second test songs first.mp3 and second.mp3 from the test resources, both through
 * the main window and on a MediaPlayer alone. The first test gets the window's player from its
 * "mp" field by reflection, so that it can compare getPlayingSong with the song list's selection
 * as songs are started, skipped, stopped and played out. The second test counts the player's end
 * notifications to check that a song stopped or replaced right after playSong is not reported as
 * ending.
 */
package com.norrevex.cookbook;

import static com.norrevex.cookbook.Gui.answer;
import static com.norrevex.cookbook.Gui.choose;
import static com.norrevex.cookbook.Gui.click;
import static com.norrevex.cookbook.Gui.edt;
import static com.norrevex.cookbook.Gui.idle;
import static com.norrevex.cookbook.Gui.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.norrevex.cookbook.mediaplayer.MediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

class MusicTest {

	@Test
	void songsPlayInTurnAndTheListFollowsThePlayer() throws Exception {
		MainScreen screen = edt(MainScreen::new);
		List<AbstractButton> buttons = Gui.all(screen.getFrmMyCookbook(), AbstractButton.class)
				.stream().filter(b -> b.getIcon() != null).collect(Collectors.toList());
		// The icon buttons are taken by position, which this test relies on: browse, previous,
		// stop, play, next.
		AbstractButton browse = buttons.get(0), previous = buttons.get(1), stop = buttons.get(2),
				play = buttons.get(3), next = buttons.get(4);
		JList<?> list = Gui.all(screen.getFrmMyCookbook(), JList.class).get(0);
		Field field = MainScreen.class.getDeclaredField("mp");
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer) field.get(screen);
		File first = song("first"), second = song("second");
		File notes = Files.writeString(new File(Gui.HOME, "notes.txt").toPath(), "").toFile();

		click(play);
		assertEquals("Please load a song first", answer());
		click(browse);
		// One non-mp3 file in the selection rejects the whole choice, and the chooser shows again.
		choose(first, notes);
		assertEquals("Not a valid .mp3", answer());
		choose(first, second);
		idle();
		assertEquals(List.of("first.mp3", "second.mp3"), edt(() -> List.of(
				list.getModel().getElementAt(0), list.getModel().getElementAt(1))));

		// With nothing selected, play starts the first song and selects it.
		click(play);
		idle();
		assertEquals(0, list.getSelectedIndex());
		assertEquals(first, player.getPlayingSong());
		click(next);
		idle();
		assertEquals(1, list.getSelectedIndex());
		assertEquals(second, player.getPlayingSong());
		click(previous);
		idle();
		assertEquals(0, list.getSelectedIndex());
		assertEquals(first, player.getPlayingSong());

		// Each song lasts a second; when one ends the next plays, and the list follows.
		waitUntil(() -> edt(list::getSelectedIndex) == 1);
		assertEquals(second, player.getPlayingSong());
		// After the last song ends, the selection clears to -1 and nothing is playing.
		waitUntil(() -> edt(list::getSelectedIndex) == -1);
		assertNull(player.getPlayingSong());

		edt(() -> list.setSelectedIndex(1));
		click(play);
		idle();
		assertEquals(second, player.getPlayingSong());
		click(stop);
		idle();
		assertNull(player.getPlayingSong());
		// Waits past the song's length so that a stopped song cannot still move the list on; the
		// selection must stay at 1.
		Thread.sleep(1500);
		assertNull(player.getPlayingSong());
		assertEquals(1, edt(list::getSelectedIndex));
	}

	@Test
	void aSongStoppedOrReplacedWhileLoadingNeverPlays() throws Exception {
		MediaPlayer player = edt(MediaPlayer::new);
		AtomicInteger ends = new AtomicInteger();
		// The observer counts end notifications.
		player.AddObserver((observable, arg) -> ends.incrementAndGet());
		player.playSong(song("first"));
		player.stopPlayingSong();
		assertNull(player.getPlayingSong());

		// The playlist is empty, so the song that ends is the last one.
		player.playSong(song("first"));
		player.playSong(song("second"));
		waitUntil(() -> ends.get() == 1);
		assertNull(player.getPlayingSong());
		Thread.sleep(1500);
		// The count is still one after the songs' length has passed, so only one song reported an
		// end.
		assertEquals(1, ends.get());
	}

	private File song(String name) throws Exception {
		return new File(getClass().getResource("/" + name + ".mp3").toURI());
	}
}
