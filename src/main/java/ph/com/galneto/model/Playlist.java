/*
 * Holds a titled playlist of YouTube links and resolves a display line for each one. The
 * constructor copies the links and calls buildLines. buildLines puts "\n" at each index and starts
 * one VideoLoader per link. Each callback overwrites its own slot with the video title and
 * notifies the listener, if one is set. A listener set after construction gets no callback for
 * titles that have already arrived.
 */
package ph.com.galneto.model;

import java.util.ArrayList;

import ph.com.galneto.youtubePlayer.player.YouTubeUrlParser;
import ph.com.galneto.youtubePlayer.player.VideoLoader;

public class Playlist {

	private String title;
	private String venue;
	private String key;
	private String date;
	private String time;
	private ArrayList<String> items = new ArrayList<>();
	private ArrayList<String> lines;
	private int index;
	private PlaylistListener listener;

	public Playlist(String title, String venue, String date,
					String time, ArrayList<String> items, String key) {
		this.key = key;
		this.title = title;
		this.venue = venue;
		this.date = date;
		this.time = time;
		// Copies the items, so later changes to the caller's list do not reach this playlist.
		this.items.addAll(items);
		this.lines = new ArrayList<>();
		this.index = 0;

		buildLines();
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getVenue() {
		return venue;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public ArrayList<String> getLines() {
		return lines;
	}

	public void setListener(PlaylistListener listener) {
		this.listener = listener;
	}

	public void buildLines() {
		for (int i = 0; i < items.size(); i++) {
			// The placeholder reserves slot i so the later set(i, title) in the callback has an
			// element to replace.
			lines.add(i, "\n");
			fetchLine(lines.get(i), items.get(i), i);
		}
	}

	private void fetchLine(final String line, String link, final int i) {
		// The link goes through YouTubeUrlParser.extractVideoId before loading, so items can be
		// URLs.
		String videoId = YouTubeUrlParser.extractVideoId(link);
		new VideoLoader().load(videoId, new VideoLoader.LoadListener() {
			@Override
			public void onLoaded(String title) {
				// Callbacks can arrive in any order; each one writes only its own index.
				lines.set(i, title);
				if (listener != null) {
					listener.onLineLoaded(i, title);
				}
			}
		});
	}

	public interface PlaylistListener {
		void onLineLoaded(int index, String line);
	}
}
