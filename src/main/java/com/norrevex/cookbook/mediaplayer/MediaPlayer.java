package com.norrevex.cookbook.mediaplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javafx.embed.swing.JFXPanel;

/**
 * Other classes will plays and manage their playlist through this class.
 */
public class MediaPlayer extends Observable {

	/**
	 * The current playlist represented in an arraylist.
	 */
	private ArrayList<File> songs = new ArrayList<File>();
	/**
	 * The current song that is being played.
	 */
	private File currentSong;
	/**
	 * The actual media player that is playing the songs.
	 */
	private MediaPlayerImpl mediaPlayer;
	/**
	 * Specifies whether we should shuffle the playlist.
	 */
	private boolean shuffle;

	/**
	 * Creates the media player.
	 */
	public MediaPlayer() {

		/** 
		 * Initializes the JFX platform for the Media player functionality to work.
		 */
		new JFXPanel(); 

	}

	/**
	 * This allows the user to add many songs into the playlist at once.
	 * @param songs An unknown amount of files that represent songs.
	 */
	public void addToPlaylist(File[] songs) {
		for (File song : songs) {
			this.songs.add(song);
		}
	}

	/**
	 * Plays the song that was passed in. And if the mediaplayer is already
	 * playing, we will first stop that song and then continue with the
	 * playing of the new song, so that songs do not overlap.
	 * 
	 * @param song
	 *            The song that the user wants to play.
	 */
	public void playSong(File song) {
		// This check runs before any state changes and is case-sensitive, so "song.MP3" is
		// rejected.
		if (!song.getName().endsWith(".mp3"))
			throw new IllegalArgumentException("Can only play songs of type MP3!");

		// The song need not be in the playlist.
		currentSong = song;
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		
		// A new player is built for each song; the callback moves on through the playlist when
		// this song ends.
		mediaPlayer = new MediaPlayerImpl(song, new WhenDone());
		mediaPlayer.play();
	}
	
	/**
	 * Stops the media player from playing the song.
	 */
	public void stopPlayingSong() {
		// currentSong is kept when the player was already stopped.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			currentSong = null;
		}
	}
	
	/**
	 * Plays the next song in the list from the current song that is being played.
	 */
	public void playNextSong() {

		// add 1 to the index to get the next song in queue
		int iNextSong = 	songs.indexOf(currentSong) + 1;
		
		// If currentSong is not in the list, indexOf gives -1 and the index becomes 0, so the
		// first song plays.
		if(iNextSong == -1 || iNextSong >= songs.size())
			return;
		
		
		File nextSong = songs.get(iNextSong);

		
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		
		 mediaPlayer = new MediaPlayerImpl(nextSong, new WhenDone());
		 mediaPlayer.play();
		 this.currentSong = nextSong;

	}
	
	/**
	 * Plays the previous song from the list of songs.
	 */
	public void playPreviousSong() {

		// subtract 1 from the index to get the previous song in queue
		int iPreviousSong = songs.indexOf(currentSong) - 1;

		// With currentSong first (index 0) or absent (-1), the index is -1 or -2 and nothing
		// happens.
		if (iPreviousSong < 0)
			return;

		File previousSong = songs.get(iPreviousSong);
		
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		
				mediaPlayer = new MediaPlayerImpl(previousSong, new WhenDone());
				mediaPlayer.play();
				this.currentSong = previousSong;

	}
	
	
	/**
	 * 
	 * @return The whole playlist.
	 */
	public ArrayList<File> getPlayList() {
		return songs;
	}
	
	/**
	 * 
	 * @return The current playing song.
	 */
	public File getPlayingSong() 
	{
		return currentSong;
	}

	/**
	 * Adds an observer to watch over what happens when the song is over. This
	 * will then be notified through setChanged() and notifyObservers().
	 * 
	 * @param observer Another class that wants to listen on what happens when the song is done playing.
	 *            
	 */
	public void AddObserver(Observer observer) {
		addObserver(observer);
	}

	/**
	 * This code will be called by MediaPlayerImpl when the song has come to an
	 * end. It will propagate the effects to the class (through the method
	 * setChanged() and notifyObservers)
	 */
	private class WhenDone implements Runnable {

		/**
		 * Runs when the song is done playing. Plays the next song unless the
		 * current song is the last one in the playlist, then notifies the
		 * observers.
		 */
		@Override
		public void run() {

			// Compares by reference with the last playlist entry; with an empty playlist nothing
			// follows, and a song played from outside the list moves on to the first entry.
			if (!songs.isEmpty() && currentSong != songs.get(songs.size() - 1))
				playNextSong();
			else
				currentSong = null;

			// notifyObservers only reaches observers after setChanged marks the change.
			setChanged();
			notifyObservers();
		}
	}
}
