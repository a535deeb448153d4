/*
 * One entry in the staff cover flow: photo URL, staff id and ordering. StaffFragment treats a
 * staff id of -1 as its placeholder, which never opens details.
 */
package ph.com.galneto.model;

public class StaffItem {

	private String photoUrl;
	private int staffId;
	private int ordering;
	private int position;

	public StaffItem(String photoUrl, int staffId, int ordering) {
		this.photoUrl = photoUrl;
		this.staffId = staffId;
		this.ordering = ordering;
		// Position starts at 0 and changes only through setPosition.
		this.position = 0;
	}

	public String getPhotoUrl() {
		return this.photoUrl;
	}

	public int getStaffId() {
		return this.staffId;
	}

	public int getOrdering() {
		return this.ordering;
	}

	public int getPosition() {
		return this.position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
