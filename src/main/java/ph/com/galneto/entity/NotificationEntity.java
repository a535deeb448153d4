/*
 * Sugar ORM record of a received notification: its title, details, a URI string and the time it
 * was received. getDateReceived renders that time for display. Two queries list the stored
 * notifications, either unordered or with the highest id first.
 */
package ph.com.galneto.entity;

import com.orm.SugarRecord;

import java.util.Date;
import java.util.List;

import ph.com.galneto.util.DateUtils;

public class NotificationEntity extends SugarRecord {

    String title;
    String details;
    String uri;
    Date dtReceived;

    public NotificationEntity () { }

    public NotificationEntity(String title, String details, String uri, 
                              Date dtReceived) {
        this.title = title;
        this.details = details;
        this.uri = uri;
        this.dtReceived = dtReceived;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getUri() {
        return uri;
    }

    public Date getDtReceived() {
        return dtReceived;
    }
    
    /**
     * Applies two patterns to the same Date, one for day, full month name and year and one for
     * 12-hour time with seconds and AM/PM, and joins them with " at ".
     */
    public String getDateReceived() {
        return String.format("%s at %s",
                DateUtils.format("dd MMMM yyyy", dtReceived),
                DateUtils.format("hh:mm:ss a", dtReceived));
    }
    
    public List<NotificationEntity> getNotifications() {
        return find(NotificationEntity.class, null);
    }
    
    /**
     * Ordering by id in descending order puts the rows with the largest ids, as Sugar assigned
     * them on save, at the top.
     */
    public List<NotificationEntity> getNotificationOrderById() {
        
        
       return findWithQuery(NotificationEntity.class, 
               "Select * from Notification_Entity order by id Desc");
    }
}
