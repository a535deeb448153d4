package ph.com.galneto.model;

public class Record {
	public int id;
	public String name;
	public int number;
	public int rank;
	public float rating;
	public int points;
	public String label;

	public Record(int id, String name, int number, int rank,
					float rating, int points, String label) {
		this.id = id;
		this.name = name;
		this.number = number;
		this.rank = rank;
		this.rating = rating;
		this.points = points;
		this.label = label;
	}
}
