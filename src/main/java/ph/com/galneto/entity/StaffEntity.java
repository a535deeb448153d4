/*
 * Holds one staff row for the Sugar ORM, keyed by a text staff id. The constructor takes the id,
 * ordering and photo URL and blanks the name, position and profile, which the setters fill later.
 * Two queries read rows back.
 */
package ph.com.galneto.entity;

import com.orm.SugarRecord;

import java.util.List;

/**
 * Sugar record stored in table STAFF_ENTITY, the staff counterpart of CoachesEntity.
 */
public class StaffEntity extends SugarRecord {

    String staffid;
    String ordering;
    String firstname;
    String lastname;
    String staffposition;
    String profile;
    String photoURL;

    /**
     * Sugar builds the rows it loads through this empty constructor, so their fields come from the
     * table rather than from the blanks below.
     */
    public StaffEntity() { }

    /**
     * Unlike the player record, the id here is a String, so lookups compare text.
     */
    public StaffEntity(String staffid, String ordering, String photoURL) {
        this.staffid = staffid;
        this.ordering = ordering;
        this.firstname = "";
        this.lastname = "";
        this.staffposition = "";
        this.profile = "";
        this.photoURL = photoURL;
    }

    public String getStaffid() {
        return staffid;
    }

    public String getOrdering() {
        return ordering;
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

    public String getStaffposition() {
        return staffposition;
    }

    public void setStaffposition(String staffposition) {
        this.staffposition = staffposition;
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

    public List<StaffEntity> getStaff(String staffId) {
        // Uses a bound parameter and an exact text match; the list is empty when no row has the
        // id.
        return findWithQuery(StaffEntity.class,
                "Select * from STAFF_ENTITY where staffid = ?", staffId);
    }

    public List<StaffEntity> getAllStaffInfo() {
        // With no where clause, every staff row comes back.
        return find(StaffEntity.class, null);
    }
}
