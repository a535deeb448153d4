/*
 * Plain holder for one team's standings row, with every value set by the constructor and kept in
 * public mutable fields.
 */
package ph.com.galneto.model;

public class Record {
	public int id;
	public String name;
	public int wins;
	public int losses;
	public float percentage;
	public int streak;
	public String logo;

	public Record(int id, String name, int wins, int losses,
					float percentage, int streak, String logo) {
		this.id = id;
		this.name = name;
		this.wins = wins;
		this.losses = losses;
		this.percentage = percentage;
		this.streak = streak;
		this.logo = logo;
	}
}
