/*
 * Sugar ORM record for one management member, stored in the MANAGEMENT_ENTITY table with one
 * column per field. It mirrors the coach record, but its names are held as firstName and lastName.
 * The three-argument constructor seeds a row from an id, an order key and a photo URL. The two
 * queries look rows up either by management id or for the whole table.
 */
package ph.com.galneto.entity;

import com.orm.SugarRecord;

import java.util.List;

public class ManagementEntity extends SugarRecord {

    String managementid;

    String ordering;

    String firstName;
    
    String lastName;
    String managementposition;
 
    String photoURL;
    
    String profile;

    public ManagementEntity() { }

    /**
     * First name, last name, position and profile start as empty strings rather than null until
     * the setters fill them.
     */
    public ManagementEntity(String managementid, String ordering, String photoURL) {
        this.managementid = managementid;
        this.ordering = ordering;
        this.firstName = "";
        this.lastName = "";
        this.managementposition = "";
        this.profile = "";
        this.photoURL = photoURL;
    }

    public String getManagementid() {
        return managementid;
    }

    public void setManagementid(String managementid) {
        this.managementid = managementid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getOrdering() {
        return ordering;
    }

    public void setOrdering(String ordering) {
        this.ordering = ordering;
    }

    public String getManagementposition() {
        return managementposition;
    }

    public void setManagementposition(String managementposition) {
        this.managementposition = managementposition;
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
     * Only the argument is used: managementId is bound to the "?" placeholder, and no match yields
     * an empty list.
     */
    public List<ManagementEntity> getManagement(String managementId) {
        
        return findWithQuery(ManagementEntity.class, 
                "Select * from MANAGEMENT_ENTITY where managementid = ?", managementId);
        
    }
    
    /**
     * A null where clause makes Sugar return every stored management row.
     */
    public List<ManagementEntity> getAllManagementInfo() {
        
        return find(ManagementEntity.class, null);
        
    }
}
