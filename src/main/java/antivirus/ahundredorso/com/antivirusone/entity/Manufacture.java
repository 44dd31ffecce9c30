/*
 * Pairs a year name with a list of MakedataModel items. The list starts empty rather than null,
 * though setModel can replace it, even with null.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import java.util.ArrayList;

public class Manufacture {
    private String yearname;
    private ArrayList<MakedataModel> model = new ArrayList<MakedataModel>();

    public String getYearname() {
        return yearname;
    }

    public void setYearname(String yearname) {
        this.yearname = yearname;
    }

    public ArrayList<MakedataModel> getModel() {
        return model;
    }

    public void setModel(ArrayList<MakedataModel> model) {
        this.model = model;
    }
}
