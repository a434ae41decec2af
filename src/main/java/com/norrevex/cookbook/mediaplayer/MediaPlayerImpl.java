package com.norrevex.cookbook.mediaplayer;

import java.io.File;
import java.net.MalformedURLException;

import javafx.scene.media.Media;

/**
 * Class handles the playing, stopping etc actions for the media player.
 */
public class MediaPlayerImpl {

	/**
	 * Holds the media player that is being played.
	 */
	private javafx.scene.media.MediaPlayer player;

	public MediaPlayerImpl(File song, Runnable done) {

		// Kept only if the file cannot be turned into a URL; Media needs a URI string such as one
		// starting with file:.
		String fileAsUrlString = "badfile";
		try {
			fileAsUrlString = song.toURI().toURL().toString();
		} catch (MalformedURLException e) {
		} // Cannot happen

		Media songMedia = new Media(fileAsUrlString);
		player = new javafx.scene.media.MediaPlayer(songMedia);
		// The callback runs each time this media reaches its end.
		player.onEndOfMediaProperty().setValue(done);
	}

	/**
	 * Plays the media from the class.
	 */
	public void play() {
		player.play();
	}

	/**
	 * Stops the media from the file.
	 */
	public void stop() {
		// Each song gets a new player, so the stopped one is released.
		player.dispose();
	}

	/**
	 * 
	 * @return Whether or not the player is playing a file.
	 */
	public boolean isPlaying() {
		// A player still loading has no status yet and counts as playing, so that it is stopped
		// before another starts; only a stopped one does not.
		return player.getStatus() != javafx.scene.media.MediaPlayer.Status.DISPOSED;
	}
}
