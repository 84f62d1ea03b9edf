/*
 * Holds a selectable language row. The name is set by the constructor and selected starts false
 * until setSelected changes it.
 */
package net.jalvinex.wansviewplus.support.core.bean;

public class LanguageBean {
    public String language;
    public boolean selected;

    public LanguageBean(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
