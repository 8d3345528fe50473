/*
 * Holds one effect entry's title, artist, category, id, link and image URLs as public fields; the
 * constructor keeps neither description nor tag.
 */
package app.magic.music;

public class EffectInfo {
	public String title;
	public String artist;
	public String category;
	public String id;
	public String link;
	public String iconUrl;
	public String thumbUrl;
	
	public EffectInfo(String title, String link, String thumb, String description, String artist, String category, String tag, String id, String iconUrl){
		this.title = title;
		this.link= link;
		this.thumbUrl = thumb;
		this.artist = artist;
		this.category = category;
		this.id = id;
		this.iconUrl = iconUrl;
	}
}
