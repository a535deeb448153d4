/*
 * Holds one player row for the Sugar ORM. The sync's constructor fills the id, jersey number,
 * ordering and photo URL and sets every detail field to an empty string; the setters fill those
 * details later. The two query methods read rows back from the table, and neither uses the fields
 * of the instance it is called on.
 */
package ph.com.galneto.entity;

import com.orm.SugarRecord;

import java.util.List;

/**
 * Sugar record stored in table PLAYER_ENTITY: the roster card from the sync, and the details the
 * player screen saves for offline use, looked up by jersey number.
 */
public class PlayerEntity extends SugarRecord {

    int playerId;
    String jerseynumber;
    String ordering;
    String photoURL;
    String firstname;
    String lastname;
    String postition;
    String height;
    String bday;
    String ppg;
    String rpg;
    String apg;
    String bpg;
    String title;
    String profile;

    /**
     * Sugar needs this empty constructor to build the rows it loads; an object made through it has
     * null details until they are set.
     */
    public PlayerEntity() { }

    /**
     * Details start as "" so code reading a freshly synced card gets empty text rather than null.
     */
    public PlayerEntity(int playerId, String jerseynumber, String ordering, String photoURL) {
        this.playerId = playerId;
        this.jerseynumber = jerseynumber;
        this.ordering = ordering;
        this.photoURL = photoURL;
        this.firstname = "";
        this.lastname = "";
        this.postition = "";
        this.height = "";
        this.bday = "";
        this.ppg = "";
        this.rpg = "";
        this.apg = "";
        this.bpg = "";
        this.title = "";
        this.profile = "";
    }

    /**
     * The first four fields have no setters; they change only through the constructor or when
     * Sugar loads a row.
     */
    public int getPlayerId() {
        return playerId;
    }

    public String getJerseynumber() {
        return jerseynumber;
    }

    public String getOrdering() {
        return ordering;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getPostition() {
        return postition;
    }

    public void setPostition(String postition) {
        this.postition = postition;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getBday() {
        return bday;
    }

    public void setBday(String bday) {
        this.bday = bday;
    }

    public String getPpg() {
        return ppg;
    }

    public void setPpg(String ppg) {
        this.ppg = ppg;
    }

    public String getRpg() {
        return rpg;
    }

    public void setRpg(String rpg) {
        this.rpg = rpg;
    }

    public String getApg() {
        return apg;
    }

    public void setApg(String apg) {
        this.apg = apg;
    }

    public String getBpg() {
        return bpg;
    }

    public void setBpg(String bpg) {
        this.bpg = bpg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /**
     * Matches jerseynumber exactly as text through a bound parameter. The list is empty when
     * nothing matches and may hold more than one row if several players share the number.
     */
    public List<PlayerEntity> getPlayer(String jerseyNumber) {
        return findWithQuery(PlayerEntity.class,
                "Select * from PLAYER_ENTITY where jerseynumber = ?", jerseyNumber);
    }

    public List<PlayerEntity> getAllPlayersInfo() {
        // A null where clause applies no filter, so every stored player comes back.
        return find(PlayerEntity.class, null);
    }
}
