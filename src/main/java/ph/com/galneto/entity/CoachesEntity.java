/*
 * Sugar ORM record for one coach, stored in the COACHES_ENTITY table with one column per field.
 * The three-argument constructor creates a row from an id, an order key and a photo URL, and
 * leaves the text fields empty for the setters to fill. The two lookup methods query that table
 * either by coach id or for every row.
 */
package ph.com.galneto.entity;

import com.orm.SugarRecord;

import java.util.List;

public class CoachesEntity extends SugarRecord {

    String coachid;

    String ordering;

    String firstname;
    
    String lastname;
    String coachposition;
    
    String profile;
    String photoURL;

    public CoachesEntity() { }

    /**
     * Name, position and profile start as empty strings rather than null, so readers get text even
     * before the setters run.
     */
    public CoachesEntity(String coachid, String ordering, String photoURL) {
        this.coachid = coachid;
        this.ordering = ordering;
        this.firstname = "";
        this.lastname = "";
        this.coachposition = "";
        this.profile = "";
        this.photoURL = photoURL;
    }

    public String getCoachid() {
        return coachid;
    }

    public void setCoachid(String coachid) {
        this.coachid = coachid;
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

    public String getOrdering() {
        return ordering;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public String getCoachposition() {
        return coachposition;
    }

    public void setCoachposition(String coachposition) {
        this.coachposition = coachposition;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }
    
    /**
     * Although this is an instance method, the query uses only the argument. coachId is bound to
     * the "?" placeholder, and an unknown id gives an empty list.
     */
    public List<CoachesEntity> getCoach(String coachId) {
        
        return findWithQuery(CoachesEntity.class, 
                "Select * from COACHES_ENTITY where coachid = ?", coachId);
        
    }
    
    /**
     * With a null where clause, Sugar returns every row of the table, in no stated order.
     */
    public List<CoachesEntity> getAllCoachesInfo() {
        
        return find(CoachesEntity.class, null);
        
    }
}
