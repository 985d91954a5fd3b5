// Stand-in for the phone's Nokia UI API (com.nokia.mid.sound.Sound), which no registry serves.
// The phone's speaker is a device: this makes no sound, play prints one line that names the
// jingle's data length and the gain, so that a run shows which jingle played and when.
package com.nokia.mid.sound;

public class Sound {
	public static final int FORMAT_TONE = 1; // data in the phone's tone sequence format

	private final byte[] data;
	private int gain;

	public Sound(byte[] data, int type) {
		this.data = data;
	}

	public void setGain(int gain) {
		this.gain = gain;
	}

	public void play(int loop) {
		System.out.println("Sound: play " + data.length + " bytes at gain " + gain);
	}

	// Nothing plays on past play's line, so there is nothing left to end.
	public void stop() {
	}
}
