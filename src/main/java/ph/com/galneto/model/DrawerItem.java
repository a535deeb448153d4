package ph.com.galneto.model;

/**
 * One navigation drawer row: a title and an icon; the counter stays hidden.
 */
public class DrawerItem {

	private String title;
	private int icon;

	public DrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return this.title;
	}

	public int getIcon() {
		return this.icon;
	}

	public boolean isCounterVisible() {
		return false;
	}

	public String getCounter() {
		return "0";
	}
}
