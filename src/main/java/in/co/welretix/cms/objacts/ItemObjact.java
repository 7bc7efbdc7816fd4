/*
 * Mutable holder for five strings and an int ID, filled either by the five-argument constructor or
 * by the setters.
 */
package in.co.welretix.cms.objacts;

public class ItemObjact {

    String M_title;
    String M_desc,M_id,M_type,M_dateTime;
    /**
     * The constructor never sets this, so it stays 0 until setID is called.
     */
    int ID;
    public ItemObjact(String title,String Desc,String M_id,String M_type,String M_dateTime){
        this.M_title=title;
        this.M_desc=Desc;
        this.M_id=M_id;
        this.M_type=M_type;
        this.M_dateTime=M_dateTime;
    }

    /**
     * Leaves every string null and ID at 0; callers fill fields through the setters.
     */
    public ItemObjact() {
    }

    public String getM_dateTime() {
        return M_dateTime;
    }

    public void setM_dateTime(String m_dateTime) {
        M_dateTime = m_dateTime;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getM_type() {
        return M_type;
    }

    public void setM_type(String m_type) {
        M_type = m_type;
    }

    public String getM_title() {
        return M_title;
    }

    public void setM_title(String m_title) {
        M_title = m_title;
    }

    public String getM_desc() {
        return M_desc;
    }

    public void setM_desc(String m_desc) {
        M_desc = m_desc;
    }

    public String getM_id() {
        return M_id;
    }

    public void setM_id(String m_id) {
        M_id = m_id;
    }
}
