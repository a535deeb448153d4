package ph.com.galneto.model;

/**
 * One play-off match row: both teams' scores, names and logo URLs, and the remarks.
 */
public class FinalsMatch {
	public int team1Score;
	public int team2Score;
	public String team1Name;
	public String team2Name;
	public String team1Logo;
	public String team2Logo;
	public String remarks;

	public FinalsMatch(int team1Score, int team2Score, String team1Name, String team2Name,
					   String team1Logo, String team2Logo, String remarks) {
		this.team1Score = team1Score;
		this.team2Score = team2Score;
		this.team1Name = team1Name;
		this.team2Name = team2Name;
		this.team1Logo = team1Logo;
		this.team2Logo = team2Logo;
		this.remarks = remarks;
	}
}
