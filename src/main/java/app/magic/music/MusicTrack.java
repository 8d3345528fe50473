/*
 * Holds a track's name, link and display time; count and favourite aren't kept.
 */
package app.magic.music;

public class MusicTrack {
	public String name;
	public String link;
	public String time;
	
	public MusicTrack(String name, String link, String time, String count, String favourite){
		this.link= link;
		this.name=name;
		this.time=time;
	}
	
}
