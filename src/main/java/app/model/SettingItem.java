/*
 * Holds resource ids for one settings row plus its kind and on/off state. The id, title and type
 * are fixed at construction, while the icon, description and checked state can change afterwards
 * through their setters.
 */
package app.model;

/**
 * One row of a settings list: type 0 switch, 1 arrow, 2 plain, 3 check box, 4 drop-down.
 */
public class SettingItem {
    private final int id;
    private int icon;
    private final int title;
    private int description;
    private final int type;
    private boolean checked;

    /**
     * The arguments are stored as given, with no check that type is one of the five kinds.
     */
    public SettingItem(int id, int icon, int position, int title, int description, int type, boolean checked) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.type = type;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }

    public int getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDescriptionRes(int description) {
        this.description = description;
    }

    public void setIconRes(int icon) {
        this.icon = icon;
    }
}
